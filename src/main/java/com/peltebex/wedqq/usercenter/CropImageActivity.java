/*
 * Lets the user move and scale an image given by file path, then saves the clipped result as a PNG
 * and returns its path to the caller. start5 launches it for a result with request code 4101 and
 * the path under EXTRA_PATH. initTitleBar decodes the image into clipLayout and wires the finish
 * button. The clip and the save run on a worker thread, which sets the result and posts
 * FINISH_MESSAGE to the handler, so finish runs on the main thread. clipRunning is shared between
 * that thread and onDestroy, which skips recycling the source bitmap while a clip is in progress.
 */
package com.peltebex.wedqq.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.peltebex.app.cropimage.ClipImageLayout;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;

import java.io.File;

import com.peltebex.wedqq.common.bill.util.ImageUtils;

import storage.CacheDirUtils;
import storage.StorageUtils;

import app.click.NoDoubleClickListener;

import com.peltebex.app.util.ToastUtil;

import views.ViewFinder;

/**
 * 移动和缩放
 */
public class CropImageActivity extends HaloBaseHttpAppActivity {
    public ClipImageLayout clipLayout;
    public static final int FINISH_MESSAGE = 0;
    public static final String EXTRA_PATH = "path";
    public Bitmap originalBitmap;
    /**
     * Volatile because the worker thread writes it and onDestroy reads it on the main thread.
     */
    private volatile boolean clipRunning;
    /**
     * Created during construction, so it is bound to the main thread's looper and finish is always
     * called there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FINISH_MESSAGE:
                    finish();
                    break;
            }
        }
    };

    public static void start5(Activity activity, String path) {
        Intent it = new Intent(activity, CropImageActivity.class);
        // The literal "path" matches EXTRA_PATH, which initTitleBar reads back.
        it.putExtra("path", path);
        activity.startActivityForResult(it, 4101);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        centerTitle.setText("移动和缩放");
        rightTitle.setText(getResources().getString(R.string.finish));
        final String path = getIntent().getStringExtra(EXTRA_PATH);
        // If the path is empty or the file is missing, only a toast is shown and the finish button
        // gets no listener.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            File cropImageFileDir = null;
            if (StorageUtils.isExternalStorageAvailable()) {
                cropImageFileDir = new File(StorageUtils.getRootDir(this), "cropIcon");
            } else {
                cropImageFileDir = new File(CacheDirUtils.getCacheDir(this), "cropIcon");
            }
            // The trailing slash lets the file name be appended directly, for example the
            // directory path followed by 1700000000000.png.
            final String finalDirPath = cropImageFileDir.getAbsolutePath() + "/";
            File finalDirFile = new File(finalDirPath);

            if (!finalDirFile.exists()) {
                finalDirFile.mkdirs();
            }
            // Decoded with bounds of 600 by 600 and kept in a field so onDestroy can recycle it.
            originalBitmap = ImageUtils.decodeBitmap(path, 600, 600);
            clipLayout.setBitmap(originalBitmap);
            rightTitle.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    clipRunning = true;
                    new Thread(new Runnable() {
                        @Override public void run() {
                            Bitmap bmp =  clipLayout.clip();
                            // Cleared as soon as clip returns, before saving, because the source
                            // bitmap is no longer read after that point.
                            clipRunning = false;
                            String mCropImagePath = finalDirPath + System.currentTimeMillis() + ".png";
                            ImageUtils.saveBitmap(bmp,mCropImagePath);
                            Intent data = new Intent();
                            data.putExtra(EXTRA_PATH, mCropImagePath);
                            setResult(RESULT_OK, data);
                            handler.sendEmptyMessage(FINISH_MESSAGE);
                        }
                    }).start();
                }
            });
        } else {
            ToastUtil.show(this, "图片加载失败");
        }
    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_crop);
    }

    @Override
    public void initView() {
        clipLayout = (ClipImageLayout)ViewFinder.find(decorView, R.id.id_clipImageLayout);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycling is skipped while a clip may still be reading the bitmap, but the reference is
        // dropped in both cases.
        if (!clipRunning && originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
        }
        originalBitmap = null;
    }

}
