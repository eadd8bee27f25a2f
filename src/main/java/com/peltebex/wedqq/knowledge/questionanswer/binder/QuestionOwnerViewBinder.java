/*
 * Renders the header of a question detail list: the asker's avatar and name, the question's title,
 * content and time, and one image row per attached picture. The question fields sit under
 * item.data and the user fields one level deeper, under data.user. Each read checks only the
 * levels it needs, so a missing user blanks just the name and avatar while the question text still
 * shows.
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
import com.peltebex.wedqq.knowledge.questionanswer.bean.QuestionOwnerBean;
import library.view.LoadingImageView;

import binder.ItemBinder;

/**
 * 问题详情-提问人和提问内容
 */
public class QuestionOwnerViewBinder extends ItemBinder<QuestionOwnerBean, QuestionOwnerViewBinder.QuestionOwnerViewHolder> {

    @NonNull
    @Override
    protected QuestionOwnerViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new QuestionOwnerViewHolder(inflater.inflate(R.layout.item_question_owner, parent, false));
    }

    @Override
    protected void bind(@NonNull QuestionOwnerViewHolder holder, @NonNull final QuestionOwnerBean item) {
        // Both data and data.user are checked because the avatar lives on the user; if either is
        // missing, a null address is passed.
        holder.avatarView.loadUrl(item.data == null || item.data.user == null ? null : item.data.user.avatar, LoadingImageView.Type.SMALL);
        holder.nameView.setText(item.data == null || item.data.user == null ? "" : item.data.user.username);
        holder.titleView.setText(item.data == null ? "" : item.data.title);
        holder.contentView.setText(item.data == null ? "" : item.data.content);
        holder.timeView.setText(item.data == null ? "" : item.data.created_at);
        // 提问的图片，一张一行
        holder.imagesView.removeAllViews();
        // The condition checks data, data.image and the index together, so a missing question or
        // image list gives an empty image area. Each pass inflates item_answer_image, the same
        // layout the answer rows use, attached to the container, then finds child i to load it.
        // This indexing holds only because the container was emptied just before the loop.
        for (int i = 0; item.data != null && item.data.image != null && i < item.data.image.size(); i++) {
            LayoutInflater.from(holder.imagesView.getContext()).inflate(R.layout.item_answer_image, holder.imagesView, true);
            ((LoadingImageView) holder.imagesView.getChildAt(i).findViewById(R.id.iv_answer_image)).loadUrl(item.data.image.get(i).src, LoadingImageView.Type.SMALL);
        }
    }

    static class QuestionOwnerViewHolder extends RecyclerView.ViewHolder {
        LoadingImageView avatarView;
        TextView nameView;
        TextView titleView;
        TextView contentView;
        TextView timeView;
        LinearLayout imagesView;

        QuestionOwnerViewHolder(View itemView) {
            super(itemView);
            avatarView = (LoadingImageView) itemView.findViewById(R.id.iv_owner_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_owner_name);
            titleView = (TextView) itemView.findViewById(R.id.tv_owner_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_owner_content);
            timeView = (TextView) itemView.findViewById(R.id.tv_owner_time);
            imagesView = (LinearLayout) itemView.findViewById(R.id.ll_owner_images);
        }
    }
}
