/*
 * Binds one category chip in a list: it shows the item's name and selected state and reports taps
 * through an optional ItemCallback. The chip at position 0 gets a dp_20 left margin so the row
 * starts indented, and every other chip gets none.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.click.NoDoubleClickListener;

import binder.ItemBinder;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.CateTypeItem;

import library.util.ItemCallback;

public class CateViewBinder extends ItemBinder<CateTypeItem, CateViewBinder.CateHolder> {
    public ItemCallback<CateTypeItem> itemListener;

    @Override
    public void bind(@NonNull CateHolder holder, @NonNull CateTypeItem item) {
        holder.getTitle().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The listener is read when the tap happens, so it can be set after binding, and a
                // null listener makes taps do nothing.
                if (itemListener == null) return;
                itemListener.call(item);
            }
        });
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.getTitle().getLayoutParams();
        // Both branches write the margin so that a recycled first chip moved to a later position
        // loses its indent, and the reverse also holds.
        if (getPosition(holder) == 0) {
            params.leftMargin = ((int) holder.itemView.getResources().getDimension(R.dimen.dp_20));
        } else {
            params.leftMargin = 0;
        }
        holder.getTitle().setText(item.name);
        // The selected state is taken from the item on every bind, so a recycled view never shows
        // an old selection.
        holder.getTitle().setSelected(item.is_selected);
    }

    @NonNull
    @Override
    public CateHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_case_cate, parent, false);
        return new CateHolder(rootView);
    }

    public static class CateHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public CateHolder(@NonNull View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_cate);
        }

        public TextView getTitle() {
            return title;
        }
    }

    /**
     * Returns this so the listener can be set while the binder is being registered.
     */
    public CateViewBinder setItemListener(ItemCallback<CateTypeItem> itemListener) {
        this.itemListener = itemListener;
        return this;
    }
}
