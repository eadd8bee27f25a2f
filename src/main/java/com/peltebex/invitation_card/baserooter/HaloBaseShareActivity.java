/*
 * Base activity layer that shows bottom share dialogs and sends content through the Umeng social
 * SDK. Each dialog callback builds a UMWeb link card, a UMMin mini-program card, or plain text
 * with an optional image from title, description, icon and page strings. It sends this with a
 * ShareAction to one SHARE_MEDIA target and then dismisses the dialog. shareListener shows a
 * loading dialog when a share starts and closes it on result, error or cancel; isSharing lets
 * onResume close it as well. The lifecycle overrides forward activity results and saved state to
 * UMShareAPI and release it when the activity is destroyed.
 */
package com.peltebex.invitation_card.baserooter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;

import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.activity.edit.bean.CardShareData;
import com.peltebex.invitation_card.activity.edit.dialog.CardShareDialog;
import com.peltebex.invitation_card.baserooter.bean.ShareData;
import com.peltebex.invitation_card.baserooter.dialog.ShareDialog;
import com.peltebex.invitation_card.baserooter.permission.PermissionDeniedHandler;
import com.peltebex.wedqq.baserooter.permission.PermissionRationale;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

public abstract class HaloBaseShareActivity extends HaloBaseHttpAppActivity {
    /**
     * This becomes true once a share starts. onResume uses it to close the loading dialog when the
     * user returns from the target app. onResume resets it to false after closing the dialog.
     */
    public boolean isSharing = false;
    public String shareCode;
    public String shareTitle;
    public String shareDesc;
    public String shareImage;
    public String shareWebUrl;
    public String shareIcon;

