/*
 * Lets the user replace or adjust the single image on one invitation card page and save it to the
 * server. The page is described by a JsBean passed in the launch intent; initData copies its ids
 * and builds the touch image views from it, and the photo button's result swaps the image path.
 * Pressing finish requests an upload token, and its success callback drives a chain of handler
 * messages: upload the first touch view's bitmap into uploadedPaths, then send the first path with
 * the page, invite and image ids. A successful save broadcasts two refresh events and closes the
 * screen; failures close the dialogs and re-enable the finish button.
 */
package com.peltebex.invitationcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import log.Logger;
import com.peltebex.app.R;
import com.peltebex.app.listener.ViewClickListener;
import com.peltebex.app.util.ContextUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.invitationcard.bean.GetUpTokenBean;
import com.peltebex.invitationcard.bean.JsBean;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.invitationcard.view.HLTouchImageView;
import com.peltebex.invitationcard.view.HLTouchImageViewEditor;
import com.peltebex.invitationcard.view.ImageEditorViewHelper;
import com.peltebex.invitationcard.view.ImageUploader;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.manager.ApiConfig;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import util.ListUtils;
import network.NetworkUtil;

/**
 * 编辑卡片当前页单张图片
 */
public class V3EditSingleImageActivity extends HaloBaseHttpAppActivity {

    /**
     * Only printed next to the progress value in the MSG_LOG_PROGRESS case.
     */
    private int needUpImageTotalCount = 0;
    /**
     * Message codes used as switch keys in messageHandler, so each value must stay distinct.
     */
    public static final int MSG_UPLOAD_IMAGES = 0;//上传图片
    public static final int MSG_SHOW_PROGRESS = 1;//显示进度提示
    public static final int MSG_SUBMIT_PAGE = 2;//提交页面
    public static final int MSG_UPLOAD_CURRENT = 3;//上传第一张图片
    public static final int MSG_LOG_PROGRESS = 4;
    public static final int MSG_HIDE_LOADING = 5;//隐藏加载
    public static final int MSG_REFRESH_STATE = 6;
    public static final int MSG_REFRESH_STATE_RETRY = 7;
    public static final int MSG_UPLOAD_FAILED = 9;
    /**
     * Tags given to HttpRequest and compared with the url argument of onRequestSuccess to tell the
     * token reply from the save reply.
     */
    private static final String REQUEST_GET_UP_TOKEN = "request_get_up_token";
    private static final String REQUEST_SAVE_CURRENT_PAGE = "request_save_current_page";
    /**
     * Set from a successful token reply; both upload branches check that it is non-empty before
     * using it.
     */
    public String upToken;
    public static final String IMG_URLS_LIST = "img_urls_list";
    /**
     * Intent key under which launch stores the JsBean and initData reads it back.
     */
    private static final String EXTRA_JS_BEAN = "js_bean";
    public String inviteId;
    public String pageId;
    public String imageId;
    private TextView finishButton;
    private JsBean jsBean;
    /**
     * Holds the one item built in initData, or the list returned after a photo pick; its size
     * decides whether finish requests a token.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();//当前选中的图片信息的集合
    private ArrayList<String> imageUrls = new ArrayList<>();//url集合
    /**
     * Cleared before each upload; savePage sends only its first entry.
     */
    private ArrayList<String> uploadedPaths = new ArrayList<>();//上传成功后的图片路径集合
    private boolean needsRefresh = false;
    private boolean isUploading;
    //touchimageview
    private List<HLTouchImageView> touchImageViews = new ArrayList<>();
    /**
     * Filled together with touchImageViews by ImageEditorViewHelper.initImageViews; only the views
     * list is read in this class.
     */
    private List<HLTouchImageViewEditor> touchImageEditors = new ArrayList<>();

