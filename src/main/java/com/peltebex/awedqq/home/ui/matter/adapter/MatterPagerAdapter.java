/*
 * Supplies one page per list item to a ViewPager, each a new full-size ImageView loaded through
 * the injected ImageLoader. Pages are not recycled: instantiateItem adds the view to the container
 * and returns it as the page key, and destroyItem removes it again. A tap on an image is forwarded
 * to the host's onImageClick.
 */
package com.peltebex.awedqq.home.ui.matter.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltebex.awedqq.home.ui.matter.bean.MatterData;
import com.peltebex.wedqq.common.ImagePxUtil;
import com.peltebex.wedqq.ui.base.image.BaseImageActivity;

import java.util.List;

/**
 * 灵感素材大图：每页一张全屏图片，点击图片时显示或隐藏底部栏。
 */
public class MatterPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<MatterData> list;
    private final ImageLoader imageLoader;
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public MatterPagerAdapter(Context context, List<MatterData> list, ImageLoader imageLoader) {
        this.context = context;
        this.list = list;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the view itself, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        MatterData item = list.get(position);
        String url = ImagePxUtil.getScalePxImageUrl(item.image_url, item.image_url_m);
        // A null URL from ImagePxUtil leaves the page blank instead of starting a load.
        if (url != null) {
            imageLoader.displayImage(url, imageView, options);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when the host is not a BaseImageActivity.
                if (context instanceof BaseImageActivity) {
                    ((BaseImageActivity) context).onImageClick();
                }
            }
        });
        // Adds the image at match-parent size, so FIT_CENTER scales the image against the whole
        // page.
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
