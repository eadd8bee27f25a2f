/*
 * Shows one user's profile: a list header with avatar, name and a follow toggle, above a paged
 * list of that user's posts. The user arrives as a UserFollower, a ForumList or a MyPublishData
 * extra. initData takes the first one present and binds the header from it, which also sets
 * followUid, the id every later request sends. When the screen is opened with a follower, the
 * follow state lives in that object and is sent back on exit to the liker list. Otherwise it lives
 * in followedFlag and, for logged-in viewers, is first fetched from the server. Replies to the
 * check, follow, unfollow and feed requests all arrive in onRequestResult, told apart by action
 * string.
 */
package com.peltebex.cwedqq.community.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.cwedqq.community.ui.adapter.FollowerHomeAdapter;
import com.peltebex.cwedqq.community.ui.bean.CheckFollowBean;
import com.peltebex.cwedqq.community.ui.bean.CommunityLookBean.Variable.ForumList;
import com.peltebex.cwedqq.community.ui.bean.CommunityZanBean.Variable.UserFollower;
import com.peltebex.ewedqq.settings.ui.bean.FollowerCancelBean;
import com.peltebex.ewedqq.settings.ui.bean.FollowerReStartBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.data.local.prefs.UserInfoStore;
import com.peltebex.wedqq.amain.bean.MyPublishBean;
import com.peltebex.wedqq.amain.bean.MyPublishBean.Variable.MyPublishData;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.common.LoginChecker;
import com.peltebex.wedqq.special.ui.user.ui.UserAvatarHelper;
import com.peltebex.wedqq.ui.base.list.BaseListActivity;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 看图界面用户个人主页
 */
public class CommunityMyZanHomePageActivity extends BaseListActivity {

    /**
     * Also the result extra key under which the edited follower is returned to the caller.
     */
    public static final String EXTRA_FOLLOWER = "user_follower";

    /**
     * These action strings only need to differ from each other, since onRequestResult branches on
     * them.
     */
    private static final String ACTION_FOLLOW_RESTART = "follow_restart";

    private static final String ACTION_FOLLOW_CANCEL = "follow_cancel";

    private static final String ACTION_FOLLOW_CHECK = "follow_check";

    private static final String EXTRA_FORUM_DETAIL = "look_forumlist_detail";


    /**
     * 查别人发表的帖子
     */
    private static final String ACTION_USER_PUBLISH = "getuserpublish";

    private static final String EXTRA_PUBLISH_DATA = "publish_data";

    /**
     * Result codes read by CommunityLookZanListActivity. 2000 sends back the updated follower, and
     * 2001 asks for a full reload.
     */
    public static final int RESULT_FOLLOWER_CHANGED = 2000;

    public static final int RESULT_REFRESH = 2001;

    /**
     * This flag belongs to this instance, so once set it makes only this screen return
     * RESULT_REFRESH.
     */
    private boolean refreshNeeded = false;

    private ImageView avatarView;
    private TextView nameView;
    private TextView statusView;

    private String member_uid;
    private String login_member_uid;

    /**
     * Uid of the shown user, set by whichever bind method runs. The check, follow, unfollow and
     * feed requests all send it.
     */
    private String followUid;
    /**
     * Non-null only when the screen was started through startForResult; in that case its follow
     * field holds the live follow state.
     */
    private UserFollower follower;
    private List<MyPublishBean.Variable.MyPublishData> posts = new ArrayList<MyPublishBean.Variable.MyPublishData>();
    private FollowerHomeAdapter adapter;
    private DisplayImageOptions imageOptions;

    /**
     * Follow state used only when follower is null. It starts false, so logged-out viewers see the
     * not-followed label.
     */
    private boolean followedFlag;

    private ForumList forumDetail;
    private MyPublishData publishData;

    /**
     * The context is cast to Activity, so it must be one in order to receive the result.
     */
    public static void startForResult(Context context, UserFollower follower, int requestCode) {
        Intent intent = new Intent(context, CommunityMyZanHomePageActivity.class);
        intent.putExtra(EXTRA_FOLLOWER, follower);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void startWithForumList(Context context, ForumList object) {
        Intent intent = new Intent(context, CommunityMyZanHomePageActivity.class);
        intent.putExtra(EXTRA_FORUM_DETAIL, object);
        context.startActivity(intent);
    }

    public static void startWithPublish(Context context, MyPublishData object) {
        Intent intent = new Intent(context, CommunityMyZanHomePageActivity.class);
        intent.putExtra(EXTRA_PUBLISH_DATA, object);
        context.startActivity(intent);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_setting_follow_homepage);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        // The header is added before setAdapter, because ListView on older platform versions
        // rejects headers added afterwards.
        addHeader();
        adapter = new FollowerHomeAdapter(this, posts);
        listView.setAdapter(adapter);
    }

