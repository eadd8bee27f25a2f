/*
 * Image message holder that looks up the tv_content text view again after the parent constructors
 * have bound their views.
 */
package ui.holder;

import android.view.View;
import android.widget.TextView;

import com.peltebex.app.R;

public class ContentImageHolder  extends ImageMessageHolder {
    public ContentImageHolder(View view) {
        super(view);
        content = (TextView) view.findViewById(R.id.tv_content);
    }
}
