package com.peltebex.wedqq.special.ui.pictures.tool;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.peltebex.wedqq.special.ui.pictures.PictureConfig;
import com.peltebex.wedqq.special.ui.pictures.activity.BucketPicActivity;

import java.io.File;

/**
 * 图片的来源（拍照、相册）和输出（裁剪）。
 * 拍照用请求码 20120，裁剪用请求码 20221；相册页返回 20231（多选，"imagelist"）或 20241（单选，"ImageItem"）。
 */
public class PictureSelector {

	public static final int REQUEST_CAMERA = 20120;
	public static final int REQUEST_CROP = 20221;
	public static final int REQUEST_ALBUM = 20230;

	private final Context context;
	/** 拍照保存的路径 */
	private String cameraPath;
	/** 裁剪后保存的路径 */
	private String savePath;

	private int aspectX = 1;
	private int aspectY = 1;
	private int outputX = 300;
	private int outputY = 300;

	public PictureSelector(Context context) {
		this.context = context.getApplicationContext();
	}

	private String newImagePath() {
		File dir = context.getExternalFilesDir("pictures");
		if (dir == null) {
			dir = new File(context.getFilesDir(), "pictures");
		}
		return PathGenerator.generateImagePath(dir.getAbsolutePath());
	}

	private Uri uriForFile(File file) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
		}
		return Uri.fromFile(file);
	}

	/**
	 * 裁剪的比例和输出大小
	 */
	public void setCropSize(int aspectX, int aspectY, int outputX, int outputY) {
		this.aspectX = aspectX;
		this.aspectY = aspectY;
		this.outputX = outputX;
		this.outputY = outputY;
	}

	/**
	 * 拍照，照片存到 cameraPath，请求码 20120
	 */
	public void startCameraRequest(Activity activity) {
		cameraPath = newImagePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile(new File(cameraPath)));
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * 拍照后裁剪：先拍照，拍照成功后调用 startCameraCropResult
	 */
	public void startCameraCropRequest(Activity activity) {
		startCameraRequest(activity);
	}

	/**
	 * 拍照成功后裁剪这张照片，结果存到 savePath，请求码 20221
	 */
	public void startCameraCropResult(Activity activity) {
		startCrop(activity, cameraPath);
	}

	/**
	 * 从相册选一张图后裁剪
	 */
	public void startImageCropRequest(Activity activity) {
		startAlbumRequest(activity, true, 1);
	}

	/**
	 * 相册选中的图片开始裁剪，返回裁剪后图片的保存路径
	 */
	public String select(Activity activity, String imagePath) {
		return startCrop(activity, imagePath);
	}

	private String startCrop(Activity activity, String imagePath) {
		savePath = newImagePath();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uriForFile(new File(imagePath)), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		Uri outputUri = uriForFile(new File(savePath));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outputUri));
		intent.putExtra("outputFormat", "JPEG");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		activity.startActivityForResult(intent, REQUEST_CROP);
		return savePath;
	}

	/**
	 * 打开相册
	 *
	 * @param isCrop       单选后是否裁剪
	 * @param maxSelectNum 最多选几张
	 */
	public void startAlbumRequest(Activity activity, boolean isCrop, int maxSelectNum) {
		PictureConfig.isCrop = isCrop;
		PictureConfig.isMultiSelect = false;
		PictureConfig.maxSelectNum = maxSelectNum;
		activity.startActivityForResult(new Intent(activity, BucketPicActivity.class), REQUEST_ALBUM);
	}

	/**
	 * 打开相册
	 *
	 * @param isCrop        单选后是否裁剪
	 * @param isMultiSelect 是否不限张数
	 */
	public void startAlbumRequest(Activity activity, boolean isCrop, boolean isMultiSelect) {
		PictureConfig.isCrop = isCrop;
		PictureConfig.isMultiSelect = isMultiSelect;
		activity.startActivityForResult(new Intent(activity, BucketPicActivity.class), REQUEST_ALBUM);
	}

	public void openAlbum(Activity activity, boolean isCrop, int maxSelectNum) {
		startAlbumRequest(activity, isCrop, maxSelectNum);
	}

	public void openAlbum(Activity activity, boolean isCrop, boolean isMultiSelect) {
		startAlbumRequest(activity, isCrop, isMultiSelect);
	}

	public void selectPictures(Activity activity, boolean isCrop, int maxSelectNum) {
		startAlbumRequest(activity, isCrop, maxSelectNum);
	}

	/**
	 * 上传图片，见 PictureUploader
	 */
	public void upload(Context context, String path, boolean upToPublic, PictureUploader.UploadCallback callback) {
		new PictureUploader().upload(context, path, upToPublic, callback);
	}

	/** 拍照的照片路径 */
	public String getCameraPath() {
		return cameraPath;
	}

	public String getCameraImagePath() {
		return cameraPath;
	}

	public String getImagePath() {
		return cameraPath;
	}

	public String getPhotoPath() {
		return cameraPath;
	}

	/** 裁剪后的图片路径 */
	public String getSavePath() {
		return savePath;
	}

	public String getCropImagePath() {
		return savePath;
	}

	public String getCropPicturePath() {
		return savePath;
	}
}
