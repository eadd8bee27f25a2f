/*
 * Shows the images of one hotel case as rows; Glide fills each row's image view from the item's
 * path with center cropping. dpToPx is a standalone helper that turns dp into whole pixels.
 */
package app.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.cate.bean.ImageItem;

import binder.ItemBinder;

public class HotelCaseDetailImageAdapter extends ItemBinder<ImageItem, HotelCaseDetailImageAdapter.ImageViewHolder> {
    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        final View inflate = layoutInflater.inflate(R.layout.item_hotel_case_detail, viewGroup, false);
        return new ImageViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, @NonNull final ImageItem item) {
        // Glide ties the load to the view's context and cancels any earlier load into the same
        // view, so a recycled row does not end up with a previous item's image.
        Glide.with(holder.itemView.getContext())
                .load(item.path)
                .centerCrop()
                .into(holder.getCover());
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;

        public ImageViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);

        }

        public ImageView getCover() {
            return cover;
        }
    }



    /**
     * Multiplies by display density and adds 0.5 before the int cast to round to the nearest
     * pixel; for example, 10 dp at density 2.75 is 27.5, plus 0.5 gives 28.
     */
    public final int dpToPx(Context mContext, float dp) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) ((dp * scale) + 0.5f);
    }
}
