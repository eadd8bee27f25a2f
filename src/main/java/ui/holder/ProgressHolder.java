/*
 * Message holder that binds the loading_layout frame, as LoadingHolder does, but exposes it as
 * progressLayout.
 */
package ui.holder;

import android.view.View;
import android.widget.FrameLayout;

import com.peltebex.app.R;

public class ProgressHolder extends MessageHolder {
    public FrameLayout progressLayout;

    public ProgressHolder(View view) {
        super(view);
        progressLayout = (FrameLayout)view.findViewById(R.id.loading_layout);
    }
}
