// Stand-in for GSYVideoPlayer's PlayerFactory (com.shuyu.gsyvideoplayer.player, not served by any registry):
// setPlayManager(class). Playback here goes through android.media.MediaPlayer whatever manager is chosen; the
// choice is kept.
package com.shuyu.gsyvideoplayer.player;

public final class PlayerFactory {
    private static Class<?> playManager = IjkPlayerManager.class;

    private PlayerFactory() {
    }

    public static void setPlayManager(Class<?> manager) {
        playManager = manager;
    }
}
