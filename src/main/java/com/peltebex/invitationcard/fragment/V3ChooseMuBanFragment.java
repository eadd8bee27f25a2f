/*
 * Shows card templates in a paged two-column grid, filtered by a category read from the fragment
 * arguments, and closes the host activity on certain broadcasts or on one activity result.
 * initData and load-more request the page after currentPage, while pull-to-refresh requests page
 * "0". Each successful reply either resets or advances currentPage, depending on the page it asked
 * for, and then goes to handleChooseData. That method appends the items and uses the server total
 * to show an empty view or stop load-more. The broadcast receiver is registered in initView and
 * unregistered in onDestroy.
 */
package com.peltebex.invitationcard.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.peltebex.invitationcard.bean.CardBean;
import com.peltebex.invitationcard.bean.ChooseMuBanBean;
import com.peltebex.invitationcard.binder.CardTemplateBinder;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerFragment;
import com.peltebex.wedqq.baserooter.manager.ApiConfig;

import java.util.ArrayList;
import java.util.List;

import com.peltebex.app.util.ToastUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 选择模板碎片
 */
public class V3ChooseMuBanFragment extends HaloBaseRecyclerFragment {
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    private static final String REQUEST_CARD_DATA = "request_wedding_card_data";
    private static final String KEY_TYPE = "type";

    private CardBean selectedCard;
    /**
     * Set in onAttach from the arguments written by newInstance. A value of 1 or 2 adds a matching
     * "cate" parameter to the request. Any other value, such as 0 when no arguments were given,
     * sends the request without "cate".
     */
    private int type;
    private CardBroadcastReceiver cardReceiver;
    private String cateName;

    public static V3ChooseMuBanFragment newInstance(int type) {
        V3ChooseMuBanFragment fragment = new V3ChooseMuBanFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_muban;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getActivity(), 2);
    }

    @Override
    public void registerItems(MultiTypeAdapter adapter) {
        adapter.register(CardBean.class, new CardTemplateBinder(getActivity()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            // Read in onAttach, so it is set before initView and initData issue the first request.
            type = getArguments().getInt(KEY_TYPE);
        }
    }

    @Override
    public void initView() {
        super.initView();
        // 注册关闭页面的广播
        registerCardReceiver();
    }

    @Override
    public void onRefresh() {
        requestPage(true);
    }

    @Override
    public void initData() {
        super.initData();
        showLoadingView();
        // The first load is a non-refresh request, so its page parameter is currentPage + 1
        // instead of "0".
        requestPage(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterCardReceiver();
    }

    private void unregisterCardReceiver() {
        if (cardReceiver != null) {
            BroadcastManager.getInstance().unregister(getActivity(), cardReceiver);
        }
    }

    private void registerCardReceiver() {
        // The null check keeps the receiver from being registered twice if initView runs again.
        // onDestroy removes only this single instance.
        if (cardReceiver == null) {
            cardReceiver = new CardBroadcastReceiver();
            List<String> listActions = new ArrayList<>();
            listActions.clear();
            listActions.add("stop_music");
            listActions.add("create_card_success");
            BroadcastManager.getInstance().register(getActivity(), listActions, cardReceiver);
        }
    }

    @Override
    public void onLoadMore() {
        // 加载更多     下一页
        requestPage(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result code pair closes the host activity. Every other result is
        // ignored.
        if (requestCode == 9 && resultCode == 4102) {
            getActivity().finish();
        }
    }

    @Override
    public void onRequestSuccess(String requestDataTag, int touch, String url, BaseHaloBean baseBean) {
        super.onRequestSuccess(requestDataTag, touch, url, baseBean);

        if (REQUEST_CARD_DATA.equals(requestDataTag)) {
            if ("1".equals(baseBean.iRet)) {
                ChooseMuBanBean bean = (ChooseMuBanBean) baseBean;
                if (bean.data != null) {
                    // The page is read back from the request's own parameters, so each reply is
                    // matched to the request that produced it. For example, a refresh sends "0",
                    // which sets currentPage to 1 and clears the list. The next load-more then
                    // sends "2", and its success sets currentPage to 2.
                    if (baseBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        // 当前的页码  第一页
                        currentPage = 1;
                        // 清空适配器
                        clearData();
                    } else {
                        // 增加页码
                        currentPage++;
                    }
                    handleChooseData(bean);
                }
            } else {
                ToastUtil.show(getContext(), baseBean.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String requestDataTag, int touch, String url, BaseHaloBean baseBean) {
        switch (requestDataTag) {
            case REQUEST_CARD_DATA:
                // When items are already shown, a failure only ends load-more as failed and shows
                // the error, keeping the list. When the list is empty, execution falls through to
                // the base class handling.
                if (getDataCount() > 0) {
                    finishLoadMore(false);
                    showRequestError(touch, url);
                    break;
                }
                // 列表为空时交给默认处理
            default:
                super.onRequestFailed(requestDataTag, touch, url, baseBean);
                break;
        }

    }

    private void handleChooseData(ChooseMuBanBean bean) {
        if (bean != null) {
            showContentView();
            // 添加数据
            addData(bean.data.list);
            // The total is compared as the string "0". In that case the empty view replaces the
            // list, and load-more is not reset.
            if ("0".equals(bean.data.total)) {
                statusView.showEmpty(PelteBexApplication.getInstance().getString(R.string.please_wait), R.drawable.img_none, "暂无请柬模板");
            } else {
                resetLoadMore();
                // Counts are compared after the new items are added. For example, with total "25"
                // and pages of 10, 10 and 5 items, the count reaches 25 on the third page and
                // load-more stops.
                if (this.getDataCount() >= library.util.convert.ConvertUtils.toInt(bean.data.total)) {
                    setNoMoreData();
                }
                notifyDataChanged();
            }
        }
    }

    private void requestCardList(boolean loadFirst) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", loadFirst ? "0" : (currentPage + 1 + ""))
                .add("per_page", pageSize + "");
        switch (type) {
            case TYPE_ONE:
                entity.add("cate", "1").build();
                break;
            case TYPE_TWO:
                entity.add("cate", "2").build();
                break;
        }
        // The reply arrives tagged REQUEST_CARD_DATA in onRequestSuccess or onRequestFailed,
        // parsed as ChooseMuBanBean. The third argument differs between the first-page and
        // next-page loads.
        library.http.HttpClientManager.with(getActivity()).request(
                2001,
                4001,
                loadFirst ? 3001 : 3002,
                5004,
                REQUEST_CARD_DATA,
                entity,
                ApiConfig.URL_CARD_TEMPLATE_LIST,
                ChooseMuBanBean.class,
                this);
    }

    private void requestPage(boolean loadFirst) {
        requestCardList(loadFirst);
    }

    /**
     * 卡片广播
     */
    public class CardBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    // Both actions end the host activity, the same as the create result handled in
                    // onActivityResult.
                    case "stop_music":
                        getActivity().finish();
                        break;
                    case "create_card_success":
                        getActivity().finish();
                        break;
                }
            }
        }
    }
}
