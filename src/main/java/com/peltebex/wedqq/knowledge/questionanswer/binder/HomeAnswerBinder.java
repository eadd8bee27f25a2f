/*
 * Renders one question row in the Q&A question lists, showing title, content, question_num and
 * view count. A tap opens the question detail page for the item's id. QuestionCateListFragment
 * registers this binder for HomeAnswerBean, so each page that fragment loads becomes a run of
 * these rows.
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
import com.peltebex.wedqq.knowledge.questionanswer.bean.HomeAnswerBean;

import binder.ItemBinder;

/**
 * 问答-问题条目，点击进入问题详情
 */
public class HomeAnswerBinder extends ItemBinder<HomeAnswerBean, HomeAnswerBinder.HomeAnswerHolder> {

    @NonNull
    @Override
    protected HomeAnswerHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new HomeAnswerHolder(inflater.inflate(R.layout.item_home_answer, parent, false));
    }

    @Override
    protected void bind(@NonNull HomeAnswerHolder holder, @NonNull final HomeAnswerBean item) {
        holder.titleView.setText(item.title);
        holder.contentView.setText(item.content);
        holder.answerCountView.setText(item.question_num);
        holder.viewsView.setText(item.views);
        // Rebinding replaces the listener; the row's own view context is used for launching, so
        // the binder needs no reference to an activity.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionDetailActivity.launch(v.getContext(), item.id);
            }
        });
    }

    static class HomeAnswerHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView contentView;
        TextView answerCountView;
        TextView viewsView;

        HomeAnswerHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_question_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_question_content);
            answerCountView = (TextView) itemView.findViewById(R.id.tv_question_num);
            viewsView = (TextView) itemView.findViewById(R.id.tv_question_views);
        }
    }
}
