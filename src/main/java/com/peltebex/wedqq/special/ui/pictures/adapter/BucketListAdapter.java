package com.peltebex.wedqq.special.ui.pictures.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peltebex.wedqq.special.ui.pictures.bean.ImageBucket;

import java.util.List;

import screen.ScreenUtils;

/**
 * 相册文件夹列表：封面（第一张图）、文件夹名和张数
 */
public class BucketListAdapter extends BaseAdapter {

	private final Context context;
	private final List<ImageBucket> buckets;

	public BucketListAdapter(Context context, List<ImageBucket> buckets) {
		this.context = context;
		this.buckets = buckets;
	}

	@Override
	public int getCount() {
		return buckets == null ? 0 : buckets.size();
	}

	@Override
	public ImageBucket getItem(int position) {
		return buckets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			int padding = ScreenUtils.dp2px(context, 10);
			int size = ScreenUtils.dp2px(context, 60);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.CENTER_VERTICAL);
			layout.setPadding(padding, padding, padding, padding);
			layout.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			holder = new Holder();
			holder.cover = new ImageView(context);
			holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
			layout.addView(holder.cover, new LinearLayout.LayoutParams(size, size));
			holder.name = new TextView(context);
			holder.name.setPadding(padding, 0, padding, 0);
			layout.addView(holder.name, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			holder.count = new TextView(context);
			layout.addView(holder.count, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			convertView = layout;
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ImageBucket bucket = buckets.get(position);
		holder.name.setText(bucket.bucketName);
		holder.count.setText("(" + bucket.count + ")");
		if (bucket.imageList != null && !bucket.imageList.isEmpty()) {
			Glide.with(context).load(bucket.imageList.get(0).imagePath).centerCrop().into(holder.cover);
		} else {
			Glide.with(context).clear(holder.cover);
		}
		return convertView;
	}

	private static class Holder {
		ImageView cover;
		TextView name;
		TextView count;
	}
}
