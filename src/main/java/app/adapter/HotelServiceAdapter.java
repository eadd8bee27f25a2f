/*
 * Binds a HotelServiceItem to one tile in a search result list. It shows the name, the cover and
 * an optional starting price, and picks one of two dividers from the row's position. Tapping the
 * tile opens ServiceDetailActivity with the item's id.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.detail.ServiceDetailActivity;
import com.peltebex.wedqq.homepage.cate.bean.HotelServiceItem;

import binder.ItemBinder;
import app.click.NoDoubleClickListener;

public class HotelServiceAdapter extends ItemBinder<HotelServiceItem, HotelServiceAdapter.HotelServiceViewHolder> {
    @Override
    public void bind(@NonNull HotelServiceViewHolder holder, @NonNull final HotelServiceItem item) {
        // Even positions (0, 2, 4) show the divider and hide the left one; odd positions do the
        // reverse. A position of -1 gives -1 % 2 == -1 in Java and takes the odd branch.
        if (holder.getAdapterPosition() % 2 == 0) {
            holder.divider.setVisibility(View.VISIBLE);
            holder.leftDivider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.GONE);
            holder.leftDivider.setVisibility(View.VISIBLE);
        }
        holder.nameView.setText(item.name);
        holder.coverImage.loadImage(item.cover, HLLoadingImageView.Type.MIDDLE);
        // The price is hidden when min_price is null, empty or exactly "1"; otherwise "500" is
        // shown as "¥500起".
        if (TextUtils.isEmpty(item.min_price) || "1".equals(item.min_price)) {
            holder.priceView.setVisibility(View.GONE);
        } else {
            holder.priceView.setVisibility(View.VISIBLE);
            holder.priceView.setText("¥" + item.min_price + "起");
        }

        // Replaced on every bind so the tap opens the detail page of the item now shown.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ServiceDetailActivity.start(holder.itemView.getContext(), item.id);
            }
        });
    }

    @Override
    @NonNull
    public HotelServiceViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the view itself.
        View itemView = inflater.inflate(R.layout.item_search_hotel_service_list, parent, false);
        return new HotelServiceViewHolder(itemView);
    }

    public static class HotelServiceViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private HLLoadingImageView coverImage;
        private LinearLayout itemLayout;
        private TextView priceView;
        private View leftDivider;
        private View divider;

        public HotelServiceViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            coverImage = (HLLoadingImageView) itemView.findViewById(R.id.iv_cover);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            leftDivider = itemView.findViewById(R.id.view_left);
            divider = itemView.findViewById(R.id.view);
        }
    }
}
