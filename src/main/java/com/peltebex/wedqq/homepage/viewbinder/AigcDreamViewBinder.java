/*
 * Binds one AIGCListCateDreamDetailItem into a list card. createViewHolder inflates
 * item_aigc_dream_list and caches its child views in the holder. bind fills the titles, loads the
 * cover and decides whether tapping the cover opens AIGCDreamDetailActivity. Because every bind
 * resets the views it touches, a holder can be reused for any item.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.click.NoDoubleClickListener;
import binder.ItemBinder;
import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.detail.AIGCDreamDetailActivity;
import com.peltebex.wedqq.homepage.bean.AIGCListCateDreamDetailItem;
import library.util.ItemCallback;

public class AigcDreamViewBinder extends ItemBinder<AIGCListCateDreamDetailItem, AigcDreamViewBinder.AigcDreamViewHolder> {

    /**
     * Looks up the card's child views once per inflated view, so bind only reads fields. No null
     * checks follow, so each id must exist in item_aigc_dream_list.
     */
    public static class AigcDreamViewHolder extends RecyclerView.ViewHolder {
        public HLLoadingImageView coverImage;
        public TextView titleView;
        public TextView durationView;
        public TextView subTitleView;
        public TextView hotelView;
        public View lineView;

        public AigcDreamViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            coverImage = itemView.findViewById(R.id.iv_cover);
            subTitleView = itemView.findViewById(R.id.tv_sub_title);
            hotelView = itemView.findViewById(R.id.tv_hotel);
            lineView = itemView.findViewById(R.id.view_line_10);
            durationView = itemView.findViewById(R.id.tv_duration);
        }
    }
    public ItemCallback<AIGCListCateDreamDetailItem> listener;

    @NonNull
    @Override
    public AigcDreamViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself, while passing
        // parent lets the layout's own size attributes resolve.
        View view = inflater.inflate(R.layout.item_aigc_dream_list, parent, false);
        AigcDreamViewHolder holder = new AigcDreamViewHolder(view);
        return holder;
    }

    @Override
    public void bind(@NonNull AigcDreamViewHolder aigcDreamViewHolder, @NonNull AIGCListCateDreamDetailItem item) {
        // Both views are hidden at the start of every bind, and nothing later in this method shows
        // them again, so their text changes below do not become visible here.
        aigcDreamViewHolder.subTitleView.setVisibility(View.GONE);
        aigcDreamViewHolder.durationView.setVisibility(View.GONE);
        aigcDreamViewHolder.subTitleView.setText(item.dream_en_name);
        // An empty dream_name clears the title, so a recycled card does not keep the previous
        // card's title.
        if (!TextUtils.isEmpty(item.dream_name)) {
            aigcDreamViewHolder.titleView.setText(item.dream_name);

        } else {
            aigcDreamViewHolder.titleView.setText("");
        }
        // The cover loads at the MIDDLE size type whether or not a click is attached below.
        aigcDreamViewHolder.coverImage.loadImage(item.cover, HLLoadingImageView.Type.MIDDLE);
        // The cover click is only attached when sort is set; otherwise a listener from an
        // earlier item is cleared.
        if (!TextUtils.isEmpty(item.sort)) {
            // The count gets the 张 suffix, so a sort of "12" becomes "12张".
            aigcDreamViewHolder.durationView.setText(item.sort + "张");
            // A new debounced listener is built on each bind, so it captures this item's
            // dream_name and id rather than those of an item bound earlier.
            aigcDreamViewHolder.coverImage.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    AIGCDreamDetailActivity.launch(aigcDreamViewHolder.itemView.getContext(), item.dream_name, item.id);
                }
            });
        } else {
            aigcDreamViewHolder.coverImage.setOnClickListener(null);
        }
    }

    /**
     * Stores the callback and returns this so the call can be chained onto construction.
     */
    public AigcDreamViewBinder setListener(ItemCallback<AIGCListCateDreamDetailItem> listener) {
        this.listener = listener;
        return this;
    }
}
