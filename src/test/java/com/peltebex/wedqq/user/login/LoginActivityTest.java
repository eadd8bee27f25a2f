/*
 * Tests phone-and-code login on LoginActivity, opened with request code 8230. The checks cover
 * layout and input rules with no server, a login that fails when nothing answers, and a canned
 * login answer. A last test runs LocalServer on the example data for a first-time user with sex 0.
 * There, the profile dialog's avatar upload and sex choice are checked on the server's own record,
 * and a second login must skip the dialog. Successful logins finish with result code 8213, and
 * each server-backed test logs out in finally so later tests start clean.
 */
package com.peltebex.wedqq.user.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import app.core.AppConfig;
import app.core.LoginSession;
import server.ApiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login by phone and code: the input is checked before any request, a login the server never answers fails, and its answer logs in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("RequestCode", 8230);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Polls up to 200 times, idling the main looper and sleeping 50 ms each pass (about 10 s), and
     * returns silently; callers assert after it.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void phoneCodeAndLoginStandApartInsideTheWindow() {
        LoginActivity screen = open();
        // The window is the decor view's size; each field must lie wholly inside it, and no two
        // may overlap (checked pairwise below).
        Rect window = new Rect(0, 0, screen.getWindow().getDecorView().getWidth(), screen.getWindow().getDecorView().getHeight());
        Rect phone = new Rect(), code = new Rect(), login = new Rect();
        assertTrue(screen.findViewById(R.id.et_phone).getGlobalVisibleRect(phone) && window.contains(phone));
        assertTrue(screen.findViewById(R.id.et_ver_code).getGlobalVisibleRect(code) && window.contains(code));
        assertTrue(screen.findViewById(R.id.tv_submit).getGlobalVisibleRect(login) && window.contains(login));
        assertFalse(Rect.intersects(phone, code) || Rect.intersects(phone, login) || Rect.intersects(code, login));
    }

    @Test
    public void codeIsSentOnlyToAValidPhone() throws Exception {
        LoginActivity screen = open();
        assertFalse("no dead arrow in the top bar", screen.findViewById(R.id.topBarRightImage).isShown());
        TextView codeButton = (TextView) screen.findViewById(R.id.tv_btn_version_code);
        EditText phone = (EditText) screen.findViewById(R.id.et_phone);

        codeButton.performClick();
        assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("12800138000");
        codeButton.performClick();
        // 12800138000 has the right length but is refused as malformed, so the rule checks more
        // than the count of digits.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.isEnabled());

        // Spaces around a valid number are accepted, since the countdown below starts.
        phone.setText(" 13800138000 ");
        codeButton.performClick();
        // A started request shows the 60 s countdown and locks the phone field until it stops.
        assertEquals("60s", codeButton.getText().toString());
        assertFalse(phone.isEnabled());
        // No server answers: the countdown stops so a new code can be asked for.
        waitFor(() -> phone.isEnabled());
        assertEquals("重新获取", codeButton.getText().toString());
        assertTrue(codeButton.isClickable());
    }

    @Test
    public void loginNeedsACodeAndFailsWithoutTheServer() throws Exception {
        LoginActivity screen = open();
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800138000");
        screen.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.progressDialog == null || !screen.progressDialog.isShowing());

        ((EditText) screen.findViewById(R.id.et_ver_code)).setText("1234");
        screen.findViewById(R.id.tv_submit).performClick();
        assertTrue(screen.progressDialog.isShowing());
        // With no server, the request fails and the dialog is dismissed; waitFor returns once that
        // happens.
        waitFor(() -> !screen.progressDialog.isShowing());

        assertFalse(screen.progressDialog.isShowing());
        assertFalse(screen.isFinishing());
        assertFalse(LoginSession.isLoggedIn());
        // 8213 is the result that a successful login sets (see the tests below), so any other code
        // means that no login happened.
        assertTrue(shadowOf(screen).getResultCode() != 8213);
    }

    @Test
    public void theServersAnswerLogsIn() {
        // The interceptor answers only this login call; any other request is refused as if no
        // server were there.
        ServerReplies.install().reply("POST /v1/authorization",
                "{\"iRet\":\"1\",\"data\":{\"token\":\"t-2\",\"user\":{\"id\":\"7\",\"username\":\"Lin\",\"sex\":\"1\"}}}");
        try {
            LoginActivity screen = open();
            ((EditText) screen.findViewById(R.id.et_phone)).setText("13800138000");
            ((EditText) screen.findViewById(R.id.et_ver_code)).setText("1234");
            screen.findViewById(R.id.tv_submit).performClick();
            ServerReplies.until(screen::isFinishing);
            assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
            assertEquals("t-2", LoginSession.getToken());
            assertEquals(8213, shadowOf(screen).getResultCode());
        } finally {
            ServerReplies.logOut();
        }
    }

    // Job: a new user's login (sex 0) shows 完善个人资料; the picked avatar is uploaded, 女 and 确定 touched save both on
    // his record (which 我的 and 个人资料 read), and his next login goes through without the dialog.
    @Test
    public void aNewUsersSexAndAvatarAreSaved() throws Exception {
        // User 7's sex of 0 marks a first-time profile, which makes the login open the sex dialog;
        // user 8 is only a second record.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '7', 'phone': '13800138000', 'code': '1234', 'username': '林小满', 'sex': '0'},"
                + " {'id': '8', 'phone': '13900139000', 'code': '5678', 'username': '周一鸣', 'sex': '1'}]}");
        try {
            LoginActivity screen = logInByTouch();
            // The login answer is handled off the main thread, so the dialog field is polled until
            // it is set.
            ServerReplies.until(() -> screen.genderDialog != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            File picture = new File(screen.getFilesDir(), "avatar.png");
            Bitmap bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.RED);
            try (FileOutputStream out = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // the gallery's answer: its address of the picture, whose row names the file
            Uri picked = Uri.parse("content://gallery/images/7");
            // The pick result is faked through the content resolver: the stream gives the PNG's
            // bytes, and the cursor's DATA column gives its file path.
            shadowOf(screen.getContentResolver()).registerInputStream(picked, new FileInputStream(picture));
            RoboCursor row = new RoboCursor();
            row.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
            row.setResults(new Object[][]{{picture.getPath()}});
            shadowOf(screen.getContentResolver()).setCursor(picked, row);
            // Delivers the gallery's answer straight to the activity, as the picker would return
            // it.
            screen.onActivityResult(SexSelectDialog.REQUEST_CODE_PICK_AVATAR, Activity.RESULT_OK, new Intent().setData(picked));
            ViewGroup form = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            // Texts in screen order show the title, the user's name, the two sex options and the
            // confirm button, all within the window.
            assertEquals("完善个人资料;林小满;男;女;确定;", Finger.shownTexts(form));
            // Read by reflection because the upload's answer sets it only on the dialog;
            // confirming before it is set could save the sex without the avatar.
            Field uploaded = SexSelectDialog.class.getDeclaredField("avatarUrl"); // set by the upload's answer
            uploaded.setAccessible(true);
            ServerReplies.until(() -> {
                try {
                    return uploaded.get(screen.genderDialog) != null;
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            });
            // Taps the second child of the fourth row (女, per the order of the texts above), then
            // the fifth child, 确定.
            Finger.tap(((ViewGroup) form.getChildAt(3)).getChildAt(1));
            Finger.tap(form.getChildAt(4));
            ServerReplies.until(screen::isFinishing);
            assertEquals(8213, shadowOf(screen).getResultCode());

            // Reads the user straight from the local server with the saved token, so the check
            // does not depend on what the app has cached.
            HttpURLConnection mine = (HttpURLConnection) new URL(AppConfig.getBaseUrl() + "api/travel/user").openConnection();
            mine.setRequestProperty("Authorization", "Bearer " + LoginSession.getToken());
            JsonObject user = JsonParser.parseReader(new InputStreamReader(mine.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
            // "2" is what the 女 choice stores on the record.
            assertEquals("2", user.get("sex").getAsString());
            // The stored avatar must match the picked PNG byte for byte, so the upload kept the
            // file unchanged.
            try (InputStream kept = new URL(user.get("avatar_url").getAsString()).openStream()) {
                assertArrayEquals(Files.readAllBytes(picture.toPath()), kept.readAllBytes());
            }
            LoginActivity again = logInByTouch();
            ServerReplies.until(again::isFinishing);
            // The record now has a sex, so the second login finishes without opening the dialog.
            assertNull(again.genderDialog);
        } finally {
            ServerReplies.logOut();
            server.stop();
        }
    }

    /**
     * Fills in user 7's phone and code and taps submit through the window, then returns at once;
     * the caller waits for the outcome.
     */
    private LoginActivity logInByTouch() {
        LoginActivity screen = open();
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800138000");
        ((EditText) screen.findViewById(R.id.et_ver_code)).setText("1234");
        Finger.tap(screen.findViewById(R.id.tv_submit));
        return screen;
    }
}
