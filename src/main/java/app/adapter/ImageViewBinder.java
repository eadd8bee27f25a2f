/*
 * Binds one ImageItem to an image whose height ImageSizeUtils derives from the item's width and
 * height and the screen width, then loads the item's path. A tap reports the holder's absolute
 * adapter position to the ImageClickListener, if one is set. Both listeners are set through
 * setters that return the binder, so the calls can be chained.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.cate.bean.ImageItem;

import binder.ItemBinder;
import app.click.NoDoubleClickListener;
import screen.ScreenUtils;
import library.util.ItemCallback;
import utils.ImageSizeUtils;

public class ImageViewBinder extends ItemBinder<ImageItem, ImageViewBinder.ImageHolder> {

    public ItemCallback<ImageItem> listener;
    public ImageClickListener clickListener;


    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, @NonNull ImageItem item) {
        // The cast requires the image's parent to be a FrameLayout. Only the height in these
        // params changes, and the width stays as the layout defines it.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.getImage(holder).getLayoutParams();
        layoutParams.height = ImageSizeUtils.calculateHeight(item.width, item.height, ScreenUtils.getScreenWidth(holder.itemView.getContext()));
        holder.getImage(holder).loadImage(item.path, HLLoadingImageView.Type.MIDDLE);
        // The listener is replaced on every bind. clickListener is looked up when the tap happens,
        // so one set after binding is still used, and while it is null a tap does nothing.
        holder.getImage(holder).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (getClickListener(ImageViewBinder.this) != null) {
                    // The position is read at tap time, so it is current even if rows moved after
                    // the bind. It can be RecyclerView.NO_POSITION (-1) while the layout is
                    // changing.
                    getClickListener(ImageViewBinder.this).onImageClick(holder.getAbsoluteAdapterPosition());
                }
            }
        });
    }

    @Override
    @NonNull
    public ImageHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_image, viewGroup, false);
        return new ImageHolder(view);
    }

    /**
     * Stores the item callback and returns this binder for chaining.
     */
    public ImageViewBinder setListener(ItemCallback<ImageItem> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Stores the tap listener, which the bound click handler reads at tap time, and returns this
     * binder for chaining.
     */
    public ImageViewBinder setClickListener(ImageClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public static ImageClickListener getClickListener(ImageViewBinder binder) {
        return binder.clickListener;
    }

    public interface ImageClickListener {
        void onImageClick(int absoluteAdapterPosition);
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        public HLLoadingImageView image;

        public ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
        }

        public static HLLoadingImageView getImage(ImageHolder holder) {
            return holder.image;
        }
    }
}
