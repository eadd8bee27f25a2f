package app.core;

import android.content.Context;
import android.content.Intent;

import com.peltebex.wedqq.baserooter.login.LoginActivity;

/**
 * Opens the login screen. While one login screen is open, further requests are ignored, so
 * several failing requests or fast taps open it only once; the login screens call
 * resetLoginFlag when they close.
 */
public class LoginLauncher {

    private static volatile LoginLauncher instance;

    private boolean loginStarted = false;

    private LoginLauncher() {
    }

    public static LoginLauncher getInstance() {
        if (instance == null) {
            synchronized (LoginLauncher.class) {
                if (instance == null) {
                    instance = new LoginLauncher();
                }
            }
        }
        return instance;
    }

    /**
     * 快捷登录：打开登录页，没有登录后要回到的页面。
     */
    public void startQuickLogin(Context context) {
        startQuickLoginWithIntent(context, null);
    }

    /**
     * 快捷登录，登录成功后打开 targetIntent（可为 null）。
     */
    public void startQuickLoginWithIntent(Context context, Intent targetIntent) {
        startLoginWithIntent(context, targetIntent);
    }

    public void startLogin(Context context) {
        startLoginWithIntent(context, null);
    }

    /**
     * 打开登录页，targetIntent 作为 "targetIntent" 传给登录页，登录成功后打开。
     */
    public void startLoginWithIntent(Context context, Intent targetIntent) {
        if (context == null || loginStarted) {
            return;
        }
        loginStarted = true;
        LoginActivity.start(context, targetIntent);
    }

    /**
     * 登录页关闭后调用，之后可以再次打开登录页。
     */
    public void resetLoginFlag() {
        loginStarted = false;
    }
}
