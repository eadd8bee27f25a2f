/*
 * Shows the AIGC dream-factory page as one multi-type recycler list filled from a single request.
 * loadData shows the loading state and calls requestDreamIndex. That reply, like one from
 * requestHomeData, goes through onRequestSuccess into bindListData, which rebuilds the list from
 * the response sections. Pull-to-refresh is switched off and loadMoreData does nothing, so the
 * page arrives whole with no paging. setAdapter registers one view binder for each item class that
 * bindListData adds.
 */
package com.peltebex.wedqq.homepage.fragment;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.haloui.view.HLLoadingImageView;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerFragment;
import com.peltebex.wedqq.detail.AIGCSearchActivity;
import com.peltebex.wedqq.homepage.bean.AIGCCateDreamListItem;
import com.peltebex.wedqq.homepage.bean.AIGCCateListItem;
import com.peltebex.wedqq.homepage.bean.AIGCListBean;
import com.peltebex.wedqq.homepage.bean.AIGCListCateDreamTitleItem;
import com.peltebex.wedqq.homepage.bean.AIGCListData;
import com.peltebex.wedqq.homepage.bean.ListEndItem;
import com.peltebex.wedqq.homepage.viewbinder.AigcCateViewBinder;
import com.peltebex.wedqq.homepage.viewbinder.AigcDreamTitleViewBinder;
import com.peltebex.wedqq.homepage.viewbinder.AIGCCateDreamViewBinder;
import com.peltebex.wedqq.homepage.viewbinder.BannerViewBinder;
import com.peltebex.wedqq.homepage.viewbinder.ListEndViewBinder;

import app.core.AppConfig;

import app.click.NoDoubleClickListener;

import app.network.BaseHttpClient;

import screen.StatusBarUtils;

import library.bean.BannerData;

import me.drakeet.multitype.MultiTypeAdapter;

import com.peltebex.app.util.ToastUtil;

import util.ListUtils;

/**
 * AIGC梦工厂
 */
public class AIGCFragment extends HaloBaseRecyclerFragment {
    public static final String REQUEST_HOME_DATA = "request_home_data";
    public static final String REQUEST_SUPER_DREAM_INDEX = "request_super_dream_index";
    public LinearLayout searchLayout;
    public TextView titleView;
    /**
     * Starts at 76 and is replaced in initPresenter with the status-bar height plus 44dp, in
     * pixels.
     */
    public int topHeight = 76;
    public int pageNumber = 0;
    public View statusBar;

    public static AIGCFragment newInstance() {
        AIGCFragment fragment = new AIGCFragment();
        return fragment;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        refreshLayout.setEnableRefresh(false);
        searchLayout = rootView.findViewById(R.id.ll_search);
        titleView = rootView.findViewById(R.id.tv_title);
        statusBar = rootView.findViewById(R.id.status_bar);
        // 设置状态栏的高度
        int statusHeight = StatusBarUtils.getStatusBarHeight(getActivity());
        // getDimension returns pixels: a 72 px status bar and 44dp at 3x density give 72 + 132 =
        // 204.
        topHeight = (int) (statusHeight + getResources().getDimension(R.dimen.dp_44));
        ViewGroup.LayoutParams lp = statusBar.getLayoutParams();
        lp.height = statusHeight;
    }


    @Override
    public void afterViewsReady() {
        super.afterViewsReady();
        // Tapping the search bar opens AIGCSearchActivity through the debounced click listener.
        searchLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                AIGCSearchActivity.launch(getActivity());
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoadingLayout();
        requestDreamIndex();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_aigc;
    }

    @Override
    public void setAdapter(MultiTypeAdapter mAdapter) {
        mAdapter.register(BannerData.class, new BannerViewBinder());
        mAdapter.register(AIGCCateListItem.class, new AigcCateViewBinder());
        mAdapter.register(AIGCListCateDreamTitleItem.class, new AigcDreamTitleViewBinder());
        mAdapter.register(AIGCCateDreamListItem.class, new AIGCCateDreamViewBinder());
        mAdapter.register(ListEndItem.class, new ListEndViewBinder());
    }

