/*
 * Lists the posts of a wedding record as rows built in code: an optional picture, the message and
 * the time. Rows are built once with a ViewHolder on their tag and rebound in getView, where the
 * first image's URL goes to the shared MyImageLoader with this adapter's display options. The
 * image slot is hidden when a post has no usable first image, so the row collapses to text.
 */
package com.peltebex.ewedqq.settings.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.cwedqq.community.ui.bean.TopicWeddingReplyBean;
import com.peltebex.wedqq.common.MyImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 婚事记录的条目列表：每条显示第一张图片（没有图片时不显示）、内容和时间
 */
public class WeddingEditorDetailsAdapter extends BaseAdapter {

    private final Context context;
    private final List<TopicWeddingReplyBean.Variable.Post> posts;
    /**
     * One option set for all rows; images are cached in memory and on disk and decoded as RGB_565,
     * which uses 2 bytes per pixel instead of the 4 of ARGB_8888 and has no alpha channel.
     */
    private final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    public WeddingEditorDetailsAdapter(Context context, List<TopicWeddingReplyBean.Variable.Post> posts) {
        this.context = context;
        this.posts = posts;
    }

    @Override
    public int getCount() {
        return posts == null ? 0 : posts.size();
    }

    @Override
    public TopicWeddingReplyBean.Variable.Post getItem(int position) {
        return posts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            float density = context.getResources().getDisplayMetrics().density;
            int padding = (int) (12 * density);
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setPadding(padding, padding, padding, padding);
            holder = new ViewHolder();
            holder.imageView = new ImageView(context);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Full width at a fixed 180dp height, e.g. 360px at density 2.0; CENTER_CROP fills
            // that box and cuts off whatever overflows.
            item.addView(holder.imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (180 * density)));
            holder.messageView = new TextView(context);
            holder.messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.messageView.setTextColor(Color.parseColor("#323038"));
            // Top padding is half the row padding, 6dp, separating the text from the picture.
            holder.messageView.setPadding(0, padding / 2, 0, 0);
            item.addView(holder.messageView);
            holder.timeView = new TextView(context);
            holder.timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.timeView.setTextColor(Color.parseColor("#999999"));
            item.addView(holder.timeView);
            item.setTag(holder);
            convertView = item;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TopicWeddingReplyBean.Variable.Post post = getItem(position);
        // Needs a non-null, non-empty list whose first entry has a non-empty url; later images are
        // never shown. Visibility is set on both branches since rows are recycled.
        if (post.images != null && post.images.size() > 0 && !TextUtils.isEmpty(post.images.get(0).url)) {
            holder.imageView.setVisibility(View.VISIBLE);
            MyImageLoader.imageLoader.displayImage(post.images.get(0).url, holder.imageView, imageOptions);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        // Message and time go through Html.fromHtml to plain text, with null shown as an empty
        // string.
        holder.messageView.setText(post.message == null ? "" : Html.fromHtml(post.message).toString());
        holder.timeView.setText(post.dateline == null ? "" : Html.fromHtml(post.dateline).toString());
        return convertView;
    }

    static class ViewHolder {
        ImageView imageView;
        TextView messageView;
        TextView timeView;
    }
}
