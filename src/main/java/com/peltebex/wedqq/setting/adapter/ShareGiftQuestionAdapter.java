/*
 * Keeps its own list of question items and shows each as a vertical pair of text views built in
 * code, question above answer. setData refills the list and rebinds all rows, while
 * onBindViewHolder only writes the two texts for the position.
 */
package com.peltebex.wedqq.setting.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.wedqq.setting.bean.QuestionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 常见问题：每项一行问题，下面一行回答
 */
public class ShareGiftQuestionAdapter extends RecyclerView.Adapter<ShareGiftQuestionAdapter.QuestionHolder> {
    private final Context context;
    /**
     * Filled only through setData; getItemCount and onBindViewHolder read it by position.
     */
    private final List<QuestionBean.QuestionData> questions = new ArrayList<>();

    public ShareGiftQuestionAdapter(Context context) {
        this.context = context;
    }

    /**
     * 替换全部问题；null 清空列表
     */
    public void setData(List<QuestionBean.QuestionData> data) {
        questions.clear();
        if (data != null) {
            questions.addAll(data);
        }
        // The whole list is replaced, so no per-item changes are known and a full rebind is
        // requested.
        notifyDataSetChanged();
    }

    @Override
    public QuestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Views are created from the adapter's own context, not the parent's.
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView ask = new TextView(context);
        // Sizes are given explicitly in sp, so they scale with the user's font setting.
        ask.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        ask.setTextColor(Color.parseColor("#323038"));
        TextView answer = new TextView(context);
        answer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        answer.setTextColor(Color.parseColor("#999999"));
        item.addView(ask);
        item.addView(answer);
        return new QuestionHolder(item, ask, answer);
    }

    @Override
    public void onBindViewHolder(QuestionHolder holder, int position) {
        QuestionBean.QuestionData question = questions.get(position);
        holder.askView.setText(question.ask);
        holder.answerView.setText(question.answer);
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    static class QuestionHolder extends RecyclerView.ViewHolder {
        final TextView askView;
        final TextView answerView;

        /**
         * Takes the two text views directly from onCreateViewHolder, so binding needs no lookups.
         */
        QuestionHolder(LinearLayout itemView, TextView askView, TextView answerView) {
            super(itemView);
            this.askView = askView;
            this.answerView = answerView;
        }
    }
}
