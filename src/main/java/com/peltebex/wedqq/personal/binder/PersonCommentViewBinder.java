/*
 * Row binder for a multitype list of PersonComment. It inflates the comment layout, then fills in
 * avatar, nickname, content and time. A tap on the row is forwarded with the bound comment to an
 * optional OnCommentClickListener. The click handler reads the listener field at tap time, so a
 * listener set after rows are bound still receives their taps.
 */
package com.peltebex.wedqq.personal.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;

import imageloader.ImageLoader;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 全部评论列表的一行：头像、昵称、内容、时间，点击这条评论即回复它
 */
public class PersonCommentViewBinder extends ItemViewBinder<PersonComment, PersonCommentViewBinder.ViewHolder> {

    /**
     * Callback that receives the comment whose row was tapped.
     */
    public interface OnCommentClickListener {
        void onCommentClick(PersonComment personComment);
    }

    private OnCommentClickListener onCommentClickListener;

    /**
     * Returns this so the call can be chained where the binder is registered. Passing null turns
     * row taps into no-ops.
     */
    public PersonCommentViewBinder setOnCommentClickListener(OnCommentClickListener onCommentClickListener) {
        this.onCommentClickListener = onCommentClickListener;
        return this;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_person_comment, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final PersonComment item) {
        ImageLoader.loadAvatar(holder.itemView.getContext(), item.avatar, holder.avatarImage);
        holder.nameView.setText(item.nickname);
        holder.contentView.setText(item.content);
        holder.timeView.setText(item.create_time);
        // A new listener is set on every bind, so a recycled row reports the comment it now shows,
        // not one it showed earlier.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCommentClickListener != null) {
                    onCommentClickListener.onCommentClick(item);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarImage;
        TextView nameView;
        TextView contentView;
        TextView timeView;

        ViewHolder(View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            contentView = itemView.findViewById(R.id.tv_content);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }
}
