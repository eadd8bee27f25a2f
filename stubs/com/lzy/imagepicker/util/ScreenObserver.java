// Stand-in for ImagePicker's ScreenObserver (com.lzy.imagepicker.util, not served by any registry): tells its
// listeners when the activity's system bars show or hide, while the screen has the observer's orientation
// (get(activity) = portrait, get(activity, orientation) = that Configuration orientation).
package com.lzy.imagepicker.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ScreenObserver {

    public interface Listener {
        void onSystemUiShown(int statusBarHeight, int navigationBarHeight);

        void onSystemUiHidden(int statusBarHeight);
    }

    private static final Map<Activity, List<ScreenObserver>> OBSERVERS = new WeakHashMap<>();

    private final Activity activity;
    private final int orientation;
    private final List<Listener> listeners = new ArrayList<>();

    private ScreenObserver(Activity activity, int orientation) {
        this.activity = activity;
        this.orientation = orientation;
    }

    public static ScreenObserver get(Activity activity) {
        return get(activity, Configuration.ORIENTATION_PORTRAIT);
    }

    public static ScreenObserver get(final Activity activity, int orientation) {
        List<ScreenObserver> observers = OBSERVERS.get(activity);
        if (observers == null) {
            observers = new ArrayList<>();
            OBSERVERS.put(activity, observers);
            final List<ScreenObserver> all = observers;
            activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                    new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            boolean shown = (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;
                            for (ScreenObserver observer : all) {
                                observer.dispatch(shown);
                            }
                        }
                    });
        }
        for (ScreenObserver observer : observers) {
            if (observer.orientation == orientation) {
                return observer;
            }
        }
        ScreenObserver observer = new ScreenObserver(activity, orientation);
        observers.add(observer);
        return observer;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    private void dispatch(boolean shown) {
        if (activity.getResources().getConfiguration().orientation != orientation) {
            return;
        }
        int statusBarHeight = DisplayUtils.getStatusBarHeight(activity);
        for (Listener listener : listeners) {
            if (shown) {
                listener.onSystemUiShown(statusBarHeight, DisplayUtils.getNavigationBarHeight(activity));
            } else {
                listener.onSystemUiHidden(statusBarHeight);
            }
        }
    }
}
