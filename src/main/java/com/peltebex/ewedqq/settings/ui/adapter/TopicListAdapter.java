/*
 * Lists forum threads as rows built in code, each with a subject, an optional author line and an
 * info line of time, view count and reply count. The row and its three TextViews are created once
 * and cached in a ViewHolder tag, so getView only rebinds text and visibility on reuse. topicsUid,
 * fixed at construction, decides whether the author line appears.
 */
package com.peltebex.ewedqq.settings.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.cwedqq.community.ui.bean.TopicsBean;

import java.util.List;

/**
 * 某个用户发的话题列表：每行标题，下面是时间和浏览、回复数。
 * 作者不是 topicsUid 这个用户时（例如转来的话题），标题下另外显示作者名
 */
public class TopicListAdapter extends BaseAdapter {

    private final Context context;
    private final String topicsUid;
    private final List<TopicsBean.Variable.ForumThread> threads;

    public TopicListAdapter(Context context, String topicsUid, List<TopicsBean.Variable.ForumThread> threads) {
        this.context = context;
        this.topicsUid = topicsUid;
        this.threads = threads;
    }

    @Override
    public int getCount() {
        return threads == null ? 0 : threads.size();
    }

    @Override
    public TopicsBean.Variable.ForumThread getItem(int position) {
        return threads.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // 12dp in pixels, e.g. 36px at density 3.0.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setPadding(padding, padding, padding, padding);
            holder = new ViewHolder();
            holder.subjectView = createText(16, Color.parseColor("#323038"));
            holder.authorView = createText(13, Color.parseColor("#666666"));
            holder.infoView = createText(12, Color.parseColor("#999999"));
            item.addView(holder.subjectView);
            item.addView(holder.authorView);
            item.addView(holder.infoView);
            item.setTag(holder);
            convertView = item;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TopicsBean.Variable.ForumThread thread = getItem(position);
        // Html.fromHtml followed by toString drops markup and decodes entities, leaving plain
        // text; a null subject becomes an empty string.
        holder.subjectView.setText(thread.subject == null ? "" : Html.fromHtml(thread.subject).toString());
        // Visibility is set on both branches because a recycled row may still show the author from
        // its previous thread. The author shows only when authorid is non-empty and differs from
        // topicsUid.
        if (!TextUtils.isEmpty(thread.authorid) && !thread.authorid.equals(topicsUid)) {
            holder.authorView.setVisibility(View.VISIBLE);
            holder.authorView.setText(thread.author);
        } else {
            holder.authorView.setVisibility(View.GONE);
        }
        String time = thread.dateline == null ? "" : Html.fromHtml(thread.dateline).toString();
        // Null counts print as "0"; time "T" with views null and replies "4" yields "T  浏览 0  回复
        // 4".
        holder.infoView.setText(time + "  浏览 " + (thread.views == null ? "0" : thread.views)
                + "  回复 " + (thread.replies == null ? "0" : thread.replies));
        return convertView;
    }

    private TextView createText(int sp, int color) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(color);
        return textView;
    }

    /**
     * Caches the three child views on the row's tag so reuse skips building and looking them up.
     */
    static class ViewHolder {
        TextView subjectView;
        TextView authorView;
        TextView infoView;
    }
}
