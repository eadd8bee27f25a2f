package com.peltebex.wedqq.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.baserooter.manager.ActivityLauncher;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.eventbus.MyMessageChangeEvent;
import com.peltebex.wedqq.usercenter.bean.MyMessageBean;
import com.peltebex.wedqq.usercenter.bean.MyMessageItem;
import com.peltebex.wedqq.usercenter.binder.MyMessageItemBinder;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.qcloud.presentation.event.MessageEvent;

import java.text.SimpleDateFormat;
import java.util.Observable;
import java.util.Observer;

import library.base.bean.BaseHaloBean;
import com.peltebex.app.util.ToastUtil;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class MyMessageActivity extends HaloBaseRecyclerActivity implements Observer {
    private static final String MY_MESSAGE_REQUEST_TAG = "REQUEST_MY_MESSAGE";
    private static final String MY_MESSAGE_READ_REQUEST_TAG = "REQUEST_MY_MESSAGE_READ";
    public NBSTraceUnit traceUnit;

    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public static void start(Context context) {
        ActivityLauncher.start(context, new Intent(context, MyMessageActivity.class), true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_message);
    }

    @Override
    public void initView() {
        super.initView();
        setOpenEventBus(true);
        mTopBarCenterTitle.setText("我的消息");
        mTopBarRightTitle.setText("全部已读");
        mTopBarRightTitle.setVisibility(View.INVISIBLE);
        mTopBarRightTitle.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
        mTopBarRightTitle.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                //全部已读
                markAllAsRead(true);
            }
        });
        // Loading more is turned off because loadNextPage does nothing; the whole list comes in
        // one request.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void initData() {
        super.initData();
        MessageEvent.getInstance().addObserver(this);
    }

    @Override
    public void loadFirstPage() {
        requestMessages(true);
    }

    @Override
    public void loadNextPage() {
    }

    @Override
    public void registerItemBinders(MultiTypeAdapter adapter) {
        adapter.register(MyMessageItem.class, new MyMessageItemBinder(this));
    }

    @Override
    public void onRequestSuccess(String url, int flag, String type, BaseHaloBean baseBean) {
        super.onRequestSuccess(url, flag, type, baseBean);
        // The request tag decides which response this is; both checks run, so each tag must stay
        // distinct.
        if (MY_MESSAGE_REQUEST_TAG.equals(url)) {
            // The string "1" in iRet means success; anything else shows the server's info message.
            if ("1".equals(baseBean.iRet)) {
                messageBean = (MyMessageBean) baseBean;
                renderMessages();
            } else {
                ToastUtil.show(getContext(), baseBean.info);
            }
        }

        if (MY_MESSAGE_READ_REQUEST_TAG.equals(url)) {
            if ("1".equals(baseBean.iRet)) {
                // Relies on messageBean from an earlier list response; a read response arriving
                // first would fail here.
                for (MyMessageItem item : messageBean.data.list) {
                    item.unread = 0;
                }
                mTopBarRightTitle.setVisibility(View.INVISIBLE);
                notifyDataChanged();
            } else {
                ToastUtil.show(getContext(), baseBean.info);
            }
        }
    }

    @Override
    public void onHLRefresh() {
        super.onHLRefresh();
        requestMessages(true);
    }

    private MyMessageBean messageBean;

    @Override
    public void requestNetData() {
        super.requestNetData();
        requestMessages(true);
    }

    private void requestMessages(boolean showDialog) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        HttpRequest.with(getActivity())
                .request(2001, 4001, showDialog ? 3001 : 3002,
                        5002, MY_MESSAGE_REQUEST_TAG, entity, ApiUrls.MY_MESSAGE, MyMessageBean.class, this);
    }

    private void markAllAsRead(boolean showDialog) {
        // The body value "1" is sent as the mark-all-read request parameter.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("body", "1").build();
        HttpRequest.with(getActivity())
                .request(2004, 4001, showDialog ? 3001 : 3002,
                        5002, MY_MESSAGE_READ_REQUEST_TAG, entity, ApiUrls.MY_MESSAGE_READ, BaseHaloBean.class, this);
    }

    @Override
    public void update(Observable o, final Object arg) {
        // A message while the screen is in the background only flags a refresh; the foreground
        // case is handled by the event subscriber.
        if (!isFount()) {
            needRefresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    private void renderMessages() {
        // Items are rebuilt from scratch on every response so refreshes never duplicate rows.
        clearItems();
        //设置最后一条没有下划线
        if (messageBean.data.list != null && messageBean.data.list.size() >= 1) {
            // The last system message gets no divider; an empty or null list skips this.
            messageBean.data.list.get(messageBean.data.list.size() - 1).has_line = false;
        }
        //统计一共的未读条目数
        updateUnreadBadge();
        //显示消息
        for (int j = 0; j < messageBean.data.chat_list.size(); j++) {
            addItem(messageBean.data.chat_list.get(j).getMyMessageItem());
        }

        addItems(messageBean.data.list);
        onEmptyData();
        showContentView();
        notifyDataChanged();
    }

    /**
     * 数据空
     */
    private void onEmptyData() {

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Redraw on return only once data exists, so an empty adapter is not refreshed before the
        // first load.
        if (messageBean != null) {
            notifyDataChanged();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageChanged(MyMessageChangeEvent event) {
        // In the foreground the list reloads at once; otherwise the refresh is deferred.
        if (isFount()) {
            requestMessages(true);
        } else {
            needRefresh();
        }
    }

    /**
     * Counts the unread field across system messages only; chat entries do not affect the
     * mark-all-read button.
     */
    private void updateUnreadBadge() {
        int unreadCount = 0;
        for (MyMessageItem item : messageBean.data.list) {
            unreadCount += item.unread;
        }
        // The button hides when nothing is unread, so a zero count never offers the action.
        mTopBarRightTitle.setVisibility(unreadCount > 0 ? View.VISIBLE : View.INVISIBLE);
    }


}
