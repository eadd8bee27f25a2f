/*
 * Message holder that also looks up the loading_layout frame and exposes it as loadingLayout.
 */
package ui.holder;

import android.view.View;
import android.widget.FrameLayout;

import com.peltebex.app.R;

public class LoadingHolder extends MessageHolder {
    public FrameLayout loadingLayout;

    public LoadingHolder(View view) {
        super(view);
        loadingLayout = (FrameLayout)view.findViewById(R.id.loading_layout);
    }
}
