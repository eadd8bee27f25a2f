/*
 * Binds points-shop goods into rows showing a name, a cover image and a score price. A divider
 * appears only at even adapter positions. Row taps are debounced and passed, with their item, to
 * the optional listener set through setListener. The adapter does nothing else on a tap, so any
 * navigation is left to that listener.
 */
package app.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import binder.ItemBinder;
import app.click.NoDoubleClickListener;
import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.usercenter.bean.MinePointGoodsItem;
import library.util.ItemCallback;

/**
 * 积分商品列表
 */
public class PointGoodsListAdapter extends ItemBinder<MinePointGoodsItem, PointGoodsListAdapter.PointGoodsListViewHolder> {

    public ItemCallback<MinePointGoodsItem> listener;

    public PointGoodsListAdapter() {
    }

    @Override
    public void onBindViewHolder(@NonNull PointGoodsListViewHolder ho, @NonNull final MinePointGoodsItem item) {
        // Both branches set the divider's visibility, so recycled rows never keep a stale divider.
        // Example: positions 0 and 2 show it, while 1 and 3 hide it. While a change is pending,
        // getAdapterPosition can return -1, and -1 % 2 is -1 in Java, so such a row hides the
        // divider.
        if (ho.getAdapterPosition() % 2 == 0) {
            ho.divider.setVisibility(View.VISIBLE);
        } else {
            ho.divider.setVisibility(View.GONE);
        }
        ho.name.setText(item.title);
        ho.cover.loadImage(item.cover, HLLoadingImageView.Type.MIDDLE);
        // The score string is shown as is, with no sign or unit added.
        ho.price.setText(item.score);
        ho.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The listener field is read at tap time, so a listener set after binding still
                // gets the item.
                if (null != listener) {
                    listener.onCallback(item);
                }
            }
        });
    }

    @NonNull
    @Override
    public PointGoodsListViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_mine_points_goods_list, parent, false);
        return new PointGoodsListViewHolder(v);
    }


    public static class PointGoodsListViewHolder extends RecyclerView.ViewHolder {
        public View divider;
        public LinearLayout container;
        public HLLoadingImageView cover;
        public TextView name;
        public TextView price;  //价格

        public PointGoodsListViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.tv_name);
            cover = v.findViewById(R.id.iv_cover);
            container = v.findViewById(R.id.ll_item);
            price = v.findViewById(R.id.tv_price);
            divider = v.findViewById(R.id.view);
        }
    }

    /**
     * Returns this so setting the listener can be chained after construction.
     */
    public PointGoodsListAdapter setListener(ItemCallback<MinePointGoodsItem> listener) {
        this.listener = listener;
        return this;
    }
}
