/*
 * Robolectric test showing that a nickname saved on the edit screen reaches the server under the
 * logged-in user and leaves the rest of the stored user intact. The server holds one user with a
 * phone and token t-1. The screen is started through EditNickNameActivity.start, given new text,
 * and saved with the top bar's right title. After the screen finishes, the test reads the user
 * back over HTTP with that token and checks the local store still has the phone. Static state set
 * by the test, the splash state and the login, is reset in tearDown.
 */
package com.peltebex.wedqq.usercenter.mine;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltebex.wedqq.R;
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

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.core.AppConfig;
import app.core.UserInfoStore;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 昵称: the name typed and saved is the user's own. */
@RunWith(RobolectricTestRunner.class)
public class EditNickNameActivityTest {

    /**
     * Static fields keep their values for later tests, so the splash state this test sets and the
     * login are both undone after every test.
     */
    @After
    public void tearDown() {
        SplashActivity.splashState = null;
        ServerReplies.logOut();
    }

    // Job: a nickname saved by touch is the user's: his record takes it and the stored user stays his.
    @Test
    public void aSavedNicknameIsTheUsers() throws Exception {
        // Set before any activity is built, and cleared again in tearDown.
        SplashActivity.splashState = "isSplashInit";
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '1', 'username': '林小满', 'phone': '13800138000', 'token': 't-1'}]}");
        try {
            ServerReplies.logIn();
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            EditNickNameActivity.start(from);
            // The intent recorded by the plain activity is built into the screen, so the screen
            // reads the extras that start put. visible() attaches its window before the tap.
            EditNickNameActivity screen = Robolectric.buildActivity(EditNickNameActivity.class, shadowOf(from).getNextStartedActivity()).setup().visible().get();
            ((EditText) screen.findViewById(R.id.tv_username)).setText("小满");
            // The tap is followed by draining the main looper, then a wait for the screen to
            // finish, which ends the flow the save starts.
            Finger.tap(screen.findViewById(R.id.topBarRightTitle));
            shadowOf(Looper.getMainLooper()).idle();
            ServerReplies.until(screen::isFinishing);

            // Reads the user straight from the server over a plain connection with the same token
            // t-1, apart from the app's own client.
            HttpURLConnection mine = (HttpURLConnection) new URL(AppConfig.getBaseUrl() + "api/travel/user").openConnection();
            mine.setRequestProperty("Authorization", "Bearer t-1");
            JsonObject user = JsonParser.parseReader(new InputStreamReader(mine.getInputStream(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("data");
            assertEquals("小满", user.get("username").getAsString());
            // The phone was never edited; it must still be the record's number in the locally
            // stored user after the save.
            assertEquals("13800138000", UserInfoStore.getUser(RuntimeEnvironment.getApplication()).phone);
        } finally {
            server.stop();
        }
    }
}
