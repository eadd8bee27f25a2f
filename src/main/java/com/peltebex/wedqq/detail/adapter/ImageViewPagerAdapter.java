/*
 * Backs an image-preview ViewPager that reports Integer.MAX_VALUE pages and maps each raw position
 * onto the ImageItem list by modulo. instantiateItem inflates a page and loads a center-cropped
 * image into image_2, whose height comes from screen width and the image's proportions. When the
 * image's height/width ratio differs from aspectRatio, it adds a blurred copy in image_1.
 */
package com.peltebex.wedqq.detail.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.cate.bean.ImageItem;

import com.bumptech.glide.request.target.Target;

import imageloader.ImageLoader;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import screen.ScreenUtils;

/**
 * 图片预览ViewPager-Adapter
 *
 */
public class ImageViewPagerAdapter extends PagerAdapter {

    public List<ImageItem> images;
    public Context context;
    public float aspectRatio;
    /**
     * Pages currently in the pager, keyed by raw position rather than list index.
     */
    public SparseArray<View> viewCache;
    public ViewGroup container;
    /**
     * Precondition: images is non-empty, else the modulo throws ArithmeticException; with 4
     * images, position 9 maps to 1.
     */
    private int getRealPosition(int position) {
        return position % images.size();
    }

    public ImageClickListener listener;

    public ImageViewPagerAdapter(Context context, float aspectRatio, List<ImageItem> images) {
        this.context = context;
        this.aspectRatio = aspectRatio;
        this.images = images;
        viewCache = new SparseArray<>(images.size());
    }

    public ImageViewPagerAdapter setListener(ImageClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int getCount() {
        // Lets raw positions grow well beyond images.size(); the modulo in getRealPosition wraps
        // them.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because instantiateItem returns the page View itself, which
        // isViewFromObject compares by identity.
        container.removeView((View) object);
        viewCache.remove(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (this.container==null){
            this.container = container;
        }
        View view = viewCache.get(position);
        ImageItem item = images.get(getRealPosition(position));
        // Inflated with attachToRoot false because addView at the end attaches the page; its tag
        // is the raw position.
        view = LayoutInflater.from(context).inflate(R.layout.item_wedding_top_img, container, false);
        view.setTag(position);
        ImageView image_1 = (ImageView) view.findViewById(R.id.image_1);
        ImageView image_2 = (ImageView) view.findViewById(R.id.image_2);
        image_1.setContentDescription("-image:" + position + "-");
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.loading);
          // Taps on either image reach onImageClick with no page information; nothing happens
          // while listener is null.
          image_1.setOnClickListener(new View.OnClickListener() {
               @Override
              public void onClick(View view) {
                  if (listener != null) {
                      listener.onImageClick();
                   }
               }
            });
        image_2.setOnClickListener(new View.OnClickListener() {
               @Override
              public void onClick(View view) {
                   if (listener != null) {
                      listener.onImageClick();
                 }
              }
           });
        // For width 800 and height 1200 this is 1.5; a width of 0 gives Infinity or NaN, which
        // never equals a finite aspectRatio, so the blurred layer shows.
        float realAspectRatio = item.height * 1.0f / item.width;
        // 图片比例与容器比例不一致时，额外显示一层经过变换的背景图
        if (aspectRatio != realAspectRatio) {
            image_1.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(item.path)
                    .centerCrop()
                    .placeholder(R.color.app_theme_img_loading_bg)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(14, 8)))
                    .listener(new RequestListener() {
                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(image_1);
        } else {
            image_1.setVisibility(View.GONE);
        }

        // Made visible after the blurred request is issued; the main load's listener hides it when
        // image_2's load ends.
        progressBar.setVisibility(View.VISIBLE);

        ImageLoader.with(context).load(item.path).centerCrop().listener(new RequestListener() {
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(image_2);

        // The cast requires image_2's parent in item_wedding_top_img to be a FrameLayout; the
        // params change before addView, so the page's first layout uses them.
        FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams) image_2.getLayoutParams();
        // With width 0 the height from the layout file stays.
        if (item.width!=0){
            // Integer math: screen width 1080 with an image 800 wide and 1200 high gives 1080 *
            // 1200 / 800 = 1620, matching the image's proportions at screen width.
            layoutParams.height= ScreenUtils.getScreenWidth(context)* item.height/item.width;
        }

        viewCache.put(position, view);
        container.addView(view);
        return view;
    }


    public interface ImageClickListener {
        void onImageClick();
    }
}
