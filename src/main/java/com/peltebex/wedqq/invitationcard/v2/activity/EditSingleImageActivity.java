/*
 * Replaces the image in one slot of an invitation page and saves the change. The caller passes a
 * JsBean describing the slot; initData renders the page with CardPageLoader and seeds the
 * selection with the slot's current local image. Picking a photo swaps the file shown in the first
 * image view. Tapping finish requests an upload token, hands the first image view and the handler
 * to InvitationImageUploader, and MSG_SUBMIT_PAGE then posts the first uploaded path to the page
 * endpoint. The steps are chained through the handler's message codes and the tagged callbacks in
 * onRequestSuccess, and the activity finishes after a successful save.
 */
package com.peltebex.wedqq.invitationcard.v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import log.Logger;
import com.peltebex.base.BaseActivity;
import com.peltebex.app.util.AppUtils2;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.invitationcard.bean.GetUpTokenBean;
import com.peltebex.wedqq.invitationcard.v2.CardPageLoader;
import com.peltebex.wedqq.invitationcard.v2.ImagePicker;
import com.peltebex.wedqq.invitationcard.v2.InvitationImageUploader;
import com.peltebex.wedqq.invitationcard.v2.bean.JsBean;
import com.peltebex.wedqq.invitationcard.view.PageImageView;
import com.peltebex.wedqq.invitationcard.view.PageLayoutView;

import java.util.ArrayList;
import java.util.List;

import network.NetworkUtil;
import com.peltebex.invitation_card.baserooter.utils.ClickThrottle;
import util.ListUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

/**
 * 单独图片页替换
 *
 */
public class EditSingleImageActivity extends BaseActivity {

    /**
     * Tags passed to HttpRequest and matched in onRequestSuccess to tell the token response apart
     * from the save response.
     */
    private static final String REQUEST_GET_UP_TOKEN = "request_get_up_token";
    private static final String REQUEST_SAVE_CURRENT_PAGE = "request_save_current_page";
    /**
     * Intent extra key for the JsBean that start puts in and initData reads back.
     */
    private static final String JS_BEAN_KEY = "js_bean";
    public static final String IMG_URLS_LIST_KEY = "img_urls_list";

    /**
     * Message codes for the handler; the handler is passed to InvitationImageUploader, so these
     * codes are how the upload steps report back.
     */
    public static final int MSG_UPLOAD_PAGES = 0;
    public static final int MSG_SHOW_PROGRESS = 1;
    public static final int MSG_SUBMIT_PAGE = 2;
    public static final int MSG_UPLOAD_CURRENT_IMAGE = 3;
    public static final int MSG_PROGRESS_UPDATE = 4;
    public static final int MSG_UPLOAD_DONE = 5;
    public static final int MSG_RETRY_UPLOAD = 6;
    public static final int MSG_RETRY_SAVE = 7;
    public static final int MSG_ERROR = 9;

    /**
     * Copied from the JsBean in initData and sent with the token and save requests.
     */
    public String pageId;
    /**
     * Set from the token response; both upload messages do nothing while it is empty.
     */
    public String upToken;
    public String invitationId;
    public String imageId;

    private TextView finishButton;

    private boolean isUploading;
    //需要上传图片的个数
    private int uploadTotalCount = 0;
    /**
     * Slot description from the intent; its local_image_path is overwritten when a new photo is
     * picked.
     */
    private JsBean jsBean;

    /**
     * Paths chosen for the slot. initData seeds it with the current image path and a picker result
     * replaces its contents; a non-empty list is what lets finish request a token.
     */
    private ArrayList<String> selectedImagePaths = new ArrayList<String>();

    /**
     * Filled by uploadPageImages for MSG_UPLOAD_PAGES and cleared before each run.
     */
    private ArrayList<String> uploadedImagePaths = new ArrayList<String>();
    /**
     * Filled by uploadEditedImage; submitPage sends only its first entry and sends nothing while
     * the list is empty.
     */
    private ArrayList<String> uploadImagePaths = new ArrayList<String>();

    private boolean isUploadPending = false;

    /**
     * Only index 0 of imageViewList is ever read, both to upload the edited bitmap and to show a
     * picked photo.
     */
    private List<PageImageView> imageViewList = new ArrayList<>();
    private List<PageLayoutView> pageViewList = new ArrayList<>();

