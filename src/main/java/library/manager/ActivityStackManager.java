/*
 * Tracks live Activities through lifecycle callbacks. getInstance registers the singleton with the
 * application on its first call, after which onActivityCreated adds each new Activity and
 * onActivityDestroyed removes it. The list holds weak references, and list changes are
 * synchronized on the instance. Pages can be finished by class name, or reached again with
 * clear-top navigation.
 */
package library.manager;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.peltebex.wedqq.PelteBexApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 应用内 Activity 栈：创建时入栈，销毁时出栈，可按类名结束或回退到某个页面
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    private static ActivityStackManager instance;

    /**
     * Weak references, so the list never keeps a destroyed Activity from being collected; cleared
     * entries are dropped in removeActivity.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    /**
     * Callbacks are registered only on this first call, so Activities created before it are absent
     * unless added with addActivity. Guarded by the static lock, so the registration happens once.
     */
    public static synchronized ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
            // 注册后新创建的页面自动入栈
            PelteBexApplication.getApplicationInstance().registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /**
     * Compared by identity, so adding an Activity that is already tracked leaves a single entry.
     */
    public synchronized void addActivity(Activity activity) {
        for (WeakReference<Activity> ref : activities) {
            if (ref.get() == activity) {
                return;
            }
        }
        activities.add(new WeakReference<>(activity));
    }

    /**
     * Also drops every entry whose Activity has been collected, so each removal compacts the list.
     */
    public synchronized void removeActivity(Activity activity) {
        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity item = iterator.next().get();
            if (item == null || item == activity) {
                iterator.remove();
            }
        }
    }

    /**
     * 结束栈中所有类名为 className 的页面
     */
    public synchronized void finishActivity(Activity current, String className) {
        // Iterates over a copy, so the list can change during the loop without a
        // ConcurrentModificationException. The match uses getName, so className must be fully
        // qualified; a simple name matches nothing. Pages already finishing are skipped.
        for (WeakReference<Activity> ref : new ArrayList<>(activities)) {
            Activity item = ref.get();
            if (item != null && item.getClass().getName().equals(className) && !item.isFinishing()) {
                item.finish();
            }
        }
    }

    /**
     * 回到 className 页面，它上面的页面都被结束
     */
    public void backToActivity(Activity current, String className) {
        Intent intent = new Intent();
        // The ComponentName takes the package from current, so className must be a fully qualified
        // Activity in this app.
        intent.setComponent(new ComponentName(current, className));
        // With CLEAR_TOP and SINGLE_TOP, when the target is already in the task, the Activities
        // above it are finished and the existing instance receives the intent in onNewIntent
        // instead of being recreated. Otherwise a new instance starts. The list itself is updated
        // later, as those pages are destroyed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        current.startActivity(intent);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        removeActivity(activity);
    }
}
