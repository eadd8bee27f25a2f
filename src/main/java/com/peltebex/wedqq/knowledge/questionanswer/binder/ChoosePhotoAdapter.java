/*
 * Lays out one cell of the chosen-photo grid: it loads the photo with Glide, can force the cell to
 * a square size, and reports preview and delete taps by list position. The host configures it
 * through setImageSize and setOnPhotoActionListener. Both values are read on every bind or tap, so
 * a later change applies to rows bound or tapped afterwards.
 */
package com.peltebex.wedqq.knowledge.questionanswer.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.knowledge.questionanswer.bean.ChoosePhotoBean;

import binder.ItemBinder;

/**
 * 已选图片的格子：显示图片，点图片预览，点右上角删除
 */
public class ChoosePhotoAdapter extends ItemBinder<ChoosePhotoBean, ChoosePhotoAdapter.PhotoViewHolder> {

    /**
     * 删除和预览。调用方按各自的写法覆盖 onPhotoDelete/onImageDelete、onPhotoPreview/onImagePreview
     */
    public interface OnPhotoActionListener {
        /**
         * Forwards to onImageDelete by default, so a host that overrides either name receives the
         * call. If both are overridden, only onPhotoDelete runs, since that is the one this binder
         * calls.
         */
        default void onPhotoDelete(int position) {
            onImageDelete(position);
        }

        default void onImageDelete(int position) {
        }

        /**
         * Works like the delete pair: the binder calls only onPhotoPreview, which falls through to
         * onImagePreview unless overridden.
         */
        default void onPhotoPreview(int position) {
            onImagePreview(position);
        }

        default void onImagePreview(int position) {
        }
    }

    private OnPhotoActionListener onPhotoActionListener;
    /**
     * Zero (the field's default) or any negative value leaves the cell at its inflated layout
     * size.
     */
    private int imageSize;

    public void setOnPhotoActionListener(OnPhotoActionListener onPhotoActionListener) {
        this.onPhotoActionListener = onPhotoActionListener;
    }

    /** 格子的宽高(px) */
    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    @NonNull
    @Override
    protected PhotoViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new PhotoViewHolder(inflater.inflate(R.layout.item_choose_photo, parent, false));
    }

    @Override
    protected void bind(@NonNull final PhotoViewHolder holder, @NonNull ChoosePhotoBean item) {
        // For example, setImageSize(240) makes each cell 240 by 240 pixels whatever the layout
        // file says. The params object is changed and set back so the new size is applied.
        if (imageSize > 0) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.width = imageSize;
            params.height = imageSize;
            holder.itemView.setLayoutParams(params);
        }
        Glide.with(holder.photoView.getContext()).load(item.imgUrl).into(holder.photoView);
        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPhotoActionListener != null) {
                    // The position is looked up when tapped rather than fixed at bind. After items
                    // are removed or inserted, the listener still gets the row's current index.
                    onPhotoActionListener.onPhotoPreview(getPosition(holder));
                }
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPhotoActionListener != null) {
                    // Same lookup as the preview tap, so deleting one cell and then tapping
                    // another reports the shifted index.
                    onPhotoActionListener.onPhotoDelete(getPosition(holder));
                }
            }
        });
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView photoView;
        ImageView deleteView;

        PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.iv_photo);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }
}
