/*
 * Shows an ImageItem as a full-width image whose height keeps the image's aspect ratio, and sends
 * debounced taps on it to imageListener. The target width is the screen width minus a dp_20
 * dimension. ImageSizeUtils.getScaledHeight turns the item's width and height into a height for
 * that target width. AigcDreamDetailAdapter registers this binder for its list of detail images.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import binder.ItemBinder;
import app.click.NoDoubleClickListener;
import com.peltebex.app.R;
import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.homepage.cate.bean.ImageItem;
import library.util.ItemCallback;
import screen.ScreenUtils;
import utils.ImageSizeUtils;

public class AigcDreamImageAdapter extends ItemBinder<ImageItem, AigcDreamImageAdapter.DreamImageViewHolder> {

    /**
     * If this is null, taps on the image are ignored.
     */
    public ItemCallback<ImageItem> imageListener;  // 详情图点击事件

    @NonNull
    @Override
    public DreamImageViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(com.peltebex.wedqq.R.layout.item_aigc_dream_image, parent, false);
        return new DreamImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DreamImageViewHolder holder, @NonNull ImageItem item) {

        // 计算图片高度
        int padding = (int) holder.itemView.getContext().getResources().getDimension(R.dimen.dp_20);
        // This is the width available in pixels; for example, a 1080 px screen with a 60 px dp_20
        // gives 1020.
        int width = ScreenUtils.getScreenWidth(holder.itemView.getContext()) - padding;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.coverImage.getLayoutParams();
        int scaledHeight = ImageSizeUtils.getScaledHeight(item.width, item.height, width);
        // Writes into the cover's existing layout params object. The cast needs the cover's parent
        // to be a FrameLayout, otherwise it throws ClassCastException.
        params.height = scaledHeight;

        // 封面图
        holder.coverImage.loadImage(item.path, HLLoadingImageView.Type.MIDDLE);

        // 点击封面图
        holder.coverImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (imageListener != null) {
                    imageListener.onItem(item);
                }
            }
        });
    }

    /**
     * Returns this so it can be chained inside a register call, as the detail adapter does.
     */
    public AigcDreamImageAdapter setImageListener(ItemCallback<ImageItem> listener) {
        this.imageListener = listener;
        return this;
    }

    public static class DreamImageViewHolder extends RecyclerView.ViewHolder {

        public HLLoadingImageView coverImage;

        public DreamImageViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(com.peltebex.wedqq.R.id.iv_cover);
        }
    }
}
