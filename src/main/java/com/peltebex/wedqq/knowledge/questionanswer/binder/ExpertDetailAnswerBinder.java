/*
 * Renders one answer in an expert's detail list, showing the content, the point_num value and the
 * created_at text. A tap opens the answer detail page for that answer's id. It holds no state and
 * needs no setup from the host.
 */
package com.peltebex.wedqq.knowledge.questionanswer.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.knowledge.questionanswer.AnswerDetailActivity;
import com.peltebex.wedqq.knowledge.questionanswer.bean.ExpertDetailListBean;

import binder.ItemBinder;

/**
 * 专家详情-专家的一条回答，点击进入回答详情
 */
public class ExpertDetailAnswerBinder extends ItemBinder<ExpertDetailListBean.ExpertDetailAnswer, ExpertDetailAnswerBinder.ExpertDetailAnswerHolder> {

    @NonNull
    @Override
    protected ExpertDetailAnswerHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ExpertDetailAnswerHolder(inflater.inflate(R.layout.item_expert_detail_answer, parent, false));
    }

    @Override
    protected void bind(@NonNull ExpertDetailAnswerHolder holder, @NonNull final ExpertDetailListBean.ExpertDetailAnswer item) {
        // All three values are shown exactly as stored on the item; the binder neither formats the
        // time nor computes points.
        holder.contentView.setText(item.content);
        holder.pointView.setText(item.point_num);
        holder.timeView.setText(item.created_at);
        // Rebinding replaces the listener, so a recycled row always opens the answer it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnswerDetailActivity.start(v.getContext(), item.id);
            }
        });
    }

    static class ExpertDetailAnswerHolder extends RecyclerView.ViewHolder {
        TextView contentView;
        TextView pointView;
        TextView timeView;

        ExpertDetailAnswerHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv_answer_content);
            pointView = (TextView) itemView.findViewById(R.id.tv_answer_point);
            timeView = (TextView) itemView.findViewById(R.id.tv_answer_time);
        }
    }
}
