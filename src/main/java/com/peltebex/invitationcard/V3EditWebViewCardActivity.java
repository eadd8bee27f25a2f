/*
 * Runs the edit screen for one invitation card inside a bridge web view. It loads the card detail
 * from the server, then sends taps from the page and from the bottom toolbar on to text or image
 * editing, adding pages, sorting, music, preview or sharing. The page reports edits through the
 * invitationEdit handler, whose JSON fills jsBean and picks the next step. The activity drives the
 * page through the switchMusic and invitationEditSuccess handlers. The three server requests pass
 * this activity as their callback and are told apart in onRequestSuccess by tag. A receiver
 * registered in setView lets other screens close this one, swap the preview url or make the page
 * refresh.
 */
package com.peltebex.invitationcard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import log.Logger;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.app.R;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.invitationcard.bean.JsBean;
import com.peltebex.invitationcard.bean.MyCardBeanDataList;
import com.peltebex.invitationcard.bean.ShareCardBean;
import com.peltebex.invitationcard.bean.WeddingCardBean;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.baserooter.manager.ApiConfig;
import com.peltebex.wedqq.baserooter.permission.PermissionRationale;
import com.peltebex.wedqq.baserooter.permission.PermissionSettingDialog;
import com.lzy.imagepicker.bean.ImageItem;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.ArrayList;
import java.util.List;

import library.util.common.ClickUtil;
import util.ListUtils;
import com.peltebex.haloutil.prefs.SharedPrefsHelper;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;

/**
 * webView, site, shareStarted, the share fields and share() are not declared here, so they come
 * from the parent activity; this class only fills them and calls them.
 */
public class V3EditWebViewCardActivity extends HaloBaseBridgeWebViewActivity {


	public static final String EXTRA_WEBSITE_TITLE2 = "website_title";
	public static final String EXTRA_WEB_SITE2 = "web_site";
	/**
	 * Keys for the two ids that start() puts into the intent and initData reads back.
	 */
	private static final String KEY_CURRENT_INVITATION_ID = "current_invitation_id";
	private static final String KEY_CURRENT_INVITATION_MUSIC_ID = "current_invitation_music_id";
	private FrameLayout titleBar;
	private View topBackground;
	/**
	 * Filled from the intent first, then overwritten by the card detail response and by every
	 * message from the page, so it holds whichever of these came last.
	 */
	private String invitationId;
	private String pageId;
	private String imgIndex;
	/**
	 * Last message decoded from the page; kept so onActivityResult can attach the chosen image
	 * path to it before opening the single-image editor.
	 */
	private JsBean jsBean;
	/**
	 * Stays null until the card detail request succeeds; the sort and preview buttons pass it on,
	 * and the share button checks it before requesting.
	 */
	private MyCardBeanDataList cardInfo;
	private String musicId;
	/**
	 * Set by the card detail response and by the refresh_card_preview_url broadcast; the preview
	 * button does nothing while it is empty.
	 */
	private String previewUrl;
	private static final String TAG_WEDDING_CARD_DETAIL = "request_wedding_card_data_detail";
	private CardBroadcastReceiver cardReceiver;
	/**
	 * Request codes that openFileChooser and openFileChooserArray use, so onActivityResult can
	 * tell which waiting callback to answer.
	 */
	public static  final int REQUEST_CHOOSE_FILE= 1;
	public static final int REQUEST_CHOOSE_FILES= 2;
	/**
	 * Each callback is kept only until its result arrives, then set to null, so it is answered at
	 * most once.
	 */
	public ValueCallback<Uri> uploadMessage;
	public ValueCallback<Uri[]> uploadMessageArray;
	private static final String TAG_CARD_SHARE = "request_card_share";

