package com.peltebex.awedqq.home.ui.common.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.peltebex.awedqq.home.ui.base.bean.BaseImage;
import com.peltebex.wedqq.common.ImagePxUtil;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.wedqq.ui.base.image.BaseImageActivity;

import java.util.List;

/**
 * 图集大图：每页一张全屏图片，点击图片时显示或隐藏底部栏。
 */
public class ShareImagePagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<BaseImage> images;
    private final DisplayImageOptions options;

    public ShareImagePagerAdapter(Context context, List<BaseImage> images, DisplayImageOptions options) {
        this.context = context;
        this.images = images;
        this.options = options;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so matching a page to its
        // view is an identity check.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        BaseImage image = images.get(position);
        String url = ImagePxUtil.getScalePxImageUrl(image.image_url, image.image_url_m);
        // A null URL skips the load and leaves the page blank.
        if (url != null) {
            MyImageLoader.imageLoader.displayImage(url, imageView, options);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is checked, not assumed, so under any other host a tap does nothing
                // instead of failing the cast.
                if (context instanceof BaseImageActivity) {
                    ((BaseImageActivity) context).onImageClick();
                }
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the ImageView that instantiateItem returned for this page.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // notifyDataSetChanged 时重新创建页面
        return POSITION_NONE;
    }
}
