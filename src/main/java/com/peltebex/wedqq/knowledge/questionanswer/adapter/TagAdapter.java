/*
 * Binds one question category as a title over a flow of tag views, one per child category. Each
 * tag's selected state comes from the child's isSelect flag. A tap only reports the child's id
 * through the listener, so the handler must change the flags and rebind for the highlight to move.
 */
package com.peltebex.wedqq.knowledge.questionanswer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cy.cyflowlayoutlibrary.FlowLayout;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.knowledge.questionanswer.bean.QuestionCateChildItem;
import com.peltebex.wedqq.knowledge.questionanswer.bean.QuestionCateItem;

import binder.ItemBinder;

/**
 * 问题分类：分类标题和它的子分类标签，点标签时回调标签 id；选中的标签为选中状态
 */
public class TagAdapter extends ItemBinder<QuestionCateItem, TagAdapter.TagViewHolder> {

    public interface OnTagSelectListener {
        void onTagSelect(String tagId);
    }

    /**
     * May be null; taps are then ignored.
     */
    private OnTagSelectListener onTagSelectListener;

    public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener) {
        this.onTagSelectListener = onTagSelectListener;
    }

    @NonNull
    @Override
    protected TagViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new TagViewHolder(inflater.inflate(R.layout.item_question_tag_group, parent, false));
    }

    @Override
    protected void bind(@NonNull TagViewHolder holder, @NonNull QuestionCateItem item) {
        holder.titleView.setText(item.title);
        // Clear the old tags first, since the holder may have shown another category.
        holder.tagLayout.removeAllViews();
        if (item.child == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        for (final QuestionCateChildItem child : item.child) {
            // Inflated against tagLayout without attaching, so the layout params suit the flow
            // layout and addView below does the attaching.
            TextView tagView = (TextView) inflater.inflate(R.layout.item_question_tag, holder.tagLayout, false);
            tagView.setText(child.title);
            // The highlight is taken straight from the data; tapping does not change it here.
            tagView.setSelected(child.isSelect);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagSelectListener != null) {
                        onTagSelectListener.onTagSelect(child.id);
                    }
                }
            });
            holder.tagLayout.addView(tagView);
        }
    }

    static class TagViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        FlowLayout tagLayout;

        TagViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder so every bind can reuse them.
            titleView = (TextView) itemView.findViewById(R.id.tv_tag_group_title);
            tagLayout = (FlowLayout) itemView.findViewById(R.id.flow_tags);
        }
    }
}
