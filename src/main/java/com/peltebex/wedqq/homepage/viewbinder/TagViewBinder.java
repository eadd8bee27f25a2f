/*
 * Shows a string tag in a TextView with a "#" prefix.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import binder.ItemBinder;

import com.peltebex.wedqq.R;

public class TagViewBinder extends ItemBinder<String, TagViewBinder.TagHolder> {
    /**
     * Lint is silenced because the text is built by concatenation rather than from a resource. For
     * example, "wedding" is shown as "#wedding".
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void bind(@NonNull TagHolder holder, @NonNull String s) {
        holder.getDesc().setText("#" + s);
    }

    @NonNull
    @Override
    public TagHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_tag, parent, false);
        return new TagHolder(rootView);
    }

    public static class TagHolder extends RecyclerView.ViewHolder {
        public TextView desc;

        public TagHolder(@NonNull View itemView) {
            super(itemView);
            desc = (TextView) itemView.findViewById(R.id.tv_desc);
        }

        public TextView getDesc() {
            return desc;
        }
    }
}
