/*
 * Shows one of the user's own posts (cover image, author, time, text, likers and comments) and
 * lets the user like it, comment or reply, and delete it. It is opened with either a MyPublishData
 * item or a ReplyData item. initData binds what the item carries and sends a zhibodetail request;
 * the publish path also loads comments at once. Every server reply returns through onDataResult,
 * matched on the tag string given to RequestManager. threadId and postId are shared by all
 * requests, and in the reply path postId is known only after the detail reply, so comments,
 * sending and deleting all wait on it.
 */
package com.peltebex.ewedqq.settings.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.cwedqq.community.ui.activity.CommunityLookZanListActivity;
import com.peltebex.cwedqq.community.ui.adapter.CommentAdapter;
import com.peltebex.cwedqq.community.ui.bean.CommunityLookDetailBean;
import com.peltebex.cwedqq.community.ui.bean.CommunityLookDetailBean.Variable.Data;
import com.peltebex.cwedqq.community.ui.bean.CommunityLookDetailCommentBean;
import com.peltebex.cwedqq.community.ui.bean.CommunityLookDetailCommentBean.Variable.ThreadCmt;
import com.peltebex.cwedqq.community.ui.bean.CommunityPublishCommentBean;
import com.peltebex.cwedqq.community.ui.bean.CommunityRecommendBean;
import com.peltebex.cwedqq.community.ui.bean.LookUserBean;
import com.peltebex.cwedqq.community.ui.view.LookLoveZanView;
import com.peltebex.dwedqq.choice.ui.listener.CommentEditListener;
import com.peltebex.ewedqq.messages.bean.ReplyData;
import com.peltebex.ewedqq.settings.ui.bean.LookDeleteBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.data.local.prefs.UserInfoStore;
import com.peltebex.wedqq.amain.bean.MyPublishBean.Variable.MyPublishData;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.wedqq.common.bill.util.EditTextTool;
import com.peltebex.wedqq.common.bill.util.ImageUtils;
import screen.ScreenUtils;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.special.dialog.DialogHelper;
import com.peltebex.wedqq.common.LoginChecker;
import com.peltebex.wedqq.special.ui.user.ui.UserAvatarHelper;
import com.peltebex.wedqq.special.view.scrollview.NestListView;
import com.peltebex.wedqq.ui.base.list.BaseListActivity;
import com.peltebex.wedqq.view.DrawEditText;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：社区--看--内页
 */
public class MySettingLookDetailActivity extends BaseListActivity implements LookLoveZanView.OnZanListener, CommentEditListener {

    private static final String KEY_ZHIBO_DETAIL = "look_zhibo_detail";
    /**
     * Used as a request tag, not an extra key: loadDetail passes it so onDataResult can tell the
     * reply-path detail reply apart.
     */
    private static final String KEY_REPLY_DETAIL = "look_reply_detail";
    private static final String KEY_REPLY_MESSAGE = "look_reply_message";
    /**
     * Serves both as the Intent extra key for the MyPublishData item and as the tag of the detail
     * request sent in that path.
     */
    private static final String KEY_PUBLISHDATA_DETAIL = "look_publishdata_detail";
    private final static String KEY_PUBLISHDATA_DETAIL_ALT = "look_publishdata_detail";
    // resultcode 被删除
    public static final int RESULT_ZHIBO_DELETED = 400;
    /**
     * Set from publishData.tid or replyData.from_id and sent as "tid" in every request this screen
     * makes.
     */
    private String threadId;// 帖子id
    /**
     * Taken from publishData.pid in the publish path; in the reply path it stays null until the
     * KEY_REPLY_DETAIL reply sets it.
     */
    private String postId;// 楼层id
    private CommentAdapter commentAdapter;
    /**
     * The same list instance is handed to CommentAdapter, so showData refills it in place rather
     * than replacing it.
     */
    private List<com.peltebex.cwedqq.community.ui.bean.CommunityLookDetailCommentBean.Variable.ThreadCmt> threadComments = new ArrayList<com.peltebex.cwedqq.community.ui.bean.CommunityLookDetailCommentBean.Variable.ThreadCmt>();
    private ReplyData replyData;// 通知的item 项
    private com.peltebex.wedqq.amain.bean.MyPublishBean.Variable.MyPublishData publishData; //我的发表 item 项
    private LookLoveZanView zanView;//赞列表 
    /**
     * Replaced by the server's list when a detail reply carries newusers; a successful like
     * prepends the current user to it locally.
     */
    private List<LookUserBean> zanUsers = new ArrayList<LookUserBean>();
    private DrawEditText inputEditText;//输入框
    private DisplayImageOptions displayOptions;
    /**
     * Non-empty while the user is replying to a comment; tvSend then builds a prefixed message,
     * and resetCommentInput clears it.
     */
    private String replyToName;// 回复的用户名
    private TextView nameView;//用户名字
    private TextView timeView;//发表时间
    private TextView contentView;//发表内容
    private ImageView backgroundImageView;//直播的封面
    private ImageView avatarView;//用户头像
    /**
     * memberUid and sessionToken are read at the start of initData because both bind methods pass
     * them to UserAvatarHelper.showAvatar.
     */
    private String memberUid;
    private String sessionToken;

