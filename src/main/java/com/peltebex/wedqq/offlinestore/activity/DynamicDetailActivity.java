/*
 * Shows one store post (a "dynamic") as a header above a paged comment list, and lets the user
 * like it, comment on it or reply to a comment. The caller's list bean is kept in the static
 * sDynamicData and is also passed in the intent. Every network reply arrives in onRequestSuccess
 * and is told apart by its tag: detail pages go through bindComments into bindDetail, likes come
 * back through a one-item request that reads the new praise data, and a sent comment clears and
 * refreshes the list. The fields commentType and replyParentId are set by the click and reply
 * listeners, and they decide what sendComment posts. Each time the shared bean's counts change, it
 * is broadcast so the store list can update its item.
 */
package com.peltebex.wedqq.offlinestore.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.l;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.base.BaseRecyclerActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.common.LoginChecker;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.homepage.bean.LoadEndBean;
import com.peltebex.wedqq.homepage.bean.StoreInfoBean;
import com.peltebex.wedqq.location.ChangeLocationDialogActivity;
import com.peltebex.wedqq.offlinestore.adapter.PraiseAdapter;
import com.peltebex.wedqq.offlinestore.bean.DyDetComListBean;
import com.peltebex.wedqq.offlinestore.bean.DynamicDetailInfo;
import com.peltebex.wedqq.offlinestore.bean.NoCommentBean;
import com.peltebex.wedqq.offlinestore.bean.PraiseUserInfo;
import com.peltebex.wedqq.offlinestore.dynamic.bean.DynamicDataBean;
import com.peltebex.wedqq.offlinestore.factory.CommentAdapterFactory;
import com.peltebex.wedqq.offlinestore.helper.PraiseCommentHelper;
import com.peltebex.wedqq.offlinestore.helper.ReplyHelper;
import com.peltebex.wedqq.offlinestore.showpic.activity.PhotoBrowseActivity;
import com.peltebex.wedqq.offlinestore.showpic.adapter.PhotoGridAdapter;
import com.peltebex.wedqq.offlinestore.showpic.bean.PhotoBrowseInfo;
import com.peltebex.wedqq.offlinestore.topic.view.ClickLikeButton;
import com.peltebex.wedqq.offlinestore.utils.RichTextHelper;
import com.peltebex.wedqq.user.login.LoginActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.util.JsonUtil;
import library.app.base.util.ClickUtils;
import library.app.base.util.KeyboardUtils;
import util.ListUtils;
import screen.ScreenUtils;
import screen.ScreenUtils;
import library.app.base.util.SpUtils;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.view.HorizontalListView;
import library.view.halobearview.PelteBexEmojiView;
import library.view.pulltorefresh.xrecyclerview.XRecyclerView;

import razerdp.github.com.widget.PhotoContents;

import sj.keyboard.widget.EmoticonsEditText;

/**
 * 动态详情
 */
public class DynamicDetailActivity extends BaseRecyclerActivity {
    /**
     * 请求动态详情的TAG
     */
    private static final String REQUEST_DYNAMIC_DETAIL = "request_dynamic_detail";
    /**
     * 点赞TAG
     */
    private static final String REQUEST_PRAISE_LIST = "request_praise_list";
    /**
     * 请求评论的TAG
     */
    private static final String REQUEST_COMMIT_COMMENT = "request_commit_comment";
    /**
     * 键盘开关状态判断的阈值
     */
    private static final int KEYBOARD_HEIGHT_THRESHOLD = 150;
    /**
     * Intent extra keys, written by start and read back in initIntentData.
     */
    private static final String DYNAMIC_ID_KEY = "mDynamicId";
    private static final String DYNAMIC_DATA_KEY = "mDynamicData";
    public TextView writeCommentView;
    public PhotoContents photoContents;
    private RichTextHelper richTextHelper;
    private TextView sendButton;
    private HorizontalListView praiseListView;
    private HorizontalListView praiseTargetListView;
    public RoundedImageView userIconView;
    public TextView titleView;
    public TextView timeView;
    public TextView contentView;
    public TextView commentCountView;
    public ClickLikeButton praiseButton;
    /**
     * Id and display name of the comment being replied to, set by the reply listener; the name
     * becomes the input hint.
     */
    private String replyToId;
    private String replyToName;
    /**
     * 宫格列表上图片的大图地址
     */
    private List<String> bigImageUrls = new ArrayList<>();
    /**
     * Built over bigImageUrls, so refilling that list and calling notifyDataChanged is enough to
     * redraw the grid.
     */
    private PhotoGridAdapter photoAdapter;
    /**
     * Adapter for the header's liker row, created once on the first bindDetail.
     * praiseTargetAdapter and praiseTargetListView point at whichever liker row the last like
     * click came from, so the like response knows which row to rebind.
     */
    private PraiseAdapter praiseAdapter;
    private PraiseAdapter praiseTargetAdapter;
    private EmoticonsEditText commentInput;
    private ImageView emojiButton;
    private PelteBexEmojiView emojiView;
    /**
     * 评论是0，回复是1
     */
    private String commentType = "0";

