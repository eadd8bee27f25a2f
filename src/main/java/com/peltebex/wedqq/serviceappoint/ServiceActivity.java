/*
 * Screen, marked deprecated, that lists service people under a rotating advertisement banner with
 * pull-to-refresh. Both loadData and every pull-down refresh request the advertisement first. Only
 * a successful advertisement response fills the banner and then requests the person list, so the
 * two requests run in that order. Both responses arrive in onRequestSuccess and are told apart by
 * their request tags. The refresh indicator is finished on any success or failure. The person list
 * is a shared field that the adapter renders, and it is replaced in place on each successful load.
 */
package com.peltebex.wedqq.serviceappoint;

import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.peltebex.convenientbanner.ConvenientBanner;
import com.peltebex.convenientbanner.holder.Holder;
import creator.BannerHolderCreator;
import com.peltebex.base.BaseActivity;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.homepage.bean.AdvertisementBean;
import com.peltebex.wedqq.homepage.fragment.service.ServiceBannerHolder;
import com.peltebex.wedqq.homepage.fragment.service.adapter.ServicePersonAdapter;
import com.peltebex.wedqq.homepage.fragment.service.bean.ServicePersonBean;
import com.peltebex.wedqq.homepage.fragment.service.bean.ServicePersonBeanData;

import java.util.ArrayList;
import java.util.List;

import util.ListUtils;
import com.peltebex.app.util.ToastUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.view.pulltorefresh.xrefreshview.XRefreshView;
import library.view.pulltorefresh.xrefreshview.view.XRefreshCustomViewFooter;
import library.view.pulltorefresh.xrefreshview.view.XRefreshCustomViewHeader;

@Deprecated
public class ServiceActivity extends BaseActivity {

    /**
     * These tags route responses in onRequestSuccess and onRequestFailed, so they must stay
     * distinct.
     */
    private static final String DATA_REQUEST_TAG = "request_service_data";
    private static final String ADV_REQUEST_TAG = "request_service_adv";

    private RecyclerView recyclerView;
    private XRefreshView refreshView;

    /**
     * The adapter receives this same list instance, so it is cleared and refilled rather than
     * reassigned; a new list would not reach the adapter.
     */
    private List<ServicePersonBeanData> personList = new ArrayList<>();
    private ServicePersonAdapter adapter;

    // 页头视图以及对应的轮播器
    private View bannerView;
    private ConvenientBanner banner;

    /**
     * Pin time handed to setPinnedTime in setupRefresh.
     */
    private int pinTime = 1000;

    /**
     * Public hook that ends the pull-down refresh animation from outside the class.
     */
    public void stopRefresh() {
        refreshView.stopRefresh();
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        super.initLayout(savedInstanceState);
        setContentView(R.layout.activity_service);
    }

    @Override
    public void initView() {
        super.initView();
        initServiceViews();
        // Runs after initServiceViews because it configures refreshView, which is looked up there.
        setupRefresh();
    }

