/*
 * A PagerAdapter that shows one URL per page. instantiateItem creates a full-size ImageView, adds
 * it to the container, loads the URL with Glide and returns the view as the page key.
 * isViewFromObject compares by identity, and destroyItem removes that view. A null list gives zero
 * pages.
 */
package com.peltebex.wedqq.hoteldetail.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 大图浏览：每页一张图片
 */
public class HotelPhotoAdapter extends PagerAdapter {
    private final Activity activity;
    private final List<String> imageUrls;

    public HotelPhotoAdapter(Activity activity, List<String> imageUrls) {
        this.activity = activity;
        this.imageUrls = imageUrls;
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
        ImageView imageView = new ImageView(activity);
        // FIT_CENTER keeps the whole image visible within the page at its own aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Glide.with(activity).load(imageUrls.get(position)).into(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
