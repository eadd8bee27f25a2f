/*
 * Edits or adds one item of a wedding post. It starts from either a server image (IMAGEITEM, with
 * its aid) or a local file (IMAGEPATH), shows the text from the "message" extra, and lets the user
 * swap the image by camera or album. On finish, a local image is uploaded first and its returned
 * info goes to publishItem when the item had no aid, or to editItem otherwise; a kept server image
 * sends only the text. Replies arrive in onRequestResult, which closes the screen with result 200
 * on success. imagePath, imageAid, needUpload and isImageReady carry state between these steps.
 */
package com.peltebex.ewedqq.settings.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.peltebex.cwedqq.community.ui.bean.TopicWeddingReplyBean;
import com.peltebex.ewedqq.settings.ui.bean.EditItemBean;
import com.peltebex.ewedqq.settings.ui.bean.PublishItemBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.wedqq.common.bill.util.BitmapUtils;
import com.peltebex.wedqq.common.bill.util.EditTextTool;
import com.peltebex.wedqq.common.bill.util.FileUtils;
import com.peltebex.wedqq.common.bill.util.ImageUtils;
import screen.ScreenUtils;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.app.data.prefs.LocationHelper;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.special.ui.location.fixed.LngLatBean;
import com.peltebex.wedqq.special.ui.pictures.PictureManager;
import com.peltebex.wedqq.special.ui.pictures.tool.PictureSelector;
import com.peltebex.wedqq.special.ui.pictures.tool.PictureUploader;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.peltebex.wedqq.view.bottom.ShowPhotoView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * Receives its own view clicks through onClick, and the photo popup's camera, album and cancel
 * choices through the PopupShowListener methods.
 */
public class MySettingWeddingEditorItemActivity extends BaseActivity implements ShowPhotoView.PopupShowListener {

    private ImageView imageView;
    private EditText editText;
    private DisplayImageOptions displayOptions;
    /**
     * Server image read from the "image" extra in the IMAGEITEM case and null otherwise; the
     * text-only edit in onClick reads its aid.
     */
    private TopicWeddingReplyBean.Variable.Post.Image image;
    /**
     * Text from the "message" extra. onClick compares the edited text with it to skip the request
     * when nothing changed, and on finish does nothing at all when it is null and no upload is
     * needed.
     */
    private String originalMessage;
    private ShowPhotoView showPhotoView;
    /**
     * Path of the local image to upload; empty until a path extra or a camera or album result sets
     * it.
     */
    private String imagePath = "";
    private PictureSelector mPictureSelector;
    /**
     * True means the current image is a local file that must be uploaded before saving; an item's
     * image passed in from the caller clears it.
     */
    private boolean needUpload = true;
    /**
     * Thread and post ids from the "tid" and "pid" extras, sent with both the edit and the publish
     * request.
     */
    private String tid;
    private String pid;
    /**
     * Cleared by loadImage before decoding and set again only when the bitmap decodes, so a file
     * that fails to decode blocks the finish button with a toast.
     */
    private boolean isImageReady = true;
    /**
     * Aid of the item's image at start. Empty means there is no existing item, so an uploaded
     * image is published as a reply instead of edited in.
     */
    private String imageAid;

