/*
 * Image message holder adding no views beyond the inherited image and text views.
 */
package ui.holder;

import android.view.View;

public class SimpleImageHolder extends ImageMessageHolder {
    public SimpleImageHolder(View view) {
        super(view);
    }
}
