/*
 * Connects clicks for the two package lists. The first bind registers, on the RecyclerAdapter, a
 * binder for group head items. That binder builds each 50dp row in code as a 3dp coloured bar at
 * the start plus a centred title, applies the item's selected flag, and reports clicks to an
 * OnItemSelectListener with the row's adapter position and holder. The second bind only hands a
 * click listener to RightMenuAdapter, which sets it on every row.
 */
package com.peltebex.wedqq.weddingdetail.binder;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.weddingdetail.adapter.RightMenuAdapter;
import com.peltebex.wedqq.weddingdetail.bean.WeddingDetailDataComponentsListHeadItemBean;
import com.peltebex.wedqq.weddingdetail.holder.MenuItemHolder;
import com.peltebex.wedqq.weddingdetail.listener.MenuItemListeners;

import library.base.recycler.RecyclerAdapter;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 给套系明细的左右两个列表接上点击：左侧分组菜单点击回调 OnItemSelectListener，
 * 右侧明细点击交给页面的 View.OnClickListener。
 */
public class ItemClickBinder {

    /**
     * The listener is captured by the registered binder, so replacing it takes a new bind call.
     */
    public static void bind(RecyclerAdapter adapter, final MenuItemListeners.OnItemSelectListener listener) {
        adapter.register(WeddingDetailDataComponentsListHeadItemBean.class,
                new ItemViewBinder<WeddingDetailDataComponentsListHeadItemBean, MenuItemHolder>() {
                    @NonNull
                    @Override
                    protected MenuItemHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                        FrameLayout layout = new FrameLayout(parent.getContext());
                        // 50dp in pixels, used as the row height. The bar is half as tall, for
                        // example 150px and 75px at density 3.
                        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, parent.getResources().getDisplayMetrics());
                        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                        View indicator = new View(parent.getContext());
                        indicator.setBackgroundColor(0xfff73069);
                        int indicatorWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, parent.getResources().getDisplayMetrics());
                        // The bar sits at the start edge and is vertically centred. Its look for
                        // the selected and unselected states is left to
                        // MenuItemHolder.setSelected.
                        layout.addView(indicator, new FrameLayout.LayoutParams(indicatorWidth, height / 2, Gravity.START | Gravity.CENTER_VERTICAL));
                        TextView titleView = new TextView(parent.getContext());
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                        titleView.setGravity(Gravity.CENTER);
                        layout.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        return new MenuItemHolder(layout, titleView, indicator);
                    }

                    @Override
                    protected void onBindViewHolder(@NonNull final MenuItemHolder holder, @NonNull WeddingDetailDataComponentsListHeadItemBean item) {
                        holder.titleView.setText(item.title);
                        // Selection is read from the item only when binding, so after changing the
                        // selected flags the adapter must rebind the rows for them to restyle.
                        holder.setSelected(item.isSelected());
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    // The position is read at click time, so it stays correct
                                    // after inserts or removals. RecyclerView returns NO_POSITION
                                    // (-1) while a layout is pending.
                                    listener.onItemSelect(holder.getAdapterPosition(), holder);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Only forwards the listener. RightMenuAdapter sets it on each row it binds, so it applies to
     * rows bound from then on.
     */
    public static void bind(RightMenuAdapter adapter, View.OnClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }
}
