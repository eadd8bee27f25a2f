/*
 * Shows an ImageItem in a single image view loaded at MIDDLE size, with no sizing step, and passes
 * debounced taps on the image to the callback stored by setImageListener. The holder looks up
 * iv_cover once for each inflated layout.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import binder.ItemBinder;
import app.click.NoDoubleClickListener;
import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.cate.bean.ImageItem;
import library.util.ItemCallback;

public class AigcImageAdapter extends ItemBinder<ImageItem, AigcImageAdapter.AigcImageViewHolder> {

    /**
     * Read when the tap happens; if it is null, taps are ignored without error.
     */
    public ItemCallback<ImageItem> imageListener;

    @NonNull
    @Override
    public AigcImageViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_aigc_image, parent, false);
        return new AigcImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AigcImageViewHolder holder, @NonNull ImageItem item) {

        // 封面图
        holder.coverImage.loadImage(item.path, HLLoadingImageView.Type.MIDDLE);

        // 点击封面图
        holder.coverImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The null check allows the binder to be used without any tap handling.
                if (imageListener != null) {
                    imageListener.onItem(item);
                }
            }
        });
    }

    /**
     * Returns this so the setter can be chained straight after construction.
     */
    public AigcImageAdapter setImageListener(ItemCallback<ImageItem> listener) {
        this.imageListener = listener;
        return this;
    }

    public static class AigcImageViewHolder extends RecyclerView.ViewHolder {

        public HLLoadingImageView coverImage;

        public AigcImageViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_cover);
        }
    }

}
