/*
 * Renders the footer row of the answer detail list, showing only AnswerBottomTime.createTime, with
 * no formatting and no click handling.
 */
package com.peltebex.wedqq.knowledge.questionanswer.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.knowledge.questionanswer.bean.AnswerBottomTime;

import binder.ItemBinder;

/**
 * 回答详情-底部的回答时间
 */
public class AnswerTimeViewBinder extends ItemBinder<AnswerBottomTime, AnswerTimeViewBinder.AnswerTimeViewHolder> {

    @NonNull
    @Override
    protected AnswerTimeViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new AnswerTimeViewHolder(inflater.inflate(R.layout.item_answer_time, parent, false));
    }

    @Override
    protected void bind(@NonNull AnswerTimeViewHolder holder, @NonNull final AnswerBottomTime item) {
        // The time string is shown exactly as stored on the item; any formatting must happen
        // before the item reaches the list.
        holder.timeView.setText(item.createTime);
    }

    static class AnswerTimeViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;

        AnswerTimeViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_answer_time);
        }
    }
}
