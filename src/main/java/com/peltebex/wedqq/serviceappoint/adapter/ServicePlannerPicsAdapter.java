/*
 * List adapter for a planner case's images, taken from the case's images_all list. Each row is one
 * full-width image. The row height comes from the image's stated width and height and the screen
 * width. A case or image list that is null gives no rows.
 */
package com.peltebex.wedqq.serviceappoint.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.peltebex.wedqq.serviceappoint.bean.ServicePlannerDetailItemBean;
import com.peltebex.wedqq.view.LoadingImageView;

import number.NumberUtils;
import screen.ScreenUtils;

/**
 * 策划师作品图片列表：每行一张图，按图片宽高比铺满屏幕宽度
 */
public class ServicePlannerPicsAdapter extends BaseAdapter {

    private Context context;
    private ServicePlannerDetailItemBean detailBean;

    public ServicePlannerPicsAdapter(Context context, ServicePlannerDetailItemBean detailBean) {
        this.context = context;
        this.detailBean = detailBean;
    }

    @Override
    public int getCount() {
        // A null at either level gives a count of zero, so the list asks for no items.
        if (detailBean == null || detailBean.getImages_all() == null) {
            return 0;
        }
        return detailBean.getImages_all().size();
    }

    @Override
    public ServicePlannerDetailItemBean.ImagesAllBean getItem(int position) {
        return detailBean.getImages_all().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LoadingImageView imageView;
        if (convertView == null) {
            imageView = new LoadingImageView(context);
        } else {
            // Recycled rows are always LoadingImageView, since this adapter creates no other view.
            imageView = (LoadingImageView) convertView;
        }
        ServicePlannerDetailItemBean.ImagesAllBean image = getItem(position);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // Width and height arrive as strings and are parsed here; the parsed values choose between
        // a scaled height and a square.
        int width = NumberUtils.toInt(image.getWidth());
        int height = NumberUtils.toInt(image.getHeight());
        // 没有宽高时按正方形显示
        int itemHeight = (width > 0 && height > 0) ? ScreenUtils.scaleHeight(width, height, screenWidth) : screenWidth;
        // Params are replaced on every call, because a recycled row keeps the height of the image
        // it showed before. When either parsed size is 0 or negative, the row is screenWidth tall,
        // so it is square.
        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
        imageView.loadImage(image.getSrc(), LoadingImageView.Type.BIG);
        return imageView;
    }
}
