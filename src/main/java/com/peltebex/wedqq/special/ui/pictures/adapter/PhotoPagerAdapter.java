package com.peltebex.wedqq.special.ui.pictures.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.peltebex.wedqq.special.ui.pictures.bean.ImageItem;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 大图浏览的分页：每页一张可缩放的图片（本地路径或网址）。
 * setMinimumScale 后调用 notifyDataSetChanged 会重建各页，图片回到原始大小。
 */
public class PhotoPagerAdapter extends PagerAdapter {

    protected final Context context;
    protected List<ImageItem> imageList;
    protected float minimumScale = 1.0f;

    public PhotoPagerAdapter(Context context, List<ImageItem> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    public void setMinimumScale(float minimumScale) {
        this.minimumScale = minimumScale;
    }

    @Override
    public int getCount() {
        return imageList == null ? 0 : imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(context);
        photoView.setScaleX(minimumScale);
        photoView.setScaleY(minimumScale);
        Glide.with(context).load(imageList.get(position).imagePath).into(photoView);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        onPageCreated(photoView, position);
        return photoView;
    }

    /**
     * 子类在这里给新建的页加点击等处理
     */
    protected void onPageCreated(PhotoView photoView, int position) {
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // 每次刷新都重建页面，使缩放复位、删除的图片消失
        return POSITION_NONE;
    }
}
