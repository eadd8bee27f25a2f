/*
 * Lets the user edit one invitation-card page built from the mode and page beans in the launching
 * Intent. Images can be swapped by dragging or replaced from the photo picker, and text views are
 * rebuilt after outside edits. Saving runs as a chain of messageHandler messages: an upload-token
 * request, then parallel Qiniu uploads of local originals, then of cropped bitmaps, each stage
 * advancing only when its URL list reaches the expected count, and finally a post of the page
 * parameters. pageImages, imageViews and imageTouchHelpers are parallel lists sharing indexes, and
 * a two-minute countdown timer ends a stalled save through isUploadCancelled.
 */
package com.peltebex.wedqq.invitationcard.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.bumptech.glide.o;
import log.Logger;
import com.peltebex.app.util.AppContextUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.view.RingProgressBar;
import com.peltebex.base.BaseActivity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.invitationcard.bean.ChooseModeBeanDataList;
import com.peltebex.wedqq.invitationcard.bean.GetUpTokenBean;
import com.peltebex.wedqq.invitationcard.bean.ModeDetailBean;
import com.peltebex.wedqq.invitationcard.bean.ModePages;
import com.peltebex.wedqq.invitationcard.bean.PageImage;
import com.peltebex.wedqq.invitationcard.bean.SaveCardBean;
import com.peltebex.wedqq.invitationcard.util.CardPageUtil;
import com.peltebex.wedqq.invitationcard.v2.PhotoSelector;
import com.peltebex.wedqq.invitationcard.view.ImageTouchHelper;
import com.peltebex.wedqq.invitationcard.view.TouchImageView;
import com.peltebex.wedqq.invitationcard.view.TouchTextView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.base.bean.BaseHaloBean;
import network.NetworkUtil;
import screen.ScreenUtils;
import util.ListUtils;
import com.peltebex.app.util.ToastUtil;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 名片页面修改界面
 */
public class EditCardDetailActivity extends BaseActivity implements TouchImageView.OnTouchImageViewClickListener {

    /**
     * Intent extra keys. launch, launchForResult and launchWithSelectedImages write them, and
     * initData, saveCardToServer and onRequestSuccess read them back, so a renamed key must change
     * on both sides.
     */
    private static final String KEY_CURRENT_MODE_BEAN = "current_mode_bean";
    private static final String KEY_CURRENT_PAGES = "current_pages";
    private static final String KEY_CURRENT_PAGE_BEAN = "current_page_bean";
    private static final String KEY_IS_CREATE_INVITATION = "is_create_invitation";
    private static final String KEY_IS_CREATE_NEW_PAGE = "is_create_new_page";
    private static final String KEY_INVITATION_ID = "invitation_id";
    private static final String KEY_SELECTED_IMAGE_LIST = "selected_image_list";
    private static final String KEY_IMG_URLS_LIST = "img_urls_list";
    /**
     * Message codes dispatched by the switch in messageHandler; the values only need to stay
     * distinct from one another.
     */
    private static final int MSG_UPLOAD_PAGE_IMAGES = 0;
    private static final int MSG_START_UPLOAD = 1;
    private static final int MSG_SAVE_CARD = 2;
    private static final int MSG_UPLOAD_CUT_IMAGES = 3;
    private static final int MSG_UPLOAD_PROGRESS = 4;
    private static final int MSG_UPLOAD_DONE = 5;
    private static final int MSG_PREPARE_UPLOAD = 6;
    private static final int MSG_PREPARE_UPLOAD_RETRY = 7;
    private static final int MSG_PREPARE_SAVE = 8;
    private static final int MSG_UPLOAD_FAILED = 9;
    /**
     * Tags passed with each HttpRequest. onRequestSuccess compares its url argument against them
     * to tell which reply arrived.
     */
    private static final String TAG_REQUEST_GET_UP_TOKEN = "request_get_up_token";
    private static final String TAG_REQUEST_WEDDING_CARD_DATA_DETAIL = "request_wedding_card_data_detail";
    /**
     * 从七牛云上传图片成功后，发送图片到服务器
     */
    private static final String TAG_REQUEST_UPLOAD_IMAGES_SUCCESS = "request_upload_images_to_qi_niu_success";
    private ImageView backgroundImageView;
    /**
     * Floating thumbnail that follows the finger while an image is dragged; it is made visible
     * only in STATE_DRAGGING and hidden again on every ACTION_UP.
     */
    ImageView dragPreviewView;
    private LinearLayout loadingLayout;
    private FrameLayout contentLayout, imageContainer, textContainer, imageEditContainer;
    private RingProgressBar progressBar;
    /**
     * Set only from a successful token reply. Both upload stages skip every image while it is
     * empty.
     */
    public String uploadToken;
    /**
     * currentPageIndex comes from the Intent, and page 0 gets its own title and tappable text.
     * selectedImageIndex records which image's replace control was tapped, so onActivityResult
     * knows which PageImage to update.
     */
    private int currentPageIndex, selectedImageIndex;
    /**
     * Polled by the cancellation signal of every Qiniu upload. The countdown timer sets it and
     * showUploadingDialog clears it for a new attempt.
     */
    private boolean isUploadCancelled;
    /**
     * Set to true only by the refresh receiver; while true, the back button and the top-bar back
     * ask before discarding.
     */
    private boolean hasUnsavedChanges = false;
    private ModePages pageBean;
    private ChooseModeBeanDataList modeBean;
    /**
     * Paths from the photo picker or from launchWithSelectedImages. A non-empty list is what makes
     * a save upload page originals before cropped images.
     */
    private ArrayList<String> selectedImagePaths = new ArrayList<String>();
    /**
     * 页面大图
     */
    private ArrayList<String> uploadedPageUrls = new ArrayList<String>();
    /**
     * 剪切图
     */
    private ArrayList<String> uploadedCutUrls = new ArrayList<String>();
    private o glideRequests;
    /**
     * Kept so registerRefreshReceiver registers only once and onDestroy can unregister the same
     * instance.
     */
    private CardRefreshReceiver refreshReceiver;
    /**
     * 文字控件
     */
    private List<TouchTextView> textViews = new ArrayList<TouchTextView>();
    /**
     * 图片控件
     */
    private List<TouchImageView> imageViews = new ArrayList<TouchImageView>();
    /**
     * 用来处理图片单击事件类
     */
    private List<ImageTouchHelper> imageTouchHelpers = new ArrayList<ImageTouchHelper>();
    /**
     * 图片对象
     */
    private List<PageImage> pageImages = new ArrayList<PageImage>();
    /**
     * 需上传图片个数
     */
    private int needUploadCount = 0, uploadedCount = 0, currentProgress = 0;
    /**
     * Phases of a press on an image: IDLE until the finger leaves the pressed image or crosses
     * another one, then DRAGGING until ACTION_UP.
     */
    private static final int STATE_IDLE = 0x2222, STATE_DRAGGING = 0x1111;
    private int touchState;

