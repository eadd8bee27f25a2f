// Stand-in for GSYVideoPlayer's IjkPlayerManager (com.shuyu.gsyvideoplayer.player, not served; the code names it
// by the short name y9.d_2): r = setLogLevel(level). The level is kept; playback uses android.media.MediaPlayer.
package y9;

public class d_2 {
    private static int logLevel;

    public static void r(int level) {
        logLevel = level;
    }

    public static int getLogLevel() {
        return logLevel;
    }
}
