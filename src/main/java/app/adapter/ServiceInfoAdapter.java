/*
 * Binds the header of a service detail page from a ServiceInfoItem: an auto-turning image carousel
 * with a position counter and tap-to-open photo viewer, title and subtitle, tag chips built at
 * runtime, a hotel, price and collect section, a description and an optional extra image.
 * Configuration comes through chained setters that return the adapter. customerType in particular
 * is read on every bind to decide whether the hotel, price and collect views appear. Back and
 * collect taps go to ServiceInfoListener, hotel taps launch the hotel detail screen directly, and
 * createTagView supplies every chip added to the tag container.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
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

import creator.BannerHolderCreator;
import listener.BannerClickListener;
import listener.BannerPageListener;
import binder.ItemBinder;
import app.click.NoDoubleClickListener;
import util.ListUtils;

import com.peltebex.app.R;
import com.peltebex.convenientbanner.ConvenientBanner;
import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.wedqq.detail.adapter.ImageViewPagerAdapter;
import com.peltebex.wedqq.detail.bean.ServiceInfoItem;
import com.peltebex.wedqq.homepage.cate.CateHotelDetailActivityNewV3;
import com.peltebex.wedqq.homepage.cate.bean.ImageItem;
import com.peltebex.wedqq.manager.BannerManager;
import com.peltebex.wedqq.view.HLPhotoViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import library.bean.BannerItem;
import library.view.banner.BannerHolderView;

public class ServiceInfoAdapter extends ItemBinder<ServiceInfoItem, ServiceInfoAdapter.ServiceInfoViewHolder> {

    /**
     * Optional; both callbacks are skipped while it is null.
     */
    public ServiceInfoListener listener;

    public int pageIndex = 0;

    public ServiceInfoAdapter setListener(ServiceInfoListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Callbacks for the back and collect icons, each given the item that was bound.
     */
    public interface ServiceInfoListener {
        void onBackClick(ServiceInfoItem item);

        void onCollectClick(ServiceInfoItem item);
    }

    public Timer timer;

    public ServiceInfoAdapter setTimer(Timer timer) {
        this.timer = timer;
        return this;
    }

    @Override
    public void bind(@NonNull ServiceInfoViewHolder holder, @NonNull ServiceInfoItem item) {
        holder.backIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                if (listener != null) listener.onBackClick(item);
            }
        });

        // Banner entries and imagePaths are filled in the same order from item.picture, so a
        // banner position maps to the same index in imagePaths. item.picture must be non-null or
        // the loop throws.
        List<BannerItem> list = new ArrayList<>(); // banner
        final List<String> imagePaths = new ArrayList<>();
        for (ImageItem imageBean : item.picture) {
            imagePaths.add(imageBean.path);
            BannerItem bannerItem = new BannerItem();
            bannerItem.path = imageBean.path;
            bannerItem.src = imageBean.path;
            list.add(bannerItem);
        }

        // The counter starts on the first page and is rewritten by onPageSelected below as the
        // carousel moves.
        holder.numText.setText("1/" + list.size());
        // The creator supplies the page layout and wraps each page view in a BannerHolderView with
        // the big placeholder type.
        holder.bannerAd.setPages(new BannerHolderCreator() {
            @Override
            public com.peltebex.convenientbanner.holder.Holder createHolder(View itemView) {
                return new BannerHolderView(itemView).setDefaultImgType(HLLoadingImageView.Type.BIG);
            }

            @Override
            public int getLayoutId() {
                return com.peltebex.wedqq.R.layout.item_localimage;
            }
        }, list);

        // Only a carousel with two or more images turns and loops, every 3000 ms, with page dots
        // shown; a single image stays still with no dots. The isTurning check keeps a rebind from
        // restarting a carousel that is already turning.
        if (ListUtils.size(list) > 1) {
            if (!holder.bannerAd.isTurning()) holder.bannerAd.startTurning(3000L);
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
                // The modulo folds a looping position back into imagePaths, so with three paths a
                // reported position of 4 opens index 1.
                HLPhotoViewActivity.start(holder.itemView.getContext(), imagePaths, position % imagePaths.size(), true);
            }
        });
        holder.bannerAd.setOnPageChangeListener(new BannerPageListener() {
            @Override
            public void onPageScrolled(RecyclerView recyclerView, int dy, int dx) {

            }

            @Override
            public void onPageScrollStateChanged(RecyclerView recyclerView, int scrollState) {
            }

            @Override
            public void onPageSelected(int position) {
                // The % binds before the additions, so the number is computed first and only then
                // joined as text. With three images and position 5, 5 % 3 + 1 gives 3 and the
                // counter reads 3/3.
                holder.numText.setText(position % list.size() + 1 + "/" + list.size());
            }
        });

        holder.titleText.setText(item.name);

        holder.subtitleText.setText(item.profile);
        holder.shareLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
            }
        });

        // This local is also named listener, so from here to the end of bind it hides the field,
        // which is why the collect handler reaches the field through ServiceInfoAdapter.this.
        View.OnClickListener listener = new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The hotel row opens the hotel detail screen with the item's hotel_id, without
                // going through ServiceInfoListener.
                CateHotelDetailActivityNewV3.launch(holder.itemView.getContext(),item.hotel_id);
            }
        };
        holder.hotelLayout.setOnClickListener(listener);
        // An empty introduction hides the description; the VISIBLE branch restores it for a
        // recycled holder that had it hidden.
        if (TextUtils.isEmpty(item.introduction)) {
            holder.descText.setVisibility(View.GONE);
        } else {
            holder.descText.setVisibility(View.VISIBLE);
            holder.descText.setText(item.introduction);
        }

        holder.collectIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (ServiceInfoAdapter.this.listener != null) {
                    ServiceInfoAdapter.this.listener.onCollectClick(item);
                }
            }
        });

        // The tag row is hidden only when there is neither a tag list nor a sell tag. Otherwise
        // removeAllViews clears chips from an earlier bind, then the sell tag chip is added,
        // followed by one chip per tag.
        if (ListUtils.isEmpty(item.tag_list) && TextUtils.isEmpty(item.sell_tag_name)) {
            holder.tagLayout.setVisibility(View.GONE);
        } else {
            holder.tagLayout.setVisibility(View.VISIBLE);
            holder.tagsContainer.removeAllViews();

            //价格信息
            if (!TextUtils.isEmpty(item.sell_tag_name)) {
                // The one sell tag value compared here gets its own text and background colours
                // and hides the price tag label. Any other sell tag text gets a second colour pair
                // and shows the label. Both chips use a right margin of dp_8.
                if ("免费可选".equals(item.sell_tag_name)) {
                    holder.priceTagText.setVisibility(View.GONE);
                    View freeView = createTagView(holder.itemView.getContext(), item.sell_tag_name, "#E34F31", "#FBEFEA",
                            (int) holder.itemView.getContext().getResources().getDimension(R.dimen.dp_8));
                    holder.tagsContainer.addView(freeView);
                } else {
                    holder.priceTagText.setVisibility(View.VISIBLE);
                    View freeView = createTagView(holder.itemView.getContext(), item.sell_tag_name, "#98594C", "#FBEBE1",
                            (int) holder.itemView.getContext().getResources().getDimension(R.dimen.dp_8));
                    holder.tagsContainer.addView(freeView);
                }
            } else {
                holder.priceTagText.setVisibility(View.GONE);
            }
            //标签信息
            if (!ListUtils.isEmpty(item.tag_list)) {
                // Each tag chip shows the tag prefixed with '#', all in one shared colour pair, in
                // list order after the sell tag chip.
                for (int i = 0; i < item.tag_list.size(); i++) {
                    View freeView = createTagView(holder.itemView.getContext(), "#" + item.tag_list.get(i), "#323038", "#EFEFEF",
                            (int) holder.itemView.getContext().getResources().getDimension(R.dimen.dp_8));
                    holder.tagsContainer.addView(freeView);
                }
            }
        }

        //客户端
        if (TextUtils.equals(customerType, "type_customer") || TextUtils.equals(customerType, "type_customer_unselect")) {
            holder.collectIcon.setVisibility(View.GONE);
            holder.priceLayout.setVisibility(View.GONE);
            holder.hotelLayout.setVisibility(View.GONE);
        } else {
            //设置酒店
            if (!TextUtils.isEmpty(item.hotel_id) && !"0".equals(item.hotel_id)) {
                holder.hotelLayout.setVisibility(View.VISIBLE);
                holder.hotelNameText.setText(item.hotel_name);
                holder.hotelCover.loadImage(item.hotel_cover, HLLoadingImageView.Type.SMALL);
                holder.hotelAddressText.setText(item.hotel_cate_name);

            } else {
                holder.hotelLayout.setVisibility(View.GONE);
            }
            // The price row appears only for a min_price of 100 or more: "99.5" hides it and "100"
            // shows it. A non-empty min_price that is not a number makes parseDouble throw
            // NumberFormatException out of bind.
            if (!TextUtils.isEmpty(item.min_price) && !(Double.parseDouble(item.min_price) < 100)) {
                holder.priceLayout.setVisibility(View.VISIBLE);
                holder.priceText.setText(item.min_price);
            } else {
                holder.priceLayout.setVisibility(View.GONE);
            }
            // An is_collect of "1" picks the selected collect icon; every other value, null
            // included, picks the unselected one.
            holder.collectIcon.setVisibility(View.VISIBLE);
            if ("1".equals(item.is_collect)) {
                holder.collectIcon.setImageResource(com.peltebex.wedqq.R.drawable.hotel_detail_btn_collect_s);
            } else {
                holder.collectIcon.setImageResource(com.peltebex.wedqq.R.drawable.detail_btn_collect);
            }
        }

        // With a bannerItem, the divider and image are shown and a tap hands that item and the
        // context to BannerManager. Without one, both are hidden, which also clears them on a
        // recycled holder.
        if (item.bannerItem != null) {
            holder.bannerLine.setVisibility(View.VISIBLE);
            holder.bannerImage.setVisibility(View.VISIBLE);
            holder.bannerImage.loadImage(item.bannerItem.src, HLLoadingImageView.Type.BIG);
            holder.bannerImage.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    BannerManager.handleBanner(item.bannerItem, holder.itemView.getContext());
                }
            });
        } else {
            holder.bannerLine.setVisibility(View.GONE);
            holder.bannerImage.setVisibility(View.GONE);
        }

    }

    /**
     * Builds one chip: a centred TextView whose text size, padding and height come from dimension
     * resources in pixels, hence COMPLEX_UNIT_PX. Its width wraps the text and its right margin is
     * taken from the last argument. The LinearLayout params match the LinearLayout tag container,
     * and Color.parseColor throws IllegalArgumentException on a malformed colour string.
     */
    public final View createTagView(Context context, String str, String textColor, String back_color, int right) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor(textColor));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp_11));
        textView.setGravity(Gravity.CENTER);
        int dp_5 = (int) context.getResources().getDimension(R.dimen.dp_5);
        textView.setPadding(dp_5, 0, dp_5, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, (int) context.getResources().getDimension(R.dimen.dp_18));
        layoutParams.rightMargin = right;
        textView.setLayoutParams(layoutParams);
        textView.setText(str);
        textView.setBackgroundColor(Color.parseColor(back_color));
        return textView;
    }


    @NonNull
    @Override
    public ServiceInfoViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(com.peltebex.wedqq.R.layout.item_service_info_v2, parent, false);
        return new ServiceInfoViewHolder(view);
    }

    /**
     * Holds the views looked up once per inflated item_service_info_v2 layout, so bind reuses the
     * same references on every rebind.
     */
    public static class ServiceInfoViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout maxHeightLayout;
        public ViewPager viewPager;
        public TextView numText;
        public ImageView videoPlayIcon;
        public ImageView backIcon;
        public TextView titleText;
        public TextView subtitleText;
        public HLTextView priceText;
        public LinearLayout shareLayout;
        public LinearLayout hotelLayout;
        public TextView hotelNameText;
        public ImageView collectIcon;
        public LinearLayout tagsContainer;
        public TextView descText;
        public HLLoadingImageView bannerImage;
        public ConvenientBanner bannerAd;
        public TextView hotelAddressText;
        public HLLoadingImageView hotelCover;
        public LinearLayout priceLayout;
        public View bannerLine;
        public LinearLayout tagLayout;
        public TextView priceTagText;
        public ImageViewPagerAdapter pagerAdapter;

        public ServiceInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            maxHeightLayout = (FrameLayout) itemView.findViewById(com.peltebex.wedqq.R.id.fl_max_height);
            viewPager = (ViewPager) itemView.findViewById(com.peltebex.wedqq.R.id.view_pager);
            // Lets the pager keep up to three pages on each side of the current one alive.
            viewPager.setOffscreenPageLimit(3);
            numText = (TextView) itemView.findViewById(com.peltebex.wedqq.R.id.tv_num);
            videoPlayIcon = (ImageView) itemView.findViewById(com.peltebex.wedqq.R.id.iv_video_play);
            titleText = (TextView) itemView.findViewById(com.peltebex.wedqq.R.id.tv_title);
            subtitleText = (TextView) itemView.findViewById(com.peltebex.wedqq.R.id.tv_subtitle);
            priceText = (HLTextView) itemView.findViewById(com.peltebex.wedqq.R.id.tv_price);
            shareLayout = (LinearLayout) itemView.findViewById(com.peltebex.wedqq.R.id.ll_share);
            hotelLayout = (LinearLayout) itemView.findViewById(com.peltebex.wedqq.R.id.ll_hotel);
            hotelNameText = (TextView) itemView.findViewById(com.peltebex.wedqq.R.id.tv_hotel_name);
            collectIcon = (ImageView) itemView.findViewById(com.peltebex.wedqq.R.id.iv_collect);
            tagsContainer = (LinearLayout) itemView.findViewById(com.peltebex.wedqq.R.id.ll_tags);
            descText = (TextView) itemView.findViewById(com.peltebex.wedqq.R.id.tv_desc);
            bannerImage = (HLLoadingImageView) itemView.findViewById(com.peltebex.wedqq.R.id.iv_banner);
            backIcon = (ImageView) itemView.findViewById(com.peltebex.wedqq.R.id.iv_back);
            hotelCover = (HLLoadingImageView) itemView.findViewById(com.peltebex.wedqq.R.id.iv_hotel_cover);
            hotelAddressText = (TextView) itemView.findViewById(com.peltebex.wedqq.R.id.tv_hotel_address);
            bannerLine = itemView.findViewById(com.peltebex.wedqq.R.id.view_line_banner);
            bannerAd = (ConvenientBanner) itemView.findViewById(com.peltebex.wedqq.R.id.banner_ad);
            priceLayout = (LinearLayout) itemView.findViewById(com.peltebex.wedqq.R.id.ll_price);
            tagLayout = (LinearLayout) itemView.findViewById(com.peltebex.wedqq.R.id.ll_tag);
            priceTagText = itemView.findViewById(com.peltebex.wedqq.R.id.tv_price_tag);
        }
    }

    /**
     * Read at every bind, so a change only shows once items are bound again.
     */
    public ServiceInfoAdapter setCustomerType(String customerType) {
        this.customerType = customerType;
        return this;
    }

    /**
     * Null until setCustomerType is called; bind treats null as neither customer value.
     */
    public String customerType;
}
