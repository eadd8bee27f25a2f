/*
 * Shows one label and value pair of a reservation. A pair with a phone gets a phone icon after the
 * value and makes the whole row clickable, handing the item to the listener set through
 * setListener. ReserveBinder uses it for the rows of its nested list.
 */
package app.recycler.item;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.click.NoDoubleClickListener;
import binder.ItemBinder;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.usercenter.bean.AttrItem;

import library.util.ItemCallback;

/**
 * 类描述：预定attr item
 */

public class ReserveAttrBinder extends ItemBinder<AttrItem, ReserveAttrBinder.ReserveAttrHolder> {
    private ItemCallback<AttrItem> listener;

    @Override
    public void bind(@NonNull ReserveAttrHolder holder, @NonNull AttrItem item) {
        holder.getLabelView().setText(item.label);
        // Both texts are set on every bind; a null value shows as empty text.
        holder.getValueView().setText(item.value);
        // The phone icon and click listener are cleared when phone is empty, so a recycled holder
        // does not keep both from an earlier row with a phone.
        if (!TextUtils.isEmpty(item.phone)) {
            // setCompoundDrawables uses the drawable's bounds as given, and a zero-size bounds
            // draws nothing. The bounds therefore take the drawable's minimum width and height.
            Drawable drawable = holder.itemView.getResources().getDrawable(R.drawable.ico_phone_red);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.getValueView().setCompoundDrawables(null, null, drawable, null);
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    // The listener field is read at click time, so a listener set after binding
                    // still gets the click. With no listener set, the click does nothing.
                    if (listener != null) {
                        listener.onCallback(item);
                    }
                }
            });
        } else {
            holder.getValueView().setCompoundDrawables(null, null, null, null);
            holder.itemView.setOnClickListener(null);
        }
    }

    @NonNull
    @Override
    public ReserveAttrHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_my_reserve, parent, false);
        return new ReserveAttrHolder(root);
    }

    /**
     * Returns this binder so it can be registered in one expression, as ReserveBinder does.
     */
    public ReserveAttrBinder setListener(ItemCallback<AttrItem> listener) {
        this.listener = listener;
        return this;
    }


    /**
     * Caches the label and value views once per inflated row.
     */
    public static class ReserveAttrHolder extends RecyclerView.ViewHolder {
        private TextView labelView;
        private TextView valueView;

        public ReserveAttrHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tv_label);
            valueView = itemView.findViewById(R.id.tv_value);
        }

        public TextView getLabelView() {
            return labelView;
        }

        public TextView getValueView() {
            return valueView;
        }
    }
}
