/*
 * Shows a fixed "no answers yet" placeholder row in the question detail list. Its look comes
 * wholly from the layout, and nothing on the QuestionDetailBlankBean item is read.
 */
package com.peltebex.wedqq.knowledge.questionanswer.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.knowledge.questionanswer.bean.QuestionDetailBlankBean;

import binder.ItemBinder;

/**
 * 问题详情-还没有回答
 */
public class QuestionBlankViewBinder extends ItemBinder<QuestionDetailBlankBean, QuestionBlankViewBinder.QuestionBlankViewHolder> {

    @NonNull
    @Override
    protected QuestionBlankViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new QuestionBlankViewHolder(inflater.inflate(R.layout.item_question_blank, parent, false));
    }

    /**
     * The row has no views fed by data, so a reused holder needs nothing reset.
     */
    @Override
    protected void bind(@NonNull QuestionBlankViewHolder holder, @NonNull final QuestionDetailBlankBean item) {
    }

    static class QuestionBlankViewHolder extends RecyclerView.ViewHolder {

        QuestionBlankViewHolder(View itemView) {
            super(itemView);
        }
    }
}
