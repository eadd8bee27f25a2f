/*
 * Binds a HotelRegionItem into a row of a region list. Its is_selected flag switches the row
 * between a highlighted style and a plain style. The highlighted style is a white background, a
 * visible background view and left line, and orange bold text. The plain style is transparent with
 * grey regular text. Taps pass the item to the listener set through setListener. The shown code
 * never changes is_selected, so moving the highlight depends on the caller updating items and
 * rebinding.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.click.NoDoubleClickListener;
import binder.ItemBinder;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.HotelRegionItem;

/**
 * Renders one row of a region list and reports taps to a HotelRegionClickListener.
 */
public class HotelRegionViewBinder extends ItemBinder<HotelRegionItem, HotelRegionViewBinder.HotelRegionViewHolder> {
    public static class HotelRegionViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView englishNameView;
        public View backgroundView;
        public View lineLeftView;

        public HotelRegionViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            englishNameView = itemView.findViewById(R.id.tv_english);
            backgroundView = itemView.findViewById(R.id.view_bg);
            lineLeftView = itemView.findViewById(R.id.line_left);
        }
    }
    /**
     * May be null. The click handler reads this field when the tap happens, not at bind time, so a
     * listener set after binding still receives taps.
     */
    public HotelRegionClickListener listener;

    @NonNull
    @Override
    public HotelRegionViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_hotel_sub_cate_title_list, parent, false);
        HotelRegionViewHolder holder = new HotelRegionViewHolder(view);
        return holder;
    }

    @Override
    public void bind(@NonNull HotelRegionViewHolder hotelRegionViewHolder, @NonNull HotelRegionItem item) {
        hotelRegionViewHolder.nameView.setText(item.name);
        // When english_name is empty the view is hidden and its old text is left in place, which
        // does not matter while it stays GONE.
        if (!TextUtils.isEmpty(item.english_name)) {
            hotelRegionViewHolder.englishNameView.setText(item.english_name);
            hotelRegionViewHolder.englishNameView.setVisibility(View.VISIBLE);
        } else {
            hotelRegionViewHolder.englishNameView.setVisibility(View.GONE);
        }
        // Both branches set the same properties (background, two view visibilities, both text
        // colors and fake bold), so a reused row never keeps the other state's styling.
        if (item.is_selected) {
            hotelRegionViewHolder.itemView.setBackgroundColor(Color.WHITE);
            hotelRegionViewHolder.backgroundView.setVisibility(View.VISIBLE);
            hotelRegionViewHolder.lineLeftView.setVisibility(View.VISIBLE);
            hotelRegionViewHolder.nameView.setTextColor(Color.parseColor("#FF4500"));
            hotelRegionViewHolder.englishNameView.setTextColor(Color.parseColor("#FF4500"));
            // Fake bold is set on each TextView's Paint rather than through a typeface, and the
            // else branch explicitly turns it off again.
            hotelRegionViewHolder.nameView.getPaint().setFakeBoldText(true);
            hotelRegionViewHolder.englishNameView.getPaint().setFakeBoldText(true);

        } else {
            hotelRegionViewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
            hotelRegionViewHolder.backgroundView.setVisibility(View.GONE);
            hotelRegionViewHolder.lineLeftView.setVisibility(View.GONE);
            hotelRegionViewHolder.nameView.setTextColor(Color.parseColor("#323038"));
            hotelRegionViewHolder.englishNameView.setTextColor(Color.parseColor("#323038"));
            hotelRegionViewHolder.nameView.getPaint().setFakeBoldText(false);
            hotelRegionViewHolder.englishNameView.getPaint().setFakeBoldText(false);

        }
        // A new debounced listener is attached on each bind, so it captures the item bound here.
        hotelRegionViewHolder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    listener.onClick(item);
                }
            }
        });
    }

    /**
     * Receives the tapped row's item. Deciding which row is selected afterwards is up to the
     * implementer.
     */
    public interface HotelRegionClickListener {
        void onClick(HotelRegionItem item);
    }

    /**
     * Returns this so the call can be chained when the binder is registered.
     */
    public HotelRegionViewBinder setListener(HotelRegionClickListener listener) {
        this.listener = listener;
        return this;
    }
}
