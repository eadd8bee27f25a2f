package com.peltebex.wedqq.splash;

import android.view.View;

import com.peltebex.convenientbanner.holder.Holder;
import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.splash.bean.GuideItem;

/**
 * Banner page for one guide image, with optional bottom padding under it.
 */
public class GuideHolderView extends Holder<GuideItem> {
    public HLLoadingImageView loadingImage;
    public int bottomPadding;

    public GuideHolderView(View itemView) {
        super(itemView);
        // Assigned after super() has returned, so this value is not yet set while the superclass
        // constructor runs.
        bottomPadding = 0;
    }

    @Override
    public void initView(View itemView) {
        loadingImage = (HLLoadingImageView) itemView.findViewById(R.id.iv_loading_image);
        loadingImage.setBackgroundResource(R.color.white);
        // Padding is applied here and again by setBottomPadding on an existing view.
        loadingImage.setPadding(0, 0, 0, bottomPadding);
    }

    /**
     * Stores the value, applies it to loadingImage, and returns this for chaining.
     */
    public GuideHolderView setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
        loadingImage.setPadding(0, 0, 0, bottomPadding);
        return this;
    }

    @Override
    public void bindData(GuideItem data) {
        loadingImage.loadImage(data.res_id, HLLoadingImageView.Type.BIG);
    }
}
