/*
 * Binds the header row of the question list, showing the total count carried by AskTopbean.
 */
package com.peltebex.wedqq.usercenter.mine.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.usercenter.mine.bean.AskTopbean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 我的提问列表的头部：提问总数。
 */
public class AskTopBinder extends ItemViewBinder<AskTopbean, AskTopBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_mine_ask_top, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AskTopbean item) {
        // questionNum is concatenated as is. QuestionFragment builds it from the server's total,
        // so a total of 12 reads "共12个提问".
        holder.numView.setText("共" + item.questionNum + "个提问");
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView numView;

        ViewHolder(View itemView) {
            super(itemView);
            numView = itemView.findViewById(R.id.tv_question_num);
        }
    }
}
