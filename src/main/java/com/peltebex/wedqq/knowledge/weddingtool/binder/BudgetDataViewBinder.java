/*
 * Binds the budget header row. bind adds up the price of every item in every group of sum_list and
 * shows the integer total. It also wires the recompute view to the listener given through
 * setOnMarryBudgetClickListener. The total is worked out only during bind, so it changes on screen
 * only when the row is bound again.
 */
package com.peltebex.wedqq.knowledge.weddingtool.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.knowledge.weddingtool.bean.BudgetDetailBean;
import com.peltebex.wedqq.knowledge.weddingtool.bean.BudgetItemBean;

import binder.ItemBinder;

/**
 * 结婚预算-头部：全部预算项的合计，点"重新计算"回到预算输入页
 */
public class BudgetDataViewBinder extends ItemBinder<BudgetDetailBean.BudgetDataBean, BudgetDataViewBinder.DataViewHolder> {

    public interface OnMarryBudgetClickListener {
        void onMarryBudgetClick();
    }

    /**
     * Optional. The click handler reads this field at click time, so a listener set after binding
     * still takes effect, and while the field is null a click does nothing.
     */
    private OnMarryBudgetClickListener onMarryBudgetClickListener;

    public void setOnMarryBudgetClickListener(OnMarryBudgetClickListener onMarryBudgetClickListener) {
        this.onMarryBudgetClickListener = onMarryBudgetClickListener;
    }

    @NonNull
    @Override
    protected DataViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new DataViewHolder(inflater.inflate(R.layout.item_budget_data, parent, false));
    }

    @Override
    protected void bind(@NonNull DataViewHolder holder, @NonNull BudgetDetailBean.BudgetDataBean item) {
        // A null sum_list, or a group whose list is null, adds nothing, so an empty budget shows
        // 0. Example: groups with prices [1000, 2000] and [500] give 3500.
        int total = 0;
        if (item.sum_list != null) {
            for (BudgetDetailBean.BudgetData data : item.sum_list) {
                if (data.list == null) {
                    continue;
                }
                for (BudgetItemBean budgetItem : data.list) {
                    total += budgetItem.price;
                }
            }
        }
        holder.totalView.setText(String.valueOf(total));
        holder.recomputeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMarryBudgetClickListener != null) {
                    onMarryBudgetClickListener.onMarryBudgetClick();
                }
            }
        });
    }

    /**
     * Finds the total and recompute views once, when the row is created, so each bind only sets
     * text and the click handler.
     */
    static class DataViewHolder extends RecyclerView.ViewHolder {
        TextView totalView;
        TextView recomputeView;

        DataViewHolder(View itemView) {
            super(itemView);
            totalView = (TextView) itemView.findViewById(R.id.tv_budget_total);
            recomputeView = (TextView) itemView.findViewById(R.id.tv_budget_recompute);
        }
    }
}
