/*
 * Full-screen pager for browsing a list of image URLs passed through the Intent, starting at a
 * given index, with an "n/total" counter. start puts the list and index in extras, and initView
 * reads them. initView sets up the PhotoPagerAdapter when the list is non-empty and keeps the
 * counter in step with page changes. The status-bar and navigation-bar overrides give light status
 * icons and a black navigation bar.
 */
package com.peltebex.wedqq.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.manager.ActivityLauncher;
import com.peltebex.wedqq.hotel.adapter.PhotoPagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览
 */
public class PhotoViewActivity extends HaloBaseHttpAppActivity {
    /**
     * Extra keys shared by both start methods and readIntentExtras.
     */
    private static final String EXTRA_IMAGE_URLS = "img_url_datas";
    private static final String EXTRA_IMAGE_POSITION = "img_url_position";

    private ViewPager viewPager;
    private List<String> imageUrls = new ArrayList<>();
    private int position;
    private TextView countText;
    private PhotoPagerAdapter imageAdapter;

    private void readIntentExtras() {
        // A missing extra leaves imageUrls null; the adapter setup and the counter check for that.
        imageUrls = (List<String>) getIntent().getSerializableExtra(EXTRA_IMAGE_URLS);
        // The default of 0 opens the first image when no index is passed.
        position = getIntent().getIntExtra(EXTRA_IMAGE_POSITION, 0);
    }

    public static void start(Activity activity, List<String> imageUrl, int position) {
        Intent intent = new Intent(activity, PhotoViewActivity.class);
        // The cast to Serializable throws unless the caller passes a serializable List such as
        // ArrayList.
        intent.putExtra(EXTRA_IMAGE_URLS, (Serializable) imageUrl);
        intent.putExtra(EXTRA_IMAGE_POSITION, position);
        ActivityLauncher.startActivity(activity, intent, false);
    }

    public static void start(Context context, List<String> imageUrl, int position) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra(EXTRA_IMAGE_URLS, (Serializable) imageUrl);
        intent.putExtra(EXTRA_IMAGE_POSITION, position);
        ActivityLauncher.startActivity(context, intent, false);
    }

    @Override
    public void initView() {
        // The extras must be read first, because the adapter setup and the counter use imageUrls
        // and position.
        readIntentExtras();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        countText = (TextView) findViewById(R.id.tv_count);
        if (null != imageUrls && imageUrls.size() > 0) {
            imageAdapter = new PhotoPagerAdapter(this, imageUrls, ImageView.ScaleType.FIT_CENTER);
            viewPager.setAdapter(imageAdapter);
            viewPager.setCurrentItem(position);
        } else {
            ToastUtil.show(PelteBexApplication.getInstance(), "暂无图片资源");
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager index is zero-based and the counter is one-based, e.g. index 2 of 5
                // images reads 3/5.
                countText.setText(position + 1 + "/" + imageUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sets the counter for the starting image, e.g. position 0 of 4 reads 1/4; a null list
        // leaves the text as laid out.
        if (null != imageUrls) {
            countText.setText(position + 1 + "/" + imageUrls.size());
        }
    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }

    @Override
    protected void setStatusBar() {
        if (mImmersionBar != null) {
            // Styles the bar only when the base class's ImmersionBar exists; a false dark-font
            // flag keeps the status icons light.
            mImmersionBar.statusBarDarkFont(false).init();
        }
    }

    @Override
    protected void setNavigationBar() {
        if (mImmersionBar != null) {
            // The navigation bar colour is set only on devices that report having one.
            if (ImmersionBar.hasNavigationBar(PhotoViewActivity.this)) {
                mImmersionBar.navigationBarColor(R.color.black).init();
            }
        }
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo);
    }

}
