/*
 * Shows a shop's company profile as tappable rows, sends each row to an editing screen, and folds
 * that screen's result back into the row. initData reads the shop id and a serialized
 * CompanyInfoBean from the launching intent, and fillCompanyInfo draws them. onClick starts child
 * screens with startActivityForResult, and onActivityResult updates the matching TextView, its
 * selection marker and the companyInfo bean. The top image has its own chain: popup choice, camera
 * or album crop, file upload, a companyedit submission, then display of the local file. Replies to
 * both the companyinfo reload and companyedit arrive in handleResponse, keyed by the method string
 * given to RequestManager.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.shop.bean.CompanyInfoBean;
import com.peltebex.ewedqq.shop.ui.bean.ShopResultBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.wedqq.common.bill.util.CommonUtil;
import com.peltebex.wedqq.common.bill.util.FileUtils;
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

/**
 * 公司信息主页
 */
public class CompanyMainActivity extends BaseActivity implements ShowPhotoView.PopupShowListener {

	/**
	 * Company id sent as "shop_id" to every child screen and used as the company parameter when
	 * the profile is reloaded.
	 */
	private String shopId;
	/**
	 * Current profile bean. It is replaced whole by a companyinfo reply or by the bean a
	 * business-time or info screen returns. Address and weibo results patch fields inside it.
	 */
	private CompanyInfoBean companyInfo;
	private TextView nameText;
	private TextView typeText;
	/**
	 * 公司介绍控件
	 */
	private TextView descText;

	/**
	 * 公司详细地址
	 */
	private TextView addressText;

	/**
	 * 公司的联系方式
	 */
	private TextView connectionText;

	/**
	 * 公司的网址
	 */
	private TextView websiteText;

	/**
	 * 公司的微博微信
	 */
	private TextView weiboText;

	/**
	 * 公司的营业时间
	 */
	private TextView businessTimeText;

	/**
	 * The logo screen's result carries no data here; its RESULT_OK triggers a full reload through
	 * loadCompanyInfo instead.
	 */
	private final int logoRequestCode = 0;

	/**
	 * 公司介绍请求码
	 */
	private final int descRequestCode = 1;

	/**
	 * 公司详细地址
	 */
	private final int addressRequestCode = 2;

	/**
	 * 公司的联系方式
	 */
	private final int connectionRequestCode = 3;

	/**
	 * 公司的网址
	 */
	private final int websiteRequestCode = 4;

	private final int infoRequestCode = 5;
	/**
	 * 公司的营业时间请求码
	 */
	private final int businessTimeRequestCode = 6;

	/**
	 * Used for the weibo/weixin screen, which returns weibo_name, weibo_site and weixin_no as
	 * separate extras.
	 */
	private final int weiboRequestCode = 10;

	/**
	 * Extra key under which each editing screen receives the row's current value;
	 * RESULT_CONTENT_KEY is the key this activity reads the edited value back from.
	 */
	public static final String REQUEST_CONTENT_KEY = "request_content";
	public static final String RESULT_CONTENT_KEY = "result_content";

	/**
	 * Bottom popup for the top image; this activity is its listener and receives onCameraClick,
	 * onAlbumClick or onCancelClick.
	 */
	private ShowPhotoView showPhotoView;

	/**
	 * Picture selector taken from PictureManager; its crop size is set before each camera or album
	 * request, and its crop path is read when cropping finishes.
	 */
	private PictureSelector photoTool;

	/**
	 * Local file of the top image being uploaded; kept until the companyedit reply so the same
	 * file can be shown and then deleted.
	 */
	private String picturePath;

	private DisplayImageOptions imageOptions;

	private ImageView topImageView;

