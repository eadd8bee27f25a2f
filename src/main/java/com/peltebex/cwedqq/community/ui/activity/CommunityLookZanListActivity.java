/*
 * Lists the users who liked one post, identified by the tid passed to start(), and lets the viewer
 * follow or unfollow each of them. Pages of likers are fetched from ConfigData.groupUrl and
 * appended to the users list that FollowerAdapter shows. Follow taps come back from the adapter
 * through FollowChangeListener. Every request uses this activity as its callback, and
 * onRequestResult tells the replies apart by their action string. A successful follow or unfollow,
 * or a changed follower returned from the user's home page, is written into the matching users
 * entries before the adapter is refreshed.
 */
package com.peltebex.cwedqq.community.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.peltebex.cwedqq.community.ui.adapter.FollowerAdapter;
import com.peltebex.cwedqq.community.ui.bean.CommunityZanBean;
import com.peltebex.cwedqq.community.ui.bean.CommunityZanBean.Variable.UserFollower;
import com.peltebex.cwedqq.community.ui.listener.FollowChangeListener;
import com.peltebex.ewedqq.settings.ui.bean.FollowerCancelBean;
import com.peltebex.ewedqq.settings.ui.bean.FollowerReStartBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.ui.base.list.BaseListActivity;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 看图界面已赞列表
 */
public class CommunityLookZanListActivity extends BaseListActivity implements FollowChangeListener {

    /**
     * Intent extra key under which start() stores the post id that initData reads back.
     */
    private static final String TID_KEY = "zan_tid";

    /**
     * These three action strings tag each request and pick the branch in onRequestResult, so each
     * must differ from the others.
     */
    private static final String FOLLOW_LIST_ACTION = "follow_list";

    private static final String FOLLOW_RESTART_ACTION = "follow_restart";

    private static final String FOLLOW_CANCEL_ACTION = "follow_cancel";

    private List<UserFollower> users = new ArrayList<UserFollower>();

    private String tid;

    private FollowerAdapter adapter;

    /**
     * Uid of the latest follow or unfollow request. The reply carries no uid, so onRequestResult
     * applies the result to whichever uid was stored last.
     */
    private String pendingFollowUid;
    private String pendingCancelUid;
    private boolean followChanged;

