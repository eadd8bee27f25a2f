/*
 * Renders the header of the expert detail list from ExpertDetailTopBean, which wraps the expert's
 * profile in a data field: avatar, name, introduction, point_num and view count. Every field read
 * is guarded on that wrapper. A header bound without a profile shows empty text and passes a null
 * avatar address instead of failing. It has no click handling and keeps no state.
 */
package com.peltebex.wedqq.knowledge.questionanswer.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.knowledge.questionanswer.bean.ExpertDetailTopBean;
import library.view.LoadingImageView;

import binder.ItemBinder;

/**
 * 专家详情-头部：头像、名字、介绍、点赞和浏览量
 */
public class ExpertDetailTopBinder extends ItemBinder<ExpertDetailTopBean, ExpertDetailTopBinder.ExpertDetailTopHolder> {

    @NonNull
    @Override
    protected ExpertDetailTopHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ExpertDetailTopHolder(inflater.inflate(R.layout.item_expert_detail_top, parent, false));
    }

    @Override
    protected void bind(@NonNull ExpertDetailTopHolder holder, @NonNull final ExpertDetailTopBean item) {
        // The null check is repeated per field rather than returning early, so every view is
        // overwritten on each bind and a recycled header never keeps values from an earlier
        // expert.
        holder.avatarView.loadUrl(item.data == null ? null : item.data.avatar, LoadingImageView.Type.SMALL);
        holder.nameView.setText(item.data == null ? "" : item.data.username);
        holder.introView.setText(item.data == null ? "" : item.data.introduction);
        holder.pointView.setText(item.data == null ? "" : item.data.point_num);
        holder.viewsView.setText(item.data == null ? "" : item.data.views);
    }

    static class ExpertDetailTopHolder extends RecyclerView.ViewHolder {
        LoadingImageView avatarView;
        TextView nameView;
        TextView introView;
        TextView pointView;
        TextView viewsView;

        ExpertDetailTopHolder(View itemView) {
            super(itemView);
            avatarView = (LoadingImageView) itemView.findViewById(R.id.iv_expert_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_expert_name);
            introView = (TextView) itemView.findViewById(R.id.tv_expert_intro);
            pointView = (TextView) itemView.findViewById(R.id.tv_expert_point);
            viewsView = (TextView) itemView.findViewById(R.id.tv_expert_views);
        }
    }
}
