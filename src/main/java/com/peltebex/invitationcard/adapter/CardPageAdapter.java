/*
 * Backs a drag-sortable grid of card pages and builds each cell in code: a cover thumbnail loaded
 * by Glide, a label and a delete button. Position 0 is the cover, labelled with the card title and
 * without a delete button. Other positions show a page number and forward delete taps to
 * OnDeleteListener with the bean and its position. After a drag the grid calls onDataModelMove,
 * which reorders the shared list in place. The adapter keeps the caller's list itself, so the
 * caller's changes show on the next refresh.
 */
package com.peltebex.invitationcard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peltebex.wedqq.detail.view.DragSortGridView;
import com.peltebex.invitationcard.bean.CardBean;
import com.peltebex.invitationcard.bean.MyCardBeanDataList;

import java.util.Collections;
import java.util.List;

/**
 * 请柬页面排序的九宫格：每页显示缩略图与页码；第一页是封面，不可删除，其余页可删除。
 * 拖动后交换数据的顺序。
 */
public class CardPageAdapter extends BaseAdapter implements DragSortGridView.DragAdapter {

    public interface OnDeleteListener {
        void onDelete(CardBean cardBean, int position);
    }

    private final Context context;
    private final List<CardBean> cards;
    /**
     * Used only for the cover label; setting it also refreshes the grid.
     */
    private MyCardBeanDataList cardData;
    private OnDeleteListener onDeleteListener;

    public CardPageAdapter(Context context, List<CardBean> cards) {
        this.context = context;
        this.cards = cards;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    /**
     * 当前请柬，刷新列表
     */
    public void setCardData(MyCardBeanDataList cardData) {
        this.cardData = cardData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid.
        return cards == null ? 0 : cards.size();
    }

    @Override
    public CardBean getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = createItemView(holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Labels follow the position: position 2 is shown as page 3, and the cover label falls
        // back to a fixed text when there is no title.
        final CardBean card = cards.get(position);
        Glide.with(context).load(card.cover).into(holder.imageView);
        if (position == 0) {
            holder.titleView.setText(cardData != null && cardData.title != null ? cardData.title : "封面");
            holder.deleteView.setVisibility(View.INVISIBLE);
            // Views are recycled, so the cover cell clears any listener left from a page cell;
            // INVISIBLE keeps the button's space, so the cover cell has the same height as the
            // others.
            holder.deleteView.setOnClickListener(null);
        } else {
            holder.titleView.setText("第" + (position + 1) + "页");
            holder.deleteView.setVisibility(View.VISIBLE);
            // The listener captures this position and bean when the cell is bound; after a move
            // they match the list again only once the cell is rebound.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDeleteListener != null) {
                        onDeleteListener.onDelete(card, position);
                    }
                }
            });
        }
        return convertView;
    }

    private View createItemView(ViewHolder holder) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (6 * density);
        root.setPadding(padding, padding, padding, padding);
        holder.imageView = new ImageView(context);
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The thumbnail is 160dp tall, fills the cell width and is center-cropped, inside a 6dp
        // padding around the cell.
        root.addView(holder.imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (160 * density)));
        holder.titleView = new TextView(context);
        holder.titleView.setGravity(Gravity.CENTER);
        holder.titleView.setSingleLine(true);
        holder.titleView.setTextColor(Color.parseColor("#333333"));
        root.addView(holder.titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        holder.deleteView = new TextView(context);
        holder.deleteView.setGravity(Gravity.CENTER);
        holder.deleteView.setText("删除");
        holder.deleteView.setTextColor(Color.parseColor("#FE3E62"));
        holder.deleteView.setPadding(padding, padding / 2, padding, padding / 2);
        root.addView(holder.deleteView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /**
     * 拖动排序后调整数据顺序
     */
    @Override
    public void onDataModelMove(int from, int to) {
        // Moves the item at from to to by adjacent swaps, shifting each item in between by one
        // step; from 1 to 3 turns A,B,C,D into A,C,B,D and then A,C,D,B. It does not call
        // notifyDataSetChanged.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(cards, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(cards, i, i - 1);
            }
        }
    }

    static class ViewHolder {
        ImageView imageView;
        TextView titleView;
        TextView deleteView;
    }
}
