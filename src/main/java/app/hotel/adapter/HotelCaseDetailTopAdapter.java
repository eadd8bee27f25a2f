/*
 * Binds the header row of a hotel case detail list. The item's desc text goes into the title view,
 * and the cover is loaded only when its URL is non-empty. The cover is then resized on every bind,
 * because each case carries its own width and height.
 */
package app.hotel.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.cate.bean.HotelCaseItem;

import binder.ItemBinder;
import screen.ScreenUtils;
import utils.ImageSizeUtils;

public class HotelCaseDetailTopAdapter extends ItemBinder<HotelCaseItem, HotelCaseDetailTopAdapter.TopViewHolder> {
    @NonNull
    @Override
    public TopViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        final View inflate = layoutInflater.inflate(R.layout.item_hotel_case_detail_top, viewGroup, false);
        return new TopViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull TopViewHolder holder, @NonNull final HotelCaseItem item) {
        holder.getTitle().setText(item.desc);
        // A null or empty cover skips the load, but the size below is still applied.
        if (!TextUtils.isEmpty(item.cover)) {
            holder.getCover().loadImage(item.cover, HLLoadingImageView.Type.MIDDLE);
        }
        // cover spans the screen width, height follows the item's aspect ratio
        int screenWidth = ScreenUtils.getScreenWidth(holder.itemView.getContext());
        // Uses the item's own width and height, so each bind resizes the cover to match that
        // case's image.
        int height = ImageSizeUtils.calculateHeight(item.width, item.height, screenWidth);

        // These params take effect only if the cover's parent in item_hotel_case_detail_top is a
        // FrameLayout, and they replace any margins or gravity the XML gave the cover.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(screenWidth, height);
        holder.getCover().setLayoutParams(p);
    }

    public static class TopViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public HLLoadingImageView cover;

        public TopViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_name);
            cover = itemView.findViewById(R.id.iv_cover);
        }

        public HLLoadingImageView getCover() {
            return cover;
        }

        public TextView getTitle() {
            return title;
        }
    }
}
