/*
 * Binds a QuestionListItem to a row showing the title, the first answer's text or a placeholder,
 * and an answer count. A debounced tap opens QuestionDetailActivity with the item. The
 * ItemDecorator from the constructor prepares each new row view once in createViewHolder. It then
 * decorates the row on every bind with its adapter position and the adapter's item count.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.click.NoDoubleClickListener;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.detail.QuestionDetailActivity;
import com.peltebex.wedqq.detail.bean.QuestionAnswerItem;
import com.peltebex.wedqq.detail.bean.QuestionListItem;

import recycler.ItemDecorator;
import binder.ItemBinder;
import util.ListUtils;

/**
 * 问题
 */
public class QuestionListBinder extends ItemBinder<QuestionListItem, QuestionListBinder.QuestionViewHolder> {

    public ItemDecorator decorator;

    public QuestionListBinder(ItemDecorator itemDecorator) {
        this.decorator = itemDecorator;
    }

    @Override
    public void bindItem(@NonNull QuestionViewHolder holder, @NonNull QuestionListItem item) {
        // Position and total count are read at each bind, so the decoration follows the row's
        // current place in the list.
        decorator.decorate(holder.itemView, getPosition(holder), getAdapter().getItemCount());
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                QuestionDetailActivity.start(holder.itemView.getContext(), item);
            }
        });
        holder.tvTitle.setText(item.title);
        // A null or empty answer list hides the count and shows the placeholder text. Otherwise
        // only the first answer's content is shown.
        if (item.issue_answer == null || ListUtils.isEmpty(item.issue_answer)) {
            holder.tvNum.setVisibility(View.GONE);
            holder.tvDesc.setText("暂无回答");
        } else {
            holder.tvNum.setVisibility(View.VISIBLE);
            QuestionAnswerItem answerItem = item.issue_answer.get(0);
            holder.tvDesc.setText(answerItem.content);
        }
        // The count comes from issue_answer_num, not from the list size, and the text is set even
        // while the view is hidden.
        holder.tvNum.setText("共" + item.issue_answer_num + "个回答");
    }

    @NonNull
    @Override
    public QuestionViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_question_list_v3, parent, false);
        decorator.prepare(view);
        return new QuestionViewHolder(view);
    }

    public static class QuestionViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle;
        public TextView tvDesc;
        public TextView tvNum;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvNum = itemView.findViewById(R.id.tv_num);
        }
    }
}
