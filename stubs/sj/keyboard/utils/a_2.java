// Stand-in for XhsEmoticonsKeyboard's EmoticonsKeyboardUtils (sj.keyboard.utils, not served by any registry),
// under the short name its callers use: b(context) = the emoticon panel's height, the soft keyboard's last known
// height or 787 px before one is known.
package sj.keyboard.utils;

import android.content.Context;

public final class a_2 {
    private static final String PREFS = "EmoticonsKeyboardUtils";
    private static final String KEY_HEIGHT = "sDefKeyboardHeight";
    private static final int DEF_KEYBOARD_HEIGHT = 787;

    private a_2() {
    }

    public static int b(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_HEIGHT, DEF_KEYBOARD_HEIGHT);
    }
}
