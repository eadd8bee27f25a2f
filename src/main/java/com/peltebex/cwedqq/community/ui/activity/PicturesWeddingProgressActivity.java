/*
 * Pages through wedding progress posts full screen, showing each post's message under its picture
 * along with a page counter. The posts come from the public static posts field rather than the
 * intent, so the caller must assign it before starting this activity, and every instance reads the
 * same list. Only the starting index comes from the intent extras. onPageSelected keeps the
 * counter and the text in step with the current page.
 */
package com.peltebex.cwedqq.community.ui.activity;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.cwedqq.community.ui.adapter.ProgressPictureAdapter;
import com.peltebex.cwedqq.community.ui.bean.TopicWeddingReplyBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.special.view.viewpager.HackyViewPager;
import com.peltebex.wedqq.ui.base.image.BaseImageActivity;

import java.util.List;

public class PicturesWeddingProgressActivity extends BaseImageActivity {

    /**
     * Static and public: it is set from outside before launch, then read by the adapter, the
     * counter and onPageSelected.
     */
    public static List<TopicWeddingReplyBean.Variable.Post> posts;

    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {

            indexText.setText((position + 1) + "/" + posts.size());
            // The text comes from the post at the same index as the page, so page 2 shows
            // posts.get(2).message with the counter reading "3/n".
            descText.setText(posts.get(position).message);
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
        setContentView(R.layout.activity_pictures_wedding_progress);
    }

    private HackyViewPager pager;
    private ProgressPictureAdapter adapter;

    @Override
    public void initViews() {

        pager = (HackyViewPager) findViewById(R.id.pictures_wedding_progress_hackvp);
        indexText = (TextView) findViewById(R.id.tvIndex);
        bottomLayout = (RelativeLayout) findViewById(R.id.rlBottom);
        descText = (TextView) findViewById(R.id.tvDesc);

        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{getResources().getColor(R.color.no_color), getResources().getColor(R.color.half_transparency)});
        bottomLayout.setBackgroundDrawable(drawable);
    }

    @Override
    public void initContent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            currentIndex = extras.getInt("position", 0);
            // With no posts nothing is bound, yet the pager still moves to currentIndex and gets
            // its listener.
            if (posts != null) {
                adapter = new ProgressPictureAdapter(this, posts, displayOptions);
                pager.setAdapter(adapter);

                indexText.setText((currentIndex + 1) + "/" + posts.size());
                // currentIndex must be a valid index into posts.
                descText.setText(posts.get(currentIndex).message);
            }

            // This is set before the listener, so the labels for the first page are filled above
            // rather than by onPageSelected.
            pager.setCurrentItem(currentIndex);
            pager.setOnPageChangeListener(this.pageListener);
        }
    }

}
