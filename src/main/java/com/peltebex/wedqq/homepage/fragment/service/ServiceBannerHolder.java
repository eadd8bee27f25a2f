/*
 * Shows one page of the service screen's banner carousel: initView looks up the loading image view
 * once, and each bindData call loads that item's banner_logo into it at the BIG size, so one
 * holder can be reused across pages.
 */
package com.peltebex.wedqq.homepage.fragment.service;

import android.view.View;

import com.peltebex.convenientbanner.holder.Holder;
import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.AdvertisementBean;

/**
 * 服务页轮播图的一页：显示广告图
 */
public class ServiceBannerHolder extends Holder<AdvertisementBean.AdvertisementItem> {
    private HLLoadingImageView imageView;

    public ServiceBannerHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View itemView) {
        imageView = (HLLoadingImageView) itemView.findViewById(R.id.iv_loading_image);
    }

    @Override
    public void bindData(AdvertisementBean.AdvertisementItem data) {
        imageView.loadImage(data.banner_logo, HLLoadingImageView.Type.BIG);
    }
}
