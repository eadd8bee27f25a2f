/*
 * Binds one section of a service detail page: a title, an optional four-tab strip and a nested
 * vertical list of images. Only the section whose index is 1 shows the tab strip; every other
 * section shows a plain divider instead. Tapping tab n posts a TabSwitchEvent numbered n+1 on the
 * event bus, then restyles this holder's tabs so the chosen one gets the dark text and underline
 * and the other three get the grey text with no underline. The image list gets a fresh adapter,
 * item list and layout manager on each bind, or no adapter when the section has no images.
 */
package app.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.haloui.view.NestScrollRecyclerView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.detail.bean.ServiceTypeItem;
import com.peltebex.wedqq.homepage.cate.bean.ImageItem;

import app.click.NoDoubleClickListener;
import binder.ItemBinder;
import bus.EventBusHelper;
import util.ListUtils;
import event.TabSwitchEvent;
import library.util.ItemCallback;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * service detail
 */
public class ServiceTypeBinder extends ItemBinder<ServiceTypeItem, ServiceTypeBinder.ServiceTypeViewHolder> {

    public ItemCallback<ServiceTypeItem> listener;

    public ServiceTypeBinder() {
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceTypeBinder.ServiceTypeViewHolder holder, @NonNull ServiceTypeItem contentItem) {
        // Only index 1 counts as the first section; any other value, 0 included, shows the divider
        // line instead of the tab strip.
        if (contentItem.index == 1) { // First type need to show indicator
            holder.getTopIndicator().setVisibility(View.VISIBLE);
            holder.getLine().setVisibility(View.GONE);
        } else {
            holder.getTopIndicator().setVisibility(View.GONE);
            holder.getLine().setVisibility(View.VISIBLE);
        }

        holder.getTitle().setText(contentItem.title);

        // Indicators map to event numbers offset by one: indicator 0 posts 1, indicator 1 posts 2,
        // and so on up to 4.
        holder.getIndicator0().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                EventBusHelper.getDefault().post(new TabSwitchEvent(1));

                // The restyle touches only this holder's views and is not stored in the item, so
                // other holders and later binds do not see which tab was picked.
                holder.getTab0().setTextColor(Color.parseColor("#323038"));
                holder.getLine0().setVisibility(View.VISIBLE);

                holder.getTab1().setTextColor(Color.parseColor("#7C7C80"));
                holder.getLine1().setVisibility(View.GONE);

                holder.getTab2().setTextColor(Color.parseColor("#7C7C80"));
                holder.getLine2().setVisibility(View.GONE);

                holder.getTab3().setTextColor(Color.parseColor("#7C7C80"));
                holder.getLine3().setVisibility(View.GONE);
            }
        });

        // Same pattern as the first tab: the second indicator posts 2 and makes the second tab the
        // only highlighted one.
        holder.getIndicator1().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                EventBusHelper.getDefault().post(new TabSwitchEvent(2));

                holder.getTab1().setTextColor(Color.parseColor("#323038"));
                holder.getLine1().setVisibility(View.VISIBLE);

                holder.getTab0().setTextColor(Color.parseColor("#7C7C80"));
                holder.getLine0().setVisibility(View.GONE);

                holder.getTab2().setTextColor(Color.parseColor("#7C7C80"));
                holder.getLine2().setVisibility(View.GONE);

                holder.getTab3().setTextColor(Color.parseColor("#7C7C80"));
                holder.getLine3().setVisibility(View.GONE);
            }
        });

        // The third indicator posts 3 and highlights only the third tab.
        holder.getIndicator2().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                EventBusHelper.getDefault().post(new TabSwitchEvent(3));

                holder.getTab2().setTextColor(Color.parseColor("#323038"));
                holder.getLine2().setVisibility(View.VISIBLE);

                holder.getTab1().setTextColor(Color.parseColor("#7C7C80"));
                holder.getLine1().setVisibility(View.GONE);

                holder.getTab0().setTextColor(Color.parseColor("#7C7C80"));
                holder.getLine0().setVisibility(View.GONE);

                holder.getTab3().setTextColor(Color.parseColor("#7C7C80"));
                holder.getLine3().setVisibility(View.GONE);
            }
        });

        // The fourth indicator posts 4 and highlights only the fourth tab.
        holder.getIndicator3().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                EventBusHelper.getDefault().post(new TabSwitchEvent(4));

                holder.getTab3().setTextColor(Color.parseColor("#323038"));
                holder.getLine3().setVisibility(View.VISIBLE);

                holder.getTab1().setTextColor(Color.parseColor("#7C7C80"));
                holder.getLine1().setVisibility(View.GONE);

                holder.getTab2().setTextColor(Color.parseColor("#7C7C80"));
                holder.getLine2().setVisibility(View.GONE);

                holder.getTab0().setTextColor(Color.parseColor("#7C7C80"));
                holder.getLine0().setVisibility(View.GONE);
            }
        });

        // When the list is empty or null, the inner adapter is cleared, so a recycled holder never
        // keeps the inner adapter from its last bind.
        if (!ListUtils.isEmpty(contentItem.list)) {
            // A new adapter and item list are built on every bind, so nested lists never share an
            // adapter across sections or recycled holders.
            MultiTypeAdapter adapter = new MultiTypeAdapter();
            Items items = new Items();
            // The image binder receives this section's index, so per-section behaviour travels
            // with the adapter created for this bind.
            adapter.register(ImageItem.class, new MultiImageAdapter().setShowBottomLine(contentItem.index));

            items.addAll(contentItem.list);
            adapter.setItems(items);

            // A new LinearLayoutManager is also set on every bind, which gives the nested list a
            // vertical layout sized from its own context.
            holder.getDataList().setLayoutManager(new LinearLayoutManager(holder.getDataList().getContext()));
            holder.getDataList().setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            holder.getDataList().setAdapter(null);
        }
    }

    @NonNull
    @Override
    public ServiceTypeBinder.ServiceTypeViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View root = layoutInflater.inflate(R.layout.item_service_detail_image_type, viewGroup, false);
        return new ServiceTypeBinder.ServiceTypeViewHolder(root);
    }

    /**
     * Returns this so the listener can be set in the same expression that builds the binder.
     */
    public ServiceTypeBinder setListener(ItemCallback<ServiceTypeItem> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Fields with the same digit belong together: indicator n is the tappable container, tab n its
     * label, and line n its underline.
     */
    public static class ServiceTypeViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout itemFrame;
        public TextView title;
        public NestScrollRecyclerView dataList;

        public LinearLayout topIndicator;
        public LinearLayout indicator0;
        public LinearLayout indicator1;
        public LinearLayout indicator2;
        public LinearLayout indicator3;
        public TextView tab0;
        public TextView tab1;
        public TextView tab2;
        public TextView tab3;
        public View line0;
        public View line1;
        public View line2;
        public View line3;

        public View line;

        public ServiceTypeViewHolder(@NonNull View itemView) {
            super(itemView);

            itemFrame = itemView.findViewById(R.id.fl_item);
            title = itemView.findViewById(R.id.tv_title);
            dataList = itemView.findViewById(R.id.rv_data);

            topIndicator = itemView.findViewById(R.id.ll_top_indicator);
            indicator0 = itemView.findViewById(R.id.ll_0);
            indicator1 = itemView.findViewById(R.id.ll_1);
            indicator2 = itemView.findViewById(R.id.ll_2);
            indicator3 = itemView.findViewById(R.id.ll_3);

            tab0 = itemView.findViewById(R.id.tv_0);
            tab1 = itemView.findViewById(R.id.tv_1);
            tab2 = itemView.findViewById(R.id.tv_2);
            tab3 = itemView.findViewById(R.id.tv_3);

            line0 = itemView.findViewById(R.id.view_line_0);
            line1 = itemView.findViewById(R.id.view_line_1);
            line2 = itemView.findViewById(R.id.view_line_2);
            line3 = itemView.findViewById(R.id.view_line_3);

            line = itemView.findViewById(R.id.view_line);
        }

        public LinearLayout getIndicator0() {
            return indicator0;
        }

        public LinearLayout getIndicator1() {
            return indicator1;
        }

        public LinearLayout getIndicator2() {
            return indicator2;
        }

        public LinearLayout getIndicator3() {
            return indicator3;
        }

        public LinearLayout getTopIndicator() {
            return topIndicator;
        }

        public NestScrollRecyclerView getDataList() {
            return dataList;
        }

        public TextView getTab0() {
            return tab0;
        }

        public TextView getTab1() {
            return tab1;
        }

        public TextView getTab2() {
            return tab2;
        }

        public TextView getTab3() {
            return tab3;
        }

        public TextView getTitle() {
            return title;
        }

        public View getLine() {
            return line;
        }

        public View getLine0() {
            return line0;
        }

        public View getLine1() {
            return line1;
        }

        public View getLine2() {
            return line2;
        }

        public View getLine3() {
            return line3;
        }
    }
}
