/*
 * Binds image items into full-width cards whose height follows each image's own proportions.
 * onCreateViewHolder inflates the card and caches its cover view. onBindViewHolder then sizes that
 * cover for the available width before loading the picture into it, so the height is fixed before
 * the image load starts.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.app.R;
import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.homepage.cate.bean.ImageItem;

import binder.ItemBinder;
import screen.ScreenUtils;
import utils.ImageSizeUtils;

public class AigcImageAdapter2 extends ItemBinder<ImageItem, AigcImageAdapter2.ImageViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, @NonNull ImageItem item) {
        int padding = (int) holder.itemView.getContext().getResources().getDimension(R.dimen.dp_30);
        // Width budget for the cover is the screen width minus the dp_30 dimension, and it is the
        // width the item's proportions are scaled to.
        int validW = ScreenUtils.getScreenWidth(holder.itemView.getContext()) - padding;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.cover.getLayoutParams();
        // The height comes from the item's own width and height scaled to validW, and the cover's
        // existing params object is changed in place rather than replaced.
        lp.height = ImageSizeUtils.calculateHeight(item.width, item.height, validW);
        holder.cover.loadImageKeepRatio(item.path, HLLoadingImageView.Type.BIG);
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(com.peltebex.wedqq.R.layout.item_aigc_vide_detail_image, parent, false);
        return new ImageViewHolder(view);
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public HLLoadingImageView cover;

        public ImageViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(com.peltebex.wedqq.R.id.iv_cover);
        }
    }
}
