package com.peltebex.ewedqq.settings.ui.activity;

import android.app.Application;
import android.graphics.Rect;
import android.widget.TextView;

import com.peltebex.ewedqq.settings.ui.bean.UserInfoBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginBean;
import com.peltebex.wedqq.data.local.prefs.UserInfoStore;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.core.LoginSession;
import library.util.JsonUtil;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 个人资料 opened the first time, with no profile saved yet: it asks for the profile and shows the wedding date. */
@RunWith(RobolectricTestRunner.class)
public class MySettingReviseInfoActivityTest {

    private static final String DATA = "{'envelopes': {'mobile': {'data': '', 'message': 'msg', 'success': {'ret': true}, 'failure': {'ret': false}}},"
            + " 'routes': {'group/api/mobile/index.php?module=profile': {'action': 'one', 'collection': 'profile', 'id': 'uid', 'as': 'Variables', 'envelope': 'mobile'}},"
            + " 'records': {'profile': [{'id': '5', 'space': {'field1': '2028-10-01', 'field2': '杭州'}}]}}";

    @Test
    public void theProfileFillsTheWeddingDate() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        Application context = RuntimeEnvironment.getApplication();
        LoginSession.saveLoginInfo(context, JsonUtil.fromJson("{'iRet':'1','data':{'token':'t-5','user':{'id':'5','username':'禾'}}}"
                .replace('\'', '"'), UserLoginBean.class));
        UserInfoStore.saveUserInfo(context, JsonUtil.fromJson("{\"Variables\":{\"member_uid\":\"5\",\"member_username\":\"禾\"}}", UserInfoBean.class));
        ApiServer server = LocalServer.start(DATA);
        try {
            ActivityController<MySettingReviseInfoActivity> controller = Robolectric.buildActivity(MySettingReviseInfoActivity.class).setup();
            TextView date = controller.get().findViewById(R.id.my_setting_personal_wedding_date_value);
            ServerReplies.until(() -> "2028-10-01".equals(date.getText().toString()));
            assertEquals("2028-10-01", date.getText().toString());
            assertTrue(date.getGlobalVisibleRect(new Rect()));
            controller.pause().stop().destroy();
        } finally {
            server.stop();
            UserInfoStore.deleteUserInfo(context);
            ServerReplies.logOut();
        }
    }
}
