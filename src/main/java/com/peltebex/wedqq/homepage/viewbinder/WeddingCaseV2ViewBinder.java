/*
 * Binds a single wedding case card: the cover image, the title, and the date shown in the name
 * view. A debounced tap anywhere on the card is forwarded to the item listener. bind sets a new
 * click listener each time, capturing the current item, so a recycled holder reports the case it
 * now shows. The configuration setters return the binder so calls can be chained where it is
 * registered.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.click.NoDoubleClickListener;
import binder.ItemBinder;
import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.WeddingCaseItem;
import screen.ScreenUtils;
import library.util.ItemCallback;

/**
 * 首页案例
 */
public class WeddingCaseV2ViewBinder extends ItemBinder<WeddingCaseItem, WeddingCaseV2ViewBinder.WeddingCaseV2Holder> {

    private boolean showEdit = false;
    /**
     * Shared by the whole binder and written again each time createViewHolder runs.
     */
    private int itemWidth;   //item的宽度

    /**
     * Read when the card is tapped, not when it is bound, so it may be set after binding.
     */
    private ItemCallback<WeddingCaseItem> itemClickListener;
    private ItemCallback<WeddingCaseItem> editClickListener;
    private ItemCallback<WeddingCaseItem> favoriteClickListener;

    @Override
    public void bind(@NonNull final WeddingCaseV2Holder holder, @NonNull final WeddingCaseItem item) {
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // With no listener set, a tap does nothing.
                if (itemClickListener == null) {
                    return;
                }
                itemClickListener.onItemClick(item);
            }
        });
        // The cover is loaded through showImage at the MIDDLE type.
        holder.getCoverImage().showImage(item.cover, HLLoadingImageView.Type.MIDDLE);
        holder.getTitleView().setText(item.title);
        // The view named for a name shows the case's date here.
        holder.getNameView().setText(item.date);
    }

    @Override
    @NonNull
    public WeddingCaseV2Holder createViewHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        View root = inflater.inflate(R.layout.item_wedding_case_v2, parent, false);
        // Half the screen width after subtracting dp_45. If the screen is 1080 px and dp_45
        // resolves to 135 px, (1080 − 135) / 2 = 472.5, which the int cast truncates to 472.
        itemWidth = (int) ((ScreenUtils.getScreenWidth(parent.getContext()) - parent.getResources().getDimension(R.dimen.dp_45)) / 2);
        return new WeddingCaseV2Holder(root);
    }

    /**
     * 显示编辑按钮
     */
    public WeddingCaseV2ViewBinder setShowEdit(boolean showEdit) {
        this.showEdit = showEdit;
        return this;
    }

    /**
     * Stores the callback and returns this for chaining.
     */
    public WeddingCaseV2ViewBinder setEditClickListener(ItemCallback<WeddingCaseItem> editClickListener) {
        this.editClickListener = editClickListener;
        return this;
    }

    /**
     * Stores the callback and returns this for chaining.
     */
    public WeddingCaseV2ViewBinder setFavoriteClickListener(ItemCallback<WeddingCaseItem> favoriteClickListener) {
        this.favoriteClickListener = favoriteClickListener;
        return this;
    }

    /**
     * Stores the callback tapped cards are sent to, and returns this for chaining.
     */
    public WeddingCaseV2ViewBinder setItemClickListener(ItemCallback<WeddingCaseItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    public static class WeddingCaseV2Holder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private HLLoadingImageView coverImage;
        private TextView titleView;
        private de.hdodenhof.circleimageview.CircleImageView avatarImage;
        private TextView nameView;
        private TextView locationView;
        private ImageView editIcon;
        private ImageView favoriteIcon;
        private TextView favoriteCountView;
        private ImageView playIcon;

        /**
         * All views are looked up once from item_wedding_case_v2. findViewById returns null for
         * any id not present in that layout.
         */
        public WeddingCaseV2Holder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);
            coverImage = itemView.findViewById(R.id.iv_cover);
            titleView = itemView.findViewById(R.id.tv_title);
            avatarImage = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            locationView = itemView.findViewById(R.id.tv_location);
            editIcon = itemView.findViewById(R.id.iv_edit);
            favoriteIcon = itemView.findViewById(R.id.iv_favorite);
            favoriteCountView = itemView.findViewById(R.id.tv_favorite_count);
            playIcon = itemView.findViewById(R.id.iv_play);
        }

        /**
         * Gives bind the cover view to load the image into.
         */
        public HLLoadingImageView getCoverImage() {
            return coverImage;
        }

        public TextView getNameView() {
            return nameView;
        }

        public TextView getTitleView() {
            return titleView;
        }

    }

}
