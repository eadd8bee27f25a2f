/*
 * Renders one expert row on the invite-expert screen, showing avatar, username, user_tag and
 * answer_num, and reports a tap by the expert's id. What happens to a selected expert is up to the
 * OnExpertSelectListener the host sets through setOnExpertSelectListener. The binder itself never
 * navigates, and with no listener a tap is ignored.
 */
package com.peltebex.wedqq.knowledge.questionanswer.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.knowledge.questionanswer.bean.ReferExpertBean;
import library.view.LoadingImageView;

import binder.ItemBinder;

/**
 * 邀请专家-专家条目，点击时回调专家 id
 */
public class ExpertItemBinder extends ItemBinder<ReferExpertBean, ExpertItemBinder.ExpertItemHolder> {

    public interface OnExpertSelectListener {
        void onExpertSelected(String expertID);
    }

    /**
     * One listener serves all rows. Rows read this field when tapped, so setting it after rows are
     * bound still takes effect for them.
     */
    private OnExpertSelectListener onExpertSelectListener;

    public void setOnExpertSelectListener(OnExpertSelectListener listener) {
        this.onExpertSelectListener = listener;
    }

    @NonNull
    @Override
    protected ExpertItemHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ExpertItemHolder(inflater.inflate(R.layout.item_refer_expert, parent, false));
    }

    @Override
    protected void bind(@NonNull ExpertItemHolder holder, @NonNull final ReferExpertBean item) {
        holder.avatarView.loadUrl(item.avatar, LoadingImageView.Type.SMALL);
        holder.nameView.setText(item.username);
        holder.tagView.setText(item.user_tag);
        // answer_num is shown as stored; the row does not count answers itself.
        holder.answerCountView.setText(item.answer_num);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onExpertSelectListener != null) {
                    // Passes the item.id captured in this bind, so a recycled row reports the
                    // expert it now displays.
                    onExpertSelectListener.onExpertSelected(item.id);
                }
            }
        });
    }

    static class ExpertItemHolder extends RecyclerView.ViewHolder {
        LoadingImageView avatarView;
        TextView nameView;
        TextView tagView;
        TextView answerCountView;

        ExpertItemHolder(View itemView) {
            super(itemView);
            avatarView = (LoadingImageView) itemView.findViewById(R.id.iv_expert_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_expert_name);
            tagView = (TextView) itemView.findViewById(R.id.tv_expert_tag);
            answerCountView = (TextView) itemView.findViewById(R.id.tv_expert_answer_num);
        }
    }
}
