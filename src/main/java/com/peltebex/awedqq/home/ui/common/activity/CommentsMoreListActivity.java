/*
 * Paged comment list for one target, with a button that opens CommentsPublishActivity for a
 * result. start packs the target id, type and count into the intent, and initData reads them back
 * and attaches the adapter. pullDownRefresh loads pages through the same commentlist request and
 * showComments merge as the full-screen list. When the publish page returns RESULT_PUBLISHED, the
 * list reloads from the first page.
 */
package com.peltebex.awedqq.home.ui.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.peltebex.awedqq.home.ui.common.adapter.CommentAdapter;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.bill.view.bean.CommentData;
import com.peltebex.wedqq.common.bill.view.bean.CommentListBean;
import com.peltebex.wedqq.ui.base.list.BaseListActivity;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表
 */
public class CommentsMoreListActivity extends BaseListActivity {

    /**
     * Result code set by CommentsPublishActivity after a successful post. It differs from
     * RESULT_OK, which is -1, and it triggers a reload whatever the request code was.
     */
    public static final int RESULT_PUBLISHED = 200;//请求刷新列表

    private CommentAdapter adapter;
    private List<CommentData> commentList = new ArrayList<>();
    private String extraId;
    private String type;
    private String comments;

    /**
     * These extra keys must match the keys read back in initData.
     */
    public static void start(Context context, String extraId, String type, String comments) {
        Intent intent = new Intent(context, CommentsMoreListActivity.class);
        intent.putExtra("extra_id", extraId);
        intent.putExtra("type", type);
        intent.putExtra("comments", comments);
        context.startActivity(intent);
    }

    @Override
    public void setView(Bundle instanceState) {
        setContentView(R.layout.activity_comment_more_list);
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.comment_title_publishcomments).setOnClickListener(this);
    }

    @Override
    public void pullDownRefresh(int page) {
        loadComments(page);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void initData() {
        extraId = getIntent().getStringExtra("extra_id");
        type = getIntent().getStringExtra("type");
        comments = getIntent().getStringExtra("comments");
        adapter = new CommentAdapter(this, commentList);
        this.listView.setAdapter(adapter);
    }

    /**
     * loadComments skips the request when either value is empty, for example when the screen was
     * opened without start.
     */
    private void loadComments(int page) {
        if (TextUtils.isEmpty(extraId) || TextUtils.isEmpty(type)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("id", extraId);
        params.put("type", type);
        params.put("act", "commentlist");
        params.put("page", String.valueOf(page));
        RequestManager.getInstance(this).request("commentlist", params, CommentListBean.class, this);
    }

    @Override
    public void onRequestResult(String method_name, int whatAction, String error, Object object) {
        super.onRequestResult(method_name, whatAction, error, object);
        if (object != null) {
            if (method_name.equals("commentlist")) {
                CommentListBean bean = (CommentListBean) object;
                showComments(bean);
            }
        }
    }

    private void showComments(CommentListBean bean) {
        // On page 1 the old comments are cleared first, so a reload after publishing shows the new
        // list instead of a duplicate.
        if (currentPage == 1) {
            commentList.clear();
            refreshComplete();
        }
        // If pageSize were 10, a returned page of 10 keeps load-more enabled, while 4 items or a
        // null list disables it.
        if (bean.list != null && bean.list.size() >= pageSize) {
            setHasMore(true);
        } else {
            setHasMore(false);
        }
        if (bean.list != null && bean.list.size() > 0) {
            commentList.addAll(bean.list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.comment_title_publishcomments:
                // Only the target id and type are passed on, and the publisher sends them back
                // with the new comment. Request code 100 is never compared in onActivityResult.
                Intent intent = new Intent(this, CommentsPublishActivity.class);
                intent.putExtra("extra_id", extraId);
                intent.putExtra("type", type);
                startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is examined here, so a cancel or any other code leaves the list as it
        // is.
        switch (resultCode) {
            case RESULT_PUBLISHED:
                // refresh sets currentPage to 1 as well, since showComments decides by
                // currentPage, and holds off load-more until page 1 arrives.
                refresh();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press closes the page; repeats from a held key go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
