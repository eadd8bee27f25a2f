/*
 * Pages through the images chosen in the grid so the user can unselect or reselect each before
 * confirming. The tick icon and the adapter's callback both change isSelected on the items and
 * refresh the icon and the finish button's count. The finish button returns the whole list,
 * selected and unselected, with result code 202312; the top-bar back button finishes without a
 * result.
 */
package com.peltebex.wedqq.special.ui.pictures.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.special.ui.pictures.adapter.PreviewPagerAdapter;
import com.peltebex.wedqq.special.ui.pictures.bean.ImageItem;
import com.peltebex.wedqq.special.ui.pictures.SelectionUtils;
import com.peltebex.wedqq.special.view.viewpager.HackyViewPager;
import com.peltebex.wedqq.ui.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PreviewPhotoActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private HackyViewPager viewPager;
	private PreviewPagerAdapter pagerAdapter;
	private int currentPosition;
	private ImageView selectedIcon;
	private Button finishButton;
	public List<ImageItem> imageItems = new ArrayList<ImageItem>();

	/** 记录是否锁住滑动 */
	private static final String LOCKED_KEY = "isLocked";

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_photo_image_preview);
		// The pager is looked up here so the lock state saved under LOCKED_KEY can be applied when
		// the activity is recreated.
		viewPager = (HackyViewPager) findViewById(R.id.photo_image_preview_hackvp);
		if (null != savedInstanceState) {
			boolean isLocked = savedInstanceState.getBoolean(LOCKED_KEY, false);
			viewPager.setLocked(isLocked);
		}

	}

	@Override
	public void initViews() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.top_bar_center_title);
		selectedIcon = (ImageView) findViewById(R.id.isselected);
		finishButton = (Button) findViewById(R.id.layout_pic_btn_finish_normal);
		finishButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		imageItems = (List<ImageItem>) getIntent().getExtras().getSerializable(
				"imagelist");
		// If the extra is missing, getInt returns 0 and the first page is shown.
		currentPosition = getIntent().getExtras().getInt("current_position");
		finishButton.setTextColor(getResources().getColor(R.color.FFFFFF));
		finishButton.setBackgroundResource(R.drawable.btn_blue_corner_shape);
		finishButton.setText("完成(" + imageItems.size() + ")");
		titleView.setText("" + 1 + "/" + imageItems.size());
		pagerAdapter = new PreviewPagerAdapter(this, imageItems);

		pagerAdapter.setTextCallback(new PreviewPagerAdapter.TextCallback() {
			public void onSelectionChanged(List<ImageItem> items, int currIndex) {
				// Adopts the list the adapter passes, so the icon and the finish result read from
				// it.
				imageItems = items;
				// 更新底部按钮状态
				updateSelectedIcon(imageItems.get(currIndex).isSelected);
				updateFinishButton(imageItems);
			}
		});

		selectedIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Toggles the item on the current page; currentPosition follows page changes
				// through pageChangeListener.
				boolean isSelected = !imageItems.get(currentPosition).isSelected;
				imageItems.get(currentPosition).isSelected = isSelected;
				updateSelectedIcon(isSelected);
				updateFinishButton(imageItems);
			}
		});

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
		viewPager.setCurrentItem(currentPosition);
	}

	private void updateFinishButton(List<ImageItem> items) {
		// With nothing selected the label drops the count: 0 shows "完成", 2 shows "完成(2)".
		int count = SelectionUtils.countSelected(items);

		if (count > 0) {
			finishButton.setText("完成(" + count + ")");
		} else {
			finishButton.setText("完成");
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			finish();
			break;
		case R.id.layout_pic_btn_finish_normal:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("imagelist", (Serializable) imageItems);
			intent.putExtras(bundle);
			// ImageGridActivity reads this code, passes the paths of items still marked selected
			// to FileUtils.deletePath and removes them from its grid.
			setResult(202312, intent);
			finish();
			break;
		default:
			break;
		}
	}

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		public void onPageSelected(int index) {
			currentPosition = index;
			// The title is 1-based: index 2 of 5 items shows "3/5".
			titleView.setText("" + (index + 1) + "/" + imageItems.size());
			updateSelectedIcon(imageItems.get(currentPosition).isSelected);
			// 400 ms later the handler sets the adapter's minimum scale to 1.0 and refreshes it;
			// any message takes that path because dispatchMessage is overridden.
			handler.sendEmptyMessageDelayed(0, 400);
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int arg0) {
		}
	};


	private void updateSelectedIcon(boolean isSel) {
		if (isSel)
			selectedIcon.setImageResource(R.drawable.img_selected_51);
		else
			selectedIcon.setImageResource(-1);
	}

	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			pagerAdapter.setMinimumScale(1.0f);
			pagerAdapter.notifyDataSetChanged();
		};
	};

}
