/*
 * Binds region entries into single-line rows showing region_name, and hands the tapped item to the
 * ItemCallback supplied at construction. The adapter does no navigation of its own, so what a tap
 * does is decided entirely by that callback.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.detail.bean.RegionItem;

import binder.ItemBinder;
import app.click.NoDoubleClickListener;
import library.util.ItemCallback;

public class RegionAdapter extends ItemBinder<RegionItem, RegionAdapter.RegionViewHolder> {

    /**
     * Public and may be null or reassigned later. The click handler reads the field at tap time,
     * so a replacement takes effect for rows that are already bound.
     */
    public ItemCallback<RegionItem> listener;

    public RegionAdapter(ItemCallback<RegionItem> listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RegionViewHolder holder, @NonNull RegionItem item) {
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener == null) {
                    return;
                }
                listener.call(item);
            }
        });
        holder.title.setText(item.region_name);
    }

    @NonNull
    @Override
    public RegionViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_region, parent, false);
        return new RegionViewHolder(view);
    }

    public static class RegionViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public RegionViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tv_title);
        }
    }

}
