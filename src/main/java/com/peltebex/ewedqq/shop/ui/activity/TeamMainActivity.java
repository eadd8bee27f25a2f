/*
 * Shows a team's profile as a list of rows, each marked selected when its field has content. The
 * team comes from the "shop_id" and serializable "shop_teambean" extras. Tapping a row starts an
 * editor activity for a result. On RESULT_OK, onActivityResult writes the returned values into
 * teamInfoBean and the rows, or reloads the whole team via a "teaminfo" GET after a logo change.
 * Tapping the top image runs camera/album → crop → upload → "teamedit" POST, and onResult then
 * displays the local file and deletes it. teamInfoBean, telephones, imgPath and imageurl are
 * shared across these steps.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.shop.bean.TeamInfoBean;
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
 * 团队编辑界面
 */
public class TeamMainActivity extends BaseActivity implements
		ShowPhotoView.PopupShowListener {
	/**
	 * Extra key that editor screens use to return a single value or an array.
	 */
	public static final String RESULT_CONTENT = "result_content";
	public static final String REQUEST_CONTENT = "request_content";

	private ImageView imageview_logo;
	private TextView name_tv;
	private TextView type_tv;
	private TextView desc_tv;
	private TextView address_tv;
	private TextView connection_tv;
	private TextView price_tv;
	private TextView importantinfo_tv;
	private TextView weibo_weixin_tv;
	private String shopid;
	private TeamInfoBean teamInfoBean;
	private ShowPhotoView mShowView;
	private PictureSelector mPictureManager;
	private String imgPath;
	private DisplayImageOptions options;
	private String imageurl;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult dispatches on them only
	 * when resultCode is RESULT_OK.
	 */
	private final int REQUEST_LOGO = 0;
	private final int REQUEST_DESCRIPTION = 1;
	private final int REQUEST_ADDRESS = 2;
	private final int REQUEST_CONNECTION = 3;
	private final int REQUEST_PRICE = 4;
	private final int REQUEST_IMPORTANT_INFO = 5;
	private final int REQUEST_CASES = 6;
	private final int REQUEST_SCHEDULE = 7;
	private final int REQUEST_WEIBO = 10;
	/**
	 * Holds tel_1..tel_4 in order; sent whole to the connection editor and replaced by the array
	 * it returns.
	 */
	private String[] telephones = new String[4];

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shop_team);

	}

	@Override
	public void initViews() {
		initViewId();
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		imageview_logo = (ImageView) findViewById(R.id.rlTeamTopImg);
		imageview_logo.setOnClickListener(this);
		findViewById(R.id.rlTeamLogo).setOnClickListener(this);
		findViewById(R.id.rlTeamDesc).setOnClickListener(this);
		findViewById(R.id.rlTeamConnection).setOnClickListener(this);
		findViewById(R.id.rlTeamPrice).setOnClickListener(this);
		findViewById(R.id.rlTeamImportantInfo).setOnClickListener(this);
		findViewById(R.id.rlTeamWeiboWeixin).setOnClickListener(this);
		findViewById(R.id.rlTeamSchedule).setOnClickListener(this);
		findViewById(R.id.rlTeamCases).setOnClickListener(this);
		mShowView = (ShowPhotoView) findViewById(R.id.showPop);
		mShowView.setPopupShowListener(this);
	}

	private void initViewId() {
		name_tv = (TextView) findViewById(R.id.team_name_tint);
		type_tv = (TextView) findViewById(R.id.team_type_tint);
		desc_tv = (TextView) findViewById(R.id.team_desc_tint);
		address_tv = (TextView) findViewById(R.id.team_address_tint);
		connection_tv = (TextView) findViewById(R.id.team_connection_tint);
		price_tv = (TextView) findViewById(R.id.team_price_tint);
		importantinfo_tv = (TextView) findViewById(R.id.team_important_infor_tint);
		weibo_weixin_tv = (TextView) findViewById(R.id.weibo_weixin_tint);
	}

	@Override
	public void initData() {
		// shop_id goes to every editor and to the teaminfo reload.
		shopid = getIntent().getExtras().getString("shop_id");
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		mPictureManager = PictureManager.getInstance(this).getPictureSelector();
		teamInfoBean = (TeamInfoBean) getIntent().getSerializableExtra(
				"shop_teambean");
		// Renders the rows before any editor has returned.
		showTeamContent(teamInfoBean);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			finish();
			break;
		case R.id.rlTeamTopImg:
			mShowView.showPopup();
			break;
		case R.id.rlTeamLogo:
			Intent logoIntent = new Intent(TeamMainActivity.this,
					CompanyLogoActivity.class);
			// These extras tell the logo editor which store action and upload type to use for a
			// team.
			logoIntent.putExtra("shop_method", "teamedit");
			logoIntent.putExtra("shop_type", "team");
			logoIntent.putExtra("shop_id", shopid);
			logoIntent.putExtra("shop_logo", teamInfoBean.team.logo_image);
			startActivityForResult(logoIntent, REQUEST_LOGO);
			break;
		case R.id.rlTeamDesc:
			Intent descIntent = new Intent(TeamMainActivity.this,
					TeamIntroductionActivity.class);
			descIntent.putExtra("shop_id", shopid);
			descIntent.putExtra("request_content", desc_tv.getText().toString());
			startActivityForResult(descIntent, REQUEST_DESCRIPTION);
			break;
		case R.id.rlTeamConnection:
			Intent connIntent = new Intent(TeamMainActivity.this,
					ConnectionActivity.class);
			connIntent.putExtra("shop_method", "teamedit");
			connIntent.putExtra("shop_id", shopid);
			// The whole four-slot array is sent, including empty slots, so the editor receives
			// every number position.
			connIntent.putExtra("request_content", telephones);
			startActivityForResult(connIntent, REQUEST_CONNECTION);
			break;
		case R.id.rlTeamPrice:
			Intent priceIntent = new Intent(TeamMainActivity.this,
					TeamPriceActivity.class);
			priceIntent.putExtra("shop_id", shopid);
			priceIntent.putExtra("team_personal",
					teamInfoBean.team.price_person);
			priceIntent.putExtra("team_team", teamInfoBean.team.price_team);
			startActivityForResult(priceIntent, REQUEST_PRICE);
			break;
		case R.id.rlTeamImportantInfo:
			Intent importantinfoIntent = new Intent(TeamMainActivity.this,
					TeamImportantInfoActivity.class);
			importantinfoIntent.putExtra("request_content",
					importantinfo_tv.getText().toString());
			importantinfoIntent.putExtra("shop_id", shopid);
			importantinfoIntent.putExtra("team_importantinfo_no",
					teamInfoBean.team.session_num);
			importantinfoIntent.putExtra("team_importantinfo_name",
					teamInfoBean.team.belong_company);
			// Languages are stored as one "/"-joined string and split into up to three extras. For
			// example, "A/B/C/D" passes A, B and C. A null value becomes "", which splits to one
			// empty element, so "first" is sent as "".
			String language = teamInfoBean.team.languages == null ? ""
					: teamInfoBean.team.languages;
			String lang[] = language.split("/");
			if (lang.length >= 3) {
				String lan1 = lang[0];
				String lan2 = lang[1];
				String lan3 = lang[2];
				importantinfoIntent.putExtra("team_importantinfo_language_first", lan1);
				importantinfoIntent.putExtra("team_importantinfo_language_second", lan2);
				importantinfoIntent.putExtra("team_importantinfo_language_three", lan3);
			} else if (lang.length == 2) {
				String lan1 = lang[0];
				String lan2 = lang[1];
				importantinfoIntent.putExtra("team_importantinfo_language_first", lan1);
				importantinfoIntent.putExtra("team_importantinfo_language_second", lan2);
			} else if (lang.length == 1) {
				String lan1 = lang[0];
				importantinfoIntent.putExtra("team_importantinfo_language_first", lan1);
			}
			startActivityForResult(importantinfoIntent, REQUEST_IMPORTANT_INFO);
			break;
		case R.id.rlTeamWeiboWeixin:
			Intent weiboWeixinIntent = new Intent(TeamMainActivity.this,
					WeiboWeixinActivity.class);
			weiboWeixinIntent.putExtra("request_content",
					weibo_weixin_tv.getText().toString());
			weiboWeixinIntent.putExtra("shop_id", shopid);
			weiboWeixinIntent.putExtra("weibo_name",
					teamInfoBean.team.weibo_name);
			weiboWeixinIntent.putExtra("weibo_site",
					teamInfoBean.team.weibo_site);
			weiboWeixinIntent.putExtra("weixin_no", teamInfoBean.team.weixin_no);
			weiboWeixinIntent.putExtra("infoedit", "teamedit");
			startActivityForResult(weiboWeixinIntent, REQUEST_WEIBO);
			break;

		case R.id.rlTeamSchedule:
			// Sets the shared static calendar mode before the schedule screen is opened.
			CalendarConfig.mode = 18;
			Intent scheduleIntent = new Intent(TeamMainActivity.this,
					SettingScheduleActivity.class);
			scheduleIntent.putExtra("shop_id", shopid);
			scheduleIntent.putExtra("shop_type", "team");
			startActivityForResult(scheduleIntent, REQUEST_SCHEDULE);
			break;
		case R.id.rlTeamCases:
			openCases();
			break;
		default:
			break;
		}
	}

	private void showTeamContent(TeamInfoBean body) {
		if (body != null && body.team != null) {
			TeamInfoBean.TeamInfo team = body.team;
			// Cached here because the connection editor works on the array, not on the bean.
			telephones[0] = body.team.tel_1;
			telephones[1] = body.team.tel_2;
			telephones[2] = body.team.tel_3;
			telephones[3] = body.team.tel_4;
			if (!TextUtils.isEmpty(team.top_image)) {
				MyImageLoader.imageLoader.displayImage(team.top_image, imageview_logo,
						options);
			}
			// The logo row is only flagged selected; its image is not shown on this screen.
			if (!TextUtils.isEmpty(team.logo_image)) {
				findViewById(R.id.team_logo_img).setSelected(true);
			}
			if (!TextUtils.isEmpty(team.team_name)) {
				findViewById(R.id.team_name_img).setSelected(true);
				name_tv.setText(team.team_name);
			}
			if (!TextUtils.isEmpty(team.cate_name)) {
				findViewById(R.id.team_type_img).setSelected(true);
				type_tv.setText(team.cate_name);
			}
			if (!TextUtils.isEmpty(team.description)) {
				findViewById(R.id.team_desc_img).setSelected(true);
				desc_tv.setText(team.description);
			}
			if (!TextUtils.isEmpty(team.region_name)) {
				findViewById(R.id.team_address_img).setSelected(true);
				address_tv.setText(team.region_name);
			}
			// The connection row shows the first non-empty number, checked from tel_1 to tel_4.
			if (!TextUtils.isEmpty(team.tel_1)) {
				findViewById(R.id.team_connection_img).setSelected(true);
				connection_tv.setText(team.tel_1);
			} else if (!TextUtils.isEmpty(team.tel_2)) {
				findViewById(R.id.team_connection_img).setSelected(true);
				connection_tv.setText(team.tel_2);
			} else if (!TextUtils.isEmpty(team.tel_3)) {
				findViewById(R.id.team_connection_img).setSelected(true);
				connection_tv.setText(team.tel_3);
			} else if (!TextUtils.isEmpty(team.tel_4)) {
				findViewById(R.id.team_connection_img).setSelected(true);
				connection_tv.setText(team.tel_4);
			}
			if (!TextUtils.isEmpty(team.price_team)) {
				// price_team is parsed as an integer; a value of 0 or less clears the row, e.g.
				// "0" shows nothing and "300" shows 300.
				if (Integer.parseInt(team.price_team) > 0) {
					findViewById(R.id.team_price_img).setSelected(true);
					price_tv.setText(team.price_team);
				} else {
					findViewById(R.id.team_price_img).setSelected(false);
					price_tv.setText("");
				}
			}
			if (!TextUtils.isEmpty(team.session_num)) {
				// The row is filled when the session count is positive or any language is set. The
				// text combines count and company, e.g. "12" and "X" give "12场    X".
				if (Integer.parseInt(team.session_num) > 0
						|| !TextUtils.isEmpty(team.languages)) {
					findViewById(R.id.team_important_infor_img).setSelected(
							true);
					importantinfo_tv.setText(team.session_num + "场    "
							+ body.team.belong_company);
				} else {
					findViewById(R.id.team_important_infor_img).setSelected(
							false);
					importantinfo_tv.setText("");
				}
			}
			// Only weibo_name is shown here; onActivityResult also falls back to the site and the
			// weixin number.
			if (!TextUtils.isEmpty(team.weibo_name)) {
				findViewById(R.id.weibo_weixin_img).setSelected(true);
				weibo_weixin_tv.setText(team.weibo_name);
			}
		}
	}

	/**
	 * Generic launcher passing shop_id and the current text under "request_content" for simple
	 * single-value editors.
	 */
	public void startEditActivity(Class<?> cls, String shopId, String value,
			int requestCode) {
		Intent intent = new Intent(TeamMainActivity.this, cls);
		intent.putExtra("shop_id", shopId);
		intent.putExtra("request_content", value);
		startActivityForResult(intent, requestCode);
	}

	public void openCases() {
		Intent intent = new Intent(TeamMainActivity.this,
				TeamPracticeMainCasesActivity.class);
		intent.putExtra("shop_id", shopid);
		// The whole bean is passed; REQUEST_CASES later swaps in the bean the cases screen
		// returns.
		intent.putExtra("teamInfo", teamInfoBean);
		startActivityForResult(intent, REQUEST_CASES);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case REQUEST_LOGO:
				// After a logo change the whole team is refetched instead of patched locally;
				// onResult then re-renders it.
				loadTeamInfo(shopid);
				break;
			case REQUEST_DESCRIPTION:
				if (data != null) {
					String content = data
							.getStringExtra(TeamMainActivity.RESULT_CONTENT);
					desc_tv.setText(content);
				}
				break;
			case REQUEST_CONNECTION:
				if (data != null) {
					telephones = data
							.getStringArrayExtra(TeamMainActivity.RESULT_CONTENT);
					// Walks the slots in order. Each empty slot clears the row, and the first
					// non-empty one sets it and stops, so ["", "555", …] ends showing "555". If
					// all slots are empty, the row ends cleared.
					for (int i = 0; i < telephones.length; i++) {
						if (!TextUtils.isEmpty(telephones[i])) {
							connection_tv.setText(telephones[i]);
							findViewById(R.id.team_connection_img).setSelected(
									true);
							break;
						} else {
							connection_tv.setText("");
							findViewById(R.id.team_connection_img).setSelected(
									false);
						}
					}
				}
				break;
			case REQUEST_PRICE:
				if (data != null) {
					teamInfoBean.team.price_person = data
							.getStringExtra("team_personal");
					teamInfoBean.team.price_team = data
							.getStringExtra("team_team");
					// Prefers the team price, then falls back to the personal price, else clears.
					// There is no positive-number check here, unlike showTeamContent.
					if (!TextUtils.isEmpty(teamInfoBean.team.price_team)) {
						price_tv.setText(teamInfoBean.team.price_team);
						findViewById(R.id.team_price_img).setSelected(true);
					} else if (TextUtils.isEmpty(teamInfoBean.team.price_team)
							&& !TextUtils
									.isEmpty(teamInfoBean.team.price_person)) {
						price_tv.setText(teamInfoBean.team.price_person);
						findViewById(R.id.team_price_img).setSelected(true);
					} else {
						price_tv.setText("");
						findViewById(R.id.team_price_img).setSelected(false);
					}
				}
				break;
			case REQUEST_IMPORTANT_INFO:
				if (data != null) {
					teamInfoBean.team.session_num = data
							.getStringExtra("team_importantinfo_no");
					teamInfoBean.team.belong_company = data
							.getStringExtra("team_importantinfo_name");
					String language1 = data
							.getStringExtra("team_importantinfo_language_first");
					String language2 = data
							.getStringExtra("team_importantinfo_language_second");
					String language3 = data
							.getStringExtra("team_importantinfo_language_three");
					// Rebuilds the "/"-joined string so the next edit can split it again.
					teamInfoBean.team.languages = joinLanguage(language1,
							language2, language3);
					importantinfo_tv.setText(teamInfoBean.team.session_num
							+ "场    " + teamInfoBean.team.belong_company);
				}
				break;
			case REQUEST_WEIBO:
				if (data != null) {
					teamInfoBean.team.weibo_name = data
							.getStringExtra("weibo_name");
					teamInfoBean.team.weibo_site = data
							.getStringExtra("weibo_site");
					teamInfoBean.team.weixin_no = data
							.getStringExtra("weixin_no");
					// Shows the first non-empty of weibo name, weibo site and weixin number.
					if (!TextUtils.isEmpty(teamInfoBean.team.weibo_name)) {
						weibo_weixin_tv.setText(teamInfoBean.team.weibo_name);
						findViewById(R.id.weibo_weixin_img).setSelected(true);
					} else if (TextUtils.isEmpty(teamInfoBean.team.weibo_name)
							&& !TextUtils.isEmpty(teamInfoBean.team.weibo_site)) {
						weibo_weixin_tv.setText(teamInfoBean.team.weibo_site);
						findViewById(R.id.weibo_weixin_img).setSelected(true);
					} else if (TextUtils.isEmpty(teamInfoBean.team.weibo_name)
							&& TextUtils.isEmpty(teamInfoBean.team.weibo_site)
							&& !TextUtils.isEmpty(teamInfoBean.team.weixin_no)) {
						weibo_weixin_tv.setText(teamInfoBean.team.weixin_no);
						findViewById(R.id.weibo_weixin_img).setSelected(true);
					} else {
						weibo_weixin_tv.setText("");
						findViewById(R.id.weibo_weixin_img)
								.setSelected(false);
					}
				}
				break;
			case 20120:
				// camera photo taken, continue with cropping
				mPictureManager.startCameraCropResult(this);
				break;
			case 20221:
				// cropped image ready for upload
				imgPath = mPictureManager.getCropImagePath();
				// imgPath is kept so onResult can show the same local file once the server accepts
				// it.
				uploadPic(imgPath);
				break;
			case REQUEST_CASES:
				if (data != null) {
					// Only the bean is replaced; the visible rows are not redrawn.
					teamInfoBean = (TeamInfoBean) data.getExtras()
							.getSerializable("teamInfoBean");
				}
				break;
			default:
				break;
			}
			break;
		case 20241:
			// image chosen from the picture picker
			if (data != null) {
				// The picker path is uploaded straight away without the crop step.
				imgPath = data.getExtras().getString("ImageItem");
				uploadPic(imgPath);
			}
		default:
			break;
		}
	}

	/**
	 * Joins the non-empty languages with "/". If lan1 is set, lan3 is only added when lan2 is also
	 * set: ("A","","C") gives "A", while ("","B","C") gives "B/C" and ("A","B","C") gives "A/B/C".
	 * All empty gives "".
	 */
	private String joinLanguage(String lan1, String lan2, String lan3) {
		String content = "";
		if (!TextUtils.isEmpty(lan1)) {
			content = lan1;
			if (!TextUtils.isEmpty(lan2)) {
				content = lan1 + "/" + lan2;
				if (!TextUtils.isEmpty(lan3)) {
					content += "/" + lan3;
				}
			}
		} else {
			if (!TextUtils.isEmpty(lan2)) {
				if (!TextUtils.isEmpty(lan3)) {
					content = lan2 + "/" + lan3;
				} else {
					content = lan2;
				}
			} else {
				if (!TextUtils.isEmpty(lan3)) {
					content = lan3;
				}
			}
		}
		return content;
	}

	private void uploadPic(String s) {
		// A path that does not exist is ignored without showing a dialog or message.
		if (FileUtils.IsPathExist(s)) {
			showProgressDialog(getString(R.string.uploading_info_top));
			// Uploads with type "team"; the reported URL goes to imageurl and success chains into
			// submitPic.
			new PictureUploader().upload(this, "team", s, false,
					new PictureUploader.UploadCallback2() {

						@Override
						public void onPictureInfo(String picurl) {
							TeamMainActivity.this.imageurl = picurl;
						}

						@Override
						public void onProgress(long progress, long total) {

						}

						@Override
						public void onFailure() {
							dismissProgressDialog();
							ToastUtil.show(
									TeamMainActivity.this,
									getString(R.string.uploading_info_top_error));
						}

						@Override
						public void onSuccess() {
							submitPic();
						}
					});
		}
	}

	private void submitPic() {
		RequestParams params = new RequestParams();
		// The key embeds the URL, e.g. "imageadd[u]" = u, and imagetype "top" marks it as the top
		// image.
		params.put("imageadd[" + this.imageurl + "]", this.imageurl);
		params.put("imagetype", "top");
		// The target id comes from the bean's team_id, not from shopid.
		String url = ConfigData.url + "?app=store&act=teamedit&id="
				+ teamInfoBean.team.team_id;
		RequestManager.getInstance(this).post("teamedit", params, url, true,
				ShopResultBean.class, this);
	}

	private void loadTeamInfo(String shopId) {
		RequestParams params = new RequestParams();
		params.put("act", "teaminfo");
		// String.valueOf turns a null shopId into the text "null".
		params.put("team", String.valueOf(shopId));
		RequestManager.getInstance(this).get("teaminfo", params, ConfigData.url, true,
				TeamInfoBean.class, this);
	}

	@Override
	public void onResult(String type, int code, String msg, Object result) {
		// A null result only closes the progress dialog, with no message.
		if (result == null) {
			dismissProgressDialog();
		} else {
			if (type.equals("teamedit")) {
				dismissProgressDialog();
				ShopResultBean result3 = (ShopResultBean) result;
				if (result3.ret) {
					// The server accepted the URL, so the local cropped or picked file is now
					// displayed.
					showLogoImage(imgPath);
				} else {
					ToastUtil.show(TeamMainActivity.this, result3.msg);
				}
			} else if (type.equals("teaminfo")) {
				TeamInfoBean result1 = (TeamInfoBean) result;
				// The fresh bean replaces the old one before rendering. showTeamContent only
				// writes rows whose fields are non-empty, apart from price and important info, so
				// other rows keep their old text.
				this.teamInfoBean = result1;
				showTeamContent(result1);
			}
		}
	}

	private void showLogoImage(final String path) {
		if (!TextUtils.isEmpty(path)) {
			MyImageLoader.imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(path),
					imageview_logo, options, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String arg0, View arg1) {

						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {
							dismissProgressDialog();
							ToastUtil.show(TeamMainActivity.this, "团队图更新失败");
						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								android.graphics.Bitmap arg2) {
							dismissProgressDialog();
							// The local file is deleted only after it has been drawn into the
							// view.
							FileUtils.deletePath(path);
							ToastUtil.show(TeamMainActivity.this, "团队图更新成功");
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {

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
		// The crop is as wide as the screen and 202dp tall in pixels; the camera and album paths
		// use the same size.
		int widthPx = CommonUtil.getScreenWidth(this);
		int heightPx = CommonUtil.dip2px(this, 202);
		mPictureManager.setCropSize(widthPx, heightPx, widthPx, heightPx);
		mPictureManager.startCameraCropRequest(this);
	}

	@Override
	public void onAlbumClick() {
		mShowView.hidePopup();
		int widthPx = CommonUtil.getScreenWidth(this);
		int heightPx = CommonUtil.dip2px(this, 202);
		mPictureManager.setCropSize(widthPx, heightPx, widthPx, heightPx);
		mPictureManager.startImageCropRequest(this);
	}

}
