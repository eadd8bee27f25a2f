/*
 * Detail screen for one wedding entry, built around a ParallaxScollListView. Its header holds a
 * zoomable top image, the name, a collapsible description and company and team rows, and the
 * entry's images fill the list rows. initViews inflates the header and footer, sizes the top image
 * to the screen width, and makes the top bar and its buttons fully transparent. As the header
 * scrolls away, onScroll fades them in and stores the fraction in mLastRatio, which
 * showCollectStatus reuses so the collect icon matches the bar. showChoiceInfo fills the header
 * and sets an image adapter once data with an hxjx block arrives; until then the list has no
 * adapter.
 */
package com.peltebex.dwedqq.choice.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.base.bean.BaseImage;
import com.peltebex.dwedqq.choice.ui.bean.ChoiceInfoBean;
import com.peltebex.dwedqq.choice.ui.bean.InfoItemData;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.ImagePxUtil;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.wedqq.common.bill.util.ImageUtils;
import screen.ScreenUtils;
import com.peltebex.wedqq.common.bill.view.adapter.BaseImageListAdapter;
import com.peltebex.wedqq.special.ui.dialog.ShareDialog;
import com.peltebex.wedqq.special.view.parallax.ParallaxScollListView;

import java.util.List;

/**
 * 精选婚礼详情
 */
public class ChoiceWeddingInfoActivity extends BaseChoiceHeaderInfoActivity implements AbsListView.OnScrollListener {

    private ImageView backImg;
    protected TextView centerTitle;
    private ImageView shareImg;
    private ImageView collectImg;
    /**
     * Expand row for the description. It is assigned in initListeners and shown only when the
     * description runs past six lines.
     */
    private LinearLayout cliButton;
    /**
     * Top bar container whose background alpha onScroll sets from 0 to 255.
     */
    private FrameLayout title_top;
    private ParallaxScollListView paralListView;
    /**
     * Height of the first visible child, recorded on each scroll while item 0 is at the top.
     */
    private int headerHeight;

    private ImageView topImg;
    private TextView topName;
    private TextView topDescription;
    /**
     * Name used as the share title. It is null until bindTopInfo runs.
     */
    private String title;

    @Override
    protected void showCollectStatus(boolean isCollect) {
        // A collected icon is always fully opaque. Otherwise it takes the current scroll fade,
        // which is 0 at the top of the page, so the icon stays hidden there.
        if (isCollect) {
            collectImg.setAlpha(1f);
        } else {
            collectImg.setAlpha(mLastRatio);
        }
        collectImg.setSelected(isCollect);
        collectImg.invalidate();
    }

