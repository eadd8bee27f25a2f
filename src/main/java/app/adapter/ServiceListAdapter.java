/*
 * Shows a ServiceListItem as a selectable text row. The row has the title, a font size that gets
 * smaller for longer titles, and a selection mark that is shown when is_selected is set. Taps are
 * debounced and go to selectListener, which is stored by a chained setter.
 */
package app.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import binder.ItemBinder;
import app.click.NoDoubleClickListener;
import com.peltebex.app.R;
import com.peltebex.wedqq.detail.bean.ServiceListItem;
import library.util.ItemCallback;

public class ServiceListAdapter extends ItemBinder<ServiceListItem, ServiceListAdapter.ServiceListViewHolder> {

    public ItemCallback<ServiceListItem> selectListener;

    @NonNull
    @Override
    public ServiceListViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(com.peltebex.wedqq.R.layout.item_order_detyail_decorate_list_type, parent, false);
        return new ServiceListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceListViewHolder holder, @NonNull ServiceListItem item) {

        holder.mainText.setText(item.title);
        // Size depends on the title's character count: 7 or more gives dp_14, exactly 6 gives
        // dp_15, and 5 or fewer gives dp_16; for example, a 6-character title gets dp_15.
        // getDimension returns pixels, which is why COMPLEX_UNIT_PX is used. The title must not be
        // null, or length() throws.
        if (item.title.length() > 6) {
            holder.mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.itemView.getContext().getResources().getDimension(R.dimen.dp_14));
        } else if (item.title.length() > 5) {
            holder.mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.itemView.getContext().getResources().getDimension(R.dimen.dp_15));
        } else {
            holder.mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.itemView.getContext().getResources().getDimension(R.dimen.dp_16));
        }
        // INVISIBLE keeps the mark's space, so the row's layout does not shift when the selection
        // changes.
        if (item.is_selected) {
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMark.setVisibility(View.INVISIBLE);
        }

        // 点击事件
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // If no listener is set, the tap is ignored.
                if (selectListener != null) {
                    selectListener.onItem(item);
                }
            }
        });
    }

    /**
     * Returns this so it can be chained when the binder is registered.
     */
    public ServiceListAdapter setSelectListener(ItemCallback<ServiceListItem> listener) {
        this.selectListener = listener;
        return this;
    }

    public static class ServiceListViewHolder extends RecyclerView.ViewHolder {

        public View selectedMark;
        public TextView mainText;

        public ServiceListViewHolder(@NonNull View itemView) {
            super(itemView);
            selectedMark = itemView.findViewById(com.peltebex.wedqq.R.id.view_selected);
            mainText = itemView.findViewById(com.peltebex.wedqq.R.id.tv_main);
        }
    }
}
