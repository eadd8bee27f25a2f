/*
 * Feeds a list view one row per VideoData, each row built in code with cover image, name, date and
 * a delete label. getView builds the row and its ViewHolder only when no recycled row is offered,
 * then on every call refills text and cover and rebinds the delete click to the current position.
 * The caller's list is only read here; removing the video after the delete message is up to the
 * page that owns the handler.
 */
package com.peltebex.ewedqq.shop.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.shop.bean.VideoData;
import com.peltebex.ewedqq.shop.ui.activity.TeamPracticeVideoAct;
import com.peltebex.wedqq.common.ImagePxUtil;
import com.peltebex.wedqq.common.MyImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 视频案例管理列表：每行视频封面、名称、日期和“删除”。
 * 点“删除”时向页面的 handler 发消息（TeamPracticeVideoAct.RESULT_VIDEO_DELETE，arg1 为行的位置），由页面向服务器删除。
 */
public class VideoListAdapter extends BaseAdapter {

    private final Context context;
    private final List<VideoData> list;
    private final Handler handler;
    /**
     * One options object for every row: covers are cached in memory and on disk and decoded as
     * RGB_565, 2 bytes per pixel instead of 4.
     */
    private final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    public VideoListAdapter(Context context, List<VideoData> list, Handler handler) {
        this.context = context;
        this.list = list;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested and getItem is never called on it.
        return list == null ? 0 : list.size();
    }

    @Override
    public VideoData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and shift when an earlier row is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            float density = context.getResources().getDisplayMetrics().density;
            // At density 2.75 the padding is (int) 33.0 = 33 px, and the image slot below is 247
            // by 165 px after truncation.
            int padding = (int) (12 * density);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            holder = new ViewHolder();
            holder.imageView = new ImageView(context);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(holder.imageView, new LinearLayout.LayoutParams((int) (90 * density), (int) (60 * density)));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(padding, 0, padding, 0);
            holder.nameView = createText(15, Color.parseColor("#323038"));
            holder.infoView = createText(13, Color.parseColor("#999999"));
            texts.addView(holder.nameView);
            texts.addView(holder.infoView);
            // Zero width with weight 1 lets the text column fill the space between cover and
            // delete label.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            holder.deleteView = createText(14, Color.parseColor("#F25B5B"));
            holder.deleteView.setText("删除");
            // Right padding is left at 0 because the row padding already covers that side.
            holder.deleteView.setPadding(padding, padding, 0, padding);
            row.addView(holder.deleteView);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VideoData item = getItem(position);
        holder.nameView.setText(item.product_name);
        // Shown as stored; a null date gives empty text, and no formatting is applied.
        holder.infoView.setText(item.product_date);
        // Runs on every bind, so a recycled row shows this video's cover; the URL comes from
        // ImagePxUtil given both image fields.
        MyImageLoader.imageLoader.displayImage(ImagePxUtil.getScalePxImageUrl(item.default_image, item.default_image_m), holder.imageView, imageOptions);
        // A fresh listener per bind, because the previous one captured the position of the row
        // this view showed before.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page's handler must treat RESULT_VIDEO_DELETE as delete and read the row
                // from arg1.
                Message message = Message.obtain(handler, TeamPracticeVideoAct.RESULT_VIDEO_DELETE);
                message.arg1 = position;
                handler.sendMessage(message);
            }
        });
        return convertView;
    }

    private TextView createText(int sp, int color) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(color);
        textView.setSingleLine(true);
        return textView;
    }

    static class ViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView infoView;
        TextView deleteView;
    }
}