    /**
     * 点赞用户的对象集合
     */
    private List<PraiseUserInfo> praiseUsers = new ArrayList<>();
    /**
     * Trimmed input text saved when the keyboard closes, one slot for comments and one for
     * replies; each is cleared after a successful send of its type.
     */
    private String draftComment;
    private String draftReply;
    /**
     * Inflated with the content root as parent but not attached, so the layout params from the XML
     * apply; it is then added to the list as its header.
     */
    private View headerView;
    /**
     * 是否需要通知店铺刷新数据
     */
    private boolean pendingRefresh = false;
    /**
     * 被回复者的ID
     */
    private String replyParentId;
    /**
     * 动态的ID
     */
    private String dynamicId;
    /**
     * 列表中传入的动态数据
     */
    private static DynamicDataBean sDynamicData;

    /**
     * 跳转进来的动态详情
     *
     * @param activity
     * @param storeBean   店铺的bean
     * @param dynamicID
     * @param requestCode
     */
    public static void start(Activity activity, DynamicDataBean storeBean, String dynamicID, int requestCode) {
        // The bean is put in the intent as a Serializable and also kept statically, so
        // initIntentData can restore it if the static is empty when the activity is recreated.
        Intent intent = new Intent(activity, DynamicDetailActivity.class);
        intent.putExtra(DYNAMIC_ID_KEY, dynamicID);
        intent.putExtra(DYNAMIC_DATA_KEY, storeBean);
        sDynamicData = storeBean;
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        super.initLayout(savedInstanceState);
        setContentView(R.layout.activity_dynamic_detail);
    }

    @Override
    public void initIntentData() {
        super.initIntentData();
        topBarTitle.setText("");
        // An empty or missing id makes loadData skip every detail request, so the list stays
        // empty.
        dynamicId = getIntent().getStringExtra(DYNAMIC_ID_KEY);
        // 进程被回收后重建时静态数据为空，从 intent 中恢复
        if (sDynamicData == null) {
            sDynamicData = (DynamicDataBean) getIntent().getSerializableExtra(DYNAMIC_DATA_KEY);
        }

        // Dereferences commentInput and rootView, so both must already be bound when this runs.
        initKeyboardListener();
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.iv_emo).setOnClickListener(this);
        commentInput = (EmoticonsEditText) findViewById(R.id.et_commit_comment);
        sendButton = (TextView) findViewById(R.id.tv_send);
        sendButton.setOnClickListener(this);

        headerView = LayoutInflater.from(this)
                .inflate(R.layout.item_dynamic_detail_head, (ViewGroup) findViewById(android.R.id.content), false);
        bindHeaderViews(headerView);
        // 添加头
        recyclerView.addHeaderView(headerView);
        // Both helpers are handed to the comment adapter factory, and their listeners below are
        // what let comment rows trigger a like or a reply here.
        PraiseCommentHelper praiseCommentHelper = new PraiseCommentHelper(this);
        ReplyHelper replyHelper = new ReplyHelper(this);

