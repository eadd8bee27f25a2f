/*
 * Registers a multitype binder that draws each HotTopicCustomBean as a row holding a topic label
 * and a praise count. A tap on the praise text flips the praise flag and the count on the bean
 * itself, then hands the bean to TopicItemClickListener. The binder does not redraw the row after
 * the tap, so any refresh is up to that listener.
 */
package com.peltebex.wedqq.offlinestore.topic.binder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.offlinestore.topic.bean.HotTopicCustomBean;
import com.peltebex.wedqq.offlinestore.topic.item.TopicItemEvents;

import library.base.recycler.RecyclerAdapter;
import me.drakeet.multitype.ItemViewBinder;
import number.NumberUtils;
import screen.ScreenUtils;

/**
 * 话题详情里的话题列表：每条显示图片数和点赞数，点赞切换点赞状态并回调 onItemChanged
 */
public class TopicItemBinder {

    /**
     * Maps HotTopicCustomBean to CustomTopicBinder on the given adapter, so rows of that class are
     * drawn here.
     */
    public static void register(RecyclerAdapter adapter, Activity activity, TopicItemEvents.TopicItemClickListener listener) {
        adapter.register(HotTopicCustomBean.class, new CustomTopicBinder(listener));
    }

    static class CustomTopicBinder extends ItemViewBinder<HotTopicCustomBean, CustomTopicBinder.ViewHolder> {

        private static final int COLOR_PRAISED = Color.parseColor("#FE3E62");
        private static final int COLOR_NORMAL = Color.parseColor("#999999");

        private TopicItemEvents.TopicItemClickListener listener;

        CustomTopicBinder(TopicItemEvents.TopicItemClickListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            Context context = parent.getContext();
            int padding = ScreenUtils.dp2px(context, 15);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView titleText = new TextView(context);
            titleText.setTextSize(14);
            titleText.setTextColor(Color.parseColor("#333333"));
            // Weight 1 with zero width lets the title take all the space left after the praise
            // text.
            row.addView(titleText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView praiseText = new TextView(context);
            praiseText.setTextSize(13);
            row.addView(praiseText);
            return new ViewHolder(row, titleText, praiseText);
        }

        @Override
        protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final HotTopicCustomBean item) {
            // A null image list counts as zero and hides the image suffix; for example, 3 images
            // give the suffix （3张图）.
            int imageCount = item.imgList == null ? 0 : item.imgList.size();
            holder.titleText.setText("话题 " + item.topicId + (imageCount > 0 ? "（" + imageCount + "张图）" : ""));
            // Only the exact string "1" counts as praised; null or any other value does not.
            final boolean praised = "1".equals(item.praise_status);
            // A null count shows as 0.
            holder.praiseText.setText("赞 " + (item.count == null ? "0" : item.count));
            holder.praiseText.setTextColor(praised ? COLOR_PRAISED : COLOR_NORMAL);
            holder.praiseText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 本地切换点赞状态和点赞数
                    int count = NumberUtils.toInt(item.count);
                    item.setIs_selected(praised ? "0" : "1");
                    item.setCount(String.valueOf(praised ? Math.max(count - 1, 0) : count + 1));
                    // The listener is optional; without it the bean still changes but nobody is
                    // told.
                    if (listener != null) {
                        listener.onItemChanged(item);
                    }
                }
            });
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleText;
            TextView praiseText;

            ViewHolder(View itemView, TextView titleText, TextView praiseText) {
                super(itemView);
                this.titleText = titleText;
                this.praiseText = praiseText;
            }
        }
    }
}
