/*
 * Supplies ViewPager pages from an ImageItem list, reporting Integer.MAX_VALUE pages and folding
 * each raw position onto the list by modulo so the images repeat. instantiateItem inflates a page
 * and loads the image into image_2. When the image's height/width ratio differs from aspectRatio,
 * it also loads a blurred copy into image_1. destroyItem removes the page and its viewCache entry.
 */
package com.peltebex.wedqq.detail.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.cate.bean.ImageItem;

import com.bumptech.glide.request.target.Target;

import imageloader.ImageLoader;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class HotelImageViewPagerAdapter extends PagerAdapter {

    public List<ImageItem> images;
    public Context context;
    public float aspectRatio;
    /**
     * Live pages keyed by raw position, so positions 2 and 7 over five images are separate
     * entries.
     */
    public SparseArray<View> viewCache;
    public ViewGroup container;
    /**
     * With 5 images, position 12 maps to 12 % 5 = 2; an empty list makes the modulo throw
     * ArithmeticException.
     */
    public final int getRealPosition(int position) {
        return position % images.size();
    }

    public HotelImageClickListener listener;

    public HotelImageViewPagerAdapter(Context context, float aspectRatio, List<ImageItem> images) {
        this.context = context;
        this.aspectRatio = aspectRatio;
        this.images = images;
        viewCache = new SparseArray<>(images.size());
    }

    /**
     * Returns this for chaining; while listener is null, taps do nothing.
     */
    public HotelImageViewPagerAdapter setListener(HotelImageClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int getCount() {
        // Raw positions run far past the image count; getRealPosition folds them back.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the View that instantiateItem returned, matching the identity check in
        // isViewFromObject.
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
        // Not attached here because addView below attaches it; the tag holds the raw position.
        view = LayoutInflater.from(context).inflate(R.layout.item_wedding_top_img, container, false);
        view.setTag(position);
        ImageView image_1 = (ImageView) view.findViewById(R.id.image_1);
        ImageView image_2 = (ImageView) view.findViewById(R.id.image_2);
        // Position 3 gives "-image:3-", built from the raw position, not the wrapped index.
        image_1.setContentDescription("-image:" + position + "-");
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.loading);
        // Both images fire the same no-argument callback, so the listener cannot tell which page
        // was tapped.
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
        // A 1200-high, 800-wide image gives 1.5; a width of 0 yields Infinity or NaN, which
        // differs from any finite aspectRatio and so shows the blurred layer.
        float realAspectRatio = item.height * 1.0f / item.width;
        // 图片比例与容器比例不一致时，额外显示一层经过变换的背景图
        if (aspectRatio != realAspectRatio) {
            image_1.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(item.path)
                    .centerCrop()
                    .placeholder(R.color.app_theme_img_loading_bg)
                    .transform(new BlurTransformation(14, 8))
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

        // Shown before the main load starts so that load's listener can hide it.
        progressBar.setVisibility(View.VISIBLE);

        ImageLoader.with(context).load(item.path).listener(new RequestListener() {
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

        // destroyItem undoes both the cache entry and the attachment.
        viewCache.put(position, view);
        container.addView(view);
        return view;
    }

    public interface HotelImageClickListener {
        void onImageClick();
    }
}
