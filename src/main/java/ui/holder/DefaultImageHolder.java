/*
 * Image message holder with no views of its own beyond those it inherits.
 */
package ui.holder;

import android.view.View;

public class DefaultImageHolder extends ImageMessageHolder {
    public DefaultImageHolder(View view) {
        super(view);
    }
}
