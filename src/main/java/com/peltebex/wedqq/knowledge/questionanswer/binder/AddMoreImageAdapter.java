/*
 * Binds the add-image cell shown at the end of an image grid. An optional size set from outside
 * makes the cell square, and a tap is passed on to the listener with no data.
 */
package com.peltebex.wedqq.knowledge.questionanswer.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.knowledge.questionanswer.bean.AddMoreImageBean;

import binder.ItemBinder;

/**
 * 图片格子最后的"添加图片"按钮
 */
public class AddMoreImageAdapter extends ItemBinder<AddMoreImageBean, AddMoreImageAdapter.AddViewHolder> {

    public interface OnAddImageClickListener {
        void onAddImageClick();
    }

    private OnAddImageClickListener onAddImageClickListener;
    /**
     * Zero until set; while it is zero, the inflated layout's own size is kept.
     */
    private int imageSize;

    public void setOnAddImageClickListener(OnAddImageClickListener onAddImageClickListener) {
        this.onAddImageClickListener = onAddImageClickListener;
    }

    /** 格子的宽高(px) */
    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    @NonNull
    @Override
    protected AddViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new AddViewHolder(inflater.inflate(R.layout.item_add_more_image, parent, false));
    }

    @Override
    protected void bind(@NonNull AddViewHolder holder, @NonNull AddMoreImageBean item) {
        // A positive size sets width and height to the same value, so a size of 200 gives a 200 by
        // 200 px cell; setLayoutParams makes the change take effect.
        if (imageSize > 0) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.width = imageSize;
            params.height = imageSize;
            holder.itemView.setLayoutParams(params);
        }
        // The listener field is read at tap time, so a listener set after binding is still used.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAddImageClickListener != null) {
                    onAddImageClickListener.onAddImageClick();
                }
            }
        });
    }

    static class AddViewHolder extends RecyclerView.ViewHolder {
        AddViewHolder(View itemView) {
            super(itemView);
        }
    }
}
