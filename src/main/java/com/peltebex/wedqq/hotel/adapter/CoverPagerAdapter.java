/*
 * A PagerAdapter for the top covers. instantiateItem builds a new full-size ImageView for each
 * page, with the given ScaleType, and loads item.src into it with Glide. It returns that view as
 * the page key, so isViewFromObject compares by identity and destroyItem removes the same view. A
 * null covers list gives zero pages, and a null listener makes taps do nothing.
 */
package com.peltebex.wedqq.hotel.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.peltebex.wedqq.hotel.bean.CoverItem;

import java.util.List;

/**
 * 详情页顶部封面：每页一张封面图，按传入的 ScaleType 显示，点击回调 onCoverClick。
 */
public class CoverPagerAdapter extends PagerAdapter {

    /**
     * Called with the tapped page view and the CoverItem it shows.
     */
    public interface OnCoverClickListener {
        void onCoverClick(View view, CoverItem item);
    }

    private Context context;
    private List<CoverItem> covers;
    private ImageView.ScaleType scaleType;
    private OnCoverClickListener listener;

    public CoverPagerAdapter(Context context, List<CoverItem> covers, ImageView.ScaleType scaleType, OnCoverClickListener listener) {
        this.context = context;
        this.covers = covers;
        this.scaleType = scaleType;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return covers == null ? 0 : covers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Made final so the click listener reports the cover of this page no matter which page is
        // current when it fires.
        final CoverItem item = covers.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(scaleType);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Glide.with(context).load(item.src).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCoverClick(v, item);
                }
            }
        });
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