    @Override
    public void onRequestSuccess(String iTag, int requestCode, String rawBody, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(iTag, requestCode, rawBody, baseHaloBean);
        // Both tags carry an AIGCListBean and are handled alike. An iRet of "1" binds the data;
        // any other value shows the empty layout and toasts the server's info text.
        switch (iTag) {
            case REQUEST_SUPER_DREAM_INDEX:
            case REQUEST_HOME_DATA:
                if ("1".equals(baseHaloBean.iRet)) {
                    AIGCListBean aigcListBean = (AIGCListBean) baseHaloBean;
                    bindListData(aigcListBean.data);
                } else {
                    showEmptyLayout();
                    ToastUtil.showToast(PelteBexApplication.getApplicationInstance(), baseHaloBean.info);
                }
                break;
        }
    }

    @Override
    public void loadMoreData() {
    }

    @Override
    public void onRefreshData() {
        requestDreamIndex();
    }

    /**
     * 请求梦工厂
     */
    private void requestDreamIndex() {
        // Sends an empty parameter set to superDreamIndexUrl with this fragment as the callback.
        // The reply is parsed as AIGCListBean and returns under REQUEST_SUPER_DREAM_INDEX.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        BaseHttpClient.getInstance(getActivity())
                .enqueueRequest(2001, 4002, 3002, 5004, REQUEST_SUPER_DREAM_INDEX, entity, AppConfig.superDreamIndexUrl, AIGCListBean.class, this);
    }

    /**
     * 请求首页界面
     */
    public final void requestHomeData() {
        // Same request shape as requestDreamIndex, but sent to aigcUrl and tagged
        // REQUEST_HOME_DATA.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        BaseHttpClient.getInstance(getActivity())
                .enqueueRequest(2001, 4002, 3002, 5004, REQUEST_HOME_DATA, entity, AppConfig.aigcUrl, AIGCListBean.class, this);
    }

    /**
     * 绑定首页数据
     */
    public final void bindListData(AIGCListData data) {
        // Returns without touching views when the host activity is gone or destroyed, since the
        // reply can arrive after the screen has closed.
        if (getActivity() == null || getActivity().isDestroyed()) return;
        showContent();
        // The list is rebuilt only when slide, videos, travel_photography or effect_image has
        // entries. The list field alone does not count here.
        if (data != null && (!ListUtils.isEmpty(data.slide) || !ListUtils.isEmpty(data.videos) || !ListUtils.isEmpty(data.travel_photography) || !ListUtils.isEmpty(data.effect_image))) {
            // The items are cleared first, so a second reply replaces the list instead of
            // appending to it. The order is banner, videos, dream title with category lists,
            // effect images, travel photography, then the footer.
            clearItems();
            if (!ListUtils.isEmpty(data.slide)) {
                BannerData bannerData = new BannerData();
                bannerData.list = data.slide;
                bannerData.default_img_type = HLLoadingImageView.Type.BIG;
                addItem(bannerData);
            }
            addAllItems(data.videos);
            if (!ListUtils.isEmpty(data.list)) {
                addItem(new AIGCListCateDreamTitleItem());
                // Each category list gets its index as color_position and its first cate entry
                // pre-selected, so each entry's cate must be non-empty. Three lists get positions
                // 0, 1 and 2.
                for (int i = 0; i < data.list.size(); i++) {
                    data.list.get(i).color_position = i;
                    data.list.get(i).cate.get(0).isSelected = true;
                }
                addAllItems(data.list);
            }
            if (!ListUtils.isEmpty(data.effect_image)) {
                // The response-level effect_image_share is copied onto each effect image, so every
                // item carries the share data itself.
                for (int i = 0; i < data.effect_image.size(); i++) {
                    data.effect_image.get(i).effect_image_share = data.effect_image_share;
                }
                addAllItems(data.effect_image);
            }
            if (!ListUtils.isEmpty(data.travel_photography)) {
                addAllItems(data.travel_photography);
            }
            // The footer goes last; autoRefresh and notifyAdapterChanged then redraw the list.
            addListEndItem();
            autoRefresh();
            notifyAdapterChanged();
        } else {
            stateLayout.showEmptyView(R.string.no_null, R.drawable.ico_blank, R.string.no_data_boe);
            autoRefresh();
        }
    }

    /**
     * Footer item with a 25dp top margin, a 40dp bottom margin and a #F7F7F7 background.
     */
    private void addListEndItem() {
        ListEndItem item = new ListEndItem();
        item.margin_top = (int) getResources().getDimension(R.dimen.dp_25);
        item.margin_bottom = (int) getResources().getDimension(R.dimen.dp_40);
        item.setBackgroundColor(Color.parseColor("#F7F7F7"));
        addItem(item);
    }
}
