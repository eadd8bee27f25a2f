/*
 * Full-screen pager for browsing a list of images. initView binds the pager, counter, bottom bar
 * and description to the base class's fields and gives the bottom bar a gradient background.
 * initData takes the start position and the serialized image list from the intent, attaches the
 * adapter and shows the counter. The page listener keeps the counter in step as the user swipes.
 */
package com.peltebex.dwedqq.choice.ui.activity;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.base.bean.BaseImage;
import com.peltebex.dwedqq.choice.ui.adapter.PictureViewPagerAdapter;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.special.view.viewpager.HackyViewPager;
import com.peltebex.wedqq.ui.base.image.BaseImageActivity;

import java.util.List;

/**
 * 图片进度界面
 */
public class ChoicePicturesProgressActivity extends BaseImageActivity {

	private HackyViewPager pager;
	private PictureViewPagerAdapter adapter;
	private List<BaseImage> images;

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_pictures_wedding_progress);
	}

	@Override
	public void initView() {
		pager = (HackyViewPager) findViewById(R.id.pictures_wedding_progress_hackvp);
		indexText = (TextView) findViewById(R.id.tvIndex);
		bottomLayout = (RelativeLayout) findViewById(R.id.rlBottom);
		descText = (TextView) findViewById(R.id.tvDesc);
		// The gradient runs from no_color at the top to half_transparency at the bottom, so the
		// bar fades in from above.
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { getResources().getColor(R.color.no_color), getResources().getColor(R.color.half_transparency) });// 创建drawable
		bottomLayout.setBackgroundDrawable(gd);
	}

	@Override
	public void initData() {

		// Defaults to the first image; the counter shows it one-based, so position 2 of 5 images
		// reads "3/5".
		position = getIntent().getIntExtra("position", 0);
		// With no image list, no adapter is set and the counter keeps its layout text, but the
		// pager is still moved to the position and given the listener.
		images = (List<BaseImage>) getIntent().getSerializableExtra("images");

		// 如果接收过来的数据不为空，就创建适配器
		if (images != null) {
			// 创建PictureViewPagerAdapter对象
			adapter = new PictureViewPagerAdapter(this, images, imageOptions);
			// 为ViewPager添加适配器
			pager.setAdapter(adapter);
			// 打开的那张图
			indexText.setText((position + 1) + "/" + images.size());
		}
		// 设置显示打开的那张图片
		pager.setCurrentItem(position);
		// 注册当页面改变时的事件监听器
		pager.setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * ViewPager 页碼事件监听
	 */
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		// 当页面被选中
		@Override
		public void onPageSelected(int index) {
			// 设置页码的文本
			indexText.setText((index + 1) + "/" + images.size());
			// Every page change asks the adapter to refresh its pages.
			adapter.notifyDataSetChanged();

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	};

}
