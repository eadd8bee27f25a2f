/*
 * Image message holder that also binds the iv_btn view, as a TextView, to the public button field.
 */
package ui.holder;

import android.view.View;
import android.widget.TextView;

import com.peltebex.app.R;

public class ImageButtonHolder extends ImageMessageHolder {
    public TextView button;
    public ImageButtonHolder(View view) {
        super(view);
        button = (TextView) view.findViewById(R.id.iv_btn);
    }
}
