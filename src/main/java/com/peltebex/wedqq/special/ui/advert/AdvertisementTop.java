/*
 * Banner carousel that reads an advert category and a design size from its XML attributes,
 * stretches to the full screen width, and fills a SliderLayout with that category's adverts from
 * AdvertDataSource. Each slide carries its Advert in a Bundle, so a click can open the matching
 * detail screen or web page chosen by item_type. refreshADView reloads the same category, and
 * onPause and onResume are passed on to the slider by whoever hosts this view.
 */
package com.peltebex.wedqq.special.ui.advert;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.peltebex.awedqq.home.ui.hotel.activity.HotelInfoActivity;
import com.peltebex.awedqq.home.ui.shop.activity.CompanyInfoActivity;
import com.peltebex.awedqq.home.ui.shop.activity.TeamInfoActivity;
import com.peltebex.dwedqq.choice.ui.activity.ChoiceWeddingSubjectInfoActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.bill.util.ImageUtils;
import screen.ScreenUtils;
import util.ListUtils;
import com.peltebex.wedqq.special.ui.advert.AdvertisementBean.Advert;
import com.peltebex.wedqq.special.ui.webview.activity.WebViewWebsiteActionActivity;
import com.peltebex.wedqq.data.local.advert.AdvertDataSource;

import java.util.List;

/**
 * 发现界面广告栏
 *
 */
public class AdvertisementTop extends LinearLayout implements
		BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

	private SliderLayout slider;
	private String category;

	private static final String ADVERT_DATA_KEY = "advert_data";

	public AdvertisementTop(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_discovery_advertisement, null);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.AdvertCate);
		// Indices 0 and 1 are read as the design width and height, and index 2 as the category; a
		// missing dimension falls back to 0.
		category = typedArray.getString(2);
		int width = (int) typedArray.getDimension(0, 0);
		int height = (int) typedArray.getDimension(1, 0);
		int screenWidth = ScreenUtils.getScreenWidth(context);
		// The width is always the screen width, and ImageUtils supplies the height from the design
		// size and that width.
		int realHeight = ImageUtils.getImageHeight(width, height, screenWidth);
		LayoutParams params = new LayoutParams(screenWidth, realHeight);
		view.setLayoutParams(params);
		slider = (SliderLayout) view.findViewById(R.id.slider);
		slider.setPresetTransformer(SliderLayout.Transformer.Accordion);
		slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		slider.setDuration(4000);
		slider.addOnPageChangeListener(this);
		// Adverts are loaded synchronously during construction, so the slider is already filled
		// when the view is added below.
		loadAdverts(context);
		this.addView(view);
		typedArray.recycle();// 释放
	}

	private void loadAdverts(Context context) {
		requestAdverts(context);
	}

	public void refreshADView(Context context) {// 刷新广告
		requestAdverts(context);
	}

	/**
	 * loadAdverts and refreshADView both end here: the list for the XML category is read from
	 * AdvertDataSource and the slider is rebuilt from it.
	 */
	private void requestAdverts(final Context context) {
		List<Advert> list = AdvertDataSource.getInstance(context).getAdverts(category);
		showAdverts(context, list);
	}

	private void showAdverts(Context context, List<Advert> list) {
		// Slides are cleared before the empty check, so an empty result hides the slider and
		// leaves no old slides behind.
		slider.removeAllSliders();
		if (ListUtils.isEmpty(list)) {
			slider.setVisibility(View.GONE);
		} else {
			slider.setVisibility(View.VISIBLE);
			// Existing slides are removed first, so calling refreshADView again replaces the adverts.
			for (int i = 0; i < list.size(); i++) {
				Advert advert = list.get(i);
				AdvertSliderView sliderView = new AdvertSliderView(context);
				sliderView.b(advert.banner_logo).setOnSliderClickListener(this)
						.setScaleType(BaseSliderView.ScaleType.CenterCrop);
				Bundle b = new Bundle();
				// The Advert is stored under ADVERT_DATA_KEY so onSliderClick can read it back,
				// which is why Advert must stay Serializable.
				b.putSerializable(ADVERT_DATA_KEY, advert);
				sliderView.bundle(b);
				slider.addSlider(sliderView);
			}
		}
	}

	/**
	 * 广告点击操作
	 */
	@Override
	public void onSliderClick(BaseSliderView slider) {
		// The parameter is the clicked slide and hides the slider field; if no Advert is found
		// under ADVERT_DATA_KEY, the click does nothing.
		Advert advert = (Advert) slider.i().getSerializable(
				ADVERT_DATA_KEY);
		if (advert == null)
			return;
		// A null or unlisted item_type is ignored. The team, hotel, company and hlzt cases pass
		// item_id, while weburl passes item_url and an empty string.
		if (advert.item_type != null) {
			switch (advert.item_type) {// 广告类型
			case "team":
				TeamInfoActivity.start(this.getContext(),advert.item_id);
				break;
			case "hotel":// 酒店
				HotelInfoActivity.start(this.getContext(),advert.item_id);
				break;
			case "company":// 品牌
				CompanyInfoActivity.start(this.getContext(),
						advert.item_id);
				break;
			case "weburl":// 网页链接
				WebViewWebsiteActionActivity.start(this.getContext(),advert.item_url,"");
				break;
			case "hlzt":// 婚礼专题
				ChoiceWeddingSubjectInfoActivity.start(this.getContext(),advert.item_id);
				break;
			}
		}
	}

	/**
	 * The page-change callbacks are registered in the constructor but do nothing.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	public void onPause() {
		if (slider != null) {
			slider.b();
		}
	}
	
	public void onResume(){
		if (slider != null) {
		slider.a();
		}
	}
}
