/*
 * Shows a hotel's profile (cover image, name, level, description, address, first phone and
 * wedding-menu state) and sends each row tap to an editing screen started for a result. initData
 * reads the shop id and a serialized HotelInfoBean from the launching Intent and fills the views
 * once. After that, onActivityResult updates single views, the phones array or hotelInfo from each
 * returned Intent. The cover image takes a longer chain: the popup starts a camera or album crop
 * through the shared PictureSelector, and the cropped path is uploaded. The upload callback stores
 * the returned id in pictureUrl, submitHotelEdit posts it, and on success onHttpResult shows the
 * local file in the header, with imagePath and pictureUrl carrying state along that chain.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.hotel.bean.HotelInfoBean;
import com.peltebex.ewedqq.shop.ui.bean.ShopResultBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.wedqq.common.bill.util.CommonUtil;
import com.peltebex.wedqq.common.bill.util.FileUtils;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.special.ui.calendar.CalendarConfig;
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
 * 酒店
 */

public class HotelMainActivity extends BaseActivity implements ShowPhotoView.PopupShowListener {
	/**
	 * Extra key under which each editor receives the value currently shown; editors send their new
	 * value back under resultContentKey, which HotelWedMenuActivity also uses for its menu count.
	 */
	public static final String requestContentKey = "request_content";
	public static final String resultContentKey = "result_content";

	private TextView nameView, levelView, descView, addressView, connectView;
	/**
	 * Request codes for the editors started from onClick; onActivityResult matches them only when
	 * the result code is RESULT_OK.
	 */
	private final int descRequestCode = 1;
	private final int addressRequestCode = 2;
	private final int connectRequestCode = 3;
	private final int menuRequestCode = 4;
	private final int scheduleRequestCode = 5;
	private final int infoRequestCode = 6;
	private String shopId;
	/**
	 * Bottom popup offering camera, album or cancel; this activity is its listener, so
	 * onCameraClick, onAlbumClick and onCancelClick are driven by it.
	 */
	private ShowPhotoView photoView;
	private PictureSelector pictureTool;
	private ImageView topImage;
	private DisplayImageOptions displayOptions;
	private HotelInfoBean hotelInfo;
	private String imagePath;
	private String pictureUrl;
	/**
	 * Holds tel_1 to tel_4 and is passed whole to ConnectionActivity; it is replaced by whatever
	 * array that screen returns, so its length can change afterwards.
	 */
	private String[] phones = new String[4];

	@Override
	public void setView(Bundle bundle) {
		setContentView(R.layout.activity_shop_hotel);

	}

	@Override
	public void initViews() {
		// The text views found here are the ones showHotelInfo and onActivityResult write into.
		findTextViews();
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		topImage = (ImageView) findViewById(R.id.rlHotelTopImg);
		topImage.setOnClickListener(this);
		findViewById(R.id.rlHotelDesc).setOnClickListener(this);
		findViewById(R.id.rlHotelAddress).setOnClickListener(this);
		findViewById(R.id.rlHotelConnection).setOnClickListener(this);
		findViewById(R.id.rlHotelWedMenu).setOnClickListener(this);
		findViewById(R.id.rlHotelInfo).setOnClickListener(this);
		findViewById(R.id.rlHotelSchedule).setOnClickListener(this);
		photoView = (ShowPhotoView) findViewById(R.id.showPop);
		photoView.setPopupShowListener(this);
	}

	private void findTextViews() {
		nameView = (TextView) findViewById(R.id.hotal_name_tint);
		levelView = (TextView) findViewById(R.id.hotal_level_tint);
		descView = (TextView) findViewById(R.id.hotal_desc_tint);
		addressView = (TextView) findViewById(R.id.hotel_address_tint);
		connectView = (TextView) findViewById(R.id.hotel_connect_tint);
	}

	@Override
	public void initData() {
		// getExtras() is dereferenced directly, so the launching Intent must carry extras; a
		// missing shop_id gives null, which is then forwarded to every editor.
		shopId = getIntent().getExtras().getString("shop_id");
		pictureTool = PictureManager.getInstance(this).getPictureTool();
		// RGB_565 uses two bytes per pixel; these options are reused when the uploaded local file
		// is shown in the header.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// The bean may be absent, in which case showHotelInfo leaves every view at its layout
		// default.
		hotelInfo = (HotelInfoBean) getIntent().getSerializableExtra("shop_hotelbean");
		showHotelInfo(hotelInfo);
	}

