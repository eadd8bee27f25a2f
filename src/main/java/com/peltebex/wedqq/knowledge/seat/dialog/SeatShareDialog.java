/*
 * Share sheet for the seating chart, built on a layout chosen by the caller. The constructor fills
 * the description view when the layout has one and the text is non-empty. It then attaches click
 * handlers to the WeChat, Moments and QR code views wherever they exist. Each click only passes
 * this dialog to the listener. Closing the dialog is left to the listener through `dismissDialog`.
 */
package com.peltebex.wedqq.knowledge.seat.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.dialog.ShareDialog;

/**
 * 座位表的分享弹窗：分享到微信、朋友圈，或查看查座二维码；顶部显示分享描述。
 * 点击后由 SeatShareDialogListener 处理，弹窗由调用方关闭（dismissDialog）。
 */
public class SeatShareDialog extends ShareDialog {

    public interface SeatShareDialogListener {
        void onWechatShare(SeatShareDialog dialog);

        void onMomentsShare(SeatShareDialog dialog);

        void onQrCodeClick(SeatShareDialog dialog);
    }

    /**
     * May be null, and each click handler checks it before calling.
     */
    private final SeatShareDialogListener listener;

    public SeatShareDialog(Context context, String desc, int layoutId, SeatShareDialogListener listener) {
        super(context, layoutId);
        this.listener = listener;
        // The layout is supplied by the caller and may lack this view. An empty `desc` keeps
        // whatever text the layout already has.
        TextView descView = (TextView) contentView.findViewById(R.id.tv_seat_share_desc);
        if (descView != null && !TextUtils.isEmpty(desc)) {
            descView.setText(desc);
        }
        // None of the click handlers closes the dialog, so a listener that wants it gone must call
        // `dismissDialog`.
        setClick(R.id.share_wechat, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SeatShareDialog.this.listener != null) {
                    SeatShareDialog.this.listener.onWechatShare(SeatShareDialog.this);
                }
            }
        });
        setClick(R.id.share_wechat_circle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SeatShareDialog.this.listener != null) {
                    SeatShareDialog.this.listener.onMomentsShare(SeatShareDialog.this);
                }
            }
        });
        setClick(R.id.iv_qrcode, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SeatShareDialog.this.listener != null) {
                    SeatShareDialog.this.listener.onQrCodeClick(SeatShareDialog.this);
                }
            }
        });
    }

    /**
     * Views missing from the chosen layout are skipped rather than causing a null dereference.
     */
    private void setClick(int id, View.OnClickListener clickListener) {
        View view = contentView.findViewById(id);
        if (view != null) {
            view.setOnClickListener(clickListener);
        }
    }

    /**
     * 设置窗口样式并显示，参数同 ShareDialog.configure
     */
    public SeatShareDialog showDialog(boolean noTitle, boolean transparent, boolean dimBehind, int windowAnimations,
                                      boolean cancelable, int gravity, boolean fullWidth) {
        // Returns this so the caller can keep the instance for a later `dismissDialog`.
        configure(noTitle, transparent, dimBehind, windowAnimations, cancelable, gravity, fullWidth);
        return this;
    }

    public void dismissDialog() {
        // The `isShowing` check makes extra calls harmless when the dialog is already closed.
        if (isShowing()) {
            dismiss();
        }
    }
}
