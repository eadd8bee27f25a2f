/*
 * Abstract banner page holder. The constructor calls initView with the item view before any
 * subclass constructor body runs; bindData then fills it per item.
 */
package com.peltebex.convenientbanner.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 基于ViewHolder的抽象类
 */

public abstract class Holder<T> extends RecyclerView.ViewHolder {

    public Holder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    public abstract void initView(View itemView);

    public abstract void bindData(T data);
}
