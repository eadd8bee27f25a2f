/*
 * Drives the login, password-change, password-recovery and registration screens against a local
 * example server, then checks toasts, stored user data and what later screens show. The server is
 * seeded before each test with two accounts and one forum. The touch helper scrolls a view fully
 * into sight before tapping it or typing into it, and logIn chains touch over the account,
 * password and login button without waiting. Each test therefore polls with ServerReplies.until
 * for the server's replies. After each test the server stops, and the stored user info and request
 * cookie are cleared.
 */
package com.peltebex.wedqq.special.ui.user.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peltebex.cwedqq.community.ui.activity.PublishTopicActivity;
import com.peltebex.cwedqq.community.ui.activity.TopicsActivity;
import com.peltebex.ewedqq.settings.ui.activity.MySettingMainActivity;
import com.peltebex.ewedqq.settings.ui.activity.MySettingRevisePasswordActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.data.local.prefs.UserInfoStore;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account login and registration under 登录, on the example's routes with users of this test's own. */
@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

    /**
     * Each test gets a fresh server, so it sees only the seeded records plus its own changes.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // This field is static, so it is set before every test rather than relied on from an
        // earlier one.
        SplashActivity.splashState = "isSplashInit";
        // Account mu (id 6) is the one the tests log in with, and its phone and code are the ones
        // the recovery test enters. The account he's pw5 is the wrong password tried for mu.
        String records = "{'users': [{'id': '5', 'xusername': 'he', 'xpassword': 'pw5', 'member_uid': '5', 'member_username': '禾', 'imauth': 'im5'},"
                + " {'id': '6', 'xusername': 'mu', 'xpassword': 'pw6', 'member_uid': '6', 'member_username': '木', 'imauth': 'im6', 'phone': '13600136000', 'code': '2222'}],"
                + " 'forumdisplay': [{'id': '1'}]}";
        server = LocalServer.startOnExample(records);
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the stored user info and the cookie keeps one test's login from carrying into
        // the next.
        UserInfoStore.deleteUserInfo(RuntimeEnvironment.getApplication());
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie(null);
    }

    /** Drags the page up until the whole view shows, then taps it (and types the text into a field). */
    private static void touch(Activity screen, int id, String text) {
        View view = screen.findViewById(id);
        Rect shown = new Rect();
        // Drags at most five times, stopping once the view's visible rectangle is as tall as the
        // view itself. A view still partly hidden after five drags is tapped anyway.
        for (int i = 0; i < 5 && (!view.getGlobalVisibleRect(shown) || shown.height() < view.getHeight()); i++) {
            long t = SystemClock.uptimeMillis();
            View window = view.getRootView();
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 400, 0));
            // Five moves go from y 380 to 300 in steps of 20, stamped t+20 to t+100. The times
            // rise steadily before the up event at t+120, so the gesture is a 100-pixel upward
            // drag.
            for (int y = 380; y >= 300; y -= 20) window.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - y, MotionEvent.ACTION_MOVE, 160, y, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 160, 300, 0));
            // Idling after each drag lets the scroll settle before the visible rectangle is
            // measured again.
            shadowOf(Looper.getMainLooper()).idle();
        }
        Finger.tap(view);
        shadowOf(Looper.getMainLooper()).idle();
        // Text is set after the tap and only when given, because the cast assumes an EditText;
        // buttons are passed null.
        if (text != null) ((EditText) view).setText(text);
    }

    private static UserActivity logIn(String account, String password) {
        // Builds a new screen on each call and waits for nothing, so callers poll for the outcome
        // themselves.
        UserActivity screen = Robolectric.buildActivity(UserActivity.class).setup().get();
        touch(screen, R.id.user_login_account, account);
        touch(screen, R.id.user_login_password, password);
        touch(screen, R.id.user_btn_login, null);
        return screen;
    }

    @Test
    public void anAccountLogsInWithItsPasswordOnly() {
        // pw5 belongs to the other seeded account, so the login must check the password against
        // mu's own record, not against any user's.
        UserActivity wrong = logIn("mu", "pw5");
        ServerReplies.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

        UserActivity screen = logIn("mu", "pw6");
        ServerReplies.until(screen::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Besides the result code, a successful login puts the uid in preferences and the member
        // name in the stored user info.
        assertEquals(10201, shadowOf(screen).getResultCode());
        assertEquals("6", PrefsHelper.getString(screen, "member_uid"));
        assertEquals("木", UserInfoStore.getUserInfo(screen).Variables.member_username);
        // The failed attempt leaves its screen open; only the successful one finishes.
        assertFalse(wrong.isFinishing());
    }

    // Job: 修改密码 (logged in by the account, whose auth cookie names the user) changes the password the account login takes.
    @Test
    public void aChangedPasswordLogsIn() {
        // Logging in first sets the auth cookie the password change relies on. The wait makes sure
        // it is stored before the change page is built.
        UserActivity first = logIn("mu", "pw6");
        ServerReplies.until(first::isFinishing);
        MySettingRevisePasswordActivity page = Robolectric.buildActivity(MySettingRevisePasswordActivity.class).setup().get();
        // Enters pw6 as the current password and pw8 in both the new and the repeat field, tapping
        // each field before setting its text.
        for (int id : new int[] {R.id.my_setting_revise_password_current, R.id.my_setting_revise_password_new, R.id.my_setting_revise_password_new_again}) {
            Finger.tap(page.findViewById(id));
            ((EditText) page.findViewById(id)).setText(id == R.id.my_setting_revise_password_current ? "pw6" : "pw8");
        }
        Finger.tap(page.findViewById(R.id.top_bar_right_finish));
        ServerReplies.until(page::isFinishing);

        UserActivity again = logIn("mu", "pw8");
        ServerReplies.until(again::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    // Job: 找回密码 by the phone's code (resetpwd type=set) changes the password the account login takes.
    @Test
    public void aFoundPasswordLogsIn() {
        FindPasswordActivity page = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        // The phone here and the code 2222 below are the ones seeded for mu.
        touch(page, R.id.user_login_emailphone, "13600136000");
        touch(page, R.id.user_findpassword_next, null);
        // The code and new-password fields are on a second panel, which shows only after the
        // server answers the first step.
        ServerReplies.until(() -> page.findViewById(R.id.user_findpassword_second_panel).isShown());
        touch(page, R.id.user_findpassword_identifyingcode, "2222");
        touch(page, R.id.user_findpassword_new, "pw9");
        touch(page, R.id.user_findpassword_new_next, "pw9");
        touch(page, R.id.user_findpassword_finish, null);
        ServerReplies.until(() -> "密码已重设".equals(ShadowToast.getTextOfLatestToast()));

        UserActivity again = logIn("mu", "pw9");
        ServerReplies.until(again::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    // Job: the account just registered shows under 设置, not the empty login field.
    @Test
    public void aRegisteredAccountShowsInSettings() {
        UserActivity screen = Robolectric.buildActivity(UserActivity.class).setup().get();
        // Switches the screen to registration; the phone 13700137000 belongs to no seeded account.
        touch(screen, R.id.user_register_account, null);
        touch(screen, R.id.user_register_phone, "13700137000");
        touch(screen, R.id.user_register_phone_send, null);
        // The remaining fields are on a panel that shows only after the phone step is answered.
        ServerReplies.until(() -> screen.findViewById(R.id.user_register_info_panel).isShown());
        touch(screen, R.id.user_register_code, "2468");
        touch(screen, R.id.user_register_nickname, "shu");
        touch(screen, R.id.user_register_password, "pw7");
        touch(screen, R.id.user_register_password_confirmation, "pw7");
        touch(screen, R.id.user_register_info_send, null);
        ServerReplies.until(screen::isFinishing);

        // Settings are built only after the registration screen finished, so they read what the
        // registration stored.
        MySettingMainActivity settings = Robolectric.buildActivity(MySettingMainActivity.class).setup().get();
        assertEquals("shu", ((TextView) settings.findViewById(R.id.my_setting_personal_email)).getText().toString());
    }

    @Test
    public void aRegisteredAccountCanLogIn() {
        UserActivity screen = Robolectric.buildActivity(UserActivity.class).setup().get();
        touch(screen, R.id.user_register_account, null);
        touch(screen, R.id.user_register_phone, "13700137000");
        touch(screen, R.id.user_register_phone_send, null);
        ServerReplies.until(() -> screen.findViewById(R.id.user_register_info_panel).isShown());
        touch(screen, R.id.user_register_code, "2468");
        touch(screen, R.id.user_register_nickname, "shu");
        touch(screen, R.id.user_register_password, "pw7");
        touch(screen, R.id.user_register_password_confirmation, "pw7");
        touch(screen, R.id.user_register_info_send, null);
        ServerReplies.until(screen::isFinishing);
        // Registration itself ends with the login toast, so the new account is signed in at once.
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        // Logs in by the registered nickname. The seeded ids are 5 and 6, and the new account is
        // expected to get 7.
        UserActivity again = logIn("shu", "pw7");
        ServerReplies.until(again::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("7", PrefsHelper.getString(again, "member_uid"));

        // a thread the new account publishes shows in its forum under the name it registered
        PublishTopicActivity publish = Robolectric.buildActivity(PublishTopicActivity.class,
                new Intent(again, PublishTopicActivity.class).putExtra("fid", "1")).setup().get();
        // fid 1 matches the only seeded forum, and the thread is published under the login just
        // made.
        touch(publish, R.id.etTitle, "新人报到");
        touch(publish, R.id.etContent, "大家好");
        touch(publish, R.id.tvPublish, null);
        ServerReplies.until(publish::isFinishing);
        ListView list = Robolectric.buildActivity(TopicsActivity.class,
                new Intent(again, TopicsActivity.class).putExtra("fid", "1")).setup().get().findViewById(R.id.list_view);
        // Polls because the topic list loads from the server. The assertion below expects the
        // title followed by the new nickname in the joined form Finger.shownTexts gives, and
        // prints all shown texts if it fails.
        ServerReplies.until(() -> Finger.shownTexts(list).contains("新人报到"));
        assertTrue(Finger.shownTexts(list), Finger.shownTexts(list).contains("新人报到;shu;"));
    }
}
