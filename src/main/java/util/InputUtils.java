/*
 * Makes an EditText able to take focus and then asks it to take focus. A null view is ignored.
 */
package util;

import android.widget.EditText;

/**
 * 输入框焦点。
 */
public class InputUtils {

    private InputUtils() {
    }

    /** 让输入框可获得焦点并取得焦点 */
    public static void focus(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setFocusable(true);
        // Without focusable-in-touch-mode, requestFocus() fails while the device is in touch mode.
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }
}
