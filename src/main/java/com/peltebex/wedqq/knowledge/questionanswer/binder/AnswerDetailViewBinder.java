/*
 * Renders the main block of the answer detail list from one AnswerDetailData: the question title,
 * the answerer's avatar and name, and the answer body. The binder holds one optional
 * DetailFinishListener that the host page sets through setDetailFinishListener. A tap on the title
 * opens that question's detail page and then calls the listener, so the host can close itself.
 * With no listener set, the new page still opens and nothing else happens.
 */
package com.peltebex.wedqq.knowledge.questionanswer.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.knowledge.questionanswer.QuestionDetailActivity;
import com.peltebex.wedqq.knowledge.questionanswer.bean.AnswerDetailBean;
import library.view.LoadingImageView;

import binder.ItemBinder;

/**
 * 回答详情-问题标题、回答者和回答内容；点问题标题进入问题详情并关闭本页
 */
public class AnswerDetailViewBinder extends ItemBinder<AnswerDetailBean.AnswerDetailData, AnswerDetailViewBinder.AnswerDetailViewHolder> {

    /**
     * Called only after the question page has been launched, so the host can finish without
     * cancelling that navigation.
     */
    public interface DetailFinishListener {
        void onFinish();
    }

    private DetailFinishListener detailFinishListener;

    public void setDetailFinishListener(DetailFinishListener listener) {
        this.detailFinishListener = listener;
    }

    @NonNull
    @Override
    protected AnswerDetailViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new AnswerDetailViewHolder(inflater.inflate(R.layout.item_answer_detail, parent, false));
    }

    @Override
    protected void bind(@NonNull AnswerDetailViewHolder holder, @NonNull final AnswerDetailBean.AnswerDetailData item) {
        // A missing question blanks the title instead of failing; the click handler checks the
        // same null, so such a title does nothing on tap.
        holder.questionView.setText(item.question == null ? "" : item.question.title);
        holder.avatarView.loadUrl(item.avatar, LoadingImageView.Type.SMALL);
        holder.nameView.setText(item.username);
        holder.contentView.setText(item.content);
        // The listener is set anew on each bind and captures this item, so a recycled row always
        // opens the question it currently shows.
        holder.questionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.question == null) {
                    return;
                }
                QuestionDetailActivity.launch(v.getContext(), item.question.id);
                if (detailFinishListener != null) {
                    detailFinishListener.onFinish();
                }
            }
        });
    }

    static class AnswerDetailViewHolder extends RecyclerView.ViewHolder {
        TextView questionView;
        LoadingImageView avatarView;
        TextView nameView;
        TextView contentView;

        AnswerDetailViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every later bind of that holder.
            questionView = (TextView) itemView.findViewById(R.id.tv_question_title);
            avatarView = (LoadingImageView) itemView.findViewById(R.id.iv_answer_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_answer_name);
            contentView = (TextView) itemView.findViewById(R.id.tv_answer_content);
        }
    }
}
