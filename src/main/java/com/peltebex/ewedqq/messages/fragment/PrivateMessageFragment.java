/*
 * Private-message tab. load sends the page number as the request tag, and onRequestResult parses
 * it back to know which page arrived. Rows build up in messages, while msgBean holds the page-1
 * response with its Variables.list pointed at that same list, so the bean given to ChatActivity
 * carries every loaded row. updateMsgBean replaces both with the bean that comes back.
 */
package com.peltebex.ewedqq.messages.fragment;

import android.content.Intent;

import com.loopj.android.http.RequestParams;
import com.peltebex.awedqq.home.ui.common.bean.MsgBean;
import com.peltebex.ewedqq.messages.activity.ChatActivity;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.net.request.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信：每行对方、最后一条内容、时间和条数，点击进入与对方的私信详情（ChatActivity），
 * 返回时由 MessageActivity 带回更新后的条数（updateMsgBean）。
 */
public class PrivateMessageFragment extends MessageListFragment {

    /**
     * Taken from the page-1 response; its list is swapped for messages so the two stay one list.
     */
    private MsgBean msgBean;
    private final List<MsgBean.Variable.Message> messages = new ArrayList<MsgBean.Variable.Message>();

    @Override
    protected void load(int page) {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        // The page number doubles as the tag, so each response can be matched to its page.
        RequestManager.getInstance(getActivity()).get(String.valueOf(page), params,
                ConfigData.groupUrl + "?charset=utf-8&version=3&module=mypm&filter=privatepm", false, MsgBean.class, this);
    }

    @Override
    public void onRequestResult(String tag, int code, String message, Object result) {
        int page = Integer.parseInt(tag);
        // A null result or one without Variables reports the current page with zero rows, which
        // clears loading and ends paging.
        if (result == null || ((MsgBean) result).Variables == null) {
            onPageLoaded(this.page, 0);
            return;
        }
        List<MsgBean.Variable.Message> list = ((MsgBean) result).Variables.list;
        // A page-1 response, from the first load or a refresh, replaces both the bean and the
        // rows.
        if (page == 1) {
            msgBean = (MsgBean) result;
            messages.clear();
        }
        if (list != null) {
            messages.addAll(list);
        }
        // ChatActivity 按位置从 msgBean 取对方，所以 msgBean 里放全部已加载的行
        msgBean.Variables.list = messages;
        // hasMore is decided by this page's size, not by the total loaded.
        onPageLoaded(page, list == null ? 0 : list.size());
    }

    /**
     * 私信详情返回的 msgBean（其中这一位的条数已更新）
     */
    public void updateMsgBean(MsgBean bean) {
        // An incomplete bean is ignored and the current rows stay.
        if (bean == null || bean.Variables == null || bean.Variables.list == null) {
            return;
        }
        // The returned bean's rows are copied into messages and then re-pointed, so bean and list
        // stay shared; page and checks are not touched.
        msgBean = bean;
        messages.clear();
        messages.addAll(bean.Variables.list);
        msgBean.Variables.list = messages;
        notifyChanged();
    }

    @Override
    protected int getMessageCount() {
        return messages.size();
    }

    @Override
    protected Row getRow(int position) {
        MsgBean.Variable.Message m = messages.get(position);
        Row row = new Row();
        row.avatar = m.avatar;
        row.title = m.tousername;
        row.content = m.lastsummary;
        row.time = m.lastdateline;
        // pmnum fills the count cell shown on each row.
        row.count = m.pmnum;
        return row;
    }

    @Override
    protected void onMessageClick(int position) {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("msgBean", msgBean);
        // position indexes msgBean's list, which is the same list the rows come from, so the two
        // line up.
        intent.putExtra("position", position);
        intent.putExtra("title", messages.get(position).tousername);
        // 由页面接收结果：MessageActivity.onActivityResult 把更新后的 msgBean 交回这里
        getActivity().startActivityForResult(intent, 0);
    }
}
