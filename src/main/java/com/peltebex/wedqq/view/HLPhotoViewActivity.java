/*
 * Shows a swipeable full-screen gallery of image URLs with a back button, a 1-based page counter
 * and an optional download button. The two static start helpers pack the URL list, the start index
 * and the download flag into the Intent. initView reads them back through readIntentExtras, then
 * wires up the ViewPager adapter and the counter. The download button hands the current page's URL
 * to ImageShare and shows a transparent dialog while the share runs.
 */
package com.peltebex.wedqq.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.click.NoDoubleClickListener;
import app.core.ActivityNavigator;
import app.share.ImageShare;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.bean.ImageBean;

import com.peltebex.app.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import util.ListUtils;

public class HLPhotoViewActivity extends HaloBaseHttpAppActivity {

    /**
     * Replaced by the Intent extra in readIntentExtras, so after that it is null if the extra was
     * missing.
     */
    public List<String> imageUrls = new ArrayList<>();
    public static final String EXTRA_IMG_URLS = "img_url_datas";
    public static final String EXTRA_IMG_POSITION = "img_url_position";
    public ViewPager viewPager;
    /**
     * Index of the page to open first; it also sets the first counter value.
     */
    public int position;
    public TextView countView;
    public ViewPagerAdapter adapter;
    /**
     * Read from the "has_download" extra. Both start helpers write that literal key and
     * readIntentExtras reads it, so all three must stay in step.
     */
    public boolean hasDownload = false;

    /**
     * Opens the gallery with fade animations. The list is cast to Serializable for the extra, so
     * its runtime class must implement it (ArrayList does), or the cast throws ClassCastException.
     */
    public static void start(Context context, List<String> imagList, int position, boolean hasDownload) {
        Intent intent = new Intent(context, HLPhotoViewActivity.class);
        intent.putExtra(EXTRA_IMG_URLS, (Serializable) imagList);
        intent.putExtra(EXTRA_IMG_POSITION, position);
        intent.putExtra("has_download", hasDownload);
        ActivityNavigator.startActivity(context, intent, false, R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * 带过渡动画进去
     *
     * @param sharedElement 转场的view
     */
    public static void startWithTransition(Context context, List<String> imagList, int position, boolean hasDownload, View sharedElement) {
        Intent intent = new Intent(context, HLPhotoViewActivity.class);
        intent.putExtra(EXTRA_IMG_URLS, (Serializable) imagList);
        intent.putExtra(EXTRA_IMG_POSITION, position);
        intent.putExtra("has_download", hasDownload);
        // Pairs sharedElement with the transition name halo_photo, so the transition only links to
        // a view on this screen that carries the same name.
        ActivityNavigator.startWithSharedElement(context, intent, sharedElement, "halo_photo");
    }

    /**
     * Must run before any view setup that uses these fields. A missing position defaults to page
     * 0, and a missing flag hides the download button.
     */
    public final void readIntentExtras() {
        this.imageUrls = (List<String>) getIntent().getSerializableExtra(EXTRA_IMG_URLS);
        this.position = getIntent().getIntExtra(EXTRA_IMG_POSITION, 0);
        this.hasDownload = getIntent().getBooleanExtra("has_download", false);
    }

    @Override
    public void initPresenter() {
        // Tints the navigation bar black only on devices that have one.
        if (immersionBar != null && ImmersionBar.hasNavigationBar(HLPhotoViewActivity.this)) {
            immersionBar.navigationBarColor(R.color.black).init();
        }
    }

    @Override
    public void readSavedState(Bundle bundle) {
        // Sets the layout; the findViewById calls in initView return null unless this layout is
        // already in place.
        setContentView(R.layout.activity_photo_download);
    }

    @Override
    public boolean useImmersionBar() {
        return false;
    }

    @Override
    public void initListeners() {
        if (immersionBar != null) {
            immersionBar.statusBarDarkFont(false).init();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the fade animation after finishing, so the exit matches the fade used by start.
        this.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    public void initView() {
        // Called first so that hasDownload, imageUrls and position are filled before the views
        // below read them.
        readIntentExtras();
        //查找view
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // 返回按钮
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        // 点击返回
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
        //下载按钮
        if (hasDownload) {
            ImageView iv_download = (ImageView) findViewById(R.id.iv_download);
            iv_download.setVisibility(View.VISIBLE);
            iv_download.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    List<ImageBean> images = new ArrayList<>();
                    ImageBean imageBean = new ImageBean();
                    // Shares only the page now on screen, wrapped as a one-element ImageBean list.
                    imageBean.src = imageUrls.get(viewPager.getCurrentItem());
                    images.add(imageBean);
                    // onStart shows the transparent dialog, and both onFinished and onFailed
                    // dismiss it after their toast, so the dialog is closed on either outcome.
                    ImageShare.shareImages(HLPhotoViewActivity.this, images, new ImageShare.ShareCallback() {
                        @Override
                        public void onFinished(boolean success) {
                            ToastUtil.show(PelteBexApplication.getApplicationInstance(), "保存成功");
                            HLPhotoViewActivity.this.dismissTransparentDialog();
                        }

                        @Override
                        public void onFailed() {
                            ToastUtil.show(PelteBexApplication.getApplicationInstance(), "保存失败");
                            HLPhotoViewActivity.this.dismissTransparentDialog();
                        }

                        @Override
                        public void onStart() {
                            HLPhotoViewActivity.this.showTransparentDialog();
                        }
                    });
                }
            });
        }
        countView = (TextView) this.findViewById(R.id.tv_count);
        // With no images the pager gets no adapter, only a toast saying no images are available is
        // shown, and the counter text is left unset.
        if (!ListUtils.isEmpty(imageUrls)) {
            adapter = new ViewPagerAdapter(HLPhotoViewActivity.this, imageUrls);
            viewPager.setAdapter(adapter);
            // Jumps to the requested page before the listener is attached, so onPageSelected does
            // not report this first page.
            viewPager.setCurrentItem(position);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageSelected(int arg0) {
                    // The counter is 1-based: selecting index 2 of 5 images shows 3/5.
                    countView.setText((arg0 + 1) + "/" + imageUrls.size());
                }
            });
            // Sets the counter for the first page by hand because the listener missed it; position
            // 0 with 4 images gives 1/4.
            countView.setText((position + 1) + "/" + imageUrls.size());
        } else {
            ToastUtil.show(PelteBexApplication.getApplicationInstance(), "暂无图片资源");
        }
    }
}
