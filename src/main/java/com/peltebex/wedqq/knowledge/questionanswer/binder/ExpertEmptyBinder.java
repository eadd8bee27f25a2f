/*
 * Shows a fixed placeholder row in the expert detail list for an expert with no answers. The row's
 * look comes wholly from its layout, and nothing on the ExpertEmptyBean item is read.
 */
package com.peltebex.wedqq.knowledge.questionanswer.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.knowledge.questionanswer.bean.ExpertEmptyBean;

import binder.ItemBinder;

/**
 * 专家详情-还没有回答
 */
public class ExpertEmptyBinder extends ItemBinder<ExpertEmptyBean, ExpertEmptyBinder.ExpertEmptyHolder> {

    @NonNull
    @Override
    protected ExpertEmptyHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ExpertEmptyHolder(inflater.inflate(R.layout.item_expert_empty, parent, false));
    }

    /**
     * Left empty because the placeholder has no views fed by data, so a reused holder needs
     * nothing reset.
     */
    @Override
    protected void bind(@NonNull ExpertEmptyHolder holder, @NonNull final ExpertEmptyBean item) {
    }

    static class ExpertEmptyHolder extends RecyclerView.ViewHolder {

        ExpertEmptyHolder(View itemView) {
            super(itemView);
        }
    }
}
