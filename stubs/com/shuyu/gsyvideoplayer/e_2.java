// Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer, not served), under the short name and
// members the callers use: b = releaseAllVideos, a = backFromWindowFull, c = onPause, d = onResume.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

public final class e_2 {

    private e_2() {
    }

    public static void b() {
        GSYVideoManager.releaseAllVideos();
    }

    /** backFromWindowFull */
    public static boolean a(Context context) {
        return GSYVideoManager.backFromWindowFull(context);
    }

    /** onPause */
    public static void c() {
        GSYVideoManager.onPause();
    }

    /** onResume */
    public static void d() {
        GSYVideoManager.onResume();
    }
}
