/*
 * Registers a code-built appointment row binder and an end-of-list binder on a MultiTypeAdapter,
 * picked by item class. AppointItemBinder keeps the activity given at registration and uses it to
 * open the appointment detail, so the result comes back to that activity. Each bind rewrites every
 * view of the recycled row. Cover, name, level and price come from the nested craftsman when
 * present; otherwise the row falls back to the appointment's username. The end row's text is fixed
 * when it is created.
 */
package com.peltebex.wedqq.setting.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.homepage.bean.LoadEndBean;
import com.peltebex.wedqq.serviceappoint.ServiceAppointmentDetailActivity;
import com.peltebex.wedqq.setting.bean.MyAppointItemBean;
import com.peltebex.wedqq.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;
import screen.ScreenUtils;

/**
 * 我的预约列表：每行服务人员封面、姓名、类别和等级、价格、预约时间，点击进入预约详情
 * （以 startActivityForResult 方式，详情页评价后列表刷新）；最后是列表结束
 */
public class AppointListHelper {

    /**
     * Colors for titles, for secondary and end-of-list text, and for prices.
     */
    private static final int COLOR_TITLE = Color.parseColor("#333333");
    private static final int COLOR_GRAY = Color.parseColor("#999999");
    private static final int COLOR_PRICE = Color.parseColor("#FE3E62");

    /**
     * Both binders must be registered before their item classes reach the adapter. The same
     * activity is used for every row's detail launch.
     */
    public static void registerItems(MultiTypeAdapter adapter, Activity activity) {
        adapter.register(MyAppointItemBean.class, new AppointItemBinder(activity));
        adapter.register(LoadEndBean.class, new LoadEndBinder());
    }

    static class AppointItemBinder extends ItemViewBinder<MyAppointItemBean, AppointItemBinder.ViewHolder> {

        /**
         * Activity that launches the detail screen, held for the life of the binder.
         */
        private Activity activity;

        AppointItemBinder(Activity activity) {
            this.activity = activity;
        }

        @NonNull
        @Override
        protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            Context context = parent.getContext();
            int padding = ScreenUtils.dp2px(context, 15);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            // No bottom padding, so the spacing between rows comes from each row's top padding.
            row.setPadding(padding, padding, padding, 0);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LoadingImageView coverImage = new LoadingImageView(context);
            int coverSize = ScreenUtils.dp2px(context, 80);
            row.addView(coverImage, new LinearLayout.LayoutParams(coverSize, coverSize));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(padding, 0, 0, 0);
            // Zero width with weight 1 gives the texts all the width to the right of the 80dp
            // cover.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView nameText = new TextView(context);
            nameText.setTextSize(15);
            nameText.setTextColor(COLOR_TITLE);
            texts.addView(nameText);
            TextView levelText = new TextView(context);
            levelText.setTextSize(12);
            levelText.setTextColor(COLOR_GRAY);
            texts.addView(levelText);
            TextView timeText = new TextView(context);
            timeText.setTextSize(12);
            timeText.setTextColor(COLOR_GRAY);
            texts.addView(timeText);
            TextView priceText = new TextView(context);
            priceText.setTextSize(14);
            priceText.setTextColor(COLOR_PRICE);
            texts.addView(priceText);
            return new ViewHolder(row, coverImage, nameText, levelText, timeText, priceText);
        }

        @Override
        protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final MyAppointItemBean item) {
            // The craftsman may be null. Both branches write cover, name, level and price, so a
            // recycled row never keeps another appointment's values.
            MyAppointItemBean.MyAppointCraf craftsman = item.craftsman;
            if (craftsman != null) {
                holder.coverImage.loadImage(craftsman.cover, LoadingImageView.Type.SMALL);
                holder.nameText.setText(craftsman.name);
                // Joins category, level and tag with two spaces, skipping empty parts: cate "A",
                // an empty level and tag "T" give "A  T". Unlike the service list, there is no
                // fallback category.
                StringBuilder level = new StringBuilder();
                for (String part : new String[]{craftsman.cate, craftsman.level, craftsman.tag}) {
                    if (!TextUtils.isEmpty(part)) {
                        if (level.length() > 0) {
                            level.append("  ");
                        }
                        level.append(part);
                    }
                }
                holder.levelText.setText(level);
                // The yen sign is added only for a non-empty price; otherwise the text is empty.
                holder.priceText.setText(TextUtils.isEmpty(craftsman.price) ? "" : "¥" + craftsman.price);
            } else {
                holder.coverImage.loadImage(null, LoadingImageView.Type.SMALL);
                // Without craftsman data, the row shows the appointment's username instead.
                holder.nameText.setText(item.username);
                holder.levelText.setText("");
                holder.priceText.setText("");
            }
            // Set outside the branches because the time comes from the appointment itself. With no
            // book time, the line is cleared.
            holder.timeText.setText(TextUtils.isEmpty(item.book_time) ? "" : "预约时间：" + item.book_time);
            // Reset on every bind so the captured item matches the row now shown.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入预约详情，评价完成后返回 0x2033，列表刷新
                    ServiceAppointmentDetailActivity.openDetailForResult(activity, item.craftsman_id, item.id);
                }
            });
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            LoadingImageView coverImage;
            TextView nameText;
            TextView levelText;
            TextView timeText;
            TextView priceText;

            ViewHolder(View itemView, LoadingImageView coverImage, TextView nameText, TextView levelText, TextView timeText, TextView priceText) {
                super(itemView);
                this.coverImage = coverImage;
                this.nameText = nameText;
                this.levelText = levelText;
                this.timeText = timeText;
                this.priceText = priceText;
            }
        }
    }

    /**
     * End-of-list row with fixed text and no per-item data.
     */
    static class LoadEndBinder extends ItemViewBinder<LoadEndBean, LoadEndBinder.ViewHolder> {

        @NonNull
        @Override
        protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            Context context = parent.getContext();
            TextView endText = new TextView(context);
            int padding = ScreenUtils.dp2px(context, 15);
            endText.setPadding(padding, padding, padding, padding);
            endText.setGravity(Gravity.CENTER);
            endText.setTextSize(12);
            endText.setTextColor(COLOR_GRAY);
            endText.setText("没有更多了");
            endText.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(endText);
        }

        /**
         * Nothing to bind, since the text never changes.
         */
        @Override
        protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LoadEndBean item) {
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