    /**
     * 返回正确的本地图片的个数.
     */
    private int countLocalImages(List<PageImage> mPageImages) {
        // Counts entries whose local_image_path is non-empty, which are the images the page-upload
        // stage will send. For example, three page images with one picked path give 1.
        int count = 0;
        // ListUtils.getSize is used so that a null list counts as 0 instead of throwing.
        int size = ListUtils.getSize(mPageImages);
        if (size > 0) {
            for (int i = 0; i < mPageImages.size(); i++) {
                if (!TextUtils.isEmpty(mPageImages.get(i).local_image_path)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Turns a Qiniu ResponseInfo status code into a readable label that is only logged. The listed
     * negative codes and 0 get names, and any other value, such as 200, prints as its decimal
     * number.
     */
    private String describeErrorCode(int statusCode) {
        String description;
        if (statusCode == -1) {
            description = "NetworkError";
        } else if (statusCode == 0) {
            description = "UnknownError";
        } else if (statusCode == -1001) {
            description = "TimedOut";
        } else if (statusCode == -1003) {
            description = "UnknownHost";
        } else if (statusCode == -1004) {
            description = "CannotConnectToHost";
        } else if (statusCode == -1005) {
            description = "NetworkConnectionLost";
        } else {
            description = statusCode + "";
        }
        return description;
    }


    /**
     * 请求相机权限
     *
     * @param activity Activity
     */
    private void requestCameraPermission(final Activity activity) {
        // Asks for storage and camera together under request code 1537. Only when both are granted
        // does the photo selector open, receiving selectedImagePaths; picked paths come back
        // through onActivityResult.
        com.yanzhenjie.permission.AndPermission.with(activity).requestCode(1537).permission(Permission.STORAGE, Permission.CAMERA).callback(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                Logger.e("AndPermission", "请求相机权限成功");
                PhotoSelector.start(1, activity, true, selectedImagePaths);
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                Logger.e("AndPermission", "请求相机权限失败");
                // The settings dialog, with code 1538, appears only when a permission is
                // permanently denied; after an ordinary denial nothing opens.
                if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
                    com.yanzhenjie.permission.AndPermission
                            .defaultSettingDialog(activity, 1538)
                            .show();
                }
            }
        }).rationale(new RationaleListener() {
            @Override
            public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                // Shown when the system asks for an explanation before requesting again; the
                // dialog drives the retry through the Rationale object.
                com.yanzhenjie.permission.AndPermission.rationaleDialog(activity, rationale).show();
            }
        }).start();
    }

