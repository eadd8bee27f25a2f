/*
 * Binds one of my questions: the title, the category names joined into one line, the answer count,
 * and a click that opens QuestionDetailActivity with the question id.
 */
package com.peltebex.wedqq.usercenter.mine.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.knowledge.questionanswer.QuestionDetailActivity;
import com.peltebex.wedqq.usercenter.mine.bean.AskNomalBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 我的一条提问：标题、分类标签和回答数，点击进入问题详情。
 */
public class AskNomalBinder extends ItemViewBinder<AskNomalBean, AskNomalBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_mine_ask, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final AskNomalBean item) {
        holder.titleView.setText(item.title);
        StringBuilder tags = new StringBuilder();
        // A null category list leaves the builder empty, so the tag line is cleared rather than
        // left over from a reused row.
        if (item.cate != null) {
            for (AskNomalBean.AskTag tag : item.cate) {
                // A space goes before every name except the first, so tags "A", "B", "C" become "A
                // B C" with no leading or trailing space.
                tags.append(tags.length() == 0 ? "" : " ").append(tag.title);
            }
        }
        holder.contentView.setText(tags);
        // question_num is concatenated as is, so 5 shows "5个回答".
        holder.infoView.setText(item.question_num + "个回答");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click uses the id of the item captured at bind time, which is the item most
                // recently bound to this row.
                QuestionDetailActivity.launch(v.getContext(), item.id);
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
