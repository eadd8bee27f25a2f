/*
 * Binds one wedding case card for a two-column grid. It sizes the card to half the screen width
 * minus spacing, with a height that follows the cover's aspect ratio. It loads the cover and
 * avatar, shows the title, user name and favorite state, and wires debounced taps. itemWidth is
 * computed in createViewHolder and read in bind, so it holds the width from the most recent holder
 * creation. showEdit controls both the edit icon's visibility and what a favorite tap does: in
 * edit mode the tap opens FavoriteFromListActivity for the case id, otherwise it goes to the
 * favorite listener. All listener fields and showEdit are read at tap time.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.click.NoDoubleClickListener;
import app.share.AvatarLoader;
import binder.ItemBinder;
import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.WeddingCaseItem;
import com.peltebex.wedqq.usercenter.FavoriteFromListActivity;
import de.hdodenhof.circleimageview.CircleImageView;
import screen.ScreenUtils;
import library.util.ItemCallback;

/**
 * 首页案例
 */
public class WeddingCaseViewBinder2 extends ItemBinder<WeddingCaseItem, WeddingCaseViewBinder2.WeddingCaseHolder> {

    private boolean showEdit = false;
    /**
     * Written by createViewHolder and read by bind for every card; it is shared across all
     * holders.
     */
    private int itemWidth;   //item的宽度

    /**
     * Read when the card is tapped, so it may be set after binding.
     */
    private ItemCallback<WeddingCaseItem> itemClickListener;
    private ItemCallback<WeddingCaseItem> editClickListener;
    /**
     * Used only when showEdit is false at tap time.
     */
    private ItemCallback<WeddingCaseItem> favoriteClickListener;

    @Override
    public void bind(@NonNull final WeddingCaseHolder holder, @NonNull final WeddingCaseItem item) {
        // A new listener on each bind captures this bind's item, so a recycled card reports the
        // case it now shows.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (itemClickListener == null) {
                    return;
                }
                itemClickListener.onItemClick(item);
            }
        });
        // This cast requires the card's parent in item_wedding_case to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.getCardView().getLayoutParams();
        params.width = itemWidth;
        // Integer math with the multiplication done first: itemWidth 500 and a 800×1200 cover give
        // 500 × 1200 / 800 = 750. A cover_width of 0 or less avoids the division and makes the
        // card square.
        if (item.cover_width > 0) {
            params.height = itemWidth * item.cover_height / item.cover_width;
        } else {
            params.height = itemWidth;
        }
        holder.getCoverImage().loadImage(item.cover, HLLoadingImageView.Type.MIDDLE);
        holder.getTitleView().setText(item.title);
        // The avatar is loaded into the circular image view through the shared loader.
        AvatarLoader.loadAvatar(holder.itemView.getContext(), item.avatar, holder.getAvatarImage());
        holder.getNameView().setText(item.user_name);
        // The edit icon is shown and given its listener only in edit mode, and hidden otherwise.
        if (showEdit) {
            holder.getEditIcon().setVisibility(View.VISIBLE);
            holder.getEditIcon().setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (editClickListener != null) {
                        editClickListener.onItemClick(item);
                    }
                }
            });
        } else {
            holder.getEditIcon().setVisibility(View.GONE);
        }
        // Only the string "1" counts as favorited. Any other value, including null, shows the
        // unfilled icon, and "1".equals never throws on null.
        holder.getFavoriteIcon().setImageResource("1".equals(item.is_favorite) ? R.drawable.icon_favorite_small_s : R.drawable.icon_favorite_small);
        holder.getFavoriteCountView().setText(item.favorite_count);
        // One listener is shared by the icon and the count, so tapping either area does the same
        // thing.
        NoDoubleClickListener l = new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // showEdit is read at tap time, so changing it later changes what an already bound
                // card does.
                if (showEdit) {
                    FavoriteFromListActivity.start(holder.itemView.getContext(), item.id);
                } else {
                    if (favoriteClickListener == null) {
                        return;
                    }
                    favoriteClickListener.onItemClick(item);
                }
            }
        };
        holder.getFavoriteIcon().setOnClickListener(l);
        holder.getFavoriteCountView().setOnClickListener(l);
    }

    @Override
    @NonNull
    public WeddingCaseHolder createViewHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        View root = inflater.inflate(R.layout.item_wedding_case, parent, false);
        // Half the screen width after subtracting dp_50. For a 1080 px screen where dp_50 resolves
        // to 150 px, (1080 − 150) / 2 = 465.
        itemWidth = (int) ((ScreenUtils.getScreenWidth(parent.getContext()) - parent.getResources().getDimension(R.dimen.dp_50)) / 2);
        return new WeddingCaseHolder(root);
    }

    /**
     * 显示编辑按钮
     */
    public WeddingCaseViewBinder2 setShowEdit(boolean showEdit) {
        this.showEdit = showEdit;
        return this;
    }

    /**
     * Stores the callback for edit-icon taps, which bind wires up only while showEdit is true, and
     * returns this for chaining.
     */
    public WeddingCaseViewBinder2 setEditClickListener(ItemCallback<WeddingCaseItem> editClickListener) {
        this.editClickListener = editClickListener;
        return this;
    }

    /**
     * Stores the callback used for favorite taps outside edit mode, and returns this for chaining.
     */
    public WeddingCaseViewBinder2 setFavoriteClickListener(ItemCallback<WeddingCaseItem> favoriteClickListener) {
        this.favoriteClickListener = favoriteClickListener;
        return this;
    }

    /**
     * Stores the callback for taps on the whole card, and returns this for chaining.
     */
    public WeddingCaseViewBinder2 setItemClickListener(ItemCallback<WeddingCaseItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    public static class WeddingCaseHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private HLLoadingImageView coverImage;
        private TextView titleView;
        private de.hdodenhof.circleimageview.CircleImageView avatarImage;
        private TextView nameView;
        private TextView locationView;
        private ImageView editIcon;
        private ImageView favoriteIcon;
        private TextView favoriteCountView;

        /**
         * All views are looked up once from item_wedding_case. bind then reuses them through the
         * getters on every bind.
         */
        public WeddingCaseHolder(View itemView) {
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
        }

        public ImageView getEditIcon() {
            return editIcon;
        }

        public ImageView getFavoriteIcon() {
            return favoriteIcon;
        }

        public CircleImageView getAvatarImage() {
            return avatarImage;
        }

        public HLLoadingImageView getCoverImage() {
            return coverImage;
        }

        public TextView getFavoriteCountView() {
            return favoriteCountView;
        }

        public TextView getNameView() {
            return nameView;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public CardView getCardView() {
            return cardView;
        }
    }

}
