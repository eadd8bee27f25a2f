/*
 * Shows a preview of up to four picture cases in a grid of square tiles, under a title row that
 * shows a count and opens the full case list. The constructor inflates the layout, keeps the four
 * tiles in order in caseViews, sizes them from the screen width, and adds the inflated root to
 * this layout. bindData stores the category ids and names, fills one tile per case, and hides the
 * tiles it does not need. Tapping a tile opens that case's detail screen. Tapping the title row
 * reads the stored fields, so before the first bindData it passes null ids.
 */
package com.peltebex.awedqq.home.ui.shop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.common.activity.PictureCaseListActivity;
import com.peltebex.awedqq.home.ui.common.bean.CaseDataNew;
import com.peltebex.awedqq.home.ui.shop.activity.CasePictureInfoActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.ImagePxUtil;
import com.peltebex.wedqq.common.MyImageLoader;
import screen.ScreenUtils;
import com.peltebex.wedqq.special.view.ImageView.MaskRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片案例预览view
 */
public class DiscoveryPictureCaseView extends LinearLayout implements View.OnClickListener {

    private View rootView;

    private String mainId;

    private String mainName;

    private String subId;

    private String subName;

    private DisplayImageOptions imageOptions;

    private TextView numberText;

    private List<View> caseViews;

    public DiscoveryPictureCaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated without a parent and then added at the end of the constructor
        // with MATCH_PARENT width and WRAP_CONTENT height.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_discovery_picture_case, null);
        // RGB_565 stores each pixel in two bytes and has no alpha channel, so cached thumbnails
        // use half the memory of ARGB_8888.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        rootView.findViewById(R.id.discovery_picture_case_ll).setOnClickListener(this);
        numberText = (TextView) rootView.findViewById(R.id.discovery_picture_case_number);
        caseViews = new ArrayList<>();
        // The order of the ids sets the order of the tiles: the tile at index i in caseViews shows
        // the case at index i in the list.
        int[] includeIds = new int[]{R.id.item_include_discovery_picture_case1, R.id.item_include_discovery_picture_case2,
                R.id.item_include_discovery_picture_case3, R.id.item_include_discovery_picture_case4};
        for (int i = 0; i < includeIds.length; i++) {
            caseViews.add(i, rootView.findViewById(includeIds[i]));
        }
        float margin = getContext().getResources().getDimension(R.dimen.p11dp);
        float margin2 = getContext().getResources().getDimension(R.dimen.p6dp);
        // Each tile side is the screen width minus both outer margins and the gap, halved. Say the
        // screen is 1080px, the margin resource is 33px and the gap resource is 18px: (1080 − 66 −
        // 18) / 2 = 498px.
        int width = (int) ((ScreenUtils.getScreenWidth(getContext()) - margin * 2 - margin2) / 2
        );
        // Each tile gets its own LayoutParams object because params belong to one view. If one
        // object were shared, setting a left margin for one tile would also shift the others.
        LayoutParams layoutParams = new LayoutParams(width, width);
        rootView.findViewById(includeIds[0]).setLayoutParams(layoutParams);
        layoutParams = new LayoutParams(width, width);
        // Only the second and fourth tiles get a 6dp left margin, which separates each of them
        // from the tile before it.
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
    public void bindData(String mainId, final String mainName, final String subId, final String subName, String number, final List<CaseDataNew> caseDatas) {
        // Only a non-null empty list takes this branch. It hides the title and every tile and
        // leaves the stored ids unchanged.
        if (caseDatas != null && caseDatas.size() == 0) {
            rootView.findViewById(R.id.discovery_picture_case_title).setVisibility(GONE);
            for (int i = 0; i < caseViews.size(); i++) {
                caseViews.get(i).setVisibility(GONE);
            }
        } else {
            this.mainId = mainId;
            this.mainName = mainName;
            this.subId = subId;
            this.subName = subName;
            rootView.findViewById(R.id.discovery_picture_case_title).setVisibility(VISIBLE);
            numberText.setText("" + number);
            for (int i = 0; i < caseViews.size(); i++) {
                View view = caseViews.get(i);
                // Slots past the end of the list are hidden. When the count is odd, the slot just
                // after the last case is INVISIBLE, so it keeps its space and the lone tile stays
                // half width. For 3 cases, slot 3 is INVISIBLE. For 1 case, slot 1 is INVISIBLE
                // and slots 2 and 3 are GONE. For 2 cases, slots 2 and 3 are GONE. Only the first
                // four cases of a longer list are shown.
                if (i > caseDatas.size() - 1) {
                    if (caseDatas.size() % 2 != 0) {
                        if (i == caseDatas.size()) {
                            view.setVisibility(INVISIBLE);
                        } else {
                            view.setVisibility(GONE);
                        }
                    } else {
                        view.setVisibility(GONE);
                    }
                } else {
                    view.setVisibility(VISIBLE);
                    final CaseDataNew caseData = caseDatas.get(i);
                    // ImagePxUtil picks the URL to load from the case's two image fields. The
                    // image goes into the rounded image view inside the tile.
                    MyImageLoader.imageLoader.displayImage(ImagePxUtil.getScalePxImageUrl(caseData.default_image, caseData.default_image_m),
                            (MaskRoundedImageView) view.findViewById(R.id.item_include_img), imageOptions);
                    ((TextView) view.findViewById(R.id.item_include_name)).setText(caseDatas.get(i).product_name);
                    // Each bind replaces the tile's previous listener. The listener captures this
                    // tile's case and the method's parameters, not the fields. The detail screen
                    // receives mainName, subId and subName but not mainId.
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CasePictureInfoActivity.start(getContext(),
                                    mainName,
                                    subId,
                                    subName,
                                    caseData.product_id,
                                    caseData.product_name,
                                    caseData.content,
                                    CasePictureInfoActivity.class);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the title row registers this view as its listener, so only that one id needs
        // handling here.
        switch (view.getId()) {
            case R.id.discovery_picture_case_ll:
                PictureCaseListActivity.start(getContext(), mainId, mainName, subId, subName);
                break;
        }
    }
}
