/*
 * Share panel built on HaloDialog from a given layout. The constructor links each share item id to
 * a number, and a tap calls the matching ShareCallback method with this dialog. An id missing from
 * the layout is skipped, so a layout may show only some channels. With no callback, or when
 * hasSharePage is false, any tap just dismisses. After a dispatch the dialog stays open; the
 * callback receives it and can dismiss it.
 */
package com.peltebex.invitation_card.baserooter.dialog;

import android.app.Activity;
import android.view.View;

import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.baserooter.HaloDialog;

/**
 * 底部分享弹窗：微信、朋友圈、收藏、新浪、QQ、短信、QQ空间，点击后交给 ShareCallback
 */
public class ShareDialog extends HaloDialog {

    public interface ShareCallback {
        void onShareWechatMoments(ShareDialog dialog);

        void onShareWechat(ShareDialog dialog);

        void onShareWechatFavorite(ShareDialog dialog);

        void onShareSina(ShareDialog dialog);

        void onShareQQ(ShareDialog dialog);

        void onShareSms(ShareDialog dialog);

        void onShareQzone(ShareDialog dialog);
    }

    /**
     * 有分享链接时才可分享
     */
    public boolean hasSharePage;
    private final ShareCallback callback;

    public ShareDialog(Activity activity, int layoutId, boolean hasSharePage, ShareCallback callback) {
        super(activity, layoutId);
        // A public field read at click time, so changing it later changes what taps do.
        this.hasSharePage = hasSharePage;
        this.callback = callback;
        // The numbers 0 to 6 are keys for the switch in bind: 0 is WeChat chat and 1 is Moments.
        bind(R.id.ll_share_wechat, 0);
        bind(R.id.ll_share_wechat_circle, 1);
        bind(R.id.ll_share_wechat_favorite, 2);
        bind(R.id.ll_share_sina, 3);
        bind(R.id.ll_share_qq, 4);
        bind(R.id.ll_share_sms, 5);
        bind(R.id.ll_share_qzone, 6);
        // The cancel view is optional and only dismisses the dialog.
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

    private void bind(int id, final int target) {
        View item = view.findViewById(id);
        // Items absent from the layout get no listener.
        if (item == null) {
            return;
        }
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback or a share page, any item only closes the dialog.
                if (callback == null || !hasSharePage) {
                    dismiss();
                    return;
                }
                switch (target) {
                    case 0:
                        callback.onShareWechat(ShareDialog.this);
                        break;
                    case 1:
                        callback.onShareWechatMoments(ShareDialog.this);
                        break;
                    case 2:
                        callback.onShareWechatFavorite(ShareDialog.this);
                        break;
                    case 3:
                        callback.onShareSina(ShareDialog.this);
                        break;
                    case 4:
                        callback.onShareQQ(ShareDialog.this);
                        break;
                    case 5:
                        callback.onShareSms(ShareDialog.this);
                        break;
                    // Covers 6 (Qzone), the only other value bind is given.
                    default:
                        callback.onShareQzone(ShareDialog.this);
                        break;
                }
            }
        });
    }
}
