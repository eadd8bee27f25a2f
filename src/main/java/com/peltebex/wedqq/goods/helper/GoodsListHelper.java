/*
 * Registers two item binders on a MultiTypeAdapter for a logistics tracking list: one draws each
 * tracking record, the other an empty-state message. The adapter picks the binder by the item's
 * class. Both binders build their views in code. Each TrackingLogisticBean becomes a row with a
 * vertical timeline on the left and the station text and time on the right. Its isFirst and isLast
 * flags decide where the timeline ends and which row is highlighted.
 */
package com.peltebex.wedqq.goods.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.goods.bean.NoTrackingLogisticBean;
import com.peltebex.wedqq.goods.bean.TrackingLogisticBean;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;
import screen.ScreenUtils;

/**
 * 道具列表页（物流跟踪等）在 MultiTypeAdapter 上注册条目类型
 */
public class GoodsListHelper {

    private static final int COLOR_CURRENT = Color.parseColor("#FE3E62");
    private static final int COLOR_NORMAL = Color.parseColor("#999999");
    private static final int COLOR_LINE = Color.parseColor("#E5E5E5");

    /**
     * 物流跟踪：每条物流记录一行（左侧时间轴，右侧内容和时间）；没有记录时显示一行提示
     */
    public static void registerLogisticsBinders(MultiTypeAdapter adapter, Context context) {
        // Each bean class maps to its own binder instance, which the adapter reuses for every item
        // of that class.
        adapter.register(TrackingLogisticBean.class, new TrackingLogisticBinder());
        adapter.register(NoTrackingLogisticBean.class, new NoTrackingLogisticBinder());
    }

    static class TrackingLogisticBinder extends ItemViewBinder<TrackingLogisticBean, TrackingLogisticBinder.ViewHolder> {

        @NonNull
        @Override
        protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            Context context = parent.getContext();
            // The same padding is the row's side padding, the content's top and bottom padding,
            // and the height of the top line segment; this lines the dot up with the top of the
            // station text.
            int padding = ScreenUtils.dp2px(context, 15);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setPadding(padding, 0, padding, 0);

            // 时间轴：上半段线、圆点、下半段线
            LinearLayout axis = new LinearLayout(context);
            axis.setOrientation(LinearLayout.VERTICAL);
            axis.setGravity(Gravity.CENTER_HORIZONTAL);
            int axisWidth = ScreenUtils.dp2px(context, 20);
            // The axis column has a fixed width and matches the row height, so its bottom segment
            // can reach the bottom of each row.
            row.addView(axis, new LinearLayout.LayoutParams(axisWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            View topLine = new View(context);
            topLine.setBackgroundColor(COLOR_LINE);
            axis.addView(topLine, new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 1), padding));
            View dot = new View(context);
            int dotSize = ScreenUtils.dp2px(context, 9);
            axis.addView(dot, new LinearLayout.LayoutParams(dotSize, dotSize));
            View bottomLine = new View(context);
            bottomLine.setBackgroundColor(COLOR_LINE);
            // Height 0 with weight 1 makes the bottom segment fill whatever height is left below
            // the dot, so the segments of consecutive rows join into one line.
            axis.addView(bottomLine, new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 1), 0, 1));

            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setPadding(padding / 2, padding, 0, padding);
            row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView stationText = new TextView(context);
            stationText.setTextSize(14);
            content.addView(stationText);
            TextView timeText = new TextView(context);
            timeText.setTextSize(12);
            timeText.setTextColor(COLOR_NORMAL);
            content.addView(timeText);
            return new ViewHolder(row, topLine, dot, bottomLine, stationText, timeText);
        }

        @Override
        protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TrackingLogisticBean item) {
            // 第一条是最新的物流状态，用主题色标出；时间轴在第一条上方和最后一条下方断开
            int color = item.isFirst ? COLOR_CURRENT : COLOR_NORMAL;
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(item.isFirst ? COLOR_CURRENT : COLOR_LINE);
            holder.dot.setBackground(dot);
            // INVISIBLE rather than GONE keeps the segment's space, so the dot sits at the same
            // height in every row; a list with a single record hides both segments and shows only
            // the dot.
            holder.topLine.setVisibility(item.isFirst ? View.INVISIBLE : View.VISIBLE);
            holder.bottomLine.setVisibility(item.isLast ? View.INVISIBLE : View.VISIBLE);
            // The station color is set on every bind because a recycled holder may have shown the
            // first record before.
            holder.stationText.setTextColor(item.isFirst ? COLOR_CURRENT : Color.parseColor("#333333"));
            holder.stationText.setText(item.AcceptStation);
            // color is used only here; the dot and the station text choose their own colors above.
            holder.timeText.setTextColor(color);
            holder.timeText.setText(item.AcceptTime);
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            View topLine;
            View dot;
            View bottomLine;
            TextView stationText;
            TextView timeText;

            ViewHolder(View itemView, View topLine, View dot, View bottomLine, TextView stationText, TextView timeText) {
                super(itemView);
                this.topLine = topLine;
                this.dot = dot;
                this.bottomLine = bottomLine;
                this.stationText = stationText;
                this.timeText = timeText;
            }
        }
    }

    /**
     * Shows a fixed, centered message for a NoTrackingLogisticBean; binding has nothing to fill
     * because the text never depends on the item.
     */
    static class NoTrackingLogisticBinder extends ItemViewBinder<NoTrackingLogisticBean, NoTrackingLogisticBinder.ViewHolder> {

        @NonNull
        @Override
        protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            Context context = parent.getContext();
            TextView textView = new TextView(context);
            int padding = ScreenUtils.dp2px(context, 30);
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(COLOR_NORMAL);
            textView.setTextSize(14);
            textView.setText("暂无物流信息");
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(textView);
        }

        @Override
        protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull NoTrackingLogisticBean item) {
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
