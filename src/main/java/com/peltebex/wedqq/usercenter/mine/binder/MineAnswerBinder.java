/*
 * Binds one of my answers into the same item_mine_ask layout used for questions. The title goes on
 * top, then the content and creation time from the nested ask object, and a click opens
 * AnswerDetailActivity with that object's id.
 */
package com.peltebex.wedqq.usercenter.mine.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.knowledge.questionanswer.AnswerDetailActivity;
import com.peltebex.wedqq.usercenter.mine.bean.MineAnswerListBean.MineAnswerDetail;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 我的一条回答：所答问题的标题、我的回答和时间，点击进入回答详情。
 */
public class MineAnswerBinder extends ItemViewBinder<MineAnswerDetail, MineAnswerBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_mine_ask, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final MineAnswerDetail item) {
        holder.titleView.setText(item.title);
        // With no ask, both lines are cleared, so a reused row does not show an earlier answer.
        if (item.ask != null) {
            holder.contentView.setText(item.ask.content);
            holder.infoView.setText(item.ask.created_at);
        } else {
            holder.contentView.setText(null);
            holder.infoView.setText(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at click time: a row without ask can still be clicked, but it
                // opens nothing.
                if (item.ask != null) {
                    AnswerDetailActivity.start(v.getContext(), item.ask.id);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView contentView;
        TextView infoView;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
            infoView = itemView.findViewById(R.id.tv_info);
        }
    }
}
