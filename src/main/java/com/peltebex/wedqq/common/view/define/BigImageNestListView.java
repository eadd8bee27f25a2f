/*
 * Shows a list of images in a NestListView and opens a full picture viewer when one is tapped. The
 * adapter is built once over the images field, so setImages refills that same list and notifies
 * the adapter. A tap starts ChoicePicturesProgressActivity with the tapped position and the whole
 * image list, using a slide transition.
 */
package com.peltebex.wedqq.common.view.define;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.peltebex.awedqq.home.ui.base.bean.BaseImage;
import com.peltebex.dwedqq.choice.ui.activity.ChoicePicturesProgressActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.view.adapter.BigImageAdapter;
import com.peltebex.wedqq.special.view.scrollview.NestListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 以列表形式显示图片
 */
public class BigImageNestListView extends LinearLayout implements
		AdapterView.OnItemClickListener {

	private NestListView listView;
	private BigImageAdapter adapter;
	/**
	 * The adapter holds this exact list instance, so it must be changed in place and never
	 * reassigned.
	 */
	private List<BaseImage> images = new ArrayList<BaseImage>();

	public BigImageNestListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_common_bigimage_nestlistview, null);
		listView = (NestListView) view.findViewById(R.id.bigimage_nestlistview);
		listView.setOnItemClickListener(this);
		adapter = new BigImageAdapter(context, images);
		listView.setAdapter(adapter);

		addView(view);
	}

	public void setImages(List<BaseImage> list) {
		// A null list leaves the current images shown, while an empty list clears them.
		if (list != null) {
			images.clear();
			images.addAll(list);
			adapter.notifyDataSetChanged();
		}
	}

	/** 点击事件 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 进度界面；图片浏览界面
		Intent intent = new Intent(getContext(),
				ChoicePicturesProgressActivity.class);

		intent.putExtra("position", position);
		// The field is always an ArrayList, so the Serializable cast holds as long as the elements
		// are serializable too.
		intent.putExtra("images", (Serializable) images);

		// getContext() must be an Activity, because the following statement casts it to one.
		getContext().startActivity(intent);
		((Activity) getContext()).overridePendingTransition(
				R.anim.act_translate_in, R.anim.act_translate_out);
	}

}
