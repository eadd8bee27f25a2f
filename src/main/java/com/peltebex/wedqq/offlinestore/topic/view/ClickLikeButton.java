/*
 * A radio-style button that shows a praise count and sends a praise request for a topic or a
 * comment when tapped. One of the three bind methods stores the bean, its id and a callback, then
 * sets the count text and selected state and attaches the matching click listener. A tap checks
 * network and login, sends the request with this button as the response listener, and disables the
 * button. The response handler, chosen by request tag, moves the count by one, flips the selected
 * state, writes the new count back into the bound bean and hands that bean to the callback.
 */
package com.peltebex.wedqq.offlinestore.topic.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.view.View;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.common.LoginChecker;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.offlinestore.bean.DynamicCommentInfo;
import com.peltebex.wedqq.offlinestore.bean.DynamicDetailInfo;
import com.peltebex.wedqq.offlinestore.dynamic.bean.DynamicDataBean;
import com.peltebex.wedqq.offlinestore.topic.bean.DynamicClickBean;
import com.peltebex.wedqq.user.login.LoginActivity;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.http.listener.HttpResponseListener;
import network.NetworkUtil;
import number.NumberUtils;

/**
 * 点赞按钮
 */
public class ClickLikeButton extends AppCompatRadioButton implements HttpResponseListener {

    /**
     * Request tags passed with each call; onSuccess and onFailure switch on them to tell topic
     * responses from comment responses.
     */
    private static final String TOPIC_CLICK_TAG = "request_topic_click";
    private static final String TOPIC_COMMENT_CLICK_TAG = "request_topic_comment_click";

    private Activity activity;
    private DynamicDataBean dynamicData;
    private DynamicDetailInfo detailInfo;
    private DynamicCommentInfo commentInfo;
    /**
     * Id of the most recently bound bean; each bind call overwrites it, and both click listeners
     * send it.
     */
    private String targetId;
    private String pendingId;

    private PraiseDataCallback dataCallback;
    private PraiseDetailCallback detailCallback;
    private PraiseCommentCallback commentCallback;

    public ClickLikeButton(Context context) {
        this(context, null);
    }

    public ClickLikeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickLikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置点击赞后的回调监听
     */
    public interface PraiseDataCallback {
        void onDataPraised(DynamicDataBean data);
    }

    public interface PraiseDetailCallback {
        void onDetailPraised(DynamicDetailInfo detail);
    }

    public interface PraiseCommentCallback {
        void onCommentPraised(DynamicCommentInfo comment);
    }

