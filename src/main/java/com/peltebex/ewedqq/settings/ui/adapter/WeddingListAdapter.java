/*
 * Lists weddings as rows built in code with a cover picture, a subject and one info line. Each
 * row's views are created once and cached in a ViewHolder on the tag. getView then loads coverpath
 * through the shared MyImageLoader, strips markup from the subject and assembles the info line
 * from city, marriage date and counts. Optional pieces are skipped rather than left blank, so the
 * line never starts with stray spacing.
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

import com.peltebex.ewedqq.settings.ui.bean.MyWeddingBean;
import com.peltebex.wedqq.common.MyImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 我的婚事列表：每条封面图、标题，以及城市、婚期和浏览、回复数
 */
public class WeddingListAdapter extends BaseAdapter {

    private final Context context;
    private final List<MyWeddingBean.Variable.ForumThreadlist> weddings;
    /**
     * Shared by all rows: memory and disk caching, with RGB_565 decoding at 2 bytes per pixel.
     */
    private final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    public WeddingListAdapter(Context context, List<MyWeddingBean.Variable.ForumThreadlist> weddings) {
        this.context = context;
        this.weddings = weddings;
    }

    @Override
    public int getCount() {
        return weddings == null ? 0 : weddings.size();
    }

    @Override
    public MyWeddingBean.Variable.ForumThreadlist getItem(int position) {
        return weddings.get(position);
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
            holder.coverView = new ImageView(context);
            holder.coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The cover is full width and 160dp tall, e.g. 480px at density 3.0.
            item.addView(holder.coverView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (160 * density)));
            holder.subjectView = createText(16, Color.parseColor("#323038"));
            holder.subjectView.setPadding(0, padding / 2, 0, 0);
            holder.infoView = createText(12, Color.parseColor("#999999"));
            item.addView(holder.subjectView);
            item.addView(holder.infoView);
            item.setTag(holder);
            convertView = item;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyWeddingBean.Variable.ForumThreadlist wedding = getItem(position);
        // An empty or null coverpath hides the cover so the row collapses to text; both branches
        // set visibility because the holder may come from a row that showed a cover.
        if (TextUtils.isEmpty(wedding.coverpath)) {
            holder.coverView.setVisibility(View.GONE);
        } else {
            holder.coverView.setVisibility(View.VISIBLE);
            MyImageLoader.imageLoader.displayImage(wedding.coverpath, holder.coverView, imageOptions);
        }
        holder.subjectView.setText(wedding.subject == null ? "" : Html.fromHtml(wedding.subject).toString());
        // Each optional part adds its text plus two spaces; with city "上海", an empty marrydate,
        // views null and replies "5" the line reads "上海  浏览 0  回复 5".
        StringBuilder info = new StringBuilder();
        if (!TextUtils.isEmpty(wedding.city)) {
            info.append(wedding.city).append("  ");
        }
        if (!TextUtils.isEmpty(wedding.marrydate)) {
            info.append(wedding.marrydate).append("  ");
        }
        info.append("浏览 ").append(wedding.views == null ? "0" : wedding.views)
                .append("  回复 ").append(wedding.replies == null ? "0" : wedding.replies);
        holder.infoView.setText(info.toString());
        return convertView;
    }

    /**
     * Text views get only a size in sp and a color; unlike OptionAdapter's helper they are not
     * single-line, so long subjects wrap.
     */
    private TextView createText(int sp, int color) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(color);
        return textView;
    }

    /**
     * Holds the cover, subject and info views so recycled rows skip rebuilding them.
     */
    static class ViewHolder {
        ImageView coverView;
        TextView subjectView;
        TextView infoView;
    }
}
