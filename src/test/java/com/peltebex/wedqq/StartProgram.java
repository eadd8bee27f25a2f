package com.peltebex.wedqq;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as Android would: the application and the launcher activity that the manifest names,
 * then prints the screen that shows (each shown view's id, text, size and place in its window in px, and any
 * dialog on top). The system property wedqq.steps lists what to do next, in order, separated by commas: "id"
 * taps the view of that id name, "id#n" taps row n of the list (scrolled to it first; or child n of the view
 * group) of that id, "id=text" types the text into the field of that id. A tap is a touch down and up at the
 * middle of the part of the view that shows, sent through the window on top (the dialog's, when one shows),
 * as a finger's: a view that is covered there gives the touch to the view over it; where nothing of the view
 * shows, the step says so and the run stops. After each step the screen and dialogs are printed the same way.
 * Run: mvn -B test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false [-Dwedqq.steps=tv_ok,...]
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    private final List<Activity> screens = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        open(launch);
        shadowOf(Looper.getMainLooper()).idle();
        show();
        String steps = System.getProperty("wedqq.steps", "");
        for (String step : steps.isEmpty() ? new String[0] : steps.split(",")) {
            System.out.println("step: " + step);
            String missing = perform(step.trim());
            if (missing != null) {
                System.out.println("  " + missing);
                return;
            }
            settle();
            show();
        }
    }

    /** Opens the screen; a single-task screen already open gets the intent and the screens above it close. */
    private void open(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        for (int i = screens.size() - 1; i >= 0 && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK; i--) {
            if (screens.get(i).getClass() == screen && !screens.get(i).isFinishing()) {
                for (int j = i + 1; j < screens.size(); j++) screens.get(j).finish();
                controllers.get(i).newIntent(intent);
                return;
            }
        }
        controllers.add(Robolectric.buildActivity(screen, intent).setup());
        screens.add(controllers.get(controllers.size() - 1).get());
    }

    /** The top screen: the last one opened that is not finishing. */
    private Activity top() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).isFinishing()) return screens.get(i);
        }
        return screens.get(screens.size() - 1);
    }

    /** Runs the main thread (its clock too) while the program's requests come back, opening what it starts. */
    private void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Intent next = shadowOf(top()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("opened: " + next.getComponent().getClassName());
                open(next);
            }
            Thread.sleep(50);
        }
    }

    /** Does the step; says why not when there is no shown view, or nothing of it shows in its window. */
    private String perform(String step) {
        int equals = step.indexOf('=');
        int hash = step.indexOf('#');
        String name = equals > 0 ? step.substring(0, equals) : hash > 0 ? step.substring(0, hash) : step;
        View view = find(name);
        if (view == null) return "no shown view for " + step;
        if (equals > 0) {
            ((TextView) view).setText(step.substring(equals + 1));
            return null;
        }
        if (hash > 0) {
            int position = Integer.parseInt(step.substring(hash + 1));
            if (view instanceof RecyclerView) {
                ((RecyclerView) view).scrollToPosition(position);
                shadowOf(Looper.getMainLooper()).idle();
                RecyclerView.ViewHolder row = ((RecyclerView) view).findViewHolderForAdapterPosition(position);
                view = row == null ? null : row.itemView;
            } else if (view instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view;
                list.setSelection(position);
                shadowOf(Looper.getMainLooper()).idle();
                view = list.getChildAt(position - list.getFirstVisiblePosition());
            } else {
                view = ((ViewGroup) view).getChildAt(position);
            }
            if (view == null) return "no row " + position + " in " + name;
        }
        return touch(view) ? null : "nothing of " + step + " shows in the window";
    }

    /** A finger's tap at the middle of the part of the view that shows, sent through the window on top. */
    private boolean touch(View view) {
        Rect shown = new Rect();
        if (!view.getGlobalVisibleRect(shown) || shown.isEmpty()) return false;
        int[] from = new int[2];
        view.getRootView().getLocationOnScreen(from);
        View window = top().getWindow().getDecorView();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                window = dialogs.get(i).getWindow().getDecorView();
                break;
            }
        }
        int[] to = new int[2];
        window.getLocationOnScreen(to);
        float x = shown.exactCenterX() + from[0] - to[0];
        float y = shown.exactCenterY() + from[1] - to[1];
        System.out.println("  touch at " + Math.round(x) + "," + Math.round(y));
        long time = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, x, y, 0);
            window.dispatchTouchEvent(event);
            event.recycle();
        }
        return true;
    }

    /** The shown view of that id name: in the dialogs on top first, then in the top screen. */
    private View find(String name) {
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
        if (id == 0) return null;
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).isShowing() ? shown(dialogs.get(i).getWindow().getDecorView(), id) : null;
            if (view != null) return view;
        }
        return shown(top().getWindow().getDecorView(), id);
    }

    private static View shown(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shown(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void show() {
        Activity activity = top();
        System.out.println("screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("dialog: " + dialog.getClass().getName());
                print(dialog.getWindow().getDecorView(), "  ");
            }
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            int[] place = new int[2];
            view.getLocationInWindow(place);
            String off = view.getGlobalVisibleRect(new Rect()) ? "" : " not in the window";
            System.out.println(indent + view.getClass().getSimpleName() + id + text + " " + view.getWidth() + "x"
                    + view.getHeight() + " at " + place[0] + "," + place[1] + off);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