    /**
     * Launched through the fragment so the result, including RESULT_ZHIBO_DELETED after a delete,
     * goes back to that fragment.
     */
    public static void startWithReply(Context context, Fragment fragment, ReplyData publishData, int requestCode) {
        Intent intent = new Intent(context, MySettingLookDetailActivity.class);
        intent.putExtra(KEY_REPLY_MESSAGE, publishData);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startWithPublishForResult(Context context, Fragment fragment, MyPublishData data, int requestCode) {
        Intent intent = new Intent(context, MySettingLookDetailActivity.class);
        intent.putExtra(KEY_PUBLISHDATA_DETAIL, data);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Uses plain startActivity, so no result reaches the caller when the post is deleted.
     */
    public static void startWithPublish(Context context, MyPublishData data) {
        Intent intent = new Intent(context, MySettingLookDetailActivity.class);
        intent.putExtra(KEY_PUBLISHDATA_DETAIL, data);
        context.startActivity(intent);
    }

    /**
     * Only sets the layout; views are looked up later in initViews and initListeners.
     */
    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_community_look_detail2);
    }

    @Override
    public void initViews() {
        super.initViews();
        zanView = (LookLoveZanView) findViewById(R.id.look_love_zan);
        backgroundImageView = (ImageView) findViewById(R.id.look_image_bg);
        avatarView = (RoundedImageView) findViewById(R.id.look_user_avatar);
        avatarView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on the avatar only shows a toast; it does not navigate.
                ToastUtil.show(MySettingLookDetailActivity.this, "返回可查看个人主页");
            }
        });
        nameView = (TextView) findViewById(R.id.look_user_name);
        timeView = (TextView) findViewById(R.id.look_user_publish_time);
        contentView = (TextView) findViewById(R.id.look_content);
        // Built here, before initData binds any image; cover, avatar and likers all share it.
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        ((ScrollView) findViewById(R.id.scrollview)).smoothScrollTo(0, 0);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        // The delete entry is forced visible; its click opens a confirmation dialog in onClick.
        LinearLayout ok = (LinearLayout) findViewById(R.id.llDel);
        ok.setOnClickListener(this);
        ok.setVisibility(View.VISIBLE);
        findViewById(R.id.tvSend).setOnClickListener(this);
        // The input field is looked up here, so onClick, onPublishCommentEdit and the reset
        // methods depend on initListeners having run.
        inputEditText = (DrawEditText) findViewById(R.id.etInput);
    }

    @Override
    public void initData() {
        memberUid = UserInfoStore.getField(this, "member_uid");
        sessionToken = UserAvatarHelper.getLocalAvatar(this);
        // The publish extra takes precedence; the reply extra is read only when it is absent. With
        // neither, no request is sent and the screen stays unbound.
        publishData = (MyPublishData) getIntent().getSerializableExtra(KEY_PUBLISHDATA_DETAIL);
        if (publishData != null) {
            threadId = publishData.tid;
            postId = publishData.pid;
            bindPublishData(publishData);
            // In this path the detail reply only refreshes the liker list; text and cover already
            // come from the item.
            loadDetail(threadId, KEY_PUBLISHDATA_DETAIL);
            // Comments can load at once because the item supplies both thread and post id.
            loadComments(threadId, postId);
        } else {
            replyData = (ReplyData) getIntent().getSerializableExtra(KEY_REPLY_MESSAGE);
            if (replyData != null) {
                // The notification's from_id is used as the thread id.
                threadId = replyData.from_id;
                bindReply(replyData);
                // Comments are not requested here; the KEY_REPLY_DETAIL branch of onDataResult
                // loads them once it knows postId.
                loadDetail(threadId, KEY_REPLY_DETAIL);
            }
        }
        zanView.setOnCommunityZanListener(this);
        // The adapter wraps threadComments and reports reply requests back through
        // onPublishCommentEdit and resetCommentInput.
        commentAdapter = new CommentAdapter(this, threadComments);
        commentAdapter.setOnCommentListener(this);
        ((NestListView) findViewById(R.id.comment_list)).setAdapter(commentAdapter);
    }

    /**
     * Fills only name and avatar; time, text and cover arrive later through bindZhiboDetail.
     */
    private void bindReply(ReplyData item) {
        nameView.setText(item.author);
        UserAvatarHelper.showAvatar(item.authorid, item.avatar, memberUid, sessionToken,avatarView, displayOptions);
    }

    /**
     * Fills time, text and cover from the detail reply, for the reply path.
     */
    private void bindZhiboDetail(Data data) {
        timeView.setText(data.dateline);
        contentView.setText(data.message);
        int width = ScreenUtils.getScreenWidth(this);
        // Passes a 720 by 540 reference size and the screen width to ImageUtils.getImageHeight, so
        // the cover spans the full width.
        int height = ImageUtils.getImageHeight(720, 540, width);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        backgroundImageView.setLayoutParams(lp);
        MyImageLoader.imageLoader.displayImage(data.coverpath, backgroundImageView, displayOptions);
    }

    /**
     * Fills every field from the list item, so the screen shows content before any network reply.
     */
    private void bindPublishData(MyPublishData item) {
        nameView.setText(item.author);
        timeView.setText(item.dateline);
        contentView.setText(item.message);
        int width = ScreenUtils.getScreenWidth(this);
        int height = ImageUtils.getImageHeight(720, 540, width);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        backgroundImageView.setLayoutParams(lp);
        MyImageLoader.imageLoader.displayImage(item.coverpath, backgroundImageView, displayOptions);
        UserAvatarHelper.showAvatar(item.author_id, item.avatar, memberUid, sessionToken, avatarView, displayOptions);
    }

    /**
     * Both paths call the same module; only the tag differs, and it decides how onDataResult
     * handles the reply.
     */
    private void loadDetail(String threadId, String tag) {
        RequestParams params = new RequestParams();
        params.put("module", "zhibodetail");
        params.put("version", "4");
        params.put("tid", threadId);
        com.peltebex.wedqq.net.request.RequestManager.getInstance(this).load(tag, params, ConfigData.groupUrl, CommunityLookDetailBean.class, this);
    }

    /**
     * 下拉刷新：重新加载评论（帖子 id 已知时）
     */
    @Override
    public void pullDownRefresh(int page) {
        // Skips refresh while postId is still null, which happens in the reply path before the
        // detail reply.
        if (threadId != null && postId != null) {
            loadComments(threadId, postId);
        }
    }

    /**
     * The fixed tag "threadcmt" routes the reply to showData in onDataResult.
     */
    private void loadComments(String threadId, String postId) {
        RequestParams params = new RequestParams();
        params.put("module", "threadcmt");
        params.put("version", "4");
        params.put("tid", threadId);
        params.put("pid", postId);
        com.peltebex.wedqq.net.request.RequestManager.getInstance(this).load("threadcmt", params, ConfigData.groupUrl, CommunityLookDetailCommentBean.class, this);
    }

    /**
     * 发送评论
     */
    private void sendComment(String publishText) {
        // The progress dialog is hidden in the "threadcmtreply" branch of onDataResult or by its
        // null-data check.
        showProgress("正在发表");
        String formhash = PrefsHelper.getString(this, "formhash");
        RequestParams params = new RequestParams();
        params.put("tid", threadId);
        params.put("pid", postId);
        params.put("message", publishText);
        params.put("formhash", formhash);
        // For submit, module and version travel in the URL query; the body carries ids, text and
        // formhash.
        com.peltebex.wedqq.net.request.RequestManager.getInstance(this).submit("threadcmtreply", params, ConfigData.groupUrl + "?module=threadcmtreply&version=4", true, CommunityPublishCommentBean.class, this);
    }

    /**
     * 删除直播信息
     */
    private void deleteZhibo() {
        // Called only from the delete dialog's positive button; no progress dialog is shown.
        String formhash = PrefsHelper.getString(this, "formhash");
        RequestParams params = new RequestParams();
        params.put("tid", threadId);
        params.put("pid", postId);
        params.put("formhash", formhash);
        com.peltebex.wedqq.net.request.RequestManager.getInstance(this).submit("zhibodel", params, ConfigData.groupUrl + "?module=zhibodel&version=4", true, LookDeleteBean.class, this);
    }

    /**
     * Calls super first, then dispatches on the tag. A null payload hides any progress dialog and
     * stops.
     */
    @Override
    public void onDataResult(String classname, int state, String message, Object data) {
        super.onDataResult(classname, state, message, data);
        if (data == null) {
            hideProgress();
            return;
        }
        // Reply path: the detail supplies postId, likers, time, text and cover, then starts the
        // comment load, the only place comments start in that path.
        if (classname.equals(KEY_REPLY_DETAIL)) {
            CommunityLookDetailBean bean = (CommunityLookDetailBean) data;
            // Returning here leaves postId null, so refresh, sending and deleting keep working
            // without a post id.
            if (bean.Variables == null || bean.Variables.data == null)
                return;
            Data zhibodata = bean.Variables.data;
            postId = zhibodata.pid;
            if (zhibodata.newusers != null) {
                // The local list is replaced only when the server sent one.
                zanUsers = zhibodata.newusers;
            }
            bindZhiboDetail(zhibodata);
            zanView.showZanList(0, threadId, zhibodata.newusers, displayOptions);
            loadComments(threadId, postId);
        } else if (classname.equals(KEY_PUBLISHDATA_DETAIL)) {
            CommunityLookDetailBean bean = (CommunityLookDetailBean) data;
            if (bean.Variables == null || bean.Variables.data == null) return;
            if (bean.Variables.data.newusers != null) {
                zanUsers = bean.Variables.data.newusers;
                zanView.showZanList(0, threadId, bean.Variables.data.newusers, displayOptions);
            }
        } else if (classname.equals("threadcmt")) {
            CommunityLookDetailCommentBean bean = (CommunityLookDetailCommentBean) data;
            // Replaces the shown comments, then finishLoad ends the pull-to-refresh.
            showData(bean.Variables.thread_cmt);
            finishLoad();
        } else if (classname.equals("threadrecommend")) {
            CommunityRecommendBean bean = (CommunityRecommendBean) data;
            // On success the current user is added at index 0 of the local liker list instead of
            // reloading the detail; any other result shows the server's message.
            if (bean.Message.messageval.equals("recommend_succeed")) {
                ToastUtil.show(this, "点赞+1");
                LookUserBean newBean = new LookUserBean(UserInfoStore.getField(this, "member_uid"),
                        UserInfoStore.getField(this, "avatar"));
                zanUsers.add(0, newBean);
                zanView.showZanList(0, threadId, zanUsers, displayOptions);
            } else {
                ToastUtil.show(this, bean.Message.messagestr);
            }
        } else if (classname.equals("threadcmtreply")) {// 发表评论
            hideProgress();
            CommunityPublishCommentBean bean = (CommunityPublishCommentBean) data;
            // Success clears input, reply target and keyboard, then reloads comments so the new
            // one appears.
            if (bean.Message.messageval.equals("comment_add_succeed")) {
                resetCommentInput();
                loadComments(threadId, postId);
            } else {
                ToastUtil.show(this, bean.Message.messagestr);
            }
        } else if (classname.equals("zhibodel")) {
            LookDeleteBean bean = (LookDeleteBean) data;
            // Only the success value acts; any other reply gives no feedback.
            if (bean.Message.messageval.equals("post_edit_delete_succeed")) {
                ToastUtil.show(this, bean.Message.messagestr);
                // setResult comes before finish so the caller receives 400.
                setResult(RESULT_ZHIBO_DELETED);
                finish();
            }
        }
    }

    /**
     * 评论
     */
    public void showData(List<ThreadCmt> data) {
        // A null list keeps the previous comments. The divider is shown once any comment exists
        // and is never hidden again here.
        if (null != data) {
            threadComments.clear();
            threadComments.addAll(data);
            if (data.size() > 0) {
                View view = findViewById(R.id.line);
                view.setVisibility(View.VISIBLE);
            }
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            // Nothing is deleted unless the user confirms; deleteZhibo runs from the positive
            // button.
            case R.id.llDel: {
                // 删除
                DialogHelper.builder(MySettingLookDetailActivity.this)
                        .title(R.string.my_setting_zhibo_del_message)
                        .content(R.string.my_setting_zhibo_del_content)
                        .positiveText(R.string.dialog_confirm)
                        .negativeText(R.string.dialog_cancel)
                        .callback(new MaterialDialog.ButtonCallback() {

                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                deleteZhibo();
                                dialog.dismiss();
                            }


                        }).show();
                break;
            }

            case R.id.tvSend: {
                // Not logged in: the login screen opens and the typed text stays in the field.
                if (!LoginChecker.isLoggedIn(this)) {
                    LoginChecker.startActivity(MySettingLookDetailActivity.this);
                    return;
                }
                String sendContent;
                String content = inputEditText.getText().toString();
                // When replying, the input usually starts with the inserted mention. If it does,
                // the first replyToName.length() characters are cut off and replaced by the
                // 回复@name: prefix; otherwise the whole input follows that prefix.
                if (!TextUtils.isEmpty(replyToName)) {
                    sendContent = "回复@" + replyToName + ":";
                    // 去掉输入框开头的被回复用户名
                    String replyContent = content.startsWith(replyToName)
                            ? content.substring(replyToName.length()) : content;
                    // With replyToName "Ann", input "Annhi" sends "回复@Ann:hi", and input "hi"
                    // sends the same; input "Ann" leaves nothing and is rejected.
                    if (TextUtils.isEmpty(replyContent)) {
                        ToastUtil.show(this, "评论不能为空");
                        return;
                    }
                    sendContent = sendContent + replyContent;
                } else {
                    // Without a reply target the raw input is sent unchanged.
                    sendContent = inputEditText.getText().toString();
                }
                // Only the plain-comment path can reach this check empty, since the reply path
                // always has its prefix.
                if (TextUtils.isEmpty(sendContent)) {
                    ToastUtil.show(this, "回复不能为空");
                    return;
                }
                sendComment(sendContent);
                break;
            }
        }
    }

    // ============事件监听器================
    private void recommendZhibo(String tid) {
        // Sends formhash under the key "hash"; the reply comes back tagged "threadrecommend".
        RequestParams params = new RequestParams();
        params.put("module", "threadrecommend");
        params.put("version", "4");
        params.put("hash", PrefsHelper.getString(this, "formhash"));
        params.put("tid", tid);
        com.peltebex.wedqq.net.request.RequestManager.getInstance(this).loadWithFlag("threadrecommend", params, ConfigData.groupUrl, true, CommunityRecommendBean.class, this);
    }

    /**
     * The like uses the tid the liker view supplies; position is not used.
     */
    @Override
    public void onZanClick(int position, final String tid) {
        recommendZhibo(tid);
    }

    /**
     * 点击更多赞
     */
    @Override
    public void OnClickZanMore(int position) {
        // Opens the full liker list for this thread.
        CommunityLookZanListActivity.start(this, threadId);
    }

    /**
     * Empties only the text; unlike resetCommentInput, it keeps replyToName and the keyboard as
     * they are.
     */
    @Override
    public void clearInput() {
        inputEditText.setText("");
    }

    /**
     * The name is stored even when empty, which ends reply mode without touching the field; a
     * non-empty name opens the keyboard and inserts a mention.
     */
    @Override
    public void onPublishCommentEdit(String name) {
        this.replyToName = name;
        if (!TextUtils.isEmpty(name)) {
            EditTextTool.showSoftInput(inputEditText, this);
            inputEditText.insertMention(inputEditText, name);
        }
    }

    /**
     * Left empty; this screen needs no action on this callback.
     */
    @Override
    public void onReset() {

    }

    /**
     * Ends reply mode completely: text, reply target and keyboard.
     */
    @Override
    public void resetCommentInput() {
        inputEditText.setText("");
        replyToName = "";
        EditTextTool.hideSoftInput(inputEditText, this);
    }

    // 清空一切所占用的内存
    @Override
    protected void onDestroy() {
        // After super.onDestroy, lists are emptied and views dropped or stripped of bitmaps and
        // children so they are not kept after the screen closes.
        super.onDestroy();

        if (inputEditText != null) {
            inputEditText.clearFocus();
            inputEditText = null;
        }
        if (threadComments != null) {
            threadComments.clear();
            threadComments = null;
        }
        if (zanUsers != null) {
            zanUsers.clear();
            zanUsers = null;
        }
        if (publishData != null) {
            publishData = null;
        }
        if (null != inputEditText) {
            inputEditText.clearFocus();
            inputEditText = null;
        }
        if (backgroundImageView != null) {
            // Clearing the bitmap detaches the cover image from the view before the reference is
            // dropped.
            backgroundImageView.setImageBitmap(null);
            backgroundImageView = null;
        }
        if (avatarView != null) {
            avatarView.setImageBitmap(null);
            avatarView = null;
        }
        if (zanView != null) {
            zanView.removeAllViews();
            zanView = null;
        }
    }
}
