/*
 * Intro pager of six images with a row of six dots, where the page listener keeps only the dot of
 * the selected page filled. Dot index must match page index for highlightPoint to mark the right
 * dot. The start button stores the preference key WelcomeActivity checks, then opens the main
 * screen and closes this one.
 */
package com.peltebex.wedqq.special.ui.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.wedqq.MainActivity;
import com.peltebex.wedqq.R;
import util.PreferenceUtil;
import com.peltebex.wedqq.common.bill.adapter.MyPagerAdapter;
import com.peltebex.wedqq.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    /**
     * Only onPageSelected acts, so the dot changes when the pager reports a new selected page, not
     * while scrolling.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            highlightPoint(position);
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };
    /**
     * Dots in left-to-right order, dot i belonging to page i; built in initPoints and set to null
     * in onDestroy.
     */
    private List<View> pointViews;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guide);
    }

    @Override
    public void initView() {
        findViewById(R.id.btnStart).setOnClickListener(this);
    }

    @Override
    public void initData() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.guide_vp);
        viewPager.setOnPageChangeListener(pageChangeListener);
        List<View> list = new ArrayList<>();
        // Dots are built before the adapter is set, so pointViews is non-null before the pager can
        // report a selection.
        initPoints();
        ImageView iv1 = new ImageView(this);
        iv1.setImageResource(R.drawable.guide_one);
        list.add(iv1);
        ImageView iv2 = new ImageView(this);
        iv2.setImageResource(R.drawable.guide_two);
        list.add(iv2);
        ImageView iv3 = new ImageView(this);
        iv3.setImageResource(R.drawable.guide_three);
        list.add(iv3);
        ImageView iv4 = new ImageView(this);
        iv4.setImageResource(R.drawable.guide_four);
        list.add(iv4);
        ImageView iv5 = new ImageView(this);
        iv5.setImageResource(R.drawable.guide_five);
        list.add(iv5);
        ImageView iv6 = new ImageView(this);
        iv6.setImageResource(R.drawable.guide_six);
        list.add(iv6);
        // These six pages must stay in step with the loop count of 6 in initPoints; a seventh page
        // would match no dot and highlightPoint would leave every dot empty.
        viewPager.setAdapter(new MyPagerAdapter(list));
    }

    private void initPoints() {
        LinearLayout llPoints = (LinearLayout) findViewById(R.id.llPoints);
        pointViews = new ArrayList<>();
        // One LayoutParams object is shared by all six dots, each getting left and right margins
        // of R.dimen.d5.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.d5);
        layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.d5);
        for (int i = 0; i < 6; i++) {
            ImageView imageView = new ImageView(this);
            // Dot 0 starts filled because the pager opens on page 0.
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.point);
            } else {
                imageView.setBackgroundResource(R.drawable.point_null);
            }
            imageView.setLayoutParams(layoutParams);
            llPoints.addView(imageView);
            pointViews.add(imageView);
        }
    }

    private void highlightPoint(int position) {
        // Visits every dot so the old one is reset; moving to position 2 fills dot 2 and empties
        // dots 0, 1, 3, 4 and 5.
        int size = pointViews.size();
        for (int i = 0; i < size; i++) {
            if (i == position) {
                pointViews.get(i).setBackgroundResource(R.drawable.point);
            } else {
                pointViews.get(i).setBackgroundResource(R.drawable.point_null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnStart:
                // Once this key is true, WelcomeActivity.launchNextScreen sends later launches to
                // MainActivity instead of this guide.
                PreferenceUtil.putBoolean(this, "first_no_start", true);
                startActivity(MainActivity.class);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the dot references, then asks the runtime for a collection; a failure there is
        // only logged.
        if (pointViews != null) {
            pointViews.clear();
            pointViews = null;
        }
        try {
            Runtime runtime = Runtime.getRuntime();
            runtime.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
