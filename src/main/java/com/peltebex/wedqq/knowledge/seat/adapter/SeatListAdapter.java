/*
 * Binds table cards on the seating home page from `filteredItems`. Each card shows the title,
 * subtitle, guest total and the guest names joined by "、". When a search keyword is set, every
 * match in the names is coloured. `onItemMove`, called from the drag callback, swaps two tables in
 * the filtered list and the same two in `allItems`, so the full order follows the drag. The last
 * filtered entry is fixed and can be neither moved nor used as a drop target.
 */
package com.peltebex.wedqq.knowledge.seat.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.knowledge.seat.bean.SeatGuest;
import com.peltebex.wedqq.knowledge.seat.bean.SeatHomeItem;
import com.peltebex.wedqq.knowledge.seat.helper.SeatHomeListener;

import java.util.Collections;
import java.util.List;

/**
 * 座位首页的餐桌列表：桌号、描述、宾客数和宾客名单预览；搜索时高亮关键字。
 * 显示 filteredItems，拖拽换位时 allItems 跟着换
 */
public class SeatListAdapter extends RecyclerView.Adapter<SeatListAdapter.SeatViewHolder> {
    private final Context context;
    private final SeatHomeListener listener;
    /**
     * `allItems` and `filteredItems` may be the same list object. `onItemMove` checks for that
     * before swapping a second time.
     */
    private final List<SeatHomeItem> allItems;
    private final List<SeatHomeItem> filteredItems;
    /**
     * An empty keyword turns highlighting off. Setting a keyword does not redraw rows, so the
     * caller has to notify the adapter afterwards.
     */
    private String searchKeyword = "";

    public SeatListAdapter(Context context, SeatHomeListener listener, List<SeatHomeItem> allItems, List<SeatHomeItem> filteredItems) {
        this.context = context;
        this.listener = listener;
        this.allItems = allItems;
        this.filteredItems = filteredItems;
    }

    public SeatHomeListener getListener() {
        return listener;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    /**
     * 拖拽换位；最后一项【待安排】不换
     */
    public boolean onItemMove(int fromPosition, int toPosition) {
        // `last` is excluded from both ends. For example, with 5 items `last` is 4, so only
        // positions 0 to 3 can swap. With an empty list `last` is -1 and every move is rejected.
        int last = filteredItems.size() - 1;
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= last || toPosition >= last) {
            return false;
        }
        SeatHomeItem from = filteredItems.get(fromPosition);
        // Both items are taken before the swap so they can be found by value in `allItems`. In
        // `allItems` their indexes can differ from the filtered positions.
        SeatHomeItem to = filteredItems.get(toPosition);
        Collections.swap(filteredItems, fromPosition, toPosition);
        int allFrom = allItems.indexOf(from);
        int allTo = allItems.indexOf(to);
        // When both lists are the same object, the first swap has already reordered it, and a
        // second swap would undo the move. `indexOf` returns -1 for an item missing from
        // `allItems`, and that case is skipped.
        if (allFrom >= 0 && allTo >= 0 && allItems != filteredItems) {
            Collections.swap(allItems, allFrom, allTo);
        }
        // Returning true tells the drag helper the move was applied, so it keeps tracking the
        // dragged row at its new position.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public SeatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SeatViewHolder(LayoutInflater.from(context).inflate(R.layout.item_seat_home_desk, parent, false));
    }

    @Override
    public void onBindViewHolder(SeatViewHolder holder, int position) {
        SeatHomeItem item = filteredItems.get(position);
        holder.titleView.setText(item.title);
        holder.subTitleView.setText(item.sub_title);
        holder.countView.setText(String.valueOf(item.guest_total));
        // A null guest list gives an empty string, and `highlight` then returns it unchanged.
        StringBuilder names = new StringBuilder();
        if (item.guest != null) {
            for (SeatGuest guest : item.guest) {
                if (names.length() > 0) {
                    names.append("、");
                }
                names.append(guest.name);
            }
        }
        holder.guestsView.setText(highlight(names.toString()));
    }

    private CharSequence highlight(String text) {
        if (TextUtils.isEmpty(searchKeyword) || TextUtils.isEmpty(text)) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        // Matching is case-sensitive and does not overlap, because each search resumes after the
        // previous match. For example, keyword "aa" in "aaa" colours only indexes 0 to 2.
        int index = text.indexOf(searchKeyword);
        while (index >= 0) {
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5A5F")), index,
                    index + searchKeyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = text.indexOf(searchKeyword, index + searchKeyword.length());
        }
        return spannable;
    }

    @Override
    public int getItemCount() {
        // A null filtered list is reported as zero rows.
        return filteredItems == null ? 0 : filteredItems.size();
    }

    public static class SeatViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subTitleView;
        TextView countView;
        TextView guestsView;

        public SeatViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_desk_title);
            subTitleView = (TextView) itemView.findViewById(R.id.tv_desk_sub_title);
            countView = (TextView) itemView.findViewById(R.id.tv_guest_total);
            guestsView = (TextView) itemView.findViewById(R.id.tv_guest_names);
        }
    }
}
