/*
 * Binds the detail view of one point-exchange goods item. It shows an image carousel built from
 * the item's images, a page counter, a title, a subtitle and three collapsible text sections:
 * exchange process, instructions and tips. Each bind rebuilds both the carousel page list and the
 * image path list from item.images, so the two lists share order and size. The carousel turns and
 * loops only when it holds more than one image. Tapping a page opens a full-screen photo viewer at
 * that image. Each section header flips its icon's selected state and shows or hides its text to
 * match.
 */
package app.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import binder.ItemBinder;
import creator.BannerHolderCreator;
import listener.BannerClickListener;
import listener.BannerPageListener;
import app.click.NoDoubleClickListener;
import util.ListUtils;
import com.peltebex.convenientbanner.ConvenientBanner;
import com.peltebex.convenientbanner.holder.Holder;
import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.detail.adapter.ImageViewPagerAdapter;
import com.peltebex.wedqq.homepage.cate.bean.ImageItem;
import com.peltebex.wedqq.usercenter.bean.MinePointGoodsDetailData;
import com.peltebex.wedqq.view.HLPhotoViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import library.bean.BannerItem;
import library.view.banner.BannerHolderView;

/**
 * 积分商品详情
 */
public class PointGoodsInfoAdapter extends ItemBinder<MinePointGoodsDetailData, PointGoodsInfoAdapter.PointGoodsInfoViewHolder> {

    public Timer timer;
    public int currentPage = 0;
    public PointGoodsDetailListener listener;


    public PointGoodsInfoAdapter() {
    }


