/*
 * Shows one image of an answer as a list row and reports taps upward by the image's address.
 * Loading and click wiring happen in bind. What a tap leads to is left to the ImageClickListener
 * the host passes in through setImageClickListener, and with none set a tap is ignored.
 */
package com.peltebex.wedqq.knowledge.questionanswer.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.knowledge.questionanswer.bean.AnswerDetailBean;
import library.view.LoadingImageView;

import binder.ItemBinder;

/**
 * 回答详情-回答里的一张图片，点击时回调图片地址
 */
public class AnswerImageViewBinder extends ItemBinder<AnswerDetailBean.AnswerImage, AnswerImageViewBinder.AnswerImageViewHolder> {

    public interface ImageClickListener {
        void onImageClick(String url);
    }

    /**
     * One field serves every row this binder creates; rows read it when tapped, so replacing it
     * also affects rows already on screen.
     */
    private ImageClickListener imageClickListener;

    public void setImageClickListener(ImageClickListener listener) {
        this.imageClickListener = listener;
    }

    @NonNull
    @Override
    protected AnswerImageViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new AnswerImageViewHolder(inflater.inflate(R.layout.item_answer_image, parent, false));
    }

    @Override
    protected void bind(@NonNull AnswerImageViewHolder holder, @NonNull final AnswerDetailBean.AnswerImage item) {
        holder.imageView.loadUrl(item.src, LoadingImageView.Type.SMALL);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageClickListener != null) {
                    // Passes the same src that was loaded into the view, so the listener receives
                    // exactly the image the user sees.
                    imageClickListener.onImageClick(item.src);
                }
            }
        });
    }

    static class AnswerImageViewHolder extends RecyclerView.ViewHolder {
        LoadingImageView imageView;

        AnswerImageViewHolder(View itemView) {
            super(itemView);
            imageView = (LoadingImageView) itemView.findViewById(R.id.iv_answer_image);
        }
    }
}
