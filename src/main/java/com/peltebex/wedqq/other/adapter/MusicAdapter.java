/*
 * Drives a RecyclerView of music names, each built in code as a single TextView, with the
 * selection held in each bean's isSelected flag rather than in the adapter. A tap rewrites that
 * flag across the whole list, redraws every row and then tells the listener.
 */
package com.peltebex.wedqq.other.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.wedqq.invitationcard.bean.MusicBeanDataList;

import java.util.List;

/**
 * 请柬背景音乐列表：每行显示音乐名称，选中的一行（isSelected）高亮并带 ✓；
 * 点击一行即把它设为唯一选中项，并通知 OnMusicSelectListener（由页面去播放/暂停）。
 */
public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.MusicViewHolder> {

    public interface OnMusicSelectListener {
        void onMusicSelected(MusicBeanDataList bean);
    }

    private final Context context;
    private final RecyclerView recyclerView;
    private List<MusicBeanDataList> musicList;
    private OnMusicSelectListener onMusicSelectListener;

    public MusicAdapter(Context context, List<MusicBeanDataList> musicList, RecyclerView recyclerView) {
        this.context = context;
        this.musicList = musicList;
        this.recyclerView = recyclerView;
    }

    public void setData(List<MusicBeanDataList> musicList) {
        // Only swaps the list reference; rows redraw on the next notify call.
        this.musicList = musicList;
    }

    public MusicAdapter setOnMusicSelectListener(OnMusicSelectListener onMusicSelectListener) {
        // Returns this so the setter can be chained after construction.
        this.onMusicSelectListener = onMusicSelectListener;
        return this;
    }

    @Override
    public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView nameView = new TextView(context);
        // 15 dp converted to pixels; for example, 45 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        nameView.setPadding(padding, padding, padding, padding);
        nameView.setGravity(Gravity.CENTER_VERTICAL);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        nameView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MusicViewHolder(nameView);
    }

    @Override
    public void onBindViewHolder(MusicViewHolder holder, int position) {
        final MusicBeanDataList bean = musicList.get(position);
        // Selected rows get a check prefix and the highlight color; all others use the plain name
        // and the normal color.
        holder.nameView.setText(bean.isSelected ? "✓ " + bean.name : bean.name);
        holder.nameView.setTextColor(bean.isSelected ? Color.parseColor("#FF5A5F") : Color.parseColor("#333333"));
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Identity comparison leaves only the tapped bean selected; every other bean,
                // including ones equal by value, is cleared.
                for (MusicBeanDataList item : musicList) {
                    item.isSelected = item == bean;
                }
                // The whole list is redrawn because the position of the previously selected row is
                // not tracked.
                notifyDataSetChanged();
                if (onMusicSelectListener != null) {
                    onMusicSelectListener.onMusicSelected(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty, though onBindViewHolder assumes a non-null list once rows
        // exist.
        return musicList == null ? 0 : musicList.size();
    }

    static class MusicViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        MusicViewHolder(TextView itemView) {
            super(itemView);
            nameView = itemView;
        }
    }
}
