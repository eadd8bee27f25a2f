/*
 * Builds the tab strip that sits under a banner carousel, with one title view for each banner
 * entry and a line indicator. Each title view swaps its two text views on selection through
 * PagerTitleChangeListener. When tapped, it moves the carousel to its own index through
 * TabClickListener, which reaches the carousel through the holder field.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.peltebex.wedqq.R;

import library.bean.BannerData;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class BannerNavigatorAdapter extends CommonNavigatorAdapter {
    public final BannerViewBinder2 binder;
    public final BannerData data;
    /**
     * Read by TabClickListener at click time to find the carousel it scrolls, so this must be the
     * holder whose banner shows the same data.
     */
    public final BannerViewBinder2.BannerHolder holder;

    public BannerNavigatorAdapter(BannerViewBinder2 binder, BannerData data, BannerViewBinder2.BannerHolder holder) {
        this.binder = binder;
        this.data = data;
        this.holder = holder;
    }

    @Override
    public int getCount() {
        // A null list gives zero, so the navigator builds no tabs instead of throwing.
        return data.list == null ? 0 : data.list.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
        // Inflates the rectangular tab layout into the title view, and the two id lookups below
        // depend on that layout.
        commonPagerTitleView.setContentView(R.layout.item_rect_indicator);
        TextView titleView = commonPagerTitleView.findViewById(R.id.tv_tab_title);
        TextView tabView = commonPagerTitleView.findViewById(R.id.tv_tab);
        // 选中时显示 tv_tab，未选中时显示 tv_tab_title
        commonPagerTitleView.setOnPagerTitleChangeListener(new PagerTitleChangeListener(this, titleView, tabView));
        // 点击切换到对应的 banner 页
        commonPagerTitleView.setOnClickListener(new TabClickListener(this, index));
        return commonPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY makes the line width come from an explicit value rather than from the tab
        // width, and the offset and height come from dimension resources.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setY(context.getResources().getDimension(R.dimen.dp_m_6));
        indicator.setLineHeight(context.getResources().getDimension(R.dimen.dp_3));
        indicator.setColors(ContextCompat.getColor(context, R.color.a323038));
        return null;
    }
}
