/*
 * Shows a home-page pop-up ad: once the dialog is on screen it sizes the main image from the
 * banner's width share and source aspect ratio, loads the banner image into it, passes image taps
 * to the caller's listener and closes itself from the close icon.
 */
package com.peltebex.wedqq.homepage.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.wedqq.R;

import app.click.NoDoubleClickListener;

import screen.ScreenUtils;

import library.bean.BannerItem;

import number.NumberUtils;

import utils.ImageSizeUtils;

/**
 * 首页弹窗广告
 */
public class HomeAdDialog extends HLBaseCustomDialog {
    public ImageView closeIcon;
    public HLLoadingImageView mainImage;

    public BannerItem bannerItem;
    public NoDoubleClickListener clickListener;

    /**
     * The banner and listener are only stored here; onAfterShow applies them after bindContentView
     * has found the two views.
     */
    public HomeAdDialog(Activity activity, BannerItem bannerItem, NoDoubleClickListener clickListener) {
        super(activity);
        this.bannerItem = bannerItem;
        this.clickListener = clickListener;
    }

    @Override
    public void bindContentView(View rootView) {
        mainImage = rootView.findViewById(R.id.iv_main);
        closeIcon = rootView.findViewById(R.id.iv_close);
    }

    @Override
    public void onAfterShow() {
        if (bannerItem != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainImage.getLayoutParams();
            // The default width is 83% of the screen. A non-empty sort other than "0" replaces it
            // with that percentage: a 1080 px screen and sort "70" give 1080 * 70 / 100 = 756 px.
            // The multiplication comes before the integer division.
            int width = (int) (ScreenUtils.getScreenWidth(context) * 0.83f);
            if (!TextUtils.isEmpty(bannerItem.sort) && !"0".equals(bannerItem.sort)) {
                width = ScreenUtils.getScreenWidth(context) * NumberUtils.toInt(bannerItem.sort) / 100;
            }
            params.width = width;
            params.height = ImageSizeUtils.calculateHeight(bannerItem.src_width, bannerItem.src_height, width);
            mainImage.loadImage(bannerItem.src, HLLoadingImageView.Type.BIG);
            mainImage.setOnClickListener(clickListener);
        }
        // The close icon is wired even when bannerItem is null, so an empty dialog can still be
        // dismissed.
        closeIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_home_ad;
    }
}
