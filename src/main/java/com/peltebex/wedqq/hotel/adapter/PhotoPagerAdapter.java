/*
 * A PagerAdapter that shows one URL per page. instantiateItem builds a full-size ImageView with
 * the given ScaleType, adds it to the container, loads the URL with Glide and returns the view
 * itself as the page key. isViewFromObject therefore compares by identity, and destroyItem removes
 * that same view. A null URL list gives zero pages, so instantiateItem is never called.
 */
package com.peltebex.wedqq.hotel.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 大图浏览：每页一张网络图片，按传入的 ScaleType 显示
 */
public class PhotoPagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> imageUrls;
    private ImageView.ScaleType scaleType;

    public PhotoPagerAdapter(Context context, List<String> imageUrls, ImageView.ScaleType scaleType) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.scaleType = scaleType;
    }

    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(scaleType);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Loading is asynchronous; the view is returned at once and fills in when Glide delivers
        // the image.
        Glide.with(context).load(imageUrls.get(position)).into(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
