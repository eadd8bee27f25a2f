/*
 * Supplies the pages of a ViewPager that shows one image per post, always the post's first one,
 * scaled to fit inside the page. For each page, instantiateItem creates a new ImageView, loads it
 * through the shared image loader and adds it to the container. destroyItem removes that same
 * view, and the view doubles as the page key for isViewFromObject. A tap reaches onImageClick only
 * in a BaseImageActivity, and POSITION_NONE from getItemPosition rebuilds every page after a data
 * change.
 */
package com.peltebex.cwedqq.community.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.cwedqq.community.ui.bean.TopicWeddingReplyBean;

import java.util.List;

/**
 * 婚礼进程大图（每个帖子显示它的第一张图）：每页一张全屏图片，点击图片时显示或隐藏底部栏。
 */
public class ProgressPictureAdapter extends PagerAdapter {

    private Context context;
    private List<TopicWeddingReplyBean.Variable.Post> list;
    private DisplayImageOptions options;

    public ProgressPictureAdapter(Context context, List<TopicWeddingReplyBean.Variable.Post> list, DisplayImageOptions options) {
        this.context = context;
        this.list = list;
        this.options = options;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        TopicWeddingReplyBean.Variable.Post item = list.get(position);
        // Each post gives only its first image, and a post without images gets a blank page, so
        // page indexes still match post indexes. For example, posts with 2, 0 and 3 images give
        // three pages, and the middle one is empty.
        String url = item.images != null && item.images.size() > 0 ? item.images.get(0).url : null;
        if (url != null) {
            MyImageLoader.imageLoader.displayImage(url, imageView, options);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is checked before the cast, so in any other host a tap does nothing.
                if (context instanceof com.peltebex.wedqq.ui.base.image.BaseImageActivity) {
                    ((com.peltebex.wedqq.ui.base.image.BaseImageActivity) context).onImageClick();
                }
            }
        });
        // The page fills the container, and the same view is returned as the key that destroyItem
        // later removes.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // notifyDataSetChanged 时重新创建页面
        return POSITION_NONE;
    }
}
