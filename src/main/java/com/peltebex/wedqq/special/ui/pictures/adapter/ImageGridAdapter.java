package com.peltebex.wedqq.special.ui.pictures.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.peltebex.wedqq.special.ui.pictures.bean.ImageItem;

import java.util.List;

import screen.ScreenUtils;

/**
 * 图片网格：每张图右上角一个勾选框，勾选状态跟 ImageItem.isSelected 一致。
 * 点击时调用方从 view.getTag() 取 holder 翻转勾选框。
 */
public class ImageGridAdapter extends BaseAdapter {

	private static final int COLUMNS = 3;

	private final Context context;
	private final List<ImageItem> items;

	public ImageGridAdapter(Context context, List<ImageItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public ImageItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageViewHolder holder;
		if (convertView == null) {
			int size = ScreenUtils.getScreenWidth(context) / COLUMNS;
			FrameLayout layout = new FrameLayout(context);
			layout.setLayoutParams(new AbsListView.LayoutParams(size, size));
			holder = new ImageViewHolder();
			holder.imageView = new ImageView(context);
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			layout.addView(holder.imageView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			holder.checkBox = new CheckBox(context);
			holder.checkBox.setClickable(false);
			holder.checkBox.setFocusable(false);
			holder.checkView = holder.checkBox;
			layout.addView(holder.checkBox, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.TOP | Gravity.END));
			convertView = layout;
			convertView.setTag(holder);
		} else {
			holder = (ImageViewHolder) convertView.getTag();
		}
		ImageItem item = items.get(position);
		holder.checkBox.setChecked(item.isSelected);
		Glide.with(context).load(item.thumbnailPath != null ? item.thumbnailPath : item.imagePath)
				.centerCrop().into(holder.imageView);
		return convertView;
	}

	public static class ImageGridViewHolder {
		public ImageView imageView;
		public CheckBox checkBox;
	}

	public static class ViewHolder extends ImageGridViewHolder {
		/** 同 checkBox */
		public CheckBox checkView;
	}

	public static class ImageViewHolder extends ViewHolder {
	}
}
