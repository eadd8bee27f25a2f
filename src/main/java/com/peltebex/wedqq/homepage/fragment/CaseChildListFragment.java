/*
 * Shows one category's wedding cases as a two-column staggered grid fed by paged network requests.
 * The category arrives through the arguments and is read in initListeners; when present, it is
 * sent as a filter on every request. Each response comes back through onRequestSuccess, which uses
 * the page value the request carried to decide whether to replace the list or append to it, then
 * adds an end marker once the loaded count reaches the server total. Data-change events on the
 * event bus reload the list at once when the page is resumed, or mark it for a later reload
 * otherwise.
 */
package com.peltebex.wedqq.homepage.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerFragment;
import com.peltebex.wedqq.detail.CaseDetailActivity;
import com.peltebex.wedqq.homepage.bean.CateTypeItem;
import com.peltebex.wedqq.homepage.bean.ListEndItem;
import com.peltebex.wedqq.homepage.bean.WeddingCaseBean;
import com.peltebex.wedqq.homepage.bean.WeddingCaseData;
import com.peltebex.wedqq.homepage.bean.WeddingCaseItem;
import com.peltebex.wedqq.homepage.viewbinder.ListEndViewBinder;
import com.peltebex.wedqq.homepage.viewbinder.WeddingCaseViewBinder2;

import app.core.AppConfig;
import app.core.TravelRequestConfigurer;

import me.drakeet.multitype.MultiTypeAdapter;

import event.DataChangeEvent;

import com.peltebex.app.util.ToastUtil;

import library.util.ItemCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import request.BrandListRequest;

public class CaseChildListFragment extends HaloBaseRecyclerFragment {
    /**
     * Responses are routed by this tag in onRequestSuccess.
     */
    public static final String REQUEST_CASE_DATA_TAG = "request_case_data";
    public static final String CASE_CATE_DATA_KEY = "case_cate_data"; // 类别数据
    public CateTypeItem cateItem; // 二级类别

    public static CaseChildListFragment newInstance(CateTypeItem obj) {
        CaseChildListFragment fragment = new CaseChildListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CASE_CATE_DATA_KEY, obj);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * A refresh always asks for page "0", and other calls ask for page + 1, so with page at 1 a
     * load-more sends "2". The response handler, not this method, updates page.
     */
    public final void requestCaseData(boolean isRefresh) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(page + 1))
                .add("per_page", String.valueOf(pageSize))
                .build();
        // A null category sends no cate_id, so the request is unfiltered.
        if (cateItem != null) {
            entity.add("cate_id", cateItem.id);
        }
        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .listener(this)
                .requestMethod(2001)
                .url(AppConfig.topicUrl)
                .tag(REQUEST_CASE_DATA_TAG)
                .responseClass(WeddingCaseBean.class)
                .loadingType(isRefresh ? 3001 : 3002)
                .errorType(5002)
                .params(entity);
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext(),builder);
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoadingLayout();
        // The first load goes through the paging path, so it asks for page + 1 of page's starting
        // value rather than "0".
        requestCaseData(false);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_case_recyclerview;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Requests made before this runs carry no cate_id.
        cateItem = (CateTypeItem) getArguments().getSerializable(CASE_CATE_DATA_KEY);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        setEventBusEnabled(true);
    }

    /**
     * Delivered on the main thread; a hidden page only records that it needs a reload instead of
     * requesting at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(DataChangeEvent event) {
        if (isPageResumed()) {
            reloadData();
        } else {
            markNeedReload();
        }
    }

    @Override
    public void loadMoreData() {
        requestCaseData(false);
    }

    @Override
    public void onRequestSuccess(String requestTag, int taskId, String message, BaseHaloBean baseEntity) {
        super.onRequestSuccess(requestTag, taskId, message, baseEntity);
        switch (requestTag) {
            case REQUEST_CASE_DATA_TAG:
                showContent();
                if ("1".equals(baseEntity.iRet)) {
                    WeddingCaseBean caseBean = (WeddingCaseBean) baseEntity;
                    // Whether this is a first page is judged from the page value the request sent,
                    // not from the current page field. First pages set page to 1 and clear the
                    // list; other pages increment page.
                    if (isFirstPage(baseEntity.requestParamsEntity.paramsMap.get("page"))) {
                        // 刷新
                        page = 1;
                        clearItems();
                    } else {
                        page++;
                    }
                    showCaseData(caseBean.data);
                } else {
                    // A non-success code shows the empty layout and the server's info message as a
                    // toast.
                    showEmptyLayout();
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), baseEntity.info);
                }
                break;
        }
    }

    @Override
    public void onRefreshData() {
        requestCaseData(true);
    }

    private void showCaseData(WeddingCaseData caseData) {
        // The response can arrive after the activity is gone; nothing is bound then.
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        if (caseData == null || caseData.total == 0) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.ico_blank, R.string.no_data_boe);
            autoRefresh();
        } else {
            addAllItems(caseData.list);
            autoRefresh();
            // With a total of 25 and 10 per page, the third response brings the count to 25, so
            // the end marker is appended.
            if (getItemCount() >= caseData.total) {
                ListEndItem endItem = new ListEndItem();
                endItem.margin_top = (int) getResources().getDimension(R.dimen.dp_40);
                endItem.margin_bottom = (int) getResources().getDimension(R.dimen.dp_40);
                showEndItem(endItem);
                addItem(endItem);
                scrollToTop();
            }
            notifyAdapterChanged();
        }
    }

    @Override
    public void setAdapter(MultiTypeAdapter adapter) {
        // Case items open the case detail screen with the tapped item's id; the end marker has its
        // own binder so it can sit in the same list.
        adapter.register(WeddingCaseItem.class, new WeddingCaseViewBinder2()
                .setItemClickListener(new ItemCallback<WeddingCaseItem>() {
                    @Override
                    public void onCallback(WeddingCaseItem obj) {
                        CaseDetailActivity.start(getActivity(),obj.id);
                    }
                }));
        adapter.register(ListEndItem.class, new ListEndViewBinder());
    }
}
