/*
 * Shows a paged list of MV entries for one optional category and lets the user open or favourite
 * each entry. loadMvList builds the request from the inherited page counter and hands it to
 * TravelRequestConfigurer. The reply comes back through onRequestSuccess, which reads the page
 * number it sent. It then either clears the list or advances the counter, and passes the payload
 * to showMvData to append rows and add an end row. A ChangeEvent reloads the list at once while
 * the page is resumed, otherwise later.
 */
package com.peltebex.wedqq.detail.fragment;

import android.os.Bundle;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerFragment;
import com.peltebex.wedqq.detail.bean.MVListBean;
import com.peltebex.wedqq.detail.bean.MVListData;
import com.peltebex.wedqq.detail.bean.MVListItem;
import com.peltebex.wedqq.homepage.bean.CateTypeItem;
import com.peltebex.wedqq.homepage.bean.ListEndItem;
import com.peltebex.wedqq.homepage.viewbinder.ListEndViewBinder;
import com.peltebex.wedqq.manager.bean.CollectionData;
import com.peltebex.wedqq.manager.moudle.FavoriteMVMoudle;
import com.peltebex.wedqq.mv.MVDetailActivity;

import app.core.AppConfig;
import app.core.TravelRequestConfigurer;

import java.math.BigDecimal;

import binder.MVListViewBinder;

import me.drakeet.multitype.MultiTypeAdapter;

import com.peltebex.app.util.ToastUtil;

import event.ChangeEvent;
import event.EventMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import request.BrandListRequest;

import bus.EventBusHelper;

public class MVListFragment extends HaloBaseRecyclerFragment {
    public static final String REQUEST_TAG = "request_mv_data";
    /**
     * Read from the arguments in initListeners; when it is null the request carries no type_id.
     */
    public CateTypeItem cateType;
    public static final String ARG_CATE_DATA = "mv_cate_data";

    /**
     * The category goes into the argument bundle rather than a field, so initListeners can read it
     * back, also when the system recreates the fragment from its arguments.
     */
    public static MVListFragment createWithCate(CateTypeItem typeItem) {
        MVListFragment fragment = new MVListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CATE_DATA, typeItem);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A refresh always asks for page "0"; any other call asks for the page after the counted one,
     * so with page at 3 the request sends "4", with pageSize as per_page. The finish code is
     * picked by isRefresh.
     */
    public final void loadMvList(boolean isRefresh) {
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(page + 1))
                .add("per_page", String.valueOf(pageSize))
                .build();
        if (cateType != null) {
            requestParamsEntity.add("type_id", cateType.id);
        }
        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .setListener(this)
                .setRequestMethod(2001)
                .setUrl(AppConfig.destinationMvUrl)
                .setTag(REQUEST_TAG)
                .setBeanClass(MVListBean.class)
                .setFinishCode(isRefresh ? 3001 : 3002)
                .setClearCode(5002)
                .setParams(requestParamsEntity);
        // The builder's listener is this fragment, so the reply arrives in onRequestSuccess.
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext(), builder);
    }

    public final void showMvData(MVListData data) {
        // A reply can arrive after the hosting activity has finished; returning here keeps the
        // code below away from its views and resources.
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        if (data == null || data.total == 0) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.ico_blank, R.string.no_data_boe);
            autoRefresh();
            return;
        }
        // Items are only appended here; any reset for a first page has already been done in
        // onRequestSuccess.
        addAllItems(data.list);
        autoRefresh();
        // The end row appears once the held count reaches the server total, for example 25 items
        // against a total of 25 after three pages of ten.
        if (getItemCount() >= data.total) {
            ListEndItem endItem = new ListEndItem();
            endItem.margin_top = (int) getResources().getDimension(R.dimen.dp_40);
            endItem.margin_bottom = (int) getResources().getDimension(R.dimen.dp_40);
            showEndItem(endItem);
            addEndItemWithLayoutCheck(endItem);
            scrollToTop();
        }
        notifyAdapterChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_recyclerview;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        cateType = (CateTypeItem) getArguments().getSerializable(ARG_CATE_DATA);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // Enables delivery of ChangeEvent to onChangeEvent below.
        setEventBusEnabled(true);
        runLayoutAnimation();
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoadingLayout();
        loadMvList(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(ChangeEvent changeEvent) {
        // Delivered on the main thread; a page that is not resumed only marks itself for a reload
        // instead of fetching while hidden.
        if (isPageResumed()) {
            reloadData();
        } else {
            markNeedReload();
        }
    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String url, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, requestCode, url, baseHaloBean);
        switch (tag) {
            case REQUEST_TAG:
                showContent();
                // Only iRet "1" counts as success; any other value shows the empty layout and
                // toasts the reply's info text.
                if ("1".equals(baseHaloBean.iRet)) {
                    MVListBean mvListBean = (MVListBean) baseHaloBean;
                    // The page is read from the params of the request that produced this reply, so
                    // the branch below follows what was asked for, not the counter's current
                    // value.
                    String page = baseHaloBean.requestParamsEntity.paramsMap.get("page");
                    if (isFirstPage(page)) {
                        // Clearing before showMvData appends is what makes a first-page reply
                        // replace the list; a later page bumps the counter by one.
                        this.page = 1;
                        clearItems();
                    } else {
                        this.page++;
                    }
                    showMvData(mvListBean.data);
                } else {
                    showEmptyLayout();
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), baseHaloBean.info);
                }
                break;
        }

    }

    @Override
    public void onRefreshData() {
        loadMvList(true);
    }

    @Override
    public void loadMoreData() {
        loadMvList(false);
    }

    @Override
    public void setAdapter(MultiTypeAdapter adapter) {
        adapter.register(MVListItem.class, new MVListViewBinder(new library.util.ItemCallback<MVListItem>() {
            @Override
            public void onClick(MVListItem mvListItem) {
                MVDetailActivity.start(getActivity(), mvListItem.id);
            }
        }).setFavoriteClickListener(new library.util.ItemCallback<MVListItem>() {
            @Override
            public void onClick(MVListItem dataItem) {
                // Both callbacks dismiss the dialog, so it stays up only until the favourite call
                // reports back.
                showTransparentDialog();
                new FavoriteMVMoudle().favorite(getActivity(), dataItem.id, new FavoriteMVMoudle.CallBack() {
                    @Override
                    public void onFailed() {
                        dismissTransparentDialog();
                    }

                    @Override
                    public void onSuccess(CollectionData collectionData) {
                        dismissTransparentDialog();
                        // The server's is_favorite sets the direction: "1" turns a like_num of
                        // "12" into "13", any other value turns it into "11". like_num must be a
                        // decimal string, or the BigDecimal constructor throws
                        // NumberFormatException.
                        dataItem.is_favorite = collectionData.is_favorite;
                        if ("1".equals(dataItem.is_favorite)) {
                            BigDecimal bigDecimal = new BigDecimal(dataItem.like_num);
                            BigDecimal one = new BigDecimal(1);
                            dataItem.like_num = bigDecimal.add(one).toString();
                        } else {
                            BigDecimal bigDecimal = new BigDecimal(dataItem.like_num);
                            BigDecimal one = new BigDecimal(1);
                            dataItem.like_num = bigDecimal.subtract(one).toString();
                        }
                        notifyAdapterChanged();
                        // After the redraw, an EventMessage is posted through EventBusHelper.
                        EventBusHelper.getDefault().post(new EventMessage());
                    }
                });
            }
        }));
        // Draws the ListEndItem that showMvData adds once the list is complete.
        adapter.register(ListEndItem.class, new ListEndViewBinder());
    }


}
