/*
 * Static helpers that log the app's identity and pick the screen a push opens. getPushTarget asks
 * isAppRunning whether any task is rooted in this package, choosing the home screen if so and the
 * splash screen otherwise, and openMainPage starts that class in a new task.
 */
package app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.peltebex.wedqq.homepage.HomePageActivity;
import com.peltebex.wedqq.splash.SplashActivity;

import java.util.List;

/**
 * 应用状态与打开主页：推送点击后按应用是否在运行决定打开哪个页面
 */
public class AppUtil {

    /**
     * No instances; every member is static.
     */
    private AppUtil() {
    }

    /**
     * 包名、版本名与版本号，用于日志
     */
    public static String getAppInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return context.getPackageName() + " " + info.versionName + "(" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            // Without package info, only the package name is returned.
            return context.getPackageName();
        }
    }

    /**
     * 本应用是否有任务在运行（任务栈中有本应用的页面）
     */
    public static boolean isAppRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Looks at no more than 100 tasks. Only a task whose base activity belongs to this package
        // counts, so a null list, or no match, means not running.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        if (tasks == null) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (task.baseActivity != null && context.getPackageName().equals(task.baseActivity.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 推送要打开的页面：应用在运行时直接进主页，否则从启动页走完整的启动流程
     */
    public static Class<? extends Activity> getPushTarget(Context context) {
        return isAppRunning(context) ? HomePageActivity.class : SplashActivity.class;
    }

    /**
     * 在新任务中打开页面（从广播等非页面的 context 调用）
     */
    public static void openMainPage(Context context, Class<? extends Activity> target) {
        Intent intent = new Intent(context, target);
        // NEW_TASK is needed to start from a context that is not an Activity; CLEAR_TOP removes
        // the screens above an existing instance of the target in that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