    /**
     * 打开编辑页面.
     *
     * @param activity  Activity
     * @param modeBean  ChooseModeBeanDataList
     * @param pageBean  ModePages
     * @param pages     int
     * @param is_create boolean
     */
    public static void launch(Activity activity, ChooseModeBeanDataList modeBean, ModePages pageBean, int
            pages, boolean is_create, boolean is_create_new_page) {
        // Starts the editor without expecting a result and without KEY_INVITATION_ID. In new-page
        // mode saveCardToServer would therefore find no id and send nothing, so this entry point
        // suits editing a page or creating an invitation.
        Intent intent = new Intent(activity, EditCardDetailActivity.class);
        intent.putExtra(KEY_CURRENT_MODE_BEAN, modeBean);
        intent.putExtra(KEY_CURRENT_PAGE_BEAN, pageBean);
        intent.putExtra(KEY_CURRENT_PAGES, pages);
        intent.putExtra(KEY_IS_CREATE_INVITATION, is_create);
        intent.putExtra(KEY_IS_CREATE_NEW_PAGE, is_create_new_page);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    public static void launchForResult(Activity activity, int pages,
                                       ChooseModeBeanDataList modeBean, ModePages pageBean,
                                       String mInvitationID, boolean is_create, boolean
                                               is_create_new_page) {
        // Carries the same extras plus the invitation id, and uses request code 8192 so the caller
        // receives the 8241 result set after a successful save.
        Intent intent = new Intent(activity, EditCardDetailActivity.class);
        intent.putExtra(KEY_CURRENT_PAGES, pages);
        intent.putExtra(KEY_CURRENT_MODE_BEAN, modeBean);
        intent.putExtra(KEY_CURRENT_PAGE_BEAN, pageBean);
        intent.putExtra(KEY_IS_CREATE_INVITATION, is_create);
        intent.putExtra(KEY_IS_CREATE_NEW_PAGE, is_create_new_page);
        intent.putExtra(KEY_INVITATION_ID, mInvitationID);
        activity.startActivityForResult(intent, 8192);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * 带选中图片启动编辑页.
     *
     * @param activity         Activity
     * @param pages            int
     * @param selectedImageUrl ArrayList
     * @param modeBean         ChooseModeBeanDataList
     * @param pageBean         ModePages
     */
    public static void launchWithSelectedImages(Activity activity,
                                                int pages,
                                                ArrayList<String> selectedImageUrl,
                                                ChooseModeBeanDataList modeBean,
                                                ModePages pageBean,
                                                String mInvitationID, boolean is_create, boolean
                                                        is_create_new_page) {

        // Adds the picked image paths. initData reads them only when is_create is false and
        // is_create_new_page is true, assigning path i to page image i, so the list must hold at
        // least as many paths as the page has images.
        Intent intent = new Intent(activity, EditCardDetailActivity.class);
        intent.putStringArrayListExtra(KEY_SELECTED_IMAGE_LIST, selectedImageUrl);
        intent.putExtra(KEY_CURRENT_PAGES, pages);
        intent.putExtra(KEY_CURRENT_MODE_BEAN, modeBean);
        intent.putExtra(KEY_CURRENT_PAGE_BEAN, pageBean);
        intent.putExtra(KEY_IS_CREATE_INVITATION, is_create);
        intent.putExtra(KEY_IS_CREATE_NEW_PAGE, is_create_new_page);
        intent.putExtra(KEY_INVITATION_ID, mInvitationID);
        activity.startActivityForResult(intent, 8192);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * 上传图片
     */
    private void uploadPageImage(final PageImage pageImage, String token, final int totalCount) {
        // Uploads one picked original. totalCount is the number of local images started in this
        // round, and whichever callback's append brings uploadedPageUrls to that size starts the
        // cut-image stage, so completions may arrive in any order.
        final String local_image_path = pageImage.local_image_path;
        UpProgressHandler upProgressHandler = new UpProgressHandler() {

            @Override
            public void progress(String key, double percent) {

                // Progress is per file, not per batch: a percent of 0.457 shows 45 on the ring,
                // and the ring shows whichever file reported last.
                progressBar.setProgress((int) (percent * 100));
                currentProgress = (int) (percent * 100);
                // The MSG_UPLOAD_PROGRESS case only logs this value together with needUploadCount.
                Message message = messageHandler.obtainMessage();
                message.arg1 = currentProgress;
                message.what = MSG_UPLOAD_PROGRESS;
                messageHandler.sendMessage(message);
                Logger.e("imagepercent", 100 * percent + "%");
                // 百分比达到100%时上传图片个数加一
                if (percent == 1) {
                    uploadedCount++;
                    Logger.e("imageCount", uploadedCount + "");
                }
            }
        };
        UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {

                try {
                    Logger.e("statusCode", describeErrorCode(info.statusCode));
                    // Success needs an OK status and a JSON body. The body's base_url B and path P
                    // give org_url B+P and org_url_key P, and the full address is also appended to
                    // uploadedPageUrls.
                    if (info != null && info.isOK() && response != null) {

                        String path = response.getString("path");
                        String base_url = response.getString("base_url");
                        pageImage.org_url = base_url + path;
                        pageImage.org_url_key = path;
                        uploadedPageUrls.add(base_url + path);
                        // With three local images, the third successful completion makes the size
                        // 3 and posts MSG_UPLOAD_CUT_IMAGES. A failure clears the list, so the
                        // count starts again from zero.
                        if (uploadedPageUrls.size() == totalCount) {
                            Message message = messageHandler.obtainMessage();
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList(KEY_IMG_URLS_LIST, uploadedPageUrls);
                            message.setData(bundle);
                            message.what = MSG_UPLOAD_CUT_IMAGES;
                            messageHandler.sendMessage(message);
                        }
                    } else {
                        // A non-OK status or a missing body fails the whole batch through
                        // onPageUploadFailed, not just this image.
                        onPageUploadFailed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body without path or base_url throws here and is treated like a failed
                    // upload.
                    onPageUploadFailed();
                }
            }
        };
        // Qiniu polls this while uploading; it turns true once the countdown timer has expired.
        UpCancellationSignal cancellationSignal = new UpCancellationSignal() {

            @Override
            public boolean isCancelled() {
                Logger.e("isProgressCancel", isUploadCancelled + "");
                return isUploadCancelled;
            }
        };
        Map<String, String> map = new HashMap<String, String>();
        // Sends the x:module custom variable with value wedding_card. The null and false arguments
        // leave the mime type unset and CRC checking off.
        map.put("x:module", "wedding_card");

        UploadOptions uploadOptions = new UploadOptions(map, null, false,
                upProgressHandler, cancellationSignal);

        // 这里是上传图片
        Configuration config = new Configuration.Builder().connectTimeout(10).responseTimeout(60).build();
        // A fresh UploadManager is built for each image, with a 10 s connect timeout and a 60 s
        // response timeout.
        UploadManager uploadManager = new UploadManager(config);

        // The key argument is null. With an empty token nothing is put and no callback ever runs,
        // leaving the countdown timer to end the wait.
        if (!TextUtils.isEmpty(token)) {
            uploadManager.put(local_image_path, null, token, upCompletionHandler, uploadOptions);
        }
    }

    /**
     * 上传剪切图片.
     *
     * @param touchImageView TouchImageView
     */
    private void uploadCutImage(final TouchImageView touchImageView, final PageImage pageImage, String
            token, final int totalCount) {
        // Reads the cropped image bytes once. The same array is then checked and uploaded as bytes
        // rather than as a file path.
        final byte[] bytes = touchImageView.getCutBitmapBytes();
        UpProgressHandler upProgressHandler = new UpProgressHandler() {

            @Override
            public void progress(String key, double percent) {

                Logger.e("imagePercent", 100 * percent + "%");
                // 百分比达到100%时上传图片个数加一
                if (percent == 1) {
                    uploadedCount++;
                    Logger.e("imageCount", uploadedCount + "");
                }
                progressBar.setProgress((int) (percent * 100));
                currentProgress = (int) (percent * 100);
                Message message = messageHandler.obtainMessage();
                message.arg1 = currentProgress;
                message.what = MSG_UPLOAD_PROGRESS;
                messageHandler.sendMessage(message);
            }
        };
        UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {

            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {

                try {
                    Logger.e("statusCode", describeErrorCode(info.statusCode));
                    // The crop's address goes to pageImage.url and url_key, apart from the org_url
                    // fields set by the page stage, so one PageImage can carry both. pageImages
                    // holds the same objects as pageBean.imgs, so these values reach
                    // buildSaveParams through pageBean.
                    if (info != null && info.isOK() && response != null) {
                        String path = response.getString("path");
                        String base_url = response.getString("base_url");
                        pageImage.url = base_url + path;
                        pageImage.url_key = path;
                        uploadedCutUrls.add(base_url + path);
                        // When every cropped upload has answered OK, MSG_SAVE_CARD starts
                        // saveCardToServer.
                        if (uploadedCutUrls.size() == totalCount) {
                            Message message = messageHandler.obtainMessage();
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList(KEY_IMG_URLS_LIST, uploadedPageUrls);
                            message.setData(bundle);
                            message.what = MSG_SAVE_CARD;
                            messageHandler.sendMessage(message);


                        }
                    } else {
                        // A rejected response or malformed JSON clears uploadedCutUrls and posts
                        // one failure message for each failing image.
                        onCutUploadFailed();
                    }
                } catch (JSONException e) {
                    onCutUploadFailed();
                    e.printStackTrace();
                }
            }
        };
        UpCancellationSignal cancellationSignal = new UpCancellationSignal() {

            @Override
            public boolean isCancelled() {
                return isUploadCancelled;
            }
        };
        Map<String, String> map = new HashMap<String, String>();
        map.put("x:module", "wedding_card");

        UploadOptions uploadOptions = new UploadOptions(map, null, false,
                upProgressHandler, cancellationSignal);

        // 这里是上传图片
        Configuration config = new Configuration.Builder().connectTimeout(10).responseTimeout(60).build();
        UploadManager uploadManager = new UploadManager(config);

        // An image with no crop is skipped here, just as countCutImages skips it, so totalCount
        // matches the number of uploads started.
        if (!TextUtils.isEmpty(token) && bytes != null && bytes.length > 0) {
            uploadManager.put(bytes, null, token, upCompletionHandler, uploadOptions);
        }

    }

    /**
     * 结束编辑页，返回卡片列表.
     */
    private void finishEditing(boolean isBack) {

        // With isBack true, the card list editor is reopened at currentPageIndex before this
        // screen closes; with false, the screen just finishes.
        if (isBack) {
            NewEditWeddingCardActivity.start(EditCardDetailActivity.this, modeBean, currentPageIndex);
        }
        finish();
    }

    // 先按下的view
    private TouchImageView selectedImageView = null;

    /**
     * Runs before any child view sees the event. DOWN picks the image under the finger, MOVE
     * switches to dragging and moves the preview, and UP swaps pictures between the pressed image
     * and the one under the finger. Returning true on UP after closing an edit overlay, or on MOVE
     * while dragging, keeps the event from the views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (selectedImageView == null) {
                // Walks from the last image to the first, so where images overlap the later one in
                // the list is chosen. Raw coordinates are used because isPointInsideView compares
                // against on-screen positions.
                for (int i = imageViews.size() - 1; i >= 0; i--) {
                    if (isPointInsideView(imageViews.get(i), ev.getRawX(), ev.getRawY())) {
                        selectedImageView = imageViews.get(i);
                        touchState = STATE_IDLE;
                        // The down point is stored only when this image's edit overlay is open.
                        // MOVE uses it to close the overlay once the finger travels more than 5
                        // px.
                        if (imageTouchHelpers.get(i).isEditShowing()) {
                            touchDownX = ev.getX();
                            touchDownY = ev.getY();
                        }
                        break;
                    }
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            int selectPosition = imageViews.indexOf(selectedImageView);
            // A release outside the open edit overlay closes it and ends the gesture without any
            // swap.
            if (selectPosition != -1 && imageTouchHelpers.get(selectPosition).isEditShowing()
                    && !imageTouchHelpers.get(selectPosition).isInEditArea(ev.getRawX(), ev.getRawY())) {
                imageTouchHelpers.get(selectPosition).hideEdit();
                selectedImageView = null;
                return true;
            }

            if (selectedImageView != null) {

                for (int i = imageViews.size() - 1; i >= 0; i--) {
                    View curView = imageViews.get(i);
                    if (isPointInsideView(curView, ev.getRawX(), ev.getRawY())) {

                        // Only the picture sources are exchanged: org_url and local_image_path
                        // move between the two PageImages, while url, url_key and org_url_key stay
                        // in their slots. Dragging image 0 onto image 2 gives slot 0 image 2's
                        // original and slot 2 image 0's.
                        if (imageViews.get(i) != selectedImageView && selectPosition != i) {

                            String selectionOrgUrl = pageImages.get(selectPosition).org_url;
                            String selectionImagePath = pageImages.get(selectPosition).local_image_path;
                            pageImages.get(selectPosition).org_url = pageImages.get(i).org_url;
                            pageImages.get(selectPosition).local_image_path = pageImages.get(i).local_image_path;
                            pageImages.get(i).org_url = selectionOrgUrl;
                            pageImages.get(i).local_image_path = selectionImagePath;
                            Logger.e("selectPosition", "\nselectPosition" + selectPosition + "\ncurPosition:" + i +
                                    "\nselectionImagePath:" + pageImages.get(selectPosition).org_url
                                    + "\ncurImagePath:" + pageImages.get(i).org_url);
                            // Both views reload from their updated PageImage so the swap shows at
                            // once.
                            CardPageUtil.loadImage(imageViews.get(selectPosition),
                                    pageImages.get(selectPosition));
                            CardPageUtil.loadImage(imageViews.get(i),
                                    pageImages.get(i));
                        }
                        break;
                    }
                }
                // Cleared even when the release lands on empty space, so the next DOWN can pick a
                // new image.
                selectedImageView = null;
            }
            touchState = STATE_IDLE;
            // The preview is hidden on every UP, whether or not a swap happened.
            dragPreviewView.setVisibility(View.GONE);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int selectPosition = imageViews.indexOf(selectedImageView);
            if (selectPosition != -1 && touchState == STATE_IDLE) {

                // Moving more than 5 px on either axis from the down point, for example from
                // (100,100) to (106,100), closes the edit overlay so it does not stay open during
                // a drag.
                if (selectPosition != -1 && imageTouchHelpers.get(selectPosition).isEditShowing()) {
                    float aX = Math.abs(touchDownX - ev.getX());
                    float aY = Math.abs(touchDownY - ev.getY());
                    if (aX > 5 || aY > 5) {
                        imageTouchHelpers.get(selectPosition).hideEdit();
                    }
                }

                // 手指移到其他图片上，或移出了按下的图片，即进入拖动
                boolean overOtherView = false;
                // Only images at the pressed index or later are tested as other targets. Leaving
                // the pressed image's own bounds also starts dragging.
                for (int i = imageViews.size() - 1; i >= selectPosition; i--) {
                    View curView = imageViews.get(i);
                    if (isPointInsideView(curView, ev.getRawX(), ev.getRawY())) {
                        if (i != selectPosition) {
                            overOtherView = true;
                            break;
                        }
                    }
                }
                if (overOtherView
                        || !isPointInsideView(imageViews.get(selectPosition), ev.getRawX(), ev.getRawY())) {
                    touchState = STATE_DRAGGING;
                }
            }

            if (touchState == STATE_DRAGGING && selectedImageView != null) {
                // The preview shows the pressed image's saved bitmap, centred horizontally on the
                // finger.
                dragPreviewView.setImageBitmap(selectedImageView
                        .getSaveBitmap());
                dragPreviewView.setVisibility(View.VISIBLE);
                dragPreviewView.setX(ev.getRawX() - dragPreviewView.getWidth() / 2.0f);
                // Raw Y is measured on the screen, so 48 dp and the status bar height are taken
                // off. With a 210 px preview, raw Y 900, 48 dp = 144 px and a 72 px status bar, Y
                // is 900 - 105 - 144 - 72 = 579. If the status bar dimension was not found,
                // statusBarHeight is -1 and adds one pixel instead.
                dragPreviewView.setY(ev.getRawY()
                        - dragPreviewView.getHeight() / 2.0f
                        - ScreenUtils.dp2px(EditCardDetailActivity.this, 48)
                        - statusBarHeight);
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Event coordinates of a DOWN on an image whose edit overlay was showing; only the MOVE branch
     * reads them.
     */
    private float touchDownX, touchDownY;

    /**
     * 判断点是否在view里面
     *
     * @param curView view
     * @param x_axis  x
     * @param y_axis  y
     * @return boolean true为在里面
     */
    private boolean isPointInsideView(View curView, float x_axis, float y_axis) {
        // Edges count as inside: a view at screen position (100,200) sized 300x400 contains x from
        // 100 to 400 and y from 200 to 600. Callers must pass raw screen coordinates to match
        // getLocationOnScreen.
        int curViewLoc[] = new int[2];
        curView.getLocationOnScreen(curViewLoc);
        return !(x_axis < curViewLoc[0] || x_axis > curViewLoc[0] + curView.getWidth() ||
                y_axis < curViewLoc[1] || y_axis > curViewLoc[1] + curView.getHeight());
    }

    /**
     * Prepares a save attempt. It counts the images to upload, which the progress log prints,
     * clears any earlier cancellation so new Qiniu uploads proceed, and restarts the two-minute
     * timer that fails the attempt if nothing ends it first.
     */
    private void showUploadingDialog() {


        needUploadCount = countLocalImages(pageImages) + countCutImages(imageViews);
        boolean is_create = getIntent().getBooleanExtra(KEY_IS_CREATE_INVITATION, false);
        isUploadCancelled = false;
        if (countDownTimer != null) {
            countDownTimer.start();
        }
        if (is_create) {
            showLoadingDialog("正在创建请帖，请耐心等待");
        } else {
            showLoadingDialog("正在上传数据，请耐心等待");
        }
    }

    /**
     * Counts views whose cropped bytes are non-null and non-empty. It applies the same test as
     * uploadCutImage and the MSG_UPLOAD_CUT_IMAGES loop, because its result is the total that
     * triggers saving.
     */
    private int countCutImages(List<TouchImageView> mImageViews) {
        int count = 0;
        int size = ListUtils.getSize(mImageViews);

        if (size > 0) {
            for (int i = 0; i < mImageViews.size(); i++) {
                if (mImageViews.get(i).getCutBitmapBytes() != null && mImageViews.get(i).getCutBitmapBytes().length > 0) {
                    count++;
                }
            }
        }

        return count;
    }

    private void setRingProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * Stays -1 until sizeDragPreview finds the system status_bar_height dimension.
     */
    private int statusBarHeight = -1;

    /**
     * 请求卡片详情
     *
     * @param id String
     */
    private void requestCardDetail(String id) {
        // Fetches the full invitation by id as a ModeDetailBean. onRequestSuccess handles the
        // reply under the detail tag by reopening the card list editor with the fresh data; it is
        // called only after an invitation is created.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", id)
                .build();
        HttpRequest.with(EditCardDetailActivity.this).getRequest(2001, 4001,
                TAG_REQUEST_WEDDING_CARD_DATA_DETAIL, entity, ApiUrls.CARD_DETAIL, ModeDetailBean.class, this);
    }

    /**
     * 展示弹出窗.
     */
    private void showDiscardDialog(boolean isBack) {
        // autoDismiss is off, so each button dismisses the dialog itself. Confirming clears
        // hasUnsavedChanges and finishes without saving, and isBack only decides whether a touch
        // outside cancels the dialog.
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .titleColorRes(R.color.app_title_bg_color)
                .contentColorRes(R.color.app_title_bg_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(isBack)
                .content("确定放弃修改吗?")
                .positiveText("确定")
                .negativeText("取消")
                .positiveColorRes(R.color.app_title_bg_color)
                .negativeColorRes(R.color.app_title_bg_color)
                .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull com.afollestad.materialdialogs.MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        hasUnsavedChanges = false;
                        EditCardDetailActivity.this.finish();
                    }
                })
                .onNegative(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull com.afollestad.materialdialogs.MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void sizeDragPreview() {
        // getIdentifier returns 0 when the platform dimension is absent, which leaves
        // statusBarHeight at -1.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        ViewGroup.LayoutParams layoutParams = dragPreviewView.getLayoutParams();
        // Sets the drag preview to 70 dp square; dispatchTouchEvent centres it using half its
        // width and height.
        layoutParams.width = ScreenUtils.dp2px(EditCardDetailActivity.this, 70);
        layoutParams.height = ScreenUtils.dp2px(EditCardDetailActivity.this, 70);
        dragPreviewView.setLayoutParams(layoutParams);
    }

    /**
     * Every lookup reads the activity_edit_card_detail layout set in initLayout.
     * setupProgressListener and sizeDragPreview use views found here, so initView calls this
     * before them.
     */
    private void bindViews() {
        contentLayout = (FrameLayout) findViewById(R.id.mRlContent);
        imageContainer = (FrameLayout) findViewById(R.id.mImageContent);
        textContainer = (FrameLayout) findViewById(R.id.mTextContent);
        imageEditContainer = (FrameLayout) findViewById(R.id.mImageEditContent);
        backgroundImageView = (ImageView) findViewById(R.id.mImageBgView);
        loadingLayout = (LinearLayout) findViewById(R.id.layoutLoading);
        progressBar = (RingProgressBar) findViewById(R.id.mRingProgressBar);
        dragPreviewView = (ImageView) findViewById(R.id.iv_touch);
        glideRequests = com.bumptech.glide.l.a(this);
    }


    private void setupProgressListener() {
        // When the ring reports completion, the stored progress returns to 0 for the next file.
        progressBar.setOnProgressListener(new RingProgressBar.OnProgressListener() {
            @Override
            public void onProgressComplete() {
                currentProgress = 0;
            }
        });
    }

    /**
     * Resets the page stage so a later attempt counts from zero, then reports the failure through
     * the handler.
     */
    private void onPageUploadFailed() {
        uploadedPageUrls.clear();
        uploadedCount = 0;
        messageHandler.sendEmptyMessage(MSG_UPLOAD_FAILED);
    }

    private void onCutUploadFailed() {
        uploadedCutUrls.clear();
        uploadedCount = 0;
        messageHandler.sendEmptyMessage(MSG_UPLOAD_FAILED);
    }

    /**
     * Built with the no-argument Handler constructor while the activity is constructed, so its
     * messages run on the main thread. Upload callbacks post here to advance the save chain or to
     * end it.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_START_UPLOAD:
                    showUploadingDialog();
                    break;
                case MSG_SAVE_CARD:
                    saveCardToServer();
                    break;
                case MSG_UPLOAD_CUT_IMAGES:
                    // Starting from an empty list lets uploadedCutUrls.size() count only this
                    // round's uploads.
                    uploadedCutUrls.clear();
                    int cutImageCount = countCutImages(imageViews);
                    // With no crops to send, saving starts at once, and the loop below then finds
                    // nothing to upload.
                    if (cutImageCount == 0) {
                        messageHandler.sendEmptyMessage(MSG_SAVE_CARD);
                    }
                    for (int i = 0; i < imageViews.size(); i++) {
                        if (imageViews.get(i).getCutBitmapBytes() != null && imageViews.get(i).getCutBitmapBytes().length > 0 && !TextUtils.isEmpty(uploadToken)) {
                            // Index i pairs each view with the PageImage at the same position, so
                            // the two lists must stay aligned.
                            uploadCutImage(imageViews.get(i), pageImages.get(i), uploadToken, cutImageCount);
                        }
                    }
                    break;
                case MSG_UPLOAD_PAGE_IMAGES:
                    uploadedPageUrls.clear();
                    uploadedCount = 0;
                    // localCount is the target each upload callback compares against. Images
                    // without a local path keep their existing org_url and are not sent.
                    int localCount = countLocalImages(pageImages);
                    for (int i = 0; i < pageImages.size(); i++) {
                        if (!TextUtils.isEmpty(pageImages.get(i).local_image_path) && !TextUtils.isEmpty(uploadToken)) {
                            uploadPageImage(pageImages.get(i), uploadToken, localCount);
                        }
                    }
                    break;
                case MSG_UPLOAD_PROGRESS:
                    Logger.e("mCurrentProgress", msg.arg1 + "\nmNeedUpImageTotalCount:" + needUploadCount);
                    break;
                // Both end states, this one and UPLOAD_FAILED, re-enable the save button, hide the
                // dialog and the loading layout, and cancel the timer so it cannot report a
                // failure later.
                case MSG_UPLOAD_DONE:
                    rightTitleView.setEnabled(true);
                    hideLoadingDialog();
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    loadingLayout.setVisibility(View.GONE);
                    break;
                // The preparing cases show the dialog first so the timer runs while the token
                // request or save is in flight.
                case MSG_PREPARE_UPLOAD:
                    showUploadingDialog();
                    requestUploadToken();
                    break;

                case MSG_PREPARE_UPLOAD_RETRY:
                    showUploadingDialog();
                    requestUploadToken();
                    break;

                case MSG_PREPARE_SAVE:
                    showUploadingDialog();
                    saveCardToServer();
                    break;
                // Same cleanup as UPLOAD_DONE, plus a toast asking the user to retry.
                case MSG_UPLOAD_FAILED:
                    ToastUtil.show(AppContextUtil.getContext(), "图片上传失败,请重试");
                    rightTitleView.setEnabled(true);
                    hideLoadingDialog();
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    loadingLayout.setVisibility(View.GONE);
                    break;

            }
        }

    };

    /**
     * 请求获取七牛UpToken.
     */
    private void requestUploadToken() {
        // POSTs with no parameters. The reply under TAG_REQUEST_GET_UP_TOKEN stores uploadToken
        // and picks the first upload stage.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .build();
        HttpRequest.with(EditCardDetailActivity.this).postRequest(2001, 4001,
                TAG_REQUEST_GET_UP_TOKEN, entity, ApiUrls.GET_UP_TOKEN, GetUpTokenBean.class,
                EditCardDetailActivity.this);
    }

    /**
     * 将编辑好的名片发送给服务器
     */
    private void saveCardToServer() {
        // In edit mode the invitation id comes from pageBean; in new-page mode it comes from the
        // Intent and must be non-empty. If values stays null, no request is sent and the open
        // dialog waits for the countdown timer.
        String mInvitationID = "";
        boolean is_create = getIntent().getBooleanExtra(KEY_IS_CREATE_INVITATION, false);
        boolean is_create_new_page = getIntent().getBooleanExtra(KEY_IS_CREATE_NEW_PAGE, false);

        List<String> values = null;
        if (!is_create_new_page) {
            if (pageBean != null) {
                mInvitationID = pageBean.invitation_id;
                values = CardPageUtil.buildSaveParams(EditCardDetailActivity.this,
                        modeBean, pageBean, textViews, imageViews,
                        mInvitationID, is_create, is_create_new_page);
            }
        } else {
            mInvitationID = getIntent().getStringExtra(KEY_INVITATION_ID);
            if (pageBean != null && !TextUtils.isEmpty(mInvitationID)) {
                values = CardPageUtil.buildSaveParams(EditCardDetailActivity.this,
                        modeBean, pageBean, textViews, imageViews,
                        mInvitationID, is_create, is_create_new_page);
            }
        }

        // The list from buildSaveParams is read by position, so a non-empty result must hold at
        // least nine entries in this order: foreground, title, images, text, page code, template
        // code, invitation id, user info and page id.
        if (ListUtils.getSize(values) > 0) {
            HLRequestParamsEntity entity = new HLRequestParamsEntity()
                    .add("foreground", values.get(0))
                    .add("page_title", values.get(1))
                    .add("imgs", values.get(2))
                    .add("text", values.get(3))
                    .add("tpl_page_code", values.get(4))
                    .add("tpl_code", values.get(5))
                    .add("invitation_id", values.get(6))
                    .add("user_info", values.get(7))
                    .add("page_id", values.get(8))
                    .build();
            HttpRequest.with(EditCardDetailActivity.this).postRequest(2002, 4001,
                    TAG_REQUEST_UPLOAD_IMAGES_SUCCESS, entity, ApiUrls.SAVE_CARD_PAGE, SaveCardBean.class,
                    EditCardDetailActivity.this);
        }

    }

    /**
     * 注册刷新请帖信息的广播
     */
    private void registerRefreshReceiver() {
        // The null check keeps repeated calls from registering a second receiver.
        if (refreshReceiver == null) {
            refreshReceiver = new CardRefreshReceiver();
            List<String> refreshActions = new ArrayList<String>();
            refreshActions.clear();
            refreshActions.add("refresh_card_info");
            BroadcastManager.getInstance().registerReceiver(this, refreshActions, refreshReceiver);
        }
    }

    /**
     * 接收刷新请帖信息广播的BroadcastReceiver
     */
    public class CardRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only refresh_card_info is handled. Text views are rebuilt from pageBean.text and the
            // page is marked as changed, so leaving afterwards asks for confirmation.
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("refresh_card_info".equals(action)) {
                    // The old views are removed from both the list and the container before
                    // rebuilding; otherwise each text would appear twice.
                    textViews.clear();
                    textContainer.removeAllViews();
                    hasUnsavedChanges = true;
                    CardPageUtil.initTextViews(EditCardDetailActivity.this, textContainer, textViews, true, false,
                            true, EditCardDetailActivity.this, modeBean, pageBean.text);
                }
            }
        }
    }

