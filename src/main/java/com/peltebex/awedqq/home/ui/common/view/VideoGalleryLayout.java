/*
 * Lays out a video adapter's item views in a horizontal row and opens a web-view video player when
 * an item with a video address is tapped. setAdapter builds one view per adapter item, with
 * edge-aware padding and a click handler. openVideo starts the player with the address as the
 * "product_video" extra.
 */
package com.peltebex.awedqq.home.ui.common.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.peltebex.awedqq.home.ui.common.adapter.VideoGalleryAdapter;
import com.peltebex.awedqq.home.ui.shop.bean.VideoData;
import screen.ScreenUtils;
import com.peltebex.wedqq.special.view.video.VideoWebViewShowActivity;

import java.util.List;

/**
 * 视频画廊布局
 */
public class VideoGalleryLayout extends LinearLayout {

    /**
     * Used for dp conversion; openVideo uses getContext() instead.
     */
    private Context context;

    public VideoGalleryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setAdapter(VideoGalleryAdapter mAdapter) {
        // Existing children are not removed, so each call appends its views after any already
        // present.
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            final List<VideoData> videos = mAdapter.getVideos(i);
            View view = mAdapter.getView(i, null, null);
            // Same padding scheme as the picture gallery: 4dp on inner edges only, so neighbours
            // sit 8dp apart and a lone item gets right padding alone.
            if (i == 0) {
                view.setPadding(0, 0, ScreenUtils.dip2px(context, 4), 0);
            } else if (i == mAdapter.getCount() - 1) {
                view.setPadding(ScreenUtils.dip2px(context, 4), 0, 0, 0);
            } else {
                view.setPadding(ScreenUtils.dip2px(context, 4), 0, ScreenUtils.dip2px(context, 4), 0);
            }
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reads the element at position from the list returned for that same
                    // position, so that list needs more than position entries. An empty address
                    // does nothing.
                    if(!TextUtils.isEmpty(videos.get(position).product_video)) {
                        openVideo(videos.get(position).product_video);
                    }
                }
            });
            setOrientation(HORIZONTAL);
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }


    private void openVideo(String url) {
        Intent intent = new Intent(getContext(), VideoWebViewShowActivity.class);
        intent.putExtra("product_video", url);
        getContext().startActivity(intent);
    }
}
