package com.peltebex.wedqq.homepage.fragment;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.login.LoginActivity;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginBean;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginData;
import com.peltebex.wedqq.homepage.HomePageActivity;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.ServerReplies;
import com.peltebex.wedqq.usercenter.SettingActivity;
import com.peltebex.wedqq.usercenter.UserInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.LoginLauncher;
import app.core.LoginSession;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home page's "mine" tab: its settings button opens the settings, and the profile opens for a user or asks a visitor to log in. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentV3Test {

    @After
    public void tearDown() {
        LoginLauncher.getInstance().resetLoginFlag();
        LoginSession.clear(RuntimeEnvironment.getApplication());
        SplashActivity.splashState = null;
        ServerReplies.logOut();
    }

    @Test
    public void mineTabOpensSettingsAndProfile() throws InterruptedException {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.tabLayout.getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment mine = home.fragments.get(4);

        mine.getView().findViewById(R.id.iv_setting).performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());

        mine.getView().findViewById(R.id.ll_user_info).performClick();
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        UserLoginBean user = new UserLoginBean();
        user.data = new UserLoginData();
        user.data.token = "web-token";
        LoginSession.saveLoginInfo(home, user);
        Thread.sleep(700); // the profile ignores a second tap within 600 ms
        mine.getView().findViewById(R.id.ll_user_info).performClick();
        assertEquals(UserInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mineTabRefreshesAfterALogin() {
        ServerReplies server = ServerReplies.install()
                .reply("POST /api/login", "{\"iRet\":\"1\",\"info\":\"ok\",\"data\":{\"token\":\"t-1\",\"user\":{\"username\":\"Lin\"}}}")
                .reply("GET /api/travel/user", "{\"iRet\":\"1\",\"data\":{\"username\":\"Lin Mei\"}}")
                .reply("GET /api/travel/order/customer/detail", "{\"iRet\":\"1\",\"data\":{}}");
        SplashActivity.splashState = "isSplashInit";
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.tabLayout.getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment mine = home.fragments.get(4);
        final TextView title = mine.getView().findViewById(R.id.tv_title);
        assertEquals("立即登录", title.getText().toString());

        mine.getView().findViewById(R.id.ll_user_info).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800138000");
        ((EditText) login.findViewById(R.id.et_ver_code)).setText("2468");
        login.findViewById(R.id.checkbox_login).performClick();
        login.findViewById(R.id.tv_submit).performClick();
        ServerReplies.until(() -> "Lin Mei".contentEquals(title.getText()));
        assertEquals("Lin Mei", title.getText().toString());
        assertEquals(true, login.isFinishing());
    }
}
