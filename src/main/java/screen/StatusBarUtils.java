package screen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 状态栏工具：沉浸式状态栏、状态栏高度
 */
public class StatusBarUtils {

    /** 状态栏高度(px) */
    public static int getStatusBarHeight(Context context) {
        return ScreenUtils.getStatusBarHeight(context);
    }

    /** 状态栏透明，内容延伸到状态栏下面 */
    public static void setupStatusBar(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** 状态栏透明，并给顶部的 view 让出状态栏的高度 */
    public static void setTranslucentForView(Activity activity, View topView) {
        setupStatusBar(activity);
        if (topView != null) {
            topView.setPadding(topView.getPaddingLeft(), topView.getPaddingTop() + getStatusBarHeight(activity),
                    topView.getPaddingRight(), topView.getPaddingBottom());
        }
    }

    public static void fitStatusBar(Activity activity, View topView) {
        setTranslucentForView(activity, topView);
    }

    public static void fitTopBar(Activity activity, View topBar) {
        setTranslucentForView(activity, topBar);
    }

    /** 给 view 设置带透明度的背景色（滑动渐变标题栏） */
    public static void setColorForView(Activity activity, int color, int alpha, View view) {
        if (view == null) {
            return;
        }
        view.setBackgroundColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
    }

    public static void setColorWithAlpha(Activity activity, int color, int alpha, View view) {
        setColorForView(activity, color, alpha, view);
    }

    /** 状态栏字体深色/浅色 */
    public static void setDarkFont(ImmersionBar bar, boolean dark) {
        if (bar == null) {
            return;
        }
        bar.statusBarDarkFont(dark).init();
    }

    public static void setStatusBarDarkFont(ImmersionBar bar, boolean dark) {
        setDarkFont(bar, dark);
    }
}
