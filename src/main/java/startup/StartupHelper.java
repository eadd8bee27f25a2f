/*
 * Keeps the Application in a static field so that code without a Context can reach one. init()
 * must run first, because both getters return null until it does.
 */
package startup;

import android.app.Application;
import android.content.Context;

/**
 * 启动时保存 Application，供没有 Context 的工具类使用。
 */
public class StartupHelper {

    private static Application application;

    private StartupHelper() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        // Returns the application context, not the Application itself, and null before init().
        return application == null ? null : application.getApplicationContext();
    }
}
