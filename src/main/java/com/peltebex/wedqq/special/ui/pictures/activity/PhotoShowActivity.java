/*
 * Pages through a list of images and lets the user delete the one on screen. The list comes from
 * "imagelist" and the first page from "current_position"; deletions edit that list in place. On
 * Back, if anything was deleted, the edited list is returned with result code 202312. Deleting the
 * only remaining image instead clears its folder and finishes at once.
 */
package com.peltebex.wedqq.special.ui.pictures.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.bill.util.FileUtils;
import com.peltebex.wedqq.special.ui.pictures.adapter.PhotoPagerAdapter;
import com.peltebex.wedqq.special.ui.pictures.bean.ImageItem;
import com.peltebex.wedqq.special.view.viewpager.HackyViewPager;
import com.peltebex.wedqq.ui.base.BaseActivity;

import java.io.Serializable;
import java.util.List;

public class PhotoShowActivity extends BaseActivity {

	private PhotoPagerAdapter adapter;
	private HackyViewPager viewPager;
	/**
	 * Updated only by the page-change listener; deleteCurrentImage removes the item at this index.
	 */
	private int currentPosition;
	private boolean hasDeleted = false;
	private List<ImageItem> imageList;

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_photo);
	}

	@Override
	public void initViews() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.photo_relativeLayout);
		layout.setBackgroundColor(0x70000000);
		Button deleteButton = (Button) findViewById(R.id.photo_bt_del);
		viewPager = (HackyViewPager) findViewById(R.id.pictures_photo_hackvp);

		viewPager.setOnPageChangeListener(pageChangeListener);

		deleteButton.setOnClickListener(this);

	}

	@Override
	public void initData() {
		imageList = (List<ImageItem>) getIntent().getExtras().getSerializable("imagelist");
		adapter = new PhotoPagerAdapter(this, imageList);
		viewPager.setAdapter(adapter);
		int position = getIntent().getIntExtra("current_position", 0);
		viewPager.setCurrentItem(position);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_bt_del: // 删除
			deleteCurrentImage();
			break;
		default:
			break;
		}
	}

	/**
	 * 删除当前图片
	 */
	private void deleteCurrentImage() {
		hasDeleted = true;
		if (imageList.size() == 1) {
			String path = imageList.get(currentPosition).imagePath;
			// Keeps everything up to and including the last slash, so "/a/b/c.jpg" gives "/a/b/",
			// which is passed to deleteAllFileInFolder.
			FileUtils.deleteAllFileInFolder(path.substring(0,
					path.lastIndexOf("/") + 1));
			imageList.clear();
			// Set without an Intent, so the receiver gets no list; ImageGridActivity then only
			// redraws its grid.
			setResult(202312);
			finish();
		} else {
			FileUtils.deletePath(imageList.get(currentPosition).imagePath);
			imageList.remove(currentPosition);
			// Steps back one page unless the first image was removed; at 0 the next image moves
			// into index 0.
			if (currentPosition > 0)
				--currentPosition;
			adapter.notifyDataSetChanged();
			viewPager.setCurrentItem(currentPosition, false);
		}

	}

	/**
	 * 页面切换监听器
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		public void onPageSelected(int index) {
			currentPosition = index;
			// 400 ms after a page change the handler sets the adapter's minimum scale to 1.0 and
			// refreshes the pages.
			handler.sendEmptyMessageDelayed(0, 400);
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int arg0) {
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			adapter.setMinimumScale(1.0f);
			adapter.notifyDataSetChanged();
		};
	};

	/*
	 * 重写onKeyDown
	 */
	@SuppressWarnings("unchecked")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back键
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (hasDeleted) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("imagelist", (Serializable) imageList);
				intent.putExtras(bundle);
				setResult(202312, intent);
				finish();
			}
			// super still runs after finish, so Back behaves as usual; without a deletion no
			// result is set.
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

}
