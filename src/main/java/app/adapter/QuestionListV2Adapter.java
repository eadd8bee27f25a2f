/*
 * A second layout for question rows: the title is drawn with a question icon in front, the first
 * answer or a placeholder appears below, and an answer count follows. Clicks go to the
 * ItemCallback passed to the constructor. Only position 0 hides its separator, and unlike the
 * other question adapter no margin is changed.
 */
package app.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.detail.bean.QuestionAnswerItem;
import com.peltebex.wedqq.detail.bean.QuestionListItem;

import binder.ItemBinder;
import app.click.NoDoubleClickListener;
import library.util.ItemCallback;
import span.IconSpan;
import util.ListUtils;

public class QuestionListV2Adapter extends ItemBinder<QuestionListItem, QuestionListV2Adapter.QuestionV2ViewHolder> {

    /**
     * Null is allowed, and taps are then ignored.
     */
    public ItemCallback<QuestionListItem> listener;

    public QuestionListV2Adapter(ItemCallback<QuestionListItem> listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionV2ViewHolder holder, @NonNull QuestionListItem item) {
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener == null) {
                    return;
                }
                listener.call(item);
            }
        });

        holder.line.setVisibility(getPosition(holder) == 0 ? View.GONE : View.VISIBLE);

        // The leading placeholder character is replaced by the question icon
        SpannableStringBuilder builder = new SpannableStringBuilder("1 " + item.title);
        IconSpan icon = new IconSpan(holder.itemView.getContext(), R.drawable.ico_question);
        // The span covers index 0 to 1, which is exactly the "1" character. e.g. title "Parking?"
        // builds "1 Parking?" and renders as the icon, a space, then the title. A new span is
        // built on every bind, so recycled rows never share one.
        builder.setSpan(icon, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        holder.title.setText(builder);

        // A null list and an empty list both show the placeholder and hide the count.
        if (item.issue_answer == null || ListUtils.isEmpty(item.issue_answer)) {
            holder.num.setVisibility(View.GONE);
            holder.desc.setText("暂无回答");
        } else {
            holder.num.setVisibility(View.VISIBLE);
            //只取第一个回答
            QuestionAnswerItem firstItem = item.issue_answer.get(0);
            holder.desc.setText(firstItem.content);
        }
        // There is no "共" prefix here: issue_answer_num 3 shows "3个回答".
        holder.num.setText(item.issue_answer_num + "个回答");
    }


    @NonNull
    @Override
    public QuestionV2ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_question_list_v2, parent, false);
        return new QuestionV2ViewHolder(view);
    }

    public static class QuestionV2ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView desc;
        public TextView num;
        public View line;

        public QuestionV2ViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tv_title);
            desc = itemView.findViewById(R.id.tv_desc);
            num = itemView.findViewById(R.id.tv_num);
            line = itemView.findViewById(R.id.line);
        }
    }
}