    /**
     * handle the upload steps and their results
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A no-argument Handler created as an activity field is bound to the main looper, so
            // the UI calls in these cases run on the main thread.
            switch (msg.what) {
                case MSG_UPLOAD_IMAGES://使用url上传图片
                    // Emptied first so the uploader call collects only this round's URLs; nothing
                    // is started when jsBean or the token is missing.
                    imageUrls.clear();
                    if (jsBean != null && !TextUtils.isEmpty(upToken)) {
                        ImageUploader.uploadImages(jsBean, upToken, imageUrls, messageHandler);
                    }
                    break;
                case MSG_SHOW_PROGRESS://显示进度条
                    startUpload();
                    break;
                case MSG_SUBMIT_PAGE://提交当前页
                    savePage();
                    break;
                case MSG_UPLOAD_CURRENT://上传第一张图片
                    uploadedPaths.clear();
                    // Only the first touch view is uploaded; the dialogs are closed if initData never
                    // filled the list, which happens when the intent carried no JsBean.
                    if (ListUtils.getSize(touchImageViews) > 0 && touchImageViews.get(0).getCurrnetBitmap() != null && !TextUtils.isEmpty(upToken)) {
                        // The bitmap's view, the bean, the token, the path list and this handler
                        // are passed together; savePage later reads uploadedPaths.get(0).
                        ImageUploader.uploadTouchImage(touchImageViews.get(0), jsBean, upToken, uploadedPaths, messageHandler);
                    } else {
                        messageHandler.sendEmptyMessage(MSG_UPLOAD_FAILED);
                    }
                    break;
                case MSG_LOG_PROGRESS://打印进度
                    Logger.e("mCurrentProgress", String.valueOf(msg.arg1) + "\nmNeedUpImageTotalCount:" + needUpImageTotalCount);
                    break;
                case MSG_HIDE_LOADING://隐藏进度条
                    // The button was disabled when the round began; enabling it and closing both
                    // dialog kinds returns the screen to idle.
                    finishButton.setEnabled(true);
                    hideProgressDialog();
                    hideTranLoadingDialog();
                    break;
                case MSG_REFRESH_STATE://显示进度并重新请求上传凭证
                    // This case and MSG_REFRESH_STATE_RETRY run the same steps: reopen the dialog
                    // and fetch a fresh token, whose reply restarts the upload chain.
                    startUpload();
                    requestUpToken();
                    break;
                case MSG_REFRESH_STATE_RETRY://显示进度并重新请求上传凭证
                    startUpload();
                    requestUpToken();
                    break;
                case MSG_UPLOAD_FAILED://图片上传失败
                    // Same closing steps as MSG_HIDE_LOADING, plus a toast asking the user to
                    // retry.
                    ToastUtil.show(ContextUtil.getContext(), "图片上传失败,请重试");
                    finishButton.setEnabled(true);
                    hideProgressDialog();
                    hideTranLoadingDialog();
                    break;
            }
        }
    };


    /**
     * 显示加载进度
     */
    private void startUpload() {
        // Called from the finish button and the refresh messages, so every upload round opens the
        // same dialog text.
        isUploading = false;
        showProgressDialog("正在上传图片，请耐心等待");
    }

