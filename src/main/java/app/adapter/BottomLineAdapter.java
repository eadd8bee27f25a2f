/*
 * Binds an EmptyItem to a static bottom-line layout; the item has no data to show and only marks
 * where the line goes in a list.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;

import binder.ItemBinder;
import model.EmptyItem;

public class BottomLineAdapter extends ItemBinder<EmptyItem, app.adapter.BottomLineAdapter.BottomLineViewHolder> {

    /**
     * Empty on purpose: the inflated layout is fixed and the item carries nothing to display.
     */
    @Override
    public void bind(@NonNull BottomLineViewHolder holder, @NonNull final EmptyItem item) {
    }

    @Override
    @NonNull
    public BottomLineViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_bottom_line, parent, false);
        return new BottomLineViewHolder(itemView);
    }

    public static class BottomLineViewHolder extends RecyclerView.ViewHolder {

        public BottomLineViewHolder(View itemView) {
            super(itemView);
        }
    }

}
