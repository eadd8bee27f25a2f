/*
 * Shows a paged list of received items for one message category passed in through the launching
 * Intent. setView reads the MyMessageItem extra, and initView uses its title. requestData sends
 * the item's type with page and per_page to the receive-list endpoint, with this activity as the
 * callback. onRequestSuccess resets or advances currentPage based on the echoed page, stores the
 * response, and lets bindData append items, show the empty state or mark the end. A failure while
 * items are already shown only ends the load-more with a tip.
 */
package com.peltebex.wedqq.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.usercenter.binder.MyReceiveViewBinder;
import com.peltebex.wedqq.usercenter.bean.MyMessageItem;
import com.peltebex.wedqq.usercenter.bean.MyReceiveBean;
import com.peltebex.wedqq.usercenter.bean.MyReceiveItem;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

import me.drakeet.multitype.MultiTypeAdapter;

public class MyReceiveActivity extends HaloBaseRecyclerActivity {
    private static final String EXTRA_MESSAGE_ITEM = "my_message_item";
    private final static String REQUEST_TAG = "request_my_receive";

    private MyReceiveBean receiveBean;
    private MyMessageItem messageItem;

    /**
     * Puts the message item in the extra that setView reads back, and slides the new screen in
     * from the right.
     */
    public static void start(Activity activity, MyMessageItem messageItem) {
        Intent intent = new Intent(activity, MyReceiveActivity.class);
        intent.putExtra(EXTRA_MESSAGE_ITEM, messageItem);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    private void requestData(boolean refresh) {
        // An absent message item sends an empty type rather than leaving the parameter out.
        String type = "";
        if (messageItem != null) {
            type = messageItem.type;
        }
        // Refresh always asks for page 0; otherwise it asks for the page after currentPage, e.g.
        // currentPage 2 asks for page 3.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", refresh ? "0" : (currentPage + 1) + "")
                .add("per_page", pageSize + "")
                .add("type", type)
                .build();
        // The third code differs between refresh and load-more; REQUEST_TAG routes the response to
        // the branches in the callbacks below.
        HttpRequest.with(getActivity()).request(2001, 4001, refresh ? 3001 : 3002, 5004, REQUEST_TAG, entity, ApiUrls.MY_RECEIVE_LIST, MyReceiveBean.class, this);
    }

    private void bindData() {
        showContentView();
        // A total of zero shows the empty state and returns before any items are added.
        if (receiveBean.data.total == 0) {
            mStateLayout.showEmptyView(R.string.no_null, R.drawable.icon_nodata, R.string.no_data);
            finishLoading();
            return;
        }
        addItems(receiveBean.data.list);
        finishLoading();
        // Once the loaded count reaches the reported total, e.g. 20 items of total 20, further
        // loading is turned off.
        if (getDataSize() >= receiveBean.data.total) {
            showNoMoreData();
        }
        notifyDataChanged();
    }

    @Override
    public void registerMultiTypes(MultiTypeAdapter adapter) {
        adapter.register(MyReceiveItem.class, new MyReceiveViewBinder());
    }

    @Override
    public void onRefresh() {
        requestData(true);
    }

    @Override
    public void onLoadMore() {
        requestData(false);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The first load goes through the load-more path, so its page number comes from the
        // current value of currentPage.
        requestData(false);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_receive);
        messageItem = (MyMessageItem) getIntent().getSerializableExtra(EXTRA_MESSAGE_ITEM);
    }

    @Override
    public void initView() {
        super.initView();
        if (messageItem != null) {
            setTopBarCenterTitleText(messageItem.title);
        }
    }

    @Override
    public void onRequestFailed(String requestTag, int iRequestCode, String failedMessage, BaseHaloBean baseBean) {
        switch (requestTag) {
            case REQUEST_TAG:
                // With items already on screen, the failure keeps the list and only shows an error
                // tip; with none, the break reaches the base failure handling.
                if (getDataSize() > 0) {
                    finishLoadMore(false);
                    showErrorTip(iRequestCode, failedMessage);
                    return;
                }
                break;
        }
        super.onRequestFailed(requestTag, iRequestCode, failedMessage, baseBean);
    }

    @Override
    public void onRequestSuccess(String requestTag, int iRequestCode, String failedMessage, BaseHaloBean result) {
        super.onRequestSuccess(requestTag, iRequestCode, failedMessage, result);
        switch (requestTag) {
            case REQUEST_TAG:
                if ("1".equals(result.iRet)) {
                    // The page parameter echoed back in the result tells a refresh ("0") from a
                    // load-more; a refresh resets currentPage to 1 and clears old items before
                    // binding.
                    if (result.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        currentPage = 1;
                        clearData();
                    } else {
                        currentPage++;
                    }
                    receiveBean = (MyReceiveBean) result;
                    bindData();
                } else {
                    // Any iRet other than "1" shows the server's info text and leaves the list and
                    // page count unchanged.
                    ToastUtil.show(PelteBexApplication.getInstance(), result.info);
                }
                break;
        }
    }
}
