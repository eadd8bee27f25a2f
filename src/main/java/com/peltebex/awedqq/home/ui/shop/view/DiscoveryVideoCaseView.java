/*
 * Shows a preview of up to four video cases in a grid of square tiles, under a title row that
 * shows a count and opens the full video list. The constructor inflates the layout, collects the
 * four tiles in order and gives each one a square size computed from the screen width. bindData
 * keeps the category ids and names for the title row, loads a thumbnail and a name into each used
 * tile, and hides or reserves the rest. A tap on a tile opens the video detail screen for that
 * entry. A tap on the title row uses the stored fields, which stay null until the first bindData.
 */
package com.peltebex.awedqq.home.ui.shop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.common.activity.VideoCaseListActivity;
import com.peltebex.awedqq.home.ui.shop.activity.CaseVideoInfoActivity;
import com.peltebex.awedqq.home.ui.shop.bean.VideoDataNew;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.ImagePxUtil;
import com.peltebex.wedqq.common.MyImageLoader;
import screen.ScreenUtils;
import com.peltebex.wedqq.special.view.ImageView.MaskRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频案例预览view
 */
public class DiscoveryVideoCaseView extends LinearLayout implements View.OnClickListener {

    private View rootView;

    private DisplayImageOptions imageOptions;

    private String mainId;

    private String mainName;

    private String subId;

    private String subName;

    private TextView numberText;

    private List<View> caseViews;

    public DiscoveryVideoCaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated without a parent. Its size comes from the LayoutParams passed to
        // addView at the end of the constructor.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_discovery_video_case, null);
        // The images are cached in memory and on disk and decoded as RGB_565, which uses two bytes
        // per pixel and drops alpha.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        numberText = (TextView) rootView.findViewById(R.id.discovery_video_case_number);
        rootView.findViewById(R.id.discovery_video_case_ll).setOnClickListener(this);
        caseViews = new ArrayList<>();
        // caseViews keeps the tiles in the same order as these ids, so tile i pairs with
        // videoDatas.get(i).
        int[] includeIds = new int[]{R.id.item_include_discovery_video_case1, R.id.item_include_discovery_video_case2
                , R.id.item_include_discovery_video_case3, R.id.item_include_discovery_video_case4};
        for (int i = 0; i < includeIds.length; i++) {
            caseViews.add(i, rootView.findViewById(includeIds[i]));
        }
        float margin = getContext().getResources().getDimension(R.dimen.p11dp);
        float margin3 = getContext().getResources().getDimension(R.dimen.p3dp);
        // Here the gap is taken off after halving: (screen − 2 × margin) / 2 − margin3. Say the
        // screen is 1080px, the margin is 33px and margin3 is 9px: (1080 − 66) / 2 − 9 = 498px.
        // The result is truncated to an int.
        int width = (int) ((ScreenUtils.getScreenWidth(getContext()) - margin * 2
        ) / 2 - margin3
        );
        // A fresh LayoutParams object is created for each tile, so the margin set on one tile is
        // not shared with another.
        LayoutParams layoutParams = new LayoutParams(width, width);
        rootView.findViewById(includeIds[0]).setLayoutParams(layoutParams);
        layoutParams = new LayoutParams(width, width);
        // The 6dp left margin is applied only to the second and fourth tiles.
        layoutParams.leftMargin = ScreenUtils.dip2px(getContext(), 6);
        rootView.findViewById(includeIds[1]).setLayoutParams(layoutParams);
        layoutParams = new LayoutParams(width, width);
        rootView.findViewById(includeIds[2]).setLayoutParams(layoutParams);
        layoutParams = new LayoutParams(width, width);
        layoutParams.leftMargin = ScreenUtils.dip2px(getContext(), 6);
        rootView.findViewById(includeIds[3]).setLayoutParams(layoutParams);
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 绑定数据 展示数据
     */
    public void bindData(String mainId, final String mainName, final String subId, final String subName, String number, final List<VideoDataNew> videoDatas) {
        // This branch runs only for a non-null empty list. It hides the title and all four tiles
        // and keeps whatever ids were stored before.
        if (videoDatas != null && videoDatas.size() == 0) {
            rootView.findViewById(R.id.discovery_video_case_title).setVisibility(GONE);
            for (int i = 0; i < caseViews.size(); i++) {
                caseViews.get(i).setVisibility(GONE);
            }
        } else {
            this.mainId = mainId;
            this.mainName = mainName;
            this.subId = subId;
            this.subName = subName;
            numberText.setText("" + number);
            rootView.findViewById(R.id.discovery_video_case_title).setVisibility(VISIBLE);
            for (int i = 0; i < caseViews.size(); i++) {
                View view = caseViews.get(i);
                // For an odd count, the first unused slot is made INVISIBLE, so the last tile
                // keeps half the row instead of stretching, and any later slots are GONE. With 1
                // video, slot 1 is INVISIBLE and slots 2 and 3 are GONE. With 3 videos, slot 3 is
                // INVISIBLE. With 2 or 4 videos, the unused slots are GONE. Entries past the
                // fourth are not shown.
                if (i > videoDatas.size() - 1) {
                    if (videoDatas.size() % 2 != 0) {
                        if (i == videoDatas.size()) {
                            view.setVisibility(INVISIBLE);
                        } else {
                            view.setVisibility(GONE);
                        }
                    } else {
                        view.setVisibility(GONE);
                    }
                } else {
                    view.setVisibility(VISIBLE);
                    final VideoDataNew videoData = videoDatas.get(i);
                    // The thumbnail URL is chosen by ImagePxUtil from the entry's two image fields
                    // and loaded with the shared options.
                    MyImageLoader.imageLoader.displayImage(ImagePxUtil.getScalePxImageUrl(videoData.default_image, videoData.default_image_m),
                            (MaskRoundedImageView) view.findViewById(R.id.item_include_img), imageOptions);
                    ((TextView) view.findViewById(R.id.item_include_name)).setText(videoDatas.get(i).product_name);
                    // Binding again replaces the listener. The listener holds this tile's entry
                    // and the parameter values, so the detail screen gets mainName, subId and
                    // subName, but not mainId.
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CaseVideoInfoActivity.start(getContext(),
                                    mainName,
                                    subId,
                                    subName,
                                    videoData.product_id,
                                    videoData.product_name,
                                    videoData.content,
                                    CaseVideoInfoActivity.class);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the title row is registered with this listener.
        switch (view.getId()) {
            case R.id.discovery_video_case_ll:
                VideoCaseListActivity.start(getContext(), mainId, mainName, subId, subName);
                break;
        }
    }
}
