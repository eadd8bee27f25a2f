/*
 * Shows one page of an invitation card for editing and saves it. The page's cover, image slots and
 * text slots are built into three containers, and the user can swap two slots' photos by dragging
 * or replace one through the photo picker. Saving runs a chain of messages on mHandler: request an
 * upload token, upload local image files, then upload each image view's cropped bitmap, then post
 * the combined image data to the page endpoint. Each upload stage ends when its URL list reaches
 * the expected count, and a two-minute CountDownTimer cancels uploads and resets the loading UI if
 * that never happens. A broadcast receiver reloads the page whenever card info changes elsewhere.
 */
package com.peltebex.wedqq.invitationcard.v2.activity;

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
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import log.Logger;
import com.peltebex.base.BaseActivity;
import com.peltebex.app.utils.AppUtils2;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.view.RingProgressBar;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.invitationcard.bean.GetUpTokenBean;
import com.peltebex.wedqq.invitationcard.v2.CardPageLoader;
import com.peltebex.wedqq.invitationcard.v2.ImageSelector;
import com.peltebex.wedqq.invitationcard.v2.bean.CardBean;
import com.peltebex.wedqq.invitationcard.v2.bean.CardImage;
import com.peltebex.wedqq.invitationcard.v2.bean.CardPageBean;
import com.peltebex.wedqq.invitationcard.v2.bean.MyCardBeanDataList;
import com.peltebex.wedqq.invitationcard.v2.view.V2TouchImageView;
import com.peltebex.wedqq.invitationcard.view.ImageEditor;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.NetworkUtil;
import library.core.common.util.DisplayUtil;
import util.ListUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡片详情
 */
public class V2EditCardDetailActivity extends BaseActivity implements V2TouchImageView.OnHLImageClickListener {

    /**
     * Intent extra keys written by start or startWithCard and read back in initData and
     * onRequestSuccess, so each launcher and reader must use the same key.
     */
    private static final String CURRENT_PAGE_BEAN_KEY = "current_page_bean";
    private static final String IS_CREATE_NEW_PAGE_KEY = "is_create_new_page";

    /**
     * Card-level bean from startWithCard; its id becomes mInviteId and it supplies the id for the
     * text-edit screen.
     */
    private MyCardBeanDataList mMyCardData;
    /**
     * Page bean from startWithCard; its id becomes mPageId and, after a save, it is re-broadcast
     * with its position filled in.
     */
    private CardBean mCardBean;

    /**
     * Message codes for mHandler; the normal save chain is MSG_UPLOAD_LOCAL_IMAGES, then
     * MSG_UPLOAD_CUT_IMAGES, then MSG_SUBMIT_DETAIL, with MSG_UPLOAD_FAILED and MSG_RESET_LOADING
     * ending it early.
     */
    private static final int MSG_UPLOAD_LOCAL_IMAGES = 0;//本地图片上传msg
    private static final int MSG_REFRESH_UPLOAD_STATE = 1;//刷新上传状态
    private static final int MSG_SUBMIT_DETAIL = 2;//提交数据msg
    private static final int MSG_UPLOAD_CUT_IMAGES = 3;//剪切图片上传msg
    private static final int MSG_UPDATE_PROGRESS = 4;//更新上传进度msg
    private static final int MSG_RESET_LOADING = 5;//终止loading并重置msg
    private static final int MSG_REFRESH_AFTER_LOCAL = 6;//刷新数据到本地图片上传事件
    private static final int MSG_SUBMIT_AFTER_LOCAL = 7;//本地图片上传到提交事件
    private static final int MSG_SUBMIT_AFTER_REFRESH = 8;//刷新数据到提交事件
    private static final int MSG_UPLOAD_FAILED = 9;//上传失败msg

    private static final String SELECTED_IMAGE_LIST_KEY = "selected_image_list";

    private FrameLayout mContentFrame;
    private FrameLayout mImageContainer;
    private FrameLayout mTextContainer;
    private FrameLayout mImageEditContainer;
    private ImageView mBackgroundImage;

    /**
     * Page index taken from the launching intent; 0 enables text editing and starts the screen in
     * card-info edit mode.
     */
    private int mCurrentPosition;
    /**
     * Index of the image slot whose editor button was tapped, read in onActivityResult to know
     * which slot gets the picked photo.
     */
    private int mEditPosition;

    /**
     * Upload token set from the upToken response and passed to every upload in the chain.
     */
    public String mUpToken;
    public String mInviteId;
    public String mPageId;

    /**
     * Local photo paths waiting to be uploaded; a non-empty list at save time makes the chain
     * start with the local upload stage.
     */
    private ArrayList<String> mSelectedImagePaths = new ArrayList<>();
    /**
     * Full URLs of finished local uploads for the current attempt; when its size reaches the
     * expected count, the cropped-image stage starts.
     */
    private ArrayList<String> mUploadedOrgUrls = new ArrayList<>();
    /**
     * Full URLs of finished cropped-bitmap uploads; when its size reaches the expected count, the
     * page is submitted.
     */
    private ArrayList<String> mUploadedUrls = new ArrayList<>();

    private static final String INVITATION_ID_KEY = "invitation_id";
    private static final String INVITATION_PAGE_ID_KEY = "invitation_page_id";
    private static final String IMG_URLS_LIST_KEY = "img_urls_list";

    private static final String REQUEST_PAGE_DATA_DETAIL = "request_wedding_card_page_data_detail";
    /**
     * mImageViews, mImageEditors and mImageList are parallel lists: index i in each refers to the
     * same image slot, and touch handling, the editor toggle and the cropped upload all rely on
     * that alignment.
     */
    private List<V2TouchImageView> mTextViews = new ArrayList<>();
    private List<V2TouchImageView> mImageViews = new ArrayList<>();
    private List<ImageEditor> mImageEditors = new ArrayList<>();
    private List<CardImage> mImageList = new ArrayList<>();
    private List<CardImage> mTextList = new ArrayList<>();

