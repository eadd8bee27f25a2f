/*
 * Registers seven row types on a MultiTypeAdapter for a service worker's detail list. They are a
 * banner with the cover and worker info, case cards, comments, a "view all comments" row, gray
 * spacers, 1px lines and an end-of-list footer. Every binder builds its views in code and wraps
 * them in the shared Holder. Holder's views array keeps the child views in the order passed to its
 * constructor, and each onBindViewHolder reads them back by index and casts them. Only CaseBinder
 * needs the Activity, to start the video or case detail screen.
 */
package com.peltebex.wedqq.serviceappoint.binder;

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
import com.peltebex.wedqq.serviceappoint.ServiceWorkerCaseDetailActivity;
import com.peltebex.wedqq.serviceappoint.VideoCatePlayerActivity;
import com.peltebex.wedqq.serviceappoint.bean.MoreCommentItem;
import com.peltebex.wedqq.serviceappoint.bean.ServiceCateCommentItemBean;
import com.peltebex.wedqq.serviceappoint.bean.ServiceCateDetailBannerBean;
import com.peltebex.wedqq.serviceappoint.bean.ServiceCateDetailItemBean;
import com.peltebex.wedqq.serviceappoint.bean.SpacerBean;
import com.peltebex.wedqq.view.LoadingImageView;

import library.view.pulltorefresh.xrecyclerview.RecyclerLineBean;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;
import number.NumberUtils;
import screen.ScreenUtils;

/**
 * 服务人员（手艺人）详情列表：顶部人员信息、作品案例、分割线和间隔、评论、“查看全部评论”、列表结束
 */
public class CateDetailAdapterBinder {

    /**
     * Shared palette: title text, secondary gray text, divider lines and the spacer background.
     */
    private static final int COLOR_TITLE = Color.parseColor("#333333");
    private static final int COLOR_GRAY = Color.parseColor("#999999");
    private static final int COLOR_LINE = Color.parseColor("#EEEEEE");
    private static final int COLOR_SPACE = Color.parseColor("#F6F6F6");

    /**
     * Must be called before the adapter gets items of these classes; an item whose class has no
     * registered binder cannot be shown.
     */
    public static void bind(MultiTypeAdapter adapter, Activity activity) {
        adapter.register(ServiceCateDetailBannerBean.class, new BannerBinder());
        adapter.register(ServiceCateDetailItemBean.class, new CaseBinder(activity));
        adapter.register(ServiceCateCommentItemBean.class, new CommentBinder());
        adapter.register(MoreCommentItem.class, new MoreCommentBinder());
        adapter.register(SpacerBean.class, new SpacerBinder());
        adapter.register(RecyclerLineBean.class, new LineBinder());
        adapter.register(LoadEndBean.class, new LoadEndBinder());
    }

    /**
     * The size is in sp, since TextView.setTextSize(float) takes sp.
     */
    private static TextView newText(Context context, float size, int color) {
        TextView textView = new TextView(context);
        textView.setTextSize(size);
        textView.setTextColor(color);
        return textView;
    }

    /**
     * Padding is equal on all sides. A caller that needs different padding sets it again
     * afterwards, as CaseBinder does.
     */
    private static LinearLayout newColumn(Context context, int padding) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /**
     * 各条目共用的 ViewHolder，控件按添加顺序放在 views 中
     */
    static class Holder extends RecyclerView.ViewHolder {
        /**
         * Each onCreateViewHolder fixes the index order. Changing the order there without changing
         * the indexes in the matching onBindViewHolder gives wrong casts or wrong views.
         */
        View[] views;

        Holder(View itemView, View... views) {
            super(itemView);
            this.views = views;
        }
    }

    /**
     * Top block: a full-width cover, then the name, description and content texts.
     */
    static class BannerBinder extends ItemViewBinder<ServiceCateDetailBannerBean, Holder> {

