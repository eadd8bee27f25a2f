/*
 * Renders one answer in a question's detail list: avatar, name, content, points, time and a
 * vertical run of the answer's images. A tap opens the answer detail page for that answer's id.
 * The images are not a nested list: each bind inflates one image row per entry into a
 * LinearLayout, so the row's height follows the image count.
 */
package com.peltebex.wedqq.knowledge.questionanswer.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.knowledge.questionanswer.AnswerDetailActivity;
import com.peltebex.wedqq.knowledge.questionanswer.bean.QuestionDetailListBean;
import library.view.LoadingImageView;

import binder.ItemBinder;

/**
 * 问题详情-一条回答，点击进入回答详情
 */
public class QuestionAskViewBinder extends ItemBinder<QuestionDetailListBean.QuestionAskBean, QuestionAskViewBinder.QuestionAskViewHolder> {

    @NonNull
    @Override
    protected QuestionAskViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new QuestionAskViewHolder(inflater.inflate(R.layout.item_question_answer, parent, false));
    }

    @Override
    protected void bind(@NonNull QuestionAskViewHolder holder, @NonNull final QuestionDetailListBean.QuestionAskBean item) {
        holder.avatarView.loadUrl(item.avatar, LoadingImageView.Type.SMALL);
        holder.nameView.setText(item.username);
        holder.contentView.setText(item.content);
        holder.pointView.setText(String.valueOf(item.point_num));
        holder.timeView.setText(item.created_at);
        // 回答的图片，一张一行
        holder.imagesView.removeAllViews();
        // The loop condition checks the list for null on every pass, so a missing image list
        // yields no rows and leaves the container as cleared above. Clearing matters because
        // holders are recycled: otherwise a row would keep the previous answer's images.
        for (int i = 0; item.image != null && i < item.image.size(); i++) {
            // Inflating with attachToRoot true returns the container, not the new row, so the new
            // child is found by index. Child i is the row just added only because the container
            // was emptied first and nothing else is added to it. For example, with 3 images,
            // children 0, 1 and 2 load images 0, 1 and 2.
            LayoutInflater.from(holder.imagesView.getContext()).inflate(R.layout.item_answer_image, holder.imagesView, true);
            ((LoadingImageView) holder.imagesView.getChildAt(i).findViewById(R.id.iv_answer_image)).loadUrl(item.image.get(i).src, LoadingImageView.Type.SMALL);
        }
        // Set on each bind, so a recycled row opens the answer it now holds.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnswerDetailActivity.start(v.getContext(), item.id);
            }
        });
    }

    static class QuestionAskViewHolder extends RecyclerView.ViewHolder {
        LoadingImageView avatarView;
        TextView nameView;
        TextView contentView;
        TextView pointView;
        TextView timeView;
        LinearLayout imagesView;

        QuestionAskViewHolder(View itemView) {
            super(itemView);
            avatarView = (LoadingImageView) itemView.findViewById(R.id.iv_answer_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_answer_name);
            contentView = (TextView) itemView.findViewById(R.id.tv_answer_content);
            pointView = (TextView) itemView.findViewById(R.id.tv_answer_point);
            timeView = (TextView) itemView.findViewById(R.id.tv_answer_time);
            imagesView = (LinearLayout) itemView.findViewById(R.id.ll_answer_images);
        }
    }
}
