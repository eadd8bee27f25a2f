/*
 * Runs a six-page store authentication wizard in a ViewPager: email verification, phone number,
 * identity details, two photo uploads, and a remark page that submits the whole claim. currentStep
 * holds the zero-based page index, and the page-change listener keeps it equal to the shown page
 * and repaints the six step indicators. Entered fields, uploaded image ids and local photo paths
 * are saved to preferences, so a later launch can prefill them; the final claim request reads the
 * values from the fields they were stored in. Every server call goes through RequestManager with a
 * string tag, and onRequestResult dispatches on that tag. Once an email is accepted, storestate
 * requests and delayed handler messages form a polling loop that moves to the phone page when the
 * server reports apply_state 2 or 3.
 */
package com.peltebex.ewedqq.auth.acitivty;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.ewedqq.auth.bean.AuthBean;
import com.peltebex.ewedqq.auth.bean.StoreStateBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.data.local.prefs.PrefsUtil;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.wedqq.common.bill.adapter.MyPagerAdapter;
import com.peltebex.wedqq.common.bill.util.BitmapUtils;
import com.peltebex.wedqq.common.bill.util.CheckFormat;
import com.peltebex.wedqq.common.bill.util.EditTextTool;
import com.peltebex.wedqq.common.bill.util.FileUtils;
import com.peltebex.wedqq.common.bill.util.ImageUtils;
import com.peltebex.wedqq.common.bill.util.OutRoute;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.special.ui.pictures.PictureManager;
import com.peltebex.wedqq.special.ui.pictures.tool.PathGenerator;
import com.peltebex.wedqq.special.ui.pictures.tool.PictureSelector;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.peltebex.wedqq.view.bottom.ShowPhotoView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the photo popup callbacks, so the camera and album choices made on the two photo
 * pages come back to this activity.
 */
