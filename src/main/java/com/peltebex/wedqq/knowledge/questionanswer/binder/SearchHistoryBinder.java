/*
 * Renders one past search term as a text row and hands the term back to the host on tap. Items are
 * plain Strings, so the binder shows and returns the same value. What a tap does is up to the
 * OnHistoryItemClickListener set through setOnHistoryItemClickListener; with none set, a tap does
 * nothing.
 */
package com.peltebex.wedqq.knowledge.questionanswer.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;

import binder.ItemBinder;

/**
 * 搜索历史的一条，点击时回调这条文字
 */
public class SearchHistoryBinder extends ItemBinder<String, SearchHistoryBinder.SearchHistoryHolder> {

    public interface OnHistoryItemClickListener {
        void onItemClick(String s);
    }

    /**
     * Read when tapped, so one listener set at any time serves every row.
     */
    private OnHistoryItemClickListener onHistoryItemClickListener;

    public void setOnHistoryItemClickListener(OnHistoryItemClickListener listener) {
        this.onHistoryItemClickListener = listener;
    }

    @NonNull
    @Override
    protected SearchHistoryHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SearchHistoryHolder(inflater.inflate(R.layout.item_search_history, parent, false));
    }

    @Override
    protected void bind(@NonNull SearchHistoryHolder holder, @NonNull final String item) {
        holder.textView.setText(item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHistoryItemClickListener != null) {
                    // Returns the exact string captured at bind, so a recycled row reports the
                    // term it currently shows.
                    onHistoryItemClickListener.onItemClick(item);
                }
            }
        });
    }

    static class SearchHistoryHolder extends RecyclerView.ViewHolder {
        TextView textView;

        SearchHistoryHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_history_text);
        }
    }
}
