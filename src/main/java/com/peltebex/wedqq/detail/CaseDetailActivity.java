/*
 * Shows one case as a list of typed rows. It reads the case id from the launching intent and
 * requests the case detail. On success it fills the item list held by the base activity with the
 * detail, an optional comment panel, a related-cases row and an end row. Posting and deleting
 * comments use their own requests, and their success branches edit the comment panel already in
 * the list in place rather than reloading the page. Each reply is routed by its tag in
 * onRequestSuccess. Dialogs and the timer live in fields so that listeners can close them and
 * onDestroy can release them.
 */
package com.peltebex.wedqq.detail;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.baserooter.login.bean.UserBean;
import com.peltebex.wedqq.detail.bean.CaseDetailBean;
import com.peltebex.wedqq.detail.bean.CaseDetailData;
import com.peltebex.wedqq.detail.bean.CaseInfoItem;
import com.peltebex.wedqq.detail.bean.CaseMoreItem;
import com.peltebex.wedqq.detail.bean.CommentData;
import com.peltebex.wedqq.detail.bean.CommentItem;
import com.peltebex.wedqq.detail.bean.CommentSuccessBean;
import com.peltebex.wedqq.detail.dialog.CommentManagerDialog;
import com.peltebex.wedqq.detail.dialog.CommentMoreDialog;
import com.peltebex.wedqq.detail.dialog.CommentSendDialog;
import com.peltebex.wedqq.detail.dialog.CommonTextDialog;
import com.peltebex.wedqq.homepage.bean.ListEndItem;
import com.peltebex.wedqq.homepage.bean.WeddingCaseItem;
import com.peltebex.wedqq.homepage.viewbinder.ListEndViewBinder;
import com.peltebex.wedqq.manager.bean.CollectionData;
import com.peltebex.wedqq.manager.moudle.FavoriteMoudle;

import app.adapter.CaseInfoAdapter;
import app.adapter.CaseMoreAdapter;
import app.adapter.CommentPanelAdapter;
import app.click.NoDoubleClickListener;
import app.core.AppConfig;
import app.core.LoginLauncher;
import app.core.TravelRequestConfigurer;
import app.core.UserInfoStore;
import app.comment.CommentPanelListener;
import app.comment.CommentItemListener;
import callback.CommentSendListener;
import dialogs.RegionDialogs;
import dialogs.UploadErrorCallback;
import request.BrandListRequest;
import com.peltebex.app.util.ToastUtil;
import util.DateFormats;
import util.ListUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;

import library.base.bean.BaseLoginBean;
import library.util.ItemCallback;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 案例详情
 */
public class CaseDetailActivity extends HaloBaseRecyclerActivity {

    /**
     * Intent extra key for the case id. start writes it and initTitleBar reads it back.
     */
    public static final String caseIdKey = "case_id";
    /**
     * The request tags are static final String constants because onRequestSuccess uses them as
     * switch case labels, which must be compile-time constants.
     */
    public static final String detailRequestTag = "request_case_detail_data";
    public static final String commentRequestTag = "request_case_comment_data";
    public static final String commentDeleteRequestTag = "request_case_comment_delete_data";

    /**
     * 案例ID
     */
    public String caseId;

    /**
     * Null until the detail request succeeds, which is why the share button and the comment-post
     * branch check it before use.
     */
    public CaseDetailData caseDetail;

    public Calendar calendar = Calendar.getInstance();
    /**
     * Handed to the case-info binder and cancelled in onDestroy, so the timer's thread does not
     * outlive the screen.
     */
    public Timer timer2;

