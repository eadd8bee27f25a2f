/*
 * Read-only row binder for the likes list. It inflates the praise layout once per holder. On each
 * bind it loads the avatar through ImageLoader and sets nickname and time. Rows have no click
 * handling.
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
 * 全部赞列表的一行：头像、昵称、点赞时间
 */
public class PersonWorkPraiseBinder extends ItemViewBinder<PersonWorkPraise, PersonWorkPraiseBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_person_work_praise, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull PersonWorkPraise item) {
        // The context comes from the row view, so the binder keeps no Context of its own.
        ImageLoader.loadAvatar(holder.itemView.getContext(), item.avatar, holder.avatarImage);
        holder.nameView.setText(item.nickname);
        holder.timeView.setText(item.create_time);
    }

    /**
     * Finds the three child views once at creation, so binding does no view lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarImage;
        TextView nameView;
        TextView timeView;

        ViewHolder(View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }
}
