/*
 * Binds BannerData into a home-page header that holds an auto-scrolling ConvenientBanner above a
 * MagicIndicator tab strip. The banner's height comes from the first item's source size and the
 * screen width, and its margins come from the data. With more than one item the banner loops and
 * turns every 3000 ms, and each tab mirrors a page. A BannerPageListener passes page events to the
 * indicator, and a tab click moves the banner. A page click goes first to BannerManager and then,
 * for "app" banners aimed at the service page, records an analytics event.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.click.NoDoubleClickListener;
import app.core.Analytics;
import binder.ItemBinder;
import com.google.gson.reflect.TypeToken;
import com.peltebex.convenientbanner.ConvenientBanner;
import com.peltebex.convenientbanner.holder.Holder;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.bean.DataEventParams;
import com.peltebex.wedqq.manager.BannerManager;
import screen.ScreenUtils;
import library.bean.BannerData;
import library.bean.BannerItem;
import library.util.JsonUtil;
import library.view.banner.BannerHolderView;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import creator.BannerHolderCreator;
import listener.BannerClickListener;
import listener.BannerPageListener;
import utils.ImageSizeUtils;
import util.ListUtils;

import java.util.Map;

public class BannerViewBinder extends ItemBinder<BannerData, BannerViewBinder.BannerViewHolder> {
    /**
     * Holds the banner, its frame container and the tab strip, looked up once per inflated row.
     */
    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        public MagicIndicator magicIndicator;
        public ConvenientBanner banner;
        public FrameLayout bannerContainer;

        public BannerViewHolder(View itemView) {
            super(itemView);
            bannerContainer = itemView.findViewById(R.id.fl_banner);
            banner = itemView.findViewById(R.id.banner_ad);
            magicIndicator = itemView.findViewById(R.id.magic_indicator);
        }
    }

    @NonNull
    @Override
    public BannerViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_banner_aigc, parent, false);
        BannerViewHolder holder = new BannerViewHolder(view);
        return holder;
    }

    @Override
    public void bind(@NonNull BannerViewHolder bannerViewHolder, @NonNull BannerData data) {
        // Sizing and paging are skipped for an empty list, and the banner is hidden so a recycled
        // holder does not show the previous banner's pages.
        if (!ListUtils.isEmpty(data.list)) {
            bannerViewHolder.bannerContainer.setVisibility(View.VISIBLE);
            // The cast requires fl_banner's parent in item_banner_aigc to be a LinearLayout; any
            // other parent throws ClassCastException here.
            LinearLayout.LayoutParams bannerLp = (LinearLayout.LayoutParams) bannerViewHolder.bannerContainer.getLayoutParams();
            // Only the first item's src_width and src_height feed calculateHeight, together with
            // the full screen width, so every page shares that one height.
            bannerLp.height = ImageSizeUtils.calculateHeight(data.list.get(0).src_width, data.list.get(0).src_height, ScreenUtils.getScreenWidth(bannerViewHolder.itemView.getContext()));
            // Each margin is truncated to int, so 12.7 becomes 12. Zero or negative values reset
            // the margin to 0, so a holder reused from another banner does not keep its margins.
            if (data.margin_left > 0) {
                bannerLp.leftMargin = ((int) data.margin_left);
            } else {
                bannerLp.leftMargin = 0;
            }
            if (data.margin_right > 0) {
                bannerLp.rightMargin = ((int) data.margin_right);
            } else {
                bannerLp.rightMargin = 0;
            }
            if (data.margin_top > 0) {
                bannerLp.topMargin = ((int) data.margin_top);
            } else {
                bannerLp.topMargin = 0;
            }
            if (data.margin_bottom > 0) {
                bannerLp.bottomMargin = ((int) data.margin_bottom);
            } else {
                bannerLp.bottomMargin = 0;
            }
            // Each page holder inflates item_localimage and takes data.default_img_type as its
            // fallback image type.
            bannerViewHolder.banner.setPages(new BannerHolderCreator() {

                @Override
                public Holder createHolder(View itemView) {
                    return new BannerHolderView(itemView).setDefaultImgType(data.default_img_type);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.item_localimage;
                }
            }, data.list);
            // With two or more items, turning starts only when it is not already running, so a
            // rebind does not restart the 3000 ms timer. A single item stops turning, disables
            // looping and hides the page dots.
            if (ListUtils.size(data.list) > 1) {
                if (!bannerViewHolder.banner.isTurning()) {
                    bannerViewHolder.banner.startTurning(3000);
                }
                bannerViewHolder.banner.setCanLoop(true);
                bannerViewHolder.banner.setPointViewVisible(true);
            } else {
                bannerViewHolder.banner.stopTurning();
                bannerViewHolder.banner.setCanLoop(false);
                bannerViewHolder.banner.setPointViewVisible(false);
            }
            // Replaces any click listener from an earlier bind. position indexes data.list
            // directly.
            bannerViewHolder.banner.setOnItemClickListener(new BannerClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Navigation goes through BannerManager first, and the analytics event below
                    // is recorded after it.
                    BannerManager.handleBanner(data.list.get(position), bannerViewHolder.itemView.getContext());
                    BannerItem item = data.list.get(position);
                    // item.type is dereferenced here, so each banner item needs a non-null type.
                    if (item.type.equals("app")) {
                        if (TextUtils.isEmpty(item.value)) {
                            return;
                        }
                        // value is a flat JSON object of string pairs, such as
                        // {"page":"service","id":"12"}, which records service_ID 12; a value that
                        // does not parse records nothing.
                        Map<String, String> map = JsonUtil.fromJson(item.value, new
                                TypeToken<Map<String, String>>() {
                                }.getType());
                        if (map == null) {
                            return;
                        }
                        // A missing "id" key gives null, which is passed on as the service_ID
                        // value.
                        String page = map.get("page");
                        String id = map.get("id");
                        if ("service".equals(page)) {
                            Analytics.trackEvent(bannerViewHolder.itemView.getContext(), "main_banner_click", new DataEventParams().putParams("service_ID", id));
                        }
                    }
                }
            });
        } else {
            // An empty or null list stops any running turn timer before hiding the container.
            bannerViewHolder.banner.stopTurning();
            bannerViewHolder.bannerContainer.setVisibility(View.GONE);
        }
        // This branch depends only on the item count and runs after the banner branch. A
        // single-item or empty banner hides the tab strip.
        if (ListUtils.size(data.list) > 1) {
            bannerViewHolder.magicIndicator.setVisibility(View.VISIBLE);
            // A fresh navigator and adapter are built on each bind, so the tab count and titles
            // always match the current data.list.
            CommonNavigator commonNavigator = new CommonNavigator(bannerViewHolder.itemView.getContext());
            commonNavigator.setSkimOver(true);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // The null guard keeps getCount at 0 even if data.list is cleared after
                    // binding.
                    return data.list == null ? 0 : data.list.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                    commonPagerTitleView.setContentView(R.layout.item_rect_indicator);
                    final TextView tvTitle = commonPagerTitleView.findViewById(R.id.tv_tab_title);
                    final TextView tvTab = commonPagerTitleView.findViewById(R.id.tv_tab);
                    // A selected tab shows tv_tab and hides tv_title, a deselected tab does the
                    // reverse, and scroll progress during a swipe changes neither.
                    commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                        @Override
                        public void onLeave(int index, int totalCount, float percent, boolean leftToRight) {

                        }

                        @Override
                        public void onEnter(int index, int totalCount, float percent, boolean leftToRight) {

                        }

                        @Override
                        public void onSelected(int index, int totalCount) {
                            tvTitle.setVisibility(View.GONE);
                            tvTab.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onDeselected(int index, int totalCount) {
                            tvTitle.setVisibility(View.VISIBLE);
                            tvTab.setVisibility(View.GONE);
                        }
                    });
                    // A tab click scrolls the banner to that tab's page with animation. The index
                    // is the one captured when the tab view was built.
                    commonPagerTitleView.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            bannerViewHolder.banner.setCurrentItem(index, true);
                        }
                    });
                    return commonPagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setY(context.getResources().getDimension(R.dimen.dp_m_6));
                    indicator.setLineHeight(context.getResources().getDimension(R.dimen.dp_3));
                    indicator.setColors(ContextCompat.getColor(context, R.color.a323038));
                    // the configured indicator is not returned, so no line indicator is drawn
                    return null;
                }
            });
            // Forwards the banner's own page events to the tab strip. Scroll updates pass the
            // current item with zero offset, so the strip jumps from tab to tab instead of
            // following the swipe.
            bannerViewHolder.banner.setOnPageChangeListener(new BannerPageListener() {
                @Override
                public void onPageScrolled(RecyclerView recyclerView, int dx, int dy) {
                    bannerViewHolder.magicIndicator.onPageScrolled(bannerViewHolder.banner.getCurrentItem(), 0, 0);
                }

                @Override
                public void onPageScrollStateChanged(RecyclerView recyclerView, int newState) {
                    bannerViewHolder.magicIndicator.onPageScrollStateChanged(newState);
                }

                @Override
                public void onPageSelected(int position) {
                    bannerViewHolder.magicIndicator.onPageSelected(position);
                }
            });
            // The navigator is attached only after its adapter and the page listener are set up.
            bannerViewHolder.magicIndicator.setNavigator(commonNavigator);
        } else {
            bannerViewHolder.magicIndicator.setVisibility(View.GONE);
        }
    }
}
