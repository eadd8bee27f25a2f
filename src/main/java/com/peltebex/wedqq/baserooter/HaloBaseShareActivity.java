/*
 * Turns a page's share content into calls on the Umeng social library, one call for each platform
 * button the user taps. The dialog builders take the H5 title, description, image and link from a
 * ShareData, or as arguments. They wrap these in a UMWeb link card, a UMMin mini-program card or a
 * plain text post, pass it to a ShareAction for one SHARE_MEDIA platform, then dismiss the dialog.
 * Shares report to a UMShareListener, often the logging shareListener field. The lifecycle
 * overrides forward saved state and activity results to UMShareAPI and release it on destroy.
 */
package com.peltebex.wedqq.baserooter;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.bean.ShareData;
import com.peltebex.wedqq.baserooter.dialog.ShareDialogItem;
import com.peltebex.wedqq.baserooter.dialog.ShareDialogV2;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import com.peltebex.wedqq.baserooter.permission.PermissionRationale;

import log.Logger;

import java.util.List;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import com.peltebex.wedqq.baserooter.dialog.ShareDialog;

import com.peltebex.app.util.ToastUtil;

import recycler.ItemClickListener;

import com.peltebex.wedqq.baserooter.dialog.ShareOptionDialog;

import com.peltebex.invitation_card.baserooter.utils.ClickThrottle;

/**
 * Abstract base that screens extend to inherit the share dialogs, the share parameter fields and
 * the Umeng lifecycle forwarding.
 */
public abstract class HaloBaseShareActivity extends HaloBaseHttpAppActivity {
    /**
     * Holds the dialog last built by showCollectShareDialog or showWechatShareDialog. onDestroy
     * dismisses it, and the WeChat-favorite buttons of those two dialogs dismiss through this
     * field rather than through their callback argument.
     */
    public ShareDialog shareDialog;
    // 分享参数
    public String shareTitle;
    public String shareSubtitle;
    public String shareDesc;
    public String shareLink;
    public String shareImageData;
    /**
     * Read by appendShareCode as the share_code query value; if it is still null when that runs,
     * the link gets the text "null".
     */
    public String shareCode;
    /**
     * Passed to ShareDialogV2 by showShareBoard when the board is built. showShareBoardWithTag
     * sets it first, and the value stays for later boards.
     */
    public String dialogTitle;
    /**
     * Stored by showShareBoardWithTag; this class does not read it back.
     */
    public String sourceTag;
    public boolean shareEnabled = false;
    public String shareWebUrl;
    /**
     * showShareDialog's Sina button only tests whether this is empty, which decides between an
     * image post and a text-only post.
     */
    public String shareImageUrl;
    /**
     * showShareDialog uses this in place of its desc argument for the SMS, QQ Zone and Sina text
     * and descriptions. A null value becomes "null" through the + "" concatenation.
     */
    public String shareSummary;
    /**
     * Set to whatever show() returns at the end of showShareBoard's builder chain. The board's
     * click listener reads this field at click time to dismiss the board.
     */
    public ShareDialogV2 shareBoardDialog;
    public String shareText;


    /**
     * Returns ImmersionBar.with(this) so subclasses can style the status bar of this activity
     * through one call.
     */
    public ImmersionBar getImmersionBar() {
        return ImmersionBar.with(this);
    }

    /**
     * Static entry that forwards to the given activity's shareWebWithPermission, so the share goes
     * through its click throttle and permission request. The context argument is used for the
     * share UI.
     */
    public static void doShare(HaloBaseShareActivity activity, Activity context, String title, String desc, String image, String url, UMShareListener shareListener, ShareOptionDialog dialog) {
        activity.shareWebWithPermission(context, title, desc, image, url, shareListener, dialog);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }



