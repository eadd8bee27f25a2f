/*
 * Tells the event bus whether the current thread is the Android main thread and supplies a poster
 * that delivers events through the main looper.
 */
package app.eventbus.android;

import android.os.Looper;

import eventbus.EventBusHelper;
import eventbus.HandlerPoster;
import eventbus.Poster;
import eventbus.ThreadSupport;

// 线程支持
public class AndroidMainThreadSupport implements ThreadSupport {
    @Override public boolean isMainThread() {
        // Looper.myLooper returns null on a thread without a looper, so such a thread never counts
        // as the main thread.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public Poster createPoster(EventBusHelper eventBusHelper) {
        return new HandlerPoster(eventBusHelper, Looper.getMainLooper(), 10);
    }
}
