/*
 * Shows one reservation card: an icon, a title and a nested RecyclerView that lists the item's
 * AttrItem pairs through ReserveAttrBinder. A phone row click goes from ReserveAttrBinder to the
 * callback registered here, then to this binder's listener, which setOnCallListener can fill with
 * an OnCallListener. Each bind with a non-empty list builds a new adapter and layout manager for
 * the nested list.
 */
package app.recycler.item;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import binder.ItemBinder;

import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.CustomerOrderInfoListItem;
import com.peltebex.wedqq.usercenter.bean.AttrItem;

import library.util.ItemCallback;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import util.ListUtils;

/**
 * 类描述：预定 item
 */

public class ReserveBinder extends ItemBinder<CustomerOrderInfoListItem, ReserveBinder.ReserveHolder> {
    private ItemCallback<AttrItem> listener;

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void bind(@NonNull ReserveHolder holder, @NonNull CustomerOrderInfoListItem item) {
        holder.getTitleView().setText(item.title);
        holder.getIconView().loadImage(item.icon, HLLoadingImageView.Type.SMALL);
        // With an empty or null list the nested adapter is cleared, so a recycled holder shows no
        // rows from its previous item.
        if (!ListUtils.isEmpty(item.list)) {
            // Each bind builds a new adapter over a copy of item.list in a new Items list, rather
            // than updating the one already attached.
            MultiTypeAdapter adapter = new MultiTypeAdapter();
            Items currentItems = new Items();
            currentItems.addAll(item.list);
            // The inner callback reads this binder's listener at click time, so a listener set
            // later still receives the clicked AttrItem.
            adapter.register(AttrItem.class, new ReserveAttrBinder().setListener(new ItemCallback<AttrItem>() {
                @Override
                public void onCallback(AttrItem item) {
                    if (listener != null) {
                        listener.onCallback(item);
                    }
                }
            }));
            adapter.setItems(currentItems);
            holder.getAttrsView().setLayoutManager(new HLLinearLayoutManager(holder.itemView.getContext()));
            holder.getAttrsView().setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            holder.getAttrsView().setAdapter(null);
        }
    }

    @NonNull
    @Override
    public ReserveHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_customer_info_detail_reserve, parent, false);
        return new ReserveHolder(root);
    }

    public ReserveBinder setListener(ItemCallback<AttrItem> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 点击属性拨打电话
     */
    public interface OnCallListener {
        /**
         * Receives the AttrItem of the clicked row. In ReserveAttrBinder only rows with a
         * non-empty phone are clickable.
         */
        void onCall(AttrItem item);
    }

    /**
     * Wraps the OnCallListener in an ItemCallback and stores it through setListener, replacing any
     * earlier listener. onCallListener must be non-null: the wrapper itself is never null, so the
     * null check passes and the first phone click would throw.
     */
    public ReserveBinder setOnCallListener(final OnCallListener onCallListener) {
        return setListener(new ItemCallback<AttrItem>() {
            @Override
            public void onCallback(AttrItem item) {
                onCallListener.onCall(item);
            }
        });
    }


    /**
     * Caches the icon, title and nested list views once per inflated row.
     */
    public static class ReserveHolder extends RecyclerView.ViewHolder {
        private HLLoadingImageView iconView;
        private TextView titleView;
        private RecyclerView attrsView;

        public ReserveHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            titleView = itemView.findViewById(R.id.tv_title);
            attrsView = itemView.findViewById(R.id.rv_attr);
        }

        public HLLoadingImageView getIconView() {
            return iconView;
        }

        public RecyclerView getAttrsView() {
            return attrsView;
        }

        public TextView getTitleView() {
            return titleView;
        }
    }
}
