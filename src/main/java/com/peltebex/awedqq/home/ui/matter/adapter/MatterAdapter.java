/*
 * Shows each list item as a fixed-height, center-cropped image and opens the large-image page when
 * a row is tapped. Before opening, it puts the whole list into the shared static
 * ConfigData.matterDatas, so the detail page can read the same items and start at the tapped
 * index. It also passes the item's lgsc_id and the title.
 */
package com.peltebex.awedqq.home.ui.matter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.peltebex.awedqq.home.ui.matter.activity.MatterDetailsActivity;
import com.peltebex.awedqq.home.ui.matter.bean.MatterData;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.ImagePxUtil;
import com.peltebex.wedqq.common.MyImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 灵感素材列表：每行一张素材图。点击时把这份列表放进 ConfigData.matterDatas（列表页在 onDestroy 清掉），
 * 再以 title 为标题打开大图页，从点中的位置开始
 */
public class MatterAdapter extends BaseAdapter {

    protected final Context context;
    protected final String title;
    protected final List<MatterData> list;
    /**
     * One options object serves every row: it caches in memory and on disk and decodes with
     * RGB_565, at two bytes per pixel, to keep list bitmaps small.
     */
    private final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    public MatterAdapter(Context context, String title, List<MatterData> list) {
        this.context = context;
        this.title = title;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MatterData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are plain ImageViews with no holder, so a recycled view is simply cast back and
        // reused.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            float density = context.getResources().getDisplayMetrics().density;
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Uses AbsListView.LayoutParams because the image is itself the list row; 200dp at
            // density 2.0 gives a 400 px height.
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (200 * density)));
            int padding = (int) (4 * density);
            imageView.setPadding(padding, padding, padding, padding);
        }
        final MatterData data = getItem(position);
        MyImageLoader.imageLoader.displayImage(ImagePxUtil.getScalePxImageUrl(data.image_url, data.image_url_m),
                imageView, imageOptions);
        // Sets a new listener on every bind, replacing the one from the row's earlier position, so
        // a recycled row opens its current item and index.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigData.matterDatas = list;
                MatterDetailsActivity.start(context, data.lgsc_id, title, position);
            }
        });
        return imageView;
    }
}