    private void addHeader() {
        View headerView = createHeaderView();
        listView.addHeaderView(headerView);
    }

    private View createHeaderView() {
        View openView = LayoutInflater.from(this).inflate(R.layout.layout_follower_homepage_header, null);
        avatarView = (RoundedImageView) openView.findViewById(R.id.follower_avatar);
        nameView = (TextView) openView.findViewById(R.id.follower_name);
        statusView = (TextView) openView.findViewById(R.id.follower_status);

        statusView.setOnClickListener(this);
        return openView;
    }

    @Override
    public void initData() {
        member_uid = UserInfoStore.getValue(this, "member_uid");
        login_member_uid = UserAvatarHelper.getLoginUid(this);
        imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).build();
        // getExtras() must be non-null. Each start method puts exactly one of the three extras,
        // and they are tried in order: follower, then ForumList, then MyPublishData. With none
        // present, the header stays unbound.
        follower = (UserFollower) getIntent().getExtras().getSerializable(EXTRA_FOLLOWER);
        if (follower != null) {
            bindFollower(follower);
        } else {
            forumDetail = (ForumList) getIntent().getExtras().getSerializable(EXTRA_FORUM_DETAIL);
            if (forumDetail != null) {
                bindForumList(forumDetail);
            } else {
                publishData = (MyPublishData) getIntent().getExtras().getSerializable(EXTRA_PUBLISH_DATA);
                if (publishData != null) {
                    bindPublish(publishData);
                }
            }
        }
    }

    /**
     * The liker list already knows the follow state, so no check request is sent here.
     */
    private void bindFollower(UserFollower follower) {
        UserAvatarHelper.displayAvatar(follower.uid, follower.avatar, member_uid, login_member_uid, avatarView, imageOptions);
        if (!TextUtils.isEmpty(follower.username)) {
            nameView.setText(follower.username);
        }
        followUid = follower.uid;
        setFollowState(follower.follow);
        adapter.setAuthor(follower.username, follower.uid, follower.avatar);
    }

    private void bindForumList(ForumList data) {
        UserAvatarHelper.displayAvatar(data.authorid, data.avatar, member_uid, login_member_uid, avatarView, imageOptions);
        if (!TextUtils.isEmpty(data.author)) {
            nameView.setText(data.author);
        }
        followUid = data.authorid;

        // Logged-in viewers get the real state from the server; others see followedFlag, which is
        // false unless it was changed.
        if (LoginChecker.isLoggedIn(this)) {
            checkFollowState();
        } else {
            setFollowState(followedFlag);
        }
        adapter.setAuthor(data.author, data.authorid, data.avatar);
    }

    /**
     * Same steps as bindForumList, reading author_id instead of authorid.
     */
    private void bindPublish(MyPublishData data) {
        UserAvatarHelper.displayAvatar(data.author_id, data.avatar, member_uid, login_member_uid, avatarView, imageOptions);
        if (!TextUtils.isEmpty(data.author)) {
            nameView.setText(data.author);
        }
        followUid = data.author_id;

        if (LoginChecker.isLoggedIn(this)) {
            checkFollowState();
        } else {
            setFollowState(followedFlag);
        }
        adapter.setAuthor(data.author, data.author_id, data.avatar);
    }

    /**
     * Writing into follower is what lets the back button return the new state to the liker list.
     */
    private void setFollowState(boolean follow) {
        if (follower != null) {
            follower.follow = follow;
        } else {
            followedFlag = follow;
        }
        statusView.setSelected(follow);
        if (follow) {
            statusView.setText("已关注");
        } else {
            statusView.setText("+ 关注");
        }
    }

    private void checkFollowState() {
        RequestParams params = new RequestParams();
        params.put("module", "follow");
        params.put("version", "4");
        // The check sends "do"="check" and "followuid", unlike the add and delete requests, which
        // send "op" and "fuid".
        params.put("do", "check");
        params.put("followuid", followUid);

        RequestManager.getInstance(this).requestWithDialog(ACTION_FOLLOW_CHECK, params, ConfigData.groupUrl, true, CheckFollowBean.class, this);
    }

    public void followUser() {
        RequestParams param = new RequestParams();
        param.put("module", "follow");
        param.put("version", "4");
        param.put("op", "add");
        // The saved formhash is sent only when it is non-empty.
        String hash = PrefsHelper.getString(this, "formhash");
        if (!TextUtils.isEmpty(hash)) {
            param.put("hash", hash);
        }
        param.put("fuid", followUid);

        RequestManager.getInstance(this).requestWithDialog(ACTION_FOLLOW_RESTART, param, ConfigData.groupUrl, true, FollowerReStartBean.class, this);
    }

    public void unfollowUser() {
        RequestParams param = new RequestParams();
        param.put("module", "follow");
        param.put("version", "4");
        param.put("op", "del");
        String hash = PrefsHelper.getString(this, "formhash");
        if (!TextUtils.isEmpty(hash)) {
            param.put("hash", hash);
        }
        param.put("fuid", followUid);

        RequestManager.getInstance(this).requestWithDialog(ACTION_FOLLOW_CANCEL, param, ConfigData.groupUrl, true, FollowerCancelBean.class, this);
    }

    @Override
    public void pullDownRefresh(int pageindex) {
        // The page index given by the list is passed through unchanged.
        loadPublishes(pageindex);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    private void loadPublishes(int pageindex) {
        RequestParams params = new RequestParams();
        params.put("module", "follow");
        params.put("version", "4");
        params.put("do", "feeds");
        // start is one less than the page, so page 1 sends "0" and page 3 sends "2".
        params.put("start", String.valueOf(pageindex - 1));
        params.put("uid", followUid);

        RequestManager.getInstance(this).request(ACTION_USER_PUBLISH, params, ConfigData.groupUrl, MyPublishBean.class, this);
    }

    @Override
    public void onRequestResult(String where, int type, String error, Object response) {
        super.onRequestResult(where, type, error, response);
        if (response == null) {
            return;
        }

        if (where.equals(ACTION_FOLLOW_RESTART)) {
            FollowerReStartBean bean = (FollowerReStartBean) response;
            if (bean.Message != null) {
                // Only this exact messageval flips the button to followed; any other value shows
                // messagestr, and a reply without Message shows a fixed error text.
                if (bean.Message.messageval.equals("follow_add_succeed")) {
                    setFollowState(true);
                } else {
                    ToastUtil.show(this, bean.Message.messagestr);
                }
            } else {
                ToastUtil.show(this, "参数有误");
            }
        } else if (where.equals(ACTION_FOLLOW_CANCEL)) {
            FollowerCancelBean bean = (FollowerCancelBean) response;
            if (bean.Message != null) {
                if (bean.Message.messageval.equals("follow_cancel_succeed")) {
                    setFollowState(false);
                } else {
                    ToastUtil.show(this, bean.Message.messagestr);
                }
            } else {
                ToastUtil.show(this, "参数有误");
            }
        }
        else if (where.equals(ACTION_USER_PUBLISH)) {
            MyPublishBean bean = (MyPublishBean) response;
            // A reply without Variables or a thread list is dropped, so the posts and paging state
            // stay as they were.
            if (bean.Variables != null && bean.Variables.forum_threadlist != null)
                onPublishesLoaded(bean.Variables.forum_threadlist);

        } else if (where.equals(ACTION_FOLLOW_CHECK)) {
            CheckFollowBean bean = (CheckFollowBean) response;
            if (bean.Variables != null) {
                // The server's answer replaces whatever state the header showed before.
                setFollowState(bean.Variables.follow);
            }
        }
    }

    private void onPublishesLoaded(List<MyPublishBean.Variable.MyPublishData> postList) {
        // Page 1 clears the old posts before appending the new ones.
        if (pageIndex == 1) {
            posts.clear();
            resetList();
        }
        // With pageSize 10, a reply of 10 posts allows another page, while 4 posts or a null list
        // stops paging.
        if (postList != null && postList.size() >= pageSize) {
            setHasMore(true);
        } else {
            setHasMore(false);
        }
        if (postList != null && postList.size() > 0) {
            posts.addAll(postList);
        }
        // The adapter is notified even when nothing was added, so a cleared first page shows as
        // empty.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10201 is handled. It marks the screen so its caller reloads, and it
        // asks the server again for the follow state.
        switch (resultCode) {
            case 10201:
                refreshNeeded = true;
                checkFollowState();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                // Opened from the liker list, the screen returns either RESULT_REFRESH or the
                // edited follower under RESULT_FOLLOWER_CHANGED. Other launches just close.
                if (follower != null) {
                    if (refreshNeeded) {
                        setResult(RESULT_REFRESH);
                        finish();
                    } else {
                        Intent data = new Intent();
                        data.putExtra(EXTRA_FOLLOWER, follower);
                        setResult(RESULT_FOLLOWER_CHANGED, data);
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            case R.id.follower_status:
                // The current state decides the request: follower.follow when opened with a
                // follower, otherwise followedFlag, which is never written while follower is set.
                if ((follower != null && follower.follow) || followedFlag) {
                    unfollowUser();
                } else {
                    followUser();
                }
                break;
            default:
                break;
        }
    }
}
