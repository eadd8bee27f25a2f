package com.peltebex.wedqq.special.ui.pictures.tool;

import android.content.Context;

import com.peltebex.wedqq.baserooter.bean.ImageVideoItem;
import com.peltebex.wedqq.detail.bean.UploadImageItem;
import com.peltebex.wedqq.special.ui.pictures.bean.ImageItem;
import com.peltebex.wedqq.utils.QiniuUploader;

import java.util.ArrayList;
import java.util.List;

import library.util.JsonUtil;

/**
 * 上传图片：交给七牛上传（QiniuUploader），每张图片上传后的地址通过 onPictureInfo 返回。
 * module 是上传的分类（如 company、team），upToPublic 为 true 时传到公共空间。
 */
public class PictureUploader {

	/**
	 * 上传的回调，按需要覆写
	 */
	public interface UploadCallback {
		default void onStart() {
		}

		default void onUploadStart() {
		}

		default void onProgress(long current, long total) {
		}

		/** 每张图片上传成功后的地址 */
		default void onPictureInfo(String info) {
		}

		default void onSuccess() {
		}

		default void onUploadSuccess() {
		}

		default void onComplete() {
		}

		default void onUploadComplete() {
		}

		default void onUploadFinished() {
		}

		default void onFinish() {
		}

		default void onFailure() {
		}

		default void onUploadFailed() {
		}

		default void onError() {
		}
	}

	public interface UploadCallback2 extends UploadCallback {
	}

	public void upload(Context context, List<ImageItem> images, UploadCallback callback) {
		upload(context, "", images, false, callback);
	}

	public void upload(Context context, String path, UploadCallback callback) {
		upload(context, "", path, false, callback);
	}

	public void upload(Context context, String path, boolean upToPublic, UploadCallback callback) {
		upload(context, "", path, upToPublic, callback);
	}

	public void upload(Context context, String module, List<ImageItem> images, UploadCallback callback) {
		upload(context, module, images, false, callback);
	}

	public void upload(Context context, String module, String path, boolean upToPublic, UploadCallback callback) {
		List<ImageItem> images = new ArrayList<ImageItem>();
		ImageItem item = new ImageItem();
		item.imagePath = path;
		images.add(item);
		upload(context, module, images, upToPublic, callback);
	}

	private void upload(Context context, String module, List<ImageItem> images, boolean upToPublic,
						final UploadCallback callback) {
		final List<ImageVideoItem> items = new ArrayList<ImageVideoItem>();
		if (images != null) {
			for (ImageItem image : images) {
				ImageVideoItem item = new ImageVideoItem();
				item.path = image.imagePath;
				items.add(item);
			}
		}
		QiniuUploader.getInstance().uploadImagesWithOptions(context, upToPublic, module, items,
				new QiniuUploader.UploadListener() {
					@Override
					public void onStart() {
						callback.onStart();
						callback.onUploadStart();
					}

					@Override
					public void onProgress(String finishedCount) {
						long current;
						try {
							current = Long.parseLong(finishedCount);
						} catch (NumberFormatException e) {
							current = 0;
						}
						callback.onProgress(current, items.size());
					}

					@Override
					public void onSuccess(List<String> urls) {
						if (urls != null) {
							for (String url : urls) {
								callback.onPictureInfo(JsonUtil.fromJson(url, UploadImageItem.class).path);
							}
						}
						callback.onSuccess();
						callback.onUploadSuccess();
						callback.onComplete();
						callback.onUploadComplete();
						callback.onUploadFinished();
						callback.onFinish();
					}

					@Override
					public void onFailed() {
						callback.onFailure();
						callback.onUploadFailed();
						callback.onError();
					}
				});
	}
}