    private void initServiceViews() {
        refreshView = (XRefreshView) findViewById(R.id.myRefreshView);
        recyclerView = (RecyclerView) findViewById(R.id.myRecyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setReverseLayout(false);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter must exist before addHeaderView can be called, and the header is added
        // before setAdapter so it is in place when the list is attached.
        adapter = new ServicePersonAdapter(this, personList);

        // 添加轮播器页头视图
        bannerView = adapter.addHeaderView(R.layout.layout_service_banner, recyclerView);
        // The banner sits inside the inflated header view, so it is looked up there.
        banner = (ConvenientBanner) bannerView.findViewById(R.id.mBanner);

        recyclerView.setAdapter(adapter);
        // 设置刷新头视图
        XRefreshCustomViewHeader headerView = new XRefreshCustomViewHeader(this);
        headerView.setProgressStyle(23);
        // 设置加载更多的尾部视图
        XRefreshCustomViewFooter footerView = new XRefreshCustomViewFooter(this);
        footerView.setProgressStyle(25);
        refreshView.setCustomHeaderView(headerView);
        refreshView.setCustomFooterView(footerView);
        refreshView.setMoveForHorizontal(true);
    }

    private void setupRefresh() {
        // 触发拉刷新
        refreshView.setPullRefreshEnable(true);
        // 关闭自动刷新
        refreshView.setAutoRefresh(false);
        // 关闭滑动到底部自动加载
        refreshView.setPullLoadEnable(false);
        // 设置刷新保持时间
        refreshView.setPinnedTime(pinTime);

        // A pull-down refresh restarts the same chain as loadData: the advertisement first, then
        // the person list.
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // The person list is not requested here; it follows only from a successful
                // advertisement response.
                requestAdvertisement();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // 加载更多
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.stopLoadMore();
                    }
                }, 2000L);
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // 获取广告栏
        requestAdvertisement();
    }

    private void requestAdvertisement() {
        HLRequestParamsEntity params = new HLRequestParamsEntity().addUrlPart("module", "2").build();
        // The response returns to this activity's onRequestSuccess or onRequestFailed under
        // ADV_REQUEST_TAG. The module value "2" is sent as a URL part.
        HttpRequest.with(this).request(2001, 4002, ADV_REQUEST_TAG, params, ApiUrls.SERVICE_ADVERTISEMENT, AdvertisementBean.class, this);
    }

    private void requestServiceData() {
        HLRequestParamsEntity params = new HLRequestParamsEntity().build();
        // Called only after a successful advertisement response, so when the advertisement request
        // fails the person list is not loaded or refreshed.
        HttpRequest.with(this).request(2001, 4002, DATA_REQUEST_TAG, params, ApiUrls.SERVICE_PERSON_LIST, ServicePersonBean.class, this);
    }

    @Override
    public void onRequestSuccess(String event, int requestType, String result, BaseHaloBean haloBean) {
        super.onRequestSuccess(event, requestType, result, haloBean);
        // The refresh is finished for both tags before the result is checked, so the indicator
        // stops even when the server returns an error code.
        refreshView.finishRefresh();
        switch (event) {
            case ADV_REQUEST_TAG:
                AdvertisementBean advertisement = (AdvertisementBean) haloBean;
                // An iRet of "1" means success. Any other value shows the server's info text and
                // skips the person list request entirely.
                if ("1".equals(advertisement.iRet)) {
                    showBanner(advertisement);
                    // 加载专区数据
                    requestServiceData();
                } else {
                    ToastUtil.show(this, advertisement.info);
                }
                break;
            case DATA_REQUEST_TAG:
                ServicePersonBean servicePersonBean = (ServicePersonBean) haloBean;
                if ("1".equals(servicePersonBean.iRet)) {
                    // A null data field keeps the current list on screen. Otherwise the whole list
                    // is replaced, never appended to, so repeated refreshes do not duplicate
                    // people.
                    if (servicePersonBean.data != null) {
                        personList.clear();
                        personList.addAll(servicePersonBean.data);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.show(this, servicePersonBean.info);
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String event, int requestType, String result, BaseHaloBean haloBean) {
        super.onRequestFailed(event, requestType, result, haloBean);
        // A failure of either request only ends the refresh here; the list and the banner keep
        // their current content.
        refreshView.finishRefresh();
    }

    private void showBanner(AdvertisementBean advertisementBean) {
        // Missing or empty advertisement data leaves the banner untouched, along with any pages
        // from an earlier load.
        if (advertisementBean != null && advertisementBean.data != null && !ListUtils.isEmpty(advertisementBean.data.list)) {
            banner.setPages(new BannerHolderCreator() {
                @Override
                public Holder createHolder(View itemView) {
                    return new ServiceBannerHolder(itemView);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.item_localimage;
                }
            }, advertisementBean.data.list).setPageIndicator(new int[]{R.drawable.icon_page_indicator, R.drawable.icon_page_indicator_focused}, 0);
            // Auto-turning starts with an interval of 4000. It runs again on each refresh that
            // returns banner data.
            banner.startTurning(4000L);
        }
    }
}
