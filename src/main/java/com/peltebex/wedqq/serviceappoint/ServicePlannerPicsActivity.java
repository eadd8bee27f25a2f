/*
 * Shows a planner case passed in through the intent as a list of images under a header with its
 * cover, title and content. Tapping an image row opens PhotoViewActivity over every image URL of
 * the case, starting at the tapped one. A scroll listener rebuilds the vertical scroll offset from
 * cached row heights and passes it to updateTitleAlpha. That method fades in the top bar
 * background and swaps the back icon as the header scrolls away. If the intent carries no bean,
 * none of the content, adapter or listeners is set up, including the back button.
 */
package com.peltebex.wedqq.serviceappoint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peltebex.base.BaseActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.serviceappoint.adapter.ServicePlannerPicsAdapter;
import com.peltebex.wedqq.serviceappoint.bean.ServicePlannerDetailItemBean;
import com.peltebex.wedqq.view.LoadingImageView;

import java.util.ArrayList;
import java.util.List;

import screen.ScreenUtils;
import com.peltebex.app.util.ViewUtil;

public class ServicePlannerPicsActivity extends BaseActivity {

    private TextView titleView;
    private ListView listView;
    private ServicePlannerPicsAdapter adapter;
    private ServicePlannerDetailItemBean detailBean;
    private List<String> imageUrls;

    private LoadingImageView coverImage;
    private TextView nameView, contentView;
    private ImageView backButton;
    private View tableBackground;
    private View headerView;

    /**
     * The offset is divided by 80dp and clamped to 0..1 to give the bar's alpha. For example, with
     * 80dp equal to 240px, an offset of 120 gives 0.5, which keeps the white back icon. An offset
     * of 180 gives 0.75, which switches to the dark icon, and negative offsets give 0.
     */
    private void updateTitleAlpha(int offset) {
        float imageHeight = ScreenUtils.dp2px(this, 80.0F);
        float ratio = offset / imageHeight;
        ratio = ratio > 1 ? 1 : ratio < 0 ? 0 : ratio;
        tableBackground.setAlpha(ratio);
        if(ratio > 0.5){
            backButton.setImageResource(R.drawable.btn_back);
        }else {
            backButton.setImageResource(R.drawable.btn_back_white);
        }
    }

    /**
     * The bean is put in as an extra and read back with getSerializableExtra in initListeners.
     */
    public static void start(Context context, ServicePlannerDetailItemBean itemBean) {
        Intent intent = new Intent(context, ServicePlannerPicsActivity.class);
        intent.putExtra("bean", itemBean);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        super.initViews();
        backButton = (ImageView) findViewById(R.id.iv_back);
        listView = (ListView) findViewById(R.id.lv_main);

        // The header is inflated without a parent and is only added to the list in initListeners,
        // once the bean is known.
        headerView = LayoutInflater.from(this).inflate(R.layout.item_serviceplanner_pics_banner, null, false);
        nameView = (TextView) headerView.findViewById(R.id.tv_name);
        contentView = (TextView) headerView.findViewById(R.id.tv_content);
        coverImage = (LoadingImageView) headerView.findViewById(R.id.iv_banner);
        tableBackground = findViewById(R.id.table_bg);
        titleView = (TextView) findViewById(R.id.topBarCenterTitle);
    }

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        super.setContentLayout(savedInstanceState);
        setContentView(R.layout.activity_serviceplanner_pics);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        // Everything below depends on the bean, so a missing extra leaves the screen with empty
        // views.
        detailBean = (ServicePlannerDetailItemBean) getIntent().getSerializableExtra("bean");
        if (detailBean != null) {
            ViewUtil.setText(titleView, detailBean.getTitle(), false);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            nameView.setText(detailBean.getTitle());
            contentView.setText(detailBean.getContent());
            // The cast requires the banner's parent in the header layout to be a LinearLayout. Its
            // height is set from the screen width before the image is loaded.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) coverImage.getLayoutParams();
            params.height = ScreenUtils.scaleHeight(1125, 636, ScreenUtils.getScreenWidth(this));
            coverImage.setLayoutParams(params);

            coverImage.loadImage(detailBean.getDetail_cover(), LoadingImageView.Type.BIG);

            // The header takes list position 0, which onItemClick allows for.
            listView.addHeaderView(headerView);
            adapter = new ServicePlannerPicsAdapter(this, detailBean);
            listView.setAdapter(adapter);

            // URLs are collected in images_all order, so an index into images_all also indexes
            // this list.
            imageUrls = new ArrayList<>();
            for (int i = 0; i < detailBean.getImages_all().size(); i++) {
                imageUrls.add(detailBean.getImages_all().get(i).getSrc());
            }

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Positions are shifted by one for the header, so tapping position 1 opens
                    // index 0. Position 0 (the header) and positions past the last image are
                    // ignored.
                    if (i - 1 >= 0 && i - 1 < detailBean.getImages_all().size()) {
                        PhotoViewActivity.start(ServicePlannerPicsActivity.this, imageUrls, i - 1);
                    }
                }
            });

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                // Height and top of a row, recorded when that row was the first visible one.
                class ScrollItemInfo {
                    int height = 0;
                    int top = 0;
                }

                // Keyed by adapter position, header included. An entry is overwritten whenever its
                // position is first visible again.
                private SparseArray heightCache = new SparseArray(0);

                // Copy of the latest first visible position, kept for getScrollOffset.
                private int firstVisibleItem = 0;

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    this.firstVisibleItem = firstVisibleItem;
                    View firstVisibleView = view.getChildAt(0);
                    // With no child laid out yet there is nothing to measure, so the alpha is left
                    // alone.
                    if (firstVisibleView != null) {
                        ScrollItemInfo itemInfo = (ScrollItemInfo) heightCache.get(firstVisibleItem);
                        if (itemInfo == null) {
                            itemInfo = new ScrollItemInfo();
                        }
                        itemInfo.height = firstVisibleView.getHeight();
                        itemInfo.top = firstVisibleView.getTop();
                        heightCache.append(firstVisibleItem, itemInfo);

                        int scrollY = getScrollOffset();
                        updateTitleAlpha(scrollY);
                    }
                }

                // Sums the cached heights of all rows above the first visible one, then subtracts
                // that row's top, which is zero or negative while it is partly scrolled off. For
                // example, a 500px header cached at 0, with row 1 first visible at top -40, gives
                // 500 - (-40) = 540. Positions never recorded as first visible add nothing.
                private int getScrollOffset() {
                    int firstVisiblePosition = firstVisibleItem;
                    int scrollY = 0;
                    for (int i = 0; i < firstVisiblePosition; i++) {
                        ScrollItemInfo itemInfo = (ScrollItemInfo) heightCache.get(i);
                        if (itemInfo != null) {
                            scrollY += itemInfo.height;
                        }
                    }
                    ScrollItemInfo itemInfo = (ScrollItemInfo) heightCache.get(firstVisiblePosition);
                    // A missing entry counts as top 0.
                    if (itemInfo == null) {
                        itemInfo = new ScrollItemInfo();
                    }

                    return scrollY - itemInfo.top;
                }
            });
        }
    }
}