    @Override
    public void onBindViewHolder(@NonNull PointGoodsInfoViewHolder ho, @NonNull final MinePointGoodsDetailData item) {
        // Both lists are filled in one loop, so index i of imagePaths always matches page i of
        // banner_list. item.images must not be null, or the enhanced for loop throws.
        final List<BannerItem> banner_list = new ArrayList<>();
        final List<String> imagePaths = new ArrayList<>();
        for (ImageItem i : item.images) {
            imagePaths.add(i.path);
            BannerItem bannerItem = new BannerItem();
            // Each banner entry uses the image path as both its path and its src.
            bannerItem.path = bannerItem.src = i.path;
            banner_list.add(bannerItem);
        }
        // The counter starts at page one; with no images it reads "1/0".
        ho.num.setText("1/" + banner_list.size());
        ho.banner.setPages(new BannerHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new BannerHolderView(itemView).withImageType(HLLoadingImageView.Type.BIG);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_localimage;
            }
        }, banner_list);

        // Example: with three images the carousel turns every 3000 ms, loops and shows its page
        // dots. With one image it stops turning, disables looping and hides the dots.
        if (ListUtils.getSize(banner_list) > 1) {
            // Turning starts only when it is not already running, so a rebind leaves a running
            // carousel as it is.
            if (!ho.banner.isTurning()) {
                ho.banner.startTurning(3000);
            }
            ho.banner.setCanLoop(true);
            ho.banner.setPointViewVisible(true);
        } else {
            ho.banner.stopTurning();
            ho.banner.setCanLoop(false);
            ho.banner.setPointViewVisible(false);
        }

        ho.banner.setOnItemClickListener(new BannerClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position is reduced modulo the image count before the viewer opens, so with
                // three images a position of 4 opens the image at index 1.
                HLPhotoViewActivity.start(ho.itemView.getContext(), imagePaths, position % imagePaths.size(), true);
            }
        });
        ho.banner.setOnPageChangeListener(new BannerPageListener() {
            @Override
            public void onPageScrollStateChanged(RecyclerView v, int state) {

            }

            @Override
            public void onPageScrolled(RecyclerView v, int dx, int dy) {

            }

            @Override
            public void onPageSelected(int position) {
                // Operator order gives (position % size) + 1, then string concatenation. With
                // three images, position 5 shows "3/3".
                ho.num.setText(position % banner_list.size() + 1 + "/" + banner_list.size());
            }
        });

        ho.title.setText(item.title);
        ho.desc.setText(item.subtitle);
        ho.exchangeProcessText.setText(item.process);
        ho.explainText.setText(item.instructions);
        ho.hintText.setText(item.tips);

        ho.exchangeProcessContainer.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The icon's selected state is the only record of whether the section is open, and
                // the text visibility follows it after the flip. A rebind does not reset it, so
                // each section keeps its open or closed state.
                ho.exchangeProcessIcon.setSelected(!ho.exchangeProcessIcon.isSelected());
                if (ho.exchangeProcessIcon.isSelected()) {
                    ho.exchangeProcessText.setVisibility(View.VISIBLE);
                } else {
                    ho.exchangeProcessText.setVisibility(View.GONE);
                }
            }
        });
        // Same toggle as the exchange-process section, applied to the instructions text.
        ho.explainContainer.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ho.explainIcon.setSelected(!ho.explainIcon.isSelected());
                if (ho.explainIcon.isSelected()) {
                    ho.explainText.setVisibility(View.VISIBLE);
                } else {
                    ho.explainText.setVisibility(View.GONE);
                }
            }
        });
        // Same toggle again, applied to the tips text.
        ho.hintContainer.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ho.hintIcon.setSelected(!ho.hintIcon.isSelected());
                if (ho.hintIcon.isSelected()) {
                    ho.hintText.setVisibility(View.VISIBLE);
                } else {
                    ho.hintText.setVisibility(View.GONE);
                }
            }
        });
    }

    @NonNull
    @Override
    public PointGoodsInfoViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_mine_point_goods_info, parent, false);
        return new PointGoodsInfoViewHolder(v);
    }


    public static class PointGoodsInfoViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout maxHeightContainer;
        public ViewPager viewPager;
        public ImageViewPagerAdapter pagerAdapter;
        public TextView num;
        public ImageView videoPlay; // 视频播放
        public TextView title;
        public TextView desc;
        public LinearLayout exchangeProcessContainer;
        public ImageView exchangeProcessIcon;
        public TextView exchangeProcessText;
        public LinearLayout explainContainer;
        public ImageView explainIcon;
        public TextView explainText;
        public LinearLayout hintContainer;
        public ImageView hintIcon;
        public TextView hintText;
        public ConvenientBanner banner;

        public PointGoodsInfoViewHolder(View v) {
            super(v);
            // 轮播图
            maxHeightContainer = v.findViewById(R.id.fl_max_height);
            viewPager = v.findViewById(R.id.view_pager);
            // This call runs in the constructor, so every inflated row layout must contain the
            // view_pager view, even though binding drives only the banner.
            viewPager.setOffscreenPageLimit(3); // 设置ViewPager缓存页数
            num = v.findViewById(R.id.tv_num);
            videoPlay = v.findViewById(R.id.iv_video_play);
            title = v.findViewById(R.id.tv_title);
            desc = v.findViewById(R.id.tv_desc);
            exchangeProcessContainer = v.findViewById(R.id.ll_exchange_process);
            exchangeProcessIcon = v.findViewById(R.id.iv_exchange_process);
            exchangeProcessText = v.findViewById(R.id.tv_exchange_process);
            explainContainer = v.findViewById(R.id.ll_explain);
            explainIcon = v.findViewById(R.id.iv_explain);
            explainText = v.findViewById(R.id.tv_explain);
            hintContainer = v.findViewById(R.id.ll_hint);
            hintIcon = v.findViewById(R.id.iv_hint);
            hintText = v.findViewById(R.id.tv_hint);
            banner = v.findViewById(R.id.banner_ad);
        }
    }

    public PointGoodsInfoAdapter setTimer(Timer timer) {
        this.timer = timer;
        return this;
    }

    public PointGoodsInfoAdapter setListener(PointGoodsDetailListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Callback that takes one MinePointGoodsDetailData. The adapter keeps the instance passed to
     * setListener in its listener field.
     */
    public interface PointGoodsDetailListener {
        void onDetailLoaded(MinePointGoodsDetailData item);
    }

}
