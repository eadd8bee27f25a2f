/*
 * Shows a guest list with a checkbox per row, so that some guests can be picked for import. The
 * selection is kept in each `PhoneUser.isSelected` flag, not in the views. Tapping a row flips
 * that flag. `getSelectedGuests` and `getSelectedInfo` read the flags back, either as objects or
 * as a Gson JSON string.
 */
package com.peltebex.wedqq.knowledge.seat.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.knowledge.seat.binder.PhoneUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 宾客名单：每行姓名和人数，点击勾选或取消，导入时取勾选的宾客。
 */
public class PhoneUserAdapter extends RecyclerView.Adapter<PhoneUserAdapter.ViewHolder> {

    /**
     * This is the caller's list, used directly. Toggling a row writes `isSelected` into these same
     * objects, so the caller sees the selection too.
     */
    private final List<PhoneUser> users;

    public PhoneUserAdapter(List<PhoneUser> users) {
        this.users = users;
    }

    /**
     * 勾选的宾客，按名单中的顺序。
     */
    public ArrayList<PhoneUser> getSelectedGuests() {
        // Returns a new list in list order, and it is empty when nothing is ticked. It holds the
        // same `PhoneUser` instances, not copies.
        ArrayList<PhoneUser> selected = new ArrayList<>();
        for (PhoneUser user : users) {
            if (user.isSelected) {
                selected.add(user);
            }
        }
        return selected;
    }

    /**
     * 勾选的宾客的 JSON。
     */
    public String getSelectedInfo() {
        // Serializes the same selection as `getSelectedGuests`. With nothing ticked this gives a
        // JSON empty array.
        return new Gson().toJson(getSelectedGuests());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phone_user, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final PhoneUser user = users.get(position);
        holder.nameView.setText(user.name);
        holder.numView.setText(user.num + "人");
        // The checked state must be set on every bind, because a recycled holder still shows the
        // previous row's checkbox.
        holder.checkBox.setChecked(user.isSelected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model flag is flipped first and then mirrored to the checkbox. This keeps
                // the two in step without rebinding the row.
                user.isSelected = !user.isSelected;
                holder.checkBox.setChecked(user.isSelected);
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView numView;
        CheckBox checkBox;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            numView = itemView.findViewById(R.id.tv_num);
            checkBox = itemView.findViewById(R.id.cb_select);
        }
    }
}
