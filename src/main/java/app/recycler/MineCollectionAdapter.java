/*
 * Binds collected-service entries into rows showing a cover image, title, profile line, tag and
 * hotel name. onCreateViewHolder inflates the row and looks up its views once. onBindViewHolder
 * fills those views and attaches two debounced click handlers on every bind. A tap on the collect
 * icon goes to the optional listener set through setListener. A tap anywhere else on the row opens
 * the service detail screen for the item's id.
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
import com.peltebex.wedqq.detail.ServiceDetailActivity;
import com.peltebex.wedqq.usercenter.bean.MineCollectionItem;
import library.util.ItemCallback;

/**
 * 收藏服务列表适配器
 */
public class MineCollectionAdapter extends ItemBinder<MineCollectionItem, MineCollectionAdapter.MineCollectionViewHolder> {

    /**
     * May stay null; taps on the collect icon are then ignored.
     */
    public ItemCallback<MineCollectionItem> listener; // 收藏图标点击回调

    public MineCollectionAdapter() {

    }

    @Override
    public void onBindViewHolder(@NonNull MineCollectionViewHolder ho, @NonNull final MineCollectionItem item) {
        ho.cover.loadImage(item.cover, HLLoadingImageView.Type.MIDDLE);
        ho.title.setText(item.name);
        ho.subtitle.setText(item.profile);
        // The tag is shown after a hash sign, so a tag of "garden" reads "#garden".
        ho.tagImage.setText("#" + item.tag);
        ho.content.setText(item.hotel_name);

        // Handlers are replaced on each bind and capture that bind's item, so a recycled holder
        // reports the item it currently shows.
        ho.collect.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The listener field is read at tap time, so a listener set after binding still
                // receives the tap.
                if (null != listener) {
                    listener.onCallback(item);
                }
            }
        });

        ho.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ServiceDetailActivity.start(ho.itemView.getContext(), item.id);
            }
        });
    }

    @NonNull
    @Override
    public MineCollectionViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_mine_collection, parent, false);
        return new MineCollectionViewHolder(v);
    }

    public static class MineCollectionViewHolder extends RecyclerView.ViewHolder {
        public HLLoadingImageView cover;
        public ImageView badge;
        public TextView title;
        public TextView subtitle;
        public TextView style;
        public ImageView collect;
        public TextView tagImage;
        public TextView content;

        public MineCollectionViewHolder(View v) {
            super(v);
            cover = v.findViewById(R.id.iv_cover);
            tagImage = v.findViewById(R.id.tv_tag_image);
            badge = v.findViewById(R.id.iv_360);
            title = v.findViewById(R.id.tv_title);
            subtitle = v.findViewById(R.id.tv_subtitle);
            style = v.findViewById(R.id.tv_style);
            collect = v.findViewById(R.id.iv_collect);
            // This id is taken from a different R class than the other row views. The row layout
            // must still define it, because onBindViewHolder writes to this view without a check.
            content = v.findViewById(com.peltebex.app.R.id.tv_content);
        }

    }

    /**
     * Returns this adapter so the call can be chained right after construction.
     */
    public MineCollectionAdapter setListener(ItemCallback<MineCollectionItem> listener) {
        this.listener = listener;
        return this;
    }
}
