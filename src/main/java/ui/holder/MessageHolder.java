/*
 * Base holder caching the tv_message and tv_content text views of an inflated row; if either id is
 * absent from the layout, findViewById leaves that field null.
 */
package ui.holder;

import android.view.View;
import android.widget.TextView;

import com.peltebex.app.R;

public class MessageHolder {
    public TextView message;
    public TextView content;

    public MessageHolder(View view) {
        message = (TextView) view.findViewById(R.id.tv_message);
        content = (TextView) view.findViewById(R.id.tv_content);
    }
}
