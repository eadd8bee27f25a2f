/*
 * Keeps its own list of invite records and inflates one layout per row, filling phone and status
 * from the record at each position.
 */
package com.peltebex.wedqq.setting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.setting.bean.InviteRecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请记录列表：每行显示被邀请人的手机号和邀请状态
 */
public class InviteRecordAdapter extends RecyclerView.Adapter<InviteRecordAdapter.RecordHolder> {
    private final Context context;
    /**
     * Owned list that setData refills. The caller's list is copied in, so later changes to it do
     * not show until setData is called again.
     */
    private final List<InviteRecordBean.InviteRecordData.RecordData> records = new ArrayList<>();

    public InviteRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces all rows, and null leaves the list empty. notifyDataSetChanged then rebinds every
     * visible row.
     */
    public void setData(List<InviteRecordBean.InviteRecordData.RecordData> data) {
        records.clear();
        if (data != null) {
            records.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent to get its layout params but does not attach, since
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_invite_record, parent, false);
        return new RecordHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordHolder holder, int position) {
        InviteRecordBean.InviteRecordData.RecordData record = records.get(position);
        holder.phoneView.setText(record.phone);
        holder.statusView.setText(record.status);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    static class RecordHolder extends RecyclerView.ViewHolder {
        TextView phoneView;
        TextView statusView;

        RecordHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder, not on every bind.
            phoneView = (TextView) itemView.findViewById(R.id.tv_invite_phone);
            statusView = (TextView) itemView.findViewById(R.id.tv_invite_status);
        }
    }
}