public class AuthProgressActivity extends BaseActivity implements ShowPhotoView.PopupShowListener {
	/**
	 * MSG_SHOW_TEXT is handled only by the handler in showDelayedText, and the other two codes
	 * only by the handler in pollStoreState.
	 */
	private static final int MSG_SHOW_TEXT = 200; // 显示文本
	private static final int MSG_NEXT_STEP = 300;// 自动进入下一阶段
	private static final int MSG_POLL_STATE = 400;// 轮询查询状态
	/**
	 * onActivityResult compares this against the result code, not the request code; receiving it
	 * makes this activity report 104 and close.
	 */
	public static final int REQUEST_CODE_FINISH = 105;
	private EditText emailEdit, phoneEdit, userNameEdit, positionEdit,
			companyEdit, remarkEdit;
	EditText cardEdit;
	private TextView emailText, infoText, stepThreeTip;
	private Button sendEmailButton, changeEmailButton, resendButton, remarkButton, nextFourButton,
			sendPhoneButton, idButton, nextFiveButton;
	LinearLayout bottomButtons;
	/**
	 * Recreated on each accepted email send, and cancelled when polling advances past the email
	 * page.
	 */
	private ResendCountDownTimer resendTimer;
	private Animation shakeAnimation;// 抖动的动画
	/* 组信息 */
	private String tel, userName, company, position, card, region, category,
			remark, itemName, image1Id, image2Id;
	/**
	 * These start as empty strings, but initData overwrites them from the launching bundle
	 * whenever extras exist, so they become null if those keys are absent.
	 */
	private String extraType = "";
	private String extraId = "";  // 传过来的id
	private ShowPhotoView photoView;
	private ViewPager viewPager;
	/**
	 * Zero-based page index from 0 to 5. It selects the page, and it tells showPickedImage,
	 * uploadImage and the upload callback whether a photo belongs to page 3 (first photo) or page
	 * 4 (second photo).
	 */
	private int currentStep = 0;
	/* 看是否需要轮询状态 */
	private boolean polling = false;
	private PictureSelector photoPicker;
	/**
	 * Set when the camera starts or from the album result, and cleared after each upload reply.
	 */
	private String currentImagePath;
	private FrameLayout frameFour, frameFive;
	private ImageView picFourImage, plusFourImage, picFiveImage, plusFiveImage;
	private DisplayImageOptions imageOptions;
	/**
	 * Holds the last storestate response; pollStoreState reads it, so it must be assigned before
	 * that call.
	 */
	private StoreStateBean storeState;
	private View indicatorOne, indicatorTwo, indicatorThree, indicatorFour, indicatorFive,
					indicatorSix;

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_auth_progress);
	}

	/**
	 * The touch listener only hides the keyboard; the page listener keeps currentStep and the
	 * indicators current.
	 */
	@Override
	public void initViews() {
		viewPager = (ViewPager) findViewById(R.id.vpViews);
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		photoView = (ShowPhotoView) findViewById(R.id.showPv);
		indicatorOne = findViewById(R.id.viewOne);
		indicatorTwo = findViewById(R.id.viewTwo);
		indicatorThree = findViewById(R.id.viewThree);
		indicatorFour = findViewById(R.id.viewFour);
		indicatorFive = findViewById(R.id.viewFive);
		indicatorSix = findViewById(R.id.viewSix);
		viewPager.setOnTouchListener(touchListener);
		viewPager.setOnPageChangeListener(pageChangeListener);
		photoView.setPopupShowListener(this);
	}

	/**
	 * Pages are added to pageViews in step order, and the rest of the class treats a page's list
	 * position as its step number.
	 */
	@Override
	public void initData() {
		// RGB_565 uses two bytes per pixel instead of four, which halves the memory used by the
		// photo previews.
		imageOptions=new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).build(); 
		photoPicker = PictureManager.getInstance(this).getPictureSelector();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The "index" extra can start the wizard on any page; without a bundle it starts at 0.
			currentStep = bundle.getInt("index", 0);
			extraType = bundle.getString("extra_type");
			extraId = bundle.getString("extra_id");

			itemName = bundle.getString("item_name");
			region = bundle.getString("region");
			category = bundle.getString("cate");
		}
		// 抖动的动画
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
		LayoutInflater lf = LayoutInflater.from(this);
		/* 第一页 */
		View viewOne = lf.inflate(R.layout.layout_auth_step_one, null);
		pageViews.add(viewOne);
		emailText = (TextView) viewOne.findViewById(R.id.tvAuthEmail);
		infoText = (TextView) viewOne.findViewById(R.id.tvAuthInfo);
		sendEmailButton = (Button) viewOne.findViewById(R.id.btnsendEmail);
		bottomButtons = (LinearLayout) viewOne.findViewById(R.id.llBottoms);
		changeEmailButton = (Button) viewOne.findViewById(R.id.btnChange);
		resendButton = (Button) viewOne.findViewById(R.id.btnResend);
		emailEdit = (EditText) viewOne.findViewById(R.id.etEmail);
		sendEmailButton.setOnClickListener(this);
		changeEmailButton.setOnClickListener(this);
		resendButton.setOnClickListener(this);

		/* 第二页 */
		View viewTwo = lf.inflate(R.layout.layout_auth_step_two, null);
		pageViews.add(viewTwo);
		sendPhoneButton = (Button) viewTwo.findViewById(R.id.btnsendPhone);
		phoneEdit = (EditText) viewTwo.findViewById(R.id.etPhone);
		sendPhoneButton.setOnClickListener(this);

		/* 第三页 */
		View viewThree = lf.inflate(R.layout.layout_auth_step_three, null);
		pageViews.add(viewThree);
		userNameEdit = (EditText) viewThree.findViewById(R.id.etUserName);
		companyEdit = (EditText) viewThree.findViewById(R.id.etCompany);
		positionEdit = (EditText) viewThree.findViewById(R.id.etPosition);
		cardEdit = (EditText) viewThree.findViewById(R.id.etCard);
		idButton = (Button) viewThree.findViewById(R.id.btnId);
		stepThreeTip = (TextView) viewThree.findViewById(R.id.tvAuthStepThree);
		idButton.setOnClickListener(this);

		/* 第四页，上传图片 */
		View viewFour = lf.inflate(R.layout.layout_auth_step_four, null);
		pageViews.add(viewFour);
		nextFourButton = (Button) viewFour.findViewById(R.id.btnFourNext);
		frameFour = (FrameLayout) viewFour.findViewById(R.id.flPicFour);
		picFourImage = (ImageView) viewFour.findViewById(R.id.ivPicFour);
		plusFourImage = (ImageView) viewFour.findViewById(R.id.ivPlusFour);
		nextFourButton.setOnClickListener(this);
		frameFour.setOnClickListener(this);

		/* 第五页，上传图片 */
		View viewFive = lf.inflate(R.layout.layout_auth_step_five, null);
		pageViews.add(viewFive);
		nextFiveButton = (Button) viewFive.findViewById(R.id.btnFiveNext);
		frameFive = (FrameLayout) viewFive.findViewById(R.id.flPicFive);
		picFiveImage = (ImageView) viewFive.findViewById(R.id.ivPicFive);
		plusFiveImage = (ImageView) viewFive.findViewById(R.id.ivPlusFive);
		frameFive.setOnClickListener(this);
		nextFiveButton.setOnClickListener(this);

		/* 第六页，备注信息 */
		LayoutInflater factorys = LayoutInflater.from(this);
		View viewSix = factorys.inflate(R.layout.layout_auth_step_six, null);
		pageViews.add(viewSix);
		remarkEdit = (EditText) viewSix.findViewById(R.id.etRemark);
		remarkButton = (Button) viewSix.findViewById(R.id.btnRemark);
		remarkButton.setOnClickListener(this);

		MyPagerAdapter adapter = new MyPagerAdapter(pageViews);
		viewPager.setAdapter(adapter);

		/* 读取偏好设置信息 */
		tel = PrefsUtil.getString(this, "tel");
		userName = PrefsUtil.getString(this, "username");
		company = PrefsUtil.getString(this, "company");
		position = PrefsUtil.getString(this, "position");
		card = PrefsUtil.getString(this, "card");
		/* 显示上一次填写的信息 */
		phoneEdit.setText(tel);
		userNameEdit.setText(userName);
		companyEdit.setText(company);
		positionEdit.setText(position);
		cardEdit.setText(card);

		/* 读取上传图片的id */
		image1Id = PrefsUtil.getString(this, "image1");
		image2Id = PrefsUtil.getString(this, "image2");
		String imageUrl1 = PrefsUtil.getString(this, "image_url1");
		String imageUrl2 = PrefsUtil.getString(this, "image_url2");
		// Page 0 is already current on a fresh pager, so its indicator is painted directly. Any
		// other start moves the pager with setCurrentItem and relies on the page-change listener
		// to paint the indicators.
		if(currentStep == 0){
			showStepBackground(currentStep);
		}else{
			// Previews are restored only when the wizard starts past page 0, and a restored
			// preview also reveals that page's next button.
			if (!TextUtils.isEmpty(imageUrl1)) {
				MyImageLoader.imageLoader.displayImage(ImageDownloader.Scheme.FILE
						.wrap(imageUrl1), picFourImage, imageOptions);
				plusFourImage.setVisibility(View.GONE);
				if (nextFourButton.getVisibility() == View.GONE) {
					nextFourButton.setVisibility(View.VISIBLE);
				}
			}
			if (!TextUtils.isEmpty(imageUrl2)) {
				MyImageLoader.imageLoader.displayImage(ImageDownloader.Scheme.FILE
						.wrap(imageUrl2), picFiveImage, imageOptions);
				plusFiveImage.setVisibility(View.GONE);
				if (nextFiveButton.getVisibility() == View.GONE) {
					nextFiveButton.setVisibility(View.VISIBLE);
				}
			}
			viewPager.setCurrentItem(currentStep);
		}
	}

	// 存放视图的list
	List<View> pageViews = new ArrayList<View>();

	/**
	 * btnFourNext and btnFiveNext pre-increment currentStep before moving; onPageSelected then
	 * assigns the same index again.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 发送邮件
		case R.id.btnsendEmail:
			submitEmail();
			break;
		// 更改邮箱
		case R.id.btnChange:
			// Makes the email field editable again and clears polling, so the next delayed
			// MSG_POLL_STATE does nothing and the status loop ends.
			emailText.setText(getResources().getString(R.string.auth_email));
			infoText.setText(getResources().getString(
					R.string.please_input_email));
			emailEdit.setFocusable(true);
			emailEdit.setFocusableInTouchMode(true);
			sendEmailButton.setVisibility(View.VISIBLE);
			bottomButtons.setVisibility(View.GONE);
			polling = false;
			break;
		// 重新发送
		case R.id.btnResend:
			// Resend goes through the same validation as the first send; ResendCountDownTimer
			// keeps this button disabled during its 60-second countdown.
			submitEmail();
			break;
		case R.id.btnRemark:
			// 备注信息
			submitRemark();
			break;
		case R.id.top_bar_back:
			finish();
			break;
		// Both photo frames open the same popup; currentStep decides later which page receives the
		// chosen image.
		case R.id.flPicFour:
			photoView.showPopup(); // 显示popShow
			break;
			// 第四步的下一步
		case R.id.btnFourNext:
			viewPager.setCurrentItem(++currentStep);
			break;
			// 第五页的下一步
		case R.id.btnFiveNext:
			viewPager.setCurrentItem(++currentStep);
			break;
		// 第五页的上传图片
		case R.id.flPicFive:
			photoView.showPopup();
			break;
		// 提交身份信息
		case R.id.btnId:
			submitInfo();
			break;
		case R.id.btnsendPhone:
			submitPhone();
			break;
		default:
			break;
		}

	}

	/**
	 * 步骤画圈圈的
	 * 
	 * @param i 当前步骤
	 */
	private void showStepBackground(int i) {
		// Walks steps 0 to i, painting each indicator pink and then greying every indicator after
		// it, so the last pass leaves 0..i pink and the rest grey. For example, i = 2 paints one,
		// two and three pink, and the final setLineColors(2) greys four, five and six. For i = 5,
		// setLineColors reaches its default case, so all six stay pink.
		for (int j = 0; j <= i; j++) {
			switch (j) {
			case 0:
				// Both gradient stops use the same color, which gives a solid pink fill; a new
				// drawable is built for every indicator on every call.
				GradientDrawable oneShape = new GradientDrawable(
						GradientDrawable.Orientation.LEFT_RIGHT,
						new int[] {
								getResources().getColor(
										R.color.theme_pink_ff5a5f),
								getResources().getColor(
										R.color.theme_pink_ff5a5f) });
				indicatorOne.setBackgroundDrawable(oneShape);
				setLineColors(j);
				break;
			case 1:
				GradientDrawable twoShape = new GradientDrawable(
						GradientDrawable.Orientation.LEFT_RIGHT,
						new int[] {
								getResources().getColor(
										R.color.theme_pink_ff5a5f),
								getResources().getColor(
										R.color.theme_pink_ff5a5f) });
				indicatorTwo.setBackgroundDrawable(twoShape);
				setLineColors(j);
				break;
			case 2:
				GradientDrawable threeShape = new GradientDrawable(
						GradientDrawable.Orientation.LEFT_RIGHT,
						new int[] {
								getResources().getColor(
										R.color.theme_pink_ff5a5f),
								getResources().getColor(
										R.color.theme_pink_ff5a5f) });
				indicatorThree.setBackgroundDrawable(threeShape);
				setLineColors(j);
				break;
			case 3:
				GradientDrawable fourShape = new GradientDrawable(
						GradientDrawable.Orientation.LEFT_RIGHT,
						new int[] {
								getResources().getColor(
										R.color.theme_pink_ff5a5f),
								getResources().getColor(
										R.color.theme_pink_ff5a5f) });
				indicatorFour.setBackgroundDrawable(fourShape);
				setLineColors(j);
				break;
			case 4:
				GradientDrawable fiveShape = new GradientDrawable(
						GradientDrawable.Orientation.LEFT_RIGHT,
						new int[] {
								getResources().getColor(
										R.color.theme_pink_ff5a5f),
								getResources().getColor(
										R.color.theme_pink_ff5a5f) });
				indicatorFive.setBackgroundDrawable(fiveShape);
				setLineColors(j);
				break;
			case 5:
				GradientDrawable sixShape = new GradientDrawable(
						GradientDrawable.Orientation.LEFT_RIGHT,
						new int[] {
								getResources().getColor(
										R.color.theme_pink_ff5a5f),
								getResources().getColor(
										R.color.theme_pink_ff5a5f) });
				indicatorSix.setBackgroundDrawable(sixShape);
				setLineColors(j);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 线的颜色，如果高亮线还没有的话
	 * 
	 * @param i 当前步骤
	 */
	private void setLineColors(int i) {
		// Greys every indicator strictly after step i. Step 5 has none after it, so it falls to
		// the default case.
		switch (i) {
		case 0:
			indicatorTwo.setBackgroundColor(getResources()
					.getColor(R.color.detail_line_grey));
			indicatorThree.setBackgroundColor(getResources().getColor(
					R.color.detail_line_grey));
			indicatorFour.setBackgroundColor(getResources().getColor(
					R.color.detail_line_grey));
			indicatorFive.setBackgroundColor(getResources().getColor(
					R.color.detail_line_grey));
			indicatorSix.setBackgroundColor(getResources().getColor(
					R.color.detail_line_grey));
			break;
		case 1:
			indicatorThree.setBackgroundColor(getResources().getColor(
					R.color.detail_line_grey));
			indicatorFour.setBackgroundColor(getResources().getColor(
					R.color.detail_line_grey));
			indicatorFive.setBackgroundColor(getResources().getColor(
					R.color.detail_line_grey));
			indicatorSix.setBackgroundColor(getResources().getColor(
					R.color.detail_line_grey));
			break;
		case 2:
			indicatorFour.setBackgroundColor(getResources().getColor(
					R.color.detail_line_grey));
			indicatorFive.setBackgroundColor(getResources().getColor(
					R.color.detail_line_grey));
			indicatorSix.setBackgroundColor(getResources().getColor(
					R.color.detail_line_grey));
			break;
		case 3:
			indicatorFive.setBackgroundColor(getResources().getColor(
					R.color.detail_line_grey));
			indicatorSix.setBackgroundColor(getResources().getColor(
					R.color.detail_line_grey));
			break;
		case 4:
			indicatorSix.setBackgroundColor(getResources().getColor(
					R.color.detail_line_grey));
			break;
		default:
			break;
		}
	}

	// 延时显示文本
	private void showDelayedText(final TextView view, final String string) {
		// Created on the calling UI thread, so the text is set on that thread rather than on the
		// Timer's background thread.
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_SHOW_TEXT) {
					view.setText(string);
				}
			}
		};

		// A new Timer is made per call, and the task cancels it after its single run so the timer
		// thread ends. For example, an email error shows email_error, and 500 ms later the input
		// prompt returns.
		final Timer time = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(MSG_SHOW_TEXT);
				time.cancel();
			}
		};
		time.schedule(task, 500);
	}

	/**
	 * 第一页提交邮箱
	 */
	private void submitEmail() {
		// Empty input and a malformed address get the same response: shake, clear the field, show
		// the error, then restore the prompt after 500 ms.
		String email = emailEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(email) && CheckFormat.checkEmail(email)) {
			requestEmailAuth(email);
		} else {
			emailEdit.startAnimation(shakeAnimation);
			emailEdit.setText("");
			infoText.setText(getString(R.string.email_error));
			showDelayedText(infoText, getString(R.string.please_input_email));
		}
	}

	/**
	 * 请求邮箱认证
	 * 
	 * @param email
	 */
	private void requestEmailAuth(String email) {
		// Tagged authstore. On success, onRequestResult starts the resend countdown and the status
		// polling.
		RequestParams params = new RequestParams();
		params.put("act", "authstore");
		params.put("apply", "1");
		params.put("email", email);
		params.put("app", "store");
		RequestManager.getInstance(this).post("authstore", params, ConfigData.url, true,
				AuthBean.class, this);
	}

	/**
	 * 查询
	 */
	private void queryStoreState() {
		// Queries only while the saved "state" preference is "0". For any other value no
		// storestate reply comes back to schedule the next check, so the polling loop ends.
		if (PrefsHelper.getString(this, "state").equals("0")) {
			RequestParams params = new RequestParams();
			params.put("act", "storestate");
			params.put("app", "store");
			RequestManager.getInstance(this).get("storestate", params, ConfigData.url, true,
					StoreStateBean.class, this);
		}
	}

	/**
	 * 轮询状态
	 */
	private void pollStoreState() {
		// A new Handler is made per call. MSG_NEXT_STEP moves past the email page, cancels the
		// resend countdown and stops polling. MSG_POLL_STATE re-queries only while polling is
		// still true, so changing the email or stopping the activity breaks the loop.
		Handler handler = new Handler() {
			@Override
			public void dispatchMessage(android.os.Message msg) {
				if (msg.what == MSG_NEXT_STEP) {
					currentStep++;
					viewPager.setCurrentItem(currentStep);
					resendTimer.cancel();
					polling = false; // 停止轮询
				}
				if (msg.what == MSG_POLL_STATE && polling)
					queryStoreState();
			};
		};

		// Decides from the latest response. With store state "0", apply_state "2" or "3" advances
		// at once, and any other apply_state schedules another check in 5000 ms. A store state
		// other than "0" schedules nothing, which ends the loop.
		if (storeState.store.state.equals("0")) {
			if (storeState.store.apply_state.equals("2") || storeState.store.apply_state.equals("3"))
				handler.sendEmptyMessage(MSG_NEXT_STEP);
			else
				handler.sendEmptyMessageDelayed(MSG_POLL_STATE, 5000);
		}
	}

	// 重新发送定时器
	class ResendCountDownTimer extends CountDownTimer {
		/**
		 * onRequestResult creates this with 60000 ms in total and 1000 ms ticks.
		 */
		public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			resendButton
					.setBackgroundResource(R.drawable.btn_blue_rectangle_shape);
			resendButton.setText(R.string.resend);
			resendButton.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			resendButton
					.setBackgroundResource(R.drawable.btn_grey_rectangle_shape);
			resendButton.setText(getString(R.string.resend) + "("
					+ millisUntilFinished / 1000 + ")");
			resendButton.setEnabled(false);
		}
	}

	/**
	 * 第二页
	 */
	private void submitPhone() {
		// Only the phone number is checked here; it is saved to preferences before advancing, so
		// later launches prefill it.
		String phoneNumber = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNumber)
				|| !CheckFormat.checkMobile(phoneNumber)) {
			ToastUtil.show(this, "输入的手机号码有误，请修改");
		} else {
			tel = phoneEdit.getText().toString().trim();
			PrefsUtil.putString(this, "tel", tel);
			currentStep++;
			viewPager.setCurrentItem(currentStep);
		}
	}

	/**
	 * 第三页提交身份信息
	 */
	private void submitInfo() {
		// Fields are checked in the order name, company, position, card. The first empty field
		// stops the method with its own message, and every field that passed is already saved to
		// preferences even when a later one fails.
		String userNameString = userNameEdit.getText().toString().trim();
		String companyString = companyEdit.getText().toString().trim();
		String positionString = positionEdit.getText().toString().trim();
		String cardString = cardEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(userNameString)) {
			userName = userNameString;
			PrefsUtil.putString(this, "username", userName);
		} else {
			stepThreeTip.setText(getString(R.string.username_error));
			userNameEdit.startAnimation(shakeAnimation);
			userNameEdit.requestFocus();
			return;
		}

		if (!TextUtils.isEmpty(companyString)) {
			company = companyString;
			PrefsUtil.putString(this, "company", company);
		} else {
			stepThreeTip.setText(getString(R.string.company_error));
			companyEdit.startAnimation(shakeAnimation);
			companyEdit.requestFocus();
			return;
		}

		if (!TextUtils.isEmpty(positionString)) {
			position = positionString;
			PrefsUtil.putString(this, "position", position);
		} else {
			stepThreeTip.setText(getString(R.string.position_error));
			positionEdit.startAnimation(shakeAnimation);
			positionEdit.requestFocus();
			return;
		}
		/* 身份证就写死三位 */
		if (!TextUtils.isEmpty(cardString) && cardString.length() > 3) {
			card = cardString;
			PrefsUtil.putString(this, "card", card);
		} else {
			stepThreeTip.setText(getString(R.string.card_error));
			cardEdit.startAnimation(shakeAnimation);
			cardEdit.requestFocus();
			return;
		}
		currentStep++;
		viewPager.setCurrentItem(currentStep);
	}

	/**
	 * 备注信息
	 */
	private void submitRemark() {
		// Sends the values held in fields rather than re-reading the edit texts. They come from
		// the last successful submitPhone and submitInfo, or from the preferences loaded in
		// initData.
		remark = remarkEdit.getText().toString().trim();
		// type and apply go in the URL query, and everything else goes in the POST body; extraType
		// "x" gives ConfigData.url + "?type=x&apply=3".
		String extras = "?type=" + extraType + "&apply=3";
		String submitUrl = ConfigData.url + extras;
		RequestParams params = new RequestParams();
		params.put("tel", tel);
		params.put("username", userName);
		params.put("company", company);
		params.put("position", position);
		params.put("card", card);
		/* 图片 */
		params.put("imageadd[" + image1Id + "]", image1Id);
		params.put("imageadd[" + image2Id + "]", image2Id);
		params.put("act", "claim");
		if (!TextUtils.isEmpty(remark)) {
			params.put("remark", remark);
		}
		params.put("app", "store");
		// With an id from the launching bundle, the claim targets that existing item; without one,
		// the item is described by name, region and category.
		if (!TextUtils.isEmpty(extraId)) {
			params.put("id", extraId);
		} else {
			params.put("item_name", itemName);
			params.put("region", region);
			params.put("cate", category);
		}
		RequestManager.getInstance(this).post("claim", params, submitUrl, true,
				AuthBean.class, this);
	}

	// 页面切换时更新当前步骤
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int arg0) {
			currentStep = arg0;
			showStepBackground(arg0);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			EditTextTool.hideSoftInput(viewPager, AuthProgressActivity.this);
			return false;
		}
	};

	// popupView显示需要
	@Override
	public void onCancelClick() {
		photoView.hidePopup();
	}

	@Override
	public void onCameraClick() {
		photoView.hidePopup();
		photoPicker.startCameraRequest(this);
		currentImagePath = photoPicker.getCameraImagePath();

	}

	@Override
	public void onAlbumClick() {
		photoView.hidePopup();
		photoPicker.startAlbumRequest(this, false, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			showPickedImage(currentImagePath);
			break;
		case 20231:
			if (data != null && data.getExtras() != null)  {
				currentImagePath = data.getExtras().getString("ImageItem");
				showPickedImage(currentImagePath);
			}
			
			break;
		case REQUEST_CODE_FINISH:
			setResult(104);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the preview on the photo page that matches currentStep, then uploads; an empty path
	 * does neither.
	 */
	private void showPickedImage(String path) {
		if (!TextUtils.isEmpty(path)) {
			if (currentStep == 3) {
				MyImageLoader.imageLoader.displayImage(ImageDownloader.Scheme.FILE
						.wrap(path), picFourImage, imageOptions);
				plusFourImage.setVisibility(View.GONE);
			} else if (currentStep == 4) {
				MyImageLoader.imageLoader.displayImage(ImageDownloader.Scheme.FILE
						.wrap(path), picFiveImage, imageOptions);
				plusFiveImage.setVisibility(View.GONE);
			}
			uploadImage();
		}
	}

	/**
	 * 上传照片
	 */
	private void uploadImage() {
		// Shows a progress dialog, compresses currentImagePath into a new file under the app image
		// folder and posts it as Filedata. The dialog is dismissed either by a catch block here or
		// by onRequestResult.
		try {
			showProgressDialog(getString(R.string.uploading_info_pictures));
			RequestParams pictures = new RequestParams();
			// 先生成一个压缩的图片
			String imagePath = OutRoute.getInstance(AuthProgressActivity.this).getStrRoute()
					+ "peltebex/images";
			FileUtils.CreatPath(imagePath);
			String temporaryPath = PathGenerator.generateImagePath(imagePath);
			// 把BMp转化成file
			BitmapUtils.SaveSmallBitmapToFile(temporaryPath,
					BitmapUtils.getSmallBitmap(currentImagePath));
			File temporaryFile = new File(temporaryPath);
			pictures.put("Filedata", temporaryFile, ImageUtils
					.getImageType(temporaryFile.toString()));
			// position in the URL tells the server which photo slot this is: "1" on page 3, "2" on
			// page 4.
			String type=null;
			if (currentStep == 3) {
				type = "1";
			} else if (currentStep == 4) {
				type = "2";
			}
			String submitUrl = ConfigData.url
					+ "?app=store&act=uploadimage&type=apply&position=" + type;
			RequestManager.getInstance(this).post("uploadimage", pictures, submitUrl, true,
					AuthBean.class, this);
		} catch (FileNotFoundException e) {
			dismissProgressDialog();
			ToastUtil.show(this, getResources().getString(
					R.string.uploading_info_error));
			e.printStackTrace();
		} catch (IOException e) {
			dismissProgressDialog();
			ToastUtil.show(this, getResources().getString(
					R.string.uploading_info_error));
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			Runtime.getRuntime().gc();
			dismissProgressDialog();
			ToastUtil.show(this, getResources().getString(
					R.string.uploading_info_error));
			e.printStackTrace();
		} catch (Exception e) {
			dismissProgressDialog();
			ToastUtil.show(this, getResources().getString(
					R.string.uploading_info_error));
			e.printStackTrace();
		}
	}

	/**
	 * 网络数据请求回调
	 */
	@Override
	public void onRequestResult(String tag, int responseCode, String message,
			Object obj) {
		// For every tag, a null result only dismisses any progress dialog.
		if (obj == null) {
			dismissProgressDialog();
		} else if (tag.equals("authstore")) {
			AuthBean me = (AuthBean) obj;
			if (me.ret) {
				emailText.setText(getResources().getString(
						R.string.email_sended));
				infoText.setText(getResources().getString(
						R.string.click_email_auth));
				emailEdit.setFocusable(false);
				emailEdit.setFocusableInTouchMode(false);
				// Only on the first success does the send button give way to the change and resend
				// buttons; a resend keeps the current layout.
				if (sendEmailButton.getVisibility() == View.VISIBLE
						&& bottomButtons.getVisibility() == View.GONE) {
					sendEmailButton.setVisibility(View.GONE);
					bottomButtons.startAnimation(AnimationUtils.loadAnimation(
							this, R.anim.bottom_buttons_scale));
					bottomButtons.setVisibility(View.VISIBLE);
				}
				// 启动定时器
				if (resendTimer != null) {
					resendTimer.cancel();
				}
				resendTimer = new ResendCountDownTimer(60000, 1000);
				resendTimer.start();
				// The first status query is sent just before polling is set true; the loop's next
				// query is delayed 5000 ms, and by then the flag is set.
				queryStoreState();
				// 设置轮询状态
				polling = true;
			} else {
				emailText.setText(getString(R.string.auth_email));
				infoText.setText(me.msg);
				showDelayedText(infoText,
						getString(R.string.please_input_email));
			}
		} else if (tag.equals("uploadimage")) {
			dismissProgressDialog();
			AuthBean aud = (AuthBean) obj;
			if (aud.ret) {
				// The upload result is filed by the current page. The saved id lets submitRemark
				// send it, and the saved local path lets initData restore the preview.
				if (currentStep == 3) {
					image1Id = aud.imageid;
					PrefsUtil.putString(this, "image_url1", currentImagePath);
					PrefsUtil.putString(this, "image1", image1Id);
					if (nextFourButton.getVisibility() == View.GONE) {
						nextFourButton.setVisibility(View.VISIBLE);
					}
				} else if (currentStep == 4) {
					image2Id = aud.imageid;
					PrefsUtil.putString(this, "image_url2", currentImagePath);
					PrefsUtil.putString(this, "image2", image2Id);
					if (nextFiveButton.getVisibility() == View.GONE) {
						nextFiveButton.setVisibility(View.VISIBLE);
					}
				}
			} else {
				ToastUtil.show(this, aud.msg);
			}
			// Cleared after every upload reply, whether it succeeded or not.
			currentImagePath = "";
		} else if (tag.equals("claim")) {
			AuthBean aud = (AuthBean) obj;
			if (aud.ret) {
				openAuthOver();
			} else {
				ToastUtil.show(this, aud.msg);
			}
		} else if (tag.equals("storestate")) {
			// Stored before pollStoreState runs, because that method reads it.
			storeState = (StoreStateBean) obj;
			if (storeState.ret) {
				pollStoreState();
			} else {
				ToastUtil.show(this, storeState.msg);
			}
		}
	}

	/**
	 * 认证成功
	 */
	private void openAuthOver() {
		// Started for a result, so any result code it returns reaches onActivityResult, where
		// REQUEST_CODE_FINISH closes this activity.
		startActivityForResult(new Intent(this, AuthOverActivity.class), 15);
	}

	@Override
	protected void onStop() {
		super.onStop();
		polling = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open photo popup and consumes the key; otherwise the default
		// handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && photoView.isPopupShowing()) {
			photoView.hidePopup();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