    /**
     * Builds the parameters with the id as a URL part followed by a praise segment, then sends
     * them to the topic praise URL, parsing the body as DynamicClickBean and routing the result
     * back to this object's onSuccess or onFailure.
     */
    private void praiseTopic(final String dailyInfoId) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("", "")
                .addUrlPart("", dailyInfoId)
                .addUrlPart("praise")
                .build();
        HttpRequest.with(getContext()).send(2002, 4001, TOPIC_CLICK_TAG, entity, ApiUrls.TOPIC_CLICK_URL, DynamicClickBean.class, this);
    }

    /**
     * Same request shape as praiseTopic, but sent to the comment praise URL and tagged so that
     * onSuccess takes the comment branch.
     */
    private void praiseComment(final String commentId) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("", "")
                .addUrlPart("", commentId)
                .addUrlPart("praise")
                .build();
        HttpRequest.with(getContext()).send(2002, 4001, TOPIC_COMMENT_CLICK_TAG, entity, ApiUrls.TOPIC_COMMENT_CLICK_URL, DynamicClickBean.class, this);
    }

    /**
     * Binds a comment and attaches the comment listener, so taps go through praiseComment; the
     * bean must be non-null because its id is read at once.
     */
    public void bindCommentInfo(Activity activity, DynamicCommentInfo data, PraiseCommentCallback callback) {
        this.activity = activity;
        commentInfo = data;
        targetId = commentInfo.id;

        commentCallback = callback;

        setText(commentInfo.praise_count);
        // The button starts unselected only when praise_status matches the marker compared here,
        // and selected for any other value, including null.
        if ("".equals(commentInfo.praise_status)) {
            setSelected(false);
        } else {
            setSelected(true);
        }

        setOnClickListener(commentLikeClickListener);
    }

    /**
     * Binds topic detail data; it shares likeClickListener with bindDataBean, so taps go through
     * praiseTopic and the response is applied to whichever of dynamicData and detailInfo is
     * non-null.
     */
    public void bindDetailInfo(Activity activity, DynamicDetailInfo data, PraiseDetailCallback callback) {
        this.activity = activity;
        detailInfo = data;
        targetId = detailInfo.id;

        detailCallback = callback;

        setText(detailInfo.praise_count);
        if ("".equals(detailInfo.praise_status)) {
            setSelected(false);
        } else {
            setSelected(true);
        }

        setOnClickListener(likeClickListener);
    }

    /**
     * Binds a list entry bean the same way as bindDetailInfo; the bean must be non-null.
     */
    public void bindDataBean(Activity activity, DynamicDataBean data, PraiseDataCallback callback) {
        this.activity = activity;
        dynamicData = data;
        targetId = dynamicData.id;

        dataCallback = callback;

        setText(dynamicData.praise_count);
        if ("".equals(dynamicData.praise_status)) {
            setSelected(false);
        } else {
            setSelected(true);
        }

        setOnClickListener(likeClickListener);
    }

    /**
     * Sends the praise only when the network is up and the user is logged in; otherwise it opens
     * the login screen for a result or shows a toast.
     */
    View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NetworkUtil.isNetworkAvailable(getContext())) {
                if (LoginChecker.isLogin()) {
                    praiseTopic(targetId);
                    // Disabling blocks repeat taps while the request is in flight; onSuccess and
                    // onFailure turn the button back on.
                    setEnabled(false);
                } else {
                    // No request is sent and the button stays enabled, so the user can tap again
                    // after logging in.
                    LoginActivity.startForResult(activity, 8230);
                }
            } else {
                setEnabled(true);
                ToastUtil.show(getContext(), "");
            }
        }
    };

    /**
     * Mirrors likeClickListener but sends praiseComment for the bound comment id.
     */
    View.OnClickListener commentLikeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NetworkUtil.isNetworkAvailable(getContext())) {
                if (LoginChecker.isLogin()) {
                    praiseComment(targetId);
                    setEnabled(false);
                } else {
                    LoginActivity.startForResult(activity, 8230);
                }
            } else {
                setEnabled(true);
                ToastUtil.show(getContext(), "");
            }
        }
    };

    @Override
    public void onStart(String tag, int httpTag, String method) {

    }

    @Override
    public void onSuccess(String tag, int statusCode, String rawResponse, BaseHaloBean response) {
        // Re-enabled first, so the button recovers even when the null and status checks below drop
        // the response.
        setEnabled(true);
        switch (tag) {
            case TOPIC_CLICK_TAG:
                DynamicClickBean click = (DynamicClickBean) response;
                if (click != null) {
                    if (click.data != null) {
                        // The topic branch applies the result only when the body and its data are
                        // present and iRet matches the fixed code compared here.
                        if ("".equals(click.iRet)) {
                            String status = click.data.status;
                            if (dynamicData != null) {
                                // The returned status sets the direction: on the matching value
                                // the count goes up by one, otherwise down by one, so a stored
                                // praise_count of "12" shows "13" or "11". The new value is
                                // computed from the bean's stored count, not from the button text.
                                if ("".equals(status)) {
                                    dynamicData.praise_status = "";
                                    ToastUtil.show(getContext(), "");
                                    setText(NumberUtils.toInt(dynamicData.praise_count) + 1 + "");
                                } else {
                                    dynamicData.praise_status = "";
                                    ToastUtil.show(getContext(), "");
                                    setText(NumberUtils.toInt(dynamicData.praise_count) - 1 + "");
                                }
                                // The selected state is flipped relative to its current value
                                // rather than set from status.
                                setSelected(!isSelected());

                                if (dataCallback != null) {
                                    // The adjusted count is read back from the button text and
                                    // stored in the bean only when a callback is set, just before
                                    // the bean is passed on.
                                    dynamicData.praise_count = getText().toString().trim();
                                    dataCallback.onDataPraised(dynamicData);
                                }

                                setEnabled(true);
                            }

                            // Runs independently of the dynamicData block and uses the same
                            // status; each block acts only on a bean set through its own bind
                            // method.
                            if (detailInfo != null) {
                                if ("".equals(status)) {
                                    detailInfo.praise_status = "";
                                    ToastUtil.show(getContext(), "");
                                    setText(NumberUtils.toInt(detailInfo.praise_count) + 1 + "");
                                } else {
                                    detailInfo.praise_status = "";
                                    ToastUtil.show(getContext(), "");
                                    setText(NumberUtils.toInt(detailInfo.praise_count) - 1 + "");
                                }
                                setSelected(!isSelected());

                                if (detailCallback != null) {
                                    detailInfo.praise_count = getText().toString().trim();
                                    detailCallback.onDetailPraised(detailInfo);
                                }

                                setEnabled(true);
                            }
                        }
                    }
                }

                break;
            // The comment branch has no iRet check; it applies the result whenever the body and
            // data are present and a comment was bound.
            case TOPIC_COMMENT_CLICK_TAG:
                DynamicClickBean commentClick = (DynamicClickBean) response;
                if (commentClick != null) {
                    if (commentClick.data != null) {
                        String status = commentClick.data.status;
                        if (commentInfo != null) {
                            if ("".equals(status)) {
                                commentInfo.praise_status = "";
                                ToastUtil.show(getContext(), "");
                                setText(NumberUtils.toInt(commentInfo.praise_count) + 1 + "");
                            } else {
                                commentInfo.praise_status = "";
                                ToastUtil.show(getContext(), "");
                                setText(NumberUtils.toInt(commentInfo.praise_count) - 1 + "");
                            }
                            setSelected(!isSelected());

                            if (commentCallback != null) {
                                commentInfo.praise_count = getText().toString().trim();
                                commentCallback.onCommentPraised(commentInfo);
                            }

                            setEnabled(true);
                        }
                    }
                }

                break;
        }
    }

    @Override
    public void onFailure(String tag, int httpTag, String method, BaseHaloBean response) {
        // Any failure re-enables the button and shows a toast, leaving the bound bean, count and
        // selected state unchanged.
        setEnabled(true);
        switch (tag) {
            case TOPIC_CLICK_TAG:
                ToastUtil.show(getContext(), "");
                break;
            case TOPIC_COMMENT_CLICK_TAG:
                ToastUtil.show(getContext(), "");
                break;
        }
    }

    @Override
    public Context getHttpTag() {
        return null;
    }
}
