/*
 * Binds a budget group header: it inflates item_budget_title and shows the bean's title. It keeps
 * no listeners or state.
 */
package com.peltebex.wedqq.knowledge.weddingtool.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.knowledge.weddingtool.bean.BudgetDetailTitleBean;

import binder.ItemBinder;

/**
 * 结婚预算-分组标题
 */
public class BudgetTitleViewBinder extends ItemBinder<BudgetDetailTitleBean, BudgetTitleViewBinder.TitleViewHolder> {

    @NonNull
    @Override
    protected TitleViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new TitleViewHolder(inflater.inflate(R.layout.item_budget_title, parent, false));
    }

    @Override
    protected void bind(@NonNull TitleViewHolder holder, @NonNull BudgetDetailTitleBean item) {
        holder.titleView.setText(item.title);
    }

    /**
     * Looks up the title view once, when the row is created, so every bind reuses it and does not
     * search the layout again.
     */
    static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_budget_title);
        }
    }
}
