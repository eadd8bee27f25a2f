/*
 * Binds one knowledge-base category as a vertical block: a bold title, then its child categories
 * laid out four per row. Each child opens the question-answer list with the category id and the
 * child id as extras. The holder owns only an empty vertical layout; bind clears it and builds the
 * title and rows again for each item.
 */
package com.peltebex.wedqq.knowledge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.knowledge.questionanswer.QuestionAnswerListActivity;
import com.peltebex.wedqq.knowledge.questionanswer.bean.QuestionCateChildItem;
import com.peltebex.wedqq.knowledge.questionanswer.bean.QuestionCateItem;

import binder.ItemBinder;
import screen.ScreenUtils;

/**
 * 知识库的一个分类：分类标题，下面每行 4 个子分类；点击子分类打开该分类的问答列表，
 * 并选中这个子分类（extra "id" 为分类 id，"child_id" 为子分类 id）。
 */
public class QuestionCateBinder extends ItemBinder<QuestionCateItem, QuestionCateBinder.CateHolder> {

    private static final int COLUMNS = 4;

    @NonNull
    @Override
    protected CateHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        Context context = parent.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // RecyclerView.LayoutParams because the root sits directly in the RecyclerView; it takes
        // full width, and its height comes from its content.
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = ScreenUtils.dip2px(context, 15);
        // No bottom padding, because the child rows carry their own vertical padding.
        root.setPadding(padding, padding, padding, 0);
        return new CateHolder(root);
    }

    @Override
    protected void bind(@NonNull CateHolder holder, @NonNull final QuestionCateItem item) {
        Context context = holder.itemView.getContext();
        LinearLayout root = (LinearLayout) holder.itemView;
        // Holders are reused for other categories, so views left from the previous item must go
        // first.
        root.removeAllViews();

        TextView titleView = new TextView(context);
        titleView.setText(item.title);
        // setTextSize without a unit takes sp.
        titleView.setTextSize(16);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(titleView);

        // Without children only the title shows.
        if (item.child == null) {
            return;
        }
        int itemPadding = ScreenUtils.dip2px(context, 10);
        LinearLayout row = null;
        for (int i = 0; i < item.child.size(); i++) {
            // A new row starts at each multiple of four; since i starts at 0, row is set before
            // the first child is added.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                // A weight sum of 4, with each child at weight 1 and width 0, gives four equal
                // columns. A last row with fewer children keeps quarter widths instead of
                // stretching: six children make one full row and a second with two cells on the
                // left.
                row.setWeightSum(COLUMNS);
                root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            final QuestionCateChildItem child = item.child.get(i);
            TextView childView = new TextView(context);
            childView.setText(child.title);
            childView.setTextSize(14);
            childView.setTextColor(Color.parseColor("#666666"));
            childView.setGravity(Gravity.CENTER);
            childView.setPadding(0, itemPadding, 0, itemPadding);
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), QuestionAnswerListActivity.class);
                    // The listener captures this bind's item and child, so each text opens its own
                    // pair of ids.
                    intent.putExtra("id", item.id);
                    intent.putExtra("child_id", child.id);
                    v.getContext().startActivity(intent);
                }
            });
            row.addView(childView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    static class CateHolder extends RecyclerView.ViewHolder {

        CateHolder(View itemView) {
            super(itemView);
        }
    }
}