    /**
     * Puts the case id in the intent. The slide transition is applied only when the caller is an
     * Activity, since other contexts have no pending transition to override.
     */
    public static void start(Context context, String caseId) {
        Intent intent = new Intent(context, CaseDetailActivity.class);
        intent.putExtra(caseIdKey, caseId);
        context.startActivity(intent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * Registers one binder per row class that showCaseDetail and the comment branches add. A row
     * of an unregistered class could not be bound. Each call creates a new Timer.
     */
    @Override
    public void setAdapter2(MultiTypeAdapter adapter) {
        timer2 = new Timer();
        adapter.register(CaseInfoItem.class, new CaseInfoAdapter().setTimer(timer2).setClickListener(new CaseInfoAdapter.CaseClickListener() {
            @Override
            public void onCaseClick(CaseInfoItem item) {
                ServiceDetailActivity.start(CaseDetailActivity.this,item.service_id);
            }
        }));
        adapter.register(CaseMoreItem.class, new CaseMoreAdapter().setClickListener(new ItemCallback<WeddingCaseItem>() {
            @Override
            public void onCallback(WeddingCaseItem item) {
                // Opening a related case starts a new detail screen and finishes this one, so
                // detail screens do not pile up on the back stack.
                CaseDetailActivity.start(asActivity(), item.id);
                finish();
            }
        }).setSecondListener(new ItemCallback<WeddingCaseItem>() {
            @Override
            public void onCallback(WeddingCaseItem item) {
                // The transparent dialog covers the screen while the favorite toggle is pending,
                // and both callbacks dismiss it.
                showTransparentDialog();
                new FavoriteMoudle().favorite(asActivity(), item.id, new FavoriteMoudle.CallBack() {
                    @Override
                    public void onFailed() {
                        dismissTransparentDialog();
                    }

                    @Override
                    public void onSuccess(CollectionData data) {
                        dismissTransparentDialog();
                        // The server's is_favorite decides the direction: "1" adds one and
                        // anything else subtracts one. For example, a count of "12" becomes "13"
                        // after favoriting and returns to "12" after unfavoriting. BigDecimal
                        // parses the count string, so a non-numeric count throws
                        // NumberFormatException.
                        item.is_favorite = data.is_favorite;
                        if ("1".equals(item.is_favorite)) {
                            item.favorite_count = new BigDecimal(item.favorite_count)
                                    .add(new BigDecimal(1)).toString();
                        } else {
                            item.favorite_count = new BigDecimal(item.favorite_count)
                                    .subtract(new BigDecimal(1)).toString();
                        }
                        notifyAdapterChanged();
                    }
                });
            }
        }));
        adapter.register(CommentData.class, new CommentPanelAdapter(new CommentPanelListener() {
            @Override
            public void onViewAll() {
                // Wraps the same list object as caseDetail.comment, so the dialog also shows
                // comments posted in this session. total is the list size, not a server figure.
                CommentData commentData = new CommentData();
                commentData.list = caseDetail.comment;
                commentData.total = ListUtils.size(caseDetail.comment);
                commentMoreDialog = RegionDialogs.showCommentMoreDialog(CaseDetailActivity.this, commentData, itemListener);
                commentMoreDialog.show();
            }
        }, itemListener));
        adapter.register(ListEndItem.class, new ListEndViewBinder());
    }

    /**
     * The dialog fields below are kept so later callbacks and onDestroy can dismiss them.
     */
    public CommentSendDialog commentSendDialog;

    public CommentMoreDialog commentMoreDialog;

    public CommentManagerDialog commentManagerDialog;

    /**
     * Shared by the comment panel, the more dialog and the manager dialog; the manager dialog
     * receives this listener as its own callback.
     */
    CommentItemListener itemListener = new CommentItemListener() {
        @Override
        public void onItemClick(CommentItem item) {
            // isOwn is true only when the user is logged in and the comment's user_id is non-empty
            // and equal to the user's id.
            boolean isOwn = false;
            if (BaseLoginBean.isLogin()) {
                String id = BaseLoginBean.getUserLoginData().user.id;
                if (!TextUtils.isEmpty(item.user_id) && item.user_id.equals(id)) {
                    isOwn = true;
                }
            }

            if (commentMoreDialog != null && commentMoreDialog.dialog != null && commentMoreDialog.dialog.isShowing()) {

            }
            commentManagerDialog = RegionDialogs.showCommentManagerDialog(CaseDetailActivity.this, item, this, isOwn, true);

            commentManagerDialog.show();
        }

        @Override
        public void onDeleteClick(CommentItem item) {
            // Delete and copy arrive from the manager dialog that onItemClick opened, so that
            // dialog is closed first.
            commentManagerDialog.dismiss();
            showDeleteCommentDialog(item);
        }

        @Override
        public void onCopyClick(CommentItem item) {
            commentManagerDialog.dismiss();
            copyToClipboard(item.content);
        }
    };

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // caseId comes only from the intent extra. If the extra is absent, caseId stays null and
        // loadData returns without sending a request.
        caseId = getIntent().getStringExtra(caseIdKey);
    }

    @Override
    public void onViewsReady() {
        super.onViewsReady();
        editLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Commenting requires login. A logged-out tap opens quick login instead of the
                // send dialog.
                if (!BaseLoginBean.isLogin()) {
                    LoginLauncher.getInstance().startQuickLogin(CaseDetailActivity.this);
                    return;
                }
                commentSendDialog = RegionDialogs.showCommentSendDialog(CaseDetailActivity.this, new CommentSendListener() {
                    @Override
                    public void onSend(String content) {
                        requestPostComment(content);
                    }
                });
                commentSendDialog.show();
            }
        });

        rightImage.setImageResource(R.drawable.case_ico_share);
        rightImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Sharing does nothing until the detail and its share data have loaded.
                if (caseDetail == null || caseDetail.share == null) {
                    return;
                }
                showShare(caseDetail.share);
            }
        });
    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        // The content view is set here so that the view lookups in initView find their views.
        setContentView(R.layout.activity_case_detail);
    }

    /**
     * Puts the text on the system clipboard as a plain-text clip labelled "simple text", then
     * confirms with a toast.
     */
    public final void copyToClipboard(String content) {
        ClipboardManager clipboard = (ClipboardManager) asActivity().getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("simple text", content);
        clipboard.setPrimaryClip(clip);
        ToastUtil.showToast(PelteBexApplication.getApplicationInstance(), "已复制到粘贴板");
    }

    public CommonTextDialog commonTextDialog;

    /**
     * Asks for confirmation showing the comment's text. Confirm closes the dialog and sends the
     * delete with the comment id; cancel only closes it.
     */
    public final void showDeleteCommentDialog(CommentItem item) {
        commonTextDialog = RegionDialogs.showCommonTextDialog(this, "确定删除该条评论？", item.content, "取消", "确认", new UploadErrorCallback() {
            @Override
            public void onConfirm() {
                commonTextDialog.dismiss();
                requestDeleteComment(item.id);
            }

            @Override
            public void onCancel() {
                commonTextDialog.dismiss();
            }
        });
        commonTextDialog.show();
    }

    /**
     * Puts caseId into the topic URL path and asks for the reply as CaseDetailBean under
     * detailRequestTag. This request goes through the V2 configurer, while both comment requests
     * use configureAppTravelRequest.
     */
    public final void requestCaseDetail() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", caseId).build();
        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .setContext(this)
                .setRequestCode(2001)
                .setUrl(AppConfig.topicUrl)
                .setTag(detailRequestTag)
                .setResponseClass(CaseDetailBean.class)
                .setSuccessCode(3002)
                .setFailCode(5002)
                .setParams(entity);

        //处理请求
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext2(), builder);
    }

    /**
     * Sends the comment id as a URL part. The success branch later reads that id back from the
     * request's sign map to find which row to remove.
     */
    public final void requestDeleteComment(String commentId) {
        showTransparentDialog();
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", commentId).build();
        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .setContext(this)
                .setRequestCode(2005)
                .setUrl(AppConfig.topicCommentUrl)
                .setTag(commentDeleteRequestTag)
                .setResponseClass(BaseHaloBean.class)
                .setParams(entity);

        //处理请求
        TravelRequestConfigurer.configureAppTravelRequest(getContext2(), builder);
    }

    /**
     * Builds the path from the case id plus a comment part and sends content as a parameter. The
     * success branch reads content back from the request params to build the local row.
     */
    public final void requestPostComment(String content) {
        showTransparentDialog();

        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", caseId).addUrlPart("comment").add("content", content).build();

        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .setContext(this)
                .setRequestCode(2002)
                .setUrl(AppConfig.topicUrl)
                .setTag(commentRequestTag)
                .setResponseClass(CommentSuccessBean.class)
                .setParams(entity);

        //处理请求
        TravelRequestConfigurer.configureAppTravelRequest(getContext2(), builder);
    }

    @Override
    public void initView() {
        super.initView();

        // Refresh and load-more are both disabled on the layout, and the page loads through
        // loadData.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });

        // Looked up here because onViewsReady attaches the comment click listener to it.
        editLayout = (LinearLayout) findViewById(R.id.ll_edit);
    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public void onLoadMoreData() {

    }

    public LinearLayout editLayout;

    @Override
    public void onRequestSuccess(String requestTag, int requestCode, String msg, BaseHaloBean baseBean) {
        // Every branch checks iRet against "1" for success; otherwise it shows the server's info
        // text as a toast.
        super.onRequestSuccess(requestTag, requestCode, msg, baseBean);
        switch (requestTag) {
            case detailRequestTag:
                // Replaces the loading layout that loadData showed, whether the request succeeded
                // or not.
                showContent();
                if ("1".equals(baseBean.iRet)) {
                    CaseDetailBean caseDetailBean = (CaseDetailBean) baseBean;

                    showCaseDetail(caseDetailBean.data);
                } else {
                    ToastUtil.showToast(PelteBexApplication.getApplicationInstance(), baseBean.info);
                }
                break;
            case commentRequestTag:
                // The send dialog and the transparent dialog close whether or not the post
                // succeeded.
                if (commentSendDialog != null) {
                    commentSendDialog.dismiss();
                }
                dismissTransparentDialog();
                if ("1".equals(baseBean.iRet)) {
                    CommentSuccessBean commentSuccessBean = (CommentSuccessBean) baseBean;

                    // The new row is built locally from stored user info and the sent content;
                    // only its id comes from the response.
                    UserBean userBean = UserInfoStore.getUserInfo(this);
                    CommentItem commentItem = new CommentItem();
                    commentItem.id = commentSuccessBean.data.id;
                    BaseLoginBean.getUserLoginData();
                    commentItem.avatar = userBean.avatar_url;
                    commentItem.username = userBean.username;
                    commentItem.user_id = userBean.id;
                    commentItem.content = baseBean.requestParamsEntity.paramsMap.get(
                            "content");
                    // The local time of the device at the moment of posting is used as the display
                    // date.
                    commentItem.date = DateFormats.format(Calendar.getInstance().getTime(), DateFormats.DEFAULT_FORMAT);

                    boolean hasComment = false;

                    // If a comment panel exists, the new comment goes to the top of the first one
                    // found and total rises by one.
                    for (Object item : allItems) {
                        if (item instanceof CommentData) {
                            CommentData commentData = (CommentData) item;
                            commentData.list.add(0, commentItem);
                            commentData.total++;
                            hasComment = true;
                            break;
                        }
                    }
                    // Without a panel, one is created and inserted at index 1, right after the
                    // detail row that showCaseDetail adds first. For example, [detail, more, end]
                    // becomes [detail, comments, more, end]. caseDetail.comment is pointed at the
                    // new list so view-all sees it. This step is skipped while caseDetail is null.
                    if (!hasComment && caseDetail != null) {
                        CommentData commentData = new CommentData();
                        commentData.list = new ArrayList<>();
                        commentData.list.add(0, commentItem);
                        commentData.total++;
                        allItems.add(1, commentData);
                        caseDetail.comment = commentData.list;
                    }

                    notifyAdapterChanged();

                    ToastUtil.showToast(PelteBexApplication.getApplicationInstance(), baseBean.info);
                } else {
                    ToastUtil.showToast(PelteBexApplication.getApplicationInstance(), baseBean.info);
                }
                break;
            case commentDeleteRequestTag:
                dismissTransparentDialog();
                if ("1".equals(baseBean.iRet)) {
                    // temp ends as the last CommentData seen; with the single panel this code
                    // creates, that is the panel just searched.
                    CommentData temp = null;
                    boolean remove = false;
                    for (Object item : allItems) {
                        if (item instanceof CommentData) {
                            CommentData commentData = (CommentData) item;
                            temp = commentData;
                            for (CommentItem commentItem : commentData.list) {
                                // The deleted id is read back from the request parameters rather
                                // than from the response.
                                String id = baseBean.requestParamsEntity.getParamsNeedSignMap().get("id");
                                if (commentItem.id.equals(id)) {
                                    // break follows the removal immediately, so the for-each never
                                    // advances over the changed list, which would throw
                                    // ConcurrentModificationException.
                                    commentData.list.remove(commentItem);
                                    commentData.total--;
                                    // When the last comment goes and total reaches 0, the whole
                                    // panel row is dropped after the loop. A later post then
                                    // recreates it at index 1.
                                    if (commentData.total == 0) {
                                        remove = true;
                                    }
                                    break;
                                }
                            }
                        }
                    }

                    if (remove && temp != null) {
                        allItems.remove(temp);
                    }

                    notifyAdapterChanged();
                    ToastUtil.showToast(PelteBexApplication.getApplicationInstance(), baseBean.info);

                } else {
                    ToastUtil.showToast(PelteBexApplication.getApplicationInstance(), baseBean.info);
                }
                break;
        }
    }

    /**
     * Appends rows in a fixed order: detail, comments only when non-empty, related cases, end row.
     * The post branch depends on the detail row being first. The comment panel shares
     * detailData.comment, so later edits show up in both.
     */
    public final void showCaseDetail(CaseDetailData detailData) {
        caseDetail = detailData;

        addItem(detailData);

        if (!ListUtils.isEmpty(detailData.comment)) {
            CommentData commentData = new CommentData();
            commentData.list = detailData.comment;
            commentData.total = ListUtils.size(detailData.comment);
            addItem(commentData);
        }

        CaseMoreItem caseMoreItem = new CaseMoreItem();
        caseMoreItem.list = detailData.more_topic;
        addItem(caseMoreItem);

        ListEndItem listEndItem = new ListEndItem();
        // getDimension returns pixels as a float, which is truncated to int for the margins.
        listEndItem.margin_top = (int) getResources().getDimension(R.dimen.dp_40);
        listEndItem.margin_bottom = (int) getResources().getDimension(R.dimen.dp_40);
        addItem(listEndItem);

        autoRefresh();
        notifyAdapterChanged();
    }

    @Override
    public void loadData() {
        super.loadData();
        // Without a case id no request is sent, and the loading layout is never shown.
        if (TextUtils.isEmpty(caseId)) {
            return;
        }
        showLoadingLayout();
        requestCaseDetail();
    }

    @Override
    public void onDestroy() {
        // Dismisses whichever dialogs were ever created and cancels the timer so its thread stops
        // with the screen.
        super.onDestroy();
        if (commentMoreDialog != null) {
            commentMoreDialog.dismiss();
        }
        if (commentSendDialog != null) {
            commentSendDialog.dismiss();
        }
        if (commentManagerDialog != null) {
            commentManagerDialog.dismiss();
        }
        if (commonTextDialog != null) {
            commonTextDialog.dismiss();
        }
        if (timer2 != null) {
            timer2.cancel();
        }
    }
}
