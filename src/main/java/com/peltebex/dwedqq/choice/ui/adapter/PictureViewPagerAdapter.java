/*
 * Supplies the pages of a ViewPager that shows choice pictures, one image per page, scaled to fit
 * inside the page. For each page, instantiateItem creates a new ImageView, picks the URL through
 * getScalePxImageUrl, starts the shared image loader and adds the view to the container.
 * destroyItem removes that same view, and isViewFromObject matches by identity because the view is
 * the page key. A tap calls onImageClick only in a BaseImageActivity, and POSITION_NONE makes
 * every page rebuild after a data change.
 */
package com.peltebex.dwedqq.choice.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.awedqq.home.ui.base.bean.BaseImage;
import com.peltebex.wedqq.common.ImagePxUtil;

import java.util.List;

/**
 * 精选图片大图：每页一张全屏图片，点击图片时显示或隐藏底部栏。
 */
public class PictureViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<BaseImage> list;
    private DisplayImageOptions options;

    public PictureViewPagerAdapter(Context context, List<BaseImage> list, DisplayImageOptions options) {
        this.context = context;
        this.list = list;
        this.options = options;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        BaseImage item = list.get(position);
        // The URL comes from getScalePxImageUrl, given image_url and image_url_m. A null result
        // leaves the page blank instead of starting a load.
        String url = ImagePxUtil.getScalePxImageUrl(item.image_url, item.image_url_m);
        if (url != null) {
            MyImageLoader.imageLoader.displayImage(url, imageView, options);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap reaches onImageClick only when the pager lives in a BaseImageActivity, and
                // in any other host it does nothing.
                if (context instanceof com.peltebex.wedqq.ui.base.image.BaseImageActivity) {
                    ((com.peltebex.wedqq.ui.base.image.BaseImageActivity) context).onImageClick();
                }
            }
        });
        // The ImageView fills the container, and the same object is returned so that
        // isViewFromObject and destroyItem can match it by identity.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // notifyDataSetChanged 时重新创建页面
        return POSITION_NONE;
    }
}
