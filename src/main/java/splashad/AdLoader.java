/*
 * Decides where the splash page goes next, on the main thread. load() posts one task that calls
 * the callback's onJumpHome, and release() cancels that task and drops the callback so nothing
 * fires after the page is gone.
 */
package splashad;

import android.os.Handler;
import android.os.Looper;

/**
 * 开屏加载：在主线程上决定开屏之后的去向并回调给开屏页。首页对未登录用户同样开放，
 * 所以登录与否都去首页；登录只在需要时由各页面单独发起。
 */
public class AdLoader {

    public RequestCallback callback;
    public Handler handler = new Handler(Looper.getMainLooper());
    public boolean released = false;

    public AdLoader(RequestCallback callback) {
        this.callback = callback;
    }

    public void load() {
        // The jump is posted rather than called directly, so it runs on the main looper's next
        // turn even when load() is called from another thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Guards against a post that runs after release(), which sets this flag and clears
                // callback.
                if (released || callback == null) {
                    return;
                }
                callback.onJumpHome();
            }
        });
    }

    /** 开屏页销毁时调用，之后不再回调 */
    public void release() {
        released = true;
        // Passing null removes every pending post and message on this handler, including the one
        // queued by load().
        handler.removeCallbacksAndMessages(null);
        callback = null;
    }
}
