/*
 * Classifies the current screen as normal or wide from the application's configuration width, so a
 * page can compare the mode it recorded with the current one. The initial value is a sentinel that
 * matches neither real mode.
 */
package library.manager;

import android.content.res.Configuration;

import com.peltebex.wedqq.PelteBexApplication;

/**
 * 屏幕显示模式管理（折叠屏展开/分屏后宽度变化时页面需要重新加载）
 */
public class ScreenModeManager {
    /**
     * 未记录
     */
    public static final int MODE_UNKNOWN = -1;
    /**
     * 普通屏幕
     */
    public static final int MODE_NORMAL = 0;
    /**
     * 宽屏（宽度不小于 600dp）
     */
    public static final int MODE_WIDE = 1;

    /**
     * 页面初始的屏幕模式：未记录，首次 onResume 时再记录当前模式
     */
    public static int getInitialScreenMode() {
        // −1 equals neither real mode, so comparing it with getScreenMode always reads as a
        // change.
        return MODE_UNKNOWN;
    }

    /**
     * 当前屏幕模式
     */
    public static int getScreenMode() {
        Configuration configuration = PelteBexApplication.getApplicationInstance().getResources().getConfiguration();
        // Example: 599 dp gives MODE_NORMAL and 600 dp gives MODE_WIDE. The value is read from the
        // application resources on every call, never cached.
        return configuration.screenWidthDp >= 600 ? MODE_WIDE : MODE_NORMAL;
    }
}