	/**
	 * 显示酒店信息
	 * 
	 * @param info
	 */
	private void showHotelInfo(HotelInfoBean info) {
		// With no bean or no inner hotel nothing is shown, and phones stays as four nulls.
		if (info == null || info.hotel == null) {
			return;
		}
		HotelInfoBean.HotelInfo hotel = info.hotel;
		phones[0] = hotel.tel_1;
        phones[1] = hotel.tel_2;
        phones[2] = hotel.tel_3;
        phones[3] = hotel.tel_4;
		// Each non-empty field sets its text and selects its row icon; an empty field leaves both
		// the text and the icon as the layout has them.
		if (!TextUtils.isEmpty(hotel.default_image)) {
			MyImageLoader.imageLoader.displayImage(hotel.default_image, topImage, displayOptions);
		}
		if (!TextUtils.isEmpty(hotel.hotel_name)) {
			findViewById(R.id.hotel_name_img).setSelected(true);
			nameView.setText(hotel.hotel_name);
		}
		if (!TextUtils.isEmpty(hotel.level_name)) {
			findViewById(R.id.hotel_level_img).setSelected(true);
			levelView.setText(hotel.level_name);
		}
		if (!TextUtils.isEmpty(hotel.description)) {
			findViewById(R.id.hotel_desc_img).setSelected(true);
			descView.setText(hotel.description);
		}
		if (!TextUtils.isEmpty(hotel.address)) {
			findViewById(R.id.hotel_address_img).setSelected(true);
			addressView.setText(hotel.address);
		}
		// Only the first non-empty number is shown: with tel_1 empty and tel_2 set, tel_2 appears
		// and tel_3 and tel_4 are not checked.
		if (!TextUtils.isEmpty(hotel.tel_1)) {
			findViewById(R.id.hotel_connect_img).setSelected(true);
			connectView.setText(hotel.tel_1);
		}else if (!TextUtils.isEmpty(hotel.tel_2)) {
			findViewById(R.id.hotel_connect_img).setSelected(true);
			connectView.setText(hotel.tel_2);
		} else if (!TextUtils.isEmpty(hotel.tel_3)) {
			findViewById(R.id.hotel_connect_img).setSelected(true);
			connectView.setText(hotel.tel_3);
		}  else if (!TextUtils.isEmpty(hotel.tel_4)) {
			findViewById(R.id.hotel_connect_img).setSelected(true);
			connectView.setText(hotel.tel_4);
		}
		// menu_num is parsed as an integer, so "3" selects the menu icon and "0" clears it.
		if(Integer.parseInt(hotel.menu_num) > 0){
			findViewById(R.id.hotel_wed_menu_img).setSelected(true);
		} else {
			findViewById(R.id.hotel_wed_menu_img).setSelected(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			finish();
			break;
		case R.id.rlHotelTopImg:
			photoView.showPopup();
			break;
		case R.id.rlHotelDesc:
			Intent descIntent = new Intent(this, HotelIntroductionActivity.class);
			descIntent.putExtra("shop_id", shopId);
			// The editor is seeded with the text on screen, which may already reflect an earlier
			// edit in this session.
			descIntent.putExtra(requestContentKey, descView.getText().toString());
			startActivityForResult(descIntent, descRequestCode);
			break;
		case R.id.rlHotelAddress:
			Intent addressIntent = new Intent(this, HotelFixedLocationActivity.class);
			addressIntent.putExtra("shop_id", shopId);
			addressIntent.putExtra("shop_type", "hotel");
			// Coordinates are sent only when the bean is loaded; onActivityResult writes address
			// edits back into the bean, so a second tap sends the updated values.
			if(hotelInfo != null && hotelInfo.hotel != null) {
				addressIntent.putExtra("lat", hotelInfo.hotel.lat);
				addressIntent.putExtra("lng", hotelInfo.hotel.lng);
			}
			addressIntent.putExtra(requestContentKey, addressView.getText().toString());
			startActivityForResult(addressIntent, addressRequestCode);
			break;
		case R.id.rlHotelConnection:
			Intent connectIntent = new Intent(this, ConnectionActivity.class);
			connectIntent.putExtra("shop_method", "hoteledit");
			connectIntent.putExtra("shop_id", shopId);
			// The whole array goes to the editor, including empty or null slots, not just the
			// displayed number.
			connectIntent.putExtra(requestContentKey, phones);
			startActivityForResult(connectIntent, connectRequestCode);
			break;
		case R.id.rlHotelWedMenu:
			Intent menuIntent = new Intent(this, HotelWedMenuActivity.class);
			menuIntent.putExtra("shop_id", shopId);
			startActivityForResult(menuIntent, menuRequestCode);
			break;
		case R.id.rlHotelSchedule:
			// The shared static CalendarConfig.mode is set before the schedule screen starts.
			CalendarConfig.mode = 18;
			Intent scheduleIntent = new Intent(this, SettingScheduleActivity.class);
			scheduleIntent.putExtra("shop_id", shopId);
			scheduleIntent.putExtra("shop_type", "hotel");
			startActivityForResult(scheduleIntent, scheduleRequestCode);
			break;
		case R.id.rlHotelInfo:
			openHallInfo();
			break;
		}
	}

	private void openHallInfo() {
		// The current bean is passed to the hall screen; a bean returned under the same key
		// replaces hotelInfo in onActivityResult.
		Intent hallInfoIntent = new Intent(this, HotelHallInfoActivity.class);
		hallInfoIntent.putExtra("shop_id", shopId);
		hallInfoIntent.putExtra("hotelInfoBean", hotelInfo);
		startActivityForResult(hallInfoIntent, infoRequestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The outer switch is on resultCode. Editor and crop results are handled only under
		// RESULT_OK, while 20241 is itself a result code whose Intent carries the picked image
		// path under ImageItem.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			// Here the picture tool's startCameraCropResult is called; under 20221 the crop path
			// is read back from the tool and uploaded.
			case 20120:
				pictureTool.startCameraCropResult(this);
				break;
			case 20221:
				imagePath = pictureTool.getCropImagePath();
				uploadPicture(imagePath);
				break;
			case descRequestCode:
				if (data != null) {
					// A missing or empty description still replaces the text and clears the icon,
					// so the row can end up showing blank text.
					String desc = data.getStringExtra(resultContentKey);
					descView.setText(desc);
					if (!TextUtils.isEmpty(desc)) {
						findViewById(R.id.hotel_desc_img).setSelected(true);
					}else{
						findViewById(R.id.hotel_desc_img).setSelected(false);
					}
				}
				break;
			case addressRequestCode:
				if (data != null) {
					String address = data.getStringExtra(resultContentKey);
					addressView.setText(address);
					// lat and lng are copied into the bean so the next address tap sends them;
					// without a loaded bean they are dropped.
					if(hotelInfo != null && hotelInfo.hotel != null) {
						hotelInfo.hotel.lat = data.getStringExtra("lat");
						hotelInfo.hotel.lng = data.getStringExtra("lng");
					}
					if (!TextUtils.isEmpty(address)) {
						findViewById(R.id.hotel_address_img).setSelected(true);
					}else{
						findViewById(R.id.hotel_address_img).setSelected(false);
					}
				}
				break;
			case connectRequestCode:
				if (data != null) {
					// The returned array replaces phones, and its first non-empty entry is shown.
					// For example, ["", "12", null, null] shows 12, while an all-empty array
					// restores the hint string and clears the icon.
					phones = data.getStringArrayExtra(resultContentKey);
					String phone = "";
					for(int i=0;i<phones.length;i++){
						if(!TextUtils.isEmpty(phones[i])){
							phone = phones[i];
							break;
						}
					}
					if (!TextUtils.isEmpty(phone)) {
						connectView.setText(phone);
						findViewById(R.id.hotel_connect_img).setSelected(true);
					}else{
						connectView.setText(getString(R.string.hotel_connect_tint));
						findViewById(R.id.hotel_connect_img).setSelected(false);
					}
				}
				break;
			case menuRequestCode:
				if (data != null) {
					// The menu screen returns its menu count as an int; a missing extra counts as
					// 0 and clears the icon.
					if (data.getIntExtra(resultContentKey, 0) > 0) {
						findViewById(R.id.hotel_wed_menu_img).setSelected(true);
					} else {
						findViewById(R.id.hotel_wed_menu_img).setSelected(false);
					}
				}
				break;
			case infoRequestCode:
				if (data != null) {
					// The bean is replaced wholesale, so later address taps and submitHotelEdit
					// read the hall screen's copy; a missing extra sets hotelInfo to null.
					hotelInfo = (HotelInfoBean) data.getSerializableExtra("hotelInfoBean");
				}
				break;
			}
			break;
		case 20241:
			if (data != null) {
				// The returned Intent must carry extras with the path under ImageItem.
				imagePath = data.getExtras().getString("ImageItem");
				uploadPicture(imagePath);
			}
			break;
		}
	}

