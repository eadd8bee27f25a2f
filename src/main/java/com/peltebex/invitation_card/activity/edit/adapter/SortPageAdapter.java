/*
 * Feeds the drag-sort grid of card pages, one cell per page with a thumbnail, a label and an
 * action link. Cells are built in code and reused through a ViewHolder. Each page's type picks its
 * label and action, and its status dims disabled pages. The page list is the caller's own list
 * held by reference, so updateStatus and drag moves change it in place, while action clicks are
 * only reported through OnPageClickListener.
 */
package com.peltebex.invitation_card.activity.edit.adapter;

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
import com.peltebex.invitation_card.bean.CardV2PageBean;
import com.peltebex.wedqq.detail.view.DragSortGridView;

import java.util.Collections;
import java.util.List;

/**
 * 页面排序的九宫格：每页显示缩略图与页码；封面页（"first"）不可操作，尾页（"last"）可恢复/禁用，其余页可删除。
 * 拖动后交换数据的顺序。
 */
public class SortPageAdapter extends BaseAdapter implements DragSortGridView.DragAdapter {

    /**
     * Reports taps on a cell's action link; the adapter itself changes no data on these clicks.
     */
    public interface OnPageClickListener {
        /**
         * 恢复/禁用尾页
         */
        void onControlClick(CardV2PageBean mData);

        /**
         * 删除页面
         */
        void onDeleteClick(CardV2PageBean mData, int position);
    }

    private final Context context;
    /**
     * Shared with the caller, not copied, and its order is the display order.
     */
    private final List<CardV2PageBean> pages;
    private OnPageClickListener onPageClickListener;

    public SortPageAdapter(Context context, List<CardV2PageBean> pages) {
        this.context = context;
        this.pages = pages;
    }

    public void setOnPageClickListener(OnPageClickListener onPageClickListener) {
        this.onPageClickListener = onPageClickListener;
    }

    /**
     * 修改某一页的显示状态："1" 显示，"0" 禁用
     */
    public void updateStatus(int position, String status) {
        // Out-of-range positions are ignored silently, so no exception reaches the caller.
        if (position >= 0 && position < pages.size()) {
            pages.get(position).status = status;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list shows as an empty grid.
        return pages == null ? 0 : pages.size();
    }

    @Override
    public CardV2PageBean getItem(int position) {
        return pages.get(position);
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
        final CardV2PageBean page = pages.get(position);
        Glide.with(context).load(page.template_image).into(holder.imageView);
        // Status "0" marks a disabled page, drawn at 40% opacity; any other value, including null,
        // draws it fully opaque.
        holder.imageView.setAlpha("0".equals(page.status) ? 0.4f : 1f);
        if ("first".equals(page.type)) {
            holder.titleView.setText("封面");
            // INVISIBLE keeps the link's space so the cover cell lines up with the others.
            // Clearing the listener stops a recycled view from firing an earlier page's action.
            holder.actionView.setVisibility(View.INVISIBLE);
            holder.actionView.setOnClickListener(null);
        } else if ("last".equals(page.type)) {
            holder.titleView.setText("尾页");
            holder.actionView.setVisibility(View.VISIBLE);
            // The label names the action a tap would take: restore for a disabled tail page,
            // disable otherwise.
            holder.actionView.setText("0".equals(page.status) ? "恢复" : "禁用");
            holder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPageClickListener != null) {
                        onPageClickListener.onControlClick(page);
                    }
                }
            });
        } else {
            // Ordinary pages are labelled with their grid position plus one, so position 1 reads
            // as page 2.
            holder.titleView.setText("第" + (position + 1) + "页");
            holder.actionView.setVisibility(View.VISIBLE);
            holder.actionView.setText("删除");
            holder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPageClickListener != null) {
                        // position is the value captured when this cell was bound.
                        onPageClickListener.onDeleteClick(page, position);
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
        // Thumbnails fill the cell width at a fixed 160 dp height and are cropped to fit.
        root.addView(holder.imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (160 * density)));
        holder.titleView = new TextView(context);
        holder.titleView.setGravity(Gravity.CENTER);
        holder.titleView.setTextColor(Color.parseColor("#333333"));
        root.addView(holder.titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        holder.actionView = new TextView(context);
        holder.actionView.setGravity(Gravity.CENTER);
        holder.actionView.setTextColor(Color.parseColor("#FE3E62"));
        holder.actionView.setPadding(padding, padding / 2, padding, padding / 2);
        root.addView(holder.actionView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /**
     * 拖动排序后调整数据顺序
     */
    @Override
    public void onDataModelMove(int from, int to) {
        // Moves the item at from to index to by adjacent swaps, shifting the items in between by
        // one. For example, [A,B,C,D] with from 1 and to 3 swaps 1↔2, then 2↔3, giving [A,C,D,B].
        // Equal indexes do nothing, and only the list is reordered here.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(pages, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(pages, i, i - 1);
            }
        }
    }

    static class ViewHolder {
        ImageView imageView;
        TextView titleView;
        TextView actionView;
    }
}
