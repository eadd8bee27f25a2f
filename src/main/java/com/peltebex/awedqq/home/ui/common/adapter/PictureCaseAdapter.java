package com.peltebex.awedqq.home.ui.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.common.bean.CaseDataNew;
import com.peltebex.awedqq.home.ui.shop.activity.CasePictureInfoActivity;
import com.peltebex.wedqq.common.ImagePxUtil;
import com.peltebex.wedqq.common.MyImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 图片案例列表：每行案例图和名称。点一行打开图片案例详情，带上 setShopInfo 给的商家类型、id 和名称
 */
public class PictureCaseAdapter extends BaseAdapter {

    private final Context context;
    private final List<CaseDataNew> list;
    private String shopType;
    private String shopId;
    private String shopName;
    /**
     * Cached in memory and on disk and decoded as RGB_565, which uses two bytes per pixel instead
     * of four; one instance serves every row.
     */
    private final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    public PictureCaseAdapter(Context context, List<CaseDataNew> list) {
        this.context = context;
        this.list = list;
    }

    public void setShopInfo(String shopType, String shopId, String shopName) {
        this.shopType = shopType;
        this.shopId = shopId;
        this.shopName = shopName;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public CaseDataNew getItem(int position) {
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
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            // There is no bottom padding because the name's half padding below it closes the row;
            // at density 2 that is 24 px on the sides and top and 12 px above and below the name.
            item.setPadding(padding, padding, padding, 0);
            holder = new ViewHolder();
            holder.imageView = new ImageView(context);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The image fills the row width at a fixed 180 dp height, e.g. 540 px at density 3,
            // and CENTER_CROP trims whatever overflows.
            item.addView(holder.imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (180 * density)));
            holder.nameView = new TextView(context);
            holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.nameView.setTextColor(Color.parseColor("#323038"));
            holder.nameView.setSingleLine(true);
            holder.nameView.setPadding(0, padding / 2, 0, padding / 2);
            item.addView(holder.nameView);
            item.setTag(holder);
            convertView = item;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CaseDataNew data = getItem(position);
        holder.nameView.setText(data.product_name);
        // The URL comes from ImagePxUtil, which is given both image fields of the case.
        MyImageLoader.imageLoader.displayImage(ImagePxUtil.getScalePxImageUrl(data.default_image, data.default_image_m),
                holder.imageView, imageOptions);
        // The listener is set again on each bind so that a recycled row opens the case it shows
        // now and not the one it was created for. data is final so the anonymous class can capture
        // it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CasePictureInfoActivity.start(context, shopType, shopId, shopName,
                        data.product_id, data.product_name, data.content, CasePictureInfoActivity.class);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView imageView;
        TextView nameView;
    }
}
