/*
 * Message holder that adds the iv_img image view; the image holders in this package extend it.
 */
package ui.holder;

import android.view.View;
import android.widget.ImageView;

import com.peltebex.app.R;

public class ImageMessageHolder extends MessageHolder {
    public ImageView image;
    public ImageMessageHolder(View view) {
        super(view);
        image = (ImageView) view.findViewById(R.id.iv_img);
    }
}
