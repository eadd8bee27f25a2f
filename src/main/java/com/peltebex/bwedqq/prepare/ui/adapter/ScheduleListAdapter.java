/*
 * Lays out a wedding schedule as one flat list of date header rows and schedule rows, read from
 * ScheduleRow objects in order. PinnedSectionListView keeps the current date header pinned at the
 * top, because isItemViewTypePinned is true only for TYPE_DATE. Both kinds are built by
 * GuestListAdapter.RowHolder, and reporting each row's type lets ListView recycle a header only as
 * a header. Tapping a schedule row starts CheckScheduleActivity for a result with
 * REQUEST_CHECK_SCHEDULE, so the hosting Activity can reload afterwards.
 */
package com.peltebex.bwedqq.prepare.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.peltebex.bwedqq.prepare.ui.activity.CheckScheduleActivity;
import com.peltebex.bwedqq.prepare.ui.activity.ScheduleListActivity.ScheduleRow;
import com.peltebex.bwedqq.prepare.ui.bean.ScheduleBean;
import com.peltebex.bwedqq.prepare.ui.bean.ScheduleDateBean;
import com.peltebex.wedqq.view.PinnedSectionListView;

import java.util.List;

/**
 * 婚礼流程：日期标题行（月、日和婚期前的天数，吸顶；已过的日期变灰）下面是这一天的日程。
 * 已完成的日程加删除线。点击日程打开日程详情。
 */
public class ScheduleListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Request code the hosting Activity sees in onActivityResult after the detail screen closes.
     */
    public static final int REQUEST_CHECK_SCHEDULE = 110;

    private Context context;
    private List<ScheduleRow> rows;

    public ScheduleListAdapter(Context context, List<ScheduleRow> rows) {
        this.context = context;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows == null ? 0 : rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs each getItemViewType value to fall between 0 and getViewTypeCount()-1, so
        // ScheduleRow's type values must stay within 0 and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).type;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == ScheduleRow.TYPE_DATE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScheduleRow row = rows.get(position);
        GuestListAdapter.RowHolder holder;
        if (convertView == null) {
            // The flag picks the header or the schedule layout. A recycled view only comes back
            // for the same view type, so a holder's shape always matches the row it is bound to.
            holder = new GuestListAdapter.RowHolder(context, row.type == ScheduleRow.TYPE_DATE);
            convertView = holder.layout;
            convertView.setTag(holder);
        } else {
            holder = (GuestListAdapter.RowHolder) convertView.getTag();
        }
        if (row.type == ScheduleRow.TYPE_DATE) {
            ScheduleDateBean date = row.bean.getDateBean();
            // Month and day strings are joined as they are, then 日 is appended, so getMonth must
            // already carry its own suffix.
            holder.leftText.setText(date.getMonth() + date.getDay() + "日");
            holder.rightText.setText("婚前" + date.getDaysLeft() + "天");
            // Dates already past show in light grey; the other dates get dark grey, so a recycled
            // header never keeps the grey.
            holder.leftText.setTextColor(date.isOutDay() ? Color.parseColor("#bbbbbb") : Color.parseColor("#333333"));
            // Headers take no clicks, which also stops a tap on a pinned header from acting on a
            // row.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        } else {
            final ScheduleBean schedule = row.bean.getScheduleBean();
            // Only the string "1" counts as finished; null or any other value leaves the row
            // unfinished.
            boolean finished = "1".equals(schedule.getIsFinish());
            holder.leftText.setText(schedule.getScheduleText());
            holder.leftText.setTextColor(Color.parseColor("#333333"));
            // The strike-through bit is set or cleared on every bind, because a recycled view may
            // still carry it from a finished row.
            holder.leftText.setPaintFlags(finished
                    ? holder.leftText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG
                    : holder.leftText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            // A null remark shows as empty text.
            holder.rightText.setText(schedule.getRemark() == null ? "" : schedule.getRemark());
            // A new listener is set on each bind so it captures this row's schedule rather than
            // one from an earlier position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CheckScheduleActivity.class);
                    // The detail screen reads the id under the key "scheduleId". The context must
                    // be an Activity, since the next line casts it to start the screen for a
                    // result.
                    intent.putExtra("scheduleId", schedule.getPrimaryId());
                    ((Activity) context).startActivityForResult(intent, REQUEST_CHECK_SCHEDULE);
                }
            });
        }
        return convertView;
    }
}