    public static void start(Context context, String choiceId) {
        Intent intent = new Intent(context, ChoiceWeddingInfoActivity.class);
        intent.putExtra("choice_info_id", choiceId);
        context.startActivity(intent);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choice_wedding_info);
    }

    @Override
    public void initViews() {
        super.initViews();
        // headerView and footerView are inherited fields.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_choice_wedding_info_header, null);
        footerView = LayoutInflater.from(this).inflate(R.layout.layout_choice_wedding_info_footer, null);
        topImg = (ImageView) headerView.findViewById(R.id.info_top_img);
        int w = ScreenUtils.getScreenWidth(this);
        // Unlike the video screen, the image spans the full screen width with no side margin. The
        // height comes from ImageUtils.getImageHeight with a 720 by 384 reference size.
        int h = ImageUtils.getImageHeight(720, 384, w);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
        topImg.setLayoutParams(layoutParams);
        topName = (TextView) headerView.findViewById(R.id.info_top_name);
        topDescription = (TextView) headerView.findViewById(R.id.info_top_description);
        paralListView = (ParallaxScollListView) findViewById(R.id.parallax_scroll_listview);
        // The zoom ratio and the parallax image are set before the header is added to the list.
        paralListView.setZoomRatio(2.0);
        paralListView.setParallaxImageView(topImg);
        paralListView.addHeaderView(headerView);
        paralListView.addFooterView(footerView);
        // The header and footer are added before any adapter is set, which older Android versions
        // require. The real image adapter replaces this null one in showChoiceInfo.
        paralListView.setAdapter(null);
        paralListView.setEmptyView(null);
        paralListView.setOnScrollListener(this);

        backImg = (ImageView) findViewById(R.id.top_bar_back);
        // The back, title, share and collect controls start at alpha 0 and become visible only
        // through onScroll.
        backImg.setAlpha(0f);
        backImg.setOnClickListener(this);
        centerTitle = (TextView) findViewById(R.id.top_bar_center_title);
        centerTitle.setAlpha(0f);
        shareImg = (ImageView) findViewById(R.id.top_bar_share);
        shareImg.setAlpha(0f);
        shareImg.setOnClickListener(this);
        collectImg = (ImageView) findViewById(R.id.top_bar_collect);
        collectImg.setAlpha(0f);
        collectImg.setOnClickListener(this);
        title_top = (FrameLayout) findViewById(R.id.title_top);
        // The bar background starts fully transparent, so the header image shows through at the
        // top.
        title_top.getBackground().setAlpha(0);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The runnable posted in bindTopInfo reads cliButton, so it must be assigned before data
        // is bound.
        cliButton = (LinearLayout) findViewById(R.id.check_all_ll);
        cliButton.setOnClickListener(this);
    }

    @Override
    protected void showChoiceInfo(ChoiceInfoBean b) {
        super.showChoiceInfo(b);
        if (b.hxjx != null) {
            bindInfo(b.hxjx);
            bindTopInfo(b.hxjx);
            bindCompanyAndTeam(b.hxjx);
            // Rows come from the entry's _images list, replacing the null adapter set in
            // initViews.
            BaseImageListAdapter imageListAdapter = new BaseImageListAdapter(this, b.hxjx._images);
            paralListView.setAdapter(imageListAdapter);
        }
    }

    /**
     * 顶部数据信息绑定
     */
    private void bindTopInfo(InfoItemData d) {
        // headerImageOptions is inherited.
        MyImageLoader.imageLoader.displayImage(ImagePxUtil.getScalePxImageUrl(d.default_image, d.default_image_m), topImg, headerImageOptions);
        title = d.hxjx_name;
        topName.setText(title);
        if (!TextUtils.isEmpty(d.description)) {
            topDescription.setText(d.description);
        } else {
            // With no description, the whole info_top_ll block is hidden, not just the text view.
            findViewById(R.id.info_top_ll).setVisibility(View.GONE);
        }
        // The line count is reliable only after layout, so the check is posted to the view to run
        // after the new text is measured.
        topDescription.post(new Runnable() {
            @Override
            public void run() {
                // More than six lines clamps the text to six and shows the expand row. For
                // example, 9 lines show as 6 with the row visible, while 5 lines show in full and
                // the row is hidden.
                if (topDescription.getLineCount() > 6) {
                    cliButton.setVisibility(View.VISIBLE);
                    topDescription.setMaxLines(6);
                } else {
                    cliButton.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * 顶部显示公司和团队的信息,可跳转
     */
    private void bindCompanyAndTeam(InfoItemData d) {
        // An empty or null name hides the company row, and no click listener is attached to it.
        if (!TextUtils.isEmpty(d.company_name)) {
            TextView companyName = (TextView) headerView.findViewById(R.id.info_company_name);
            companyName.setText(d.company_name);
            // A null or non-numeric id reads as 0. The id is 1-based: 1 maps to
            // companyCateIcons[0]. Ids outside 1..length keep the default icon.
            int companyCateId = parseCateId(d.company_cate_id);
            if (companyCateId > 0 && companyCateId <= companyCateIcons.length) {
                ImageView companyImg = (ImageView) headerView.findViewById(R.id.info_company_img);
                companyImg.setImageResource(companyCateIcons[companyCateId - 1]);
            }
            headerView.findViewById(R.id.info_company).setOnClickListener(this);
        } else {
            headerView.findViewById(R.id.info_company).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(d.team_name)) {
            TextView teamName = (TextView) findViewById(R.id.info_team_name);
            teamName.setText(d.team_name);
            // Same rule as for the company. "3" picks teamCateIcons[2], while "0", "abc" or null
            // keeps the layout's default icon.
            int teamCateId = parseCateId(d.team_cate_id);
            if (teamCateId > 0 && teamCateId <= teamCateIcons.length) {
                ImageView teamImg = (ImageView) headerView.findViewById(R.id.info_team_img);
                teamImg.setImageResource(teamCateIcons[teamCateId - 1]);
            }
            headerView.findViewById(R.id.info_team).setOnClickListener(this);
        } else {
            headerView.findViewById(R.id.info_team).setVisibility(View.GONE);
        }
    }


    /**
     * Integer.parseInt throws NumberFormatException for null as well as for non-numeric text, so
     * both return 0. "12" gives 12, and " 3" gives 0 because spaces are not accepted.
     */
    private int parseCateId(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void bindImages(List<BaseImage> images) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_bar_share:
                // Collect data and share data are filled in before the dialog is built.
                // shareImageUrl and shareDescription are inherited.
                setCollectInfo(choiceId, "hxjx");
                setShareInfo("wedding", choiceId, title, null,
                        shareImageUrl, shareDescription, ConfigData.ShareChoiceWeddingUrl);
                ShareDialog shareDialog = new ShareDialog(this,
                        false, new ShareDialog.CollectStatusListener() {
                    @Override
                    public void updateCollectStatus(boolean isCollect) {
                    }
                }, this);
                Window window = shareDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.dialogstyle);
                shareDialog.show();
                break;
            case R.id.check_all_ll:
                // While the expand row is visible, a tap raises the cap to 100 lines and hides the
                // row.
                if (cliButton.getVisibility() == View.VISIBLE) {
                    topDescription.setMaxLines(100);
                    cliButton.setVisibility(View.GONE);
                } else {
                    topDescription.setMaxLines(3);
                }
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Latest fade fraction from 0 to 1. It starts at 0 and is read by showCollectStatus.
     */
    private float mLastRatio;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The scroll listener is registered before title_top is looked up in initViews, so calls
        // that arrive while it is still null return early.
        if (title_top == null) {
            return;
        }
        //滚动的时候改变alpha值
        if (firstVisibleItem == 0) {
            View firstView = paralListView.getChildAt(0);
            if (firstView != null) {
                // top is how far the header has scrolled above the list edge, in pixels. For a 600
                // px header scrolled by 150, the ratio is 0.25 and the background alpha is (int)
                // 63.75, which is 63.
                int top = -firstView.getTop();
                headerHeight = firstView.getHeight();
                // Offsets outside 0 to headerHeight leave the previous alpha values in place.
                if (top <= headerHeight && top >= 0) {
                    mLastRatio = top * 1.0f / headerHeight;
                    float alphaPercent = mLastRatio * 255;
                    title_top.getBackground().setAlpha((int) (alphaPercent));

                    backImg.setAlpha(mLastRatio);
                    centerTitle.setAlpha(mLastRatio);
                    shareImg.setAlpha(mLastRatio);
                    // A collected icon stays fully opaque, as showCollectStatus sets it, so only
                    // an uncollected icon fades.
                    if (!isCollected) {
                        collectImg.setAlpha(mLastRatio);
                    }
                    title_top.invalidate();
                }
            }
        } else {
            // Once the header has left the screen, every control is fully opaque. mLastRatio
            // becomes 1, so a later showCollectStatus(false) keeps the icon visible.
            if (firstVisibleItem > 0) {
                mLastRatio = 1f;
                title_top.getBackground().setAlpha(255);
                backImg.setAlpha(1f);
                centerTitle.setAlpha(1f);
                shareImg.setAlpha(1f);
                collectImg.setAlpha(1f);

            } else {
                title_top.getBackground().setAlpha(0);
            }


        }

    }


}
