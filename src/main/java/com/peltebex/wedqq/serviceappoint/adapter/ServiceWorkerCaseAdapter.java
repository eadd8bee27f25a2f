/*
 * List adapter for a service worker's case files. Each row is a vertical layout with a full-width
 * image and an optional caption below it. Views are created on first use and kept in a ViewHolder
 * set as the row's tag. On every call the image height is recomputed from the file's stated size
 * and the screen width, the image is loaded, and the caption is shown or hidden by file.text.
 */
package com.peltebex.wedqq.serviceappoint.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.wedqq.serviceappoint.bean.ServiceFiles;
import com.peltebex.wedqq.view.LoadingImageView;

import java.util.List;

import number.NumberUtils;
import screen.ScreenUtils;

/**
 * 服务人员案例的图片列表：每行一张图（按宽高比铺满屏幕宽度），图下是图片说明
 */
public class ServiceWorkerCaseAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null, which getCount treats as no rows.
     */
    private List<ServiceFiles> files;

    public ServiceWorkerCaseAdapter(Context context, List<ServiceFiles> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public ServiceFiles getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            // AbsListView params are used because this layout is the row the ListView itself
            // holds.
            layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            holder = new ViewHolder();
            holder.imageView = new LoadingImageView(context);
            holder.textView = new TextView(context);
            // 15dp padding on the sides and bottom, with half that on top, so the caption sits
            // closer to its image.
            int padding = ScreenUtils.dp2px(context, 15);
            holder.textView.setPadding(padding, padding / 2, padding, padding);
            layout.addView(holder.imageView);
            layout.addView(holder.textView);
            // The holder is kept on the row, so a recycled row can skip creating its children.
            layout.setTag(holder);
            convertView = layout;
        } else {
            // Rows are created only in the branch above, so every recycled row carries a
            // ViewHolder tag.
            holder = (ViewHolder) convertView.getTag();
        }
        ServiceFiles file = getItem(position);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // The stated size arrives as strings. The parsed values decide between a scaled height and
        // a square below.
        int width = NumberUtils.toInt(file.width);
        int height = NumberUtils.toInt(file.height);
        // 没有宽高时按正方形显示
        int itemHeight = (width > 0 && height > 0) ? ScreenUtils.scaleHeight(width, height, screenWidth) : screenWidth;
        // LinearLayout params are used because the image's parent is the row layout. They are set
        // each time because a recycled row keeps the previous file's height. When width or height
        // is not positive, the image is screenWidth tall.
        holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        holder.imageView.loadImage(file.src, LoadingImageView.Type.BIG);
        // Visibility is set in both branches, so a recycled row that hid its caption shows it
        // again for a file with text, and the other way round.
        if (TextUtils.isEmpty(file.text)) {
            holder.textView.setVisibility(View.GONE);
        } else {
            holder.textView.setVisibility(View.VISIBLE);
            holder.textView.setText(file.text);
        }
        return convertView;
    }

    static class ViewHolder {
        LoadingImageView imageView;
        TextView textView;
    }
}
