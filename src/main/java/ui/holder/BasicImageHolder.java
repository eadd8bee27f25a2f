/*
 * Image message holder using only the inherited image, message and content views.
 */
package ui.holder;

import android.view.View;

public class BasicImageHolder extends ImageMessageHolder {
    public BasicImageHolder(View view) {
        super(view);
    }
}
