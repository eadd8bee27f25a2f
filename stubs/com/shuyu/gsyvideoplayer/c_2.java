// Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer, not served), under the short name and
// members the callers use: D = instance, p = initContext, I = releaseAllVideos, B = backFromWindowFull,
// G = onPause, F = onResume.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

public final class c_2 {
    private static final c_2 INSTANCE = new c_2();

    private c_2() {
    }

    public static c_2 D() {
        return INSTANCE;
    }

    public void p(Context context) {
        GSYVideoManager.instance().initContext(context);
    }

    public static void I() {
        GSYVideoManager.releaseAllVideos();
    }

    public static boolean B(Context context) {
        return GSYVideoManager.backFromWindowFull(context);
    }

    public static void G() {
        GSYVideoManager.onPause();
    }

    public static void F() {
        GSYVideoManager.onResume();
    }
}
