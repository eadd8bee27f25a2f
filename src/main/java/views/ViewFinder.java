package views;

import android.view.View;

/**
 * 在给定的根视图下按 id 查找子视图。
 */
public class ViewFinder {

    private ViewFinder() {
    }

    /**
     * Looks up the view with the given id under root; null when root is null or holds no such view.
     */
    public static <T extends View> T find(View root, int id) {
        if (root == null) {
            return null;
        }
        return root.findViewById(id);
    }
}
