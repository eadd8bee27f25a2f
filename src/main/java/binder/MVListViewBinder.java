/*
 * Binds one MV item into the item_mv_collect layout: the holder looks up its views once, and bind
 * fills them and sets fresh click handlers for the item. Both handlers read the listener fields at
 * click time, so a listener set after binding still takes effect, and a null listener makes the
 * click do nothing.
 */
package binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.detail.bean.MVListItem;

import app.click.NoDoubleClickListener;
import library.util.ItemCallback;

/**
 * MV 列表的一项：封面、时长、标题、酒店名和收藏图标。点条目回调 clickListener，点收藏图标回调 favoriteClickListener。
 */
public class MVListViewBinder extends ItemBinder<MVListItem, MVListViewBinder.MVListViewHolder> {

    public ItemCallback<MVListItem> clickListener;
    public ItemCallback<MVListItem> favoriteClickListener;

    public MVListViewBinder(ItemCallback<MVListItem> clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public MVListViewBinder setFavoriteClickListener(ItemCallback<MVListItem> favoriteClickListener) {
        this.favoriteClickListener = favoriteClickListener;
        return this;
    }

    @NonNull
    @Override
    protected MVListViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_mv_collect, parent, false);
        return new MVListViewHolder(v);
    }

    @Override
    protected void bind(@NonNull MVListViewHolder holder, @NonNull final MVListItem item) {
        holder.cover.loadImage(item.cover, HLLoadingImageView.Type.MIDDLE);
        holder.time.setText(item.duration);
        holder.name.setText(item.title);
        holder.hotelName.setText(item.hotel_name);
        // 已收藏时图标为选中状态
        holder.collection.setSelected("1".equals(item.is_favorite));
        // Listeners are replaced on every bind because holders are recycled; each captures the
        // item of this bind, so a tap never reports an item shown earlier in the same holder.
        holder.collection.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (favoriteClickListener != null) {
                    favoriteClickListener.onItemClick(item);
                }
            }
        });
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(item);
                }
            }
        });
    }

    public static class MVListViewHolder extends RecyclerView.ViewHolder {
        public HLLoadingImageView cover;
        public TextView hotelName;
        public TextView time;
        public TextView name;
        public ImageView collection;

        public MVListViewHolder(View v) {
            super(v);
            // These ids must exist in item_mv_collect, or the field stays null and bind fails on
            // it.
            cover = v.findViewById(R.id.iv_cover);
            time = v.findViewById(R.id.tv_time);
            name = v.findViewById(R.id.tv_name);
            hotelName = v.findViewById(R.id.tv_hotel_name);
            collection = v.findViewById(R.id.iv_collection);
        }
    }
}
