/*
 * System-notice tab: loads the "system" view of the same note-list module the reply tab uses, and
 * appends each page to notices. Every row has a fixed title and no avatar. deleteMessages is not
 * overridden, so deleting in edit mode sends no request.
 */
package com.peltebex.ewedqq.messages.fragment;

import com.loopj.android.http.RequestParams;
import com.peltebex.ewedqq.messages.bean.SysData;
import com.peltebex.ewedqq.messages.bean.SysMsgBean;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.net.request.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统通知：每行通知内容和时间。
 */
public class SystemMessageFragment extends MessageListFragment {

    /**
     * Cleared on page-1 responses, added to on later pages.
     */
    private final List<SysData> notices = new ArrayList<SysData>();

    @Override
    protected void load(int page) {
        RequestParams params = new RequestParams();
        params.put("view", "system");
        params.put("page", String.valueOf(page));
        RequestManager.getInstance(getActivity()).get(String.valueOf(page), params,
                ConfigData.groupUrl + "?charset=utf-8&version=3&module=mynotelist", false, SysMsgBean.class, this);
    }

    @Override
    public void onRequestResult(String tag, int code, String message, Object result) {
        int page = Integer.parseInt(tag);
        // Only a null result keeps the current rows; it reports the current page with zero rows,
        // which ends paging.
        if (result == null) {
            onPageLoaded(this.page, 0);
            return;
        }
        // A result without Variables counts as an empty page, which on page 1 empties the list.
        List<SysData> list = ((SysMsgBean) result).Variables == null ? null : ((SysMsgBean) result).Variables.list;
        if (page == 1) {
            notices.clear();
        }
        if (list != null) {
            notices.addAll(list);
        }
        onPageLoaded(page, list == null ? 0 : list.size());
    }

    @Override
    protected int getMessageCount() {
        return notices.size();
    }

    @Override
    protected Row getRow(int position) {
        SysData notice = notices.get(position);
        Row row = new Row();
        // avatar and count stay null, so the avatar is hidden and the count is blank.
        row.title = "系统通知";
        row.content = notice.note;
        row.time = notice.dateline;
        return row;
    }

    /**
     * Empty, so tapping outside edit mode does nothing.
     */
    @Override
    protected void onMessageClick(int position) {
    }
}
