/*
 * Binds a BannerData to a carousel whose height comes from the first image's size, with optional
 * margins, auto-rotation, a dot indicator and a brand link. The ConvenientBanner shows the item
 * list and routes taps to BannerManager and then to analytics. With more than one page, a
 * CustomCircleNavigator is attached to the MagicIndicator: the banner's page callbacks drive the
 * dots, and dot taps move the banner. The brand row opens h5_brand_url in one of two web
 * activities, chosen by privacy consent.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.peltebex.convenientbanner.ConvenientBanner;
import com.peltebex.convenientbanner.holder.Holder;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.bean.DataEventParams;
import com.peltebex.wedqq.baserooter.webview.WebViewActivity;
import com.peltebex.wedqq.homepage.BrandWebViewActivity;
import com.peltebex.wedqq.homepage.view.CustomCircleNavigator;
import com.peltebex.wedqq.manager.BannerManager;

import app.click.NoDoubleClickListener;
import app.core.Analytics;
import app.share.PrivacyVersion;

import java.util.Map;

import library.bean.BannerData;
import library.bean.BannerItem;
import library.view.banner.BannerHolderView;

import net.lucode.hackware.magicindicator.MagicIndicator;

import binder.ItemBinder;
import creator.BannerHolderCreator;
import listener.BannerClickListener;
import listener.BannerPageListener;
import utils.ImageSizeUtils;
import util.ListUtils;
import screen.ScreenUtils;
import library.util.JsonUtil;

public class BannerBinder extends ItemBinder<BannerData, BannerBinder.BannerViewHolder> {

    @Override
    public void bindItem(@NonNull BannerViewHolder holder, @NonNull BannerData item) {
        // With an empty or missing list, the carousel keeps the size, pages and listeners from any
        // earlier bind. Only the brand link and the indicator below are still updated.
        if (!ListUtils.isEmpty(item.list)) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.flBanner.getLayoutParams();
            // ImageSizeUtils computes the height from item 0's source width and height and the
            // screen width, so every page shares that one height.
            params.height = ImageSizeUtils.calculateHeight(item.list.get(0).src_width, item.list.get(0).src_height, ScreenUtils.getScreenWidth(holder.itemView.getContext()));
            // A positive margin is truncated to int (12.7 becomes 12); anything else resets to 0,
            // so a recycled holder doesn't keep an old margin.
            if (item.margin_left > 0.0F) {
                params.leftMargin = (int) item.margin_left;
            } else {
                params.leftMargin = 0;
            }
            if (item.margin_right > 0.0F) {
                params.rightMargin = (int) item.margin_right;
            } else {
                params.rightMargin = 0;
            }
            if (item.margin_top > 0.0F) {
                params.topMargin = (int) item.margin_top;
            } else {
                params.topMargin = 0;
            }
            if (item.margin_bottom > 0.0F) {
                params.bottomMargin = (int) item.margin_bottom;
            } else {
                params.bottomMargin = 0;
            }
            // Each bind installs a new page creator that builds BannerHolderView pages from
            // item_localimage and passes each page the item's default_img_type.
            holder.bannerAd.setPages(new BannerHolderCreator() {
                @Override
                public Holder createHolder(View itemView) {
                    return new BannerHolderView(itemView).setDefaultImgType(item.default_img_type);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.item_localimage;
                }
            }, item.list);
            // Rotation every 3000 ms, looping and page dots are turned on only with two or more
            // pages. The isTurning check avoids restarting a timer that is already running on a
            // rebound holder. A single page stops any rotation left from a previous bind.
            if (ListUtils.size(item.list) > 1) {
                if (!holder.bannerAd.isTurning()) {
                    holder.bannerAd.startTurning(3000L);
                }
                holder.bannerAd.setCanLoop(true);
                holder.bannerAd.setPointViewVisible(true);
            } else {
                holder.bannerAd.stopTurning();
                holder.bannerAd.setCanLoop(false);
                holder.bannerAd.setPointViewVisible(false);
            }
            holder.bannerAd.setOnItemClickListener(new BannerClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The tapped page goes to BannerManager.handleBanner first. The analytics
                    // below run afterwards and only for pages whose type is "app".
                    BannerManager.handleBanner(item.list.get(position), holder.itemView.getContext());
                    BannerItem bannerItem = item.list.get(position);
                    // A null type throws here; a value that is not a JSON object of strings
                    // records nothing.
                    if (bannerItem.type.equals("app")) {
                        if (!TextUtils.isEmpty(bannerItem.value)) {
                            Map<String, String> params = JsonUtil.fromJson(bannerItem.value, new TypeToken<Map<String, String>>() {
                            }.getType());
                            if (params == null) {
                                return;
                            }
                            // For example, a value of {"page":"service","id":"42"} records
                            // main_banner_click with service_ID 42. Any other page, or a missing
                            // page key, records nothing.
                            String page = params.get("page");
                            String id = params.get("id");
                            if ("service".equals(page)) {
                                Analytics.trackEvent(holder.itemView.getContext(), "main_banner_click", new DataEventParams().putParams("service_ID", id));
                            }
                        }
                    }
                }
            });
        }
        // The brand link is wired even when the list is empty. is_full=true is appended with '&'
        // if the URL already has a '?', otherwise with '?'. So a/b?x=1 becomes
        // a/b?x=1&is_full=true, and a/b becomes a/b?is_full=true.
        holder.llBrand.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // With privacy accepted, BrandWebViewActivity opens the URL; otherwise the same
                // URL goes to WebViewActivity.
                if (PrivacyVersion.hasAcceptedPrivacy()) {
                    BrandWebViewActivity.start(v.getContext(), item.h5_brand_url.contains("?") ? item.h5_brand_url + "&is_full=true" : item.h5_brand_url + "?is_full=true", "");
                } else {
                    WebViewActivity.launch(v.getContext(), item.h5_brand_url.contains("?") ? item.h5_brand_url + "&is_full=true" : item.h5_brand_url + "?is_full=true", "");
                }
            }
        });
        // Each bind builds a new navigator with one dot per page and replaces the previous one.
        // Dot taps scroll the banner with animation.
        if (ListUtils.size(item.list) > 1) {
            holder.magicIndicator.setVisibility(View.VISIBLE);
            CustomCircleNavigator navigator = new CustomCircleNavigator(holder.itemView.getContext());
            navigator.setCircleCount(ListUtils.size(item.list));
            navigator.setNormalCircleColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.d0d0d4));
            navigator.setSelectedCircleColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a323038));
            navigator.setCircleSpacing((int) holder.itemView.getResources().getDimension(R.dimen.dp_8));
            navigator.setRadius((int) holder.itemView.getResources().getDimension(R.dimen.dp_3));
            navigator.setFollowTouch(true);
            navigator.setCircleClickListener(new CustomCircleNavigator.CircleClickListener() {
                @Override
                public void onCircleClick(int index) {
                    holder.bannerAd.setCurrentItem(index, true);
                }
            });
            holder.bannerAd.setOnPageChangeListener(new BannerPageListener() {
                @Override
                public void onPageScrolled(RecyclerView parent, int position, int positionOffsetPixels) {
                    // Scroll offsets are dropped: the indicator gets the banner's current item
                    // with zero offset, so the dots jump between pages rather than follow the
                    // finger.
                    holder.magicIndicator.onPageScrolled(holder.bannerAd.getCurrentItem(), 0.0F, 0);
                }

                @Override
                public void onPageScrollStateChanged(RecyclerView parent, int state) {
                    holder.magicIndicator.onPageScrollStateChanged(state);
                }

                @Override
                public void onPageSelected(int position) {
                    holder.magicIndicator.onPageSelected(position);
                }
            });
            holder.magicIndicator.setNavigator(navigator);
        } else {
            holder.magicIndicator.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public BannerViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_banner_common_v3, parent, false);
        return new BannerViewHolder(view);
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout flBanner;
        public ConvenientBanner bannerAd;
        public MagicIndicator magicIndicator;
        public LinearLayout llBrand;

        public BannerViewHolder(View itemView) {
            super(itemView);
            flBanner = itemView.findViewById(R.id.fl_banner);
            bannerAd = itemView.findViewById(R.id.banner_ad);
            magicIndicator = itemView.findViewById(R.id.magic_indicator);
            llBrand = itemView.findViewById(R.id.ll_brand);
        }
    }
}
