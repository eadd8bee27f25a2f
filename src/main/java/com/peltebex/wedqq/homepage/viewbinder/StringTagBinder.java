/*
 * Binds a plain string tag to a reusable tag row: createViewHolder inflates item_tag without
 * attaching it to the parent, and bind writes the string unchanged into its text view.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;

import binder.ItemBinder;

/**
 * 服务的文字标签，原样显示字符串
 */
public class StringTagBinder extends ItemBinder<String, StringTagBinder.StringTagHolder> {

    @Override
    public void bind(@NonNull StringTagHolder holder, @NonNull String tag) {
        holder.tagText.setText(tag);
    }

    @NonNull
    @Override
    public StringTagHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_tag, parent, false);
        return new StringTagHolder(rootView);
    }

    public static class StringTagHolder extends RecyclerView.ViewHolder {
        public TextView tagText;

        public StringTagHolder(@NonNull View itemView) {
            super(itemView);
            // The text view is looked up once per holder, so each bind only sets text.
            tagText = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }
}
