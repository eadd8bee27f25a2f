/*
 * Shows a post's images full screen in a swipeable pager, starting at the index passed as
 * "position" in the intent. The image list arrives as the "images" serializable extra and feeds
 * PictureAdapter. indexText, bottomLayout, currentIndex and displayOptions are inherited fields
 * assigned here. A counter under the pager shows the current page plus one over the image count,
 * and it is updated on every page change.
 */
package com.peltebex.cwedqq.community.ui.activity;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.cwedqq.community.ui.adapter.PictureAdapter;
import com.peltebex.cwedqq.community.ui.bean.TopicWeddingReplyBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.special.view.viewpager.HackyViewPager;
import com.peltebex.wedqq.ui.base.image.BaseImageActivity;

import java.util.List;

public class PicturesTopicActivity extends BaseImageActivity {

    private List<TopicWeddingReplyBean.Variable.Post.Image> images;
    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {

            // Position is zero-based, so page 0 of 5 images reads "1/5".
            indexText.setText((position + 1) + "/" + images.size());
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pictures_topic);
    }

    private HackyViewPager pager;
    private PictureAdapter adapter;

    @Override
    public void initViews() {
        pager = (HackyViewPager) findViewById(R.id.pictures_topic_hackvp);
        indexText = (TextView) findViewById(R.id.tvIndex);
        bottomLayout = (RelativeLayout) findViewById(R.id.rlBottom);
        // A vertical gradient runs from no_color at the top to half_transparency at the bottom,
        // behind the counter bar.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{getResources().getColor(R.color.no_color), getResources().getColor(R.color.half_transparency)});
        bottomLayout.setBackgroundDrawable(drawable);
    }

    @Override
    public void initContent() {
        currentIndex = getIntent().getIntExtra("position", 0);
        // The list must be present, because its size is read on the next line.
        images = (List<TopicWeddingReplyBean.Variable.Post.Image>) getIntent().getSerializableExtra("images");
        indexText.setText((currentIndex + 1) + "/" + images.size());
        adapter = new PictureAdapter(this, images, displayOptions);
        pager.setAdapter(adapter);
        // The jump to the start page happens before the listener is set, so the counter for that
        // page is set by hand above.
        pager.setCurrentItem(currentIndex);
        pager.setOnPageChangeListener(this.pageListener);
    }

}
