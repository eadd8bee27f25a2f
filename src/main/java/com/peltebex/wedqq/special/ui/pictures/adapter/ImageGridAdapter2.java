package com.peltebex.wedqq.special.ui.pictures.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.special.ui.pictures.PictureConfig;
import com.peltebex.wedqq.special.ui.pictures.bean.ImageItem;

import java.util.List;

import screen.ScreenUtils;

/**
 * 已选图片的网格，最后一格是添加按钮（位置等于图片数）；满 PictureConfig.MAX_COUNT 张后不再显示添加按钮。
 */
public class ImageGridAdapter2 extends BaseAdapter {

	private static final int COLUMNS = 4;

	private final Context context;
	private final List<ImageItem> items;

	public ImageGridAdapter2(Context context, List<ImageItem> items) {
		this.context = context;
		this.items = items;
	}

	private int imageCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public int getCount() {
		int count = imageCount();
		return count >= PictureConfig.MAX_COUNT ? count : count + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < imageCount() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			int size = ScreenUtils.getScreenWidth(context) / COLUMNS;
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			imageView = (ImageView) convertView;
		}
		if (position < imageCount()) {
			Glide.with(context).load(items.get(position).imagePath).centerCrop().into(imageView);
		} else {
			Glide.with(context).clear(imageView);
			imageView.setImageResource(R.drawable.img_camera_re);
		}
		return imageView;
	}
}
