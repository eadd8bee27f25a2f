/*
 * Backs the list of guests seated at one table, where each row shows a guest's name and party
 * size. The minus and plus buttons change `num` in place on the shared `PhoneUser` list and
 * refresh that row. They then report the new table total through the listener. The delete button
 * only reports the row position, so the page must remove the item from the same list and notify
 * the adapter itself. The listener interface lets either of two method-name pairs receive these
 * events.
 */
package com.peltebex.wedqq.knowledge.seat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.knowledge.seat.binder.PhoneUser;

import java.util.List;

/**
 * 一桌的宾客：姓名和人数，人数可加减（至少 1），可移出本桌。
 * 人数变化时报告全桌人数，移出时报告位置，由页面改列表。
 */
public class GuestAdapter extends RecyclerView.Adapter<GuestAdapter.ViewHolder> {

    /**
     * 两个页面用两套方法名：onRemove/onTotalChanged 与 onRemoveGuest/onCountChanged，前者转到后者。
     */
    public interface GuestAdapterListener {
        /**
         * The adapter only ever calls `onRemove` and `onTotalChanged`. By default these forward to
         * `onRemoveGuest` and `onCountChanged`. An implementer can override either name, but
         * overriding `onRemove` stops the forward to `onRemoveGuest`.
         */
        default void onRemove(int position) {
            onRemoveGuest(position);
        }

        default void onRemoveGuest(int position) {
        }

        default void onTotalChanged(boolean isChecked, int total) {
            onCountChanged(isChecked, total);
        }

        default void onCountChanged(boolean isWave, int count) {
        }
    }

    /**
     * The list is held by reference and not copied. Count edits made here are visible to the page,
     * and removals made by the page must be followed by a notify call on this adapter.
     */
    private final List<PhoneUser> guests;
    private final GuestAdapterListener listener;

    public GuestAdapter(List<PhoneUser> guests, GuestAdapterListener listener) {
        this.guests = guests;
        this.listener = listener;
    }

    /**
     * 宾客人数之和，每位宾客按其 num 计。
     */
    public static int count(List<PhoneUser> guests) {
        // Sums party sizes, not rows. For example, guests with num 2 and 3 give 5, and an empty
        // list gives 0.
        int total = 0;
        for (PhoneUser guest : guests) {
            total += guest.num;
        }
        return total;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seat_guest, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        PhoneUser guest = guests.get(position);
        holder.nameView.setText(guest.name);
        holder.numView.setText(String.valueOf(guest.num));
        holder.subtractionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured at bind time, so it
                // stays correct after earlier rows have been removed.
                changeNum(holder.getAdapterPosition(), -1);
            }
        });
        holder.addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNum(holder.getAdapterPosition(), 1);
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `NO_POSITION` means the row is being removed or rebound, so the click is ignored
                // rather than reported with an invalid index.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onRemove(holder.getAdapterPosition());
                }
            }
        });
    }

    private void changeNum(int position, int delta) {
        // The floor is 1. With num 1 and delta -1, the check 0 < 1 returns early, and no refresh
        // or callback happens. There is no upper limit.
        if (position == RecyclerView.NO_POSITION || guests.get(position).num + delta < 1) {
            return;
        }
        guests.get(position).num += delta;
        notifyItemChanged(position);
        // The first argument is true for an increase and false for a decrease. The total is
        // recomputed over the whole list after this change.
        listener.onTotalChanged(delta > 0, count(guests));
    }

    @Override
    public int getItemCount() {
        return guests.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView subtractionView;
        TextView numView;
        TextView addView;
        TextView deleteView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            subtractionView = itemView.findViewById(R.id.tv_subtraction);
            numView = itemView.findViewById(R.id.tv_num);
            addView = itemView.findViewById(R.id.tv_add);
            deleteView = itemView.findViewById(R.id.tv_delete);
        }
    }
}
