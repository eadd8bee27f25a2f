/*
 * Shows a fixed footer row at the end of the budget list. The row only inflates its layout, and no
 * data from `BudgetBottomBean` is bound.
 */
package com.peltebex.wedqq.knowledge.weddingtool.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.knowledge.weddingtool.bean.BudgetBottomBean;

import binder.ItemBinder;

/**
 * 结婚预算-列表底部
 */
public class BudgetBottomViewBinder extends ItemBinder<BudgetBottomBean, BudgetBottomViewBinder.BottomViewHolder> {

    @NonNull
    @Override
    protected BottomViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // False leaves attaching to the RecyclerView, which adds the row itself.
        return new BottomViewHolder(inflater.inflate(R.layout.item_budget_bottom, parent, false));
    }

    /**
     * The holder has no fields because nothing in the footer changes per item.
     */
    static class BottomViewHolder extends RecyclerView.ViewHolder {
        BottomViewHolder(View itemView) {
            super(itemView);
        }
    }
}
