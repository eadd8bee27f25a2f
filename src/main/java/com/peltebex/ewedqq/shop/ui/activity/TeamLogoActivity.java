/*
 * Lets the user replace a shop logo. It shows the current logo from the "shop_logo" extra and
 * opens a camera/album popup when the image is tapped. The picked file is previewed and remembered
 * in imagePath. Pressing the finish button uploads that file through PictureUploader, then posts
 * the returned picture URL to the store endpoint named by the "shop_method" extra. A successful
 * reply sets RESULT_OK and closes the screen, so a pick must come before finish, and the upload
 * must come before submitPic.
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
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.wedqq.common.bill.util.CommonUtil;
import com.peltebex.wedqq.common.bill.util.EditTextTool;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.net.request.RequestManager;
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

/**
 * 常规logo
 */

public class TeamLogoActivity extends BaseActivity implements ShowPhotoView.PopupShowListener {
	private ShowPhotoView mShowView;
	private ImageView logo_img;
	/**
	 * Sent as the "id" parameter when the new logo URL is posted.
	 */
	private String shopid;
	/**
	 * Passed to PictureUploader as the upload type.
	 */
	private String shoptype;
	/**
	 * Used twice: as the "act" value in the submit URL and as the request tag that onResult
	 * matches.
	 */
	private String shopmethod;
	/**
	 * Remote URL reported by the uploader; submitPic reads it after the upload succeeds.
	 */
	private String imageurl;
	private PictureSelector mPictureManager;
	private DisplayImageOptions options;
	/**
	 * Local file of the picked image; while it is empty, the finish button just closes without
	 * uploading.
	 */
	private String imagePath;
	
	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shop_team_logo);
	}
	
	
	@Override
	public void initViews() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		logo_img =(ImageView) findViewById(R.id.logo_img);
		logo_img.setOnClickListener(this);
		findViewById(R.id.top_bar_right_finish).setOnClickListener(this);
		mShowView = (ShowPhotoView)findViewById(R.id.showPop);
		mShowView.setPopupShowListener(this);
	}

	@Override
	public void initData() {
		// Caches in memory and on disk and decodes as RGB_565 (two bytes per pixel) to keep
		// bitmaps small.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		mPictureManager = PictureManager.getInstance(this).getPictureSelector();
		shopid = getIntent().getStringExtra("shop_id");
		shoptype = getIntent().getStringExtra("shop_type");
		shopmethod = getIntent().getStringExtra("shop_method");
		String url = getIntent().getStringExtra("shop_logo");
		// With no existing logo URL, the image view keeps its layout default.
		if(!TextUtils.isEmpty(url)){
		MyImageLoader.imageLoader.displayImage(url, logo_img, options);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			finish();
			break;
		case R.id.top_bar_right_finish:
			EditTextTool.hideSoftInput(findViewById(R.id.top_bar_right_finish), TeamLogoActivity.this);
			// Only a newly picked image triggers the upload-then-submit chain; otherwise nothing
			// is sent.
			if(!TextUtils.isEmpty(imagePath)){
				uploadPic(imagePath);
			}else{
				finish();
			}
			break;
		case R.id.logo_img:
			mShowView.showPopup();
			break;
		default:
			break;
		}
		
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			// Redisplays whatever imagePath already holds; before any pick it is null and
			// showLogoImage does nothing.
			showLogoImage(imagePath);
			break;
		case 20241:
			// image chosen from the picture picker
			if(data != null){
			// Stored so that a later finish press uploads this file.
			imagePath = data.getExtras().getString("ImageItem");
			showLogoImage(imagePath);
			}
		default:
			break;
		}
	}
	
	private void uploadPic(String path) {
		// The dialog stays up until onFailure or onResult dismisses it.
		showProgressDialog(getString(R.string.uploading_info_logo));
		new PictureUploader().upload(this, shoptype, path, false, new PictureUploader.UploadCallback2() {

			@Override
			public void onPictureInfo(String picurl) {
				// submitPic builds its request from this field, so it uses whatever URL was stored
				// before onSuccess fires.
				imageurl = picurl;
			}

			@Override
			public void onProgress(long process, long count) {

			}

			@Override
			public void onFailure() {
				ToastUtil.show(TeamLogoActivity.this,getString(R.string.uploading_info_logo_error));
				dismissProgressDialog();
			}

			@Override
			public void onSuccess() {
				// Only after the file upload succeeds is the logo URL sent to the store endpoint.
				submitPic();
			}
		});

	}
	
	private void submitPic(){
		RequestParams params = new RequestParams();
		// The key embeds the URL itself, e.g. a URL u is sent as "logoadd[u]" = u.
		params.put("logoadd[" + imageurl +"]", imageurl);
		params.put("id", shopid);
		String url = ConfigData.url + "?app=store&act="+shopmethod;
		RequestManager.getInstance(this).post(shopmethod, params, url, true,
				ShopResultBean.class, this);
	}
	
	@Override
	public void onResult(String type, int code, String msg, Object result) {
		if(result==null){
			dismissProgressDialog();
		}else{
			// Replies are matched by the shopmethod tag given in submitPic; on ret == false the
			// screen stays open and shows the server message.
			if(type.equals(shopmethod)){
				dismissProgressDialog();
				ShopResultBean result2 = (ShopResultBean) result;
				if(result2.ret){
					setResult(RESULT_OK);
					finish();
				}else{
					ToastUtil.show(TeamLogoActivity.this, result2.msg);
				}
			}
		}
	}
	
	
	
	private void showLogoImage(final String path){
		if(!TextUtils.isEmpty(path)){
			// wrap turns a plain file path into a file-scheme URI that the image loader can read.
			MyImageLoader.imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(path), logo_img, options,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							ToastUtil.show(TeamLogoActivity.this, "logo显示失败");
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								android.graphics.Bitmap loadedImage) {
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							
						}
					});
		}
	}

	@Override
	public void onCancelClick() {
		mShowView.hidePopup();
		
	}

	@Override
	public void onCameraClick() {
		mShowView.hidePopup();
		int widthPx = CommonUtil.dip2px(this,120);
		int heightPx = CommonUtil.dip2px(this,120);
		// Crop box and output are both 120dp square, converted to pixels, for both the camera and
		// album paths.
		mPictureManager.setCropSize(widthPx, heightPx, widthPx, heightPx);
		mPictureManager.startCameraCropRequest(this);
	}

	@Override
	public void onAlbumClick() {
		mShowView.hidePopup();
		int widthPx = CommonUtil.dip2px(this,120);
		int heightPx = CommonUtil.dip2px(this,120);
		mPictureManager.setCropSize(widthPx, heightPx, widthPx, heightPx);
		mPictureManager.startImageCropRequest(this);
	}
	
}