	// --- 分享 ---
	private UMShareListener shareListener = new UMShareListener() {
		// All three end callbacks hide the loading dialog that onStart shows, so the dialog closes
		// however the share ends.
		@Override
		public void onCancel(SHARE_MEDIA platform) {       //分享取消
			hideTranLoadingDialog();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {   //分享失败
			hideTranLoadingDialog();
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {   //分享成功
			hideTranLoadingDialog();
			// For a WEIXIN_CIRCLE share the broadcast goes out only while the stored
			// isHasShareCard flag is false, and the flag is then set, so it is sent only once
			// until that stored value is cleared.
			if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {// 只有朋友圈需要
				if(!SharedPrefsHelper.getInstance().getBoolean(V3EditWebViewCardActivity.this, "isHasShareCard")){
					BroadcastManager.getInstance().sendBroadcastToReceiver(PelteBexApplication.getInstance(),"comment_halo_merchant_app",
							"com.peltebex.halomerchant.receiver.CheckCommentBroadcastReceiver");
					SharedPrefsHelper.getInstance().putBoolean(V3EditWebViewCardActivity.this, "isHasShareCard", true);
				}
			}
		}

		@Override
		public void onStart(SHARE_MEDIA platform) {      //分享开始
			// Music is paused when sharing begins; onResume turns it back on when the screen
			// returns.
			shareStarted = true;
			pauseMusic();
			Logger.e("stopmusic", "停止音乐V3" + platform);
			showTranLoadingDialog();
		}
	};


	/**
	 * An empty or null currentMusicId leaves the music button inert until the card detail supplies
	 * a music id.
	 */
	public static void start(Activity activity, String webSite, String websiteTitle,
			String currentInvitationId, String currentMusicId) {
		Intent intent = new Intent(activity, V3EditWebViewCardActivity.class);
		intent.putExtra(EXTRA_WEB_SITE2, webSite);
		intent.putExtra(EXTRA_WEBSITE_TITLE2, websiteTitle);
		intent.putExtra(KEY_CURRENT_INVITATION_ID, currentInvitationId);
		intent.putExtra(KEY_CURRENT_INVITATION_MUSIC_ID, currentMusicId);
		// Request code 9 is what the calling activity will see in its own onActivityResult when
		// this screen closes.
		activity.startActivityForResult(intent, 9);
		activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	@Override protected boolean isSetWhiteTitleBar() {
		return false;
	}

	/**
	 * The receiver is registered as soon as the view is created and unregistered in onDestroy; the
	 * null check in registerCardReceiver keeps a second call from adding a second receiver.
	 */
	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(com.peltebex.wedqq.R.layout.activity_v3_new_card_webview);
		registerCardReceiver();
	}

	/**
	 * super.initData runs first, then both ids are read; either may be null here and is replaced
	 * once the detail request answers.
	 */
	@Override
	public void initData() {
		super.initData();
		invitationId = getIntent().getStringExtra(KEY_CURRENT_INVITATION_ID);
		musicId = getIntent().getStringExtra(KEY_CURRENT_INVITATION_MUSIC_ID);
	}

	@Override
	public void initView() {
		super.initView();
		// Each toolbar button drops taps that come within 800 ms of the previous one and pauses
		// the page music before leaving, since onResume plays it again on return.
		ViewUtil.findView(mDecorView, com.peltebex.wedqq.R.id.tvAddPage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!ClickUtil.isFastDoubleClick(800)) {
					pauseMusic();
					V3FreeAddNewPageActivity.start(V3EditWebViewCardActivity.this, invitationId);
				}
			}

		});
		ViewUtil.findView(mDecorView, com.peltebex.wedqq.R.id.tvSort).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!ClickUtil.isFastDoubleClick(800)) {
					pauseMusic();
					V3SortDragWeddingCardActivity.start(V3EditWebViewCardActivity.this, cardInfo, 0);
				}
			}

		});
		ViewUtil.findView(mDecorView, com.peltebex.wedqq.R.id.tvMusic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!ClickUtil.isFastDoubleClick(800)) {
					// Both ids are needed, so taps before the detail arrives, or with no music id
					// at all, do nothing.
					if (!TextUtils.isEmpty(invitationId) && !TextUtils.isEmpty(musicId)) {
						pauseMusic();
						V3MusicListActivity.start(V3EditWebViewCardActivity.this, invitationId, musicId);
					}
				}
			}
		});
		ViewUtil.findView(mDecorView, com.peltebex.wedqq.R.id.tvPreview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!ClickUtil.isFastDoubleClick(800)) {
					pauseMusic();
					// Music is paused even when the url is still empty and no preview opens.
					if (!TextUtils.isEmpty(previewUrl)) {
						V3WebViewCardActivity.startWithId(V3EditWebViewCardActivity.this, previewUrl,
								PelteBexApplication.getInstance().getString(com.peltebex.wedqq.R.string.card_see), "发送", cardInfo.id);
					}
				}
			}
		});
		ViewUtil.findView(mDecorView, com.peltebex.wedqq.R.id.tvShare).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!ClickUtil.isFastDoubleClick(800)) {
					// The network is checked before the share request; if cardInfo is still null
					// because the detail has not loaded, the tap is dropped with no message.
					if (library.util.network.NetworkUtil.isNetworkAvailable(V3EditWebViewCardActivity.this)) {
						if (cardInfo != null) {
							requestCardShare(cardInfo.id);
						}
					} else {
						ToastUtil.show(V3EditWebViewCardActivity.this, PelteBexApplication.getInstance().getResources().getString(R.string.no_network_please_check));
					}
				}
			}
		});
		webView.setHasLoadingProgress(true);
		titleBar = (FrameLayout) findViewById(com.peltebex.wedqq.R.id.fl_titlebar);
		topBackground = (View) findViewById(com.peltebex.wedqq.R.id.bg_top);
		// Title bar height is status bar height plus dp_44 in pixels, cut to int; for example a 72
		// px status bar and dp_44 resolving to 132 px on a 3x screen give 204 px.
		int mStatusBarHeight = (int) (screen.StatusBarUtils.getStatusBarHeight((Context) getActivity()) + getResources().getDimension(R.dimen.dp_44));
		titleBar.getLayoutParams().height = mStatusBarHeight;
	}


	/**
	 * The detail request is skipped when the intent carried no id; the page handler is registered
	 * either way.
	 */
	@Override public void requestNetData() {
		super.requestNetData();
		if (!TextUtils.isEmpty(invitationId)) {
			requestWeddingCardDetail(invitationId);
		}
		webView.registerHandler(
				"invitationEdit",

				new com.github.lzyzsd.jsbridge.BridgeHandler() {

					@Override
					public void handler(String data, com.github.lzyzsd.jsbridge.CallBackFunction jsCallback) {
						String htmlLog = "这是html返回给java的数据:" + data;
						// Empty data, or JSON that fromJson turns into null, is ignored.
						if (!TextUtils.isEmpty(data)) {
							jsBean = library.util.JsonUtil.fromJson(data,
									JsBean.class);
							if (jsBean != null) {
								String type = jsBean.type;
								// These three fields are overwritten for any parsed message, even
								// when its type is neither text nor image.
								invitationId = jsBean.invitationId;
								pageId = jsBean.pageId;
								imgIndex = jsBean.imgIndex;
								if ("text".equals(type)) {//编辑文字

									pauseMusic();
									V3CreateCardActivity.start(V3EditWebViewCardActivity.this, invitationId);
								} else if ("image".equals(type)) {//编辑图片
										// The image branch goes through the permission request in
										// initWebView instead of opening an editor directly.
										initWebView();
								}
							}
							Logger.e("webview", "mInvitationId:" + data);
						}

					}

				});
	}

	

	// 申请拍照权限后打开图片选择
	private void initWebView() {
		// A second image tap within 1000 ms is dropped before any permission prompt.
		if(ClickUtil.isFastDoubleClick(1000)){
			return;
		}

		// Camera and storage groups are asked for together, and the granted action only runs when
		// both are given.
		com.yanzhenjie.permission.AndPermission.with(this).runtime()
				.permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
				.rationale(new PermissionRationale())
				.onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
					@Override
					public void onAction(List<String> data) {
						Logger.e("permission","camera:授权拍照权限");
						pauseMusic();
						// The 4097 here matches the request code that onActivityResult tests
						// together with result code 1004.
						com.lzy.imagepicker.b.d.a(V3EditWebViewCardActivity.this, 4097, false);

					}
				})

				.onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
					@Override
					public void onAction(@NonNull List<String> data) {
						Logger.e("permission","camera:拒绝拍照权限");
						// The settings dialog appears only when the user has chosen never to be
						// asked again; a plain denial does nothing, so a later tap asks again.
						if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(V3EditWebViewCardActivity.this, data)) {
							PermissionSettingDialog.show(V3EditWebViewCardActivity.this, data);
						}

					}
				})
				.start();

	}


	/**
	 * 接收请柬相关的广播
	 */
	public class CardBroadcastReceiver extends BroadcastReceiver {
		/**
		 * An intent with a null or empty action is ignored, and unknown actions fall through with
		 * no effect.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action)) {
				// stop_music closes this screen outright rather than only pausing the page audio.
				if ("stop_music".equals(action)) {
					finish();
				} else if ("refresh_card_preview_url".equals(action)) {
					Bundle bundle = intent.getExtras();
					String preview_url = bundle.getString("result");
					if (!TextUtils.isEmpty(preview_url)) {
						// Only previewUrl is replaced here, so the new url takes effect the next
						// time the preview button reads it, not on the page already loaded.
						previewUrl = preview_url;
					}
				} else if ("halo_bearinvitation_user_info_is_changed".equals(action)) {
					Logger.e("userInfo", "接受信息:");
					// Both page-change actions tell the page that an edit succeeded; only this
					// branch checks webView for null first.
					if (webView != null) {
						notifyInvitationEditSuccess();
					}
				} else if ("invitation_card_page_info_is_changed".equals(action)) {
					notifyInvitationEditSuccess();
				}
			}
		}
	}


	/**
	 * These four actions are the ones CardBroadcastReceiver handles.
	 */
	private void registerCardReceiver() {
		if (cardReceiver == null) {
			cardReceiver = new CardBroadcastReceiver();
			List<String> actionList = new ArrayList<>();
			actionList.clear();
			actionList.add("stop_music");
			actionList.add("refresh_card_preview_url");
			actionList.add("halo_bearinvitation_user_info_is_changed");
			actionList.add("invitation_card_page_info_is_changed");
			BroadcastManager.getInstance().registerReceiver(this, actionList, cardReceiver);
		}
	}

	/**
	 * Unregisters only when registerCardReceiver has created a receiver.
	 */
	private void unregisterCardReceiver() {
		if (cardReceiver != null) {
			BroadcastManager.getInstance().unregisterReceiver(this, cardReceiver);
		}
	}



	/**
	 * The parent handles the response first, then this method acts by tag; iRet "1" marks success,
	 * and on other values the server's info text is shown as a toast.
	 */
	@Override public void onRequestSuccess(@NonNull String tag,int rri, @NonNull String s,
			@NonNull BaseHaloBean baseBean) {
		super.onRequestSuccess(tag,rri, s, baseBean);

		if (TAG_CARD_SHARE.equals(tag)) {
			ShareCardBean bean = (ShareCardBean) baseBean;
			if ("1".equals(bean.iRet)) {
				if (bean.data != null) {
					// Each share field keeps its earlier value when the response leaves it empty,
					// so a partial response can still complete the set.
					if (!TextUtils.isEmpty(bean.data.title)) {
						shareTitle = bean.data.title;
					}
					if (!TextUtils.isEmpty(bean.data.content)) {
						shareContent = bean.data.content;
					}
					if (!TextUtils.isEmpty(bean.data.img)) {
						shareImg = bean.data.img;
					}
					if (!TextUtils.isEmpty(bean.data.preview_url)) {
						sharePreviewUrl = bean.data.preview_url;
					}
					// If any of the four is still empty, nothing happens and no message is shown.
					if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareContent) &&
							!TextUtils.isEmpty(shareImg) && !TextUtils.isEmpty(sharePreviewUrl)) {
						share(shareTitle, shareContent, shareImg, sharePreviewUrl, shareListener, true);
					}
				}

			} else {
				ToastUtil.show(V3EditWebViewCardActivity.this, bean.info);
			}
		}


		else if (TAG_DELETE_WEDDING_CARD.equals(tag)) {
			// After a delete succeeds the list screen is told to refresh, and this screen closes
			// 800 ms later rather than at once.
			if ("1".equals(baseBean.iRet)) {
				ToastUtil.show(V3EditWebViewCardActivity.this, baseBean.info);
				//删除成功后，发送广播刷新列表界面
				BroadcastManager.getInstance().sendBroadcast(V3EditWebViewCardActivity.this, "refresh_card_list_data");
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 800);
			} else {
				ToastUtil.show(V3EditWebViewCardActivity.this, baseBean.info);
			}
		} else if (TAG_WEDDING_CARD_DETAIL.equals(tag)) {
			hideProgressDialog();
			// A successful detail replaces the intent's ids with the server's values, and also
			// sets site, previewUrl and cardInfo for the toolbar buttons.
			if ("1".equals(baseBean.iRet)) {
				WeddingCardBean bean = (WeddingCardBean) baseBean;
				if (bean.data != null) {
					cardInfo = bean.data.invite_info;
					invitationId = cardInfo.id;
					musicId = cardInfo.music_id;
					site = cardInfo.edit_url;
					previewUrl = cardInfo.preview_url;
				}
			} else {
				ToastUtil.show(V3EditWebViewCardActivity.this, baseBean.info);
			}

		}
	}

	/**
	 * Playing on resume pairs with pausing in onPause, so page audio follows the screen's
	 * visibility.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		playMusic();
	}

	/**
	 * "1" asks the page to play and "0", in pauseMusic, asks it to pause; the page's reply is
	 * ignored.
	 */
	private void playMusic() {
		webView.callHandler("switchMusic", "1", new com.github.lzyzsd.jsbridge.CallBackFunction() {
			@Override
			public void onCallBack(String data) {

			}
		});
	}

	/**
	 * Also runs when another screen opened from here covers this one.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		//暂停音乐
		pauseMusic();
	}

	/**
	 * The receiver is removed here because it was registered with this activity as context.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterCardReceiver();
	}

	private void pauseMusic() {
		webView.callHandler("switchMusic", "0", new com.github.lzyzsd.jsbridge.CallBackFunction() {
			@Override
			public void onCallBack(String data) {
			}
		});

	}

	// 获取请柬分享信息
	private void requestCardShare(String inviteId) {
		// The id goes as an invite_id parameter, while detail and delete add it as a url part on
		// the same WEDDING_CARD_URL.
		HLRequestParamsEntity entity = new HLRequestParamsEntity()
				.add("invite_id", inviteId)
				.build();
		library.http.HttpRequest.with(this).request(
				2001,
				4001,
				TAG_CARD_SHARE,
				entity, ApiConfig.CARD_SHARE_URL, ShareCardBean.class,
				this);
	}

	// 获取请柬详情
	private void requestWeddingCardDetail(String invitationId) {
		// A successful answer is handled in the TAG_WEDDING_CARD_DETAIL branch of
		// onRequestSuccess.
		HLRequestParamsEntity entity = new HLRequestParamsEntity()
				.addUrlPart("id", invitationId)
				.build();
		library.http.HttpRequest.with(this).request(
				2001,
				4001,
				TAG_WEDDING_CARD_DETAIL,
				entity, ApiConfig.WEDDING_CARD_URL, WeddingCardBean.class,
				this);
	}

	/**
	 * Tag that onRequestSuccess uses to find the delete response.
	 */
	private static final String TAG_DELETE_WEDDING_CARD = "request_delete_wedding_card";
	//删除婚礼请柬卡片
	private void requestDeleteCard(String invitationId) {
		// With an empty id no request is sent and a toast is shown instead.
		if (!TextUtils.isEmpty(invitationId)) {
			HLRequestParamsEntity entity = new HLRequestParamsEntity()
					.addUrlPart("id", invitationId)
					.build();
			library.http.HttpRequest.with(this).request(
					2005,
					5002,
					TAG_DELETE_WEDDING_CARD,
					entity, ApiConfig.WEDDING_CARD_URL, BaseHaloBean.class,
					this);
		} else {
			ToastUtil.show(this, "该请柬Id不存在");
		}
	}


	// 通知网页请柬编辑成功
	private void notifyInvitationEditSuccess() {
		webView.callHandler("invitationEditSuccess", "", new com.github.lzyzsd.jsbridge.CallBackFunction() {
			@Override
			public void onCallBack(String data) {
			}

		});
	}


	// 删除方法
	private void showDeleteConfirmDialog(final String cardId) {
		// With autoDismiss off, each button dismisses the dialog itself; only the positive one
		// starts the delete.
		MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
		builder.titleColorRes(R.color.app_title_bg_color)
				.contentColorRes(R.color.app_theme_color)
				.cancelable(true)
				.autoDismiss(false)
				.canceledOnTouchOutside(true)
				.content((CharSequence) getString(com.peltebex.wedqq.R.string.card_delete_hint))
				.positiveText(R.string.dialog_ok)
				.negativeText(R.string.dialog_cancel)
				.negativeColorRes(R.color.app_theme_color)
				.positiveColorRes(R.color.app_theme_color)
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						deleteCardDelayed(cardId);
						dialog.dismiss();
					}
				})
				.onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * The progress dialog is shown first, and the request is posted 50 ms later on the main
	 * thread's handler.
	 */
	private void deleteCardDelayed(final String cardId) {
		showProgressDialog("正在删除请稍等···", true);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(cardId)) {
					requestDeleteCard(cardId);
				}
			}
		}, 50);
	}


	// 打开系统图片选择器（单个结果回调）
	private void openFileChooser(ValueCallback<Uri> uploadMsg) {
		// The callback is stored until onActivityResult answers it under REQUEST_CHOOSE_FILE.
		uploadMessage = uploadMsg;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		startActivityForResult(Intent.createChooser(i,"File Chooser"), REQUEST_CHOOSE_FILE);

	}


	// 打开系统图片选择器（数组结果回调）
	private void openFileChooserArray(ValueCallback<Uri[]> uploadMsg) {
		// The callback waits for REQUEST_CHOOSE_FILES; the chooser is built by hand so it can
		// carry the title extra.
		uploadMessageArray = uploadMsg;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		Intent chooser = new Intent(Intent.ACTION_CHOOSER);
		chooser.putExtra(Intent.EXTRA_INTENT, i);
		chooser.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
		startActivityForResult(chooser, REQUEST_CHOOSE_FILES);
	}

	/**
	 * Three cases are handled: the two file-chooser request codes, and request 4097 only when its
	 * result code is 1004.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == REQUEST_CHOOSE_FILE) {

			if (null != uploadMessage) {
				// A cancel or a missing intent still calls the callback, with null, so the page is
				// not left waiting.
				Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
				uploadMessage.onReceiveValue(result);
				uploadMessage = null;
			}

		} else if (requestCode == REQUEST_CHOOSE_FILES) {

			if (null != uploadMessageArray)

			{


				// Only getData is read, so at most one uri is passed on; a cancel sends an empty
				// array instead of null.
				Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
				if (result != null) {
					uploadMessageArray.onReceiveValue(new Uri[]{result});
				} else {
					uploadMessageArray.onReceiveValue(new Uri[]{});
				}
				uploadMessageArray = null;
			}
		}else if (requestCode == 4097 && resultCode == 1004){
			List<ImageItem> selMedia = new ArrayList<>();
			selMedia.clear();
			ArrayList<ImageItem> images = com.lzy.imagepicker.b.d.d(intent);
			// A page message must have set jsBean earlier, or the selected image is dropped.
			if(ListUtils.getSize(images) > 0 && jsBean != null){
				jsBean.local_image_path = images.get(0).path;
				if(jsBean != null){
					V3EditSingleImageActivity.launch(this,jsBean);
				}
			}
		}
	}
}
