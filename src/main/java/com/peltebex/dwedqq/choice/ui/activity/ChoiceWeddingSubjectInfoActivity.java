/*
 * Shows one wedding subject: a parallax header image with its description above a list of entries,
 * under a title bar that fades in as the header scrolls away. start puts the subject id into the
 * intent. initData reads it and loadSubjectInfo sends the hlztinfo request. onRequestSuccess then
 * fills the header through showSubjectInfo and installs a WeddingSubjectAdapter. The image,
 * description and name that showSubjectInfo stores are read later by the share button in onClick,
 * so they stay null until a response has arrived.
 */
package com.peltebex.dwedqq.choice.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.dwedqq.choice.ui.adapter.WeddingSubjectAdapter;
import com.peltebex.dwedqq.choice.ui.bean.WeddingSubjectInfoBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.amain.bean.WeddingSubjectData;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.ImagePxUtil;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.wedqq.common.bill.util.CommonUtil;
import com.peltebex.wedqq.common.bill.util.ImageUtils;
import com.peltebex.wedqq.special.ui.dialog.ShareDialog;
import com.peltebex.wedqq.special.view.parallax.ParallaxScollListView;
import com.peltebex.wedqq.ui.base.activity.BaseActivity;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 分享专题详情
 * 
 */
public class ChoiceWeddingSubjectInfoActivity extends BaseActivity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	/**
	 * Intent extra key: start stores the subject id under it and initData reads it back.
	 */
	protected static final String CHOICE_INFO_ID_KEY = "choice_info_id";
	private DisplayImageOptions displayOptions;
	private ImageView headImage;
	private View headerView;
	private TextView headText;
	/**
	 * defaultImage, description and subjectName stay null until showSubjectInfo runs, and the
	 * share button sends whatever they hold when it is tapped.
	 */
	protected String defaultImage;
	protected String description;
	protected String choiceInfoId;

	private ImageView backButton;
	private ImageView shareButton;

	private ParallaxScollListView listView;
	/**
	 * Height of the first visible list child, refreshed on each onScroll while the header is at
	 * the top; it is the distance over which the title bar fades in.
	 */
	private int headerHeight;

	/**
	 * Fraction of the header scrolled away, from 0 to 1, used directly as the alpha of the three
	 * title bar views.
	 */
	private float scrollRatio;
	private FrameLayout titleBar;
	private String subjectName;
	protected TextView centerTitle;

	/**
	 * 在指定界面调用
	 * 
	 * @param context
	 */
	public static void start(Context context, String choiceTitle) {
		Intent intent = new Intent(context,
				ChoiceWeddingSubjectInfoActivity.class);
		// The choiceTitle argument is stored as the subject id; initData sends it as the hlzt
		// request parameter.
		intent.putExtra(CHOICE_INFO_ID_KEY, choiceTitle);
		context.startActivity(intent);
	}

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_choice_weddingsubject_info);
	}

	@Override
	public void initViews() {
		super.initViews();
		headerView = LayoutInflater.from(this).inflate(
				R.layout.layout_choice_wedding_subject_head, null);

		headImage = (ImageView) headerView
				.findViewById(R.id.choice_wedding_subject_head_img);
		// The header image is given the full screen width and a height from
		// ImageUtils.getImageHeight with this fixed 720 by 384 source size, so its box is sized
		// before the picture loads.
		final int imageWidth = 720;
		final int imageHeight = 384;
		// 求get该图片的高度
		int height = ImageUtils.getImageHeight(imageWidth, imageHeight,
				CommonUtil.getScreenWidth(this));
		// 设置图片容器的布局参数
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				CommonUtil.getScreenWidth(this), height);
		headImage.setLayoutParams(params);

		headText = (TextView) headerView
				.findViewById(R.id.choice_wedding_subject_head_txt);

		listView = (ParallaxScollListView) findViewById(R.id.parallax_scroll_listview);
		listView.setZoomRatio(2.0);
		listView.setParallaxImageView(headImage);
		// The header is added before any adapter is set, which older ListView versions require.
		listView.addHeaderView(headerView);
		// No adapter yet; onRequestSuccess replaces this with a WeddingSubjectAdapter once data
		// arrives.
		listView.setAdapter(null);
		listView.setEmptyView(null);
		listView.setOnScrollListener(this);

		backButton = (ImageView) findViewById(R.id.top_bar_back);
		// Back, title and share start fully transparent, as does the bar background below;
		// onScroll raises their alpha as the header leaves.
		backButton.setAlpha(0f);
		backButton.setOnClickListener(this);
		centerTitle = (TextView) findViewById(R.id.top_bar_center_title);
		centerTitle.setAlpha(0f);
		shareButton = (ImageView) findViewById(R.id.top_bar_share);
		shareButton.setAlpha(0f);
		shareButton.setOnClickListener(this);

		titleBar = (FrameLayout) findViewById(R.id.title_top);
		titleBar.getBackground().setAlpha(0);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView ab, int firstVisiableItem,
			int visiabelCount, int totalCount) {
		if (null != titleBar) {
			if (0 == firstVisiableItem) {
				View view = listView.getChildAt(0);
				if (null != view) {
					// While the header is the first child, its negated top is the distance
					// scrolled; a 400 px header scrolled by 100 px gives ratio 0.25, background
					// alpha (int) 63.75 = 63 and 0.25 alpha on the three views.
					int top = -view.getTop();
					headerHeight = view.getHeight();
					// Negative offsets and offsets past the header height leave the current alpha
					// unchanged.
					if (top <= headerHeight && top >= 0) {
						scrollRatio = (float) top / headerHeight;
						float ratio = scrollRatio * 255;
						titleBar.getBackground().setAlpha((int) ratio);
						backButton.setAlpha(scrollRatio);
						centerTitle.setAlpha(scrollRatio);
						shareButton.setAlpha(scrollRatio);
						titleBar.invalidate();

					}
				}

			} else if (firstVisiableItem > 0) {
				// Once the header has scrolled out of view, the bar and its views are fully
				// opaque, even if a fast fling skipped the fractional steps.
				titleBar.getBackground().setAlpha(255);
				backButton.setAlpha(1f);
				centerTitle.setAlpha(1f);
				shareButton.setAlpha(1f);
			} else {
				titleBar.getBackground().setAlpha(0);
			}
		}

	}

	@Override
	protected void initListeners() {
		// Registers the share listener again by id; initViews has already set listeners on
		// shareButton and backButton.
		findViewById(R.id.top_bar_share).setOnClickListener(this);
	}

	@Override
	public void initData() {
		// 图片下载的选项设置
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 设置图片的解码类型
				.build();
		// The options built above cache the header image in memory and on disk and decode it as
		// RGB_565, two bytes per pixel without alpha. Only the first page is requested here.
		choiceInfoId = getIntent().getStringExtra(CHOICE_INFO_ID_KEY);
		loadSubjectInfo(choiceInfoId, 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	private void loadSubjectInfo(String infoId, int page) {
		RequestParams params = new RequestParams();
		// act and the action tag passed to sendRequest are both hlztinfo; onRequestSuccess matches
		// on that tag before casting the result to WeddingSubjectInfoBean.
		params.put("act", "hlztinfo");
		params.put("hlzt", infoId);
		params.put("page", page);
		RequestManager.getInstance(this).sendRequest("hlztinfo", params, ConfigData.url,
				WeddingSubjectInfoBean.class, this);

	}

	@Override
	public void onRequestSuccess(String action, int statusCodde, String msg,
			Object obj) {
		super.onRequestSuccess(action, statusCodde, msg, obj);
		// After the base class has handled the response, results with another action tag or a null
		// object are ignored here.
		if (obj != null && action.equals("hlztinfo")) {
			WeddingSubjectInfoBean bean = (WeddingSubjectInfoBean) obj;
			showSubjectInfo(bean.hlzt);
			// Each successful response builds a new adapter over bean.hls, replacing the one
			// currently on the list.
			WeddingSubjectAdapter adap = new WeddingSubjectAdapter(this,
					bean.hls);
			listView.setAdapter(adap);
		}
	}

	private void showSubjectInfo(WeddingSubjectData hlzt) {
		defaultImage = hlzt.default_image;
		// ImagePxUtil derives the URL to load from the default_image and default_image_m pair; the
		// image goes into the header with the cached options from initData.
		String imgUrl = ImagePxUtil.getScalePxImageUrl(defaultImage,
				hlzt.default_image_m);
		MyImageLoader.imageLoader.displayImage(imgUrl, headImage, displayOptions);
		description = hlzt.description;
		subjectName = hlzt.hlzt_name;
		headText.setText(description);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			this.finish();
			break;
		case R.id.top_bar_share:
			// Share registers the subject with type hlzt for collecting. It then sets share data
			// of type zhuanti, owned by the subject id, using the name, description and image
			// stored by showSubjectInfo and ConfigData.ShareChoiceZhuantiUrl; the fourth argument
			// is null.
			setCollectInfo(choiceInfoId, "hlzt");
			String msgType = "zhuanti";
			String shareOwner = choiceInfoId;
			setShareInfo(msgType, shareOwner, subjectName, null, description,
					defaultImage, ConfigData.ShareChoiceZhuantiUrl);
			// The collect status callback is empty, so the dialog's collect result does not change
			// this screen.
			ShareDialog shareDialog = new ShareDialog(this, false,
					new ShareDialog.CollectStatusListener() {

						@Override
						public void updateCollectStatus(boolean collectStatus) {

						}
					}, this);
			Window dialogWindow = shareDialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
			dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
			shareDialog.show();
			break;
		default:
			break;
		}

	}
}
