/*
 * Robolectric tests that build HomePageActivity, switch to the tab at index 4 and check which
 * activity each tap starts by reading shadowOf(home).getNextStartedActivity(). The login state
 * comes from one of three places: LoginSession.saveLoginInfo, a login through LoginActivity
 * against replies installed with ServerReplies, or a LocalServer that serves the home data.
 * tearDown clears static state and saved state after every test, so each test starts logged out
 * with no saved address.
 */
package com.peltebex.wedqq.homepage.fragment;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.login.LoginActivity;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginBean;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginData;
import com.peltebex.wedqq.baserooter.webview.WebViewActivity;
import com.peltebex.wedqq.homepage.HomePageActivity;
import com.peltebex.wedqq.manager.MineAdviseManager;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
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
import app.network.BaseHttpClient;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home page's "mine" tab: its settings button opens the settings, and the profile opens for a user or asks a visitor to log in. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentV3Test {

    /**
     * Login flags, the saved session, splashState, the ServerReplies login and MineAdviseManager's
     * address all outlive a single test, so without this reset a login or a saved address from one
     * test would leak into the next.
     */
    @After
    public void tearDown() {
        LoginLauncher.getInstance().resetLoginFlag();
        LoginSession.clear(RuntimeEnvironment.getApplication());
        SplashActivity.splashState = null;
        ServerReplies.logOut();
        // Clears the address that customisedRowOpensTheHomeDatasAddress leaves in
        // MineAdviseManager.
        MineAdviseManager.save("");
    }

    @Test
    public void mineTabOpensSettingsAndProfile() throws InterruptedException {
        // setup() takes the activity through create, start and resume, so the tab bar and the
        // fragments list are filled before the click below.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.tabLayout.getChildAt(4).performClick();
        // The tab click only queues work on the main looper, so idling it lets the fragment show
        // its view before mine.getView() is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment mine = home.fragments.get(4);

        mine.getView().findViewById(R.id.iv_setting).performClick();
        // getNextStartedActivity removes the intent it returns, so the three checks in this test
        // each take the next started activity in order.
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());

        // No session has been saved yet, so the profile row sends the visitor to LoginActivity
        // instead of the profile.
        mine.getView().findViewById(R.id.ll_user_info).performClick();
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // A bean that holds only a token is enough for the next tap to reach UserInfoActivity.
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
        // Each reply is keyed by method and path: login answers with token t-1, and the user
        // endpoint answers with the display name that the title should switch to.
        ServerReplies server = ServerReplies.install()
                .reply("POST /api/login", "{\"iRet\":\"1\",\"info\":\"ok\",\"data\":{\"token\":\"t-1\",\"user\":{\"username\":\"Lin\"}}}")
                .reply("GET /api/travel/user", "{\"iRet\":\"1\",\"data\":{\"username\":\"Lin Mei\"}}")
                .reply("GET /api/travel/order/customer/detail", "{\"iRet\":\"1\",\"data\":{}}");
        // Set before the home page is built, as in every test here that expects the tab to load
        // server data; tearDown nulls it again.
        SplashActivity.splashState = "isSplashInit";
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.tabLayout.getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment mine = home.fragments.get(4);
        final TextView title = mine.getView().findViewById(R.id.tv_title);
        // With no login, the title shows the login prompt.
        assertEquals("立即登录", title.getText().toString());

        mine.getView().findViewById(R.id.ll_user_info).performClick();
        // LoginActivity is built from the intent that the tab started, so it gets the same extras
        // as in the app.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800138000");
        ((EditText) login.findViewById(R.id.et_ver_code)).setText("2468");
        // The checkbox is ticked before submitting, and the login is only exercised with it
        // ticked.
        login.findViewById(R.id.checkbox_login).performClick();
        login.findViewById(R.id.tv_submit).performClick();
        // The title view was taken before the login, so the wait proves that the same tab view
        // refreshed once the login and user replies arrived.
        ServerReplies.until(() -> "Lin Mei".contentEquals(title.getText()));
        assertEquals("Lin Mei", title.getText().toString());
        // After a successful login, LoginActivity finishes itself.
        assertEquals(true, login.isFinishing());
    }

    // The home data's address for a customised destination wedding (h5_custom_url), kept by MineAdviseManager: the
    // 我的 tab shows its row, and a finger on it opens that page.
    @Test
    public void customisedRowOpensTheHomeDatasAddress() throws Exception {
        // The envelope maps data, info and iRet onto replies; api/v4/index answers with the single
        // home record, which carries h5_custom_url, and the video route answers with an empty
        // list.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/ai/post/effect/video': {'action': 'list', 'collection': 'videos', 'list': 'list'},"
                + "  'api/v4/index': {'action': 'one', 'collection': 'home'}},"
                + " 'records': {'home': [{'id': '1', 'h5_custom_url': 'http://127.0.0.1/custom', 'recommend': [],"
                + "  'slide': [{'id': '1', 'src_width': 750, 'src_height': 860}]}]}}");
        try {
            SplashActivity.splashState = "isSplashInit";
            // Clears the shared BaseHttpClient instance before the home page makes its requests,
            // as each LocalServer test here does.
            BaseHttpClient.instance = null;
            // This first home page is only used to fetch the home data, and it is never kept.
            Robolectric.buildActivity(HomePageActivity.class).setup();
            // The wait holds until the home data has stored a non-empty address in
            // MineAdviseManager.
            ServerReplies.until(() -> !TextUtils.isEmpty(MineAdviseManager.get()));
            // The tab reads the address the home data left when it is made: at the next start of the home page.
            HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
            home.tabLayout.getChildAt(4).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            Finger.tap(home.fragments.get(4).getView().findViewById(R.id.ll_customized));
            shadowOf(Looper.getMainLooper()).idle();
            Intent page = shadowOf(home).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            // The extra must equal the h5_custom_url value from the server's home record.
            assertEquals("http://127.0.0.1/custom", page.getStringExtra(WebViewActivity.EXTRA_WEB_SITE));
        } finally {
            // Stopping the server in finally keeps it from outliving a failed assertion.
            server.stop();
        }
    }
}
