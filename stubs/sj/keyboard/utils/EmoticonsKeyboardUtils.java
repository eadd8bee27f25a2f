// Stand-in for XhsEmoticonsKeyboard's EmoticonsKeyboardUtils (sj.keyboard.utils, not served by any registry):
// getDefKeyboardHeight(context) = the emoticon panel's height, the soft keyboard's last known height or 787 px
// before one is known.
package sj.keyboard.utils;

import android.content.Context;

public final class EmoticonsKeyboardUtils {
    private static final String PREFS = "EmoticonsKeyboardUtils";
    private static final String KEY_HEIGHT = "sDefKeyboardHeight";
    private static final int DEF_KEYBOARD_HEIGHT = 787;

    private EmoticonsKeyboardUtils() {
    }

    public static int getDefKeyboardHeight(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_HEIGHT, DEF_KEYBOARD_HEIGHT);
    }
}