    /**
     * Last upload percentage reported by either upload path, reset to 0 when the ring reports
     * completion.
     */
    private int mUploadProgress = 0;
    private static final String CURRENT_MODE_BEAN_KEY = "current_mode_bean";

    private LinearLayout mLoadingLayout;

    private RingProgressBar mProgressRing;

    private static final String CURRENT_PAGES_KEY = "current_pages";

    /**
     * True on the first page or after a refresh broadcast; it makes allViewsReady report true and
     * changes what happens after a successful save.
     */
    private boolean mIsEditCardInfo = false;
    private int mNeedUploadCount = 0;//需要上传图片的数量
    private int mUploadedCount = 0;//正在上传图片
    /**
     * Polled by the upload SDK's cancellation signal; the countdown timer sets it to stop uploads
     * still in flight, and startUploadProgress clears it for the next attempt.
     */
    private boolean mUploadCancelled;//取消图片上传
    private RefreshCardInfoReceiver mRefreshReceiver;
    private RequestManager mImageLoader;

    /**
     * Listens for "refresh_card_info": jumps back to the first page, enters card-info edit mode
     * and reloads the page from the server.
     */
    public class RefreshCardInfoReceiver extends BroadcastReceiver {//显示刷新

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && "refresh_card_info".equals(action)) {
                mCurrentPosition = 0;
                mIsEditCardInfo = true;
                requestPageDetail(mPageId);
            }
        }
    }

    /**
     * Turns an upload status code into a short label for logging only; known codes get names, e.g.
     * -1001 gives "TimedOut", and any other value is returned as its digits, e.g. 614 gives "614".
     */
    private String getUploadErrorMessage(int status) {
        String msg = "";
        if (status == -1) {
            msg = "NetworkError";
        } else if (status == 0) {
            msg = "UnknownError";
        } else if (status == -1001) {
            msg = "TimedOut";
        } else if (status == -1003) {
            msg = "UnknownHost";
        } else if (status == -1004) {
            msg = "CannotConnectToHost";
        } else if (status == -1005) {
            msg = "NetworkConnectionLost";
        } else {
            msg = "" + status;
        }
        return msg;
    }

    //  请求相机授权，并且选择图片
    private void requestCameraPermission(final Activity context) {
        // Asks for storage and camera together; on grant it opens ImageSelector for one photo with
        // the current selection, and the choice comes back through onActivityResult. On a
        // permanent denial it offers the system settings dialog, and when a rationale is needed it
        // shows one before asking again.
        AndPermission.with(context)
                .requestCode(1537).permission(Permission.STORAGE, Permission.CAMERA)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                        Logger.e("AndPermission", "请求相机权限成功");
                        ImageSelector.select(1, context, true, mSelectedImagePaths);
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        Logger.e("AndPermission", "");
                        if (AndPermission.hasAlwaysDeniedPermission(context, deniedPermissions)) {
                            AndPermission.defaultSettingDialog(context, 1538).show();
                        }
                    }
                }).rationale(new RationaleListener() {
            @Override
            public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                AndPermission.rationaleDialog(context, rationale).show();
            }
        }).start();
    }

    /**
     * Opens the screen for a new page and waits for a result, passing the chosen local photos and
     * the ids; initData reads these extras only when isAddNewPage is true.
     */
    public static void start(Activity activity, int currentPages, ArrayList<String> imgs, String inviteId, String pageId, boolean isAddNewPage) {
        Intent it = new Intent(activity, V2EditCardDetailActivity.class);
        it.putStringArrayListExtra(SELECTED_IMAGE_LIST_KEY, imgs);
        it.putExtra(IS_CREATE_NEW_PAGE_KEY, isAddNewPage);
        it.putExtra(CURRENT_PAGES_KEY, currentPages);
        it.putExtra(INVITATION_ID_KEY, inviteId);
        it.putExtra(INVITATION_PAGE_ID_KEY, pageId);
        activity.startActivityForResult(it, 8192);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * Opens the screen for an existing page without waiting for a result; initData reads the two
     * serialized beans only when isAddNewPage is false.
     */
    public static void startWithCard(Activity activity, MyCardBeanDataList myCardData, CardBean cardBean, int currentPages, boolean isAddNewPage) {
        Intent it = new Intent(activity, V2EditCardDetailActivity.class);
        it.putExtra(CURRENT_MODE_BEAN_KEY, myCardData);
        it.putExtra(CURRENT_PAGE_BEAN_KEY, cardBean);
        it.putExtra(CURRENT_PAGES_KEY, currentPages);
        it.putExtra(IS_CREATE_NEW_PAGE_KEY, isAddNewPage);
        activity.startActivity(it);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    //显示数据
    private void showCardData(CardBean cardBean) {
        // Loads the cover whenever one is set, but rebuilds the slots only when user_image has
        // entries; an empty list leaves the previous slots on screen.
        if (cardBean != null) {
            String cover = cardBean.cover;
            if (!TextUtils.isEmpty(cover)) {
                mImageLoader.load(cover).e().into(mBackgroundImage);
            }
            // Clears every slot list and both containers first, so a reload does not stack new
            // views on old ones.
            if (ListUtils.size(cardBean.user_image) > 0) {
                mTextViews.clear();
                mImageViews.clear();
                mImageEditors.clear();
                mImageList.clear();
                mTextList.clear();
                mImageContainer.removeAllViews();
                mTextContainer.removeAllViews();
                // Counts image entries up front so selected photos are assigned only when there is
                // exactly one per image slot.
                int imageCount = 0;
                for (CardImage item : cardBean.user_image) {
                    if ("image".equals(item.type)) imageCount++;
                }
                for (int i = 0; i < cardBean.user_image.size(); i++) {
                    if ("image".equals(cardBean.user_image.get(i).type)) { //type  为图片的情况
                        // mImageList.size() is the number of image entries already taken, so
                        // photos go out in order: with 3 image slots and 3 paths, the slots get
                        // paths 0, 1 and 2, and text entries in between are skipped. With 2 paths
                        // for 3 slots, none are assigned.
                        if (ListUtils.size(mSelectedImagePaths) == imageCount) {//重写编辑跳转过来时，将选中的图片赋值
                            cardBean.user_image.get(i).local_image_path = mSelectedImagePaths.get(mImageList.size());
                        }
                        mImageList.add(cardBean.user_image.get(i));
                    } else if ("text".equals(cardBean.user_image.get(i).type)) {
                        mTextList.add(cardBean.user_image.get(i));
                    }
                }
                // Hands the split lists to CardPageLoader, which fills the views and editors; the
                // flag for the first page is passed along.
                CardPageLoader.setupPage(this, mContentFrame, mImageContainer, mTextContainer, mImageEditContainer,
                        mImageViews, mImageEditors, mTextViews,
                        this, this, true, mCurrentPosition == 0, mImageList, mTextList);
            }
        }
    }

    //上传本地图片
    private void uploadLocalImage(final CardImage image, String token, final int imageTotalCount) {
        // Uploads one local file; UploadManager runs each call on its own, so several calls
        // started in a loop can finish in any order.
        String imagePath = image.local_image_path;
        UpProgressHandler progressHandler = new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                // Moves the progress ring and queues the percentage on mHandler, where it is
                // logged together with mNeedUploadCount.
                mProgressRing.setProgress((int) (percent * 100));
                mUploadProgress = (int) (percent * 100);
                Message message = mHandler.obtainMessage();
                message.arg1 = mUploadProgress;
                message.what = MSG_UPDATE_PROGRESS;
                mHandler.sendMessage(message);
                Logger.e("imagepercent", (percent * 100) + "%");
                // A report of exactly 100% marks one file as fully sent.
                if (percent == 1.0) {
                    mUploadedCount++;
                    Logger.e("imageCount", "" + mUploadedCount);
                }
            }
        };
        UpCompletionHandler completeHandler = new UpCompletionHandler() { // 上传完成处理
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                try {
                    Logger.e("statusCode", getUploadErrorMessage(info.statusCode));
                    // Any failed status or missing body clears this stage's progress and reports
                    // the failure through mHandler.
                    if (info == null || !info.isOK() || res == null) {
                        onImageUploadFailed();
                        return;
                    }
                    // The reply must hold "path" and "base_url"; with base_url "B/" and path
                    // "p.jpg", org_url becomes "B/p.jpg" and org_url_key "p.jpg". A missing field
                    // throws JSONException and goes down the failure path.
                    String imageBaseUrl = res.getString("path");
                    String baseUrl = res.getString("base_url");
                    Logger.e("ResponseInfo", "" + res.toString());
                    // The URL is stored on the CardImage itself, so submission does not depend on
                    // the completion order recorded in mUploadedOrgUrls.
                    image.org_url = baseUrl + imageBaseUrl;
                    image.org_url_key = imageBaseUrl;
                    mUploadedOrgUrls.add(baseUrl + imageBaseUrl);
                    // The upload that brings the list to imageTotalCount starts the next stage:
                    // with 3 local photos, the third success posts MSG_UPLOAD_CUT_IMAGES.
                    if (mUploadedOrgUrls.size() == imageTotalCount) {//本地图片全部上传完成后开始上传剪切图片
                        Message message = mHandler.obtainMessage();
                        Bundle data = new Bundle();
                        data.putStringArrayList(IMG_URLS_LIST_KEY, mUploadedOrgUrls);
                        message.setData(data);
                        message.what = MSG_UPLOAD_CUT_IMAGES;
                        mHandler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onImageUploadFailed();
                }
            }
        };

        // The SDK polls this during the upload; once the timer sets mUploadCancelled, the transfer
        // stops.
        UpCancellationSignal cancellationSignal = new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                Logger.e("isProgressCancel", mUploadCancelled + "");
                return mUploadCancelled;
            }
        };
        Map<String, String> param = new HashMap<>();
        // Custom "x:" parameter sent with the file; this path and the cropped-image path send the
        // same module value.
        param.put("x:module", "v2_invite_image");
        UploadOptions uploadOptions = new UploadOptions(param, null, false, progressHandler, cancellationSignal);
        // Connect timeout of 10 seconds and response timeout of 60 seconds for this upload.
        Configuration config = new Configuration.Builder()
                .connectTimeout(10) // 链接超时
                .responseTimeout(60) // 服务器响应超时
                .build();
        UploadManager uploadManager = new UploadManager(config);
        // With an empty token nothing is sent and no completion runs, so the stage count is never
        // reached.
        if (!TextUtils.isEmpty(token)) {
            uploadManager.put(imagePath, null, token, completeHandler, uploadOptions);
        }
    }

    //上传剪切图片
    private void uploadCutImage(final V2TouchImageView v2TouchImageView, final CardImage cardImage, String token, final int imageTotalCount) {
        // Same pattern as uploadLocalImage, but it sends the view's cropped bitmap bytes and
        // writes url and url_key rather than the org_ fields.
        byte[] cutBytes = v2TouchImageView.getCutBitmapBytes();
        UpProgressHandler progressHandler = new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                Logger.e("imagePercent", (percent * 100) + "%");
                // Counts this bitmap as done at exactly 100%, before the ring and mHandler get the
                // new percentage.
                if (percent == 1.0) {
                    mUploadedCount++;
                    Logger.e("imageCount", "" + mUploadedCount);
                }
                mProgressRing.setProgress((int) (percent * 100));
                mUploadProgress = (int) (percent * 100);
                Message message = mHandler.obtainMessage();
                message.arg1 = mUploadProgress;
                message.what = MSG_UPDATE_PROGRESS;
                mHandler.sendMessage(message);
            }
        };
        UpCompletionHandler completeHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                try {
                    Logger.e("statusCode", getUploadErrorMessage(info.statusCode));
                    // Failures here clear mUploadedUrls through onTextUploadFailed and end the
                    // save with MSG_UPLOAD_FAILED.
                    if (info == null || !info.isOK() || res == null) {
                        onTextUploadFailed();
                        return;
                    }
                    String imageBaseUrl = res.getString("path");
                    String baseUrl = res.getString("base_url");
                    Logger.e("ResponseInfo", "" + res.toString());
                    cardImage.url = baseUrl + imageBaseUrl;
                    cardImage.url_key = imageBaseUrl;
                    mUploadedUrls.add(baseUrl + imageBaseUrl);
                    Logger.e("imageSize", mUploadedUrls.size() + "" + "----" + imageTotalCount);
                    // The last cropped upload to arrive posts MSG_SUBMIT_DETAIL, which builds the
                    // request from the CardImage fields just filled.
                    if (mUploadedUrls.size() == imageTotalCount) {//剪切图片全部上传完成后提交数据
                        Message message = mHandler.obtainMessage();
                        Bundle data = new Bundle();
                        data.putStringArrayList(IMG_URLS_LIST_KEY, mUploadedOrgUrls);
                        message.setData(data);
                        message.what = MSG_SUBMIT_DETAIL;
                        mHandler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    onTextUploadFailed();
                    e.printStackTrace();
                }
            }
        };
        UpCancellationSignal cancellationSignal = new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return mUploadCancelled;
            }
        };
        Map<String, String> param = new HashMap<>();
        param.put("x:module", "v2_invite_image");
        UploadOptions uploadOptions = new UploadOptions(param, null, false, progressHandler, cancellationSignal);
        Configuration config = new Configuration.Builder()
                .connectTimeout(10) // 链接超时
                .responseTimeout(60) // 服务器响应超时
                .build();
        UploadManager uploadManager = new UploadManager(config);
        // Views with no cropped bytes are skipped, matching the filter used when mHandler starts
        // this stage.
        if (!TextUtils.isEmpty(token) && cutBytes != null && cutBytes.length > 0) {
            uploadManager.put(cutBytes, null, token, completeHandler, uploadOptions);
        }
    }

    //退出确认弹出框
    private void
    showExitDialog(boolean isAddNewPage) {
        MaterialDialog.Builder builder
                = new MaterialDialog.Builder(V2EditCardDetailActivity.this);
        builder.titleColorRes(R.color.app_title_bg_color).O(R.color.app_title_bg_color).b(true).d(false)
                .c(isAddNewPage)
                .content((CharSequence) "")
                .positiveText("")
                .negativeText("")
                .B(R.color.app_title_bg_color)
                .x(R.color.app_title_bg_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    // Confirming closes the screen and discards any edits not yet saved.
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    // Cancelling only closes the dialog and leaves the editor open.
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Floating thumbnail that follows the finger while a slot is dragged onto another.
     */
    ImageView mDragPreview;
    /**
     * Image view found under the finger at ACTION_DOWN, kept until ACTION_UP.
     */
    private V2TouchImageView mDraggingView = null;
    /**
     * DRAG_STATE_IDLE while the finger stays inside its own view, DRAG_STATE_SWAP once it leaves,
     * which shows the preview.
     */
    private int mDragState;
    /**
     * Touch-down point, recorded only when that slot's editor is showing and used to hide the
     * editor after a small move.
     */
    private float mDownX;
    private float mDownY;

    private static final int DRAG_STATE_SWAP = 0x1111;
    private static final int DRAG_STATE_IDLE = 0x2222;
    /**
     * Status bar height in pixels, read in setupTopIcon and subtracted when placing the preview;
     * it stays -1 if the dimension is not found.
     */
    private int mStatusBarHeight = -1;

    /**
     * Runs at the activity level before any child sees the touch, so a drag can span several image
     * views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mDraggingView == null) {
                // Searches from the end of the list, so the later entry wins where two views
                // overlap.
                for (int i = mImageViews.size() - 1; i >= 0; i--) {
                    if (isPointInView(mImageViews.get(i), event.getRawX(), event.getRawY())) {
                        mDraggingView = mImageViews.get(i);
                        mDragState = DRAG_STATE_IDLE;
                        if (mImageEditors.get(i).isShowing()) {
                            mDownX = event.getX();
                            mDownY = event.getY();
                        }
                        break;
                    }
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // If the finger lifts outside an open editor, that editor is hidden and the event is
            // consumed, so no swap happens.
            int currentPosition = mImageViews.indexOf(mDraggingView);
            if (currentPosition != -1 && mImageEditors.get(currentPosition).isShowing()) {
                if (!mImageEditors.get(currentPosition).contains(event.getRawX(), event.getRawY())) {
                    mImageEditors.get(currentPosition).hide();
                    mDraggingView = null;
                    return true;
                }
            }
            if (mDraggingView != null) {
                for (int i = mImageViews.size() - 1; i >= 0; i--) {
                    if (isPointInView(mImageViews.get(i), event.getRawX(), event.getRawY())) {
                        // Dropping on a different slot swaps only org_url and local_image_path
                        // between the two CardImages; url, keys and type stay with their slot, and
                        // both views are re-bound to show the change.
                        if (mImageViews.get(i) != mDraggingView) {
                            if (currentPosition != i) {
                                //保存所有图片信息
                                String temp_url = mImageList.get(currentPosition).org_url;
                                String temp_path = mImageList.get(currentPosition).local_image_path;
                                mImageList.get(currentPosition).org_url = mImageList.get(i).org_url;
                                mImageList.get(currentPosition).local_image_path = mImageList.get(i).local_image_path;
                                mImageList.get(i).org_url = temp_url;
                                mImageList.get(i).local_image_path = temp_path;
                                Logger.e("selectPosition", "\nselectPosition" + currentPosition
                                        + "\ncurPosition:" + i + "\nselectionImagePath:" + mImageList.get(currentPosition).org_url
                                        + "\ncurImagePath:" + mImageList.get(i).org_url);
                                CardPageLoader.bindImage(mImageViews.get(currentPosition), mImageList.get(currentPosition));
                                CardPageLoader.bindImage(mImageViews.get(i), mImageList.get(i));
                            }
                        }
                        break;
                    }
                }
                mDraggingView = null;
            }
            // Every ACTION_UP ends the drag and hides the preview, whether or not a swap happened.
            mDragState = DRAG_STATE_IDLE;
            mDragPreview.setVisibility(View.GONE);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int currentPosition = mImageViews.indexOf(mDraggingView);
            if (currentPosition != -1 && mDragState == DRAG_STATE_IDLE) {
                //手指仍只在当前图片内时不进入拖拽交换状态
                boolean isInOwnViewOnly = true;
                // Moving more than 5 pixels on either axis from the touch-down point hides the
                // open editor, so it does not stay up during a drag.
                if (currentPosition != -1 && mImageEditors.get(currentPosition).isShowing()) {
                    float dx = Math.abs(mDownX - event.getX());
                    float dy = Math.abs(mDownY - event.getY());
                    if (dx > 5 || dy > 5) {
                        mImageEditors.get(currentPosition).hide();
                    }
                }
                // Only views from the end of the list down to the dragged one's index are checked
                // for the finger entering another slot.
                for (int i = mImageViews.size() - 1; i >= currentPosition; i--) {
                    if (isPointInView(mImageViews.get(i), event.getRawX(), event.getRawY()) && i != currentPosition) {
                        isInOwnViewOnly = false;
                        break;
                    }
                }
                // Leaving the dragged view's own bounds also switches to swap mode, even over
                // empty space.
                if (isInOwnViewOnly && !isPointInView(mImageViews.get(currentPosition), event.getRawX(), event.getRawY())) {
                    isInOwnViewOnly = false;
                }
                if (!isInOwnViewOnly) {
                    mDragState = DRAG_STATE_SWAP;
                }
            }
            if (mDragState == DRAG_STATE_SWAP && mDraggingView != null) {
                mDragPreview.setImageBitmap(mDraggingView.getSaveBitmap());
                mDragPreview.setVisibility(View.VISIBLE);
                // Centers the preview on the finger and turns raw screen coordinates into the
                // preview's position by subtracting a 48dp offset and the status bar height.
                mDragPreview.setX(event.getRawX() - mDragPreview.getWidth() / 2f);
                mDragPreview.setY(event.getRawY() - mDragPreview.getHeight() / 2f - DisplayUtil.dp2px(this, 48.0F) - mStatusBarHeight);
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Tests a raw screen point against the view's on-screen rectangle; points on the edges count
     * as inside.
     */
    private boolean isPointInView(View view, float x, float y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return x >= location[0] && x <= location[0] + view.getWidth() && y >= location[1] && y <= location[1] + view.getHeight();
    }

    /**
     * Tells back handling whether to ask before leaving: true in card-info edit mode or when any
     * image view reports it has moved, false otherwise, including for an empty list.
     */
    private boolean allViewsReady(List<V2TouchImageView> imageViews) {
        if (mIsEditCardInfo) {
            return true;
        }
        for (V2TouchImageView imageView : imageViews) {
            if (imageView.hasMoved()) {
                return true;
            }
        }
        return false;
    }

    //设置进度的值
    private void setProgressValue(int value) {
        mProgressRing.setProgress(value);
    }

    //请求卡片详情
    private void requestPageDetail(String page_id) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("", page_id).build();
        HttpRequest.with(this)
                .get(2001, 4001, REQUEST_PAGE_DATA_DETAIL, entity, ApiUrls.BASE_URL + "/v2/invitePage", CardPageBean.class, this);

    }

    //统计需要上传的图片数量并显示loading
    private void startUploadProgress() {
        // The count of local plus cropped images is only logged with progress updates; each stage
        // still finishes by its own URL count.
        mNeedUploadCount = CardPageLoader.countLocalImages(mImageList) + CardPageLoader.countCutImages(mImageViews);
        // Clears the cancel flag before a new attempt; otherwise uploads started after a timeout
        // would stop at once.
        mUploadCancelled = false;
        if (countDownTimer != null) {
            countDownTimer.start();//每次上传之前重启倒计时
        }
        showLoading("正在上传数据，请耐心等待");
    }

    /**
     * All stage changes run on this handler's thread, so the upload callbacks hand their results
     * over through messages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPLOAD_LOCAL_IMAGES: {//上传本地图片
                    // Resets this stage's URL list so the count check counts only the current
                    // attempt.
                    mUploadedOrgUrls.clear();
                    mUploadedCount = 0;
                    int imageConut = CardPageLoader.countLocalImages(mImageList);
                    // With no local photos, the chain goes straight to the cropped-image stage,
                    // and the loop below uploads nothing.
                    if (imageConut == 0) {
                        mHandler.sendEmptyMessage(MSG_UPLOAD_CUT_IMAGES);
                    }
                    for (int i = 0; i < mImageList.size(); i++) {
                        if (!TextUtils.isEmpty(mImageList.get(i).local_image_path) && !TextUtils.isEmpty(mUpToken)) {
                            uploadLocalImage(mImageList.get(i), mUpToken, imageConut);
                        }
                    }
                    break;
                }
                case MSG_REFRESH_UPLOAD_STATE:
                    startUploadProgress();
                    break;
                case MSG_SUBMIT_DETAIL: {//提交卡片详情
                    submitUploadedImages();
                    break;
                }
                case MSG_UPLOAD_CUT_IMAGES: {//上传剪切图片
                    mUploadedUrls.clear();
                    // The count passed to uploadCutImage must equal the number of views the loop
                    // below uploads, or MSG_SUBMIT_DETAIL is never posted.
                    int imageCount = CardPageLoader.countCutImages(mImageViews);
                    if (imageCount == 0) {
                        mHandler.sendEmptyMessage(MSG_SUBMIT_DETAIL);
                    }
                    for (int i = 0; i < mImageViews.size(); i++) {
                        if (mImageViews.get(i).getCutBitmapBytes() != null && !TextUtils.isEmpty(mUpToken) && mImageViews.get(i).getCutBitmapBytes().length > 0) {
                            // Index i pairs the view with its CardImage, which depends on the
                            // parallel-list rule.
                            uploadCutImage(mImageViews.get(i), mImageList.get(i), mUpToken, imageCount);
                        }
                    }
                    break;
                }
                case MSG_UPDATE_PROGRESS: {//更新进度
                    Logger.e("mCurrentProgress", "" + msg.arg1 + "\n" + "mNeedUpImageTotalCount:" + mNeedUploadCount);
                    break;
                }
                case MSG_SUBMIT_AFTER_REFRESH: {
                    startUploadProgress();
                    submitUploadedImages();
                    break;
                }
                // Ends a save attempt: re-enables the save button, hides both loading indicators
                // and stops the timeout.
                case MSG_RESET_LOADING: {//重置loading

                    rightTitleView.setEnabled(true);
                    hideLoading();
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    mLoadingLayout.setVisibility(View.GONE);
                    break;
                }
                // Starts a new attempt from the token request, which then picks the first upload
                // stage.
                case MSG_REFRESH_AFTER_LOCAL: {
                    startUploadProgress();
                    requestUpToken();
                    break;
                }
                case MSG_SUBMIT_AFTER_LOCAL: {
                    startUploadProgress();
                    requestUpToken();
                    break;
                }
                // Upload failure or timeout: shows a toast, then resets the same way as
                // MSG_RESET_LOADING.
                case MSG_UPLOAD_FAILED: {
                    ToastUtil.show(AppUtils2.getContext(), "");
                    rightTitleView.setEnabled(true);
                    hideLoading();
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    mLoadingLayout.setVisibility(View.GONE);
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void setupTopIcon() {
        // Looks up the system status_bar_height dimension by name; when it is missing the lookup
        // gives 0 and the height stays -1.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            mStatusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        ViewGroup.LayoutParams previewLayoutParams = mDragPreview.getLayoutParams();
        // Fixes the drag preview at 70dp square so the centering in dispatchTouchEvent uses a
        // known size.
        previewLayoutParams.width = DisplayUtil.dp2px(this, 70.0F);
        previewLayoutParams.height = DisplayUtil.dp2px(this, 70.0F);
        mDragPreview.setLayoutParams(previewLayoutParams);
    }

    @Override
    public void initView() {
        super.initView();
        // bindViews must run first, because the next two calls use mProgressRing and mDragPreview.
        bindViews();
        setProgressListener();
        setupTopIcon();
        // Two-minute timeout for a save attempt; ticks are ignored.
        countDownTimer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long milliSeconds) {
            }

            @Override
            public void onFinish() {
                // Acts only if the loading dialog is still up: it closes it, cancels uploads in
                // flight and posts the failure message.
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        mUploadCancelled = true;
                        mHandler.sendEmptyMessage(MSG_UPLOAD_FAILED);
                    }
                }
            }
        };
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_edit_card_detail);
        // Registers the refresh receiver once; onDestroy unregisters it.
        registerRefreshReceiver();
    }

    /*视图绑定*/
    private void bindViews() {
        mContentFrame = (FrameLayout) findViewById(R.id.mRlContent);
        mImageContainer = (FrameLayout) findViewById(R.id.mImageContent);
        mTextContainer = (FrameLayout) findViewById(R.id.mTextContent);
        mImageEditContainer = (FrameLayout) findViewById(R.id.mImageEditContent);
        mBackgroundImage = (ImageView) findViewById(R.id.mImageBgView);
        mLoadingLayout = (LinearLayout) findViewById(R.id.layoutLoading);
        mProgressRing = (RingProgressBar) findViewById(R.id.mRingProgressBar);
        mDragPreview = (ImageView) findViewById(R.id.iv_touch);
        // Glide request manager bound to this activity, used to load the cover.
        mImageLoader = Glide.with(this);
    }

    //设置进度监听
    private void setProgressListener() {
        mProgressRing.setOnProgressListener(new RingProgressBar.OnProgressListener() {
            @Override
            public void onProgressComplete() {
                // Resets the stored percentage once the ring reaches its end.
                mUploadProgress = 0;
            }
        });
    }

    /**
     * Handles a failed local upload: clears this stage's progress so the next attempt starts from
     * zero, and leaves the UI reset to mHandler.
     */
    private void onImageUploadFailed() {
        mUploadedOrgUrls.clear();
        mUploadedCount = 0;
        mHandler.sendEmptyMessage(MSG_UPLOAD_FAILED);
    }

    //设置图片上传错误的回调
    private void onTextUploadFailed() {
        mUploadedUrls.clear();
        mUploadedCount = 0;
        mHandler.sendEmptyMessage(MSG_UPLOAD_FAILED);
    }

    private static final String REQUEST_GET_UP_TOKEN = "request_get_up_token";
    private static final String REQUEST_UPLOAD_SUCCESS = "request_upload_images_to_qi_niu_success";

    //获取上传 Token
    private void requestUpToken() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("invite_id", mInviteId).build();
        HttpRequest.with(this).post(2001,
                4001, REQUEST_GET_UP_TOKEN, entity, ApiUrls.BASE_URL + "/v2/upToken", GetUpTokenBean.class, this);
    }

    //卡片上传成功后，请求后台
    private void submitUploadedImages() {
        // Serializes the slots through CardPageLoader from the image list and its views, so the
        // URLs written by the upload callbacks must already be on the CardImages.
        String imgs = CardPageLoader.buildUserImages(mImageList, mImageViews);
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("", mPageId)
                .add("invite_id", mInviteId)
                .add("user_images", imgs).build();
        HttpRequest.with(this).post(2004, 4001,
                REQUEST_UPLOAD_SUCCESS, entity, ApiUrls.BASE_URL + "/v2/invitePage", BaseHaloBean.class, this);
        Logger.e("submitDetail", "submitDetail:\n", "imgs:" + imgs + "\n\npage_id:" + mPageId + "\n\ninvite_id:" + mInviteId + "\n");
    }

    @Override
    public void onRequestSuccess(String requestCode, int status, String message, BaseHaloBean baseBean) {
        super.onRequestSuccess(requestCode, status, message, baseBean);
        if (REQUEST_GET_UP_TOKEN.equals(requestCode)) {//获取token
            GetUpTokenBean getUpTokenBean = (GetUpTokenBean) baseBean;
            // Picks the first stage from the current state: local uploads if photos are pending,
            // otherwise cropped uploads if any image views exist, otherwise a direct submit.
            if (getUpTokenBean.iRet.equals("1") && !TextUtils.isEmpty(getUpTokenBean.data.token)) {
                mUpToken = getUpTokenBean.data.token;
                if (ListUtils.size(mSelectedImagePaths) > 0) {
                    mHandler.sendEmptyMessage(MSG_UPLOAD_LOCAL_IMAGES);
                } else if (ListUtils.size(mImageViews) > 0) {
                    mHandler.sendEmptyMessage(MSG_UPLOAD_CUT_IMAGES);
                } else {
                    mHandler.sendEmptyMessage(MSG_SUBMIT_DETAIL);
                }
            }
        } else if (REQUEST_UPLOAD_SUCCESS.equals(requestCode)) {//卡片上传成功
            // Re-enables save as soon as the save reply arrives, whether it succeeded or not.
            rightTitleView.setEnabled(true);
            if ("1".equals(baseBean.iRet)) {
                boolean isAddNewPage
                        = getIntent().getBooleanExtra(IS_CREATE_NEW_PAGE_KEY, false);
                Logger.e("changeData", "isAddNewPage:" + isAddNewPage + "\nisEditCardInfo：" + mIsEditCardInfo + "\nmCurrentPosition:" + mCurrentPosition);
                // A new page reports its position and closes; an existing page outside edit mode
                // broadcasts its updated bean and closes after 300ms; in edit mode it flips the
                // flag and closes.
                if (isAddNewPage) {
                    BroadcastManager.getInstance().sendBroadcast(this, "create_card_success", mCurrentPosition);
                    finish();
                } else {
                    if (!mIsEditCardInfo) {
                        mCardBean.position = "" + mCurrentPosition;
                        BroadcastManager.getInstance().sendBroadcast(this, "refresh_edit_single_card_list_data", mCardBean);
                        new Handler().postDelayed(new Runnable() {//300ms后关闭页面
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 300);
                    } else {
                        mIsEditCardInfo = !mIsEditCardInfo;
                        finish();
                    }
                }
                // After any successful save, the card list is told to refresh.
                BroadcastManager.getInstance().sendBroadcast(this, "refresh_card_list_data");
                //上传图片成功
            } else {
                // A reply whose iRet is not "1" resets the loading state and shows the server's
                // message.
                mHandler.sendEmptyMessage(MSG_RESET_LOADING);
                ToastUtil.show(this, baseBean.info);
            }
        } else if (REQUEST_PAGE_DATA_DETAIL.equals(requestCode)) {
            if ("1".equals(baseBean.iRet)) {
                CardPageBean pageBean = (CardPageBean) baseBean;
                if (pageBean != null && pageBean.data != null) {
                    showCardData(pageBean.data);
                    // In card-info edit mode, reloading the page also refreshes the card list.
                    if (mIsEditCardInfo) {
                        BroadcastManager.getInstance().sendBroadcast(this, "refresh_card_list_data");
                    }
                }
            } else {
                ToastUtil.show(this, baseBean.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String requestCode, int status, String message, BaseHaloBean baseBean) {
        super.onRequestFailed(requestCode, status, message, baseBean);
        // Any failed request ends the loading state and re-enables save.
        mHandler.sendEmptyMessage(MSG_RESET_LOADING);
    }

    @Override
    public void initData() {
        super.initData();
        titleView.setText("");
        rightTitleView.setText(getResources().getString(R.string.save));
        rightTitleView.setOnClickListener(this);
        // The page position defaults to 0, which also turns on card-info edit mode.
        mCurrentPosition = getIntent().getIntExtra(CURRENT_PAGES_KEY, 0);
        if (mCurrentPosition == 0) {
            mIsEditCardInfo = true;
        } else {
            mIsEditCardInfo = false;
        }
        // Editing an existing page shows the passed bean right away; a new page only stores ids
        // and photo paths and waits for requestData to load its content.
        if (!getIntent().getBooleanExtra(IS_CREATE_NEW_PAGE_KEY, false)) {
            mMyCardData = (MyCardBeanDataList) getIntent().getSerializableExtra(CURRENT_MODE_BEAN_KEY);
            mCardBean = (CardBean) getIntent().getSerializableExtra(CURRENT_PAGE_BEAN_KEY);
            if (mMyCardData != null) {
                mInviteId = mMyCardData.id;
            }
            if (mCardBean != null) {
                mPageId = mCardBean.id;
            }
            showCardData(mCardBean);
        } else {
            mSelectedImagePaths.clear();
            mPageId = getIntent().getStringExtra(INVITATION_PAGE_ID_KEY);
            mInviteId = getIntent().getStringExtra(INVITATION_ID_KEY);
            if (ListUtils.size(getIntent().getStringArrayListExtra(SELECTED_IMAGE_LIST_KEY)) > 0) {
                mSelectedImagePaths.addAll(getIntent().getStringArrayListExtra(SELECTED_IMAGE_LIST_KEY));
            }

        }
    }


    @Override
    public void requestData() {
        // Only the new-page flow with a page id fetches details from the server; editing relies on
        // the bean passed in.
        if (getIntent().getBooleanExtra(IS_CREATE_NEW_PAGE_KEY, false) && !TextUtils.isEmpty(mPageId)) {//新建页面时请求页面详情
            super.requestData();
            requestPageDetail(mPageId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker result: the returned list replaces the selection, and its first path goes into
        // slot mEditPosition. The slot's URLs are cleared, so it will be uploaded again, and its
        // type is set to "image".
        if (requestCode == 8228 && resultCode == Activity.RESULT_OK) {
            mSelectedImagePaths.clear();
            // Because mSelectedImagePaths is now non-empty, the next save starts with the local
            // upload stage.
            mSelectedImagePaths.addAll(data.getStringArrayListExtra("select_result"));
            CardImage mImage = mImageList.get(mEditPosition);
            mImage.local_image_path = mSelectedImagePaths.get(0);
            mImage.org_url = "";
            mImage.url = "";
            mImage.type = "image";
            Logger.e("pageImage", mImage.local_image_path + "");
            CardPageLoader.bindImage(mImageViews.get(mEditPosition), mImage);
        }
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation only when allViewsReady reports changes; otherwise it leaves at
        // once.
        if (allViewsReady(mImageViews)) {
            showExitDialog(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topBarBack://返回
                if (allViewsReady(mImageViews)) {
                    showExitDialog(false);
                } else {
                    finish();
                }
                break;
            case R.id.topBarRightTitle://保存(请求上传)
                // Save disables its button until a reply or reset re-enables it, so repeated taps
                // do not start parallel chains.
                if (NetworkUtil.isConnected(this)) {
                    startUploadProgress();
                    if (ListUtils.size(mSelectedImagePaths) > 0) {//创建卡片动作(本地图片上传)
                        rightTitleView.setEnabled(false);
                        requestUpToken();
                    } else {
                        rightTitleView.setEnabled(false);
                        if (ListUtils.size(mImageViews) > 0) {//编辑卡片动作(剪切图上传)
                            requestUpToken();
                        } else {
                            submitUploadedImages();
                        }
                    }
                } else {
                    ToastUtil.show(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                }
                break;
            default:
                break;
        }
        // Runs after the switch for every click: if the clicked view is an editor's trigger, that
        // slot is recorded and the permission and picker flow starts.
        for (int i = 0; i < mImageEditors.size(); i++) {
            if (mImageEditors.get(i).isTriggerView(v)) {
                mEditPosition = i;
                requestCameraPermission(this);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the card bean and unregisters the receiver.
        super.onDestroy();
        mMyCardData = null;
        unregisterRefreshReceiver();
    }

    @Override
    public void onTouchImageViewClick(View view) {
        if (mImageViews == null || mImageViews.size() == 0) {
            return;
        }
        for (int i = 0; i < mImageViews.size(); i++) {
            if (mImageViews.get(i) == view) {
                if (mImageEditors.get(i).isShowing()) {
                    mImageEditors.get(i).hide();
                } else {
                    mImageEditors.get(i).show();
                }
            } else if (mImageEditors.get(i).isShowing()) {
                mImageEditors.get(i).hide();
            }
        }
    }

    @Override
    public void onTouchTextViewClick(View view) {
        // Text slots can be edited only on the first page, and a tap opens the card-creation
        // screen for this card's id when a page bean is present.
        if (mCurrentPosition == 0 && (view instanceof V2TouchImageView) && ListUtils.size(mTextViews) > 0) {//只有第一页才能编辑文字详情
            for (int i = 0; i < mTextViews.size(); i++) {
                if (mTextViews.get(i) == view && mCardBean != null) {
                    V2CreateCardActivity.start(this, mMyCardData.id);
                }
            }
        }
    }

    /**
     * The null check keeps repeat calls from registering a second receiver.
     */
    private void registerRefreshReceiver() {
        if (mRefreshReceiver == null) {
            mRefreshReceiver = new RefreshCardInfoReceiver();
            List<String> actions = new ArrayList<>();
            actions.clear();
            actions.add("refresh_card_info");//加入要接受的广播
            BroadcastManager.getInstance().registerReceiver(this, actions, mRefreshReceiver);
        }
    }

    /**
     * Unregisters only a receiver that was registered.
     */
    private void unregisterRefreshReceiver() {
        if (mRefreshReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, mRefreshReceiver);
        }
    }

}
