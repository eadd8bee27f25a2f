/*
 * Bottom share sheet built on the base HaloDialog from a caller-supplied layout. It wires two
 * share buttons and a cancel button, each found by id in the dialog's view. Each share click
 * checks hasSharePage and the callback at click time and, if both allow it, passes the dialog
 * itself to the callback; otherwise the click just closes the dialog.
 */
package com.peltebex.invitation_card.activity.edit.dialog;

import android.app.Activity;
import android.view.View;

import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.baserooter.HaloDialog;

/**
 * 请柬的底部分享弹窗：微信好友、朋友圈
 */
public class CardShareDialog extends HaloDialog {

    public interface ShareCallback {
        void onShareWechatMoments(CardShareDialog dialog);

        void onShareWechat(CardShareDialog dialog);
    }

    /**
     * 有分享链接时才可分享
     */
    public boolean hasSharePage;
    private final ShareCallback callback;

    public CardShareDialog(Activity activity, int layoutId, boolean hasSharePage, ShareCallback callback) {
        super(activity, layoutId);
        this.hasSharePage = hasSharePage;
        this.callback = callback;
        View wechat = view.findViewById(R.id.ll_share_wechat);
        // Each view is optional; a layout without one of these ids simply gets no listener for it.
        if (wechat != null) {
            wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null && CardShareDialog.this.hasSharePage) {
                        callback.onShareWechat(CardShareDialog.this);
                    } else {
                        dismiss();
                    }
                }
            });
        }
        View moments = view.findViewById(R.id.ll_share_wechat_circle);
        if (moments != null) {
            moments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null && CardShareDialog.this.hasSharePage) {
                        callback.onShareWechatMoments(CardShareDialog.this);
                    } else {
                        dismiss();
                    }
                }
            });
        }
        View cancel = view.findViewById(R.id.tv_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
