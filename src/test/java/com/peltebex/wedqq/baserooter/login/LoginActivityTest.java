/*
 * Robolectric tests of the login screen, the bind screen's plain login, and 我的关注 after a login.
 * open() marks the splash as done, starts the login through the LoginLauncher singleton from a
 * blank activity, and fills in a phone and code. tearDown resets the splash flag, the stored
 * session and the launcher's flag, which otherwise carry over between tests. Some tests hand
 * responses straight to a ResponseCallback with no server running. Others start a local server
 * from inline routes or example data, reset the client singletons so requests reach it, and log
 * out in finally.
 */
package com.peltebex.wedqq.baserooter.login;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peltebex.ewedqq.settings.ui.activity.MySettingFollowListActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginBean;
import com.peltebex.wedqq.homepage.HomePageActivity;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.splash.SplashActivity;

import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;

import app.core.AppConfig;
import app.core.LoginLauncher;
import app.core.LoginSession;
import app.network.BaseHttpClient;
import app.share.PrivacyVersion;
import http.ResponseCallback;
import library.http.HLRequestParamsEntity;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen the app opens: a debug title only in the test environment, consent first, a login the server never answers fails, and the server's answer logs in only with a token. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
        // The session is kept through the application, so it is cleared with the application
        // context.
        LoginSession.clear(RuntimeEnvironment.getApplication());
        // theDebugTitleShowsOnlyInTheTestEnvironment also calls this between two open() calls, so
        // each open() starts from a reset launcher.
        LoginLauncher.getInstance().resetLoginFlag();
    }

    private static LoginActivity open() {
        SplashActivity.splashState = "isSplashInit";
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        // startLogin starts an activity from "from". The shadow returns that intent, and
        // Robolectric builds the login screen from it.
        LoginLauncher.getInstance().startLogin(from);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800138000");
        ((EditText) screen.findViewById(R.id.et_ver_code)).setText("2468");
        return screen;
    }

    @Test
    public void theDebugTitleShowsOnlyInTheTestEnvironment() {
        // In the default production environment, the debug title is not shown.
        assertFalse(open().findViewById(R.id.topBarCenterTitle).isShown());
        LoginLauncher.getInstance().resetLoginFlag();
        // Switches to the test environment; finally switches back so that later tests run as
        // production.
        AppConfig.setProductionEnv(false);
        try {
            LoginActivity screen = open();
            TextView title = (TextView) screen.findViewById(R.id.topBarCenterTitle);
            assertEquals("测试包 - 测试环境", title.getText().toString());
            assertTrue(title.getGlobalVisibleRect(new Rect()));
            // The top bar holds back and the title: back a 44dp square that a finger reaches, the title centred
            // beside it, the form under the bar.
            View back = screen.findViewById(R.id.topBarBack);
            Rect backShown = new Rect();
            assertTrue(back.getGlobalVisibleRect(backShown));
            // 44dp in pixels: a density of 1.0 gives 44 px and 2.0 gives 88 px.
            int side = Math.round(44 * screen.getResources().getDisplayMetrics().density);
            Rect titleShown = new Rect();
            title.getGlobalVisibleRect(titleShown);
            Rect form = new Rect();
            assertTrue(screen.findViewById(R.id.ll_main).getGlobalVisibleRect(form));
            // The title counts as centred when its centre is within 1 px of the window's centre,
            // its top matches back's top, and its height equals the bar's side.
            boolean centred = Math.abs(titleShown.centerX() - screen.getWindow().getDecorView().getWidth() / 2) <= 1
                    && titleShown.top == backShown.top && titleShown.height() == side;
            // Comparing two built strings shows every measured value at once on failure. The
            // expected form top is back's top plus side, which is right under the bar.
            assertEquals("back " + side + "x" + side + ", title centred in the bar, form from " + (backShown.top + side),
                    "back " + backShown.width() + "x" + backShown.height() + (centred ? ", title centred in the bar" : ", title at " + titleShown)
                            + ", form from " + form.top);
            // Back must finish the screen.
            Finger.tap(back);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen.isFinishing());
        } finally {
            AppConfig.setProductionEnv(true);
        }
    }

    @Test
    public void consentFirstThenTheServerlessLoginFails() throws InterruptedException {
        LoginActivity screen = open();
        // Submitting before the box is ticked must ask for consent and leave the privacy
        // acceptance unrecorded.
        screen.findViewById(R.id.tv_submit).performClick();
        assertEquals("请同意服务条款和隐私政策", ShadowToast.getTextOfLatestToast());
        assertFalse(PrivacyVersion.hasAcceptedPrivacy());

        screen.findViewById(R.id.checkbox_login).performClick();
        screen.findViewById(R.id.tv_submit).performClick();
        // Ticking the box and submitting records the privacy acceptance.
        assertTrue(PrivacyVersion.hasAcceptedPrivacy());
        String noNetwork = screen.getString(R.string.no_network_please_check);
        // With no server, the request fails off the main thread. The loop idles the looper and
        // sleeps 50 ms up to 200 times, about 10 s, until the no-network toast shows.
        for (int i = 0; i < 200 && !noNetwork.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(noNetwork, ShadowToast.getTextOfLatestToast());
        assertFalse(LoginSession.isLoggedIn());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void serverAnswerLogsInOnlyWithAToken() throws IOException {
        LoginActivity screen = open();
        // iRet 1 with no token must count as a bad answer, not a login.
        answer(screen, "{\"iRet\":\"1\",\"info\":\"ok\",\"data\":{\"user\":{\"username\":\"Lin\"}}}");
        assertEquals("数据返回异常", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginSession.isLoggedIn());

        // The same answer with token t-1 logs in and stores that token.
        answer(screen, "{\"iRet\":\"1\",\"info\":\"ok\",\"data\":{\"token\":\"t-1\",\"user\":{\"username\":\"Lin\"}}}");
        // (the pages that a login refreshes may toast after it)
        assertTrue(ShadowToast.showedToast("登录成功"));
        assertTrue(LoginSession.isLoggedIn());
        assertEquals("t-1", LoginSession.getToken());
        // Opened with no screen to go on to: the home page opens.
        assertEquals(HomePageActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    private static void answer(LoginActivity screen, String json) throws IOException {
        // Nothing is sent to this URL. The response is built by hand and passed straight to
        // onResponse.
        String url = "http://127.0.0.1:8080/v1/authorization";
        Request request = new Request.Builder().url(url).build();
        Response response = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), json)).build();
        // The callback takes the login request code and UserLoginBean, and is handed the call and
        // response directly.
        new ResponseCallback(screen, LoginActivity.REQUEST_LOGIN, UserLoginBean.class, screen, 3003, url,
                new HLRequestParamsEntity()).onResponse(new OkHttpClient().newCall(request), response);
        // Runs the work that onResponse posted, so toasts and session changes are in place before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Job: logging in with the phone and code that the server's data holds, through the program's client; a wrong
    // code is refused by the screen's failure path.
    @Test
    public void theDataFilesCodeLogsInAndAWrongOneIsRefused() throws Exception {
        // api/login looks for a user whose phone and code both match. When none does, it fails
        // with 验证码错误.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/login': {'action': 'login', 'collection': 'users', 'match': ['phone', 'code'],"
                + "  'failure': '验证码错误'}},"
                + " 'records': {'users': [{'id': '7', 'phone': '13800138000', 'code': '2468', 'username': 'Lin'}]}}");
        try {
            BaseHttpClient.instance = null;
            LoginActivity screen = open();
            screen.findViewById(R.id.checkbox_login).performClick();
            ((EditText) screen.findViewById(R.id.et_ver_code)).setText("1357");
            screen.findViewById(R.id.tv_submit).performClick();
            ServerReplies.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
            assertFalse(LoginSession.isLoggedIn());

            ((EditText) screen.findViewById(R.id.et_ver_code)).setText("2468");
            screen.findViewById(R.id.tv_submit).performClick();
            ServerReplies.until(screen::isFinishing);
            assertTrue(ShadowToast.showedToast("登录成功"));
            assertTrue(LoginSession.isLoggedIn());
            // The stored login keeps the matched record's phone.
            assertEquals("13800138000", LoginSession.getLoginData().user.phone);
        } finally {
            // the login's own reads still on their way answer nothing into the next test
            ServerReplies.logOut();
            server.stop();
        }
    }

    // Job: the phone-and-code screen opened for a plain login (LoginBindActivity, no WeChat data) logs in with the
    // phone and code that the server's data holds.
    @Test
    public void theBindScreensPlainLoginLogsIn() throws Exception {
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/login': {'action': 'login', 'collection': 'users', 'match': ['phone', 'code'],"
                + "  'failure': '验证码错误'}},"
                + " 'records': {'users': [{'id': '7', 'phone': '13800138000', 'code': '2468', 'username': 'Lin'}]}}");
        try {
            BaseHttpClient.instance = null;
            // Built without an intent, the bind screen has no third-party login data and does a
            // plain login.
            LoginBindActivity screen = Robolectric.buildActivity(LoginBindActivity.class).setup().get();
            ((EditText) screen.findViewById(R.id.et_phone)).setText("13800138000");
            ((EditText) screen.findViewById(R.id.et_ver_code)).setText("2468");
            Finger.tap(screen.findViewById(R.id.tv_submit));
            ServerReplies.until(screen::isFinishing);
            assertTrue(LoginSession.isLoggedIn());
            assertEquals("13800138000", LoginSession.getLoginData().user.phone);
        } finally {
            ServerReplies.logOut();
            server.stop();
        }
    }

    /** What 我的关注, opened, shows once its list has answered (nothing, when it lists no one). */
    private static String shownFollows() {
        // Each call builds a fresh follow list and waits until it draws some text.
        ListView list = Robolectric.buildActivity(MySettingFollowListActivity.class).setup().get().findViewById(R.id.list_view);
        ServerReplies.until(() -> !Finger.shownTexts(list).isEmpty());
        return Finger.shownTexts(list);
    }

    // Job: the code login serves the module API too: 我的关注 opened after it lists the user's own follows, also after
    // a new start.
    @Test
    public void theCodeLoginServesTheModuleApi() throws Exception {
        // User 7 follows users 2 and 3, so the list should show each name followed by its 取消关注
        // button, in data order.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '7', 'phone': '13800138000', 'code': '2468', 'member_uid': '7'},"
                + " {'id': '2', 'member_uid': '2', 'member_username': '禾'}, {'id': '3', 'member_uid': '3', 'member_username': '木'}],"
                + " 'follow': [{'id': '1', 'uid': '2', 'user_id': '7', 'follow_status': true}, {'id': '2', 'uid': '3', 'user_id': '7', 'follow_status': true}]}");
        try {
            BaseHttpClient.instance = null;
            LoginActivity screen = open();
            // Finger.tap is used here rather than performClick.
            Finger.tap(screen.findViewById(R.id.checkbox_login));
            Finger.tap(screen.findViewById(R.id.tv_submit));
            ServerReplies.until(screen::isFinishing);
            assertEquals("禾;取消关注;木;取消关注;", shownFollows());

            // a new start: the module API's client is made again and the kept login serves it too
            Field instance = RequestManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            assertEquals("禾;取消关注;木;取消关注;", shownFollows());
        } finally {
            // the login's own reads still on their way answer nothing into the next test
            ServerReplies.logOut();
            server.stop();
        }
    }
}
