/*
 * Shows a panel of store items as a horizontal, snapping list with one title above it that follows
 * whichever item is snapped into place. Each holder builds its adapter, item list and snap helper
 * once in its constructor and keeps them for reuse. Each bind then refills the item list in place,
 * notifies the adapter, installs a snap listener for the new data, scrolls back to the first item
 * and shows that item's title. The adapter contents, the listener and the initial title all read
 * from the same data.list.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.haloui.view.NestScrollRecyclerView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.OfflineStoreData;
import com.peltebex.wedqq.homepage.bean.OfflineStoreItem;

import recycler.ItemDecorator;
import recycler.SnapScroller;
import binder.ItemBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 线下门店板块
 */

public class OfflineStoreViewBinder2 extends ItemBinder<OfflineStoreData, OfflineStoreViewBinder2.OfflineStoreHolder> {

    @Override
    public void bind(@NonNull final OfflineStoreHolder holder, @NonNull final OfflineStoreData data) {
        // The adapter was given this same Items object in the constructor, so clearing and
        // refilling it in place changes what the adapter shows without replacing the adapter.
        holder.getItems().clear();
        holder.getItems().addAll(data.list);
        holder.getAdapter().notifyDataSetChanged();
        // The listener closes over this call's data, so each bind installs one that reads titles
        // from the list just loaded rather than from the data the holder showed before.
        holder.getSnapHelper().setOnSnapListener(new SnapScroller.OnSnapListener() {
            @Override
            public void onSnap(final int position) {
                // The snapped position indexes data.list directly, which holds the same items as
                // the adapter; snapping to the third card shows data.list.get(2).title.
                holder.getTitleView().setText(data.list.get(position).title);
            }
        });
        // Requires data.list to hold at least one item, because the title for index 0 is read
        // directly on the next line.
        holder.getSnapHelper().scrollToPosition(0);
        holder.getTitleView().setText(data.list.get(0).title);
    }

    @Override
    @NonNull
    public OfflineStoreHolder createViewHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        View root = inflater.inflate(R.layout.item_home_offline_store_panel, parent, false);

        return new OfflineStoreHolder(root);
    }

    public static class OfflineStoreHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private NestScrollRecyclerView recyclerView;

        /**
         * The list the adapter renders; the holder owns it, and bind mutates it rather than
         * swapping it.
         */
        private Items items;
        private MultiTypeAdapter adapter;
        private SnapScroller snapHelper;

        public OfflineStoreHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            recyclerView = itemView.findViewById(R.id.rv_main);
            adapter = new MultiTypeAdapter();
            // The dp_14 spacing given to the item decorator is the same dimension later given to
            // the snap helper, so a spacing change belongs in both places.
            OfflineStoreBinder offlineStoreBinder = new OfflineStoreBinder(new ItemDecorator(0, (int) itemView.getContext().getResources().getDimension(R.dimen.dp_14)));
            adapter.register(OfflineStoreItem.class, offlineStoreBinder);
            items = new Items();
            adapter.setItems(items);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);

            snapHelper = new SnapScroller();
            snapHelper.setStartPadding(0);
            snapHelper.setItemSpacing(itemView.getContext().getResources().getDimension(R.dimen.dp_14));
            snapHelper.setScale(1);
            // 0 equals LinearLayoutManager.HORIZONTAL, matching the layout manager set on the list
            // above.
            snapHelper.setOrientation(0);
            snapHelper.attachToRecyclerView(recyclerView);
        }

        public TextView getTitleView() {
            return titleView;
        }

        public Items getItems() {
            return items;
        }

        public MultiTypeAdapter getAdapter() {
            return adapter;
        }

        public SnapScroller getSnapHelper() {
            return snapHelper;
        }
    }

}