	/**
	 * 上传图片
	 * 
	 * @param imagePath
	 */
	private void uploadPicture(String imagePath) {
		// Both callers assign the imagePath field to the same value just before calling, so
		// checking the field checks the argument; a path that does not exist ends here with no
		// dialog or message.
		if (FileUtils.IsPathExist(this.imagePath)) {
			showProgressDialog(getString(R.string.uploading_info_top));
			// The dialog shown here stays up through the upload and the hoteledit request, and is
			// hidden on upload failure or in onHttpResult.
			new PictureUploader().upload(this, "hotel", imagePath, false, new PictureUploader.UploadCallback() {

				@Override
				public void onFailure() {
					hideProgressDialog();
					ToastUtil.show(HotelMainActivity.this, getString(R.string.uploading_info_top_error));
				}

				@Override
				public void onSuccess() {
					// submitHotelEdit sends whatever pictureUrl holds at this point, so the id
					// from onPictureInfo must already have arrived.
					submitHotelEdit();
				}

				@Override
				public void onPictureInfo(String id) {
					pictureUrl = id;

				}

				@Override
				public void onProgress(long totalSize, long currentSize) {

				}
			});
		}
	}

	/**
	 * 编辑酒店信息
	 */
	private void submitHotelEdit() {
		RequestParams params = new RequestParams();
		// The picture id is both inside the key and the value, e.g. id 42 gives imageadd[42]=42.
		params.put("imageadd[" + pictureUrl + "]", pictureUrl);
		// Without a loaded hotel bean the shop id is sent, as the other hoteledit requests do.
		String hotelId = hotelInfo != null && hotelInfo.hotel != null ? hotelInfo.hotel.hotel_id : shopId;
		// The hotel id goes in the query string and the image in the params; the response is
		// parsed as ShopResultBean and returns to onHttpResult under the hoteledit flag.
		String url = ConfigData.url+"?app=store&act=hoteledit"+"&id="+hotelId;
		RequestManager.getInstance(this)
				.requestWithUrl("hoteledit", params, url, true, ShopResultBean.class, this);
	}

