/*
 * Reply-notice tab with deletion. Paging uses the page number as the request tag, as in the other
 * tabs, while deletion uses the fixed TAG_DELETE, so onRequestResult routes by tag first.
 * deleteMessages remembers the positions in deleting and sends each row's id. Only a response
 * whose messageval is "delete_note_success" removes those positions from replies and clears the
 * checks.
 */
package com.peltebex.ewedqq.messages.fragment;

import android.content.Intent;

import com.loopj.android.http.RequestParams;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.ewedqq.messages.activity.ReplyMsgActivity;
import com.peltebex.ewedqq.messages.bean.ReplyData;
import com.peltebex.ewedqq.messages.bean.ReplyMsgBean;
import com.peltebex.ewedqq.messages.bean.ResultBean;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.net.request.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 回帖提醒：每行回复人、内容和时间，点击打开被回复的帖子并定位到这一楼；编辑模式下可删除。
 */
public class ReplyMessageFragment extends MessageListFragment {

    /**
     * Checked before the tag is parsed as a page number, which would throw NumberFormatException
     * on this text.
     */
    private static final String TAG_DELETE = "deletenote";

    private final List<ReplyData> replies = new ArrayList<ReplyData>();
    /**
     * Positions of the latest delete request in ascending order, read back when its response
     * arrives.
     */
    private List<Integer> deleting;

    @Override
    protected void load(int page) {
        RequestParams params = new RequestParams();
        params.put("view", "mypost");
        params.put("page", String.valueOf(page));
        RequestManager.getInstance(getActivity()).get(String.valueOf(page), params,
                ConfigData.groupUrl + "?charset=utf-8&version=3&module=mynotelist", false, ReplyMsgBean.class, this);
    }

    @Override
    protected void deleteMessages(List<Integer> positions) {
        deleting = positions;
        RequestParams params = new RequestParams();
        for (int position : positions) {
            // add rather than put, so each id is appended under the same "ids[]" key instead of
            // replacing the previous one.
            params.add("ids[]", replies.get(position).id);
        }
        RequestManager.getInstance(getActivity()).get(TAG_DELETE, params,
                ConfigData.groupUrl + "?version=3&module=deletenote", true, ResultBean.class, this);
    }

    @Override
    public void onRequestResult(String tag, int code, String message, Object result) {
        if (TAG_DELETE.equals(tag)) {
            if (result != null && ((ResultBean) result).Message != null) {
                // The server's message is shown whether the delete succeeded or not.
                ToastUtil.show(getActivity(), ((ResultBean) result).Message.messagestr);
                if ("delete_note_success".equals(((ResultBean) result).Message.messageval)) {
                    // removePositions goes from the highest position down, so the remembered
                    // indexes stay valid while rows are removed.
                    removePositions(replies, deleting);
                    onMessagesDeleted();
                }
            }
            return;
        }
        int page = Integer.parseInt(tag);
        // A non-null result without Variables counts as an empty page, so on page 1 it still
        // clears the list.
        List<ReplyData> list = result == null || ((ReplyMsgBean) result).Variables == null
                ? null : ((ReplyMsgBean) result).Variables.list;
        // Only a null result keeps the current rows and page.
        if (result == null) {
            onPageLoaded(this.page, 0);
            return;
        }
        if (page == 1) {
            replies.clear();
        }
        if (list != null) {
            replies.addAll(list);
        }
        onPageLoaded(page, list == null ? 0 : list.size());
    }

    @Override
    protected int getMessageCount() {
        return replies.size();
    }

    @Override
    protected Row getRow(int position) {
        ReplyData reply = replies.get(position);
        Row row = new Row();
        row.avatar = reply.avatar;
        // count stays null, so the count cell shows no text.
        row.title = reply.author;
        row.content = reply.note;
        row.time = reply.dateline;
        return row;
    }

    @Override
    protected void onMessageClick(int position) {
        ReplyData reply = replies.get(position);
        Intent intent = new Intent(getActivity(), ReplyMsgActivity.class);
        // Opens the thread by from_id at the replied floor.
        intent.putExtra("tid", reply.from_id);
        intent.putExtra("position", reply.position);
        startActivity(intent);
    }
}
