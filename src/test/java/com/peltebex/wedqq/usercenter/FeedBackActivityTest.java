/*
 * Walks the feedback screen through one session. A login with a token is saved,
 * FeedBackActivity.start launches the screen, and the test builds it from the captured intent. It
 * checks which fields are visible, feeds four invalid inputs and reads the latest toast for each,
 * then sends valid input with no server running and expects the no-network toast. Finally it
 * starts a local server, sends again, expects the screen to finish and reads the stored feedback
 * back over plain HTTP. Sleeps between taps keep clear of the send button's 600 ms guard.
 */
package com.peltebex.wedqq.usercenter;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginBean;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginData;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.core.AppConfig;
import app.core.LoginSession;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback from the settings: its own form shows, question and phone are checked in turn, a send the server never
 * answers says so, and the server keeps a send it answers. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
        // Drops the saved login so the next test starts without one.
        LoginSession.clear(RuntimeEnvironment.getApplication());
    }

    @Test
    public void feedbackIsCheckedThenSent() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        UserLoginBean login = new UserLoginBean();
        login.data = new UserLoginData();
        login.data.token = "web-token";
        LoginSession.saveLoginInfo(from, login);
        FeedBackActivity.start(from);
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        EditText question = (EditText) screen.findViewById(R.id.edit_question);
        EditText phone = (EditText) screen.findViewById(R.id.edit_phone);
        // Question, phone and the title-bar send button belong to this form and must be visible.
        // The three ids below must not be shown.
        for (View own : new View[]{question, phone, screen.rightTitle}) {
            assertTrue(own.getGlobalVisibleRect(new Rect()));
        }
        for (int other : new int[]{R.id.et_feed_back, R.id.et_leave_msg, R.id.btn_confirm_commit}) {
            assertFalse(screen.findViewById(other).isShown());
        }

        StringBuilder tooLong = new StringBuilder();
        // 201 characters, one over the limit named in the third step's toast.
        for (int i = 0; i < 201; i++) {
            tooLong.append('字');
        }
        // Each row is question, phone, expected toast. The first row leaves both fields empty and
        // expects the question message; the last row has a 10-digit phone.
        String[][] steps = {
                {"", "", "请输入您的问题"},
                {"闪退了", "", "请输入您的手机号"},
                {tooLong.toString(), "13800138000", "内容不能超过200"},
                {"闪退了", "1380013800", "请输入正确的手机号"},
        };
        for (String[] step : steps) {
            question.setText(step[0]);
            phone.setText(step[1]);
            screen.rightTitle.performClick();
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
            Thread.sleep(650); // the send button ignores a second tap within 600 ms
        }

        // Dropping one character leaves exactly 200, which must pass the length check.
        question.setText(tooLong.substring(1));
        phone.setText("13800138000");
        screen.rightTitle.performClick();
        String noNetwork = screen.getString(R.string.no_network_please_check);
        // No server runs yet, so the send fails. The loop polls up to 200 times at 50 ms, idling
        // the main looper so that the failure's toast gets posted.
        for (int i = 0; i < 200 && !noNetwork.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(noNetwork, ShadowToast.getTextOfLatestToast());
        // The form stays open after a failed send.
        assertFalse(screen.isFinishing());

        // Routes api/feedback to add into a feedback collection and GET api/feedback/list to list
        // it. Each reply is wrapped in the default envelope, where iRet 1 marks success and 0
        // failure.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/feedback': {'action': 'add', 'collection': 'feedback'},"
                + "  'GET api/feedback/list': {'action': 'list', 'collection': 'feedback'}}}");
        try {
            Thread.sleep(650);
            screen.rightTitle.performClick();
            ServerReplies.until(screen::isFinishing);
            assertTrue(screen.isFinishing());
            // Reads the store straight from the server with a fresh OkHttpClient, apart from the
            // app, so the check sees what the server actually kept.
            String kept = new OkHttpClient().newCall(new Request.Builder()
                    .url(AppConfig.getBaseUrl() + "api/feedback/list").build()).execute().body().string();
            assertTrue(kept.contains(tooLong.substring(1)) && kept.contains("13800138000"));
        } finally {
            server.stop();
        }
    }
}