	@Override
	public void onHttpResult(String flag, int code, String message, Object object) {
		// A null result ends the request with the dialog hidden and no message.
		if (object == null) {
			hideProgressDialog();
			return;
		}
		if (flag.equals("hoteledit")) {
			hideProgressDialog();
			ShopResultBean result = (ShopResultBean) object;
			if (result.ret) {
				// On success the header shows the local file that was just uploaded, instead of
				// reloading the image from the server.
				loadLocalImage(imagePath);
			} else {
				ToastUtil.show(HotelMainActivity.this, result.msg);
			}
		}
	}

	/**
	 * 载入本地图片
	 * 
	 * @param imagePath
	 */
	private void loadLocalImage(final String imagePath) {
		if (!TextUtils.isEmpty(imagePath)) {
			// FILE.wrap turns the path into a file URI for Universal Image Loader; once the image
			// is shown the local file is deleted, and on failure it is kept.
			MyImageLoader.imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(imagePath), topImage, displayOptions,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							hideProgressDialog();
							ToastUtil.show(HotelMainActivity.this, "酒店图更新失败");
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							hideProgressDialog();
							FileUtils.deletePath(imagePath);
							ToastUtil.show(HotelMainActivity.this, "酒店图更新成功");
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});

		}
	}

	@Override
	public void onCancelClick() {
		photoView.hidePopup();
	}

	@Override
	public void onCameraClick() {
		photoView.hidePopup();
		// The crop size is the screen width in pixels by 202 dp converted with dip2px, and the
		// same pair is passed twice to setCropSize.
		int width = CommonUtil.getScreenWidth(this);
		int height = CommonUtil.dip2px(this, 202);
		pictureTool.setCropSize(width, height, width, height);
		pictureTool.startCameraCropRequest(this);
	}

	@Override
	public void onAlbumClick() {
		// Same crop size as the camera path, but the picture tool is asked for an image crop via
		// startImageCropRequest.
		photoView.hidePopup();
		int width = CommonUtil.getScreenWidth(this);
		int height = CommonUtil.dip2px(this, 202);
		pictureTool.setCropSize(width, height, width, height);
		pictureTool.startImageCropRequest(this);
	}
}
