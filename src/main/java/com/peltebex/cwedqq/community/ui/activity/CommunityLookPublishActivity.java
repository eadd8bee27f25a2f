/*
 * Lets the user publish a new post made of a cover photo and a text description. It opens with a
 * photo path from the calling fragment and shows it in a full-width preview. The user can swap the
 * photo through a popup that starts camera or gallery capture with cropping. Tapping publish first
 * uploads the photo file, and the post is submitted with the text, formhash and image URL only
 * once the upload reports that URL. A successful "newthread" reply ends the activity with result
 * 200.
 */
package com.peltebex.cwedqq.community.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.cwedqq.community.ui.bean.CommunityPublishLookBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.wedqq.common.bill.util.EditTextTool;
import com.peltebex.wedqq.common.bill.util.FileUtils;
import com.peltebex.wedqq.common.bill.util.ImageUtils;
import screen.ScreenUtils;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.special.ui.pictures.PictureManager;
import com.peltebex.wedqq.special.ui.pictures.tool.PictureSelector;
import com.peltebex.wedqq.special.ui.pictures.tool.PictureUploader;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.peltebex.wedqq.view.bottom.ShowPhotoView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class CommunityLookPublishActivity extends BaseActivity implements ShowPhotoView.PopupShowListener {
    /**
     * 调用照相照相合裁剪后得到的照片存储位置；
     */
    private static final String EXTRA_PHOTO_FILE_PATH = "photo_file_path";
    /**
     * The local file now in the preview; it is what gets uploaded, and it changes after a gallery
     * crop or a 20241 result.
     */
    private String photoFilePath;// 照片的文件存储地址
    private ImageView previewImageView;
    private DisplayImageOptions displayOptions;
    private ShowPhotoView photoPopView;
    private PictureSelector photoTool;// 图片的工具控件(图片的来源和图片的输出)
    private int screenWidth;// 手机屏幕的宽度
    /**
     * Used both for the preview's height and as the crop target, so a cropped photo matches the
     * preview's shape.
     */
    private int imageHeight;
    /**
     * Filled by onPictureInfo; onSuccess treats it still being empty as a failed upload.
     */
    private String uploadedImageUrl;// 上传图片后服务器返回的图片的地址
    private EditText contentEdit;
    /**
     * Captured, trimmed, when publish is tapped; submitPost reads it later, after the upload
     * finishes.
     */
    private String content;

    /**
     * The caller's fragment receives result 200 when the post is created.
     */
    public static void startForPhoto(Fragment fragment, String photoPath, int requestCode) {
        Intent mIntent = new Intent(fragment.getContext(), CommunityLookPublishActivity.class);
        mIntent.putExtra(EXTRA_PHOTO_FILE_PATH, photoPath);
        fragment.startActivityForResult(mIntent, requestCode);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_community_publish);
    }

    /**
     * 初始化控件
     **/
    @Override
    public void initViews() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.top_bar_right_finish).setOnClickListener(this);
        previewImageView = (ImageView) findViewById(R.id.publish_image);
        previewImageView.setOnClickListener(this);
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        photoPopView = (ShowPhotoView) findViewById(R.id.showPop);
        photoPopView.setPopupShowListener(this);
        contentEdit = (EditText) findViewById(R.id.publish_text);
        findViewById(R.id.publish_bg).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EditTextTool.hideSoftInput(v, CommunityLookPublishActivity.this);
                return true;
            }
        });
    }

    @Override
    public void initData() {
        // May be null; loadPhoto skips empty paths, so the preview then stays blank.
        photoFilePath = getIntent().getStringExtra(EXTRA_PHOTO_FILE_PATH);
        // 初始化图片选着工具，包括图片的来源和图片的输出
        photoTool = PictureManager.getInstance(this).getPictureSelector();
        screenWidth = ScreenUtils.getScreenWidth(this);
        // Preview size is the full screen width and a height from ImageUtils.getImageHeight with a
        // 720 by 542 reference size.
        imageHeight = ImageUtils.getImageHeight(720, 542, screenWidth);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, imageHeight);
        previewImageView.setLayoutParams(params);
        loadPhoto(photoFilePath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode. Under RESULT_OK, requestCode 20120 goes on to the crop step and
        // 20221 reads the cropped file. A result code of 20241 instead carries the path in the
        // "ImageItem" extra.
        switch (resultCode) {
            case RESULT_OK:
                // 说明是拍新照片再剪切
                if (requestCode == 20120) {
                    // 当拍照成功时，通过此方法进行图片的裁剪
                    photoTool.startCameraCropResult(this);
                }
                // 为图片画廊选取时类型
                else if (requestCode == 20221) {
                    // 为画廊选择后照片的裁剪的处理
                    String savePath = photoTool.getSavePath();
                    // Stored so that publishing uploads the cropped file, not the one passed in.
                    photoFilePath = savePath;
                    // 显示裁剪后的图片
                    loadPhoto(savePath);
                }
                break;
            case 20241:
                if (data != null) {
                    Bundle extra = data.getExtras();
                    photoFilePath = extra.getString("ImageItem");
                    loadPhoto(photoFilePath);
                }
                break;
        }
    }

    private void loadPhoto(String photoPath) {
        if (!TextUtils.isEmpty(photoPath)) {
            String newPath = ImageDownloader.Scheme.FILE.wrap(photoPath);
            MyImageLoader.imageLoader.displayImage(newPath, previewImageView, displayOptions);
        }

    }

    @Override
    public void onCancelClick() {// 取消的响应方法
        photoPopView.hidePopup();
    }

    @Override
    public void onCameraClick() {// 通过照相获得
        photoPopView.hidePopup();
        // Crop size is set before each request so either source yields an image of preview size.
        photoTool.setCropSize(screenWidth, imageHeight, screenWidth, imageHeight);
        photoTool.startCameraCropRequest(this);
    }

    @Override
    public void onAlbumClick() {// 通过图片画廊获得
        photoPopView.hidePopup();
        photoTool.setCropSize(screenWidth, imageHeight, screenWidth, imageHeight);
        photoTool.startImageCropRequest(this);
    }

    /**
     * 点击发表时照片的上传
     */
    private void uploadPhoto(String filePath) {
        // 图片文件存在时才上传
        if (FileUtils.IsPathExist(filePath)) {
            showLoading(getString(R.string.uploading_info_pictures));
            // Loading started here stays up until a failure, an empty URL, or the newthread reply;
            // onPictureInfo must run before onSuccess for the post to be sent.
            new PictureUploader().upload(this, filePath, true, new PictureUploader.UploadCallback2() {

                @Override
                public void onPictureInfo(String pictureUrl) {
                    uploadedImageUrl = pictureUrl;
                }

                @Override
                public void onProgress(long current, long total) {
                }

                @Override
                public void onFailure() {
                    hideLoading();
                    ToastUtil.show(CommunityLookPublishActivity.this, getString(R.string.uploading_info_error));
                }

                @Override
                public void onSuccess() {
                    // 如果图片上传到服务器失败
                    if (TextUtils.isEmpty(uploadedImageUrl)) {
                        hideLoading();
                        ToastUtil.show(CommunityLookPublishActivity.this, "图片上传失败，请重新上传");
                    } else {
                        submitPost();
                    }
                }
            });
        } else {
            ToastUtil.show(this, "请上传图片");
        }

    }

    /**
     * Module and version go in the URL; the reply is handled under the "newthread" tag in
     * onRequestResult.
     */
    private void submitPost() {
        showLoadingMessage("正在发表主题");
        String hash = PrefsHelper.getString(this, "formhash");
        RequestParams params = new RequestParams();
        params.put("message", content);
        params.put("formhash", hash);
        params.put("image", uploadedImageUrl);
        RequestManager.getInstance(this).submit("newthread", params, ConfigData.groupUrl + "?module=newthread&version=4", true, CommunityPublishLookBean.class, this);
    }

    @Override
    public void onRequestResult(String type, int status, String message, Object obj) {
        super.onRequestResult(type, status, message, obj);
        // A missing parsed reply only hides loading, so the user can tap publish again.
        if (obj == null)
            hideLoading();
        else if (type.equals("newthread")) {
            hideLoading();
            CommunityPublishLookBean b = (CommunityPublishLookBean) obj;
            // On failure the server's message is shown and the screen stays open with its text and
            // photo.
            if (b.Message.messageval.equals("post_newthread_succeed")) {
                ToastUtil.show(this, b.Message.messagestr);
                setResult(200);
                finish();
            } else
                ToastUtil.show(this, b.Message.messagestr);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.top_bar_right_finish:
                EditTextTool.hideSoftInput(v, this);
                // Trimming makes text that is only whitespace count as empty. The popup is hidden
                // whether or not the upload starts.
                content = contentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content))
                    ToastUtil.show(this, "请输入文字描述");
                else
                    uploadPhoto(photoFilePath);
                if (photoPopView.isPopupShowing()) // 如果pop还没消失，则使其消失
                    photoPopView.hidePopup();
                break;
            case R.id.publish_image:
                EditTextTool.hideSoftInput(v, this);
                photoPopView.showPopup();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first hides the keyboard; an open popup is closed and the key is consumed,
        // otherwise back works as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            EditTextTool.hideSoftInput(contentEdit, this);// 软键盘隐藏
            if (photoPopView.isPopupShowing()) {
                photoPopView.hidePopup();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the preview bitmap and the text field's focus so the views hold nothing once the
        // screen is gone.
        if (previewImageView != null) {
            previewImageView.setImageBitmap(null);
            previewImageView = null;
        }
        if (contentEdit != null) {
            contentEdit.clearFocus();
            contentEdit = null;
        }
    }
}
