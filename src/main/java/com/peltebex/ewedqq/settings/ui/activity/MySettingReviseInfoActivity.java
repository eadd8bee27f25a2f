/*
 * Edits the user's profile: avatar, nickname, wedding date and wedding location. initData first
 * shows the stored user info, then requests the profile from the server. The reply is saved to
 * UserInfoStore and the screen is redrawn from it. For the avatar, a popup offers camera or album
 * with a square crop; the cropped file is uploaded, copied into the avatar cache and then deleted.
 * Date and location go through pickers and are posted to the settinguser module as field1 and
 * field2. The nickname is edited in its own activity, and its saved result makes this screen
 * re-read the stored name.
 */
package com.peltebex.ewedqq.settings.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.peltebex.ewedqq.settings.ui.bean.UploadUserInfo;
import com.peltebex.ewedqq.settings.ui.bean.UserDetailInfoBean;
import com.peltebex.ewedqq.settings.ui.bean.UserInfoBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.wedqq.common.bill.util.CommonUtil;
import com.peltebex.wedqq.common.bill.util.FileUtils;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.data.local.prefs.UserInfoStore;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.special.ui.pictures.PictureManager;
import com.peltebex.wedqq.special.ui.pictures.tool.PictureSelector;
import com.peltebex.wedqq.special.ui.pictures.tool.PictureUploader;
import com.peltebex.wedqq.special.ui.user.ui.UserAvatarHelper;
import com.peltebex.wedqq.special.view.wheelview.RegionPickerDialog;
import com.peltebex.wedqq.special.view.wheelview.TimePickerDialog2;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.peltebex.wedqq.view.bottom.ShowPhotoView;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 个人信息修改
 */
