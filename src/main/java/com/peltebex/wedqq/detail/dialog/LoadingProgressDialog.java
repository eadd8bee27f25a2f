/*
 * Dialog that shows a message, a numeric progress bar and a spinning loader, using the layout
 * returned by getLayoutId. bindContentView caches the three views, and onAfterShow starts the
 * spinner. The three public setters write straight to the cached views, so they work only after
 * binding has run.
 */
package com.peltebex.wedqq.detail.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.wedqq.R;
import com.victor.loading.rotate.RotateLoading;

public class LoadingProgressDialog extends HLBaseCustomDialog {
    private TextView messageView;
    private NumberProgressBar progressBar;
    private RotateLoading loadingView;

    public LoadingProgressDialog(Activity context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_loading_progress;
    }

    @Override
    public void bindContentView(View view) {
        messageView = view.findViewById(R.id.tv_text);
        progressBar = view.findViewById(R.id.npb_main);
        loadingView = view.findViewById(R.id.rotateloading);
    }

    @Override
    public void onAfterShow() {
        loadingView.start();
    }

    public void updateProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * Makes the bar visible and sets its maximum, so later updateProgress values are measured
     * against it. For example, max 200 and progress 50 fill a quarter of the bar.
     */
    public void showWithMax(int max) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax(max);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
