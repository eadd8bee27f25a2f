package com.peltebex.wedqq.user.login;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.core.LoginSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login by phone and code: the input is checked before any request, a login the server never answers fails, and its answer logs in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("RequestCode", 8230);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void phoneCodeAndLoginStandApartInsideTheWindow() {
        LoginActivity screen = open();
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
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.isEnabled());

        phone.setText(" 13800138000 ");
        codeButton.performClick();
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
        waitFor(() -> !screen.progressDialog.isShowing());

        assertFalse(screen.progressDialog.isShowing());
        assertFalse(screen.isFinishing());
        assertFalse(LoginSession.isLoggedIn());
        assertTrue(shadowOf(screen).getResultCode() != 8213);
    }

    @Test
    public void theServersAnswerLogsIn() {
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
}
