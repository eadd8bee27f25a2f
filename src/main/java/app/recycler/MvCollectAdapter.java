/*
 * Binds collected video-work entries into rows showing a cover, duration, title and hotel name.
 * onCreateViewHolder inflates the row and keeps its views. onBindViewHolder fills them and
 * attaches fresh debounced click handlers on every bind. The collection icon passes its item to
 * the optional listener from setListener. A tap on the rest of the row opens the detail screen for
 * the item's id.
 */
package app.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import binder.ItemBinder;
import app.click.NoDoubleClickListener;
import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.mv.MVDetailActivity;
import com.peltebex.wedqq.usercenter.bean.MVCollectItem;
import library.util.ItemCallback;

public class MvCollectAdapter extends ItemBinder<MVCollectItem, MvCollectAdapter.MvCollectViewHolder> {

    /**
     * Optional; while it is null, taps on the collection icon do nothing.
     */
    public ItemCallback<MVCollectItem> listener; // 收藏图标点击回调

    /**
     * 作品收藏适配器
     */
    public MvCollectAdapter() {

    }

    @Override
    public void onBindViewHolder(@NonNull MvCollectViewHolder ho, @NonNull MVCollectItem item) {
        ho.cover.loadImage(item.cover, HLLoadingImageView.Type.MIDDLE);
        // The item's duration string is written into the view found under the time id.
        ho.time.setText(item.duration);
        ho.name.setText(item.title);
        ho.hotelName.setText(item.hotel_name);
        // Each handler captures the item of this bind, so a recycled holder reports its current
        // item rather than an earlier one.
        ho.collection.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (null != listener) {
                    listener.onCallback(item);
                }
            }
        });
        ho.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The holder's own context starts the activity, so the adapter needs no reference
                // to a screen.
                MVDetailActivity.start(ho.itemView.getContext(), item.id);
            }
        });
    }

    @NonNull
    @Override
    public MvCollectViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_mv_collect, parent, false);
        return new MvCollectViewHolder(v);
    }

    public static class MvCollectViewHolder extends RecyclerView.ViewHolder {

        public HLLoadingImageView cover;
        public TextView hotelName;
        public TextView time;
        public TextView name;
        public ImageView collection;

        public MvCollectViewHolder(View v) {
            super(v);
            cover = v.findViewById(R.id.iv_cover);
            time = v.findViewById(R.id.tv_time);
            name = v.findViewById(R.id.tv_name);
            hotelName = v.findViewById(R.id.tv_hotel_name);
            collection = v.findViewById(R.id.iv_collection);
        }

    }

    /**
     * Returns the adapter so the setter can be chained after construction.
     */
    public MvCollectAdapter setListener(ItemCallback<MVCollectItem> listener) {
        this.listener = listener;
        return this;
    }
}
