/*
 * Binds searched case items to rows of item_prepare_marriage_case. Each row shows the cover image
 * and the title, and its subtitle is emptied. A tap on the row hands that row's item to the
 * listener set through setOnItemClickListener. The listener field is read at click time, not at
 * bind time, so a listener set after rows are bound still receives taps.
 */
package com.peltebex.wedqq.preparemarriage.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.preparemarriage.bean.SearchCaseItem;

import binder.ItemBinder;
import library.view.LoadingImageView;

/**
 * 备婚-搜索出来的案例，点击时交给 OnItemClickListener
 */
public class SearchCaseItemBinder extends ItemBinder<SearchCaseItem, SearchCaseItemBinder.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(SearchCaseItem item);
    }

    private OnItemClickListener onItemClickListener;

    /**
     * Returns this so the call can be chained where the binder is created. Passing null leaves
     * rows tappable, but a tap then does nothing.
     */
    public SearchCaseItemBinder setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    @NonNull
    @Override
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_prepare_marriage_case, parent, false));
    }

    @Override
    protected void bind(@NonNull ViewHolder holder, @NonNull final SearchCaseItem item) {
        holder.coverView.loadUrl(item.cover, LoadingImageView.Type.MIDDLE);
        holder.titleView.setText(item.title);
        // The subtitle is always cleared, so a recycled row never keeps text from the item it
        // showed before.
        holder.subtitleView.setText("");
        // A new click listener is set on every bind and captures this item, so a recycled row
        // reports the item it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            }
        });
    }

    /**
     * Looks up the three views once per row, so bind makes no findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        LoadingImageView coverView;
        TextView titleView;
        TextView subtitleView;

        ViewHolder(View itemView) {
            super(itemView);
            coverView = (LoadingImageView) itemView.findViewById(R.id.iv_cover);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            subtitleView = (TextView) itemView.findViewById(R.id.tv_subtitle);
        }
    }
}
