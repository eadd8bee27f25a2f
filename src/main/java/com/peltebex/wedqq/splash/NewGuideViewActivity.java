/*
 * Shows a four-page onboarding guide in a ViewPager and sends the user onward when they tap the
 * skip image or press back. initViews builds the fragment list, gives it to a TabPagerAdapter,
 * wires the skip handler and applies the status bar setup; initStatusBar then fits the status bar
 * around the skip image. Both exits read the stored "hladcode" value: if it is non-empty the home
 * page opens, otherwise the city picker starts, and in either case this activity finishes so the
 * guide is not left on the back stack.
 */
package com.peltebex.wedqq.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.base.BaseActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.HomePageActivity;
import com.peltebex.wedqq.location.NewChangeCityActivity;
import com.peltebex.wedqq.location.data.LocationStore;
import com.peltebex.wedqq.splash.adapter.TabPagerAdapter;
import com.peltebex.wedqq.splash.fragment.GuideFirstFragment;
import com.peltebex.wedqq.splash.fragment.GuideFourthFragment;
import com.peltebex.wedqq.splash.fragment.GuideSecondFragment;
import com.peltebex.wedqq.splash.fragment.GuideThirdFragment;

import java.util.ArrayList;
import java.util.List;

import library.base.fragment.BaseFragment;
import library.core.util.tool.StatusBarUtil;

/**
 * 引导页界面
 */
public class NewGuideViewActivity extends BaseActivity {
    /**
     * Skip control; it is assigned only in initViews, and initStatusBar also uses it to fit the
     * status bar.
     */
    private ImageView skipImage;
    /**
     * Fragments in display order; the adapter is built over this list, so list order is page
     * order.
     */
    private List<BaseFragment> pages;

    /**
     * 启动
     *
     * @param mAppCompatActivity 调用方界面
     */

    public static void start(Activity mAppCompatActivity) {
        // Opens the guide from any activity with a right-in, left-out slide; the caller is not
        // finished here and stays on the back stack unless it finishes itself.
        Intent intent = new Intent(mAppCompatActivity, NewGuideViewActivity.class);
        mAppCompatActivity.startActivity(intent);
        mAppCompatActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);

    }

    @Override
    public void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_guide_view);
    }


    @Override
    public void initViews() {
        super.initViews();
        pages = new ArrayList<>();
        GuideFirstFragment page1 = new GuideFirstFragment();
        GuideSecondFragment page2 = new GuideSecondFragment();
        GuideThirdFragment page3 = new GuideThirdFragment();
        GuideFourthFragment page4 = new GuideFourthFragment();
        pages.add(page1);
        pages.add(page2);
        pages.add(page3);
        pages.add(page4);
        skipImage = (ImageView) ViewUtil.findView(context, R.id.iv_img_skip);
        ViewPager viewPager = (ViewPager) findViewById(R.id.tts_vp_fragments);
        // With four pages, a limit of 4 keeps every other page alive on either side, so swiping
        // never recreates a guide fragment.
        viewPager.setOffscreenPageLimit(4);//初始化缓存4个界面
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(pagerAdapter);
        skipImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats null and "" alike, so a missing "hladcode" value routes
                // to the city picker; finish() follows in both branches so the guide is not
                // reopened by going back.
                if (!TextUtils.isEmpty(LocationStore.get("hladcode"))) {
                    HomePageActivity.start(NewGuideViewActivity.this);
                    NewGuideViewActivity.this.finish();
                } else {
                    NewChangeCityActivity.startForResult(NewGuideViewActivity.this, 8192);
                    NewGuideViewActivity.this.finish();
                }
            }
        });

        // Builds a status bar configuration for this activity into the inherited barConfig and
        // applies it through StatusBarUtil.
        barConfig = com.peltebex.app.barutil.StatusBarConfig.with(this);
        barConfig.init();
        StatusBarUtil.setup(barConfig, true);


    }

    @Override
    public void initStatusBar() {
        StatusBarUtil.fitStatusBar(this, skipImage);
    }

    @Override
    public void onBackPressed() {
        // Back repeats the skip routing instead of calling super.onBackPressed, so pressing back
        // leaves the guide for the home page or the city picker rather than just closing it.
        if (!TextUtils.isEmpty(LocationStore.get("hladcode"))) {
            HomePageActivity.start(NewGuideViewActivity.this);
            NewGuideViewActivity.this.finish();
        } else {
            NewChangeCityActivity.startForResult(NewGuideViewActivity.this, 8192);
            NewGuideViewActivity.this.finish();
        }
    }
}