        CommentAdapterFactory.register(adapter, this, replyHelper);
        recyclerView.setAdapter(adapter);
        initLoadMoreListener();

        // Switches the input into reply mode: type "1" with the comment's id as parent. The text
        // is cleared so the draft of the other mode is not sent as a reply.
        replyHelper.setReplyListener(new ReplyHelper.ReplyListener() {
            @Override
            public void onReply(View view, String replyToId, String replyToName) {
                DynamicDetailActivity.this.replyToId = replyToId;
                DynamicDetailActivity.this.replyToName = replyToName;


                commentInput.setText("");
                commentInput.setHint("" + DynamicDetailActivity.this.replyToName + ":");
                commentType = "1";
                replyParentId = DynamicDetailActivity.this.replyToId;
            }
        });

        // A like on a comment row requests page "1" with size "1" for that id. Only the praise
        // data in the response is used, and it refreshes the row remembered in
        // praiseTargetListView.
        praiseCommentHelper.setClickListener(new PraiseCommentHelper.ClickListener() {
            @Override
            public void onPraiseClick(View view, String parentId, HorizontalListView praiseListView,
                                      PraiseAdapter praiseAdapter) {
                praiseTargetListView = praiseListView;
                praiseTargetAdapter = praiseAdapter;
                pendingRefresh = true;
                requestComments(REQUEST_PRAISE_LIST, parentId, "1", "1");
            }

            // A comment click goes back to comment mode (type "0"), with the clicked id as parent,
            // and hides the emoji panel before focusing the input.
            @Override
            public void onCommentClick(View view, String id, HorizontalListView praiseListView,
                                       PraiseAdapter praiseAdapter) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                emojiView.hideEmojiPanel();
                commentInput.setText("");
                commentInput.setHint("");
                commentInput.setFocusable(true);
                commentInput.requestFocus();
                commentType = "0";
                replyParentId = id;
            }
        });
        initEmojiView();
    }

    /**
     * 绑定顶部详情
     *
     * @param headerView
     */
    private void bindHeaderViews(View headerView) {
        richTextHelper = new RichTextHelper();
        userIconView = (RoundedImageView) headerView.findViewById(R.id.riv_user_icon);
        titleView = (TextView) headerView.findViewById(R.id.tv_store_title);
        timeView = (TextView) headerView.findViewById(R.id.tv_time);
        contentView = (TextView) headerView.findViewById(R.id.tv_dy_content);
        commentCountView = (TextView) headerView.findViewById(R.id.tv_comment_count);
        writeCommentView = (TextView) headerView.findViewById(R.id.tv_write_comment);
        photoContents = (PhotoContents) headerView.findViewById(R.id.circle_image_container);

        praiseListView = (HorizontalListView) headerView.findViewById(R.id.hlv_praise_list);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) praiseListView.getLayoutParams();
        //设置点赞列表的高度
        layoutParams.height = ScreenUtils.scaleHeight(1125, 72, (int) (float) ScreenUtils.getScreenWidth(this));
        praiseButton = (ClickLikeButton) headerView.findViewById(R.id.btn_praise);
        photoAdapter = new PhotoGridAdapter(this, bigImageUrls);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the return from the login screen that sendComment opens with request code 8230.
        // With result code 8213 the list is cleared and reloaded, the send button is re-enabled,
        // and a full-refresh broadcast goes out.
        if (requestCode == 8230 && resultCode == 8213) {
            sendButton.setOnClickListener(this);
            items.clear();
            adapter.notifyDataSetChanged();
            sendButton.setEnabled(true);
            pendingRefresh = false;
            recyclerView.refresh();
            broadcastRefresh();
        }
    }


    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_emo:
                ToastUtil.show(this, "");
                break;
            case R.id.tv_send:
                // In comment mode the parent is always the post itself, whatever a reply or row
                // click left in replyParentId.
                if ("0".equals(commentType)) {
                    replyParentId = dynamicId;
                }
                sendComment(dynamicId, replyParentId, commentType);
                log.Logger.e("mDynamicId", dynamicId + "mParentId:" + replyParentId + "mType:" + commentType);
                break;
        }
    }

    @Override
    public void onRequestSuccess(String netTag, int type, String info, BaseHaloBean baseBean) {
        super.onRequestSuccess(netTag, type, info, baseBean);
        if (netTag.equals(REQUEST_DYNAMIC_DETAIL)) {
            // The tag alone decides the cast, so the REQUEST_DYNAMIC_DETAIL and
            // REQUEST_PRAISE_LIST requests must keep asking for DyDetComListBean.
            if (baseBean.iRet.equals("1")) {
                DyDetComListBean data = (DyDetComListBean) baseBean;
                String page = baseBean.requestParamsEntity.paramsMap.get("page");
                // The page sent with the request tells a refresh from a load-more. Page "0" resets
                // currentPage to 1 and clears the items; any other page adds one. For example,
                // after a refresh, loadData(false) asks for page "2" and success sets currentPage
                // to 2.
                if (page.equals("0")) {
                    currentPage = 1;
                    recyclerView.setLoadingMoreEnabled(true);
                    items.clear();
                } else {
                    currentPage++;
                }
                bindComments(data);
            } else {
                ToastUtil.show(this, baseBean.info);
            }

        } else if (netTag.equals(REQUEST_PRAISE_LIST)) {
            // 点赞或取消点赞
            DyDetComListBean dyDetComListBean = (DyDetComListBean) baseBean;
            // The page-size-1 request exists only to read back the post's new like count, like
            // status and likers. The comment total is copied too when present, and the bean is
            // broadcast before the liker row is rebound with a new adapter.
            if (dyDetComListBean.iRet.equals("1")) {
                DynamicDetailInfo dynamics = dyDetComListBean.data.dynamics;
                if (dynamics != null) {
                    sDynamicData.praise_count = dyDetComListBean.data.dynamics.praise_count;
                    sDynamicData.praise_status = dyDetComListBean.data.dynamics.praise_status;
                    if (dyDetComListBean.data.comments != null) {
                        sDynamicData.comment_count = "" + dyDetComListBean.data.comments.total;
                    }
                    notifyStoreRefresh();
                    praiseUsers = dynamics.praise_users;
                    if (praiseTargetListView != null) {
                        praiseTargetAdapter = new PraiseAdapter(this, praiseUsers);
                        praiseTargetListView.setAdapter(praiseTargetAdapter);
                    }
                }
            } else if (dyDetComListBean.iRet.equals("0")) {
                ToastUtil.show(this, dyDetComListBean.info);
            }
        } else if (netTag.equals(REQUEST_COMMIT_COMMENT)) {
            // Runs before the result check, so the button is usable again after both success and
            // failure.
            sendButton.setEnabled(true);
            if (baseBean.iRet.equals("1")) {
                pendingRefresh = true;
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(commentInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                emojiView.hideEmojiPanel();
                // On success both drafts are reset by type, the input goes back to comment mode
                // aimed at the post, and the list reloads so the new comment shows up.
                if ("0".equals(commentType)) {
                    ToastUtil.show(this, "");
                    draftComment = null;
                } else {
                    ToastUtil.show(this, "");
                    draftReply = null;
                }
                commentInput.setHint("");
                replyParentId = dynamicId;
                commentType = "0";
                commentInput.setText("");
                commentInput.setSelection(0);

                resetList();
            } else if (baseBean.iRet.equals("0")) {
                ToastUtil.show(this, baseBean.info);
            }
        }
    }

    @Override
    public void onRequestError(String netTag, int type, String info, BaseHaloBean baseBean) {
        super.onRequestError(netTag, type, info, baseBean);
        // Any failed request, whatever its tag, re-enables the send button that sendComment turned
        // off.
        sendButton.setEnabled(true);
    }

    @Override
    public void loadFirstPage() {
        super.loadFirstPage();
        // A first load does not use page "0"; it asks for currentPage + 1, so it depends on the
        // base class's starting page value.
        loadData(false);
    }

    /**
     * 请求数据
     *
     * @param isRefresh 是否重新加载
     */
    private void loadData(boolean isRefresh) {
        if (!TextUtils.isEmpty(dynamicId)) {
            requestDetail(isRefresh);
        }
    }

    /**
     * 请求动态详情页的数据，包括列表评论
     *
     * @param isRefresh
     */
    private void requestDetail(boolean isRefresh) {
        // Page "0" marks a refresh and is checked again in onRequestSuccess. The post id is added
        // as a URL part to the dynamic endpoint.
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : currentPage + 1 + "")
                .add("per_page", String.valueOf(pageSize))
                .addUrlPart("", dynamicId)
                .build();
        HttpRequest.getInstance(this).request(
                2001, 4002,
                REQUEST_DYNAMIC_DETAIL, params, ApiUrls.DYNAMIC_URL, DyDetComListBean.class,
                this);
    }


    /**
     * 绑定评论数据
     *
     * @param data
     */
    private void bindComments(DyDetComListBean data) {
        // The shared bean's counts change only when the response has both the post and its
        // comments, so a partial response leaves the counts alone.
        if (data.data != null) {
            if (data.data.dynamics != null && data.data.comments != null) {
                sDynamicData.praise_count = data.data.dynamics.praise_count;
                sDynamicData.praise_status = data.data.dynamics.praise_status;
                sDynamicData.comment_count = "" + data.data.comments.total;
            }
            if (data.data.dynamics != null) {
                bindDetail(data.data.dynamics);
            }
            // A total of zero adds a single "no comments" row and stops load-more, and it does not
            // append the (empty) page.
            if (data.data.comments != null && data.data.comments.total == 0) {
                items.add(new NoCommentBean());
                recyclerView.setLoadingMoreEnabled(false);
            } else if (data.data.comments != null) {
                items.addAll(data.data.comments.list);

                // Stops paging once the loaded rows reach the total. For example, with a total of
                // 25, a first page of 20 keeps load-more on; the next page of 5 brings items to
                // 25, so an end marker is added and load-more turns off. The comparison counts
                // every row in items.
                if (data.data.comments.total <= items.size()) {
                    items.add(new LoadEndBean());
                    recyclerView.setLoadingMoreEnabled(false);
                }
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void bindDetail(final DynamicDetailInfo dynamicInfo) {
        // Set by like clicks. Every detail load after a like broadcasts the bean again, because
        // this flag is cleared only in onActivityResult.
        if (pendingRefresh) {
            notifyStoreRefresh();
        }
        l.a(this).a(Integer.valueOf(R.drawable.img_logo)).e().d().a(DiskCacheStrategy.ALL).a(userIconView);
        // The title comes from the store object saved in SpUtils under "storeInfo", not from the
        // post. If nothing is saved there, the title view is left as it is.
        StoreInfoBean storeInfoBean = (StoreInfoBean) SpUtils.getInstance().getObject(this, "storeInfo");
        if (storeInfoBean != null) {
            if (!TextUtils.isEmpty(storeInfoBean.data.center_title)) {
                titleView.setText(storeInfoBean.data.center_title);
            } else {
                titleView.setText("");
            }
        }
        if (!TextUtils.isEmpty(dynamicInfo.date)) {
            timeView.setText(dynamicInfo.date);
        } else {
            timeView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(dynamicInfo.contents)) {
            richTextHelper.setRichText(this, dynamicInfo.contents, contentView, false, null);
        } else {
            contentView.setVisibility(View.GONE);
        }
        //图片
        photoContents.setAdapter(photoAdapter);
        if (dynamicInfo.imgs != null) {
            if (!ListUtils.isEmpty(dynamicInfo.imgs.big)) {
                bigImageUrls.clear();
                bigImageUrls.addAll(dynamicInfo.imgs.big);

                if (photoAdapter != null) {
                    photoAdapter.notifyDataChanged();
                }
                // The click listener is set only once and reads bigImageUrls when clicked, so
                // later refills still open the current images at the tapped position, with their
                // on-screen rects used for the browse transition.
                if (photoContents.getmOnItemClickListener() == null) {
                    photoContents.setmOnItemClickListener(new PhotoContents.c() {
                        @Override
                        public void a(ImageView selectedImageView, int position) {

                            PhotoBrowseInfo browseItemInfo = PhotoBrowseInfo.create(bigImageUrls,
                                    photoContents.getContentViewsGlobalVisibleRects(), position);
                            PhotoBrowseActivity.start(DynamicDetailActivity.this, browseItemInfo);
                        }
                    });
                }
            }
        } else {
            photoContents.setVisibility(View.GONE);
        }
        // Created only the first time, with that call's praise_users list. Later loads only call
        // notifyDataSetChanged, and only when the new list is not empty.
        if (praiseAdapter == null) {
            praiseAdapter = new PraiseAdapter(this, dynamicInfo.praise_users);
            praiseListView.setAdapter(praiseAdapter);
        }

        //评论数目
        if (!TextUtils.isEmpty(dynamicInfo.total)) {
            commentCountView.setText("" + dynamicInfo.total);
            writeCommentView.setText("" + dynamicInfo.total);
        } else {
            commentCountView.setText("");
            writeCommentView.setText("0");
        }
        //点赞
        if (!ListUtils.isEmpty(dynamicInfo.praise_users)) {
            if (praiseAdapter != null) {
                praiseAdapter.notifyDataSetChanged();
            }
        }
        //点赞
        if (dynamicInfo != null) {
            // The like button's callback ignores taps that come within 800 ms of the last one. It
            // then sends the same one-item request as a row like, but for the post itself, with
            // the header's liker row as the target.
            praiseButton.bindDetailInfo(this, dynamicInfo, new ClickLikeButton.PraiseDetailCallback() {
                @Override
                public void onPraiseDetail(DynamicDetailInfo praiseDetailInfos) {
                    if (!ClickUtils.isFastClick(800)) {
                        praiseTargetListView = praiseListView;
                        praiseTargetAdapter = praiseAdapter;
                        pendingRefresh = true;
                        requestComments(REQUEST_PRAISE_LIST, dynamicId, "1", "1");
                    }
                }
            });
            // Also ignores taps within 800 ms; it opens the keyboard and sets the input to a
            // top-level comment on the post.
            writeCommentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isFastClick(800)) {
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        emojiView.hideEmojiPanel();
                        commentInput.setText("");
                        commentInput.setHint("");
                        commentInput.setFocusable(true);
                        commentInput.requestFocus();
                        commentType = "0";
                        replyParentId = dynamicId;
                    }
                }
            });
        }
    }


    private void sendComment(String dynamicId, String parentId, String type) {
        // Disabled first so a second tap can't send twice. Every path below re-enables it, either
        // directly or in the request callbacks.
        sendButton.setEnabled(false);

        // Text that is empty after trimming is never sent; the keyboard is reopened so the user
        // can type.
        if (TextUtils.isEmpty(commentInput.getText().toString().trim())) {
            if ("0".equals(commentType)) {
                ToastUtil.show(this, "");
            } else {
                ToastUtil.show(this, "");
            }
            KeyboardUtils.showSoftInput((View) commentInput);
            sendButton.setEnabled(true);
        } else {
            if (LoginChecker.isLoggedIn()) {
                // Posts the trimmed text to the post's "comment" sub-path. type "0" is a comment
                // on the post, and "1" is a reply with the comment's id as parent_id.
                HLRequestParamsEntity entity = new HLRequestParamsEntity()
                        .add("parent_id", parentId)
                        .add("type", type)
                        .add("contents", commentInput.getText().toString().trim())
                        .addUrlPart("", dynamicId)
                        .addUrlPart("comment")
                        .build();
                HttpRequest.getInstance(this).request(
                        2002, 4001,
                        REQUEST_COMMIT_COMMENT, entity, ApiUrls.DYNAMIC_URL, BaseHaloBean.class,
                        this);
            } else {
                sendButton.setEnabled(true);
                // Logged-out users go to login with request code 8230, which onActivityResult uses
                // to reload once login finishes.
                LoginActivity.startForResult(this, 8230);
            }
        }
    }

    /**
     * 动态的评论列表
     *
     * @param tag
     * @param dynamicId
     * @param pageNumber
     * @param pageSize
     */
    private void requestComments(String tag, String dynamicId, String pageNumber, String pageSize) {
        // Shared by every like path. Page and size are passed as strings as they are given, and
        // the tag selects the branch in onRequestSuccess.
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("page", pageNumber)
                .add("per_page", pageSize)
                .addUrlPart("", dynamicId)
                .build();
        HttpRequest.getInstance(this).request(
                2001, 4002,
                tag, params, ApiUrls.DYNAMIC_URL, DyDetComListBean.class,
                this);
    }


    private void initEmojiView() {
        emojiButton = (ImageView) findViewById(R.id.iv_emo);
        emojiView = (PelteBexEmojiView) findViewById(R.id.halo_emoj);
        // Gives the emoji panel the list, the input and the toggle button it works with; the hide
        // calls elsewhere depend on this wiring.
        emojiView.setSv_content(recyclerView);
        emojiView.setEt_topic_content(commentInput);
        emojiView.setIv_emo(emojiButton);
    }

    private void initKeyboardListener() {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button's background shows whether the trimmed input has text; it is
                // updated on every change.
                if (!TextUtils.isEmpty(commentInput.getText().toString().trim())) {
                    sendButton.setBackgroundResource(R.drawable.login_btn_background_yes);
                } else {
                    sendButton.setBackgroundResource(R.drawable.login_btn_background_no);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //Do nothing
            }
        };
        commentInput.addTextChangedListener(watcher);
        // Detects the keyboard by changes in the visible window height. The first callback only
        // records the height, because previousHeight starts at 0.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect visibleFrame = new Rect();
            private int previousHeight;

            @Override
            public void onGlobalLayout() {
                rootView.getWindowVisibleDisplayFrame(visibleFrame);
                int height = visibleFrame.height();
                if (previousHeight != 0) {
                    // A drop of more than 150 px is taken as the keyboard opening. For example,
                    // going from 1800 to 1000 visible px is an open, and going back from 1000 to
                    // 1800 is a close.
                    if (previousHeight > height + KEYBOARD_HEIGHT_THRESHOLD) {
                        int hiddenPadding = rootView.getHeight() - visibleFrame.bottom;
                    } else if (previousHeight + KEYBOARD_HEIGHT_THRESHOLD < height) {
                        //键盘收起时保存草稿数据
                        String comment = commentInput.getText().toString().trim();
                        // On close, the current text is saved into the draft for the mode in use,
                        // chosen by commentType.
                        if ("0".equals(commentType)) {
                            draftComment = comment;
                        } else {
                            draftReply = comment;
                        }
                    }
                }
                // Updated on every layout pass, so each change is compared with the layout just
                // before it, not with the starting height.
                previousHeight = height;
            }
        });
    }

    private void initLoadMoreListener() {
        // Pull-to-refresh requests page "0", and load-more requests currentPage + 1; both go
        // through loadData, so an empty id skips them.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                // 上拉加载更多
                loadData(false);
            }
        });
    }

    private void resetList() {
        // Items are emptied and the adapter told before the list refreshes, so old comments are
        // not shown while the new data loads.
        items.clear();
        adapter.notifyDataSetChanged();
        recyclerView.refresh();
    }

    private void notifyStoreRefresh() {
        // Sends the whole shared bean under "refreshItemStore"; the log line dumps it as JSON.
        log.Logger.e("storeItemBean", JsonUtil.toJson(sDynamicData));
        BroadcastManager.getInstance().sendBroadcast(this, "refreshItemStore", sDynamicData);
    }

    private void broadcastRefresh() {
        Intent intent = new Intent();
        intent.putExtra("refresh_data", "refresh_all_data");
        // The action is ChangeLocationDialogActivity's class name, so only receivers registered
        // for that action get the "refresh_all_data" extra.
        intent.setAction(ChangeLocationDialogActivity.class.getName());
        sendBroadcast(intent);
    }

}
