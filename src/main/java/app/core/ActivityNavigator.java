package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.peltebex.wedqq.R;

/**
 * Starts a screen from its intent. needLogin marks screens that only a logged-in user may open:
 * without a login the login screen opens instead, with the intent as the page to open after login.
 * Screens open with the slide-in-from-right animation when started from an Activity.
 */
public class ActivityNavigator {

    public static void startActivity(Context context, Intent intent, boolean needLogin) {
        startActivity(context, intent, needLogin, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public static void startActivity(Context context, Intent intent, boolean needLogin, int enterAnim, int exitAnim) {
        if (needLogin && !LoginSession.isLoggedIn()) {
            LoginLauncher.getInstance().startQuickLoginWithIntent(context, intent);
            return;
        }
        if (!(context instanceof Activity)) {
            // Started from a non-Activity context the screen needs its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
        }
    }

    public static void start(Context context, Intent intent, boolean needLogin) {
        startActivity(context, intent, needLogin);
    }

    public static void navigate(Context context, Intent intent, boolean needLogin) {
        startActivity(context, intent, needLogin);
    }

    public static void open(Context context, Intent intent, boolean needLogin) {
        startActivity(context, intent, needLogin);
    }

    public static void startIntent(Context context, Intent intent, boolean needLogin) {
        startActivity(context, intent, needLogin);
    }

    public static void launch(Context context, Intent intent, boolean needLogin) {
        startActivity(context, intent, needLogin);
    }

    /**
     * Opens the screen for a result, as startForResult (the topic choice, whose result the case editor reads as request 9).
     */
    public static void startIntentFlagged(Context context, Intent intent, boolean needLogin) {
        startForResult(context, intent, needLogin);
    }

    public static void activateTempActivity(Context context, Intent intent, boolean needLogin) {
        startActivity(context, intent, needLogin);
    }

    /**
     * Starts the screen for a result (request code 9, which the opening screens check in
     * onActivityResult); a context that is no Activity starts it plainly.
     */
    public static void startForResult(Context context, Intent intent, boolean needLogin) {
        if (needLogin && !LoginSession.isLoggedIn()) {
            LoginLauncher.getInstance().startQuickLoginWithIntent(context, intent);
            return;
        }
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 9);
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else {
            startActivity(context, intent, false);
        }
    }

    public static void startActivityForResult(Context context, Intent intent, boolean needLogin) {
        startForResult(context, intent, needLogin);
    }

    public static void launchForResult(Context context, Intent intent, boolean needLogin) {
        startForResult(context, intent, needLogin);
    }

    /**
     * Starts the screen with a shared-element transition of the given view, named transitionName
     * in both screens.
     */
    public static void startWithSharedElement(Context context, Intent intent, View sharedElement, String transitionName) {
        if (context instanceof Activity && sharedElement != null) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    (Activity) context, sharedElement, transitionName);
            ActivityCompat.startActivity(context, intent, options.toBundle());
        } else {
            startActivity(context, intent, false);
        }
    }
}