    //launch
    public static void launch(Activity activity, JsBean jsBean) {
        Intent intent = new Intent(activity, V3EditSingleImageActivity.class);
        intent.putExtra(EXTRA_JS_BEAN, jsBean);
        // Request code 9 is what the calling activity receives in its own onActivityResult; the
        // slide animation is applied right after starting.
        activity.startActivityForResult(intent, 9);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * 请求上传凭证
     */
    private void requestUpToken() {
        // The token is requested for inviteId, which initData takes from the JsBean; the reply
        // arrives in onRequestSuccess tagged REQUEST_GET_UP_TOKEN.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("invite_id", inviteId).build();
        HttpRequest.with(this).request(2001, 4001, REQUEST_GET_UP_TOKEN, entity, ApiConfig.BASE_URL + "/upload/token", GetUpTokenBean.class, this);
    }

    /**
     * 保存当前页
     */
    private void savePage() {
        // Only the first uploaded path is sent, with pageId as a URL part and the invite and image
        // ids as fields; with no path no request is made.
        if (ListUtils.getSize(uploadedPaths) > 0) {
            HLRequestParamsEntity entity = new HLRequestParamsEntity()
                    .addUrlPart("id", pageId)
                    .add("invite_id", inviteId)
                    .add("image_path", uploadedPaths.get(0))
                    .add("image_id", imageId);
            HttpRequest.with(this).requestWithOptions(2004, 4001, 3001, 5004, REQUEST_SAVE_CURRENT_PAGE, entity, ApiConfig.BASE_URL + "/page", BaseHaloBean.class, this);
        }

        // This log runs even when the save branch was skipped, so it prints the whole path
        // list.
        Logger.e("submitDetail", "submitDetail:\n"
                , "imgs:" + uploadedPaths + "\n\n"
                + "page_id:" + pageId + "\n\n"
                + "invite_id:" + inviteId + "\n");
    }

    @Override
    public void initData() {
        super.initData();
        // Cleared so the list holds exactly the one item built from the bean below.
        selectedImages.clear();
        jsBean = (JsBean) getIntent().getSerializableExtra(EXTRA_JS_BEAN);
        if (jsBean != null) {
            pageId = jsBean.pageId;
            inviteId = jsBean.invitationId;
            imageId = jsBean.id;
            // The page's current image is seeded as a local, non-network item, so finish sees a
            // non-empty selection before any pick.
            ImageItem imageItem = new ImageItem();
            imageItem.path = jsBean.local_image_path;
            imageItem.isFromNet = false;
            selectedImages.add(imageItem);
            ImageEditorViewHelper.initImageViews(this, mStateLayout, touchImageViews, touchImageEditors, jsBean);
        }
    }

    @Override
    public void initView() {
        super.initView();
        ViewUtil.findView(mDecorView, com.peltebex.wedqq.R.id.tvCancel).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
        ViewUtil.findView(mDecorView, com.peltebex.wedqq.R.id.tvPhoto).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Request code 4097 here is the one onActivityResult checks for.
                com.lzy.imagepicker.b.d.a(V3EditSingleImageActivity.this, 4097, false);
            }
        });
        finishButton = (TextView) ViewUtil.findView(mDecorView, com.peltebex.wedqq.R.id.tvFinish);
        finishButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (NetworkUtil.isNetworkAvailable(V3EditSingleImageActivity.this)) {
                    // The dialog opens before the selection check, so the empty branch has to
                    // close it again.
                    startUpload();
                    // When nothing is selected no token is requested, so the dialog shown by
                    // startUpload is closed again.
                    if (ListUtils.getSize(selectedImages) > 0) {
                        // Disabled so a second press cannot start another round; MSG_HIDE_LOADING,
                        // MSG_UPLOAD_FAILED and the save reply enable it again.
                        finishButton.setEnabled(false);
                        requestUpToken();
                    } else {
                        messageHandler.sendEmptyMessage(MSG_HIDE_LOADING);
                    }
                } else {
                    ToastUtil.show(V3EditSingleImageActivity.this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                }
            }
        });
    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request code 4097 and result code 1004 must match; the new path is written into
        // jsBean, which later uploads receive, and the first touch view reloads that file.
        if (requestCode == 4097 && resultCode == 1004) {
            selectedImages.clear();
            // The returned list replaces the field's object, so the clear above affects only the
            // old list.
            selectedImages = com.lzy.imagepicker.b.d.d(data);
            jsBean.local_image_path = selectedImages.get(0).path;
            if (ListUtils.getSize(touchImageViews) > 0) {
                touchImageViews.get(0).setHLImageFile(selectedImages.get(0).path);
            }
        }
    }

    @Override
    public void onRequestSuccess(String url, int iRet, String info, BaseHaloBean bean) {
        super.onRequestSuccess(url, iRet, info, bean);
        if (REQUEST_GET_UP_TOKEN.equals(url)) {
            GetUpTokenBean getUpTokenBean = (GetUpTokenBean) bean;
            // An iRet of "1" marks success; any other value just closes the dialogs.
            if (getUpTokenBean.iRet.equals("1")) {
                // An empty token closes the dialog and re-enables the finish button through the
                // hide message.
                if (!TextUtils.isEmpty(getUpTokenBean.data.token)) {
                    upToken = getUpTokenBean.data.token;
                    Logger.e("mUpToken", "mUpToken:" + upToken);
                    // Both the selection check and the touch-view check lead to
                    // MSG_UPLOAD_CURRENT; MSG_SUBMIT_PAGE is sent only when both lists are empty.
                    if (ListUtils.getSize(selectedImages) > 0) {
                        messageHandler.sendEmptyMessage(MSG_UPLOAD_CURRENT);
                    } else if (ListUtils.getSize(touchImageViews) > 0) {
                        messageHandler.sendEmptyMessage(MSG_UPLOAD_CURRENT);
                    } else {
                        messageHandler.sendEmptyMessage(MSG_SUBMIT_PAGE);
                    }
                } else {
                    messageHandler.sendEmptyMessage(MSG_HIDE_LOADING);
                }
            } else {
                messageHandler.sendEmptyMessage(MSG_HIDE_LOADING);
            }
        } else if (REQUEST_SAVE_CURRENT_PAGE.equals(url)) {
            // Enabled first so the button works again whether the save succeeded or failed.
            finishButton.setEnabled(true);
            if ("1".equals(bean.iRet)) {
                messageHandler.sendEmptyMessage(MSG_HIDE_LOADING);
                // The two broadcast actions tell other screens to reload the card list and the
                // page info before this screen finishes.
                BroadcastManager.getInstance().sendBroadcast(this, "refresh_card_list_data");
                BroadcastManager.getInstance().sendBroadcast(this, "invitation_card_page_info_is_changed");
                finish();
            } else {
                messageHandler.sendEmptyMessage(MSG_HIDE_LOADING);
                // The server's info text is shown and the screen stays open for another try.
                ToastUtil.show(this, bean.info);
            }
        }
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        if (mImmersionBar != null) {
            // Switches the status bar to light text; guarded because mImmersionBar may still be
            // null after the base setup.
            mImmersionBar.statusBarDarkFont(false).init();
        }
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        // Only the layout is set here; views are looked up later in initView through mDecorView.
        setContentView(com.peltebex.wedqq.R.layout.activity_edit_single_image);
    }
}
