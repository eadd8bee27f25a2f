/*
 * Shows a two-column grid of invitation templates for one category, fetched from the server page
 * by page. The category arrives in the fragment arguments, is read in onAttach, and is sent as the
 * cate parameter of every request. A refresh asks for page "0" and a load-more asks for
 * currentPage + 1. onRequestSuccess reads the page parameter back from the response to decide
 * whether to reset the list or advance currentPage, then showMuBanList appends the items and stops
 * paging once the server total is reached. A receiver registered in initView and unregistered in
 * onDestroy closes the host activity on two broadcast actions.
 */
package com.peltebex.invitation_card.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import request.BrandListRequest;
import com.peltebex.invitation_card.R;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import app.core.TravelRequestConfigurer;
import com.peltebex.invitation_card.baserooter.HaloBaseRefreshFragment;
import com.peltebex.invitation_card.bean.CardBean;
import com.peltebex.invitation_card.bean.ChooseMuBanBean;
import com.peltebex.invitation_card.binder.CardItemViewBinder;
import com.peltebex.wedqq.common.BroadcastManager;
import com.lzy.imagepicker.util.ImagePickerToast;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 请帖模板列表 ChooseMuBanFragment
 */
public class ChooseMuBanFragment extends HaloBaseRefreshFragment {
    //获取模板
    private static final String REQUEST_TAG = "request_wedding_card_data";
    /**
     * Argument key written by newInstance and read back in onAttach.
     */
    private static final String TYPE_KEY = "type";
    private String cardType;

    /**
     * Created at most once by registerCardReceiver, so a repeated initView does not register a
     * second receiver.
     */
    private CardBroadcastReceiver cardReceiver;

    private void registerCardReceiver() {
        if (cardReceiver == null) {
            cardReceiver = new CardBroadcastReceiver();

            List<String> actionList = new ArrayList<>();
            actionList.clear();
            actionList.add("stop_music");
            actionList.add("create_card_success");
            // Subscribes to stop_music and create_card_success; CardBroadcastReceiver finishes the
            // activity on either one.
            BroadcastManager.getInstance().registerReceiver(getActivity(), actionList, cardReceiver);
        }
    }

    private void unregisterCardReceiver() {
        // Unregisters only when a receiver was actually created and registered.
        if (cardReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(getActivity(), cardReceiver);
        }
    }

    /**
     * 显示列表
     */
    private void showMuBanList(ChooseMuBanBean bean) {
        // A total of zero shows the empty state instead of the list. finishLoad is called on both
        // branches so the refresh or load-more indicator always stops.
        if (bean.data.total == 0) {
            loadingLayout.showEmpty(getActivity().getString(R.string.please_wait), R.drawable.img_none, "暂无请柬模板");
            finishLoad();
        } else {
            addData(bean.data.list);
            finishLoad();
            // For example, with a total of 25, pages adding 10, 10 and then 5 items bring the
            // count to 25, and load-more is turned off.
            if (getDataCount() >= bean.data.total) {
                setNoMoreData();
            }
            showContentView();
        }
    }

    public static ChooseMuBanFragment newInstance(String type) {
        ChooseMuBanFragment fragment = new ChooseMuBanFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_KEY, type);
        fragment.setArguments(args);
        return fragment;
    }

    private void requestList(boolean isRefresh) {
        fetchList(isRefresh);
    }

    private void fetchList(boolean isRefresh) {
        // page is "0" on a refresh; otherwise it is the page after currentPage, so currentPage 1
        // sends "2". onRequestSuccess reads this value back to tell a refresh from a load-more.
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : (currentPage + 1) + "")
                .add("per_page", pageSize + "")
                .add("cate", cardType)
                .build();
        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .url(ApiUrls.WEDDING_CARD_DATA)
                .method(2001)
                .tag(REQUEST_TAG)
                .resultClass(ChooseMuBanBean.class)
                .listener(this)
                .params(requestParamsEntity);
        // Sending is left to TravelRequestConfigurer. Because of listener(this), the outcome comes
        // back to onRequestSuccess or onRequestFailed under REQUEST_TAG.
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext(), builder);
    }

    @Override
    public void onRequestSuccess(String tag, int id, String url, BaseHaloBean entityBase) {
        super.onRequestSuccess(tag, id, url, entityBase);
        if (REQUEST_TAG.equals(tag)) {
            hideLoadingView();
            // Only iRet "1" counts as success; any other value shows the server's info text as a
            // toast.
            if ("1".equals(entityBase.iRet)) {
                ChooseMuBanBean data = (ChooseMuBanBean) entityBase;
                if (data == null || data.data == null) {
                    return;
                }

                // Page "0" marks a refresh: the list is cleared and currentPage is set to 1, so
                // the next load-more asks for page 2. Any other page advances currentPage by one.
                if (entityBase.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    currentPage = 1;
                    clearData();
                } else {
                    currentPage++;
                }
                showMuBanList(data);
            } else {
                ImagePickerToast.show(getContext(), entityBase.info);
            }
        }
    }

    @Override
    public void registerItems(MultiTypeAdapter adapter) {
        adapter.register(CardBean.class, new CardItemViewBinder(getActivity()));
    }

    @Override
    public void initView() {
        super.initView();
        registerCardReceiver();

        loadingLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.app_default_bg_color));
    }

    @Override
    public void initRecyclerView(RecyclerView recyclerView) {
        super.initRecyclerView(recyclerView);
        int space = (int) getResources().getDimension(R.dimen.dp_15);
        recyclerView.addItemDecoration(new com.lzy.imagepicker.view.GridSpacingItemDecoration(2, space,
                true));
    }

    @Override
    public void onRequestFailed(String requestTag, int code, String info, BaseHaloBean data) {
        // With no items yet, the base class handles the failure. Once items exist, only the
        // load-more is ended as failed and the error is shown, so the loaded list stays in place.
        switch (requestTag) {
            case "request_wedding_card_data":
                if (getDataCount() <= 0) {
                    super.onRequestFailed(requestTag, code, info, data);
                } else {
                    finishLoadMore(false);
                    showRequestError(code, info);
                }
                break;
            default:
                super.onRequestFailed(requestTag, code, info, data);
                break;
        }
    }

    @Override
    public void onRefreshData() {
        requestList(true);
    }

    @Override
    public void onLoadMoreData() {
        requestList(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hlcard_fragment_base_smart_pull_to_refresh;
    }

    @Override
    public void loadData() {
        super.loadData();
        // The first load goes through requestList(false), so it asks for currentPage + 1 rather
        // than page "0". The success path then advances currentPage instead of clearing the list.
        requestList(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getArguments() != null) {
            // Without arguments, cardType stays null and is sent that way as cate.
            cardType = getArguments().getString(TYPE_KEY);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterCardReceiver();
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Two columns, matching the span count of 2 given to the spacing decoration in
        // initRecyclerView.
        return new GridLayoutManager(getActivity(), 2);
    }

    public class CardBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both registered actions finish the host activity. The empty check skips intents that
            // carry no action.
            if (!TextUtils.isEmpty(action) && ("stop_music".equals(action) || "create_card_success".equals(action))) {
                getActivity().finish();
            }
        }
    }
}
