/*
 * Renders one similar-question row on the ask screen, showing the title, the question_num value
 * and the view count. A tap opens the question detail page for that item's id. Unlike the binders
 * that take listeners, it navigates by itself and needs no setup from the host.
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
import com.peltebex.wedqq.knowledge.questionanswer.bean.AskItemBean;

import binder.ItemBinder;

/**
 * 提问-相似问题条目，点击进入问题详情
 */
public class AskItemViewBinder extends ItemBinder<AskItemBean, AskItemViewBinder.AskItemViewHolder> {

    @NonNull
    @Override
    protected AskItemViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new AskItemViewHolder(inflater.inflate(R.layout.item_ask_question, parent, false));
    }

    @Override
    protected void bind(@NonNull AskItemViewHolder holder, @NonNull final AskItemBean item) {
        holder.titleView.setText(item.title);
        // question_num and views are handed straight to setText; the row does no counting or
        // formatting of its own.
        holder.answerCountView.setText(item.question_num);
        holder.viewsView.setText(item.views);
        // Each bind replaces the click listener, so a recycled row opens the id of the item it now
        // holds.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionDetailActivity.launch(v.getContext(), item.id);
            }
        });
    }

    static class AskItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView answerCountView;
        TextView viewsView;

        AskItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_ask_title);
            answerCountView = (TextView) itemView.findViewById(R.id.tv_ask_question_num);
            viewsView = (TextView) itemView.findViewById(R.id.tv_ask_views);
        }
    }
}