    public static void start(Context context, String tid) {
        Intent intent = new Intent(context, CommunityLookZanListActivity.class);
        intent.putExtra(TID_KEY, tid);
        context.startActivity(intent);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_setting_follow_list);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        findViewById(R.id.top_bar_back).setOnClickListener(this);
    }

    @Override
    public void initData() {
        tid = getIntent().getStringExtra(TID_KEY);
        adapter = new FollowerAdapter(this, users);
        listView.setAdapter(adapter);
        // The adapter calls back onFollowReStart and onFollowCancel through this listener.
        adapter.setOnFollowChangeListener(this);
    }

    @Override
    public void onFollowReStart(String followUid) {
        // Stored before sending, because the reply handled in onRequestResult only says whether
        // the add succeeded, not for whom.
        this.pendingFollowUid = followUid;

        RequestParams param = new RequestParams();
        param.put("module", "follow");
        param.put("version", "4");
        param.put("op", "add");
        // The saved formhash goes along as "hash" only when one exists; otherwise the request is
        // sent without it.
        String hash = PrefsHelper.getString(this, "formhash");
        if (!TextUtils.isEmpty(hash)) {
            param.put("hash", hash);
        }
        param.put("fuid", followUid);

        // Follow changes go through requestWithDialog, while the list fetch uses plain request.
        RequestManager.getInstance(this).requestWithDialog(FOLLOW_RESTART_ACTION, param, ConfigData.groupUrl, true, FollowerReStartBean.class, this);
    }

    @Override
    public void onFollowCancel(String cancelUid) {
        this.pendingCancelUid = cancelUid;

        RequestParams param = new RequestParams();
        param.put("module", "follow");
        param.put("version", "4");
        // Same request as onFollowReStart except for op "del" and the FollowerCancelBean reply
        // type.
        param.put("op", "del");
        String hash = PrefsHelper.getString(this, "formhash");
        if (!TextUtils.isEmpty(hash)) {
            param.put("hash", hash);
        }
        param.put("fuid", cancelUid);

        RequestManager.getInstance(this).requestWithDialog(FOLLOW_CANCEL_ACTION, param, ConfigData.groupUrl, true, FollowerCancelBean.class, this);
    }

    @Override
    public void pullDownRefresh(int pageindex) {
        requestFollowList();
    }

    private void requestFollowList() {
        RequestParams param = new RequestParams();
        param.put("module", "recommendlist");
        param.put("version", "4");
        // The page number asks for one page of this tid's likers.
        param.put("tid", tid);
        param.put("page", String.valueOf(pageIndex));

        RequestManager.getInstance(this).request(FOLLOW_LIST_ACTION, param, ConfigData.groupUrl, CommunityZanBean.class, this);
    }

    @Override
    public void onRequestResult(String where, int type, String error, Object response) {
        super.onRequestResult(where, type, error, response);
        // A null response ends handling here, after the base class has seen it, so no branch below
        // runs.
        if (response == null) {
            return;
        }

        if (where.equals(FOLLOW_LIST_ACTION)) {
            CommunityZanBean bean = (CommunityZanBean) response;
            onFollowListLoaded(bean);
        } else if (where.equals(FOLLOW_RESTART_ACTION)) {
            FollowerReStartBean bean = (FollowerReStartBean) response;
            if (bean.Message != null) {
                // Only the exact messageval "follow_add_succeed" counts as success. Any other
                // value shows the server's messagestr, and a reply without Message shows a fixed
                // error text.
                if (bean.Message.messageval.equals("follow_add_succeed")) {
                    followChanged = true;
                    updateFollowState(pendingFollowUid, true);
                } else {
                    ToastUtil.show(this, bean.Message.messagestr);
                }
            } else {
                ToastUtil.show(this, "参数有误");
            }
        } else if (where.equals(FOLLOW_CANCEL_ACTION)) {
            FollowerCancelBean bean = (FollowerCancelBean) response;
            if (bean.Message != null) {
                if (bean.Message.messageval.equals("follow_cancel_succeed")) {
                    followChanged = true;
                    updateFollowState(pendingCancelUid, false);
                } else {
                    ToastUtil.show(this, bean.Message.messagestr);
                }
            } else {
                ToastUtil.show(this, "参数有误");
            }
        }
    }

    private void updateFollowState(String uid, boolean isFollow) {
        // Every entry with this uid is updated, so duplicates stay in step. With no match the list
        // is unchanged, but the adapter is still notified.
        for (int i = 0, size = users.size(); i < size; i++) {
            if (users.get(i).uid.equals(uid)) {
                users.get(i).follow = isFollow;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void onFollowListLoaded(CommunityZanBean bean) {
        // Page 1 means a fresh load, so earlier rows are dropped before the new ones are added.
        if (pageIndex == 1) {
            users.clear();
            resetList();
        }

        // A full page means more may follow. With pageSize 10, a reply of 10 users keeps paging
        // on, while 7 users or a null list stops it.
        if (bean.Variables.users != null && bean.Variables.users.size() >= pageSize) {
            setHasMore(true);
        } else {
            setHasMore(false);
        }
        if (bean.Variables.users != null && bean.Variables.users.size() > 0) {
            users.addAll(bean.Variables.users);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the end of users, such as extra rows the list may show, are
        // ignored.
        if (position < users.size()) {
            // Request code 0 is passed, but onActivityResult switches only on the result code.
            CommunityMyZanHomePageActivity.startForResult(this, users.get(position), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_FOLLOWER_CHANGED merges one user's follow state without a reload; the other
        // handled codes reload the whole list.
        switch (resultCode) {
            case CommunityMyZanHomePageActivity.RESULT_FOLLOWER_CHANGED:
                if (data != null) {
                    // The returned follower's state is matched back into users by uid.
                    UserFollower follower = (UserFollower) data.getExtras().getSerializable(CommunityMyZanHomePageActivity.EXTRA_FOLLOWER);
                    if (follower != null) {
                        updateFollowState(follower.uid, follower.follow);
                    }
                }
                break;
            case CommunityMyZanHomePageActivity.RESULT_REFRESH:
                refresh();
                break;
            // Result code 10201 gets the same full reload as RESULT_REFRESH.
            case 10201:
                refresh();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            default:
                break;
        }
    }

}
