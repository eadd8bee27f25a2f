/*
 * Full-screen pager over a list of images passed in the intent, with an n/total counter and a
 * share button. initData reads the start position, the image list, the share text, the type and
 * the id, builds the pager adapter and jumps to the start page. From then on the page-change
 * listener keeps the counter and currentImageUrl in step with the visible page. Tapping share
 * records an action, fills the share content from currentImageUrl and opens a share dialog
 * anchored to the bottom of the screen.
 */
package com.peltebex.awedqq.home.ui.common.activity;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.base.bean.BaseImage;
import com.peltebex.awedqq.home.ui.common.adapter.ShareImagePagerAdapter;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.special.ui.dialog.ShareDialog2;
import com.peltebex.wedqq.special.view.viewpager.HackyViewPager;
import com.peltebex.wedqq.ui.base.image.BaseImageActivity;

import java.util.List;

public class PicturesShareHomeActivity extends BaseImageActivity {
    public static final String POSITION_KEY = "position";
    public static final String IMAGES_KEY = "images";
    public static final String CONTENT_KEY = "content";
    public static final String TYPE_KEY = "type";
    public static final String ID_KEY = "id";
    private int position;
    private List<BaseImage> images;
    private String type;
    private String id;
    private String content;
    private HackyViewPager viewPager;
    private ShareImagePagerAdapter pagerAdapter;
    /**
     * URL of the image on screen; the share button uses it as both the image and the link content,
     * so it must follow the selected page.
     */
    private String currentImageUrl;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pictures_share_home);
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
            // Page indices are 0-based, so selecting index 2 of 5 images shows 3/5.
            indexText.setText((arg0 + 1) + "/" + images.size());
            currentImageUrl = images.get(arg0).image_url;
            pagerAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    };

    @Override
    public void initView() {
        super.initView();
        viewPager = (HackyViewPager) findViewById(R.id.pictures_share_home_hackvp);
        indexText = (TextView) findViewById(R.id.tvIndex);
        bottomLayout = (RelativeLayout) findViewById(R.id.rlBottom);
        findViewById(R.id.ivShare).setOnClickListener(this);
        // The gradient runs from no_color at the top to half_transparency at the bottom, so the
        // bottom bar darkens toward the screen edge.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                getResources().getColor(R.color.no_color), getResources().getColor(R.color.half_transparency)});
        bottomLayout.setBackgroundDrawable(gradientDrawable);
    }

    @Override
    public void initData() {
        position = getIntent().getIntExtra(POSITION_KEY, 0);
        images = (List<BaseImage>) getIntent().getSerializableExtra(IMAGES_KEY);
        content = getIntent().getStringExtra(CONTENT_KEY);
        type = getIntent().getStringExtra(TYPE_KEY);
        id = getIntent().getStringExtra(ID_KEY);
        // This is only set when the start position is inside the list; otherwise currentImageUrl
        // stays null until a page is selected.
        if (images.size() > position) {
            currentImageUrl = images.get(position).image_url;
        }
        pagerAdapter = new ShareImagePagerAdapter(this, images, imageOptions);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        // The listener is attached after setCurrentItem, so the opening page is covered by the
        // explicit assignments in this method rather than by onPageSelected.
        viewPager.setOnPageChangeListener(pageChangeListener);
        indexText.setText((position + 1) + "/" + images.size());
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first for every click; only ivShare is handled here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ivShare:
                // The action is recorded as soon as share is tapped, before the dialog opens, so
                // it is logged whether or not a share is completed.
                recordAction("like", type, id);
                setShareContent("picture", currentImageUrl, getString(R.string.setting_share_picture_content), null, content,
                        currentImageUrl, ConfigData.SharePictureUrl);
                ShareDialog2 dialog2 = new ShareDialog2(this, false, new ShareDialog2.CollectListener() {

                    @Override
                    public void updateCollectStatus(boolean collectType) {
                    }
                }, this);
                Window wind1 = dialog2.getWindow();
                wind1.setGravity(Gravity.BOTTOM);
                wind1.setWindowAnimations(R.style.dialogstyle);// 添加动画
                dialog2.show();
                break;
        }
    }
}