    /**
     * Shares a link card to QQ only after the permission request is granted. The dialog is
     * dismissed only on grant, so on denial it stays open and nothing is shared.
     */
    public final void shareWebWithPermission(final Activity context, final String title, final String desc, final String image, final String url, final UMShareListener shareListener, final ShareOptionDialog dialog) {
        // A second tap inside the throttle window passed as 1000 returns here, so rapid taps do
        // not start overlapping permission requests and shares.
        if (ClickThrottle.isFastClick(1000)) {
            return;
        }


        final Activity activity = context;

        // XXPermissions asks for MANAGE_EXTERNAL_STORAGE and lets PermissionRationale intercept
        // the request first. The outcome arrives later in one of the two callbacks below, not
        // before this method returns.
        XXPermissions.with(activity)
                .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                .interceptor(new PermissionRationale())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> deniedList, boolean isAllGranted) {
                        // A denial is only logged; the caller's dialog and listener are left
                        // untouched.
                        Logger.log("permission", "camera:拒绝拍照权限");
                    }

                    @Override
                    public void onGranted(List<String> grantedList, boolean isAllGranted) {
                        Logger.log("permission", "camera:授权拍照权限");
                        // The card is built inside the grant callback, so nothing is built when
                        // permission is refused. title + "" turns a null title into the text
                        // "null".
                        final UMWeb web = new UMWeb(url);
                        UMImage thumb = new UMImage(context, image);  //缩略图
                        web.setThumb(thumb);  //缩略图
                        web.setTitle(title + "");  //标题
                        web.setDescription(desc + "");//描述
                        new ShareAction(context)
                                .setPlatform(SHARE_MEDIA.QQ)
                                .setCallback(shareListener).withText(desc)
                                .withMedia(web).share();
                        // dialog must be non-null here; the caller in this class passes the tapped
                        // ShareOptionDialog.
                        dialog.dismiss();
                    }
                });


    }

    /**
     * 分享收藏
     *
     * @param data
     */
    public ShareDialog showCollectShareDialog(final ShareData data) {

        final String title = data.h5_title;
        // Only the description is defaulted to empty. A null title later prints as "null", and a
        // null image or url goes straight into UMImage and UMWeb. data itself must be non-null, or
        // the first read throws.
        final String desc = data.h5_desc == null ? "" : data.h5_desc;
        final String image = data.h5_img;
        final String url = data.h5_url;

        // Builds the dialog, stores it in shareDialog and passes desc as its text. Each button
        // callback builds its own payload from the captured title, desc, image and url, so the
        // dialog keeps no share state of its own.
        shareDialog = new ShareOptionDialog(this, desc, R.layout.dialog_share_collect,
                new ShareOptionDialog
                        .OptionListener() {
                    @Override
                    public void onSmsClick(ShareOptionDialog dialog) {
                        //短信
                        final UMWeb web = new UMWeb(url);
                        // The thumbnail is built from the image string, with this activity as the
                        // context.
                        UMImage thumb = new UMImage(HaloBaseShareActivity.this, image);  //缩略图
                        web.setThumb(thumb);  //缩略图
                        web.setTitle(title + "");  //标题
                        web.setDescription(desc + "");//描述
                        // SMS gets the same link card as the other platforms, plus desc as the
                        // text.
                        new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SMS)
                                .setCallback(shareListener).withText(desc)
                                .withMedia(web).share();
                        dialog.dismiss();

                    }

                    @Override
                    public void onWechatClick(ShareOptionDialog dialog) {

                        // A mini-program card is used only when all five miniapp fields are
                        // non-empty. A single null or empty field, such as a missing miniapp_path,
                        // falls back to the plain WeChat link card.
                        if (TextUtils.isEmpty(data.miniapp_webpage_url) || TextUtils.isEmpty(data.miniapp_user_name) || TextUtils.isEmpty(data.miniapp_path) || TextUtils.isEmpty(data.miniapp_hd_image_data) || TextUtils.isEmpty(data.miniapp_title)) {
                            // 未获取到数据
                            //微信
                            final UMWeb web = new UMWeb(url);
                            UMImage thumb = new UMImage(HaloBaseShareActivity.this, image);  //缩略图
                            web.setThumb(thumb);  //缩略图
                            web.setTitle(title + "");  //标题
                            web.setDescription(desc + "");//描述
                            new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(shareListener).withText(desc)
                                    .withMedia(web).share();
                            dialog.dismiss();
                        } else {
                            // In this dialog a mini-program share is not followed by
                            // onMiniAppShared, unlike in showShareBoard and showWechatShareDialog.
                            UMMin umMin = new UMMin(data.miniapp_webpage_url);
                            // 兼容低版本的网页链接
                            //小程序消息封面图片
                            umMin.setThumb(new UMImage(HaloBaseShareActivity.this, data.miniapp_hd_image_data));
                            //小程序消息title
                            umMin.setTitle(data.miniapp_title);
                            //小程序消息des
                            umMin.setDescription(desc + "");
                            //小程序页面路径
                            umMin.setPath(data.miniapp_path);
                            //小程序原始id,在微信平台查询
                            umMin.setUserName(data.miniapp_user_name);
                            // The mini-program card is sent without withText, so only the card's
                            // own title and description are shared.
                            new ShareAction(HaloBaseShareActivity.this).withMedia(umMin).setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(shareListener)
                                    .share();
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onQqClick(ShareOptionDialog dialog) {
                        //QQ
                        final UMWeb web = new UMWeb(url);
                        UMImage thumb = new UMImage(HaloBaseShareActivity.this, image);  //缩略图
                        web.setThumb(thumb);  //缩略图
                        web.setTitle(title + "");  //标题
                        web.setDescription(desc + "");//描述
                        new ShareAction(HaloBaseShareActivity.this)
                                .setPlatform(SHARE_MEDIA.QQ)
                                .setCallback(shareListener).withText(desc)
                                .withMedia(web).share();
                        dialog.dismiss();
                    }

                    @Override
                    public void onQzoneClick(ShareOptionDialog dialog) {
                        //QQ空间
                        UMWeb web1 = new UMWeb(url);
                        UMImage thumb1 = new UMImage(HaloBaseShareActivity.this, image);  //缩略图
                        web1.setThumb(thumb1);  //缩略图
                        web1.setTitle(title + "");  //标题
                        web1.setDescription(desc + "");//描述
                        new ShareAction(HaloBaseShareActivity.this)
                                .setPlatform(SHARE_MEDIA.QZONE)
                                .setCallback(shareListener).withText(desc)
                                .withMedia(web1).share();
                        dialog.dismiss();
                    }

                    @Override
                    public void onWechatCircleClick(ShareOptionDialog dialog) {
                        //微信朋友圈
                        UMWeb web2 = new UMWeb(url);
                        UMImage thumb2 = new UMImage(HaloBaseShareActivity.this, image);  //缩略图
                        web2.setThumb(thumb2);  //缩略图
                        web2.setTitle(title + "");  //标题
                        web2.setDescription(desc + "");//描述
                        new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback(shareListener).withText(desc)
                                .withMedia(web2).share();
                        dialog.dismiss();

                    }

                    @Override
                    public void onSinaClick(ShareOptionDialog dialog) {
                        //SINA
                        if (!TextUtils.isEmpty(image)) {
                            UMImage image1 = new UMImage(HaloBaseShareActivity.this, image);//图片的网络地址
                            new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SINA)
                                    .setCallback(shareListener).withText(title + "-" + desc + url)
                                    .withMedia(image1)
                                    .share();
                        } else {
                            new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SINA)
                                    .setCallback(shareListener).withText(title + "-" + desc + url)
                                    .share();
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onWechatFavoriteClick(ShareOptionDialog dialog) {
                        //微信收藏
                        UMWeb web4 = new UMWeb(url);
                        UMImage thumb4 = new UMImage(HaloBaseShareActivity.this, image);  //缩略图
                        web4.setThumb(thumb4);  //缩略图
                        web4.setTitle(title + "");  //标题
                        web4.setDescription(desc + "");//描述
                        new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_FAVORITE)
                                .setCallback(shareListener).withText(desc)
                                .withMedia(web4).share();
                        // Dismisses through the shareDialog field. That field holds this dialog
                        // unless a later call has replaced it.
                        shareDialog.dismiss();

                    }
                });
        // Applies the bottom slide-in style and Gravity.BOTTOM placement before the dialog is
        // handed back.
        shareDialog.configure(true, true, true, R.style.dialog_slide_in_from_bottom, true, Gravity.BOTTOM, true);
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        // Returns the same instance stored in shareDialog, which is the one onDestroy later
        // dismisses.
        return shareDialog;
    }

    /**
     * Builds a share dialog from loose arguments rather than a ShareData, passing null as the
     * dialog text. No mini-program card is built here.
     */
    public void showShareDialog(final String title, final String desc, final String image, final String url, final UMShareListener shareListener, boolean isShowMini) {
        ShareDialog optionDialog = new ShareOptionDialog(HaloBaseShareActivity.this, null,
                R.layout.dialog_share_collect,
                new ShareOptionDialog.OptionListener() {
                    @Override
                    public void onSmsClick(ShareOptionDialog dialog) {
                        //短信
                        final UMWeb web = new UMWeb(url);
                        UMImage thumb = new UMImage(HaloBaseShareActivity.this, image);  //缩略图
                        web.setThumb(thumb);  //缩略图
                        web.setTitle(title + "");  //标题
                        // This SMS branch, like the QQ Zone and Sina branches, uses the
                        // shareSummary field where the other branches use the desc argument.
                        web.setDescription(shareSummary + "");//描述
                        // The shareListener parameter shadows the field, so naming
                        // HaloBaseShareActivity.this.shareListener sends this share's events to
                        // the logging field instead of the caller's listener.
                        new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SMS)
                                .setCallback(HaloBaseShareActivity.this.shareListener).withText(shareSummary)
                                .withMedia(web).share();
                        dialog.dismiss();
                    }

                    @Override
                    public void onWechatClick(ShareOptionDialog dialog) {
                        //微信
                        final UMWeb web = new UMWeb(url);
                        UMImage thumb = new UMImage(HaloBaseShareActivity.this, image);  //缩略图
                        web.setThumb(thumb);  //缩略图
                        web.setTitle(title + "");  //标题
                        web.setDescription(desc + "");//描述
                        new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                .setCallback(shareListener).withText(desc)
                                .withMedia(web).share();
                        dialog.dismiss();
                    }

                    // QQ is the only button here that goes through doShare. It is therefore
                    // throttled, waits for the permission result, and dismisses the dialog only
                    // when permission is granted.
                    @Override
                    public void onQqClick(ShareOptionDialog dialog) {
                        //QQ
                        doShare(HaloBaseShareActivity.this, HaloBaseShareActivity.this, title,
                                desc, image, url, shareListener, dialog);
                    }

                    @Override
                    public void onQzoneClick(ShareOptionDialog dialog) {
                        //QQ空间
                        UMWeb web1 = new UMWeb(url);
                        UMImage thumb1 = new UMImage(HaloBaseShareActivity.this, image);  //缩略图
                        web1.setThumb(thumb1);  //缩略图
                        web1.setTitle(title + "");  //标题
                        web1.setDescription(shareSummary + "");//描述
                        new ShareAction(HaloBaseShareActivity.this)
                                .setPlatform(SHARE_MEDIA.QZONE)
                                .setCallback(HaloBaseShareActivity.this.shareListener).withText(shareSummary)
                                .withMedia(web1).share();
                        dialog.dismiss();
                    }

                    @Override
                    public void onWechatCircleClick(ShareOptionDialog dialog) {
                        //微信朋友圈
                        UMWeb web2 = new UMWeb(url);
                        UMImage thumb2 = new UMImage(HaloBaseShareActivity.this, image);  //缩略图
                        web2.setThumb(thumb2);  //缩略图
                        web2.setTitle(title + "");  //标题
                        web2.setDescription(desc + "");//描述
                        // Unlike the WeChat-circle buttons of the other dialogs, this one sends
                        // the card with no withText.
                        new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback(shareListener)
                                .withMedia(web2).share();
                        dialog.dismiss();
                    }

                    @Override
                    public void onSinaClick(ShareOptionDialog dialog) {
                        //SINA
                        if (!TextUtils.isEmpty(shareImageUrl)) {
                            UMImage image1 = new UMImage(HaloBaseShareActivity.this, image);//图片的网络地址
                            new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SINA)
                                    .setCallback(HaloBaseShareActivity.this.shareListener).withText(title + "-" + shareSummary + url)
                                    .withMedia(image1)
                                    .share();
                        } else {
                            new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SINA)
                                    .setCallback(HaloBaseShareActivity.this.shareListener).withText(title + "-" + shareSummary + url)
                                    .share();
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onWechatFavoriteClick(ShareOptionDialog dialog) {
                        //微信收藏
                        UMWeb web4 = new UMWeb(url);
                        UMImage thumb4 = new UMImage(HaloBaseShareActivity.this, image);  //缩略图
                        web4.setThumb(thumb4);  //缩略图
                        web4.setTitle(title + "");  //标题
                        web4.setDescription(desc + "");//描述
                        new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_FAVORITE)
                                .setCallback(shareListener)
                                .withMedia(web4).share();
                        dialog.dismiss();
                    }
                });
        // Configured like the other option dialogs, but it is held only in this local variable,
        // not in the shareDialog field that onDestroy dismisses.
        optionDialog.configure(true, true, true, R.style
                        .dialog_slide_in_from_bottom, true, Gravity.BOTTOM, true);
        optionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });


    }

    /**
     * Default callback for the shares above. It only logs start, result, error and cancel under
     * one tag and touches no UI. Field initializers run when the instance is created, so it is set
     * before any dialog method can use it.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Logger.log("hahahhahah", "开始分享");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Logger.log("hahahhahah", "分享结束");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            // String.valueOf turns a null message into the text "null" before it is logged.
            Logger.log("hahahhahah", String.valueOf(throwable.getMessage()));
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Logger.log("hahahhahah", "分享取消了");
        }
    };

    // 为链接追加分享码参数
    public final String appendShareCode(String link) {
        // Picks the separator by whether the link already has a query. "page" becomes
        // "page?share_code=abc", and "page?id=7" becomes "page?id=7&share_code=abc". A null link
        // throws here, and the code is appended without URL encoding.
        if (link.contains("?")) {
            return link + "&share_code=" + shareCode;
        } else {
            return link + "?share_code=" + shareCode;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bundle that super just filled is also handed to UMShareAPI, so the library saves its
        // state in the same bundle.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI. Platform apps that reply through onActivityResult
        // reach the share callbacks only through this forwarding.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases UMShareAPI for this activity, then dismisses the stored shareDialog so its
        // window does not outlive the activity. The null check covers screens that never built
        // one.
        UMShareAPI.get(this).release();
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }


    /**
     * Hook called after a WeChat mini-program card is sent from showShareBoard or
     * showWechatShareDialog. The default does nothing; subclasses override it to react.
     */
    public void onMiniAppShared() {
        // 微信小程序分享回调
    }


    /**
     * Builds and shows a ShareDialogV2 whose buttons are chosen by the type values and titled with
     * dialogTitle. Each click is dispatched on item.type below.
     */
    public void showShareBoard(ShareData data, int... type) {
        final String title = data.h5_title;
        final String desc = data.h5_desc == null ? "" : data.h5_desc;
        final String image = data.h5_img;
        final String url = data.h5_url;
        // The cast applies to the value returned by show() at the end of the chain, because method
        // calls bind more tightly than a cast.
        shareBoardDialog = (ShareDialogV2) new ShareDialogV2(HaloBaseShareActivity.this, new ItemClickListener<ShareDialogItem>() {
            @Override
            public void onItemClick(ShareDialogItem item, String... exts) {
                // Type 1 shares to WeChat (mini-program or link), 2 to WeChat circle, 3 to
                // DingTalk, and 5 copies to the clipboard. Any other type matches no case, so the
                // board stays open.
                switch (item.type) {
                    case 1:
                        // Same five-field test as the option dialogs. On fallback, the break after
                        // dismissing skips the mini-program code below.
                        if (TextUtils.isEmpty(data.miniapp_webpage_url) || TextUtils.isEmpty(data.miniapp_user_name) || TextUtils.isEmpty(data.miniapp_path) || TextUtils.isEmpty(data.miniapp_hd_image_data) || TextUtils.isEmpty(data.miniapp_title)) {
                            //微信
                            final UMWeb web = new UMWeb(url);
                            UMImage thumb = new UMImage(HaloBaseShareActivity.this, image);  //缩略图
                            web.setThumb(thumb);  //缩略图
                            web.setTitle(title + "");  //标题
                            web.setDescription(desc + "");//描述
                            new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(shareListener).withText(desc)
                                    .withMedia(web).share();
                            shareBoardDialog.dismiss();
                            break;
                        }

                        UMMin umMin = new UMMin(data.miniapp_webpage_url);
                        // 兼容低版本的网页链接
                        //小程序消息封面图片
                        umMin.setThumb(new UMImage(HaloBaseShareActivity.this, data.miniapp_hd_image_data));
                        //小程序消息title
                        umMin.setTitle(data.miniapp_title);
                        //小程序消息des
                        umMin.setDescription(desc + "");
                        //小程序页面路径
                        umMin.setPath(data.miniapp_path);
                        //小程序原始id,在微信平台查询
                        umMin.setUserName(data.miniapp_user_name);
                        new ShareAction(HaloBaseShareActivity.this).withMedia(umMin).setPlatform(SHARE_MEDIA.WEIXIN)
                                .setCallback(shareListener)
                                .share();
                        shareBoardDialog.dismiss();
                        // Called after dismiss, so a subclass override runs with the board already
                        // closed.
                        onMiniAppShared();
                        break;
                    case 2:
                        final UMWeb web4 = new UMWeb(url);
                        UMImage thumb4 = new UMImage(HaloBaseShareActivity.this, image);  //缩略图
                        web4.setThumb(thumb4);  //缩略图
                        web4.setTitle(title + "");  //标题
                        web4.setDescription(desc + "");//描述
                        new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback(shareListener).withText(desc)
                                .withMedia(web4).share();
                        shareBoardDialog.dismiss();
                        break;
                    case 3:
                        UMWeb web5 = new UMWeb(url);
                        UMImage thumb5 = new UMImage(HaloBaseShareActivity.this, image);  //缩略图
                        web5.setThumb(thumb5);  //缩略图
                        web5.setTitle(title + "");  //标题
                        web5.setDescription(desc + "");//描述
                        new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.DINGTALK)
                                .setCallback(shareListener).withText(desc)
                                .withMedia(web5).share();
                        shareBoardDialog.dismiss();
                        break;
                    case 5:
                        // Copies the title, two spaces and the link, or only the link when the
                        // title is empty. For example, title "Party" and link "u" give "Party  u".
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        String copyUrl = data.h5_url;
                        // 将ClipData内容放到系统剪贴板里。
                        ClipData mClipData = ClipData.newPlainText("Label", !TextUtils.isEmpty(data.h5_title) ? data.h5_title + "  " + data.h5_url : copyUrl);
                        cm.setPrimaryClip(mClipData);
                        ToastUtil.show("复制成功");
                        shareBoardDialog.dismiss();
                        break;
                }
            }
        }, dialogTitle, type).
                setWindowAnimations(R.style.dialog_slide_in_from_bottom).
                setHeight(WindowManager.LayoutParams.WRAP_CONTENT).
                setWidth(WindowManager.LayoutParams.MATCH_PARENT).
                setCancelable(true).
                setGravity(Gravity.BOTTOM). // 内容视图的对齐方式（内容试图不能正好填满对话框，所以需要告诉dialog，使用哪个方向的对齐）
                setCanceledOnTouchOutside(true).
                setCancelable(true).
                show();

    }

    /**
     * 分享到微信和朋友圈
     */
    public void showShare(ShareData data) {
        // Shorthand that shows only the WeChat and moments buttons, using whatever dialogTitle is
        // currently set.
        showShareBoard(data, ShareDialogV2.TYPE_WECHAT, ShareDialogV2.TYPE_MOMENT);
    }

    public void showShareBoardWithTag(String sourceTag, ShareData data, String title, int... type) {
        // Both fields are set before showShareBoard because it reads dialogTitle while building
        // the board. The values persist for later calls such as showShare.
        this.sourceTag = sourceTag;
        this.dialogTitle = title;
        showShareBoard(data, type);
    }

    /**
     * Built like showCollectShareDialog, but it inflates dialog_share_wechat and its WeChat button
     * calls onMiniAppShared after a mini-program share.
     */
    public ShareDialog showWechatShareDialog(final ShareData data) {

        final String title = data.h5_title;
        // A null description becomes empty here; the other three values are used as given.
        final String desc = data.h5_desc == null ? "" : data.h5_desc;
        final String image = data.h5_img;
        final String url = data.h5_url;
        shareDialog = new ShareOptionDialog(HaloBaseShareActivity.this, desc, R.layout.dialog_share_wechat,
                new ShareOptionDialog.OptionListener() {
                    @Override
                    public void onSmsClick(ShareOptionDialog dialog) {
                        //短信
                        final UMWeb web = new UMWeb(url);
                        UMImage thumb = new UMImage(HaloBaseShareActivity.this, image);  //缩略图
                        web.setThumb(thumb);  //缩略图
                        web.setTitle(title + "");  //标题
                        web.setDescription(desc + "");//描述
                        new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SMS)
                                .setCallback(shareListener).withText(desc)
                                .withMedia(web).share();
                        dialog.dismiss();

                    }

                    @Override
                    public void onWechatClick(ShareOptionDialog dialog) {

                        // The early return takes the place of an else: the link card is sent, and
                        // the mini-program code below never runs.
                        if (TextUtils.isEmpty(data.miniapp_webpage_url) || TextUtils.isEmpty(data.miniapp_user_name) || TextUtils.isEmpty(data.miniapp_path) || TextUtils.isEmpty(data.miniapp_hd_image_data) || TextUtils.isEmpty(data.miniapp_title)) {
                            //微信
                            final UMWeb web = new UMWeb(url);
                            UMImage thumb = new UMImage(HaloBaseShareActivity.this, image);  //缩略图
                            web.setThumb(thumb);  //缩略图
                            web.setTitle(title + "");  //标题
                            web.setDescription(desc + "");//描述
                            new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(shareListener).withText(desc)
                                    .withMedia(web).share();
                            dialog.dismiss();
                            return;
                        }

                        UMMin umMin = new UMMin(data.miniapp_webpage_url);
                        // 兼容低版本的网页链接
                        //小程序消息封面图片
                        umMin.setThumb(new UMImage(HaloBaseShareActivity.this, data.miniapp_hd_image_data));
                        //小程序消息title
                        umMin.setTitle(data.miniapp_title);
                        //小程序消息des
                        umMin.setDescription(desc + "");
                        //小程序页面路径
                        umMin.setPath(data.miniapp_path);
                        //小程序原始id,在微信平台查询
                        umMin.setUserName(data.miniapp_user_name);
                        new ShareAction(HaloBaseShareActivity.this).withMedia(umMin).setPlatform(SHARE_MEDIA.WEIXIN)
                                .setCallback(shareListener)
                                .share();
                        dialog.dismiss();
                        // Runs after dismiss, only on the mini-program path, and not on the
                        // link-card fallback above.
                        onMiniAppShared();
                    }

                    @Override
                    public void onQqClick(ShareOptionDialog dialog) {
                        //QQ
                        final UMWeb web = new UMWeb(url);
                        UMImage thumb = new UMImage(HaloBaseShareActivity.this, image);  //缩略图
                        web.setThumb(thumb);  //缩略图
                        web.setTitle(title + "");  //标题
                        web.setDescription(desc + "");//描述
                        new ShareAction(HaloBaseShareActivity.this)
                                .setPlatform(SHARE_MEDIA.QQ)
                                .setCallback(shareListener).withText(desc)
                                .withMedia(web).share();
                        dialog.dismiss();
                    }

                    @Override
                    public void onQzoneClick(ShareOptionDialog dialog) {
                        //QQ空间
                        UMWeb web1 = new UMWeb(url);
                        UMImage thumb1 = new UMImage(HaloBaseShareActivity.this, image);  //缩略图
                        web1.setThumb(thumb1);  //缩略图
                        web1.setTitle(title + "");  //标题
                        web1.setDescription(desc + "");//描述
                        new ShareAction(HaloBaseShareActivity.this)
                                .setPlatform(SHARE_MEDIA.QZONE)
                                .setCallback(shareListener).withText(desc)
                                .withMedia(web1).share();
                        dialog.dismiss();
                    }

                    @Override
                    public void onWechatCircleClick(ShareOptionDialog dialog) {
                        //微信朋友圈

                        UMWeb web2 = new UMWeb(url);
                        UMImage thumb2 = new UMImage(HaloBaseShareActivity.this, image);  //缩略图
                        web2.setThumb(thumb2);  //缩略图
                        web2.setTitle(title + "");  //标题
                        web2.setDescription(desc + "");//描述
                        new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback(shareListener).withText(desc)
                                .withMedia(web2).share();
                        dialog.dismiss();
                    }

                    @Override
                    public void onSinaClick(ShareOptionDialog dialog) {
                        //SINA
                        if (!TextUtils.isEmpty(image)) {
                            UMImage image1 = new UMImage(HaloBaseShareActivity.this, image);//图片的网络地址
                            new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SINA)
                                    .setCallback(shareListener).withText(title + "-" + desc + url)
                                    .withMedia(image1)
                                    .share();
                        } else {
                            new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SINA)
                                    .setCallback(shareListener).withText(title + "-" + desc + url)
                                    .share();
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onWechatFavoriteClick(ShareOptionDialog dialog) {
                        //微信收藏
                        UMWeb web4 = new UMWeb(url);
                        UMImage thumb4 = new UMImage(HaloBaseShareActivity.this, image);  //缩略图
                        web4.setThumb(thumb4);  //缩略图
                        web4.setTitle(title + "");  //标题
                        web4.setDescription(desc + "");//描述
                        new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_FAVORITE)
                                .setCallback(shareListener).withText(desc)
                                .withMedia(web4).share();
                        // Dismisses through the shareDialog field, which holds this dialog unless
                        // a later call has replaced it.
                        shareDialog.dismiss();

                    }
                });
        shareDialog.configure(true, true, true, R.style.dialog_slide_in_from_bottom, true, Gravity.BOTTOM, true);
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // Returns the instance stored in shareDialog, so onDestroy dismisses this dialog if it is
        // still the latest.
        return shareDialog;
    }

}
