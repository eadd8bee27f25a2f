package com.peltebex.awedqq.home.ui.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.wedqq.amain.bean.PreferentialActionData;
import com.peltebex.wedqq.common.ImagePxUtil;
import com.peltebex.wedqq.common.MyImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 商家的优惠活动列表：每行活动图、活动名称、优惠价和划掉的市场价
 */
public class PreferentialAdapter extends BaseAdapter {

    private final Context context;
    private final List<PreferentialActionData> list;
    /**
     * Memory and disk caching with RGB_565 decoding, built once per adapter and used for all rows.
     */
    private final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    public PreferentialAdapter(Context context, List<PreferentialActionData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public PreferentialActionData getItem(int position) {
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
            int padding = (int) (12 * density);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            holder = new ViewHolder();
            holder.imageView = new ImageView(context);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The image is fixed at 100 by 70 dp, e.g. 200 by 140 px at density 2.
            row.addView(holder.imageView, new LinearLayout.LayoutParams((int) (100 * density), (int) (70 * density)));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(padding, 0, 0, 0);
            holder.nameView = createText(15, Color.parseColor("#323038"));
            holder.priceView = createText(14, Color.parseColor("#F25B5B"));
            holder.marketPriceView = createText(12, Color.parseColor("#999999"));
            // setFlags replaces all paint flags, so anti-aliasing is passed along with
            // strike-through. Since it is set once here, the line stays on this view through every
            // reuse.
            holder.marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            texts.addView(holder.nameView);
            texts.addView(holder.priceView);
            texts.addView(holder.marketPriceView);
            // Width 0 with weight 1 gives the text column all the space left beside the image.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PreferentialActionData data = getItem(position);
        holder.nameView.setText(data.yhhd_name);
        // A null or empty price shows blank rather than a lone currency sign; otherwise the sign
        // is prefixed, so "1999" shows as "￥1999". Text is set in both cases so a recycled row
        // drops its old price.
        holder.priceView.setText(TextUtils.isEmpty(data.shop_price) ? "" : "￥" + data.shop_price);
        holder.marketPriceView.setText(TextUtils.isEmpty(data.market_price) ? "" : "￥" + data.market_price);
        // The URL comes from ImagePxUtil, which is given both image fields of the activity.
        MyImageLoader.imageLoader.displayImage(ImagePxUtil.getScalePxImageUrl(data.default_image, data.default_image_m),
                holder.imageView, imageOptions);
        return convertView;
    }

    /**
     * Builds one single-line TextView from a size in sp and a packed color int; longer text is cut
     * to one line.
     */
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
        TextView priceView;
        TextView marketPriceView;
    }
}
