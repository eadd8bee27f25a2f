/*
 * Binds BrandListItem cards: a cover image, the title, the duration and a play-count line.
 * Separate callbacks handle taps on the card, the service icon and the share icon. The layout
 * variant is set for the whole adapter rather than per item: mediaType picks which title view and
 * play icon show and whether the date comes before the count. bind reads mediaType, so a change
 * affects only rows bound afterwards, while the callbacks are read when a tap happens.
 */
package app.recycler.item;

import android.annotation.SuppressLint;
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
import com.peltebex.wedqq.homepage.bean.BrandListItem;

import library.util.ItemCallback;

public class BrandListAdapter extends ItemBinder<BrandListItem, BrandListAdapter.BrandViewHolder> {
    public int viewType;
    /**
     * Each callback can stay null, and its tap is then ignored.
     */
    public ItemCallback<BrandListItem> itemClickListener;
    public ItemCallback<BrandListItem> shareClickListener;
    public ItemCallback<BrandListItem> serviceClickListener;
    /**
     * Compared with "video" and "image". Any other value, including null, gives the default layout
     * in bind.
     */
    public String mediaType;

    @Override
    public @NonNull
    BrandViewHolder createViewHolder(@NonNull LayoutInflater inflater,
                                     @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_brand_list, parent, false);
        return new BrandViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bind(@NonNull BrandViewHolder holder, @NonNull BrandListItem item) {
        // A new handler is made on each bind and captures the current item, so recycled holders
        // never report an earlier row.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (itemClickListener == null) return;
                itemClickListener.call(item);
            }
        });
        holder.serviceIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (serviceClickListener == null) return;
                serviceClickListener.call(item);
            }
        });
        holder.shareIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (shareClickListener == null) return;
                shareClickListener.call(item);
            }
        });
        // The cover, both titles and the duration are filled in every mode. The branches below
        // only switch visibility and build the count text.
        holder.cover.loadImage(item.cover, HLLoadingImageView.Type.MIDDLE);
        holder.title.setText(item.title);
        holder.titleBottom.setText(item.title);
        holder.timeLength.setText(item.duration);
        // Each branch sets all three visibilities because holders are recycled. Example: with
        // mediaType "video" and view_num 12, the top title is hidden, the play icon and bottom
        // title show, and the count reads date, " · ", 12, then the fixed suffix.
        if ("video".equals(mediaType)) {
            holder.title.setVisibility(View.GONE);
            holder.playIcon.setVisibility(View.VISIBLE);
            holder.titleBottom.setVisibility(View.VISIBLE);
            holder.playCount.setText(item.date + " · " + item.view_num + "次播放");
        } else if ("image".equals(mediaType)) {
            holder.playIcon.setVisibility(View.GONE);
            holder.title.setVisibility(View.GONE);
            holder.titleBottom.setVisibility(View.VISIBLE);
            holder.playCount.setText(item.date + " · " + item.view_num + "次播放");
        } else {
            holder.title.setVisibility(View.VISIBLE);
            holder.playIcon.setVisibility(View.VISIBLE);
            holder.titleBottom.setVisibility(View.GONE);
            holder.playCount.setText(item.view_num + "次播放");
        }
    }

    public static class BrandViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public HLLoadingImageView cover;
        public ImageView playIcon;
        public TextView timeLength;
        public TextView title;
        public TextView playCount;
        public ImageView shareIcon;
        public ImageView serviceIcon;
        public TextView titleBottom;

        /**
         * Each child is looked up once per inflated view so that bind can reuse the references.
         */
        public BrandViewHolder(@NonNull View view) {
            super(view);
            cardView = view.findViewById(R.id.card_view);
            cover = view.findViewById(R.id.iv_cover);
            title = view.findViewById(R.id.tv_title);
            playIcon = view.findViewById(R.id.iv_play);
            timeLength = view.findViewById(R.id.tv_time_length);
            playCount = view.findViewById(R.id.tv_play_count);
            serviceIcon = view.findViewById(R.id.iv_service);
            shareIcon = view.findViewById(R.id.iv_share);
            titleBottom = view.findViewById(R.id.tv_title_bottom);

        }
    }

    /**
     * The setters return this so they can be chained while the adapter is set up.
     */
    public BrandListAdapter setItemClickListener(ItemCallback<BrandListItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    public BrandListAdapter setServiceClickListener(ItemCallback<BrandListItem> serviceClickListener) {
        this.serviceClickListener = serviceClickListener;
        return this;
    }

    public BrandListAdapter setShareClickListener(ItemCallback<BrandListItem> shareClickListener) {
        this.shareClickListener = shareClickListener;
        return this;
    }

    public BrandListAdapter setMediaType(String mediaType) {
        this.mediaType = mediaType;
        return this;
    }
}
