// Stand-in for ImagePicker's ImagePreviewAdapter (com.lzy.imagepicker.adapter, not served by any registry): one page
// per image, shown whole; a tap on a page goes to the OnTapListener; setData replaces the images.
package com.lzy.imagepicker.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class ImagePreviewAdapter extends PagerAdapter {

    public interface OnTapListener {
        void onTap(View view, float x, float y);
    }

    private final Activity activity;
    private final int screenWidth;
    private final int screenHeight;
    private ArrayList<ImageItem> images;
    private OnTapListener listener;

    public ImagePreviewAdapter(Activity activity, ArrayList<ImageItem> images) {
        this.activity = activity;
        this.images = images == null ? new ArrayList<ImageItem>() : images;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public void setData(ArrayList<ImageItem> images) {
        this.images = images;
    }

    public void setOnTapListener(OnTapListener listener) {
        this.listener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A plain ImageView that cannot be zoomed or panned in this stub, unlike the library's
        // adapter, which builds each page on PhotoView so the image can be pinch-zoomed and
        // reports taps through PhotoView's tap listener.
        final ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImagePicker.getInstance().getImageLoader().displayImagePreview(activity, images.get(position).path,
                imageView, screenWidth, screenHeight);
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
                    listener.onTap(v, event.getX(), event.getY());
                }
                return true;
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
