/*
 * Binds one recommended-service card: cover image, name, an optional starting price and a quoted
 * profile. Tapping the card opens the service detail screen for the item's id and records an
 * analytics click event carrying that id. bind also gives a bottom margin only to the last row of
 * the whole adapter.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.app.R;
import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.baserooter.bean.DataEventParams;
import com.peltebex.wedqq.detail.ServiceDetailActivity;
import com.peltebex.wedqq.detail.bean.ServiceItem;

import binder.ItemBinder;
import app.click.NoDoubleClickListener;
import app.core.Analytics;

public class WeddingServiceAdapter extends ItemBinder<ServiceItem, WeddingServiceAdapter.WeddingServiceViewHolder> {
    @Override
    public void bind(@NonNull WeddingServiceViewHolder holder, @NonNull ServiceItem item) {
        // The params are changed in place. The else branch resets the margin to 0 so a holder
        // recycled from the last position does not keep its extra space.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // The last position is judged against the whole adapter, so with 6 items only position 5
        // gets the dp_10 margin.
        if (getPosition(holder) == getAdapter().getItemCount() - 1) {
            layoutParams.bottomMargin = (int) holder.itemView.getResources().getDimension(R.dimen.dp_10);
        } else {
            layoutParams.bottomMargin = 0;
        }
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ServiceDetailActivity.start(holder.itemView.getContext(), item.id);
                // The event name and the service_ID parameter are sent after the detail screen is
                // started.
                Analytics.trackEvent(holder.itemView.getContext(),"main_servicerecommend_click",
                        new DataEventParams().putParams("service_ID",item.id));
            }
        });
        holder.cover.loadImage(item.cover, HLLoadingImageView.Type.BIG);
        holder.titleText.setText(item.name);
        // The price line is hidden when min_price is empty or exactly "1"; otherwise "120" shows
        // as ¥120 followed by the 起 suffix.
        if (TextUtils.isEmpty(item.min_price) || "1".equals(item.min_price)) {
            holder.priceText.setVisibility(View.GONE);
        } else {
            holder.priceText.setVisibility(View.VISIBLE);
            holder.priceText.setText("¥" + item.min_price + "起");
        }
        // The profile is shown between curly quotation marks.
        holder.descText.setText("“" + item.profile + "”");
    }

    @NonNull
    @Override
    public WeddingServiceViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(com.peltebex.wedqq.R.layout.item_wedding_service_child, parent, false);
        return new WeddingServiceViewHolder(view);
    }

    public static class WeddingServiceViewHolder extends RecyclerView.ViewHolder {
        public HLLoadingImageView cover;
        public TextView titleText;
        public TextView priceText;
        public TextView descText;

        public WeddingServiceViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = (HLLoadingImageView) itemView.findViewById(com.peltebex.wedqq.R.id.iv_cover);
            titleText = (TextView) itemView.findViewById(com.peltebex.wedqq.R.id.tv_title);
            priceText = (TextView) itemView.findViewById(com.peltebex.wedqq.R.id.tv_price);
            descText = (TextView) itemView.findViewById(com.peltebex.wedqq.R.id.tv_desc);
        }
    }
}
