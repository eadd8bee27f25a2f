package com.peltebex.awedqq.home.ui.hotel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.hotel.bean.HotelData;
import com.peltebex.wedqq.common.MyImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 酒店列表：每行酒店列表图、名称，以及评级和地址
 */
public class HotelListAdapter extends BaseAdapter {

    private final Context context;
    private final List<HotelData> list;
    /**
     * Memory and disk caching with RGB_565 decoding; one instance serves all rows.
     */
    private final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * 是否选中了某个区域：选了区域时每行显示可接待桌数，选的是“全部区域”时显示地址
     */
    private boolean regionSelected = false;

    public HotelListAdapter(Context context, List<HotelData> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Setting the flag alone would leave the rows on screen stale; notifyDataSetChanged makes the
     * list call getView again for them.
     */
    public void isSelected(boolean regionSelected) {
        this.regionSelected = regionSelected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public HotelData getItem(int position) {
        return list.get(position);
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
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = (int) (12 * density);
            row.setPadding(padding, padding, padding, padding);
            holder = new ViewHolder();
            holder.imageView = new ImageView(context);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The image is fixed at 100 by 70 dp, e.g. 300 by 210 px at density 3.
            row.addView(holder.imageView, new LinearLayout.LayoutParams((int) (100 * density), (int) (70 * density)));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(padding, 0, 0, 0);
            holder.nameView = createText(16, Color.parseColor("#323038"));
            holder.infoView = createText(13, Color.parseColor("#999999"));
            texts.addView(holder.nameView);
            texts.addView(holder.infoView);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HotelData item = getItem(position);
        holder.nameView.setText(item.hotel_name);
        // Capacity replaces the address only when a region is selected and tables_num is
        // non-empty, so a hotel with no count still shows its address under a region. E.g. level
        // "L" and tables "20" with a region selected give "L 可接待20桌"; with no region they give "L"
        // followed by the address.
        holder.infoView.setText(join(item.level_name, regionSelected && item.tables_num != null && item.tables_num.length() > 0
                ? "可接待" + item.tables_num + "桌" : item.address));
        // The medium image field goes to the loader as it is, with no URL selection step.
        MyImageLoader.imageLoader.displayImage(item.default_image_m, holder.imageView, imageOptions);
        return convertView;
    }

    private TextView createText(int sp, int color) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(color);
        textView.setSingleLine(true);
        return textView;
    }

    /**
     * 两段文字以空格相连，为空的一段略去
     */
    private static String join(String first, String second) {
        // Example: ("L", "X") gives "L X"; (null, "X") or ("", "X") gives "X"; two empty parts
        // give an empty string. The space is added only when both parts are present.
        StringBuilder builder = new StringBuilder();
        if (first != null && first.length() > 0) {
            builder.append(first);
        }
        if (second != null && second.length() > 0) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(second);
        }
        return builder.toString();
    }

    static class ViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView infoView;
    }
}
