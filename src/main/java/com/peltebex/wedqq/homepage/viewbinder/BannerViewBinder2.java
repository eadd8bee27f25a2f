/*
 * Binds a home-page banner block. It sizes and margins the carousel frame from the first image,
 * fills the carousel, and chooses auto-scroll, looping and dots from the item count. It also wires
 * taps on banners and on the brand area. With more than one banner it builds a MagicIndicator
 * navigator from BannerNavigatorAdapter and forwards the carousel's page events to it, and
 * otherwise the indicator is hidden. All values come from the BannerData passed to bind, and the
 * holder supplies the views.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.click.NoDoubleClickListener;
import app.core.Analytics;
import app.share.PrivacyVersion;

import binder.ItemBinder;

import com.google.gson.reflect.TypeToken;
import com.peltebex.convenientbanner.ConvenientBanner;
import com.peltebex.convenientbanner.holder.Holder;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.bean.DataEventParams;
import com.peltebex.wedqq.baserooter.webview.WebViewActivity;
import com.peltebex.wedqq.homepage.BrandWebViewActivity;
import com.peltebex.wedqq.manager.BannerManager;

import creator.BannerHolderCreator;
import listener.BannerClickListener;
import listener.BannerPageListener;

import java.util.Map;

import library.bean.BannerData;
import library.bean.BannerItem;
import library.util.JsonUtil;
import library.view.banner.BannerHolderView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import utils.ImageSizeUtils;
import util.ListUtils;
import screen.ScreenUtils;

public class BannerViewBinder2 extends ItemBinder<BannerData, BannerViewBinder2.BannerHolder> {
    @Override
    public void bind(@NonNull BannerHolder holder, @NonNull BannerData data) {
        // A null or empty list leaves the frame, pages and click listener from any earlier binding
        // untouched, while the brand click and indicator steps below still run.
        if (!ListUtils.isEmpty(data.list)) {
            LinearLayout.LayoutParams frame_param = (LinearLayout.LayoutParams) holder.getBannerFrame().getLayoutParams();
            // Only the first banner's source width and height, together with the screen width, set
            // the frame height, so every later banner is shown at that same height.
            frame_param.height = ImageSizeUtils.getHeight(data.list.get(0).src_width, data.list.get(0).src_height, ScreenUtils.getScreenWidth(holder.itemView.getContext()));

            // Each margin is written on every bind, with 0 for non-positive values, so a recycled
            // holder never keeps the previous item's margin. The int cast truncates, so 12.7
            // becomes 12.
            if (data.margin_left > 0) {
                frame_param.leftMargin = (int) data.margin_left;
            } else {
                frame_param.leftMargin = 0;
            }
            if (data.margin_right > 0) {
                frame_param.rightMargin = (int) data.margin_right;
            } else {
                frame_param.rightMargin = 0;
            }
            if (data.margin_top > 0) {
                frame_param.topMargin = (int) data.margin_top;
            } else {
                frame_param.topMargin = 0;
            }
            if (data.margin_bottom > 0) {
                frame_param.bottomMargin = (int) data.margin_bottom;
            } else {
                frame_param.bottomMargin = 0;
            }
            // Every page uses the item_localimage layout inside a BannerHolderView that carries
            // this data's default image type.
            holder.getBanner().setPages(new BannerHolderCreator() {
                @Override
                public Holder createHolder(View itemView) {
                    return new BannerHolderView(itemView).setDefaultImgType(data.default_img_type);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.item_localimage;
                }
            }, data.list);
            // With two or more banners, auto-scroll runs at 3000 ms. The call is skipped when the
            // carousel is already turning.
            if (ListUtils.size(data.list) > 1) {
                if (!holder.getBanner().isTurning()) {
                    holder.getBanner().startTurning(3000);
                }
            }
            if (ListUtils.size(data.list) > 1) {
                holder.getBanner().setCanLoop(true);
                holder.getBanner().setPointViewVisible(true);
            } else {
                // A single banner stops any turning left from an earlier binding, and disables
                // looping and the page dots.
                holder.getBanner().stopTurning();
                holder.getBanner().setCanLoop(false);
                holder.getBanner().setPointViewVisible(false);
            }

            holder.getBanner().setOnItemClickListener(new BannerClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Navigation is handed to BannerManager first, and the analytics check below
                    // runs afterwards on the same item.
                    BannerManager.handleBanner(data.list.get(position), holder.itemView.getContext());
                    BannerItem item = data.list.get(position);
                    // 跳转到服务页的 banner 单独统计点击
                    if (item.type.equals("app")) {
                        if (TextUtils.isEmpty(item.value)) {
                            return;
                        }
                        Map<String, String> map = JsonUtil.fromJson(item.value, new TypeToken<Map<String, String>>() {}.getType());
                        if (map == null) {
                            return;
                        }
                        String page = map.get("page");
                        String strId = map.get("id");

                        if ("service".equals(page)) {
                            Analytics.trackEvent(holder.itemView.getContext(), "main_banner_click", new DataEventParams().putParams("service_ID", strId));
                        }
                    }
                }
            });
        }

        holder.getBrandLayout().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // An empty brand URL does nothing. Otherwise is_full=true is appended with "&" if
                // the URL already has a "?" and with "?" if it does not, so "x?a=1" becomes
                // "x?a=1&is_full=true". The activity is BrandWebViewActivity once privacy has been
                // accepted, and WebViewActivity before that.
                if (!TextUtils.isEmpty(data.h5_brand_url)) {
                    if (PrivacyVersion.hasAcceptedPrivacy()) {
                        BrandWebViewActivity.start(v.getContext(), data.h5_brand_url.contains("?") ? data.h5_brand_url + "&is_full=true" : data.h5_brand_url + "?is_full=true", "");
                    } else {
                        WebViewActivity.launch(v.getContext(), data.h5_brand_url.contains("?") ? data.h5_brand_url + "&is_full=true" : data.h5_brand_url + "?is_full=true", "");
                    }
                }
            }
        });

        // The indicator exists only for more than one banner, and a new navigator and adapter are
        // built on each bind.
        if (ListUtils.size(data.list) > 1) {
            holder.getIndicator().setVisibility(View.VISIBLE);
            CommonNavigator commonNavigator = new CommonNavigator(holder.itemView.getContext());
            commonNavigator.setSkimOver(true);
            commonNavigator.setAdapter(new BannerNavigatorAdapter(this, data, holder));
            // 将 banner 的翻页事件同步给指示器
            holder.getBanner().setOnPageChangeListener(new BannerPageListener() {
                @Override
                public void onPageSelected(int i) {
                    holder.getIndicator().onPageSelected(i);
                }

                @Override
                public void onPageScrolled(RecyclerView recyclerView, int i, int i1) {
                    holder.getIndicator().onPageScrolled(holder.getBanner().getCurrentItem(), 0f, 0);
                }

                @Override
                public void onPageScrollStateChanged(RecyclerView recyclerView, int i) {
                    holder.getIndicator().onPageScrollStateChanged(i);
                }
            });
            // The navigator is set after its adapter so that it builds its tabs from the current
            // data.
            holder.getIndicator().setNavigator(commonNavigator);
        } else {
            holder.getIndicator().setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public BannerHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_banner_common_v4, parent, false);
        return new BannerHolder(rootView);
    }

    /**
     * Looks up the frame, carousel, indicator and brand area once per inflated row, and bind
     * reuses them through the getters.
     */
    public static class BannerHolder extends RecyclerView.ViewHolder {
        public ConvenientBanner banner;
        public FrameLayout bannerFrame;
        public MagicIndicator indicator;
        public LinearLayout brandLayout;

        public BannerHolder(@NonNull View itemView) {
            super(itemView);
            bannerFrame = (FrameLayout) itemView.findViewById(R.id.fl_banner);
            banner = (ConvenientBanner) itemView.findViewById(R.id.banner_ad);
            indicator = (MagicIndicator) itemView.findViewById(R.id.magic_indicator);
            brandLayout = (LinearLayout) itemView.findViewById(R.id.ll_brand);
        }

        public FrameLayout getBannerFrame() {
            return bannerFrame;
        }

        public ConvenientBanner getBanner() {
            return banner;
        }

        public MagicIndicator getIndicator() {
            return indicator;
        }

        public LinearLayout getBrandLayout() {
            return brandLayout;
        }
    }
}
