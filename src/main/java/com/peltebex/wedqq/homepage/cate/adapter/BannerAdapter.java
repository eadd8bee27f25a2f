/*
 * Pages a fixed list of views through a ViewPager, mapping each position to a view by position
 * modulo the view count. Views are reused rather than created. instantiateItem detaches a view
 * from any current parent before adding it, and destroyItem removes a view only when there are
 * more than pageLimit views.
 */
package com.peltebex.wedqq.homepage.cate.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class BannerAdapter extends PagerAdapter {
    public List<View> views;
    /**
     * Set once in the constructor; later changes to views do not update it or getCount.
     */
    public int viewCount;
    public final int pageLimit=3;//只有大于limit才循环

    public BannerAdapter(List<View> views) {
        this.views = views;
        this.viewCount = this.views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        // 只有多页时才循环
        if (views.size() > pageLimit) {
            container.removeView(views.get(position % viewCount));
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup parentView = (ViewGroup) views.get(position % viewCount)
                .getParent();
        // addView throws if the child already has a parent, so the view is first removed from its
        // old parent.
        if (parentView != null) {
            parentView.removeView(views.get(position % viewCount));
        }
        container.addView(views.get(position % viewCount));
        return views.get(position % viewCount);
    }

    @Override
    public int getCount() {
        return viewCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as the key.
        return view == object;
    }
}