    /**
     * Built with the activity, so it uses the looper of the thread constructing it, which for an
     * activity is the main thread; this is why its cases can touch views directly.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPLOAD_PAGES:
                    // Clears the output list before a whole-page upload; the step is skipped when
                    // there is no bean or no token.
                    uploadedImagePaths.clear();
                    if (jsBean != null && !TextUtils.isEmpty(upToken)) {
                        InvitationImageUploader.uploadPageImages(jsBean, upToken,
                                uploadedImagePaths, handler);
                    }
                    break;
                case MSG_SHOW_PROGRESS:
                    startUploading();
                    break;
                case MSG_SUBMIT_PAGE:
                    submitPage();
                    break;
                case MSG_UPLOAD_CURRENT_IMAGE:
                    // Clears paths from any earlier attempt, then uploads only when the first
                    // image view holds a bitmap and a token is known.
                    uploadImagePaths.clear();
                    if (imageViewList.get(0).getCurrnetBitmap() != null && !TextUtils.isEmpty(upToken)) {
                        InvitationImageUploader.uploadEditedImage(imageViewList.get(0),
                                jsBean, upToken, uploadImagePaths, handler);
                    }
                    break;
                case MSG_PROGRESS_UPDATE:
                    // Only logs the progress in arg1; no view is updated.
                    Logger.e("mCurrentProgress", "" + msg.arg1+ "\nmNeedUpImageTotalCount:"+uploadTotalCount);
                    break;
                case MSG_UPLOAD_DONE:
                    // Ends an upload round by re-enabling finish, hiding both loading indicators
                    // and stopping the countdown timer if one exists.
                    finishButton.setEnabled(true);
                    hideLoadingView();
                    dismissLoadingDialog();
                    if (countDownTimer != null) countDownTimer.cancel();
                    break;
                case MSG_RETRY_SAVE:
                    // Both retry codes restart the loading prompt and ask for a fresh token, which
                    // reruns the whole chain from onRequestSuccess.
                    startUploading();
                    requestUpToken();
                    break;
                case MSG_RETRY_UPLOAD:
                    startUploading();
                    requestUpToken();
                    break;
                case MSG_ERROR:
                    // Shows a toast, then does the same cleanup as MSG_UPLOAD_DONE.
                    ToastUtil.show(AppUtils2.getContext(), "");
                    finishButton.setEnabled(true);
                    hideLoadingView();
                    dismissLoadingDialog();
                    if (countDownTimer != null) countDownTimer.cancel();
                    break;
            }
        }
    };

    /**
     * Opens the editor for a result so the caller regains control after finish; the JsBean travels
     * as a serializable extra.
     */
    public static void start(Activity activity, JsBean jsBean) {
        Intent intent = new Intent(activity, EditSingleImageActivity.class);
        intent.putExtra(JS_BEAN_KEY, jsBean);
        activity.startActivityForResult(intent, 8192);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    @Override
    public void initView() {
        super.initView();

        swipeBackEnabled = false;
        ViewUtil.findView(rootView, R.id.tvCancel).setOnClickListener(this);
        ViewUtil.findView(rootView, R.id.tvPhoto).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores a second tap within 800 ms so the picker is not opened twice.
                if (ClickThrottle.isFastClick(800)) return;
                ImagePicker.open(EditSingleImageActivity.this);
            }
        });
        finishButton = (TextView) ViewUtil.findView(rootView, R.id.tvFinish);
        finishButton.setOnClickListener(this);

    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_edit_single_image);
    }

    @Override
    public void onRequestSuccess(String url, int code, String msg, BaseHaloBean baseBean) {
        super.onRequestSuccess(url, code, msg, baseBean);
        if (REQUEST_GET_UP_TOKEN.equals(url)) {
            GetUpTokenBean bean = (GetUpTokenBean) baseBean;
            // A "1" result with a non-empty token stores the token and picks the next step. A "1"
            // result with an empty token sends no message, and any other result ends the round
            // through MSG_UPLOAD_DONE.
            if (bean.iRet.equals("1")) {
                if (!TextUtils.isEmpty(bean.data.token)) {
                    upToken = bean.data.token;
                    Logger.e("mUpToken", "mUpToken:" + upToken);
                    // The selection branch and the image-view branch both lead to
                    // MSG_UPLOAD_CURRENT_IMAGE; MSG_SUBMIT_PAGE is sent directly only when both
                    // lists are empty.
                    if (ListUtils.getSize(selectedImagePaths) > 0) {
                        handler.sendEmptyMessage(MSG_UPLOAD_CURRENT_IMAGE);
                    } else if (ListUtils.getSize(imageViewList) > 0) {
                        handler.sendEmptyMessage(MSG_UPLOAD_CURRENT_IMAGE);
                    } else {
                        handler.sendEmptyMessage(MSG_SUBMIT_PAGE);
                    }
                }
            } else {
                handler.sendEmptyMessage(MSG_UPLOAD_DONE);
            }
        } else if (REQUEST_SAVE_CURRENT_PAGE.equals(url)) {
            // Finish is re-enabled before the result is checked, so a failed save lets the user
            // tap again.
            finishButton.setEnabled(true);
            if ("1".equals(baseBean.iRet)) {
                handler.sendEmptyMessage(MSG_UPLOAD_DONE);
                // Both broadcasts go out before finish, so screens listening for these actions can
                // reload after the save.
                BroadcastManager.getInstance().sendBroadcast(this, "refresh_card_list_data");
                BroadcastManager.getInstance().sendBroadcast(this, "invitation_card_page_info_is_changed");
                finish();
            } else {
                handler.sendEmptyMessage(MSG_UPLOAD_DONE);
                ToastUtil.show(this, baseBean.info);
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        selectedImagePaths.clear();
        jsBean = (JsBean) getIntent().getSerializableExtra(JS_BEAN_KEY);
        if (jsBean != null) {
            pageId = jsBean.pageId;
            invitationId = jsBean.invitationId;
            imageId = jsBean.id;
            // The slot's existing local path is added first, so finish can upload even if no new
            // photo is picked.
            selectedImagePaths.add(jsBean.local_image_path);
            // imageViewList and pageViewList are passed here, and nothing else in this activity
            // adds to them, so the upload steps depend on this call to populate them.
            CardPageLoader.loadPage(this, container, imageViewList, pageViewList, jsBean);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result with request code 8228 is handled. The first returned path
        // becomes the slot's image in both the bean and the first image view.
        if (requestCode == 8228 && resultCode == Activity.RESULT_OK) {
            selectedImagePaths.clear();
            selectedImagePaths.addAll(data.getStringArrayListExtra("select_result"));
            jsBean.local_image_path = selectedImagePaths.get(0);
            if (ListUtils.getSize(imageViewList) > 0) {
                imageViewList.get(0).setHLImageFile(selectedImagePaths.get(0));
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvCancel:
                finish();
                break;
            case R.id.tvFinish:
                // Without a network, only a toast is shown and nothing is requested.
                if (NetworkUtil.isNetworkConnected(this)) {
                    startUploading();
                    // A token is requested only when a selection exists. The button stays disabled
                    // until MSG_UPLOAD_DONE, MSG_ERROR or the save response enables it again.
                    if (ListUtils.getSize(selectedImagePaths) > 0) {
                        finishButton.setEnabled(false);
                        requestUpToken();
                    } else {
                        finishButton.setEnabled(false);
                    }
                } else {
                    ToastUtil.show(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                }
                break;
        }
    }

    /**
     * 开始上传提示
     */
    private void startUploading() {
        // Resets the uploading flag, restarts the countdown timer if one exists and shows the
        // blocking prompt; called on finish and on each retry.
        isUploading = false;
        if (countDownTimer != null) countDownTimer.start();
        showLoadingDialog("正在上传数据，请耐心等待");
    }

    /**
     * 请求UpToken
     */
    private void requestUpToken() {
        // Sends the invitation id to the upToken endpoint; the reply comes back in
        // onRequestSuccess under REQUEST_GET_UP_TOKEN.
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity().add("invite_id", invitationId).build();
        HttpRequest.with(this).load(2001, 4001, REQUEST_GET_UP_TOKEN, requestParams,
                ApiUrls.BASE_URL + "/v2/upToken", GetUpTokenBean.class, this);
    }

    /**
     * 提交页面改变的情况
     */
    private void submitPage() {
        // 将编辑的页面数据(图片)提交给服务器
        if (ListUtils.getSize(uploadImagePaths) > 0) {
            // The page id goes into the URL path, while the invitation id, the first uploaded path
            // and the slot's image id go as parameters. For example, with one uploaded path, that
            // path is sent as image_path and the reply returns under REQUEST_SAVE_CURRENT_PAGE.
            HLRequestParamsEntity requestParams = new HLRequestParamsEntity().addUrlPart("", pageId).add("invite_id", invitationId).add("image_path", uploadImagePaths.get(0)).add("image_id", imageId);
            HttpRequest.with(this).send(2004, 4001, 3001, 5004, REQUEST_SAVE_CURRENT_PAGE, requestParams,
                    ApiUrls.BASE_URL + "/v2/invitePage", BaseHaloBean.class, this);
            Logger.e("submitDetail", "submitDetail:\n","imgs:" + uploadImagePaths.get(0) + "\n\npage_id:" + pageId
                    + "\n\ninvite_id:" + invitationId + "\n");
        }
    }
}
