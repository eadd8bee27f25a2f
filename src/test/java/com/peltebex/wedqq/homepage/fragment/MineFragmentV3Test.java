package com.peltebex.wedqq.homepage.fragment;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.login.LoginActivity;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginData;
import com.peltebex.wedqq.homepage.HomePageActivity;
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
import library.base.bean.BaseLoginBean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home page's "mine" tab: its settings button opens the settings, and the profile opens for a user or asks a visitor to log in. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentV3Test {

    @After
    public void tearDown() {
        LoginLauncher.getInstance().resetLoginFlag();
        LoginSession.clear(RuntimeEnvironment.getApplication());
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

        BaseLoginBean user = new BaseLoginBean();
        user.data = new UserLoginData();
        user.data.token = "web-token";
        LoginSession.saveLoginInfo(home, user);
        Thread.sleep(700); // the profile ignores a second tap within 600 ms
        mine.getView().findViewById(R.id.ll_user_info).performClick();
        assertEquals(UserInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
