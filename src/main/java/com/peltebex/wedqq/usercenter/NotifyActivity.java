/*
 * Shows a paged list of system messages, wrapping each one by its type into an article, text or
 * picture item that has its own view binder. requestData posts isRefresh, page and per_page to the
 * system-message endpoint. onRequestSuccess resets or advances currentPage depending on the echoed
 * page. bindData then converts and appends the list and picks between the no-more-data, empty and
 * content states. Messages of any other type are dropped.
 */
package com.peltebex.wedqq.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.usercenter.binder.ArticleViewBinder;
import com.peltebex.wedqq.usercenter.binder.PictureViewBinder;
import com.peltebex.wedqq.usercenter.binder.TextViewBinder;
import com.peltebex.wedqq.usercenter.bean.ArticleMessage;
import com.peltebex.wedqq.usercenter.bean.MessageTypeBean;
import com.peltebex.wedqq.usercenter.bean.MessageTypeItem;
import com.peltebex.wedqq.usercenter.bean.PictureMessage;
import com.peltebex.wedqq.usercenter.bean.TextMessage;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 通知消息界面
 */

public class NotifyActivity extends HaloBaseRecyclerActivity {
    /**
     * Tags every request and is matched against the tag of each response in onRequestSuccess.
     */
    private final String requestTag = "request_sys_message";

    private MessageTypeBean messageTypeBean;

    /**
     * The slide transition applies only when the context is an Activity; other contexts just start
     * the screen.
     */
    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, NotifyActivity.class));
        if (ctx instanceof Activity)
            ((Activity) ctx).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Wraps the raw item so the adapter picks a binder by wrapper class; an unknown or null type
     * returns without adding anything.
     */
    private void addMessage(MessageTypeItem m) {
        Object item;
        if ("article".equals(m.type)) {
            item = new ArticleMessage();
            ((ArticleMessage) item).messageItem = m;
        } else if ("text".equals(m.type)) {
            item = new TextMessage();
            ((TextMessage) item).messageItem = m;
        } else if ("picture".equals(m.type)) {
            item = new PictureMessage();
            ((PictureMessage) item).messageItem = m;
        } else return;
        addItem(item);
    }


    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_notity);

    }

    /**
     * Every wrapper class that addMessage creates needs a binder registered here for the adapter
     * to show it.
     */
    @Override
    public void registerMultiTypes(MultiTypeAdapter adapter) {
        adapter.register(ArticleMessage.class, new ArticleViewBinder());
        adapter.register(TextMessage.class, new TextViewBinder());
        adapter.register(PictureMessage.class, new PictureViewBinder());
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // Unlike refresh and load-more, the first load shows the loading view before sending the
        // request.
        showLoadingView();
        requestData(false);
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
    public void initData() {
        super.initData();
        mTopBarCenterTitle.setText("消息列表");
    }

    private void requestData(boolean refresh) {
        HLRequestParamsEntity requestEntity = new HLRequestParamsEntity()
                .add("isRefresh", refresh ? "1" : "0")
                .add("page", refresh ? "0" : (currentPage + 1) + "")
                .add("per_page", pageSize + "")
                .build();
        HttpRequest.with(this).request(2001, 4001, refresh ? 3001 : 3002, 5002, requestTag, requestEntity, ApiUrls.SYS_MESSAGE_LIST, MessageTypeBean.class, this);
    }

    @Override
    public void onRequestFailed(String requestCode, int requestType, String result, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(requestCode, requestType, result, baseHaloBean);
    }

    @Override
    public void onRequestSuccess(String requestCode, int requestType, String result, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(requestCode, requestType, result, baseHaloBean);
        if (requestTag.equals(requestCode)) {
            if ("1".equals(baseHaloBean.iRet)) {
                messageTypeBean = (MessageTypeBean) baseHaloBean;
                // A page of "0" means a refresh: currentPage resets to 1, the refresh is ended,
                // and existing items are cleared before the new ones are added.
                if (messageTypeBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    currentPage = 1;
                    onRefreshSuccess();
                    clearData();
                } else {
                    currentPage++;
                }
                bindData();
            } else {
                ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
            }
        }
    }

    private void bindData() {
        for (int i = 0; i < messageTypeBean.data.list.size(); i++) {
            addMessage(messageTypeBean.data.list.get(i));
        }
        // Compares the displayed count with the server total after adding; with 10 shown of total
        // 10 loading stops, otherwise only the loading indicator is ended.
        if (getDataSize() >= messageTypeBean.data.total) {
            showNoMoreData();
        } else {
            finishLoading();
        }
        // The empty state follows the displayed count, so a refresh whose messages are all of
        // unknown types still shows the empty view.
        if (getDataSize() == 0) {
            mStateLayout.showEmptyView(R.string.no_null, R.drawable.icon_nodata, R.string.no_data);
        } else {
            showContentView();
        }

        notifyDataChanged();
    }
}