    private void unregisterRefreshReceiver() {
        // Unregisters the single instance kept by registerRefreshReceiver.
        if (refreshReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, refreshReceiver);
        }
    }

    /**
     * Resets the unsaved flag and sets up views, then builds a 120 s timer that ticks every
     * second; the ticks do nothing and only onFinish acts.
     */
    @Override
    public void initView() {
        super.initView();
        hasUnsavedChanges = false;
        bindViews();
        setupProgressListener();
        sizeDragPreview();
        countDownTimer = new CountDownTimer(120000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {


            }

            @Override
            public void onFinish() {
                // 2分钟后请求没响应，显示请求失败
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    // The flag makes the cancellation signal of any running Qiniu upload report
                    // cancelled. The check above skips an attempt that has already ended, because
                    // the end states hide the dialog.
                    isUploadCancelled = true;
                    messageHandler.sendEmptyMessage(MSG_UPLOAD_FAILED);
                }
            }
        };
    }

    /**
     * Registers the refresh receiver once the layout is set, so text refresh broadcasts are
     * received until onDestroy unregisters it.
     */
    @Override
    public void initLayout(Bundle savedInstanceState) {
        super.initLayout(savedInstanceState);
        setContentView(R.layout.activity_edit_card_detail);
        registerRefreshReceiver();
    }

    /**
     * One callback serves all three requests, told apart by tag. The token reply stores the token
     * and picks the first stage, the save reply routes by mode, and the detail reply opens the
     * card list editor with the new invitation.
     */
    @Override
    public void onRequestSuccess(String url, int status, String message, BaseHaloBean baseBean) {
        super.onRequestSuccess(url, status, message, baseBean);
        if (TAG_REQUEST_GET_UP_TOKEN.equals(url)) {
            GetUpTokenBean bean = (GetUpTokenBean) baseBean;
            // A failing iRet or an empty token sends no message, so the dialog stays until the
            // timer ends it.
            if (bean.iRet.equals("1") && !TextUtils.isEmpty(bean.data.token)) {
                uploadToken = bean.data.token;
                int size = ListUtils.getSize(selectedImagePaths);
                int imageSize = ListUtils.getSize(imageViews);
                // A replaced photo makes selectedImagePaths non-empty, so originals upload first.
                // A page with image views but no picks goes straight to cropped images, and a page
                // without images saves at once.
                if (size > 0) {
                    messageHandler.sendEmptyMessage(MSG_UPLOAD_PAGE_IMAGES);
                } else if (imageSize > 0) {
                    messageHandler.sendEmptyMessage(MSG_UPLOAD_CUT_IMAGES);
                } else {
                    messageHandler.sendEmptyMessage(MSG_SAVE_CARD);
                }
            }
        } else if (TAG_REQUEST_UPLOAD_IMAGES_SUCCESS.equals(url)) {
            // The save button is re-enabled whatever the save outcome.
            rightTitleView.setEnabled(true);
            SaveCardBean saveCardBean = (SaveCardBean) baseBean;
            if ("1".equals(saveCardBean.iRet)) {
                if (saveCardBean.data != null) {
                    boolean is_create = getIntent().getBooleanExtra(KEY_IS_CREATE_INVITATION, false);
                    boolean is_create_new_page = getIntent().getBooleanExtra(KEY_IS_CREATE_NEW_PAGE, false);

                    // A new invitation is fetched in full, and that detail reply finishes the
                    // screen. Adding or editing a page instead broadcasts list refreshes, returns
                    // 8241 to the caller, reopens the editor at currentPageIndex and closes.
                    if (is_create) {
                        Logger.e("create_card", "创建请柬:" + saveCardBean.info);
                        requestCardDetail(saveCardBean.data.invitation_id);
                    } else if (is_create_new_page) {
                        Logger.e("create_card", "添加新页面:" + saveCardBean.info);
                        BroadcastManager.getInstance().sendBroadcast(EditCardDetailActivity.this, "older_refresh_card_list_data");
                        BroadcastManager.getInstance().sendBroadcastWithIndex(EditCardDetailActivity.this, "refresh_edit_card_list_data", currentPageIndex);
                        setResult(8241);
                        messageHandler.sendEmptyMessage(MSG_UPLOAD_DONE);

                        NewEditWeddingCardActivity.start(EditCardDetailActivity.this, modeBean, currentPageIndex);
                        finish();
                    } else {
                        Logger.e("create_card", "修改页页面:" + saveCardBean.info);
                        BroadcastManager.getInstance().sendBroadcast(EditCardDetailActivity.this, "older_refresh_card_list_data");
                        BroadcastManager.getInstance().sendBroadcastWithIndex(EditCardDetailActivity.this, "refresh_edit_card_list_data", currentPageIndex);
                        setResult(8241);
                        messageHandler.sendEmptyMessage(MSG_UPLOAD_DONE);

                        NewEditWeddingCardActivity.start(EditCardDetailActivity.this, modeBean, currentPageIndex);
                        finish();
                    }

                }
            } else {
                ToastUtil.show(this, saveCardBean.info);
                messageHandler.sendEmptyMessage(MSG_UPLOAD_DONE);
            }
        } else if (TAG_REQUEST_WEDDING_CARD_DATA_DETAIL.equals(url)) {
            ModeDetailBean modeDetailBean = (ModeDetailBean) baseBean;
            if ("1".equals(modeDetailBean.iRet)) {

                if (modeDetailBean.data != null) {
                    // The fetched data takes the place of modeBean for the reopened editor. After
                    // broadcasting the list refresh and stop_music, the screen returns 8241 and
                    // closes.
                    NewEditWeddingCardActivity.start(this, modeDetailBean.data,
                            currentPageIndex);
                    BroadcastManager.getInstance().sendBroadcast(this, "older_refresh_card_list_data");
                    BroadcastManager.getInstance().sendBroadcast(this, "stop_music");
                    messageHandler.sendEmptyMessage(MSG_UPLOAD_DONE);
                    setResult(8241);
                    finish();
                }
            } else {
                ToastUtil.show(this, modeDetailBean.info);
                messageHandler.sendEmptyMessage(MSG_UPLOAD_DONE);
            }

        }

    }

    /**
     * Any failed request, whether token, save or detail, ends the attempt the same way through
     * MSG_UPLOAD_DONE. This method shows no toast of its own.
     */
    @Override
    public void onRequestFailed(String url, int status, String message, BaseHaloBean baseBean) {
        super.onRequestFailed(url, status, message, baseBean);
        messageHandler.sendEmptyMessage(MSG_UPLOAD_DONE);
        rightTitleView.setEnabled(true);

    }

    /**
     * Rebuilds the page from the Intent. It reads the index and beans, clears every view list and
     * container, fills pageImages by mode and lets CardPageUtil create the image, edit and text
     * views; nothing is built when pageBean is missing.
     */
    @Override
    public void initData() {
        super.initData();
        rightTitleView.setText(getResources().getString(R.string.save));
        rightTitleView.setOnClickListener(this);

        currentPageIndex = getIntent().getIntExtra(KEY_CURRENT_PAGES, 0);
        modeBean = (ChooseModeBeanDataList) getIntent().getSerializableExtra(KEY_CURRENT_MODE_BEAN);
        pageBean = (ModePages) getIntent().getSerializableExtra(KEY_CURRENT_PAGE_BEAN);
        selectedImagePaths.clear();
        if (pageBean != null) {

            // The first page gets its own title, and it is also the only page whose text views
            // open CreateCardInfoActivity on click.
            if (currentPageIndex == 0) {
                titleView.setText("我的请帖");
            } else {
                titleView.setText("拼图");
            }
            //先清除view
            textViews.clear();
            imageViews.clear();
            imageTouchHelpers.clear();
            pageImages.clear();
            imageContainer.removeAllViews();
            textContainer.removeAllViews();
            boolean is_create = getIntent().getBooleanExtra(KEY_IS_CREATE_INVITATION, false);
            boolean is_create_new_page = getIntent().getBooleanExtra(KEY_IS_CREATE_NEW_PAGE, false);
            // Creating an invitation and editing an existing page both use the page's images as
            // they are. Only a new page takes local paths from the Intent.
            if (is_create) {
                if (ListUtils.getSize(pageBean.imgs) > 0) {
                    pageImages.addAll(pageBean.imgs);
                }

            } else {
                if (!is_create_new_page) {
                    if (ListUtils.getSize(pageBean.imgs) > 0) {
                        pageImages.addAll(pageBean.imgs);
                    }
                } else {
                    selectedImagePaths.clear();
                    int size = ListUtils.getSize(getIntent().getStringArrayListExtra(KEY_SELECTED_IMAGE_LIST));
                    if (size > 0) {
                        selectedImagePaths.addAll(getIntent().getStringArrayListExtra(KEY_SELECTED_IMAGE_LIST));
                    }
                    int imgSize = ListUtils.getSize(pageBean.imgs);
                    if (imgSize > 0) {
                        pageImages.addAll(pageBean.imgs);
                        // Path i goes to image i. With two page images and paths [p0, p1], image 0
                        // gets p0 and image 1 gets p1, so the next save uploads both originals.
                        for (int i = 0; i < pageImages.size(); i++) {
                            pageImages.get(i).local_image_path = selectedImagePaths.get(i);
                        }
                    }
                }
            }

            // This activity is passed as both click listeners, and the first-page flag is true
            // only when currentPageIndex is 0.
            CardPageUtil.initPageViews(EditCardDetailActivity.this, contentLayout, imageContainer, textContainer,
                    imageEditContainer, imageViews, imageTouchHelpers, textViews, this,
                    this, true, is_create, false, currentPageIndex == 0 ? true : false,
                    pageImages, pageBean.text, modeBean);

            String image_url = pageBean.foreground_url;
            // Without a foreground_url the background view keeps whatever the layout gave it.
            if (!TextUtils.isEmpty(image_url)) {
                glideRequests.a(image_url).e().a(backgroundImageView);
            }
        }
    }

    /**
     * Request 8228 with RESULT_OK puts the first picked path into the image at selectedImageIndex
     * and reloads that view; because selectedImagePaths is now non-empty, the next save uploads
     * originals first. Request 8192 with result 8233 rebuilds the text views from pageBean.text
     * but leaves hasUnsavedChanges unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8228) {
            if (resultCode == Activity.RESULT_OK) {
                selectedImagePaths.clear();
                selectedImagePaths.addAll(data.getStringArrayListExtra("select_result"));
                PageImage pageImage = pageImages.get(selectedImageIndex);
                pageImage.local_image_path = selectedImagePaths.get(0);
                CardPageUtil.loadImage(imageViews.get(selectedImageIndex), pageImage);
            }
        } else {
            if (requestCode == 8192) {
                if (resultCode == 8233) {
                    textViews.clear();
                    textContainer.removeAllViews();
                    CardPageUtil.initTextViews(EditCardDetailActivity.this, textContainer, textViews, true,
                            false, true, EditCardDetailActivity.this, modeBean,
                            pageBean.text);
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // The confirmation dialog is shown only after a refresh broadcast marked the page as
        // changed.
        if (hasUnsavedChanges) {
            showDiscardDialog(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Handles the top-bar buttons first, then text taps on the first page, then replace controls.
     * One click passes through all three checks in order.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topBarBack:
                if (hasUnsavedChanges) {
                    showDiscardDialog(false);
                } else {
                    finish();
                }
                break;

            case R.id.topBarRightTitle:
                // Without a network, only a toast appears and the save button stays enabled.
                if (NetworkUtil.isNetworkAvailable(this)) {
                    // The dialog and timer start before any request. The save button stays
                    // disabled until UPLOAD_DONE or UPLOAD_FAILED re-enables it.
                    showUploadingDialog();
                    int size = ListUtils.getSize(selectedImagePaths);
                    int imageSize = ListUtils.getSize(imageViews);
                    // Any picked photo or any image view requires a token first; only a page with
                    // neither saves immediately.
                    if (size > 0) {
                        rightTitleView.setEnabled(false);
                        requestUploadToken();
                    } else {
                        rightTitleView.setEnabled(false);
                        if (imageSize > 0) {
                            requestUploadToken();
                        } else {
                            saveCardToServer();
                        }
                    }
                } else {
                    ToastUtil.show(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                }
                break;

            default:
                break;
        }
        // On the first page, a tap on one of its text views opens CreateCardInfoActivity for the
        // current beans.
        if (currentPageIndex == 0 && v instanceof TouchTextView) {
            if (ListUtils.getSize(textViews) > 0) {
                for (int i = 0; i < textViews.size(); i++) {
                    if (textViews.get(i) == v) {
                        boolean is_create = getIntent().getBooleanExtra(KEY_IS_CREATE_INVITATION, false);
                        if (pageBean != null) {
                            CreateCardInfoActivity.start(EditCardDetailActivity.this, modeBean, pageBean, is_create,
                                    true, false);
                        }
                    }
                }
            }
        }

        // The first helper whose replace control is the clicked view records its index for
        // onActivityResult, then the permission request leads to the photo selector.
        for (int i = 0; i < imageTouchHelpers.size(); i++) {
            if (imageTouchHelpers.get(i).isReplaceView(v)) {
                selectedImageIndex = i;
                requestCameraPermission(EditCardDetailActivity.this);
                break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Releases the receiver that initLayout registered.
        super.onDestroy();
        modeBean = null;
        unregisterRefreshReceiver();
    }

    /**
     * Toggles the overlay of the tapped image and closes any other open overlay. For example,
     * tapping image 1 while image 0's overlay is open closes 0 and opens 1, which relies on
     * imageTouchHelpers matching imageViews by index.
     */
    @Override
    public void onTouchImageViewClick(View v) {

        if (imageViews != null && imageViews.size() != 0) {
            for (int i = 0; i < imageViews.size(); i++) {
                if (imageViews.get(i) == v) {
                    if (imageTouchHelpers.get(i).isEditShowing()) {
                        imageTouchHelpers.get(i).hideEdit();
                    } else {
                        imageTouchHelpers.get(i).showEdit();
                    }
                } else {
                    if (imageTouchHelpers.get(i).isEditShowing()) {
                        imageTouchHelpers.get(i).hideEdit();
                    }
                }
            }
        }
    }
}