    /**
     * Values of the "imagetype" extra, selecting whether initView reads an "image" bean or an
     * "imagepath" string.
     */
    public enum IMAGETYPE {
        IMAGEPATH, IMAGEITEM
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_setting_wedding_item_edit);
    }

    @Override
    public void initView() {
        // 监听事件
        findViewById(R.id.setting_item_edit).setOnClickListener(this);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        // image信息设置
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(-1))
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        findViewById(R.id.top_bar_right_finish).setOnClickListener(this);
        imageView = (ImageView) findViewById(R.id.wedding_item_edit_img);
        imageView.setOnClickListener(this);
        editText = (EditText) findViewById(R.id.wedding_item_edit_text);

        // 调用端
        IMAGETYPE imagetype = (IMAGETYPE) getIntent().getSerializableExtra("imagetype");
        // Without an "imagetype" extra neither branch runs and the image view keeps its layout
        // size.
        if (imagetype != null) {
            if (imagetype.equals(IMAGETYPE.IMAGEITEM)) {
                image = (TopicWeddingReplyBean.Variable.Post.Image) getIntent().getSerializableExtra("image");
                if (image != null && !TextUtils.isEmpty(image.url)) {
                    imageAid = image.aid;
                    // The view spans the screen minus two p17dp margins, and ImageUtils derives
                    // the height from the image size and that width; for example, a 1080 px screen
                    // with 51 px margins gives w = 1080 - 102 = 978.
                    int w = (int) (ScreenUtils.getScreenWidth(this) - getResources().getDimension(R.dimen.p17dp) * 2);
                    int h = ImageUtils.getImageHeight(image.width, image.height, w);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(w, h));
                    MyImageLoader.imageLoader.displayImage(image.url, imageView, displayOptions);
                    isImageReady = true;
                    // A server image needs no upload, so finish goes to the text-only edit path.
                    needUpload = false;
                } else {
                    // With no url, needUpload stays true, image may still be set, and the view
                    // shows no picture.
                    Toast.makeText(this, "图片为空", Toast.LENGTH_SHORT).show();
                }
            } else if (imagetype.equals(IMAGETYPE.IMAGEPATH)) {
                imagePath = getIntent().getStringExtra("imagepath");
                if (!TextUtils.isEmpty(imagePath)) {
                    Bitmap bitmap = BitmapUtils.GetBitmapFromFile(imagePath);
                    if (bitmap != null) {
                        int w = (int) (ScreenUtils.getScreenWidth(this) - getResources().getDimension(R.dimen.p17dp) * 2);
                        int h = ImageUtils.getImageHeight(bitmap.getWidth(), bitmap.getHeight(), w);
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(w, h));
                        MyImageLoader.imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(imagePath), imageView, displayOptions);
                        isImageReady = true;
                    }
                }
            }
        }
        // 选择逻辑
        showPhotoView = (ShowPhotoView) findViewById(R.id.showPop);
        showPhotoView.setPopupShowListener(this);
    }

    @Override
    public void initData() {
        // The selector starts camera and album requests and, after a camera result, reports where
        // the photo was saved.
        mPictureSelector = PictureManager.getInstance(this).getPictureSelector();
        // This re-reads the extra, so in the IMAGEPATH case loadImage decodes the file a second time.
        imagePath = getIntent().getStringExtra("imagepath");
        originalMessage = getIntent().getStringExtra("message");
        // editText is created in initView, which must run before this method.
        editText.setText(originalMessage);
        pid = getIntent().getStringExtra("pid");
        tid = getIntent().getStringExtra("tid");
        loadImage(imagePath);
    }

    @Override
    public void onCancelClick() {
        showPhotoView.hidePopup();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            // Checks in order: non-empty text, then image ready, then either uploads a local image
            // or sends a text-only edit.
            case R.id.top_bar_right_finish:
                EditTextTool.hideSoftInput(findViewById(R.id.setting_item_edit), this);
                String edit = editText.getText().toString();
                if (TextUtils.isEmpty(edit)) {
                    Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
                } else if (!isImageReady) {
                    Toast.makeText(this, "请等待图片加载结束", Toast.LENGTH_SHORT).show();
                } else {
                    // uploadImage does nothing unless imagePath names an existing file, and no
                    // loading view appears in that case.
                    if (needUpload) {
                        uploadImage();
                    } else {
                        if (originalMessage != null) {
                            if (!originalMessage.equals(edit)) {
                                // 只修改文字内容
                                showLoading();
                                // image.aid is the same string imageAid was set from, so editItem
                                // adds no attachment fields and only the text changes.
                                editItem(image.aid);
                            } else {
                                // With the same text as before, the screen closes without a
                                // request.
                                hideLoading();
                                finish();
                            }
                        }
                    }
                }
                break;
            case R.id.setting_item_edit:
                EditTextTool.hideSoftInput(findViewById(R.id.setting_item_edit), this);
                break;
            case R.id.wedding_item_edit_text:
                EditTextTool.hideSoftInput(findViewById(R.id.setting_item_edit), this);
                break;
            case R.id.wedding_item_edit_img:
                // The choice comes back through onCameraClick, onAlbumClick or onCancelClick.
                showPhotoView.showPopup();
                break;
        }
    }

    /**
     * Decodes the file only to measure it and size the view the same way initView does, then lets
     * the image loader display it; an empty path changes nothing, not even isImageReady.
     */
    private void loadImage(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            isImageReady = false;
            Bitmap bitmap = BitmapUtils.GetBitmapFromFile(imagePath);
            if (bitmap != null) {
                int w = (int) (ScreenUtils.getScreenWidth(this) - getResources().getDimension(R.dimen.p17dp) * 2);
                int h = ImageUtils.getImageHeight(bitmap.getWidth(), bitmap.getHeight(), w);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(w, h));
                MyImageLoader.imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(imagePath), imageView, displayOptions);
                isImageReady = true;
            }
        }
    }

    /**
     * Branches on resultCode, not requestCode, so the result code alone tells the camera and album
     * results apart.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 拍照或本地图片
        switch (resultCode) {
            // -1 is Activity.RESULT_OK, returned by the camera; the photo is at the path the
            // picture selector gave the camera.
            case -1:
                imagePath = mPictureSelector.getCameraImagePath();
                loadImage(imagePath);
                // A new local image must be uploaded; imageAid keeps the old aid, so for an
                // existing item the upload's info goes to editItem.
                needUpload = true;
                break;
            // Result code 20231 carries the chosen album image's path in the "ImageItem" extra; a
            // null intent is ignored.
            case 20231:
                if (data != null) {
                    imagePath = data.getExtras().getString("ImageItem");
                    loadImage(imagePath);
                    needUpload = true;
                }
                break;
        }
    }

    @Override
    public void onCameraClick() {
        showPhotoView.hidePopup();
        // The photo's path is read back from the selector in onActivityResult.
        mPictureSelector.startCameraRequest(this);
    }

    @Override
    public void onAlbumClick() {
        showPhotoView.hidePopup();
        mPictureSelector.startAlbumRequest(this, false, 1);
    }

    /****************** 数据交互部分 ******************************/

    private void uploadImage() {
        // Uploads imagePath and, once the server returns the picture info, sends it on as the
        // item's new attachment.
        boolean isExist = FileUtils.IsPathExist(imagePath);
        if (isExist) {
            showLoadingWithText(getString(R.string.uploading_info_pictures));
            new PictureUploader().upload(this, imagePath, true, new PictureUploader.UploadCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(long uploadedSize, long totalSize) {
                }

                @Override
                public void onPictureInfo(String info) {
                    // An empty imageAid means there is no item to edit, so the upload's info is
                    // published as a new reply.
                    if (TextUtils.isEmpty(imageAid)) {
                        // 当不是一个修改行为时
                        publishItem(info);
                    } else {
                        // 直接修改
                        editItem(info);
                    }
                }

                @Override
                public void onFailure() {
                    ToastUtil.show(MySettingWeddingEditorItemActivity.this, getString(R.string.uploading_info_pictures_error));
                    // On a failed upload the edit is still sent with the old aid, so the text
                    // change is saved and the image stays as it was; a new item is not sent.
                    if (TextUtils.isEmpty(imageAid)) {
                        hideLoading();
                    } else {
                        editItem(imageAid);
                    }
                }
            });
        }
    }

    //编辑
    private void editItem(String aid) {
        // Sends the current text, the formhash saved in preferences, and tid and pid to the
        // editthread module; the result comes back under key "editItemInfo".
        String formhash = PrefsHelper.getString(this, "formhash");
        String url = ConfigData.groupUrl + "?charset=utf-8&version=3&module=editthread";
        RequestParams params = new RequestParams();
        params.put("message", editText.getText().toString());
        params.put("formhash", formhash);
        params.put("tid", tid);
        params.put("pid", pid);
        // An aid from an upload differs from imageAid, so the new aid and the old one are both
        // added; for example, old "5" and new "9" give attachnew[9][description] and
        // attachupdate[5], both empty. From onClick, aid is the same string, and both fields are
        // skipped.
        if (aid != imageAid) {
            if (!TextUtils.isEmpty(aid)) {
                params.put("attachnew[" + aid + "][description]", "");
            }
            if (!TextUtils.isEmpty(imageAid)) {
                params.put("attachupdate[" + imageAid + "]", "");
            }
        }
        RequestManager.getInstance(this).post("editItemInfo", params, url, true, EditItemBean.class, this);
    }

    /**
     * The parameter shadows the field and holds the uploaded picture's info. Posts the text,
     * formhash, tid, pid and location to the sendreply module under key "publishItemInfo".
     */
    private void publishItem(String imageAid) {
        String formhash = PrefsHelper.getString(this, "formhash");
        LngLatBean llb = LocationHelper.getLocation(this);
        String lng = llb.lng;
        String lat = llb.lat;
        String location = llb.desc;
        String adCode = llb.adCode;

        RequestParams params = new RequestParams();
        params.put("message", editText.getText().toString());
        params.put("formhash", formhash);
        params.put("mobiletype", "2");
        params.put("tid", tid);
        params.put("pid", pid);
        if (!TextUtils.isEmpty(imageAid)) {
            params.put("attachnew[" + imageAid + "][description]", "");
        }
        // Joins four location parts with pipes in the order adCode, lng, lat, desc; for example,
        // "A", "1.5", "2.5" and "D" give "A|1.5|2.5|D".
        params.put("location", adCode + "|" + lng + "|" + lat + "|" + location);
        String url = ConfigData.groupUrl + "?replysubmit=yes&charset=utf-8&version=3&mobile=yes&module=sendreply";
        RequestManager.getInstance(this).post("publishItemInfo", params, url, true, PublishItemBean.class, this);
    }


    @Override
    public void onRequestResult(String key, int code, String msg, Object obj) {
        // A null result only hides the loading view, with no toast, and keeps the screen open.
        if (null == obj) {
            hideLoading();
            return;
        }
        if (key.equals("publishItemInfo")) {
            // 发表评论
            PublishItemBean pib = (PublishItemBean) obj;
            // Success is judged by the messageval string. Success sets result 200 and closes;
            // anything else hides the loading view and shows a toast.
            if (pib.message.messageval.equals("post_reply_succeed")) {
                hideLoading();
                needUpload = false;
                setResult(200);
                finish();
                Toast.makeText(this, "上传成功,现在将转入主题页，请稍候...", Toast.LENGTH_SHORT).show();
            } else {
                hideLoading();
                Toast.makeText(this, "上传失败，请查看网络是否连接", Toast.LENGTH_SHORT).show();
            }
        } else if (key.equals("editItemInfo")) {
            // 修改帖子
            EditItemBean eib = (EditItemBean) obj;
            // Edits get the same handling, keyed on "post_edit_succeed".
            if (eib.message.messageval.equals("post_edit_succeed")) {
                hideLoading();
                needUpload = false;
                setResult(200);
                finish();
                Toast.makeText(this, "修改成功,现在将转入主题页，请稍候...", Toast.LENGTH_SHORT).show();
            } else {
                hideLoading();
                Toast.makeText(this, "修改失败，请查看网络是否连接", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
