/*
 * Binds one budget line: icon, title and an editable price. bind puts the price into the EditText,
 * then attaches a new TextWatcher that writes each edit back into the bound BudgetItemBean as an
 * int and notifies OnItemChangedListener. The watcher is stored on the holder, so the next bind
 * can detach it before it changes the text.
 */
package com.peltebex.wedqq.knowledge.weddingtool.binder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.knowledge.weddingtool.bean.BudgetItemBean;

import binder.ItemBinder;
import library.view.LoadingImageView;
import number.NumberUtils;

/**
 * 结婚预算-一个预算项：图标、名称和可修改的金额；金额改动后通知 OnItemChangedListener
 */
public class BudgetItemViewBinder extends ItemBinder<BudgetItemBean, BudgetItemViewBinder.ItemViewHolder> {

    public interface OnItemChangedListener {
        void onItemChanged();
    }

    private OnItemChangedListener onItemChangedListener;

    public void setOnItemChangedListener(OnItemChangedListener onItemChangedListener) {
        this.onItemChangedListener = onItemChangedListener;
    }

    @NonNull
    @Override
    protected ItemViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ItemViewHolder(inflater.inflate(R.layout.item_budget_item, parent, false));
    }

    @Override
    protected void bind(@NonNull ItemViewHolder holder, @NonNull final BudgetItemBean item) {
        holder.iconView.loadUrl(item.icon, LoadingImageView.Type.SMALL);
        holder.titleView.setText(item.title);
        // 先去掉旧的监听再设置文字，复用的条目不会改到上一个预算项
        if (holder.watcher != null) {
            holder.priceEdit.removeTextChangedListener(holder.watcher);
        }
        // The old watcher has just been removed and the new one is added only after this line. So
        // this setText changes no bean and sends no notification.
        holder.priceEdit.setText(String.valueOf(item.price));
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke fires afterTextChanged, so typing "3000" sets price to 3, 30, 300
                // and then 3000, and notifies four times. The value goes onto the bean captured at
                // bind time. What NumberUtils.toInt returns for empty or non-numeric text is
                // decided there.
                item.price = NumberUtils.toInt(s.toString());
                if (onItemChangedListener != null) {
                    onItemChangedListener.onItemChanged();
                }
            }
        };
        holder.priceEdit.addTextChangedListener(holder.watcher);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        LoadingImageView iconView;
        TextView titleView;
        EditText priceEdit;
        /**
         * The watcher now attached to priceEdit; null until the first bind.
         */
        TextWatcher watcher;

        ItemViewHolder(View itemView) {
            super(itemView);
            iconView = (LoadingImageView) itemView.findViewById(R.id.iv_budget_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_budget_item_title);
            priceEdit = (EditText) itemView.findViewById(R.id.et_budget_price);
        }
    }
}
