/*
 * Shows the destination-service home list: one request fetches a HomeAllData, which becomes a
 * package block and city rows in the recycler and, in parallel, tab titles for a MagicIndicator
 * navigator. The tab strip and the list are kept in step through the shared currentPosition.
 * Tapping a tab scrolls the list to that adapter position, and scrolling the list selects the tab
 * for the first visible row. afterInitView relies on initView having already found magicIndicator.
 * initData starts the first load, and EventBus change events trigger a reload, or a deferred one
 * if the page is not resumed.
 */
package com.peltebex.wedqq.homepage.fragment;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.click.NoDoubleClickListener;
import app.core.AppConfig;
import app.network.BaseHttpClient;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerFragment;
import com.peltebex.wedqq.detail.CateSearchActivityV2;
import com.peltebex.wedqq.homepage.bean.HomeAllBean;
import com.peltebex.wedqq.homepage.bean.HomeAllData;
import com.peltebex.wedqq.homepage.bean.ListEndItem;
import com.peltebex.wedqq.homepage.bean.ServiceCityCateItem;
import com.peltebex.wedqq.homepage.bean.WeddingCateItem;
import com.peltebex.wedqq.homepage.view.BoldTransitionPagerTitleView;
import com.peltebex.wedqq.homepage.viewbinder.ListEndViewBinder;
import com.peltebex.wedqq.homepage.viewbinder.ServiceCityCateBinder;
import com.peltebex.wedqq.homepage.viewbinder.WeddingCateSimpleBinder;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

import event.ChangeEvent;
import event.EventMessage;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.peltebex.app.util.ToastUtil;

import screen.StatusBarUtils;

import util.ListUtils;

/**
 * 目的地服务
 */
public class ServiceFragment extends HaloBaseRecyclerFragment {

    /**
     * Request tag passed to enqueueRequest; it comes back as the url argument of onRequestSuccess,
     * where the switch matches it to route the response.
     */
    public static final String REQUEST_HOME_DATA = "request_home_data";
    /**
     * 搜索栏
     */
    public LinearLayout llSearch;
    public TextView tvTitle;
    /**
     * 顶部状态栏
     */
    public View statusBarView;
    /**
     * 顶部栏高度（含状态栏）
     */
    public int topBarHeight = 76;
    public int defaultIndex = 0;
    /**
     * Payload from the latest successful response, read by showHomeData; null, or both top_list
     * and city empty, leads to the empty state.
     */
    public HomeAllData homeData;
    /**
     * 指示器
     */
    public CommonNavigator commonNavigator;
    public MagicIndicator magicIndicator;
    /**
     * Tab labels read by the navigator adapter's getCount and getTitleView; fillHomeData rebuilds
     * them on every load so index i names adapter row i.
     */
    public ArrayList<String> titles = new ArrayList<>();
    /**
     * 当前Item
     */
    public int currentPosition = 0;

    public static ServiceFragment newInstance() {
        return new ServiceFragment();
    }

    /**
     * Sends the home request with an empty parameter set; this fragment is the callback, so the
     * result arrives asynchronously in onRequestSuccess.
     */
    private void requestHomeData() {
        HLRequestParamsEntity requestEntity = new HLRequestParamsEntity().build();
        BaseHttpClient.getInstance(getActivity()).enqueueRequest(2001, 4002, 3002,
                5004, REQUEST_HOME_DATA, requestEntity, AppConfig.destinationServiceV4Url,
                HomeAllBean.class, this);
    }

