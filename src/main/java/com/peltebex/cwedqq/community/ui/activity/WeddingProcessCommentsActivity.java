/*
 * Shows the comments on one post and lets the user add a comment to it. initData takes pid and tid
 * from the serialized "topPost" extra, and every page load and every submit sends those two ids to
 * the group endpoint. Responses come back through onRequestResult, keyed by request tag:
 * "threadcmt" fills the list and records the server's comment count, and "replysubmit" reloads
 * page 1 after a successful post. Leaving by the back key or the top-bar back button returns that
 * count to the caller under commentCountTag with resultCode.
 */
package com.peltebex.cwedqq.community.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.peltebex.cwedqq.community.ui.adapter.WeddingProcessCommentsAdapter;
import com.peltebex.cwedqq.community.ui.bean.PublishCommentBean;
import com.peltebex.cwedqq.community.ui.bean.TopicWeddingReplyBean;
import com.peltebex.cwedqq.community.ui.bean.WeddingProcessCommentsBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.bill.util.EditTextTool;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.ui.base.list.BaseListActivity;
import com.peltebex.wedqq.view.DrawEditText;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区
 * 近期婚讯的评论
 */
public class WeddingProcessCommentsActivity extends BaseListActivity implements View.OnClickListener {

    private WeddingProcessCommentsAdapter adapter;
    /**
     * Backing list passed to the adapter in initData; appendComments changes its contents in place
     * and then notifies the adapter.
     */
    private List<WeddingProcessCommentsBean.Variable.ThreadCmt.Comment> comments = new ArrayList<>();
    public static int resultCode = 200;
    public static String commentCountTag = "comment_count_tag";
    private DrawEditText commentInput;
    private String postPid;
    private String postTid;
    /**
     * Total from the latest "threadcmt" response; it stays 0 until one arrives, and the details
     * screen ignores a returned 0.
     */
    private int commentCount;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wedding_community_mycomments);
    }

    @Override
    public void pullDownRefresh(int page) {
        // Page loads reuse the ids captured in initData, so those must be set before the first
        // refresh.
        requestComments(page, postPid, postTid);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void initView() {
        super.initView();
        commentInput = (DrawEditText) findViewById(R.id.etInput);
        findViewById(R.id.tvSend).setOnClickListener(this);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
    }

    @Override
    public void initData() {
        adapter = new WeddingProcessCommentsAdapter(this, comments);
        listView.setAdapter(adapter);
        // The "topPost" extra is required: without it topPost is null and reading pid throws.
        TopicWeddingReplyBean.Variable.Post topPost = (TopicWeddingReplyBean.Variable.Post) getIntent().getSerializableExtra("topPost");
        postPid = topPost.pid;
        postTid = topPost.tid;
    }

    /**
     * 请求评论列表
     */
    private void requestComments(int page, String postPid, String postTid) {
        RequestParams params = new RequestParams();
        params.put("module", "threadcmt");
        params.put("version", "3");
        params.put("page", String.valueOf(page));
        params.put("pid", postPid);
        params.put("tid", postTid);
        RequestManager.getInstance(this).get("threadcmt", params, ConfigData.groupUrl, WeddingProcessCommentsBean.class, this);
    }

    /**
     * 提交评论
     */
    private void submitReply() {
        final String message = commentInput.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            ToastUtil.show(this, "请输入评论");
            return;
        }
        EditTextTool.hideSoftInput(commentInput, this);
        String formhash = PrefsHelper.getString(this, "formhash");
        RequestParams params = new RequestParams();
        params.put("message", message);
        params.put("formhash", formhash);
        params.put("handlekey", "comment");
        params.put("commentsubmit", "true");
        // Module, version, tid and pid go in the URL query string, while the comment text and form
        // fields go in the POST body; the "replysubmit" tag routes the reply back to
        // onRequestResult.
        RequestManager.getInstance(this).post("replysubmit", params, ConfigData.groupUrl + "?module=threadcmtreply&version=3&tid=" + postTid + "&pid=" + postPid, true, PublishCommentBean.class, this);
    }

    @Override
    public void onRequestResult(String url, int tag, String str, Object obj) {
        super.onRequestResult(url, tag, str, obj);
        // A null result object is ignored, leaving the list and count as they were.
        if (obj != null) {
            if (url.equals("threadcmt")) {
                WeddingProcessCommentsBean decode = (WeddingProcessCommentsBean) obj;
                appendComments(decode.Variables.thread_cmt);
                commentCount = decode.Variables.thread_cmt.count;
            } else if (url.equals("replysubmit")) {
                PublishCommentBean decode = (PublishCommentBean) obj;
                if (decode.Message.messageval.equals("comment_add_succeed")) {
                    commentInput.setText("");
                    // Resetting currentPage before reloading makes appendComments treat the reply
                    // as page 1 and clear the old list, so the new comment appears without
                    // duplicates.
                    currentPage = 1;
                    requestComments(1, postPid, postTid);
                }
                ToastUtil.show(this, decode.Message.messagestr);
            }
        }
    }

    /**
     * Page 1 replaces the list and later pages append. Load more stays on only for a full page:
     * with pageSize 10, a page of 10 keeps it on, while a page of 7 or a null list turns it off.
     */
    private void appendComments(WeddingProcessCommentsBean.Variable.ThreadCmt threadCmt) {
        if (currentPage == 1) {
            comments.clear();
            onFirstPageLoaded();
        }
        if (threadCmt.list != null && threadCmt.list.size() >= pageSize) {
            setLoadMoreEnabled(true);
        } else {
            setLoadMoreEnabled(false);
        }
        if (threadCmt.list != null && threadCmt.list.size() > 0) {
            comments.addAll(threadCmt.list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled, so a held key does not repeat finishWithResult;
        // returning true skips the default back handling so the result is set first.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_bar_back:
                finishWithResult();
                break;
            case R.id.tvSend:
                submitReply();
                break;
        }
    }

    /**
     * 退出当前的页面，并将设置返回结果
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra(commentCountTag, commentCount);
        // setResult must come before finish so the caller receives the count.
        setResult(resultCode, intent);
        finish();
    }
}
