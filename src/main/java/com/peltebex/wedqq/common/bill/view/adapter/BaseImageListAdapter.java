/*
 * Shows a list of BaseImage entries as stacked images, one per row. Each image is as wide as the
 * screen less a side margin on both sides and is spaced by a top margin. The constructor fixes the
 * width, margin and cache options once. getView recycles rows through ViewHolder, resizes the
 * image view for each entry and hands its URL to the shared image loader.
 */
package com.peltebex.wedqq.common.bill.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peltebex.awedqq.home.ui.base.bean.BaseImage;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.ImagePxUtil;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.wedqq.common.bill.util.ImageUtils;
import screen.ScreenUtils;
import util.ListUtils;
import com.peltebex.wedqq.view.RoundProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * baseImage adapter.
 */
public class BaseImageListAdapter extends BaseAdapter {

	private List<BaseImage> baseImageList;// 图片列表
	private LayoutInflater layoutInflater;
	private DisplayImageOptions options;
	/**
	 * Rebuilt for every row in getView; the field holds only the last one made.
	 */
	private RelativeLayout.LayoutParams lp;
	private int mWidth;//封面图显示的宽度
	private int mTopMargin;//封面图片的顶部边距

	public BaseImageListAdapter(Context context,
			List<BaseImage> baseImageList) {
		this.baseImageList = baseImageList;
		layoutInflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// Screen width minus the p11dp dimension twice, in pixels.
		mWidth = (int) (ScreenUtils.getScreenWidth(context) - context.getResources().getDimension(R.dimen.p11dp) * 2);
		mTopMargin = ScreenUtils.dip2px(context,10);
	}

	public int getCount() {
		return ListUtils.getSize(baseImageList);
	}

	public Object getItem(int position) {
		// Returns the position itself, not the BaseImage at it.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_common_image, null);
			holder.baseImage = (ImageView) convertView.findViewById(R.id.item_common_image);
			holder.pbProgress= (RoundProgressBar) convertView.findViewById(R.id.pbProgress);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Cleared first so a recycled row does not show its previous picture while the new one
		// loads, or at all when the entry is null.
		holder.baseImage.setImageDrawable(null);
		BaseImage baseImageData = baseImageList.get(position);
		if (baseImageData != null) {
			// Height comes from ImageUtils for the entry's stored width and height at display
			// width mWidth.
			int height=ImageUtils.getImageHeight(baseImageData.width,baseImageData.height,mWidth);
			lp=new RelativeLayout.LayoutParams(mWidth, height);
			lp.topMargin=mTopMargin;
			holder.baseImage.setLayoutParams(lp);
			String image_url = baseImageData.image_url;
			String image_url_m = baseImageData.image_url_m;
			// The URL loaded is whatever ImagePxUtil returns for the image_url and image_url_m
			// pair.
			image_url = ImagePxUtil.getScalePxImageUrl(image_url,image_url_m);
			MyImageLoader.imageLoader.displayImage(image_url, holder.baseImage, options);
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView baseImage;
		RoundProgressBar pbProgress;
	}

}