public class MySettingReviseInfoActivity extends BaseActivity implements
		ShowPhotoView.PopupShowListener {
	// 结束Activity的返回值
	public static final int RESULT_UPDATED = 200;

	/**
	 * Request tags; onResponse tells the three replies apart by these strings.
	 */
	private static final String USER_INFO_TAG = "get_user_wedding_info";

	private static final String DATE_SUCCESS_TAG = "edit_user_wedding_date_success";

	private static final String LOCATION_SUCCESS_TAG = "edit_user_wedding_location_success";

	private RoundedImageView headImage;
	/**
	 * Set up in initData before loadUserInfo, because showAvatar may need it for the network image
	 * load.
	 */
	private DisplayImageOptions imageOptions;

	/**
	 * Image path received through the 20241 result extras before it is uploaded.
	 */
	private String imagePath;

	/** 图片获取工具 */
	private PictureSelector pictureTool;
	/** 是否有自定义头像 */
	private boolean hasCustomAvatar = false;

	/**
	 * Popup with camera, album and cancel actions; this activity is its listener.
	 */
	private ShowPhotoView showPhotoView;

	private TextView nicknameView, weddingDateView, weddingLocationView;

	/** 婚期 */
	private String weddingDate;
	/** 婚礼地点 */
	private String weddingLocation;

	/**
	 * The fragment starts the activity, so the result goes to that fragment's onActivityResult;
	 * context is used only to build the Intent.
	 */
	public static void start(Fragment fragment, Context context, int requestCode) {
		Intent intent = new Intent(context, MySettingReviseInfoActivity.class);
		fragment.startActivityForResult(intent, requestCode);
	}

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_setting_revise_info);
	}

	@Override
	public void initViews() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		findViewById(R.id.my_setting_personal_head).setOnClickListener(this);
		findViewById(R.id.my_setting_personal_nickname).setOnClickListener(
				this);
		findViewById(R.id.my_setting_personal_wedding_date).setOnClickListener(
				this);
		findViewById(R.id.my_setting_personal_wedding_location)
				.setOnClickListener(this);
		nicknameView = ((TextView) findViewById(R.id.my_setting_personal_nickname_value));
		weddingDateView = ((TextView) findViewById(R.id.my_setting_personal_wedding_date_value));
		weddingLocationView = ((TextView) findViewById(R.id.my_setting_personal_wedding_location_value));
		headImage = (RoundedImageView) findViewById(R.id.my_setting_personal_head);
		headImage.setOnClickListener(this);
		// 照片选择
		showPhotoView = (ShowPhotoView) findViewById(R.id.showPop);
		showPhotoView.setPopupShowListener(this);
	}

	@Override
	public void initData() {
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// 头像选择
		pictureTool = PictureManager.getInstance(this).getPictureSelector();
		// 读取用户资料信息
		loadUserInfo();
		// 读取婚礼资料
		loadWeddingInfo();
	}

	/**
	 * 读取用户资料信息
	 */
	private void loadUserInfo() {
		UserInfoBean bean = UserInfoStore.getUserInfo(this);
		// 头像
		String avatarUrl = bean.Variables.avatar_big;
		// Once an avatar has been shown, hasCustomAvatar is true, so the second call after the
		// profile reply does not redraw the head image.
		if (!hasCustomAvatar) {
			showAvatar(avatarUrl);
		}
		// 呢称
		String userName = bean.Variables.member_username;
		if (!TextUtils.isEmpty(userName)) {
			nicknameView.setText(userName);
		}
		// 婚期 地点
		UserDetailInfoBean beanDate = UserInfoStore.getUserDetailInfo(this);
		// Nothing is saved before the first profile answer, which calls this again.
		if (beanDate == null) {
			return;
		}
		// field1 holds the wedding date and field2 the location, the same keys that
		// updateWeddingDate and updateWeddingLocation post.
		String weddingDateStr = beanDate.Variables.space.field1;
		if (!TextUtils.isEmpty(weddingDateStr)) {
			weddingDateView.setText(weddingDateStr);
		}
		String weddingLocationStr = beanDate.Variables.space.field2;
		if (!TextUtils.isEmpty(weddingLocationStr)) {
			weddingLocationView.setText(weddingLocationStr);
		}

	}

	@Override
	public void onCancelClick() {
		showPhotoView.hidePopup();
	}

	@Override
	public void onCameraClick() {
		showPhotoView.hidePopup();
		// A 105dp size converted to pixels gives a square 1:1 crop at that output size; the
		// capture returns through onActivityResult.
		int size = CommonUtil.dip2px(this, 105.0F);
		pictureTool.setCropSize(1, 1, size, size);
		pictureTool.startCameraCropRequest(this);
	}

	@Override
	public void onAlbumClick() {
		showPhotoView.hidePopup();
		int size = CommonUtil.dip2px(this, 105.0F);
		pictureTool.setCropSize(1, 1, size, size);
		pictureTool.startImageCropRequest(this);
	}

	/**
	 * 更新用户头像
	 */
	private void showAvatar(String avatarUrl) {
		// A non-empty URL prefers a locally cached avatar file over the network. An empty URL
		// shows the default drawable and clears the flag.
		if (!TextUtils.isEmpty(avatarUrl)) {
			hasCustomAvatar = true;
			// 从缓存获取头像
			String cachePath = UserAvatarHelper.getCachedAvatarPath(this);
			if (!TextUtils.isEmpty(cachePath)) {
				UserAvatarHelper.displayAvatar(this, headImage, cachePath, false);
			} else {
				MyImageLoader.displayImageIsStorage(avatarUrl, headImage,
						imageOptions);
			}
		} else {
			hasCustomAvatar = false;
			headImage.setImageResource(R.drawable.img_avatar);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The outer switch is on resultCode. RESULT_OK (-1) then dispatches on requestCode. The
		// other cases match the returned result codes directly.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 20120:
				// 拍摄照片
				pictureTool.startCameraCropResult(this);
				break;
			case 20221:
				// 裁剪后的本地照片
				String cropPicturePath = pictureTool.getCropPicturePath();
				uploadAvatar(cropPicturePath);
				break;
			}
			break;
			
		// This code is 200, so it cannot clash with RESULT_OK. The nickname screen saves the name
		// to UserInfoStore before returning, so the name is read back from there.
		case MySettingReviseUserNameActivity.RESULT_CODE_SAVED:
			String userName = UserInfoStore.getString(MySettingReviseInfoActivity.this,
					"member_username");
			if (!TextUtils.isEmpty(userName)) {
				((TextView) findViewById(R.id.my_setting_personal_nickname_value))
						.setText(userName);
			}
			break;
		// This value is matched as a result code, not a request code; the image path comes in the
		// "ImageItem" extra.
		case 20241:
			if (null != data) {
				Bundle bundle = data.getExtras();
				imagePath = bundle.getString("ImageItem");
				uploadAvatar(imagePath);
			}
			break;
		default:
			break;
		}
	}

	private void uploadAvatar(final String path) {
		// A path that does not exist is ignored, with no dialog or message.
		if (FileUtils.IsPathExist(path)) {
			showProgressDialog(getString(R.string.uploading_info_avatar));
			PictureUploader uploader = new PictureUploader();
			uploader.upload(this, path, new PictureUploader.UploadCallback() {

				@Override
				public void onPictureInfo(String json) {
				}

				@Override
				public void onProgress(long current, long total) {
				}

				@Override
				public void onFailure() {
					hideProgressDialog();
					ToastUtil.show(MySettingReviseInfoActivity.this,
							getString(R.string.uploading_info_error));
				}

				@Override
				public void onSuccess() {
					hideProgressDialog();
					String pathBig = UserAvatarHelper
							.getAvatarSavePath(MySettingReviseInfoActivity.this);
					// 拷贝新头像到缓存
					FileUtils.copyFile(path, pathBig);
					UserAvatarHelper.displayAvatar(MySettingReviseInfoActivity.this,
							headImage, pathBig, true);
					// 删除临时文件
					FileUtils.deletePath(path);
				}
			});
		}
	}

	/**
	 * 时间选择弹窗
	 */
	private void showDatePicker() {
		// weddingDate is stored before posting because onResponse reads that field to update the
		// label.
		TimePickerDialog2 datePicker = new TimePickerDialog2(this, "",
				new TimePickerDialog2.OnTimeSelectedListener() {
					@Override
					public void updateTime(String time) {
						if (!TextUtils.isEmpty(time)) {
							weddingDate = time;
							updateWeddingDate(weddingDate);
						} else {
							ToastUtil.show(MySettingReviseInfoActivity.this,
									"不能为空");
						}
					}
				});
		Window mWindow = datePicker.getWindow();
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setWindowAnimations(R.style.dialogstyle);
		datePicker.show();
	}

	/**
	 * 地区选择弹窗
	 */
	private void showLocationPicker() {
		// Rebuilds the picker's starting point from the label. "A B" gives province A and city B.
		// An empty label splits to one empty string, so both start empty.
		String old = weddingLocationView.getText().toString().trim();
		String[] array = old.split(" ");
		String province = "";
		String city = "";
		if (array.length > 0) {
			province = array[0];
		}
		if (array.length > 1) {
			city = array[1];
		}
		RegionPickerDialog locationPicker = new RegionPickerDialog(this,
				province, city, new RegionPickerDialog.OnRegionSelectedListener() {

					@Override
					public void onRegionSelected(String province, String city, String dist) {
						// Rejected only when both parts are empty; if the city is empty, the
						// stored value is e.g. "A " with a trailing space.
						if (TextUtils.isEmpty(province)
								&& TextUtils.isEmpty(city)) {
							ToastUtil.show(MySettingReviseInfoActivity.this,
									"不能为空");
						} else {
							// Kept in a field so onResponse can show and store it once the server
							// confirms.
							weddingLocation = province + " " + city;
							updateWeddingLocation(weddingLocation);
						}
					}
				});
		Window mWindow = locationPicker.getWindow();
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setWindowAnimations(R.style.dialogstyle);
		locationPicker.show();
	}

	/**
	 * 读取婚礼资料
	 */
	private void loadWeddingInfo() {
		String auid = PrefsHelper.getString(this, "member_uid");
		final RequestParams paramsLogin = new RequestParams();
		paramsLogin.put("module", "profile");
		paramsLogin.put("charset", "utf-8");
		paramsLogin.put("mobile", "no");
		paramsLogin.put("version", "3");
		paramsLogin.put("uid", auid);
		// The reply is tagged USER_INFO_TAG; onResponse saves it and calls loadUserInfo again.
		RequestManager.getInstance(this).get(USER_INFO_TAG, paramsLogin,
				ConfigData.groupUrl, true, UserDetailInfoBean.class, this);
	}

	/**
	 * 更新婚期数据
	 */
	private void updateWeddingDate(final String dateStr) {
		showProgressDialog("正在修改婚期");
		String formhash = PrefsHelper.getString(this, "formhash");
		// Date and location both post to the same settinguser module, each with the formhash from
		// prefs.
		String userNameUrl = ConfigData.groupUrl
				+ "?charset=utf-8&version=3&module=settinguser";
		RequestParams params = new RequestParams();
		params.put("formhash", formhash);
		params.put("field1", dateStr);
		RequestManager.getInstance(this).post(DATE_SUCCESS_TAG, params, userNameUrl, true,
				UploadUserInfo.class, this);
	}

	/**
	 * 更新婚礼地点数据
	 */
	private void updateWeddingLocation(String weddingLocationStr) {
		String formhash = PrefsHelper.getString(this, "formhash");
		String userNameUrl = ConfigData.groupUrl
				+ "?charset=utf-8&version=3&module=settinguser";
		RequestParams params = new RequestParams();
		params.put("formhash", formhash);
		params.put("field2", weddingLocationStr);
		RequestManager.getInstance(this).post(LOCATION_SUCCESS_TAG, params, userNameUrl,
				true, UploadUserInfo.class, this);
	}

	@Override
	public void onResponse(String tag, int statusCode, String responseString,
			Object responseBean) {
		// A null bean only dismisses the dialog; no message is shown.
		if (responseBean == null) {
			hideProgressDialog();
		} else if (tag.equals(USER_INFO_TAG)) {
			UserDetailInfoBean bean = (UserDetailInfoBean) responseBean;
			UserInfoStore.saveUserDetailInfo(this, bean);
			loadUserInfo();
		} else if (tag.equals(DATE_SUCCESS_TAG)) {
			hideProgressDialog();
			UploadUserInfo bean1 = (UploadUserInfo) responseBean;
			String date = bean1.Message.messageval;
			// On "do_success" the label and store take the value kept from the picker, not any
			// value from the reply.
			if (date.equals("do_success")) {
				weddingDateView.setText(weddingDate);
				UserInfoStore.putString(this, "field1", weddingDate);
			} else {
				ToastUtil.show(this, "修改失败");
			}
		} else if (tag.equals(LOCATION_SUCCESS_TAG)) {
			hideProgressDialog();
			UploadUserInfo bean1 = (UploadUserInfo) responseBean;
			String location = bean1.Message.messageval;
			if (location.equals("do_success")) {
				weddingLocationView.setText(weddingLocation);
				UserInfoStore.putString(this, "field2", weddingLocation);
			} else {
				ToastUtil.show(this, "修改失败");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the photo popup is open, back closes the popup instead of leaving the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
				&& showPhotoView.isPopupShowing()) {
			showPhotoView.hidePopup();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_bar_back:
			// The top-bar back button always returns RESULT_UPDATED, whether or not anything was
			// changed.
			setResult(RESULT_UPDATED);
			finish();
			break;
		case R.id.my_setting_personal_head:
			showPhotoView.showPopup();
			break;
		case R.id.my_setting_personal_nickname:
			// Request code 1; the reply is handled by the RESULT_CODE_SAVED case in
			// onActivityResult.
			MySettingReviseUserNameActivity.startForResult(this, 1);
			break;
		case R.id.my_setting_personal_wedding_date:
			showDatePicker();
			break;
		case R.id.my_setting_personal_wedding_location:
			showLocationPicker();
			break;
		}
	}

}
