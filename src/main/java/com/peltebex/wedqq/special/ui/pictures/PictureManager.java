/*
 * Keeps one app-wide instance that owns a PictureSelector and reads the device image library into
 * folder groups. getBucketList queries MediaStore newest first and groups the rows by bucket id.
 * Three getters return the same selector.
 */
package com.peltebex.wedqq.special.ui.pictures;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.peltebex.wedqq.special.ui.pictures.bean.ImageBucket;
import com.peltebex.wedqq.special.ui.pictures.bean.ImageItem;
import com.peltebex.wedqq.special.ui.pictures.tool.PictureSelector;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 图片管理：读取手机相册（按文件夹分组），提供拍照/选图/裁剪工具
 */
public class PictureManager {

	private static PictureManager instance;

	private final Context context;
	private final PictureSelector pictureSelector;

	private PictureManager(Context context) {
		// The application context is stored so the singleton does not hold an Activity. Later
		// calls to getInstance ignore their context argument.
		this.context = context.getApplicationContext();
		this.pictureSelector = new PictureSelector(this.context);
	}

	public static synchronized PictureManager getInstance(Context context) {
		if (instance == null) {
			instance = new PictureManager(context);
		}
		return instance;
	}

	public static PictureManager get(Context context) {
		return getInstance(context);
	}

	public PictureSelector getPictureSelector() {
		return pictureSelector;
	}

	public PictureSelector getSelector() {
		return pictureSelector;
	}

	public PictureSelector getPictureTool() {
		return pictureSelector;
	}

	/**
	 * 相册里的图片按所在文件夹分组，新拍的在前
	 */
	public List<ImageBucket> getBucketList() {
		// Insertion order is kept, so folders appear in the order of their most recently modified
		// image.
		LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				columns, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String path = cursor.getString(0);
					String bucketId = cursor.getString(1);
					ImageBucket bucket = buckets.get(bucketId);
					if (bucket == null) {
						bucket = new ImageBucket();
						bucket.bucketName = cursor.getString(2);
						// The folder path keeps its trailing slash, so a path of /x/Camera/a.jpg
						// gives /x/Camera/. A path without a slash gives an empty string.
						bucket.bucketPath = path == null ? null : path.substring(0, path.lastIndexOf('/') + 1);
						bucket.imageList = new ArrayList<ImageItem>();
						buckets.put(bucketId, bucket);
					}
					ImageItem item = new ImageItem();
					item.imagePath = path;
					// The full image path is reused as the thumbnail path; no separate thumbnail
					// is looked up.
					item.thumbnailPath = path;
					item.isLocal = true;
					bucket.imageList.add(item);
					bucket.count++;
				}
			} finally {
				cursor.close();
			}
		}
		return new ArrayList<ImageBucket>(buckets.values());
	}
}