        @NonNull
        @Override
        protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            Context context = parent.getContext();
            LinearLayout layout = newColumn(context, 0);
            LoadingImageView coverImage = new LoadingImageView(context);
            int width = ScreenUtils.getScreenWidth(context);
            // The cover height keeps a 1125:636 ratio to the screen width. It is fixed when the
            // row is created, not on bind.
            layout.addView(coverImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(1125, 636, width)));
            // A nested column with 15dp padding on every side holds the three texts under the
            // cover.
            LinearLayout info = newColumn(context, ScreenUtils.dp2px(context, 15));
            layout.addView(info);
            TextView nameText = newText(context, 16, COLOR_TITLE);
            info.addView(nameText);
            TextView descText = newText(context, 12, COLOR_GRAY);
            info.addView(descText);
            TextView contentText = newText(context, 14, COLOR_TITLE);
            info.addView(contentText);
            // views: 0 cover, 1 name, 2 description, 3 content.
            return new Holder(layout, coverImage, nameText, descText, contentText);
        }

        @Override
        protected void onBindViewHolder(@NonNull Holder holder, @NonNull ServiceCateDetailBannerBean item) {
            ((LoadingImageView) holder.views[0]).loadImage(item.cover, LoadingImageView.Type.BIG);
            ((TextView) holder.views[1]).setText(item.name);
            // Joins the non-empty parts with two spaces. For example, cate_title "A", level null
            // and region_name "B" give "A  B"; if all three are empty, the description is empty.
            StringBuilder desc = new StringBuilder();
            for (String part : new String[]{item.cate_title, item.level, item.region_name}) {
                if (!TextUtils.isEmpty(part)) {
                    if (desc.length() > 0) {
                        desc.append("  ");
                    }
                    desc.append(part);
                }
            }
            ((TextView) holder.views[2]).setText(desc);
            ((TextView) holder.views[3]).setText(item.content);
            // Content is hidden when empty, so it leaves no blank line under the description.
            holder.views[3].setVisibility(TextUtils.isEmpty(item.content) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * A case card: a cover sized from the case's own width and height, with the title under it.
     */
    static class CaseBinder extends ItemViewBinder<ServiceCateDetailItemBean, Holder> {

        /**
         * Used as the context for starting the video player or the case detail screen.
         */
        private Activity activity;

        CaseBinder(Activity activity) {
            this.activity = activity;
        }

        @NonNull
        @Override
        protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            Context context = parent.getContext();
            int padding = ScreenUtils.dp2px(context, 15);
            LinearLayout layout = newColumn(context, 0);
            // Overrides newColumn's padding: no top padding, and 15dp on the left, right and
            // bottom.
            layout.setPadding(padding, 0, padding, padding);
            LoadingImageView coverImage = new LoadingImageView(context);
            // This height is only a start; onBindViewHolder sets the real height for each item.
            layout.addView(coverImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView titleText = newText(context, 14, COLOR_TITLE);
            // Half the padding above the title separates it from the cover.
            titleText.setPadding(0, padding / 2, 0, 0);
            layout.addView(titleText);
            // views: 0 cover, 1 title.
            return new Holder(layout, coverImage, titleText);
        }

        @Override
        protected void onBindViewHolder(@NonNull Holder holder, @NonNull final ServiceCateDetailItemBean item) {
            Context context = holder.itemView.getContext();
            LoadingImageView coverImage = (LoadingImageView) holder.views[0];
            // The width left for the image: the screen width minus the 15dp padding on each side.
            int width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 30);
            int imageWidth = NumberUtils.toInt(item.width);
            int imageHeight = NumberUtils.toInt(item.height);
            // 没有宽高时按 1125:636 显示
            int height = (imageWidth > 0 && imageHeight > 0) ? ScreenUtils.scaleHeight(imageWidth, imageHeight, width) : ScreenUtils.scaleHeight(1125, 636, width);
            // Params are replaced on every bind, because a recycled card keeps the previous case's
            // height. For example, a case with width "0" falls back to the same 1125:636 ratio as
            // the banner.
            coverImage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            coverImage.loadImage(item.cover, LoadingImageView.Type.BIG);
            ((TextView) holder.views[1]).setText(item.title);
            // A new listener on every bind captures this item, so a recycled card opens the case
            // it shows now.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 视频案例直接播放，图片案例进入案例详情
                    if ("1".equals(item.is_video)) {
                        VideoCatePlayerActivity.start(activity, item.video_url, item.cover, item.title);
                    } else {
                        // Any is_video other than the string "1", null included, takes this
                        // branch. equals is called on the literal, so a null is_video does not
                        // throw.
                        ServiceWorkerCaseDetailActivity.start(activity, item.id);
                    }
                }
            });
        }
    }

    /**
     * A comment row: avatar, name, time and content, with an optional divider under it.
     */
    static class CommentBinder extends ItemViewBinder<ServiceCateCommentItemBean, Holder> {

        @NonNull
        @Override
        protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            Context context = parent.getContext();
            int padding = ScreenUtils.dp2px(context, 15);
            LinearLayout layout = newColumn(context, 0);
            // A horizontal row: a 36dp avatar on the left and a text column that takes the rest of
            // the width through weight 1.
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(padding, padding, padding, padding);
            layout.addView(row);
            LoadingImageView avatarImage = new LoadingImageView(context);
            int avatarSize = ScreenUtils.dp2px(context, 36);
            row.addView(avatarImage, new LinearLayout.LayoutParams(avatarSize, avatarSize));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            // Half the padding separates the texts from the avatar.
            texts.setPadding(padding / 2, 0, 0, 0);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView nameText = newText(context, 14, COLOR_TITLE);
            texts.addView(nameText);
            TextView timeText = newText(context, 12, COLOR_GRAY);
            texts.addView(timeText);
            TextView contentText = newText(context, 14, COLOR_TITLE);
            texts.addView(contentText);
            // A 1px divider under the row, inset 15dp on the left to line up with the row's
            // padding.
            View line = new View(context);
            line.setBackgroundColor(COLOR_LINE);
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            lineParams.leftMargin = padding;
            layout.addView(line, lineParams);
            // views: 0 avatar, 1 name, 2 time, 3 content, 4 divider.
            return new Holder(layout, avatarImage, nameText, timeText, contentText, line);
        }

        @Override
        protected void onBindViewHolder(@NonNull Holder holder, @NonNull ServiceCateCommentItemBean item) {
            ((LoadingImageView) holder.views[0]).loadImage(item.avatar, LoadingImageView.Type.SMALL);
            ((TextView) holder.views[1]).setText(item.username);
            ((TextView) holder.views[2]).setText(item.create_time);
            ((TextView) holder.views[3]).setText(item.content);
            // The divider shows only when the item's hasLine is true; a hidden divider takes no
            // space.
            holder.views[4].setVisibility(item.hasLine ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A centred "view all comments" row. Its click action comes from the item, not from this
     * binder.
     */
    static class MoreCommentBinder extends ItemViewBinder<MoreCommentItem, Holder> {

        @NonNull
        @Override
        protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            Context context = parent.getContext();
            TextView moreText = newText(context, 14, COLOR_GRAY);
            int padding = ScreenUtils.dp2px(context, 12);
            moreText.setPadding(padding, padding, padding, padding);
            moreText.setGravity(Gravity.CENTER);
            // The text is fixed at creation; bind only sets the click action.
            moreText.setText("查看全部评论");
            moreText.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new Holder(moreText);
        }

        @Override
        protected void onBindViewHolder(@NonNull Holder holder, @NonNull MoreCommentItem item) {
            // Set on every bind because each MoreCommentItem carries its own listener. A null
            // listener clears whatever a recycled row had before.
            holder.itemView.setOnClickListener(item.onClickListener);
        }
    }

    /**
     * A 10dp block filled with COLOR_SPACE between sections.
     */
    static class SpacerBinder extends ItemViewBinder<SpacerBean, Holder> {

        @NonNull
        @Override
        protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            View space = new View(parent.getContext());
            space.setBackgroundColor(COLOR_SPACE);
            // Everything is fixed at creation, so the spacer needs nothing on bind.
            space.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(parent.getContext(), 10)));
            return new Holder(space);
        }

        @Override
        protected void onBindViewHolder(@NonNull Holder holder, @NonNull SpacerBean item) {
        }
    }

    /**
     * A full-width 1px line in COLOR_LINE.
     */
    static class LineBinder extends ItemViewBinder<RecyclerLineBean, Holder> {

        @NonNull
        @Override
        protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            View line = new View(parent.getContext());
            line.setBackgroundColor(COLOR_LINE);
            line.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            return new Holder(line);
        }

        @Override
        protected void onBindViewHolder(@NonNull Holder holder, @NonNull RecyclerLineBean item) {
        }
    }

    /**
     * The footer shown at the end of the list.
     */
    static class LoadEndBinder extends ItemViewBinder<LoadEndBean, Holder> {

        @NonNull
        @Override
        protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            Context context = parent.getContext();
            TextView endText = newText(context, 12, COLOR_GRAY);
            int padding = ScreenUtils.dp2px(context, 15);
            endText.setPadding(padding, padding, padding, padding);
            endText.setGravity(Gravity.CENTER);
            // The footer text is fixed at creation; no field of LoadEndBean is read.
            endText.setText("没有更多了");
            endText.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new Holder(endText);
        }

        @Override
        protected void onBindViewHolder(@NonNull Holder holder, @NonNull LoadEndBean item) {
        }
    }
}
