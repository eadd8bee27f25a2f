/*
 * Presents a share-channel picker from a caller-supplied layout and forwards each channel tap to
 * an OptionListener together with this dialog. After super(context, layoutId), every view is
 * looked up in contentView, so a layout can carry any subset of the channels: rows it lacks simply
 * get no click handler. Channel taps do not dismiss the dialog here; the listener receives the
 * dialog and can do so itself, while the cancel view dismisses directly.
 */
package com.peltebex.wedqq.baserooter.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peltebex.wedqq.R;

import app.click.NoDoubleClickListener;

/**
 * 分享渠道选择弹窗：短信、微信、QQ、QQ空间、朋友圈、微博、微信收藏，以及取消。
 * 收藏分享和微信分享的布局只含各自用到的渠道，布局中没有的渠道不显示。
 */
public class ShareOptionDialog extends ShareDialog {

    public interface OptionListener {
        void onSmsClick(ShareOptionDialog dialog);

        void onWechatClick(ShareOptionDialog dialog);

        void onQqClick(ShareOptionDialog dialog);

        void onQzoneClick(ShareOptionDialog dialog);

        void onWechatCircleClick(ShareOptionDialog dialog);

        void onSinaClick(ShareOptionDialog dialog);

        void onWechatFavoriteClick(ShareOptionDialog dialog);
    }

    /**
     * Read when a tap happens rather than captured at bind time. Assigning a new listener after
     * construction redirects later taps, and null turns every channel tap into a no-op.
     */
    public OptionListener listener;

    /**
     * @param desc 显示在弹窗顶部的说明，为空时不显示
     */
    public ShareOptionDialog(Context context, String desc, int layoutId, OptionListener listener) {
        super(context, layoutId);
        this.listener = listener;

        TextView descView = contentView.findViewById(R.id.tv_desc);
        // The description view is optional in the layout. When it is present, a null or empty desc
        // hides it instead of leaving a blank line.
        if (descView != null) {
            if (TextUtils.isEmpty(desc)) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setText(desc);
            }
        }
        // The second argument is the code that bind switches on: 0 onSmsClick, 1 onWechatClick, 2
        // onQqClick, 3 onQzoneClick, 4 onWechatCircleClick, 5 onSinaClick, 6
        // onWechatFavoriteClick. This list and the switch below must stay in step.
        bind(R.id.ll_share_sms, 0);
        bind(R.id.ll_share_wechat, 1);
        bind(R.id.ll_share_qq, 2);
        bind(R.id.ll_share_qzone, 3);
        bind(R.id.ll_share_wechat_circle, 4);
        bind(R.id.ll_share_sina, 5);
        bind(R.id.ll_share_wechat_favorite, 6);
        View cancelView = contentView.findViewById(R.id.tv_cancel);
        if (cancelView != null) {
            cancelView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    dismiss();
                }
            });
        }
    }

    private void bind(int id, final int option) {
        View view = contentView.findViewById(id);
        if (view == null) {
            return;
        }
        view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener == null) {
                    return;
                }
                switch (option) {
                    case 0:
                        listener.onSmsClick(ShareOptionDialog.this);
                        break;
                    case 1:
                        listener.onWechatClick(ShareOptionDialog.this);
                        break;
                    case 2:
                        listener.onQqClick(ShareOptionDialog.this);
                        break;
                    case 3:
                        listener.onQzoneClick(ShareOptionDialog.this);
                        break;
                    case 4:
                        listener.onWechatCircleClick(ShareOptionDialog.this);
                        break;
                    case 5:
                        listener.onSinaClick(ShareOptionDialog.this);
                        break;
                    // Catches 6 and every other code. A channel bound with a new number such as 7
                    // would land in onWechatFavoriteClick until its own case is added.
                    default:
                        listener.onWechatFavoriteClick(ShareOptionDialog.this);
                        break;
                }
            }
        });
    }
}
