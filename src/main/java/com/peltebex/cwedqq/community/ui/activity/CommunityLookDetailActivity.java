/*
 * Shows one community post (cover image, author, time and text) with its strip of liking users and
 * its comment list, and lets the user like it, comment on it or reply to a comment. It is opened
 * either from a forum list item through startForResult or from the user's own published item
 * through start, and initData picks the path by which extra is present. Every network reply comes
 * back through onRequestResult and is told apart by its request tag. In the forum path the detail
 * reply supplies postId and then triggers the comment request. In the publish path postId comes
 * from the extra, and the detail reply only refreshes the liking users. When a like or comment
 * succeeded on a screen opened from the forum list, leaving it returns the updated item and its
 * list position with result code 201.
 */
package com.peltebex.cwedqq.community.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peltebex.cwedqq.community.ui.adapter.CommentAdapter;
import com.peltebex.cwedqq.community.ui.bean.CommunityLookBean;
import com.peltebex.cwedqq.community.ui.bean.CommunityLookDetailBean;
import com.peltebex.cwedqq.community.ui.bean.CommunityLookDetailCommentBean;
import com.peltebex.cwedqq.community.ui.bean.CommunityPublishCommentBean;
import com.peltebex.cwedqq.community.ui.bean.CommunityRecommendBean;
import com.peltebex.cwedqq.community.ui.bean.LookUserBean;
import com.peltebex.cwedqq.community.ui.view.LookLoveZanView;
import com.peltebex.dwedqq.choice.ui.listener.CommentEditListener;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.data.local.prefs.UserInfoStore;
import com.peltebex.wedqq.amain.bean.MyPublishBean;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.wedqq.common.bill.util.EditTextTool;
import com.peltebex.wedqq.common.bill.util.ImageUtils;
import com.peltebex.wedqq.common.bill.util.ParseUtils;
import screen.ScreenUtils;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.LoginChecker;
import com.peltebex.wedqq.special.ui.user.ui.UserAvatarHelper;
import com.peltebex.wedqq.special.view.scrollview.NestListView;
import com.peltebex.wedqq.ui.base.activity.BaseActivity;
import com.peltebex.wedqq.view.DrawEditText;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class CommunityLookDetailActivity extends BaseActivity implements LookLoveZanView.OnZanListener, CommentEditListener {

    /**
     * Non-null only when opened from the forum list; this decides the avatar target, whether a
     * result is returned and whether the detail request is retried before sending.
     */
    private CommunityLookBean.Variable.ForumList forumItem;
    /**
     * Read only when forumItem is null, from the extra that start puts in.
     */
    private MyPublishBean.Variable.MyPublishData publishData;
    public static final String EXTRA_FORUMLIST_DETAIL = "look_forumlist_detail";
    public static final String EXTRA_FORUMLIST_POSITION = "look_forumlist_position";
    private static final String LOOK_PUBLISHDATA_DETAIL_REPLY = "look_publishdata_detail";
    private ImageView bgImageView, avatarView;
    private LookLoveZanView loveZanView;
    private TextView userNameView, contentView, publishTimeView;
    private DisplayImageOptions displayOptions;
    private String threadId;
    private String memberUid;
    private String userToken;
    /**
     * Backing list handed to CommentAdapter; showData refills this same object, so the adapter
     * never needs replacing.
     */
    private List<CommunityLookDetailCommentBean.Variable.ThreadCmt> comments = new ArrayList<CommunityLookDetailCommentBean.Variable.ThreadCmt>();
    private CommentAdapter commentAdapter;
    private DrawEditText inputEdit;
    /**
     * Empty until known; tvSend refuses to send while it is empty.
     */
    private String postId;
    /**
     * The tags also pick the branch in onRequestResult; LOOK_PUBLISHDATA_DETAIL is both the intent
     * extra key used by start and a request tag.
     */
    private static final String LOOK_ZHIBO_DETAIL = "look_zhibo_detail";
    private static final String LOOK_PUBLISHDATA_DETAIL = "look_publishdata_detail";
    /**
     * In the forum path this is assigned the item's own users list, so adding a like here also
     * changes forumItem.users; its size becomes the returned like count.
     */
    private List<LookUserBean> zanUsers = new ArrayList<LookUserBean>();
    /**
     * Set only after a successful like or comment; without it, leaving returns no result.
     */
    private boolean hasChanged;
    private int listPosition;
    /**
     * Name set by onPublishCommentEdit; empty or null means a plain comment rather than a reply.
     */
    private String replyTarget;

    /**
     * The result comes back to the fragment's onActivityResult; the context is only used to build
     * the intent, and the item travels as a Serializable extra.
     */
    public static void startForResult(final Context context, Fragment fragment, CommunityLookBean.Variable.ForumList forumListItem, int position, int requestCode) {
        Intent mIntent = new Intent(context, CommunityLookDetailActivity.class);
        mIntent.putExtra(EXTRA_FORUMLIST_DETAIL, forumListItem);
        mIntent.putExtra(EXTRA_FORUMLIST_POSITION, position);
        fragment.startActivityForResult(mIntent, requestCode);
    }

    /**
     * Opens the publish path with no result expected.
     */
    public static void start(final Context context, MyPublishBean.Variable.MyPublishData data) {
        Intent mIntent = new Intent(context, CommunityLookDetailActivity.class);
        mIntent.putExtra(LOOK_PUBLISHDATA_DETAIL, data);
        context.startActivity(mIntent);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_community_look_detail2);
    }


    @Override
    public void initViews() {
        super.initViews();
        loveZanView = (LookLoveZanView) findViewById(R.id.look_love_zan);
        bgImageView = (ImageView) findViewById(R.id.look_image_bg);
        avatarView = (RoundedImageView) findViewById(R.id.look_user_avatar);
        // Opens the author's page from whichever item this screen was opened with.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (forumItem != null)
                    CommunityMyZanHomePageActivity.startWithForumList(CommunityLookDetailActivity.this, forumItem);
                else
                    CommunityMyZanHomePageActivity.startWithPublish(CommunityLookDetailActivity.this, publishData);
            }
        });
        userNameView = (TextView) findViewById(R.id.look_user_name);
        publishTimeView = (TextView) findViewById(R.id.look_user_publish_time);
        contentView = (TextView) findViewById(R.id.look_content);
        // One options object serves the cover, the avatar and the like strip; RGB_565 stores 2
        // bytes per pixel instead of ARGB_8888's 4.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ((ScrollView) findViewById(R.id.scrollview)).smoothScrollTo(0, 0);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.tvSend).setOnClickListener(this);
        inputEdit = (DrawEditText) findViewById(R.id.etInput);
    }

    @Override
    public void initData() {
        // Read before either show method, because both pass these to showAvatar.
        memberUid = UserInfoStore.getString(this, "member_uid");
        userToken = UserAvatarHelper.getToken(this);
        forumItem = (CommunityLookBean.Variable.ForumList) getIntent().getSerializableExtra(EXTRA_FORUMLIST_DETAIL);
        listPosition = getIntent().getIntExtra(EXTRA_FORUMLIST_POSITION, 0);
        // Forum path: the liking users come from the item, but postId does not, so the detail
        // request is sent to get it.
        if (forumItem != null) {
            threadId = forumItem.tid;
            zanUsers = forumItem.users;
            showForumDetail(forumItem);
            requestDetail(threadId, LOOK_ZHIBO_DETAIL);
            loveZanView.showZanList(0, threadId, forumItem.users, displayOptions);
        } else {
            // Publish path: tid and pid both come from the extra, so comments can be requested at
            // once.
            publishData = (MyPublishBean.Variable.MyPublishData) getIntent().getSerializableExtra(LOOK_PUBLISHDATA_DETAIL);
            if (publishData != null) {
                threadId = publishData.tid;
                postId = publishData.pid;
                showPublishDetail(publishData);
                //先获取用户列表
                requestDetail(threadId, LOOK_PUBLISHDATA_DETAIL);
                //再获取评论列表
                requestComments(threadId, postId);
            }
        }
        loveZanView.setOnCommunityZanListener(this);
        // The adapter wraps the comments field itself, and comment clicks report back to this
        // activity as the CommentEditListener.
        commentAdapter = new CommentAdapter(this, comments);
        commentAdapter.setOnCommentListener(this);
        ((NestListView) findViewById(R.id.comment_list)).setAdapter(commentAdapter);
    }

    private void showForumDetail(CommunityLookBean.Variable.ForumList item) {
        userNameView.setText(item.author);
        publishTimeView.setText(item.dateline);
        contentView.setText(item.message);
        // The cover fills the screen width, and its height comes from ImageUtils.getImageHeight
        // with a 720 by 540 reference size and that width.
        int width = ScreenUtils.getScreenWidth(this);
        int height = ImageUtils.getImageHeight(720, 540, width);
        LinearLayout.LayoutParams mImageParams = new LinearLayout.LayoutParams(width, height);
        bgImageView.setLayoutParams(mImageParams);
        MyImageLoader.imageLoader.displayImage(item.coverpath, bgImageView, displayOptions);
        UserAvatarHelper.showAvatar(item.authorid, item.avatar, memberUid, userToken, avatarView, displayOptions);
    }

    private void showPublishDetail(MyPublishBean.Variable.MyPublishData item) {
        userNameView.setText(item.author);
        publishTimeView.setText(item.dateline);
        contentView.setText(item.message);
        int width = ScreenUtils.getScreenWidth(this);
        // Same sizing as showForumDetail; only the author id field name differs between the two
        // item types.
        int height = ImageUtils.getImageHeight(720, 540, width);
        LinearLayout.LayoutParams mImageParams = new LinearLayout.LayoutParams(width, height);
        bgImageView.setLayoutParams(mImageParams);
        MyImageLoader.imageLoader.displayImage(item.coverpath, bgImageView, displayOptions);
        UserAvatarHelper.showAvatar(item.author_id, item.avatar, memberUid, userToken, avatarView, displayOptions);
    }

    /**
     * Both paths call the same module; RequestTag alone decides whether the reply is read for pid
     * (LOOK_ZHIBO_DETAIL) or for new liking users (LOOK_PUBLISHDATA_DETAIL).
     */
    private void requestDetail(String tid, String RequestTag) {
        RequestParams params = new RequestParams();
        params.put("module", "zhibodetail");
        params.put("version", "4");
        params.put("tid", tid);
        RequestManager.getInstance(this).request(RequestTag, params, ConfigData.groupUrl, CommunityLookDetailBean.class, this);
    }

    //获取评论列表
    private void requestComments(String tid, String pid) {
        RequestParams params = new RequestParams();
        params.put("module", "threadcmt");
        params.put("version", "4");
        params.put("tid", tid);
        params.put("pid", pid);
        // The reply comes back tagged "threadcmt" and replaces the whole comment list.
        RequestManager.getInstance(this).request("threadcmt", params, ConfigData.groupUrl, CommunityLookDetailCommentBean.class, this);
    }

    private void sendComment(String content) {
        // The keyboard is hidden and loading is shown before sending; the "threadcmtreply" branch
        // or a null reply hides it again.
        EditTextTool.hideSoftInput(inputEdit, this);
        showLoading("正在发表");
        // formhash is read at send time; module and version go in the URL rather than in the
        // params.
        String hash = PrefsHelper.getString(this, "formhash");
        RequestParams params = new RequestParams();
        params.put("tid", threadId);
        params.put("pid", postId);
        params.put("message", content);
        params.put("formhash", hash);
        RequestManager.getInstance(this).submit("threadcmtreply", params, ConfigData.groupUrl + "?module=threadcmtreply&version=4", true, CommunityPublishCommentBean.class, this);
    }

    @Override
    public void onRequestResult(String type, int status, String message, Object obj) {
        super.onRequestResult(type, status, message, obj);
        // Any reply without a parsed object only hides loading, which also ends the spinner of a
        // failed send.
        if (obj == null)
            hideLoading();
        else if (type.equals(LOOK_ZHIBO_DETAIL)) {
            CommunityLookDetailBean b = (CommunityLookDetailBean) obj;
            if (b.Variables != null && b.Variables.data != null) {
                // In the forum path this is the only place postId is set; until it is set,
                // tvSend asks for it again instead of sending.
                postId = b.Variables.data.pid;
                // Comments can only be fetched once pid is known, so this request is chained here.
                requestComments(threadId, postId);
            }
        } else if (type.equals(LOOK_PUBLISHDATA_DETAIL)) {
            CommunityLookDetailBean b = (CommunityLookDetailBean) obj;
            if (b.Variables != null && b.Variables.data != null) {
                // Only a non-null newusers list redraws the strip; otherwise the publish path
                // shows no liking users.
                if (b.Variables.data.newusers != null) {
                    zanUsers = b.Variables.data.newusers;
                    loveZanView.showZanList(0, threadId, zanUsers, displayOptions);
                }
            }
        } else if (type.equals("threadcmt")) {
            CommunityLookDetailCommentBean b = (CommunityLookDetailCommentBean) obj;
            showData(b.Variables.thread_cmt);
            showContent();
        } else if (type.equals("threadrecommend")) {
            CommunityRecommendBean b = (CommunityRecommendBean) obj;
            // On success the current user is put first in the local list from stored uid and
            // avatar, with no refetch of the like list.
            if (b.Message.messageval.equals("recommend_succeed")) {
                ToastUtil.show(this, "点赞+1");
                hasChanged = true;
                //自己点了赞
                LookUserBean u = new LookUserBean(UserInfoStore.getString(this, "member_uid"), UserInfoStore.getString(this, "avatar"));
                zanUsers.add(0, u);
                loveZanView.showZanList(0, threadId, zanUsers, displayOptions);
            } else
                ToastUtil.show(this, b.Message.messagestr);
        } else if (type.equals("threadcmtreply")) {
            hideLoading();
            CommunityPublishCommentBean b = (CommunityPublishCommentBean) obj;
            if (b.Message.messageval.equals("comment_add_succeed")) {
                //回复成功
                hasChanged = true;
                //更新首页评论数量
                if (forumItem != null)
                    forumItem.comments = ParseUtils.parseInt(forumItem.comments) + 1 + "";
                // Clears the input and reply name, then reloads all comments so the new one shows.
                resetReplyTarget();
                requestComments(threadId, postId);
            } else
                ToastUtil.show(this, b.Message.messagestr);
        }
    }

    /**
     * A null list keeps the current comments. An empty list clears them, but the divider is only
     * ever made visible here, never hidden again.
     */
    public void showData(List<CommunityLookDetailCommentBean.Variable.ThreadCmt> data) {
        if (data != null) {
            comments.clear();
            comments.addAll(data);
            if (data.size() > 0)
                findViewById(R.id.line).setVisibility(View.VISIBLE);
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeat count 0 acts once per press, not on auto-repeat. The users and count are written
        // into the item before it is put in the intent, so the list gets the updated values. This
        // block matches the top_bar_back case in onClick; change both together.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (hasChanged && forumItem != null) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_FORUMLIST_POSITION, listPosition);
                forumItem.users = zanUsers;
                forumItem.recommends = zanUsers.size() + "";
                intent.putExtra(EXTRA_FORUMLIST_DETAIL, forumItem);
                setResult(201, intent);
            }
            finish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                // Same result building as onKeyDown; keep the two in step.
                if (hasChanged && forumItem != null) {
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_FORUMLIST_POSITION, listPosition);
                    forumItem.users = zanUsers;
                    forumItem.recommends = zanUsers.size() + "";
                    intent.putExtra(EXTRA_FORUMLIST_DETAIL, forumItem);
                    setResult(201, intent);
                }
                finish();
                break;
            case R.id.tvSend:
                // Not logged in: opens login and sends nothing.
                if (!LoginChecker.isLoggedIn(this)) {
                    LoginChecker.startActivity(this);
                    break;
                }
                String finalContent;
                // The first replyTarget.length() characters of the input are skipped before the
                // rest is appended to the reply prefix. Example: replyTarget "abc" and input
                // "abcxyz" give "xyz", so the sent text is "回复@abc:xyz". An input of "abc" or
                // shorter is not longer than 3, so it counts as empty.
                if (!TextUtils.isEmpty(replyTarget)) {
                    finalContent = "回复@" + replyTarget + ":";
                    String tempString= inputEdit.getText().toString();
                    // Treated as empty if the user deleted part of the prefix and the text became
                    // shorter than replyTarget.
                    String currentContent = tempString.length() > replyTarget.length() ? tempString.substring(replyTarget.length()) : "";
                    if (TextUtils.isEmpty(currentContent)) {
                        ToastUtil.show(this, "评论不能为空");
                        break;
                    }
                    finalContent += currentContent;
                } else {
                    finalContent = inputEdit.getText().toString();
                }
                // In reply mode finalContent always has the prefix, so this check only stops an
                // empty plain comment.
                if (TextUtils.isEmpty(finalContent)) {
                    ToastUtil.show(this, "回复不能为空");
                    break;
                }
                // With no postId, the forum path asks for the detail again, and the user must tap
                // send once more after it arrives; the publish path only shows the message.
                if (TextUtils.isEmpty(postId)) {
                    ToastUtil.show(this, "正在加载，请稍后");
                    if (forumItem != null)
                        requestDetail(threadId, LOOK_ZHIBO_DETAIL);
                    break;
                }
                sendComment(finalContent);
                break;
        }
    }

    /**
     * The form hash goes under the key "hash" here, not "formhash"; the reply is handled under the
     * "threadrecommend" tag.
     */
    private void requestRecommend(String threadId) {
        RequestParams params = new RequestParams();
        params.put("module", "threadrecommend");
        params.put("version", "4");
        params.put("hash", PrefsHelper.getString(this, "formhash"));
        params.put("tid", threadId);
        RequestManager.getInstance(this).requestWithFlag("threadrecommend", params, ConfigData.groupUrl, true, CommunityRecommendBean.class, this);
    }

    @Override
    public void onZanClick(int position, String threadId) {
        // The list position is ignored; the thread id given by the view is used.
        requestRecommend(threadId);
    }

    @Override
    public void OnClickZanMore(int position) {
        // Uses this screen's threadId, not an id from the view.
        CommunityLookZanListActivity.start(this, threadId);
    }

    @Override
    public void resetInput() {
        // Clears only the text; replyTarget stays set, unlike resetReplyTarget.
        inputEdit.setText("");
    }

    @Override
    public void onPublishCommentEdit(String commentId) {
        // An empty value just clears the target without opening the keyboard; a name opens it and
        // shows the name in the input.
        replyTarget = commentId;
        if (!TextUtils.isEmpty(replyTarget)) {
            EditTextTool.showSoftInput(inputEdit, this);
            inputEdit.showReplyTarget(inputEdit, replyTarget);
        }
    }

    @Override
    public void onCommentPanelClosed() {

    }

    @Override
    public void resetReplyTarget() {
        inputEdit.setText("");
        replyTarget = "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lists and views are dropped after super.onDestroy; the images are cleared and the like
        // strip's child views removed, so decoded bitmaps are released with the screen.
        if (comments != null) {
            comments.clear();
            comments = null;
        }
        if (zanUsers != null) {
            zanUsers.clear();
            zanUsers = null;
        }
        if (forumItem != null) {
            forumItem = null;
        }
        if (publishData != null) {
            publishData = null;
        }
        if (inputEdit != null) {
            inputEdit.clearFocus();
            inputEdit = null;
        }
        if (bgImageView != null) {
            bgImageView.setImageBitmap(null);
            bgImageView = null;
        }
        if (avatarView != null) {
            avatarView.setImageBitmap(null);
            avatarView = null;
        }
        if (loveZanView != null) {
            loveZanView.removeAllViews();
            loveZanView = null;
        }
    }
}
