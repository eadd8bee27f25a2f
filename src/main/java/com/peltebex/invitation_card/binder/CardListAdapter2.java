/*
 * Binds each card in the filter row to a bare TextView. An item with an empty id is labelled 全部,
 * and any other item shows its title; is_select picks the highlight or grey text colour. Taps and
 * long presses are passed to an optional ItemClickListener together with the bound item.
 */
package com.peltebex.invitation_card.binder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.invitation_card.bean.MyCardBeanDataList;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 宾客回执页顶部的请柬筛选：一行横排的请柬标题，没有 id 的一项为“全部”，选中的一项高亮
 */
public class CardListAdapter2 extends ItemViewBinder<MyCardBeanDataList, CardListAdapter2.ViewHolder> {

    /**
     * Implemented by the screen that owns the row; both callbacks receive the item bound when the
     * gesture happened.
     */
    public interface ItemClickListener {
        void onItemClick(View view, MyCardBeanDataList cardBeanDataList);

        void onItemLongClick(MyCardBeanDataList cardBeanDataList);
    }

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        TextView textView = new TextView(parent.getContext());
        // 12 dp horizontally and half that vertically: at density 2.0 that is 24 px left and right
        // and 12 px top and bottom.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(textView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final MyCardBeanDataList item) {
        holder.titleView.setText(TextUtils.isEmpty(item.id) ? "全部" : item.title);
        // The colour is read only at bind time, so after changing is_select the row must be
        // rebound to show the new highlight.
        holder.titleView.setTextColor(item.is_select ? Color.parseColor("#FE3E62") : Color.parseColor("#666666"));
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, item);
                }
            }
        });
        holder.titleView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemLongClick(item);
                }
                // Returning true consumes the long press, so no ordinary click fires after it.
                return true;
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        ViewHolder(View itemView) {
            super(itemView);
            // The item view is the TextView created in onCreateViewHolder, so this cast holds.
            titleView = (TextView) itemView;
        }
    }
}
