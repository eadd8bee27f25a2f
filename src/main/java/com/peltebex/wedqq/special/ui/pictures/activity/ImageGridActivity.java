/*
 * Shows one folder's images in a grid and lets the user pick one or several, as PictureConfig
 * decides. Taps toggle each ImageItem's isSelected flag, and the finish button returns the
 * selected items with result code 20231. In single-pick mode a tap either hands the path to the
 * PictureSelector when cropping is on, or opens SinglePicChooseActivity to confirm it.
 * onActivityResult relays answers from the preview, selector and confirm screens to this
 * activity's caller.
 */
package com.peltebex.wedqq.special.ui.pictures.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.bill.util.FileUtils;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.special.ui.pictures.adapter.ImageGridAdapter;
import com.peltebex.wedqq.special.ui.pictures.bean.ImageItem;
import com.peltebex.wedqq.special.ui.pictures.PictureManager;
import com.peltebex.wedqq.special.ui.pictures.SelectionUtils;
import com.peltebex.wedqq.special.ui.pictures.PictureConfig;
import com.peltebex.wedqq.special.ui.pictures.tool.PictureSelector;
import com.peltebex.wedqq.ui.base.BaseActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 图片九宫格
 */
public class ImageGridActivity extends BaseActivity {

	/**
	 * Static, so it is shared by every instance; it counts toward PictureConfig.maxSelectNum both
	 * in the tap check and in the limit toast.
	 */
	public static int alreadySelectedCount = 0;            // 已经选择的图片数
	private ImageGridAdapter gridAdapter;
	private Button preButton; 
	private GridView gridView;
	private Button finishButton;
	private List<ImageItem> imageItems;
	private PictureSelector imageTool = PictureManager.getInstance(this)
			.getSelector();
	/**
	 * Set only in crop mode; onActivityResult copies it into the returned Intent under
	 * "ImageItem".
	 */
	public String chosenPath;


	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_picture_image_grid);
	}

	@Override
	public void initViews() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		findViewById(R.id.top_bar_right_cancel).setOnClickListener(this);
		preButton = (Button) findViewById(R.id.layout_pic_btn_pre_normal);
		preButton.setOnClickListener(this);
		finishButton = (Button) findViewById(R.id.layout_pic_btn_finish_normal);
		finishButton.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (PictureConfig.isMultiSelect) {
					toggleSelection(view, position);
				} else if (PictureConfig.maxSelectNum > 1) {
					// Another pick is allowed only while the total stays under the limit: with
					// maxSelectNum 9 and 3 already chosen, 6 picks here make 6 + 3 = 9, after
					// which taps only deselect, and a tap on an unselected image posts message 1
					// for the toast.
					if (SelectionUtils.getSelectedItems(imageItems).size()
							+ alreadySelectedCount < PictureConfig.maxSelectNum) {
						toggleSelection(view, position);
					} else {
						if (imageItems.get(position).isSelected)
							toggleSelection(view, position);
						else
							Message.obtain(messageHandler, 1).sendToTarget();
					}
				} else {
					if (PictureConfig.isCrop) {
						chosenPath = imageTool
								.select(ImageGridActivity.this,
										imageItems.get(position).imagePath);
					} else {
						Intent in = new Intent(ImageGridActivity.this,SinglePicChooseActivity.class);
						in.putExtra("ImageItem", imageItems.get(position).imagePath);
						startActivityForResult(in, 1);
					}
				}
			}
		});
		updateBottomBar();
	}

	@Override
	public void initData() {
		imageItems = (List<ImageItem>) getIntent().getSerializableExtra("imagelist");
		gridAdapter = new ImageGridAdapter(this, imageItems);
		gridView.setAdapter(gridAdapter);
	}

	/*
	 * 根据选择模式显示或隐藏底部栏
	 */
	private void updateBottomBar() {
		// The bar is hidden only in single-pick mode, when multi-select is off and maxSelectNum is
		// 1 or less.
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.rlBottom);
		if (PictureConfig.isMultiSelect)
			layout.setVisibility(View.VISIBLE);
		else if (PictureConfig.maxSelectNum <= 1)
			layout.setVisibility(View.GONE);
		else
			layout.setVisibility(View.VISIBLE);
	}

	/*
	 * 切换图片选中状态
	 */
	private void toggleSelection(View view, int position) {
		ImageItem imageItem = imageItems.get(position);
		imageItem.isSelected = !imageItem.isSelected;
		imageItems.set(position, imageItem);
		// Reads the view holder stored as the tapped cell's tag, so the checkbox flips without
		// reloading the grid; flag and checkbox stay in step only because both are toggled here
		// together.
		ImageGridAdapter.ImageGridViewHolder holder = (ImageGridAdapter.ImageGridViewHolder) view.getTag();
		holder.checkBox.toggle();
		finishButton.setText("完成(" + SelectionUtils.countSelected(imageItems)
				+ ")");
		updateButtons(SelectionUtils.countSelected(imageItems));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		Bundle data = new Bundle();
		switch (v.getId()) {
		case R.id.top_bar_back:
			finish();
			break;
		case R.id.top_bar_right_cancel:
			finish();
			break;
		case R.id.layout_pic_btn_finish_normal: // 完成
			Intent intent = new Intent();
			data.putSerializable(
					"imagelist",
					(Serializable) SelectionUtils
							.getSelectedItems(imageItems));
			intent.putExtras(data);
			setResult(20231, intent);
			finish();
			break;
		case R.id.layout_pic_btn_pre_normal: // 预览
			intent = new Intent(this, PreviewPhotoActivity.class);
			data.putSerializable(
					"imagelist",
					(Serializable) SelectionUtils
							.getSelectedItems(imageItems));
			intent.putExtras(data);
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	/*
	 * 更新预览和完成按钮状态
	 */
	private void updateButtons(int count) {
		if (count > 0) {
			preButton.setTextColor(getResources().getColor(R.color.theme_pink_ff5a5f));
			finishButton.setTextColor(getResources().getColor(R.color.FFFFFF));
			preButton.setBackgroundResource(R.drawable.btn_blue_line_corner_shape);
			finishButton.setBackgroundResource(R.drawable.btn_blue_corner_shape);
			finishButton.setEnabled(true);
			preButton.setEnabled(true);
		} else {
			preButton.setTextColor(getResources().getColor(R.color.B3B3B3));
			finishButton.setTextColor(getResources().getColor(R.color.B3B3B3));
			preButton.setBackgroundResource(R.drawable.btn_gray_corner_shape);
			finishButton.setBackgroundResource(R.drawable.btn_gray_corner_shape);
			finishButton.setEnabled(false);
			preButton.setEnabled(false);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		// RESULT_OK is taken as the selector's answer in crop mode: chosenPath is added and the
		// Intent goes up as 20241. With null data the method returns early and skips the super
		// call.
		case Activity.RESULT_OK:
			if (data != null) {
				data.putExtra("ImageItem", chosenPath);
				setResult(20241, data);
				finish();
				break;
			}
			return;
		case 20231:
			if (data != null) {
				data.putExtra("ImageItem", chosenPath);
				setResult(20231, data);
				finish();
				break;
			}
			return;
		// 202312 brings back an edited list; each item still marked selected has its path passed
		// to FileUtils.deletePath and matching grid entries removed. No Intent just redraws; an
		// Intent without a list returns at once.
		case 202312:
			if (data != null && data.getExtras() != null) {
				List<ImageItem> list = (List<ImageItem>) data.getExtras()
						.getSerializable("imagelist");
				if (list == null)
					return;
				for (int i = 0; i < list.size(); i++) {
					ImageItem item = list.get(i);
					if (item.isSelected) {
						FileUtils.deletePath(item.imagePath);
						// Removes the grid entries that have the same path as the returned item.
						for (int j = imageItems.size() - 1; j >= 0; j--) {
							// Runs from the end so that remove(j) does not shift entries not yet
							// checked.
							if (TextUtils.equals(item.imagePath, imageItems.get(j).imagePath))
								imageItems.remove(j);
						}
					}
				}
			}
			gridAdapter.notifyDataSetChanged();
			break;
		// 20250 is the confirm from SinglePicChooseActivity; its Intent, holding the path under
		// "ImageItem", is passed up as 20231.
		case 20250:
			setResult(20231, data);
			finish();
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Remaining quota: with maxSelectNum 9 and 3 already chosen the toast offers 6
				// more; a negative value shows nothing.
				int last = PictureConfig.maxSelectNum - alreadySelectedCount;
				if (last > 0)
					ToastUtil.show(ImageGridActivity.this,
							"最多再能选择" + last + "张图片");
				else if (last == 0)
					ToastUtil.show(ImageGridActivity.this, "不能再选择图片");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending toast message so it cannot reach the handler after the activity is
		// gone.
		messageHandler.removeCallbacksAndMessages(null);
	}
}
