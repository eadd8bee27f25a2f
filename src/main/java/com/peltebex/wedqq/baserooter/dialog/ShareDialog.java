package com.peltebex.wedqq.baserooter.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.peltebex.wedqq.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 分享弹窗的基类：用给定布局作为内容，configure 设置窗口样式后显示。
 */
public class ShareDialog extends Dialog {
    public View contentView;

    public ShareDialog(Context context, int layoutId) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(layoutId, null, false);
    }

    /**
     * 分享一张图片的弹窗：布局中显示图片，点击微信或朋友圈把图片分享出去（image 为缩略图地址，可为空），
     * 分享结果回调 shareListener；context 须是 Activity。
     */
    public ShareDialog(final Context context, int layoutId, final Bitmap bitmap, final String image, final UMShareListener shareListener) {
        this(context, layoutId);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_share_image);
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
        bindShare(R.id.share_wechat, SHARE_MEDIA.WEIXIN, context, bitmap, image, shareListener);
        bindShare(R.id.share_wechat_circle, SHARE_MEDIA.WEIXIN_CIRCLE, context, bitmap, image, shareListener);
        View cancelView = contentView.findViewById(R.id.tv_cancel);
        if (cancelView != null) {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    private void bindShare(int id, final SHARE_MEDIA platform, final Context context, final Bitmap bitmap, final String image, final UMShareListener shareListener) {
        View view = contentView.findViewById(id);
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMImage umImage = new UMImage(context, bitmap);
                if (!TextUtils.isEmpty(image)) {
                    umImage.setThumb(new UMImage(context, image));  //缩略图
                }
                new ShareAction((Activity) context).setPlatform(platform)
                        .setCallback(shareListener)
                        .withMedia(umImage).share();
                dismiss();
            }
        });
    }

    /**
     * 设置窗口样式并显示
     *
     * @param noTitle          去掉标题栏
     * @param transparent      窗口背景透明
     * @param dimBehind        背景是否变暗
     * @param windowAnimations 窗口动画，0 为不设置
     * @param cancelable       返回键和点击外部是否可以取消
     * @param gravity          显示位置
     * @param fullWidth        宽度铺满屏幕
     */
    public void configure(boolean noTitle, boolean transparent, boolean dimBehind, int windowAnimations,
                          boolean cancelable, int gravity, boolean fullWidth) {
        if (noTitle) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            if (transparent) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            if (!dimBehind) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            if (windowAnimations != 0) {
                window.setWindowAnimations(windowAnimations);
            }
            window.setGravity(gravity);
            if (fullWidth) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        if (contentView.getContext() instanceof Activity && ((Activity) contentView.getContext()).isFinishing()) {
            return;
        }
        show();
    }
}
