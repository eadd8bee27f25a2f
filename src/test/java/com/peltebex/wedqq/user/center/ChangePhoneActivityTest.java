package com.peltebex.wedqq.user.center;

import android.os.Looper;
import android.widget.EditText;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginBean;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;
import com.peltebex.wedqq.usercenter.UserInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.core.LoginSession;
import library.util.JsonUtil;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** 更换手机号: the new phone, with the user's code, becomes the logged-in user's. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneActivityTest {

    @After
    public void tearDown() {
        ServerReplies.logOut();
    }

    // Job: a new phone with a wrong code is refused; with the user's code 提交, touched, changes his phone, and 个人资料
    // (which shows the stored user) shows the new one.
    @Test
    public void theNewPhoneWithTheCodeShowsInTheProfile() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '7', 'phone': '13800138000', 'code': '1234', 'username': '林小满', 'token': 't-1'},"
                + " {'id': '8', 'phone': '13900139000', 'code': '5678', 'username': '周一鸣'}]}");
        try {
            // logged in as the code login leaves it: the user with his old phone stored, which 个人资料 shows
            LoginSession.saveLoginInfo(RuntimeEnvironment.getApplication(), JsonUtil.fromJson("{\"data\": {\"token\": \"t-1\","
                    + " \"user\": {\"id\": \"7\", \"phone\": \"13800138000\", \"username\": \"林小满\"}}}", UserLoginBean.class));
            ChangePhoneActivity page = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
            ((EditText) page.findViewById(R.id.et_phone)).setText("13700137000");
            ((EditText) page.findViewById(R.id.et_ver_code)).setText("5678");
            Finger.tap(page.findViewById(R.id.tv_submit));
            ServerReplies.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(page.isFinishing());
            ((EditText) page.findViewById(R.id.et_ver_code)).setText("1234");
            Finger.tap(page.findViewById(R.id.tv_submit));
            ServerReplies.until(page::isFinishing);
            assertEquals(ChangePhoneActivity.RESULT_CODE_CHANGE_PHONE, shadowOf(page).getResultCode());

            UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
            ServerReplies.until(() -> "13700137000".contentEquals(profile.phoneText.getText()));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("13700137000;", Finger.shownTexts(profile.phoneText));
        } finally {
            server.stop();
        }
    }
}
