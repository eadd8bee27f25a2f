/*
 * Shows a RegionItem as a row in a province list. When the item's is_selected flag is set, a
 * vertical marker appears and the background turns white; otherwise the marker is hidden and the
 * background is cleared. Taps are debounced and go to the listener passed to the constructor.
 * Selection state lives on the items and is only read here, so the callback's handler has to
 * update the flags and refresh the list.
 */
package app.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import binder.ItemBinder;
import app.click.NoDoubleClickListener;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.detail.bean.RegionItem;
import library.util.ItemCallback;

public class RegionProvinceAdapter extends ItemBinder<RegionItem, RegionProvinceAdapter.RegionViewHolder> {

    /**
     * May be null; taps then do nothing.
     */
    public ItemCallback<RegionItem> regionListener;

    public RegionProvinceAdapter(ItemCallback<RegionItem> regionListener) {
        this.regionListener = regionListener;
    }

    @NonNull
    @Override
    public RegionViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_region_province, parent, false);
        return new RegionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RegionViewHolder holder, @NonNull RegionItem item) {

        // A new listener is attached on every bind, replacing the one left on the recycled view,
        // so a tap always reports the item currently shown.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (regionListener == null) {
                    return;
                }
                regionListener.onItem(item);
            }
        });

        // Both selection states are set explicitly so a recycled row does not keep another
        // region's highlight.
        holder.verticalLine.setVisibility(item.is_selected ? View.VISIBLE : View.GONE);
        holder.provinceLayout.setBackgroundColor(item.is_selected ? Color.WHITE : Color.TRANSPARENT);

        holder.regionText.setText(item.region_name);
    }

    public static class RegionViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout provinceLayout;
        public View verticalLine;
        public TextView regionText;

        public RegionViewHolder(@NonNull View itemView) {
            super(itemView);
            provinceLayout = itemView.findViewById(R.id.ll_province);
            verticalLine = itemView.findViewById(R.id.vertical_line);
            regionText = itemView.findViewById(R.id.tv_title);
        }
    }

}
