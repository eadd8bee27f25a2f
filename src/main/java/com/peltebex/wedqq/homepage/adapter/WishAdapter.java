/*
 * Flattens wish-list categories into one RecyclerView list with three row kinds: category title,
 * wedding case and hotel. setData builds the rows list, in which plain strings are titles and wish
 * objects are entries. getItemViewType chooses the row kind by class, and onBindViewHolder casts
 * the row to match. setCateCount must be called before setData, because titles are added only
 * while the count is above one. Tapping an entry opens its detail screen directly, while cancel
 * taps and the has-wish result of each setData go to the optional OnWishClickListener.
 */
package com.peltebex.wedqq.homepage.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.BaseWishData;
import com.peltebex.wedqq.homepage.bean.WishCateBean;
import com.peltebex.wedqq.homepage.bean.WishHotelData;
import com.peltebex.wedqq.homepage.bean.WishWeddingData;
import com.peltebex.wedqq.homepage.cate.CateHotelDetailActivity;
import com.peltebex.wedqq.weddingdetail.WeddingDetailActivity;

import java.util.ArrayList;
import java.util.List;

import imageloader.ImageLoader;

/**
 * 心愿单：按分类（婚礼案例、婚宴场地）排列心愿，有两个分类时每个分类前显示分类标题。
 * 点击心愿进入婚礼或酒店详情，点击取消按钮回调 onCancelWish
 */
public class WishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids; TYPE_CATE is also the fallback for any row that is neither a wedding nor a
     * hotel entry.
     */
    private static final int TYPE_CATE = 0;
    private static final int TYPE_WEDDING = 1;
    private static final int TYPE_HOTEL = 2;

    public interface OnWishClickListener {
        /**
         * 取消一个心愿
         */
        void onCancelWish(BaseWishData wish);

        /**
         * 数据设置之后回调：是否还有心愿
         */
        void onWishStateChanged(boolean hasWish);
    }

    private Activity activity;
    /**
     * Read only inside setData, so a change has no effect until the next setData call.
     */
    private int cateCount;
    /**
     * 分类标题（String）和心愿（BaseWishData）依次排成的行
     */
    private List<Object> rows = new ArrayList<>();
    private OnWishClickListener onWishClickListener;

    public WishAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setOnWishClickListener(OnWishClickListener onWishClickListener) {
        this.onWishClickListener = onWishClickListener;
    }

    /**
     * 显示的分类个数，多于一个时显示分类标题
     */
    public void setCateCount(int cateCount) {
        this.cateCount = cateCount;
    }

    /**
     * Example with cateCount 2: a category of three weddings followed by an empty hotel category
     * gives title, three weddings, title, five rows in all, and hasWish is true. With cateCount 1
     * the same input gives only the three wedding rows.
     */
    public void setData(List<WishCateBean> cateList) {
        rows.clear();
        boolean hasWish = false;
        if (cateList != null) {
            for (WishCateBean cate : cateList) {
                // A title is added even for a category that has no wishes.
                if (cateCount > 1) {
                    rows.add(cate.title);
                }
                rows.addAll(cate.baseWishDataList);
                // Each category's list is read directly, so it must not be null; WishCateBean
                // starts it as an empty list.
                if (!cate.baseWishDataList.isEmpty()) {
                    hasWish = true;
                }
            }
        }
        // The adapter is refreshed before the listener hears whether any wish exists; a null
        // cateList still reports false.
        notifyDataSetChanged();
        if (onWishClickListener != null) {
            onWishClickListener.onWishStateChanged(hasWish);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Wedding is tested before hotel; every other row, including the title strings, falls to
        // TYPE_CATE.
        Object row = rows.get(position);
        if (row instanceof WishWeddingData) {
            return TYPE_WEDDING;
        } else if (row instanceof WishHotelData) {
            return TYPE_HOTEL;
        }
        return TYPE_CATE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_WEDDING:
                return new WeddingHolder(inflater.inflate(R.layout.item_wish_wedding, parent, false));
            case TYPE_HOTEL:
                return new HotelHolder(inflater.inflate(R.layout.item_wish_hotel, parent, false));
            default:
                return new CateHolder(inflater.inflate(R.layout.item_wish_cate, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        // Dispatch goes by the holder's class, which onCreateViewHolder derived from the same view
        // type, so the casts of row match.
        if (holder instanceof CateHolder) {
            ((CateHolder) holder).titleText.setText((String) row);
        } else if (holder instanceof WeddingHolder) {
            bindWedding((WeddingHolder) holder, (WishWeddingData) row);
        } else if (holder instanceof HotelHolder) {
            bindHotel((HotelHolder) holder, (WishHotelData) row);
        }
    }

    private void bindWedding(WeddingHolder holder, final WishWeddingData data) {
        ImageLoader.load(activity, data.cover, holder.coverImage);
        holder.titleText.setText(data.title);
        // is_3d 为 "1" 时显示 3D 标记
        holder.threeDImage.setVisibility("1".equals(data.is_3d) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeddingDetailActivity.startFromWish(activity, data);
            }
        });
        setCancelListener(holder.cancelImage, data);
    }

    private void bindHotel(HotelHolder holder, final WishHotelData data) {
        ImageLoader.load(activity, data.cover, holder.coverImage);
        holder.nameText.setText(data.name);
        holder.regionText.setText(data.region_name);
        // The price line is hidden when price_min is null or empty; otherwise a value of 5000
        // reads ¥5000起.
        if (!TextUtils.isEmpty(data.price_min)) {
            holder.priceText.setVisibility(View.VISIBLE);
            holder.priceText.setText("¥" + data.price_min + "起");
        } else {
            holder.priceText.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A hotel opens by its id only, unlike a wedding, which hands over its whole data
                // object.
                CateHotelDetailActivity.start(activity, data.id);
            }
        });
        setCancelListener(holder.cancelImage, data);
    }

    /**
     * Shared by both entry kinds, which works because WishWeddingData and WishHotelData are both
     * BaseWishData.
     */
    private void setCancelListener(View cancelView, final BaseWishData wish) {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onWishClickListener != null) {
                    onWishClickListener.onCancelWish(wish);
                }
            }
        });
    }

    static class CateHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        CateHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_wish_cate_title);
        }
    }

    static class WeddingHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView titleText;
        ImageView threeDImage;
        ImageView cancelImage;

        WeddingHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_wish_cover);
            titleText = (TextView) itemView.findViewById(R.id.tv_wish_title);
            threeDImage = (ImageView) itemView.findViewById(R.id.iv_wish_3d);
            cancelImage = (ImageView) itemView.findViewById(R.id.iv_wish_cancel);
        }
    }

    static class HotelHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView nameText;
        TextView regionText;
        TextView priceText;
        ImageView cancelImage;

        HotelHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_wish_cover);
            nameText = (TextView) itemView.findViewById(R.id.tv_wish_name);
            regionText = (TextView) itemView.findViewById(R.id.tv_wish_region);
            priceText = (TextView) itemView.findViewById(R.id.tv_wish_price);
            cancelImage = (ImageView) itemView.findViewById(R.id.iv_wish_cancel);
        }
    }
}
