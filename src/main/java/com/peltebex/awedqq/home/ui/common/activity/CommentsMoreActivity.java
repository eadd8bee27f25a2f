/*
 * Full-screen page listing every comment for one target, paged through BaseListActivity. initView
 * reads the target id, type and comment count from the intent, and initData attaches a
 * CommentAdapter over commentList. Each pullDownRefresh(page) requests that page of the
 * commentlist action, and onRequestResult passes the parsed CommentListBean to showComments.
 * showComments resets the list on page 1, appends later pages and records whether more pages
 * exist. Closing plays a custom exit animation.
 */
package com.peltebex.awedqq.home.ui.common.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.common.adapter.CommentAdapter;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.bill.util.WindowUtil;
import com.peltebex.wedqq.common.bill.view.bean.CommentData;
import com.peltebex.wedqq.common.bill.view.bean.CommentListBean;
import com.peltebex.wedqq.ui.base.list.BaseListActivity;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部评论
 */
public class CommentsMoreActivity extends BaseListActivity {

    private CommentAdapter adapter;
    private List<CommentData> commentList = new ArrayList<>();
    private String extraId;
    private String type;
    private String comments;

    @Override
    public void setView(Bundle instanceState) {
        setContentView(R.layout.activity_comment_more);
    }

    @Override
    public void initView() {
        super.initView();
        // loadComments sends nothing while extra_id or type is null or empty.
        extraId = getIntent().getStringExtra("extra_id");
        type = getIntent().getStringExtra("type");
        comments = getIntent().getStringExtra("comments");
        WindowUtil.setFullWindow(this);

        ((TextView) findViewById(R.id.tvComments)).setText(comments + "条评论");

        findViewById(R.id.rlClose).setOnClickListener(this);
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
        adapter = new CommentAdapter(this, commentList);
        this.listView.setAdapter(adapter);
    }

    /**
     * The request name commentlist is the same string matched in onRequestResult, so the two must
     * change together.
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
        RequestManager.getInstance(this).request("commentlist", params,
                CommentListBean.class, this);
    }

    @Override
    public void onRequestResult(String method_name, int whatAction, String error, Object object) {
        super.onRequestResult(method_name, whatAction, error, object);
        // The super call runs for every result; a null object leaves the list unchanged.
        if (object != null) {
            if (method_name.equals("commentlist")) {
                CommentListBean bean = (CommentListBean) object;
                showComments(bean);
            }
        }
    }

    private void showComments(CommentListBean bean) {
        // currentPage comes from BaseListActivity. On page 1 the old items are dropped before the
        // new ones arrive, so a refresh replaces the list instead of appending to it.
        if (currentPage == 1) {
            commentList.clear();
            refreshComplete();
        }
        // A full page means another may follow. If pageSize were 10, a page of 10 keeps load-more
        // on, while a page of 7 or a null list turns it off.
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
            case R.id.rlClose:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The animation is set right after super.finish so it applies to this close; 0 means the
        // screen underneath gets no enter animation.
        overridePendingTransition(0, R.anim.activity_pop_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press goes through finish so the same exit animation plays; repeats from a
        // held key fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