    private void showHomeData() {
        // The response can arrive after the activity is gone, so no views are touched then.
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        // Leaves the loading or error layout first; the empty branch below then replaces it with
        // the empty view.
        showContent();
        // One non-empty list, packages or cities, is enough to render rows.
        if (homeData == null || (ListUtils.isEmpty(homeData.top_list) && ListUtils.isEmpty(homeData.city))) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.ico_blank, R.string.no_data_boe);
            notifyAdapterChanged();
            return;
        }
        // Old rows are cleared so a reload replaces the list rather than appending to it; the
        // footer is added after all data rows.
        clearItems();
        fillHomeData(homeData);
        addListEnd();
        notifyAdapterChanged();
        finishRefresh();
    }

    private void addListEnd() {
        ListEndItem listEndItem = new ListEndItem();
        // Footer margins come from dimension resources and are truncated to whole pixels.
        listEndItem.margin_top = (int) getResources().getDimension(R.dimen.dp_25);
        listEndItem.margin_bottom = (int) getResources().getDimension(R.dimen.dp_40);
        listEndItem.setBackgroundColor(0xffffffff);
        addItem(listEndItem);
    }

    /**
     * Builds list rows and navigator titles together. Tab index i is meant to line up with adapter
     * position i: tab 0 "升级" for the package block when there is one, then one tab per city row.
     * The "升级" tab is added only together with the package row, so every tab stays on its city.
     */
    private void fillHomeData(HomeAllData all) {
        // 升级套系
        if (!ListUtils.isEmpty(all.top_list)) {
            // All package records go into one grouped row, so the block takes only adapter
            // position 0.
            WeddingCateItem cateItem = new WeddingCateItem();
            cateItem.record = all.top_list;
            cateItem.first = false;
            cateItem.title = "升级套系";
            addItem(cateItem);
        }
        // Titles are reset after the package row is added and before city titles, so they follow
        // row order: with a package block and cities A and B, titles become 升级, A, B at positions
        // 0, 1 and 2.
        titles.clear();
        if (!ListUtils.isEmpty(all.top_list)) {
            titles.add("升级");
        }
        if (!ListUtils.isEmpty(all.city)) {
            //设置城市
            for (int i = 0; i < all.city.size(); i++) {
                titles.add(all.city.get(i).city);
            }
            // Each city entry becomes its own row, one row per title added above.
            addAllItems(all.city);
        }
        // Reselects the remembered tab and redraws the navigator so it picks up the new titles.
        commonNavigator.onPageSelected(currentPosition);
        commonNavigator.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_service;
    }

    @Override
    public void loadMoreData() {

    }

    /**
     * Used for refresh and by both change-event handlers; unlike initData it re-requests without
     * showing the loading layout.
     */
    @Override
    public void reloadData() {
        requestHomeData();
    }

    @Override
    public void registerItemBinders(MultiTypeAdapter adapter) {
        // Every row class that fillHomeData and addListEnd add needs its binder registered here.
        adapter.register(WeddingCateItem.class, new WeddingCateSimpleBinder());
        adapter.register(ServiceCityCateItem.class, new ServiceCityCateBinder());
        adapter.register(ListEndItem.class, new ListEndViewBinder());
    }

    @Override
    public void initData() {
        super.initData();
        // The loading layout stays until showHomeData or the error branch of onRequestSuccess
        // replaces it.
        showLoadingLayout();
        requestHomeData();
    }

    @Override
    public void afterInitView() {
        super.afterInitView();
        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // A null list counts as zero tabs, so the navigator can be built before any data
                // arrives.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setY(context.getResources().getDimension(R.dimen.dp_m_6));
                indicator.setLineHeight(context.getResources().getDimension(R.dimen.dp_3));//线的宽度
                indicator.setColors(ContextCompat.getColor(context, R.color.ff4500));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                BoldTransitionPagerTitleView titleView = new BoldTransitionPagerTitleView(context);
                // Labels are trimmed of surrounding whitespace before display.
                titleView.setText(titles.get(position).trim());
                titleView.setTextSize(17f);
                int padding = (int) context.getResources().getDimension(R.dimen.dp_10);
                titleView.setPadding(padding, 0, padding, 0);
                titleView.setNormalColor(ContextCompat.getColor(context, R.color.a95949d));
                titleView.setSelectedColor(ContextCompat.getColor(context, R.color.a323038));
                titleView.setOnClickListener(new NoDoubleClickListener() {

                    @Override
                    public void onDebouncedClick(View v) {
                        // The tab index is used directly as the adapter position, relying on the
                        // row and title alignment built in fillHomeData.
                        currentPosition = position;
                        // The strip is hidden while position 0 is selected and shown for any later
                        // position, the same rule the scroll listener applies.
                        if (currentPosition > 0) {
                            magicIndicator.setVisibility(View.VISIBLE);
                        } else {
                            magicIndicator.setVisibility(View.GONE);
                        }
                        commonNavigator.onPageSelected(currentPosition);
                        commonNavigator.notifyDataSetChanged();
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        // An offset of -10 pixels from the top edge places the target row's top 10
                        // pixels above the list's top.
                        if (layoutManager instanceof LinearLayoutManager) {
                            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(currentPosition, -10);
                        }
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Keeps the tab selection following the list: on every scroll step the first visible row's
        // position becomes the selected tab.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Gives RecyclerView.NO_POSITION (-1) when no row is visible; that is not greater
                // than 0, so the strip is hidden.
                currentPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                if (currentPosition > 0) {
                    magicIndicator.setVisibility(View.VISIBLE);
                } else {
                    magicIndicator.setVisibility(View.GONE);
                }
                commonNavigator.onPageSelected(currentPosition);
                commonNavigator.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // Registers for EventBus so the two @Subscribe handlers below receive events.
        setEventBusEnabled(true);
        immersionBar.fitsSystemWindows(false);
        llSearch = rootView.findViewById(R.id.ll_search);
        tvTitle = rootView.findViewById(R.id.tv_title);
        statusBarView = rootView.findViewById(R.id.status_bar);
        magicIndicator = rootView.findViewById(R.id.magic_indicator);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
        // Top bar height in pixels: the status-bar height plus the dp_44 dimension, truncated to
        // int.
        topBarHeight = (int) (statusBarHeight + getResources().getDimension(R.dimen.dp_44));
        // The placeholder view takes the real status-bar height, since the window is set not to
        // fit system windows.
        statusBarView.getLayoutParams().height = statusBarHeight;
    }

    @Override
    public void initListener() {
        super.initListener();
        llSearch.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                CateSearchActivityV2.start(getActivity());
            }
        });
    }

    @Override
    public void onRequestSuccess(String url, int flag, String result, BaseHaloBean baseBean) {
        super.onRequestSuccess(url, flag, result, baseBean);
        switch (url) {
            case REQUEST_HOME_DATA:
                // Only iRet "1" counts as success; anything else shows the error layout and toasts
                // the server's info message.
                if ("1".equals(baseBean.iRet)) {
                    // The cast holds because this tag's request was enqueued with
                    // HomeAllBean.class.
                    HomeAllBean allBean = (HomeAllBean) baseBean;
                    homeData = allBean.data;
                    showHomeData();
                } else {
                    showErrorLayout(0, null);
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), baseBean.info);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(ChangeEvent event) {
        // While the page is not resumed, a change only marks a pending reload, so no request runs
        // in the background.
        if (isPageResumed()) {
            reloadData();
        } else {
            markNeedReload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(EventMessage event) {
        //被观察者向所有的观察者发送订阅信息，EventBus在观察者注册之后收到订阅消息
        if (isPageResumed()) {
            reloadData();
        } else {
            markNeedReload();
        }
    }
}