    public String shareMiniappId;
    public String shareMiniappPath;
    public String shareMiniappTitle;
    public String shareMiniappImage;
    /**
     * Holds the ShareDialog most recently built by showCollectShareDialog or showShareDialog. Each
     * call replaces it, so onDestroy can dismiss only the latest one.
     */
    protected ShareDialog shareDialog;
    protected CardShareDialog cardShareDialog;
    /**
     * Shared by showCardShareDialog, by every target in showShareDialog, and by the Sina, SMS and
     * Qzone targets of showCollectShareDialog. Only onStart sets isSharing.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            isSharing = true;
            showLoadingDialog();
            Log.e("hahahhahah", "开始分享");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            dismissDialog();
            Log.e("hahahhahah", "分享结束");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            dismissDialog();
            // String.valueOf turns a null message into the text "null", so the log call always
            // gets a string.
            Log.e("hahahhahah", String.valueOf(throwable.getMessage()));
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            dismissDialog();
        }
    };

    public HaloBaseShareActivity() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands each result to the SDK after the normal handling, so shares started from this
        // activity can report back to their listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the SDK and closing the stored dialog here keeps both from outliving the
        // activity. Only dialogs kept in the shareDialog and cardShareDialog fields are closed.
        UMShareAPI.get(this).release();
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        if (cardShareDialog != null) {
            cardShareDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared only here, not in the listener callbacks. After onResult has closed
        // the loading dialog, the next onResume still calls dismissDialog once more.
        if(isSharing){
            dismissDialog();
            isSharing = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the SDK keep its own state across activity recreation, next to the activity's saved
        // state.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    public com.gyf.immersionbar.ImmersionBar getImmersionBar() {
        return com.gyf.immersionbar.ImmersionBar.with(this);
    }

    private String appendShareCode(String shareUrl) {
        if (shareUrl.contains("?")) {
            shareUrl = shareUrl + "&share_code=" + this.shareCode;
        } else {
            shareUrl = shareUrl + "?share_code=" + this.shareCode;
        }

        return shareUrl;
    }

    /**
     * Offers only two targets, SHARE_MEDIA.WEIXIN_CIRCLE and SHARE_MEDIA.WEIXIN. Both send a link
     * card for sharePage with the icon as thumbnail and report to shareListener.
     */
    protected void showCardShareDialog(CardShareData shareData, String sharePage) {
        final String shareTitle = shareData.title;
        final String shareDesc = shareData.desc;
        final String shareIcon = shareData.icon;

        // This dialog is also kept in the cardShareDialog field so that onDestroy can dismiss it.
        // The boolean flag is true only when sharePage is non-empty.
        CardShareDialog shareDialog = cardShareDialog = new CardShareDialog(this, R.layout.dialog_card_bottom_share, !TextUtils.isEmpty(sharePage), new CardShareDialog.ShareCallback() {
            @Override
            public void onShareWechatMoments(CardShareDialog dialog) {
                UMWeb web = new UMWeb(sharePage);
                // Appending an empty string turns a null title into the text "null" instead of
                // passing null to the card.
                web.setTitle(shareTitle + "");
                web.setThumb(new UMImage(HaloBaseShareActivity.this, shareIcon));
                web.setDescription(shareDesc + "");
                (new ShareAction(HaloBaseShareActivity.this)).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(HaloBaseShareActivity.this.shareListener).withMedia(web)
                        .share();

                dialog.dismiss();
            }

            @Override
            public void onShareWechat(CardShareDialog dialog) {
                // Unlike the moments target, this one also attaches shareDesc as text next to the
                // link card.
                UMWeb web = new UMWeb(sharePage);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, shareIcon));
                web.setTitle(shareTitle + "");
                web.setDescription(shareDesc + "");
                (new ShareAction(HaloBaseShareActivity.this)).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(HaloBaseShareActivity.this.shareListener).withText(shareDesc)
                        .withMedia(web)
                        .share();
                dialog.dismiss();
            }
        });
        // A full-width dialog at the bottom.
        shareDialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setCancelable(true).setCanceledOnTouchOutside(true).setDimEnabled(true).setGravity(Gravity.BOTTOM).setAnimationStyle(R.style.dialog_slide_in_from_bottom).show();
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * 普通分享
     */
    public void showCollectShareDialog(final String shareTitle, final String shareDesc, final String shareIcon, final String sharePage, UMShareListener umShareListener, final boolean needCode) {
        // Replaces the shareDialog field, so a dialog shown earlier is no longer reachable from
        // onDestroy.
        shareDialog = new ShareDialog(this, R.layout.dialog_collect_share, !TextUtils.isEmpty(sharePage), new ShareDialog.ShareCallback() {
            @Override
            public void onShareWechatMoments(ShareDialog dialog) {
                // This target reports to umShareListener. The loading dialog appears only if the
                // caller passed shareListener itself.
                UMWeb web = new UMWeb(sharePage);
                web.setTitle(shareTitle + "");
                web.setThumb(new UMImage(HaloBaseShareActivity.this, shareIcon));
                web.setDescription(shareDesc + "");
                (new ShareAction(HaloBaseShareActivity.this)).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener).withMedia(web)
                        .share();

                dialog.dismiss();
            }

            @Override
            public void onShareWechat(ShareDialog dialog) {
                UMWeb web = new UMWeb(sharePage);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, shareIcon));
                web.setTitle(shareTitle + "");
                web.setDescription(shareDesc + "");
                (new ShareAction(HaloBaseShareActivity.this)).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener).withText(shareDesc)
                        .withMedia(web)
                        .share();
                dialog.dismiss();

            }

            @Override
            public void onShareWechatFavorite(ShareDialog dialog) {
                UMWeb web = new UMWeb(sharePage);
                web.setTitle(shareTitle + "");
                web.setThumb(new UMImage(HaloBaseShareActivity.this, shareIcon));
                web.setDescription(shareDesc + "");
                (new ShareAction(HaloBaseShareActivity.this)).setPlatform(SHARE_MEDIA.WEIXIN_FAVORITE)
                        .setCallback(umShareListener).withMedia(web)
                        .share();

                dialog.dismiss();
            }

            @Override
            public void onShareSina(ShareDialog dialog) {
                // Sends text rather than a link card. Title, a dash, the description and the page
                // are joined with no separator; for example, title T, description D and page P
                // give "T-DP".
                ShareAction share;
                UMImage image;
                // The branch tests the shareIcon parameter, the same value it attaches. The text
                // uses the shareDesc parameter.
                if (!TextUtils.isEmpty(shareIcon)) {

                    image = new UMImage(HaloBaseShareActivity.this, shareIcon);
                    share = (new ShareAction(HaloBaseShareActivity.this))
                            .setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(HaloBaseShareActivity.this.shareListener)
                            .withText(shareTitle + "-" + shareDesc + sharePage)
                            .withMedia(image);
                } else {
                    share = (new ShareAction(HaloBaseShareActivity.this))
                            .setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(HaloBaseShareActivity.this.shareListener)
                            .withText(shareTitle + "-" + shareDesc + sharePage);
                }

                share.share();
                dialog.dismiss();
            }

            @Override
            public void onShareQQ(ShareDialog dialog) {
                // QQ is the one target here that first asks for storage permission. The dialog
                // stays open unless the permission is granted.
                shareWithPermission(HaloBaseShareActivity.this, shareTitle, shareDesc, shareIcon, sharePage, umShareListener, dialog);
            }

            @Override
            public void onShareSms(ShareDialog dialog) {
                // Unlike moments, chat and favorite in this dialog, SMS and Qzone report to the
                // activity's shareListener rather than umShareListener.
                UMWeb web = new UMWeb(sharePage);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, shareIcon));
                web.setTitle(shareTitle + "");
                // SMS and Qzone take their description from this method's shareDesc parameter.
                web.setDescription(shareDesc + "");
                (new ShareAction(HaloBaseShareActivity.this)).setPlatform(SHARE_MEDIA.SMS)
                        .setCallback(HaloBaseShareActivity.this.shareListener).withText(shareDesc)
                        .withMedia(web)
                        .share();
                dialog.dismiss();

            }

            @Override
            public void onShareQzone(ShareDialog dialog) {
                UMWeb web = new UMWeb(sharePage);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, shareIcon));
                web.setTitle(shareTitle + "");
                web.setDescription(shareDesc + "");
                (new ShareAction(HaloBaseShareActivity.this)).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(HaloBaseShareActivity.this.shareListener).withText(shareDesc)
                        .withMedia(web)
                        .share();

                dialog.dismiss();
            }
        });
        shareDialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setCancelable(true).setCanceledOnTouchOutside(true).setDimEnabled(true).setGravity(Gravity.BOTTOM).setAnimationStyle(R.style.dialog_slide_in_from_bottom).show();
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * 根据ShareData弹出分享弹窗
     */
    public ShareDialog showShareDialog(final ShareData shareData) {
        // Title, description, image and page come from the h5 fields of shareData. The
        // mini-program fields are read only by the chat target. Every target here reports to
        // shareListener, and the shown dialog is returned to the caller.
        final String shareTitle = shareData.h5_title;
        final String shareDesc = shareData.h5_desc;
        final String shareIcon = shareData.h5_img;
        final String sharePage = shareData.h5_url;
        shareDialog = new ShareDialog(this, R.layout.dialog_collect_share, !TextUtils.isEmpty(sharePage), new ShareDialog.ShareCallback() {
            @Override
            public void onShareWechatMoments(ShareDialog dialog) {
                // Unlike the card dialog's moments target, this one also attaches shareDesc as
                // text.
                UMWeb web = new UMWeb(sharePage);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, shareIcon));
                web.setTitle(shareTitle + "");
                web.setDescription(shareDesc + "");
                (new ShareAction(HaloBaseShareActivity.this)).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(HaloBaseShareActivity.this.shareListener).withText(shareDesc)
                        .withMedia(web)
                        .share();
                dialog.dismiss();
            }

            @Override
            public void onShareWechat(ShareDialog dialog) {
                // All five mini-program fields must be non-empty. If, for example, only
                // miniapp_title is empty, the web card for sharePage is sent instead.
                ShareAction share;
                //如果小程序内容存在，直接分享小程序，否则分享网页
                if (!TextUtils.isEmpty(shareData.miniapp_webpage_url) && !TextUtils.isEmpty(shareData.miniapp_user_name) && !TextUtils.isEmpty(shareData.miniapp_path) && !TextUtils.isEmpty(shareData.miniapp_hd_image_data) && !TextUtils.isEmpty(shareData.miniapp_title)) {
                    UMMin umMin = new UMMin(shareData.miniapp_webpage_url);
                    umMin.setThumb(new UMImage(HaloBaseShareActivity.this, shareData.miniapp_hd_image_data));// 小程序消息封面图片
                    umMin.setTitle(shareData.miniapp_title);    // 小程序消息title
                    umMin.setDescription(shareDesc + "");  // 小程序消息描述
                    umMin.setPath(shareData.miniapp_path);     // 小程序页面路径
                    umMin.setUserName(shareData.miniapp_user_name);    // 小程序原始id
                    // The mini-program card carries no separate text, unlike the web branch, which
                    // adds shareDesc with withText.
                    share = (new ShareAction(HaloBaseShareActivity.this)).withMedia(umMin)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(HaloBaseShareActivity.this.shareListener);
                } else {
                    UMWeb web = new UMWeb(sharePage);
                    web.setThumb(new UMImage(HaloBaseShareActivity.this, shareIcon));
                    web.setTitle(shareTitle + "");
                    web.setDescription(shareDesc + "");
                    share = (new ShareAction(HaloBaseShareActivity.this)).setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(HaloBaseShareActivity.this.shareListener).withText(shareDesc)
                            .withMedia(web);
                }
                share.share();
                dialog.dismiss();
            }

            @Override
            public void onShareWechatFavorite(ShareDialog dialog) {
                UMWeb web = new UMWeb(sharePage);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, shareIcon));
                web.setTitle(shareTitle + "");
                web.setDescription(shareDesc + "");
                (new ShareAction(HaloBaseShareActivity.this)).setPlatform(SHARE_MEDIA.WEIXIN_FAVORITE)
                        .setCallback(HaloBaseShareActivity.this.shareListener).withText(shareDesc)
                        .withMedia(web)
                        .share();
                // This dismisses the stored field rather than the callback argument. Both refer to
                // the same dialog unless another share dialog has been shown since.
                shareDialog.dismiss();
            }

            @Override
            public void onShareSina(ShareDialog dialog) {
                // Same text format as the Sina target in showCollectShareDialog, built here from
                // the h5 fields.
                ShareAction share;
                UMImage image;
                // Here the condition tests shareIcon, the same value that is attached.
                if (!TextUtils.isEmpty(shareIcon)) {

                    image = new UMImage(HaloBaseShareActivity.this, shareIcon);
                    share = (new ShareAction(HaloBaseShareActivity.this))
                            .setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(HaloBaseShareActivity.this.shareListener)
                            .withText(shareTitle + "-" + shareDesc + sharePage)
                            .withMedia(image);
                } else {
                    share = (new ShareAction(HaloBaseShareActivity.this))
                            .setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(HaloBaseShareActivity.this.shareListener)
                            .withText(shareTitle + "-" + shareDesc + sharePage);
                }

                share.share();
                dialog.dismiss();
            }

            @Override
            public void onShareQQ(ShareDialog dialog) {
                // QQ in this dialog shares directly, without the storage permission request used
                // by showCollectShareDialog.
                UMWeb web = new UMWeb(sharePage);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, shareIcon));
                web.setTitle(shareTitle + "");
                web.setDescription(shareDesc + "");
                (new ShareAction(HaloBaseShareActivity.this)).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(HaloBaseShareActivity.this.shareListener).withText(shareDesc)
                        .withMedia(web)
                        .share();
                dialog.dismiss();
            }

            @Override
            public void onShareSms(ShareDialog dialog) {
                UMWeb web = new UMWeb(sharePage);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, shareIcon));
                web.setTitle(shareTitle + "");
                web.setDescription(shareDesc + "");
                (new ShareAction(HaloBaseShareActivity.this)).setPlatform(SHARE_MEDIA.SMS)
                        .setCallback(HaloBaseShareActivity.this.shareListener).withText(shareDesc)
                        .withMedia(web)
                        .share();
                dialog.dismiss();
            }

            @Override
            public void onShareQzone(ShareDialog dialog) {
                UMWeb web = new UMWeb(sharePage);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, shareIcon));
                web.setTitle(shareTitle + "");
                web.setDescription(shareDesc + "");
                (new ShareAction(HaloBaseShareActivity.this)).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(HaloBaseShareActivity.this.shareListener).withText(shareDesc)
                        .withMedia(web)
                        .share();

                dialog.dismiss();
            }
        });
        shareDialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setCancelable(true).setCanceledOnTouchOutside(true).setDimEnabled(true).setGravity(Gravity.BOTTOM).setAnimationStyle(R.style.dialog_slide_in_from_bottom).show();
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        return shareDialog;
    }

    private void shareWithPermission(final Activity activity, final String shareTitle, final String shareDesc, final String shareIcon, final String sharePage, final UMShareListener umShareListener, final ShareDialog dialog) {
        // Asks at runtime for the STORAGE permission group and shows PermissionRationale when
        // needed. The request begins only at start(). When granted, it sends the QQ link card to
        // umShareListener and dismisses the dialog. When denied, PermissionDeniedHandler runs only
        // if AndPermission reports a permission as always denied; otherwise nothing happens and
        // the dialog stays open.
        com.yanzhenjie.permission.AndPermission.with(activity).runtime()
                .permission(com.yanzhenjie.permission.runtime.Permission.Group.STORAGE)
                .rationale(new PermissionRationale())
                .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        log.Logger.e("permission", "camera:授权拍照权限");
                        UMWeb web = new UMWeb(sharePage);
                        web.setThumb(new UMImage(activity, shareIcon));
                        web.setTitle(shareTitle + "");
                        web.setDescription(shareDesc + "");
                        (new ShareAction(activity)).setPlatform(SHARE_MEDIA.QQ)
                                .setCallback(umShareListener).withText(shareDesc)
                                .withMedia(web)
                                .share();
                        dialog.dismiss();
                    }
                })
                .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        log.Logger.e("permission", "camera:拒绝拍照权限");
                        if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                            PermissionDeniedHandler.handle(activity, permissions);
                        }
                    }
                })
                .start();
    }
}
