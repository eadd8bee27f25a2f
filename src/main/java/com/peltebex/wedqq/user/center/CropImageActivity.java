/*
 * Lets the user crop an image file into a saved PNG. start2 launches the screen for a result with
 * the source path, initData decodes the image into ClipImageLayout, and the title-bar right button
 * clips it and writes the file on a background thread. The new file path goes back under the same
 * "path" key with RESULT_OK, and then the screen finishes. bitmap and clipRunning are shared
 * between that worker thread and onDestroy.
 */
package com.peltebex.wedqq.user.center;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.peltebex.wedqq.common.bill.util.ImageUtils;
import com.peltebex.wedqq.user.center.cropimage.ClipImageLayout;
import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.StorageUtil;
import com.peltebex.base.BaseActivity;
import com.peltebex.wedqq.R;

import java.io.File;

import com.peltebex.wedqq.common.bill.util.FileUtils;

/**
 * 裁剪图片
 */
public class CropImageActivity extends BaseActivity {

	/**
	 * Started for a result with request code 8247 and a slide transition; the caller reads the
	 * cropped file path from the "path" extra of the returned intent.
	 */
	public static void start2(Activity mActivity, String path) {
		Intent intent = new Intent(mActivity, CropImageActivity.class);
		intent.putExtra(PATH_KEY, path);
		mActivity.startActivityForResult(intent, 8247);
		mActivity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	private static final String PATH_KEY = "path";

	private ClipImageLayout clipImageLayout;

	private Bitmap bitmap;

	/**
	 * True only while the worker thread is clipping; volatile so that onDestroy on the main thread
	 * sees the worker's writes.
	 */
	private volatile boolean clipRunning;

	@Override public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_crop_image);
	}

	@Override public void initData() {
		titleText.setText("");
		rightText.setText("");
		final String path = getIntent().getStringExtra(PATH_KEY);
		// A missing or non-existent path shows a toast and returns before the layout and the right
		// button are set up, so the button then does nothing.
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			com.lzy.imagepicker.util.ImagePickerToast.show(this, "");
			return;
		}
		// Crops are written to a CropIcon folder under the app's base directory, which is created
		// on first use.
		final String cropDir =
				FileUtils.getDirPath(StorageUtil.getBaseDir()) + File.separator
						+ "CropIcon/";
		File file = new File(cropDir);
		if (!file.exists()) file.mkdirs();
		bitmap = ImageUtils.decodeBitmap(path, 600, 600);
		clipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);

		clipImageLayout.setBitmap(bitmap);

		rightText.setOnClickListener(new OnSingleClickListener() {
			@Override public void onSingleClick(View v) {
				clipRunning = true;
				new Thread(new Runnable() {
					@Override public void run() {

						// clipRunning is cleared as soon as the clipped copy exists, so from then
						// on onDestroy may recycle the source bitmap.
						Bitmap bitmap = clipImageLayout.getClippedBitmap();
						clipRunning = false;
						// The millisecond timestamp gives each crop its own file name instead of
						// overwriting the previous one.
						String fileName = cropDir + System.currentTimeMillis() + ".png";

						ImageUtils.saveBitmap(bitmap, fileName);

						Intent mIntent = new Intent();
						mIntent.putExtra(PATH_KEY, fileName);
						setResult(RESULT_OK, mIntent);
						CropImageActivity.this.finish();
					}
				}).start();
			}
		});

	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Recycling is skipped while clipping runs, because the worker is still reading the source
		// bitmap.
		if (!clipRunning && bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
		bitmap = null;
	}
}
