// Stand-in for GSYVideoPlayer's PlayerFactory (com.shuyu.gsyvideoplayer.player, not served by any registry; the
// code names it by the short name y9.e_2): b = setPlayManager(class). Playback here goes through
// android.media.MediaPlayer whatever manager is chosen; the choice is kept.
package y9;

public final class e_2 {
    private static Class<?> playManager = d_2.class;

    private e_2() {
    }

    public static void b(Class<?> manager) {
        playManager = manager;
    }

    public static Class<?> a() {
        return playManager;
    }
}
