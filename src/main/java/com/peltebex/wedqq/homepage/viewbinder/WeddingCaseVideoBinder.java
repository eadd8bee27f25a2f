/*
 * Binds one video case card with the cover at MIDDLE size, the title, the subtitle in the name
 * view and the duration text, and reports a tap anywhere on the card through clickListener. The
 * binder is set up with chained setters that each return this, and clickListener is read when the
 * tap happens, so a null listener ignores taps. createViewHolder also stores itemWidth on the
 * binder, computed as half of the screen width minus dp_45.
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

import de.hdodenhof.circleimageview.CircleImageView;

import screen.ScreenUtils;

import library.util.ItemCallback;

public class WeddingCaseVideoBinder extends ItemBinder<WeddingCaseItem, WeddingCaseVideoBinder.WeddingCaseHolder> {
    /**
     * Set through setCompact, and kept on the binder rather than on a holder.
     */
    public boolean compact = false;    //紧凑布局
    public ItemCallback<WeddingCaseItem> clickListener;
    public ItemCallback<WeddingCaseItem> avatarClickListener;
    public ItemCallback<WeddingCaseItem> editClickListener;

    @Override
    public void bind(@NonNull WeddingCaseHolder holder, @NonNull WeddingCaseItem item) {
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The listener is read at tap time, so it can be set after binding, and null makes
                // taps do nothing.
                if (clickListener == null) return;
                clickListener.call(item);
            }
        });

        // Each text and the cover are rewritten on every bind, so a recycled card never shows the
        // previous item.
        holder.getCover().loadImage(item.video_cover, HLLoadingImageView.Type.MIDDLE);
        holder.getTitle().setText(item.title);
        // The subtitle goes into the view named tv_name.
        holder.getNameView().setText(item.subtitle);
        holder.getDuration().setText(item.video_duration);
    }

    @NonNull
    @Override
    public WeddingCaseHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_wedding_ai_video, parent, false);

        // Recomputed for each created holder, and the float result is truncated. For example, a
        // 1080 px screen with dp_45 at 135 px gives (1080 - 135) / 2 = 472.5, which is stored as
        // 472.
        itemWidth = ((int) ((ScreenUtils.getScreenWidth(parent.getContext()) -
                parent.getResources().getDimension(R.dimen.dp_45)) / 2));
        return new WeddingCaseHolder(rootView);
    }

    public static class WeddingCaseHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public HLLoadingImageView cover;
        public TextView title;
        public CircleImageView avatar;
        public TextView nameView;
        public TextView location;
        public ImageView editIcon;
        public ImageView favoriteIcon;
        public TextView favoriteCount;
        public ImageView playIcon;
        public TextView duration;

        /**
         * Looks up every card view once per inflated row, including the avatar, location, edit,
         * favorite and play views.
         */
        public WeddingCaseHolder(@NonNull View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            cover = (HLLoadingImageView) itemView.findViewById(R.id.iv_cover);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            avatar = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            location = (TextView) itemView.findViewById(R.id.tv_location);
            editIcon = (ImageView) itemView.findViewById(R.id.iv_edit);
            favoriteIcon = (ImageView) itemView.findViewById(R.id.iv_favorite);
            favoriteCount = (TextView) itemView.findViewById(R.id.tv_favorite_count);
            playIcon = (ImageView) itemView.findViewById(R.id.iv_play);
            duration = (TextView) itemView.findViewById(R.id.tv_duration);
        }

        public HLLoadingImageView getCover() {
            return cover;
        }

        public TextView getTitle() {
            return title;
        }

        public TextView getNameView() {
            return nameView;
        }

        public TextView getDuration() {
            return duration;
        }
    }

    /**
     * Written by createViewHolder, so it holds 0 until the first holder is created and afterwards
     * the value from the latest one.
     */
    public int itemWidth;

    /**
     * Returns this so setters can be chained, as WeddingAiVideoBinder does when registering this
     * binder.
     */
    public WeddingCaseVideoBinder setClickListener(ItemCallback<WeddingCaseItem> clickListener) {
        this.clickListener = clickListener;
        return this;
    }


    /**
     * Returns this, and only stores the flag on the binder.
     */
    public WeddingCaseVideoBinder setCompact(boolean compact) {
        this.compact = compact;
        return this;
    }

    /**
     * Returns this, and only stores the avatar callback on the binder.
     */
    public WeddingCaseVideoBinder setAvatarClickListener(ItemCallback<WeddingCaseItem> avatarClickListener) {
        this.avatarClickListener = avatarClickListener;
        return this;
    }

    /**
     * Returns this, and stores the edit callback that WeddingAiVideoBinder passes in.
     */
    public WeddingCaseVideoBinder setEditClickListener(ItemCallback<WeddingCaseItem> editClickListener) {
        this.editClickListener = editClickListener;
        return this;
    }
}
