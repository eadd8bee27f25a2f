/*
 * Binds question entries into rows showing the title, the first answer's text or a no-answer
 * placeholder, and an answer-count label. Taps are passed to the ItemCallback given at
 * construction, and the adapter does no navigation of its own. The row at position 0 drops its
 * separator and gains a small top margin.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.app.R;
import com.peltebex.wedqq.detail.bean.QuestionAnswerItem;
import com.peltebex.wedqq.detail.bean.QuestionListItem;

import binder.ItemBinder;
import app.click.NoDoubleClickListener;
import library.util.ItemCallback;
import util.ListUtils;

public class QuestionListAdapter extends ItemBinder<QuestionListItem, QuestionListAdapter.QuestionViewHolder> {

    /**
     * May be null; the click handler then does nothing.
     */
    public ItemCallback<QuestionListItem> listener;

    public QuestionListAdapter(ItemCallback<QuestionListItem> listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionViewHolder holder, @NonNull QuestionListItem item) {
        // The row's own layout params are edited in place, so both branches must set topMargin to
        // clear a margin left by an earlier bind of a recycled row.
        final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (getPosition(holder) == 0) {
            holder.line.setVisibility(View.GONE);
            lp.topMargin = (int) holder.itemView.getResources().getDimension(R.dimen.dp_5);
        } else {
            holder.line.setVisibility(View.VISIBLE);
            lp.topMargin = 0;
        }

        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener == null) {
                    return;
                }
                listener.call(item);
            }
        });
        holder.title.setText(item.title);

        // A null list and an empty list both take the placeholder path and hide the count label.
        if (item.issue_answer == null || ListUtils.isEmpty(item.issue_answer)) {
            holder.num.setVisibility(View.GONE);
            holder.desc.setText("暂无回答");
        } else {
            holder.num.setVisibility(View.VISIBLE);
            //只取第一个回答
            QuestionAnswerItem firstItem = item.issue_answer.get(0);
            holder.desc.setText(firstItem.content);
        }
        // The count text is set even while hidden and comes from issue_answer_num, not from the
        // list size, e.g. issue_answer_num 3 gives "共3个回答".
        holder.num.setText("共" + item.issue_answer_num + "个回答");
    }


    @NonNull
    @Override
    public QuestionViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(com.peltebex.wedqq.R.layout.item_question_list, parent, false);
        return new QuestionViewHolder(view);
    }

    public static class QuestionViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView desc;
        public TextView num;
        public View line;

        public QuestionViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(com.peltebex.wedqq.R.id.tv_title);
            desc = itemView.findViewById(com.peltebex.wedqq.R.id.tv_desc);
            num = itemView.findViewById(com.peltebex.wedqq.R.id.tv_num);
            line = itemView.findViewById(com.peltebex.wedqq.R.id.line);
        }
    }
}
