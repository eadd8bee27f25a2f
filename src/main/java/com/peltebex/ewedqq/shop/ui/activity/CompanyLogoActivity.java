/*
 * Lets the user pick a new company logo from the camera or the album, preview it, upload it and
 * save it to the shop. Tapping the logo opens a popup, and the camera and album choices start a
 * crop request through the shared PictureSelector. onActivityResult then shows the chosen local
 * file. The finish button uploads the file, stores the returned URL and sends it to the store
 * action named by the shop_method extra, while with no new picture it just closes. onResult closes
 * with RESULT_OK once the server accepts.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.peltebex.ewedqq.shop.ui.bean.ShopResultBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.wedqq.common.bill.util.CommonUtil;
import com.peltebex.wedqq.common.bill.util.EditTextTool;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.special.ui.pictures.PictureManager;
import com.peltebex.wedqq.special.ui.pictures.tool.PictureSelector;
import com.peltebex.wedqq.special.ui.pictures.tool.PictureUploader;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.peltebex.wedqq.view.bottom.ShowPhotoView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class CompanyLogoActivity extends BaseActivity implements ShowPhotoView.PopupShowListener {

    private ImageView logoImage;
    private ShowPhotoView logoView;
    /**
     * Shared by the initial remote logo and the local previews.
     */
    private DisplayImageOptions imageOptions;
    private PictureSelector photoHelper;
    private String logoPath;
    /**
     * Action name from the intent, used both in the save URL and as the request tag that onResult
     * matches.
     */
    private String shopMethod;
    /**
     * Passed to the uploader along with the file.
     */
    private String shopType;
    /**
     * Set by the uploader's onPictureInfo and read by submitLogo.
     */
    private String uploadedUrl;
    private String shopId;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_company_logo);
    }

    @Override
    public void initViews() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        logoImage = (ImageView) findViewById(R.id.logo_img);
        logoImage.setOnClickListener(this);
        findViewById(R.id.top_bar_right_finish).setOnClickListener(this);
        logoView = (ShowPhotoView) findViewById(R.id.showPop);
        logoView.setPopupShowListener(this);
    }

    @Override
    public void initData() {
        // Caches in memory and on disk and decodes as RGB_565, which takes two bytes per pixel
        // instead of four.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        photoHelper = PictureManager.getInstance(this).getPictureSelector();
        shopId = getIntent().getStringExtra("shop_id");
        shopType = getIntent().getStringExtra("shop_type");
        shopMethod = getIntent().getStringExtra("shop_method");
        String logoString = getIntent().getStringExtra("shop_logo");
        // With no remote logo the layout's default image stays.
        if (!TextUtils.isEmpty(logoString))
            MyImageLoader.imageLoader.displayImage(
                    logoString, logoImage,
                    imageOptions);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.top_bar_right_finish:
                EditTextTool.hideSoftInput(findViewById(R.id.top_bar_right_finish), CompanyLogoActivity.this);
                // Only a newly picked picture is uploaded; otherwise nothing changes and the
                // screen closes.
                if (!TextUtils.isEmpty(logoPath))
                    uploadLogo(logoPath);
                else
                    finish();
                break;
            case R.id.logo_img:
                logoView.showPopup();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on the result code, not the request code, so any request ending with RESULT_OK
        // redisplays the current logoPath.
        switch (resultCode) {
            case RESULT_OK:
                showLogo(logoPath);
                break;
            // A result code of 20241 carries the picked file path in the "ImageItem" extra, which
            // becomes the path to upload.
            case 20241:
                if (data != null) {
                    logoPath = data.getExtras().getString("ImageItem");
                    showLogo(logoPath);
                }
                break;
            default:
                break;
        }
    }

    private void uploadLogo(String logoString) {
        // Progress stays up until onFailure or onResult hides it.
        showProgress(getString(R.string.uploading_info_logo));
        PictureUploader uploader = new PictureUploader();
        uploader.upload(this, shopType, logoString, false, new PictureUploader.UploadCallback2() {
            @Override
            public void onPictureInfo(String url) {
                // Stored here; onSuccess then calls submitLogo, which needs this to have run
                // first.
                uploadedUrl = url;
            }

            @Override
            public void onProgress(long progress, long max) {
            }

            @Override
            public void onFailure() {
                // A failed upload leaves logoPath set, so pressing finish again retries the
                // upload.
                ToastUtil.show(CompanyLogoActivity.this, getString(R.string.uploading_info_logo_error));
                hideProgress();
            }

            @Override
            public void onSuccess() {
                submitLogo();
            }
        });
    }

    private void submitLogo() {
        RequestParams params = new RequestParams();
        // The uploaded URL appears both inside the key, as logoadd[url], and as the value.
        params.put("logoadd[" + uploadedUrl + "]", uploadedUrl);
        params.put("id", shopId);
        // The id goes in the params and the action in the query string.
        String url = ConfigData.url + "?app=store&act=" + shopMethod;
        RequestManager.getInstance(this).request(shopMethod, params, url, true, ShopResultBean.class, CompanyLogoActivity.this);
    }

    @Override
    public void onResult(String url, int errcode, String errmsg, Object obj) {
        // A null result hides progress without any message.
        if (obj == null) {
            hideProgress();
            return;
        }
        // Responses for other tags are ignored.
        if (url.equals(shopMethod)) {
            hideProgress();
            ShopResultBean bean = (ShopResultBean) obj;
            if (bean.ret) {
                // No data is returned; the caller only learns that the logo changed.
                setResult(RESULT_OK);
                finish();
            } else {
                ToastUtil.show(this, bean.msg);
            }
        }
    }

    private void showLogo(String photoPath) {
        if (!TextUtils.isEmpty(photoPath)) {
            // Wraps the local path in the file scheme so the loader reads it from storage.
            MyImageLoader.imageLoader.displayImage(
                    ImageDownloader.Scheme.FILE.wrap(photoPath), logoImage,
                    imageOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String url, View arg1) {
                        }

                        @Override
                        public void onLoadingFailed(String arg0,
                                                    View arg1, FailReason arg2) {
                            // Only a failed load reports anything to the user.
                            ToastUtil.show(CompanyLogoActivity.this,
                                    "logo显示失败");
                        }

                        @Override
                        public void onLoadingComplete(String arg0,
                                                      View arg1, Bitmap arg2) {
                        }

                        @Override
                        public void onLoadingCancelled(String arg0,
                                                       View arg1) {
                        }
                    });
        }
    }


    @Override
    public void onCancelClick() {
        logoView.hidePopup();
    }

    @Override
    public void onCameraClick() {
        logoView.hidePopup();
        // Both the camera and album choices ask the selector for a 130 by 100 dp crop, converted
        // to pixels for the current screen.
        int width = CommonUtil.dip2px(this, 130);
        int height = CommonUtil.dip2px(this, 100);
        photoHelper.setCropSize(width, height, width, height);
        photoHelper.startCameraCropRequest(this);
    }

    @Override
    public void onAlbumClick() {
        logoView.hidePopup();
        int width = CommonUtil.dip2px(this, 130);
        int height = CommonUtil.dip2px(this, 100);
        photoHelper.setCropSize(width, height, width, height);
        photoHelper.startImageCropRequest(this);
    }

}