	/**
	 * Name reported by the uploader's onPictureInfo; submitCompanyImage sends it as both the key
	 * suffix and the value.
	 */
	private String uploadedImageName;

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shop_company);
	}

	@Override
	public void initViews() {
		bindTextViews();
		// Every row routes to onClick, which dispatches on the view id.
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		topImageView = (ImageView) findViewById(R.id.rlCompanyTopImg);
		topImageView.setOnClickListener(this);
		findViewById(R.id.rlCompanyLogo).setOnClickListener(this);
		findViewById(R.id.rlCompanyDesc).setOnClickListener(this);
		findViewById(R.id.rlCompanyAddress).setOnClickListener(this);
		findViewById(R.id.rlCompanyConnection).setOnClickListener(this);
		findViewById(R.id.rlCompanyWebsite).setOnClickListener(this);
		findViewById(R.id.rlCompanyWeiboWeixin).setOnClickListener(this);
		findViewById(R.id.rlCompanyBusinessTime).setOnClickListener(this);
		findViewById(R.id.rlCompanyInfo).setOnClickListener(this);
		showPhotoView = (ShowPhotoView) findViewById(R.id.showPop);
		showPhotoView.setPopupShowListener(this);
	}

	/**
	 * Caches the row text views that fillCompanyInfo and onActivityResult write into.
	 */
	private void bindTextViews() {
		nameText = (TextView) findViewById(R.id.company_name_tint);
		typeText = (TextView) findViewById(R.id.company_type_tint);
		descText = (TextView) findViewById(R.id.company_desc_tint);
		addressText = (TextView) findViewById(R.id.company_address_tint);
		connectionText = (TextView) findViewById(R.id.company_connection_tint);
		websiteText = (TextView) findViewById(R.id.company_website_domain_tint);
		weiboText = (TextView) findViewById(R.id.weibo_weixin_tint);
		businessTimeText = (TextView) findViewById(R.id.company_business_time_tint);
	}

	@Override
	public void initData() {
		// Requires the launching intent to carry extras that include "shop_id".
		Bundle resultData = getIntent().getExtras();
		shopId = resultData.getString("shop_id");

		photoTool = PictureManager.getInstance(this).getPictureSelector();
		// Options shared by the remote top-image load in fillCompanyInfo and the local load after
		// upload: memory and disk caching, with RGB_565 bitmaps that use two bytes per pixel
		// instead of four.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		// May be null; fillCompanyInfo then leaves every row as laid out.
		companyInfo = (CompanyInfoBean) getIntent().getSerializableExtra("shop_companybean");

		fillCompanyInfo(companyInfo);
	}

	/**
	 * 将公司的基本信息显示在界面上
	 * 
	 * @param bean
	 */
	private void fillCompanyInfo(CompanyInfoBean bean) {
		// Only non-empty fields are written. An empty field leaves its row's text and marker as
		// they were, so a reload through this method never clears a row.
		if (bean != null && bean.company != null) {
			CompanyInfoBean.CompanyInfo companyInfo = bean.company;

			// The four numbers are kept as an array so the connection screen can receive and
			// return them together.
			telephones[0] = companyInfo.tel_1;
			telephones[1] = companyInfo.tel_2;
			telephones[2] = companyInfo.tel_3;
			telephones[3] = companyInfo.tel_4;

			if (!TextUtils.isEmpty(companyInfo.top_image)) {
				MyImageLoader.imageLoader.displayImage(companyInfo.top_image, topImageView, imageOptions);
			}

			if (!TextUtils.isEmpty(companyInfo.logo_image)) {
				// The logo row only gets its selected marker; no image is loaded for it here.
				findViewById(R.id.company_logo_img).setSelected(true);
			}

			// Each *_img view's selected state marks its row as filled in.
			if (!TextUtils.isEmpty(companyInfo.company_name)) {
				findViewById(R.id.company_name_img).setSelected(true);
				nameText.setText(companyInfo.company_name);
			}

			if (!TextUtils.isEmpty(companyInfo.cate_name)) {
				findViewById(R.id.company_type_img).setSelected(true);
				typeText.setText(companyInfo.cate_name);
			}
			if (!TextUtils.isEmpty(companyInfo.description)) {
				findViewById(R.id.company_desc_img).setSelected(true);
				descText.setText(companyInfo.description);
			}

			if (!TextUtils.isEmpty(companyInfo.address)) {
				findViewById(R.id.company_address_img).setSelected(true);
				addressText.setText(companyInfo.address);
			}

			// Shows the first non-empty number in tel_1..tel_4 order; e.g. tel_1 empty and tel_2
			// "123" shows "123".
			if (!TextUtils.isEmpty(companyInfo.tel_1)) {
				findViewById(R.id.company_connection_img).setSelected(true);
				connectionText.setText(companyInfo.tel_1);
			} else if (!TextUtils.isEmpty(companyInfo.tel_2)) {
				findViewById(R.id.company_connection_img).setSelected(true);
				connectionText.setText(companyInfo.tel_2);
			} else if (!TextUtils.isEmpty(companyInfo.tel_3)) {
				findViewById(R.id.company_connection_img).setSelected(true);
				connectionText.setText(companyInfo.tel_3);
			} else if (!TextUtils.isEmpty(companyInfo.tel_4)) {
				findViewById(R.id.company_connection_img).setSelected(true);
				connectionText.setText(companyInfo.tel_4);
			}

			if (!TextUtils.isEmpty(companyInfo.website)) {
				findViewById(R.id.company_website_domain_img).setSelected(true);
				websiteText.setText(companyInfo.website);
			}

			if (!TextUtils.isEmpty(companyInfo.weibo_name)) {
				findViewById(R.id.weibo_weixin_img).setSelected(true);
				weiboText.setText(companyInfo.weibo_name);
			}

			if (!TextUtils.isEmpty(companyInfo.hours_start)) {
				findViewById(R.id.company_business_time_img).setSelected(true);
				// hours_type "0" shows hours_start alone. Any other or empty type appends "~" and
				// the R.string.hours_order text, e.g. "09:00~" followed by that string.
				if (!TextUtils.isEmpty(companyInfo.hours_type) && companyInfo.hours_type.equals("0")) {
					businessTimeText.setText(companyInfo.hours_start);
				} else {
					businessTimeText.setText(companyInfo.hours_start + "~" + getResources().getString(R.string.hours_order));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			finish();
			break;
		case R.id.rlCompanyTopImg:// 顶部背景图
			// Starts the top-image chain; the popup's camera or album callback continues it.
			showPhotoView.showPopup();
			break;
		case R.id.rlCompanyLogo:// 头像
			Intent intentLogo = new Intent(this, CompanyLogoActivity.class);
			intentLogo.putExtra("shop_method", "companyedit");
			intentLogo.putExtra("shop_id", shopId);
			intentLogo.putExtra("shop_type", "company");
			// Reads companyInfo.company directly, so this row expects the profile bean to be
			// present.
			intentLogo.putExtra("shop_logo", companyInfo.company.logo_image);
			startActivityForResult(intentLogo, logoRequestCode);
			break;
		case R.id.rlCompanyDesc:// 介绍
			Intent intentDesc = new Intent(this, CompanyIntroductionActivity.class);
			intentDesc.putExtra("shop_id", shopId);
			// Edit screens receive the text currently displayed, so a value changed by an earlier
			// result is what they see next.
			intentDesc.putExtra(REQUEST_CONTENT_KEY, descText.getText().toString());
			startActivityForResult(intentDesc, descRequestCode);
			break;
		case R.id.rlCompanyAddress:// 地址
			Intent intentAddress = new Intent(this, CompanyFixedLocationActivity.class);
			intentAddress.putExtra("shop_id", shopId);
			intentAddress.putExtra("shop_type", "company");
			// Coordinates are sent only when the bean exists; the address result writes new lat
			// and lng back into it for the next visit.
			if (companyInfo != null && companyInfo.company != null) {
				intentAddress.putExtra("lat", companyInfo.company.lat);
				intentAddress.putExtra("lng", companyInfo.company.lng);
			}
			intentAddress.putExtra(REQUEST_CONTENT_KEY, addressText.getText().toString());
			startActivityForResult(intentAddress, addressRequestCode);
			break;
		case R.id.rlCompanyConnection:// 联系方式
			Intent intentConnection = new Intent(this, ConnectionActivity.class);
			intentConnection.putExtra("shop_method", "companyedit");
			intentConnection.putExtra("shop_id", shopId);
			// Passes the whole four-slot array, not just the number on display.
			intentConnection.putExtra(REQUEST_CONTENT_KEY, telephones);
			startActivityForResult(intentConnection, connectionRequestCode);
			break;
		case R.id.rlCompanyWebsite:// 公司域名
			Intent intentWeb = new Intent(this, CompanyWebsiteActivity.class);
			intentWeb.putExtra(REQUEST_CONTENT_KEY, websiteText.getText().toString());
			intentWeb.putExtra("shop_id", shopId);
			startActivityForResult(intentWeb, websiteRequestCode);
			break;
		case R.id.rlCompanyWeiboWeixin:// 微博微信
			Intent intentWeixin = new Intent(this, WeiboWeixinActivity.class);
			intentWeixin.putExtra(REQUEST_CONTENT_KEY, weiboText.getText().toString());
			intentWeixin.putExtra("shop_id", shopId);
			if (companyInfo != null && companyInfo.company != null) {
				intentWeixin.putExtra("weibo_name", companyInfo.company.weibo_name);
				intentWeixin.putExtra("weibo_site", companyInfo.company.weibo_site);
				intentWeixin.putExtra("weixin_no", companyInfo.company.weixin_no);
			}
			intentWeixin.putExtra("infoedit", "companyedit");
			startActivityForResult(intentWeixin, weiboRequestCode);
			break;
		case R.id.rlCompanyBusinessTime:// 营业时间
			// Business time and company info share one request code through startSubActivity, so
			// both results go through the businessTimeRequestCode branch.
			startSubActivity(CompanyBusinessTimeActivity.class);
			break;

		case R.id.rlCompanyInfo:// 公司信息
			startSubActivity(CompanyProductMainInfoAct.class);
			break;
		}
	}

	private void startSubActivity(Class<?> clazz) {
		Intent intent = new Intent(this, clazz);
		intent.putExtra("shop_id", shopId);
		// The full bean is sent; the matching result branch reads a replacement bean back from the
		// "companyInfoBean" extra.
		intent.putExtra("companyInfo", companyInfo);
		startActivityForResult(intent, businessTimeRequestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The outer switch is on resultCode. RESULT_OK results go to the inner request-code
		// switch, while the album return is recognised by its own result code 20241, whatever the
		// request code.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			// Reloads the whole profile from the server; handleResponse then redraws it through
			// fillCompanyInfo.
			case logoRequestCode:
				loadCompanyInfo(shopId);
				break;

			case descRequestCode:// 公司介绍
				if (data != null) {
					String content = data.getStringExtra(RESULT_CONTENT_KEY);
					descText.setText(content);
				}
				break;

			case addressRequestCode: {// 详细地址
				if (data != null) {
					String address = data.getStringExtra(RESULT_CONTENT_KEY);
					addressText.setText(address);
					if (companyInfo != null && companyInfo.company != null) {
						companyInfo.company.lat = data.getStringExtra("lat");
						companyInfo.company.lng = data.getStringExtra("lng");
					}
					// Unlike fillCompanyInfo, the result branches also clear the marker when the
					// returned value is empty.
					if (!TextUtils.isEmpty(address)) {
						findViewById(R.id.company_address_img).setSelected(true);
					} else {
						findViewById(R.id.company_address_img).setSelected(false);
					}
				}
			}
				break;

			case connectionRequestCode: {// 联系方式
				if (data != null) {
					// The returned array replaces the stored one, so the next visit to the
					// connection screen starts from it.
					telephones = data.getStringArrayExtra(RESULT_CONTENT_KEY);
					// Shows the first non-empty number and stops. Each empty slot before it clears
					// the text and marker, so an array with no numbers leaves the row blank and
					// unmarked. E.g. {"", "555", ...} clears at index 0, then shows "555".
					for (int i = 0; i < telephones.length; i++) {
						if (!TextUtils.isEmpty(telephones[i])) {
							connectionText.setText(telephones[i]);
							findViewById(R.id.company_connection_img).setSelected(true);
							break;
						} else {
							connectionText.setText("");
							findViewById(R.id.company_connection_img).setSelected(false);
						}
					}
				}
			}

				break;

			case websiteRequestCode: {// 公司域名
				if (data != null) {
					String website = data.getStringExtra(RESULT_CONTENT_KEY);
					websiteText.setText(website);
					if (!TextUtils.isEmpty(website)) {
						findViewById(R.id.company_website_domain_img).setSelected(true);
					} else {
						findViewById(R.id.company_website_domain_img).setSelected(false);
					}
				}
			}

				break;
			case weiboRequestCode:
				if (null != data) {
					// Writes the three values into the bean, so they are sent as extras the next
					// time this row is opened.
					companyInfo.company.weibo_name = data.getStringExtra("weibo_name");
					companyInfo.company.weibo_site = data.getStringExtra("weibo_site");
					companyInfo.company.weixin_no = data.getStringExtra("weixin_no");
					// Display priority is weibo_name, then weibo_site, then weixin_no; with all
					// three empty, the row is cleared and unmarked.
					if (!TextUtils.isEmpty(companyInfo.company.weibo_name)) {
						weiboText.setText(companyInfo.company.weibo_name);
						findViewById(R.id.weibo_weixin_img).setSelected(true);
					} else if (!TextUtils.isEmpty(companyInfo.company.weibo_site)) {
						weiboText.setText(companyInfo.company.weibo_site);
						findViewById(R.id.weibo_weixin_img).setSelected(true);
					} else if (!TextUtils.isEmpty(companyInfo.company.weixin_no)) {
						weiboText.setText(companyInfo.company.weixin_no);
						findViewById(R.id.weibo_weixin_img).setSelected(true);
					} else {
						weiboText.setText("");
						findViewById(R.id.weibo_weixin_img).setSelected(false);
					}

				}
				break;

			case businessTimeRequestCode:
				if (data != null) {
					// Replaces the whole bean, so every field the child screen changed is kept,
					// but only the hours row is redrawn here.
					companyInfo = (CompanyInfoBean) data.getExtras().getSerializable("companyInfoBean");
					CompanyInfoBean.CompanyInfo companyInfo = this.companyInfo.company;
					if (!TextUtils.isEmpty(companyInfo.hours_type) && companyInfo.hours_type.equals("0")) {
						businessTimeText.setText(companyInfo.hours_start);
					} else {
						businessTimeText.setText(companyInfo.hours_start + "~" + getResources().getString(R.string.hours_order));
					}
				}

				break;
			// Camera capture finished; hands the photo to the crop step, whose completion comes
			// back as 20221.
			case 20120:// 拍照返回后进入裁剪
				photoTool.startCameraCropResult(CompanyMainActivity.this);
				break;
			case 20221:// 裁剪完成
				// Cropped file path from the selector, uploaded as the new top image.
				picturePath = photoTool.getCropImagePath();
				uploadTopImage(picturePath);
				break;
			}
			break;
		case 20241:// 相册图片
			if (data != null) {
				// The selected image path arrives in the "ImageItem" extra and goes straight to
				// upload.
				picturePath = data.getExtras().getString("ImageItem");
				uploadTopImage(picturePath);
			}
			break;
		}
	}

	/**
	 * The reply is routed to handleResponse by the "companyinfo" method key.
	 */
	private void loadCompanyInfo(String shopId) {
		RequestParams params = new RequestParams();
		params.put("act", "companyinfo");
		params.put("company", String.valueOf(shopId));
		RequestManager.getInstance(this).loadData("companyinfo", params, ConfigData.url, true, CompanyInfoBean.class, this);
	}

	/**************************** 以下为图片上传 ****************************/

	private void uploadTopImage(final String picturePath) {
		// A missing file ends the chain with no dialog and no toast.
		if (FileUtils.IsPathExist(picturePath)) {
			// The dialog stays up through the upload and the companyedit submission. It is hidden
			// on upload failure, on a null reply, or when the companyedit reply arrives.
			showLoadingDialog(getString(R.string.uploading_info_top));
			PictureUploader uploadTask = new PictureUploader();
			uploadTask.upload(this, "company", picturePath, false, new PictureUploader.UploadCallback() {
				@Override
				public void onUploadSuccess() {
					// The submission uses uploadedImageName, which only onPictureInfo sets, so
					// that callback must have fired before this one.
					submitCompanyImage();
				}

				@Override
				public void onUploadFailed() {
					hideLoadingDialog();
					ToastUtil.show(CompanyMainActivity.this, getString(R.string.uploading_info_top_error));
				}

				@Override
				public void onProgress(long bytesWritten, long totalSize) {
				}

				@Override
				public void onPictureInfo(String info) {
					uploadedImageName = info;
				}
			});
		}
	}

	/**
	 * 提交公司上传的图片
	 */
	private void submitCompanyImage() {
		RequestParams params = new RequestParams();
		// The uploaded name is both the bracketed key and the value, e.g. name "a.jpg" gives
		// imageadd[a.jpg]=a.jpg.
		params.put("imageadd[" + uploadedImageName + "]", uploadedImageName);
		params.put("imagetype", "top");
		// Needs companyInfo.company for the id in the query string.
		String url = ConfigData.url + "?app=store&act=companyedit&id=" + companyInfo.company.company_id;
		RequestManager.getInstance(this).submitData("companyedit", params, url, true, ShopResultBean.class, this);
	}

	@Override
	public void handleResponse(String method, int statusCode, String rawResponse, Object response) {
		// A null reply from either request hides the dialog that an upload may have left open.
		if (response == null) {
			hideLoadingDialog();
			return;
		}

		if (method.equals("companyedit")) {
			hideLoadingDialog();
			ShopResultBean resultBean = (ShopResultBean) response;
			if (resultBean.ret) {
				// On success the top image is redrawn from the local file rather than fetched
				// again from the server.
				loadLocalImage(picturePath);
			} else {
				ToastUtil.show(this, resultBean.msg);
			}
		} else if (method.equals("companyinfo")) {
			companyInfo = (CompanyInfoBean) response;
			fillCompanyInfo(companyInfo);
		}
	}

	/**
	 * 加载本地图片
	 */
	private void loadLocalImage(final String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			// FILE.wrap turns the path into a file URI the image loader accepts.
			MyImageLoader.imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(filePath), topImageView, imageOptions, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					hideLoadingDialog();
					ToastUtil.show(CompanyMainActivity.this, "公司图更新失败");
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					hideLoadingDialog();
					// The local file is deleted only after it has been displayed; on failure it
					// stays in place.
					FileUtils.deletePath(filePath);
					ToastUtil.show(CompanyMainActivity.this, "公司图更新成功");
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
	}

	@Override
	public void onCancelClick() {
		showPhotoView.hidePopup();
	}

	@Override
	public void onCameraClick() {
		showPhotoView.hidePopup();
		// The crop box spans the full screen width and a fixed 202 dp height converted to pixels;
		// the same pair is passed twice to setCropSize.
		int width = CommonUtil.getScreenWidth(this);
		int height = CommonUtil.dip2px(this, 202.0F);
		photoTool.setCropSize(width, height, width, height);
		photoTool.startCameraCropRequest(this);
	}

	@Override
	public void onAlbumClick() {
		showPhotoView.hidePopup();
		int width = CommonUtil.getScreenWidth(this);
		int height = CommonUtil.dip2px(this, 202.0F);
		// Same sizing as the camera path, so both sources yield the same image shape.
		photoTool.setCropSize(width, height, width, height);
		photoTool.startImageCropRequest(this);
	}

	/**************************** 以上为图片上传 ****************************/

	/**
	 * 公司电话
	 */
	private String[] telephones = new String[4];
}
