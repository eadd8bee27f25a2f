/*
 * Runs a keyword search for AI-generated content and shows the answer as one list: videos, then
 * photography, then super-dream items, closed by a list-end footer. The keyword comes from the
 * fragment arguments and is replaced whenever a KeywordChangeEvent arrives on the event bus, which
 * re-sends the request. Each successful response goes through showData, which clears the list and
 * rebuilds it, so only the latest answer's items are shown. Refresh repeats the same single
 * request and load-more does nothing, so there is no paging.
 */
package com.peltebex.wedqq.detail.fragment;

import android.graphics.Color;
import android.os.Bundle;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerFragment;
import com.peltebex.wedqq.detail.bean.AIGCImageBean;
import com.peltebex.wedqq.homepage.bean.AIGCListItem;
import com.peltebex.wedqq.homepage.bean.ListEndItem;
import com.peltebex.wedqq.homepage.viewbinder.ListEndViewBinder;

import app.adapter.AigcSearchAdapter;
import app.core.AppConfig;
import app.network.BaseHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

import com.peltebex.app.util.ToastUtil;

import event.KeywordChangeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.ListUtils;
import com.peltebex.app.util.ToastUtil;

public class AIGCSearchFragment extends HaloBaseRecyclerFragment {
    public static final String AIGC_REQUEST_TAG = "REQUEST_DATA_AIGC";
    public String tabType;
    public String keyword;

    /**
     * Both values go in under "keyword" and "tab_type", the keys initPresenter reads them back
     * with.
     */
    public static AIGCSearchFragment newInstance(String tabType, String keyword) {
        AIGCSearchFragment fragment = new AIGCSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        bundle.putString("tab_type", tabType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sends only the current keyword field, so callers must set the field first. onRequestSuccess
     * matches its url argument against the tag given here.
     */
    public final void requestData() {
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity()
                .add("keyword", keyword)
                .build();
        BaseHttpClient.getInstance(getActivity()).enqueueRequest(2001, 4002, 3002, 5002, AIGC_REQUEST_TAG, requestParams, AppConfig.SUPERDREAMSEARCHURL, AIGCImageBean.class, this);
    }

    public final void showData(AIGCImageBean aigcImageBean) {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        showContent();
        // The empty state appears when the bean or its data is missing, or when all three groups
        // are empty; one non-empty group is enough to render the list.
        if (aigcImageBean == null || aigcImageBean.data == null || (ListUtils.isEmpty(aigcImageBean.data.videos) && ListUtils.isEmpty(aigcImageBean.data.photography) && ListUtils.isEmpty(aigcImageBean.data.super_dream))) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.ico_blank, R.string.no_data_boe);
        } else {
            // Clearing before adding makes each response replace the previous one instead of
            // appending to it.
            clearItems();
            if (!ListUtils.isEmpty(aigcImageBean.data.videos)) {
                addAllItems(aigcImageBean.data.videos);
            }
            if (!ListUtils.isEmpty(aigcImageBean.data.photography)) {
                addAllItems(aigcImageBean.data.photography);
            }
            if (!ListUtils.isEmpty(aigcImageBean.data.super_dream)) {
                // Each super-dream item is flagged before it joins the same list as videos and
                // photography, so it can still be told apart once merged.
                for (int i = 0; i < aigcImageBean.data.super_dream.size(); i++) {
                    aigcImageBean.data.super_dream.get(i).is_super_dream = true;
                }
                addAllItems(aigcImageBean.data.super_dream);
            }
            addListEnd();
        }
        // These run on both branches, so the empty state and the filled list finish the same way.
        autoRefresh();
        notifyAdapterChanged();
    }

    @Override
    public void loadData() {
        super.loadData();
        // The loading layout is shown before the request so it stays up until a response arrives.
        showLoadingLayout();
        requestData();
    }

    public final void addListEnd() {
        ListEndItem listEndItem = new ListEndItem();
        // Margins come from dimension resources in pixels and are cast to int, dropping any
        // fraction; the footer is added after all result groups, so it always sits last.
        listEndItem.margin_top = (int) getResources().getDimension(R.dimen.dp_25);
        listEndItem.margin_bottom = (int) getResources().getDimension(R.dimen.dp_40);
        listEndItem.setBackgroundColor(Color.parseColor("#F7F7F7"));
        showEndItem(listEndItem);
        addItem(listEndItem);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        if (getArguments() != null) {
            tabType = getArguments().getString("tab_type");
            keyword = getArguments().getString("keyword");
        }
        // Registration is needed for onChangePageEvent to receive keyword changes.
        setEventBusEnabled(true);
        runLayoutAnimation();
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_product;
    }

    @Override
    public void loadMoreData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePageEvent(KeywordChangeEvent event) {
        // The field is set before requesting because requestData reads it; the old results stay on
        // screen until the new response clears them.
        keyword = event.keyword;
        requestData();
    }

    @Override
    public void onRequestFailed(String url, int code, String json, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(url, code, json, baseHaloBean);
        // The toast needs a bean; a failure without one leaves the screen to the base class.
        if (baseHaloBean != null)
            ToastUtil.showToast(getContext(), baseHaloBean.info);
    }

    @Override
    public void onRequestSuccess(String url, int code, String json, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(url, code, json, baseHaloBean);
        switch (url) {
            case AIGC_REQUEST_TAG:
                // iRet "1" marks success; any other value toasts the server's message and replaces
                // the list with the empty layout.
                if ("1".equals(baseHaloBean.iRet)) {
                    showData((AIGCImageBean) baseHaloBean);
                } else {
                    ToastUtil.show(getContext(), baseHaloBean.info);
                    showEmptyLayout();
                }
                break;
        }
    }

    @Override
    public void onRefreshData() {
        requestData();
    }

    @Override
    public void setAdapter(MultiTypeAdapter adapter) {
        // Results are bound as AIGCListItem and the footer as ListEndItem; an item of any other
        // type in this list has no binder.
        adapter.register(AIGCListItem.class, new AigcSearchAdapter());
        adapter.register(ListEndItem.class, new ListEndViewBinder());
    }
}
