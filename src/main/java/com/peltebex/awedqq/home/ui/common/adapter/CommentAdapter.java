/*
 * Adapter for a list of shop comments. Each row is built in code the first time and cached in a
 * ViewHolder stored as the row's tag. Later binds only fill in the comment's name, rating, spend
 * per person, text, time and avatar.
 */
package com.peltebex.awedqq.home.ui.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.wedqq.common.bill.util.ParseUtils;
import com.peltebex.wedqq.common.bill.view.bean.CommentData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 商家评论列表：每行评论人头像、名字、评分、人均消费（大于 0 时）、评论内容和时间
 */
public class CommentAdapter extends BaseAdapter {

    private final Context context;
    private final List<CommentData> comments;
    /**
     * RGB_565 uses 2 bytes per pixel instead of 4, halving avatar memory at the cost of
     * transparency.
     */
    private final DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    public CommentAdapter(Context context, List<CommentData> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view never calls getItem on it.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public CommentData getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are created only when there is none to recycle; recycled rows get their holder back
        // from the tag.
        if (convertView == null) {
            float density = context.getResources().getDisplayMetrics().density;
            int padding = (int) (12 * density);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(padding, padding, padding, padding);
            holder = new ViewHolder();
            holder.avatarView = new ImageView(context);
            holder.avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The avatar is a 40dp square cropped to fill.
            row.addView(holder.avatarView, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));

            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setPadding(padding, 0, 0, 0);
            holder.nameView = createText(14, Color.parseColor("#323038"));
            // A small, indicator-only five-star bar, so users cannot change the rating.
            holder.ratingBar = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
            holder.ratingBar.setNumStars(5);
            holder.ratingBar.setIsIndicator(true);
            holder.amountView = createText(12, Color.parseColor("#999999"));
            holder.commentView = createText(14, Color.parseColor("#666666"));
            holder.timeView = createText(12, Color.parseColor("#999999"));
            content.addView(holder.nameView);
            content.addView(holder.ratingBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            content.addView(holder.amountView);
            content.addView(holder.commentView);
            content.addView(holder.timeView);
            // Zero width with weight 1 lets the text column take all width left after the avatar.
            row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommentData data = getItem(position);
        holder.nameView.setText(data.user_name);
        holder.ratingBar.setRating(ParseUtils.parseFloat(data.score));
        // Empty amounts count as 0 and hide the line; "80" shows as "80元/人".
        int amount = TextUtils.isEmpty(data.amount) ? 0 : ParseUtils.parseInt(data.amount);
        if (amount > 0) {
            // Visibility is set in both branches because recycled rows keep the previous comment's
            // state.
            holder.amountView.setVisibility(View.VISIBLE);
            holder.amountView.setText(amount + "元/人");
        } else {
            holder.amountView.setVisibility(View.GONE);
        }
        holder.commentView.setText(data.comment);
        holder.timeView.setText(data.comment_time);
        // Runs on every bind so a recycled row shows the current comment's avatar.
        MyImageLoader.imageLoader.displayImage(data.avatar, holder.avatarView, avatarOptions);
        return convertView;
    }

    private TextView createText(int sp, int color) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(color);
        return textView;
    }

    static class ViewHolder {
        ImageView avatarView;
        TextView nameView;
        RatingBar ratingBar;
        TextView amountView;
        TextView commentView;
        TextView timeView;
    }
}
