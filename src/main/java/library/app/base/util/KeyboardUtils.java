/*
 * Shows or hides the soft keyboard through the view's InputMethodManager. The other method names
 * only delegate, and every method ignores a null view.
 */
package library.app.base.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class KeyboardUtils {

    private static InputMethodManager manager(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** 隐藏软键盘 */
    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = manager(view);
        if (imm != null) {
            // The window token lets any view in the window close the keyboard; flag 0 asks for no
            // special behaviour.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view);
    }

    public static void hide(View view) {
        hideKeyboard(view);
    }

    /** 弹出软键盘 */
    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        // The view must hold focus for showSoftInput to take effect.
        view.requestFocus();
        InputMethodManager imm = manager(view);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftInput(View view) {
        showKeyboard(view);
    }
}
