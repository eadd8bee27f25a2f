/*
 * Lets the user crop an image file whose path arrives as the "path" extra. The file is decoded at
 * a 600×600 bound into a ClipImageLayout. On confirm, the crop runs on a worker thread, the result
 * is saved as a PNG, and its path is returned with RESULT_OK. A main-thread Handler can redecode
 * and reset the bitmap on message 1. The flags running and clipRunning coordinate the background
 * work with onDestroy, which recycles the bitmap.
 */
package com.peltebex.wedqq.center;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.center.cropimage.BitmapUtils;
import com.peltebex.wedqq.center.cropimage.ClipImageLayout;

import java.io.File;

import library.base.activity.LibraryBaseActivity;

public class CropImageActivity extends LibraryBaseActivity {

    private ClipImageLayout clipImageLayout;
    /**
     * The bitmap given to clipImageLayout. onDestroy recycles it, so it must not be used after
     * destruction.
     */
    private Bitmap sourceBitmap;

    /**
     * Cleared in onDestroy to stop the reload loop from posting further messages.
     */
    private boolean running = true;
    /**
     * Volatile because the clip thread writes it and onDestroy reads it on the UI thread.
     */
    private volatile boolean clipRunning;

    /**
     * Created as a field of the activity, so it is bound to the main looper and handleMessage may
     * touch views.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 redecodes the path extra and resets the layout's bitmap, but only once
                // the layout and its zoom view exist; other message codes are ignored.
                case 1:
                    if (null != clipImageLayout && null != clipImageLayout.getmZoomImageView()) {
                        sourceBitmap = BitmapUtils.decodeBitmap(getIntent().getStringExtra("path"), 600, 600);
                        if (null != sourceBitmap) {
                            clipImageLayout.setBitmap(sourceBitmap);
                            Log.e("view invalidate", "" + clipImageLayout.getmZoomImageView().getDrawable());
                        } else {
                            Toast.makeText(CropImageActivity.this, "图片加载失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_crop_image);
    }

    @Override
    public void bindViews() {
        findViewById(R.id.top_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String path = getIntent().getStringExtra("path");
        // A missing or empty path, or a file that does not exist, skips all setup and just shows
        // the load-failure toast.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            sourceBitmap = BitmapUtils.decodeBitmap(path, 600, 600);
            // The first decode is recycled at once and replaced by a fresh decode of the same
            // file. If decodeBitmap returns null, a toast reports that the image failed to load.
            if (null == sourceBitmap) {
                Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
                return;
            }
            sourceBitmap.recycle();
            sourceBitmap = BitmapUtils.decodeBitmap(path, 600, 600);

            clipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
            clipImageLayout.setBitmap(sourceBitmap);

            findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before the worker starts so that onDestroy, if it runs meanwhile, does
                    // not recycle the bitmap the layout is still clipping.
                    clipRunning = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //裁剪后的的到的bitmap
                            Bitmap bitmapClip = clipImageLayout.clip();
                            clipRunning = false;

                            // Named by the current time in milliseconds, so each confirm writes a
                            // new file under ClipHeadPhoto/cache in the app's external files
                            // directory.
                            String filePath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "/ClipHeadPhoto/cache/"
                                    + File.separator + System.currentTimeMillis() + ".png";
                            BitmapUtils.saveBitmap(bitmapClip, filePath);

                            Intent intent = new Intent();
                            intent.putExtra("path", filePath);
                            // The caller reads the saved file's location from the "path" extra of
                            // this result.
                            setResult(RESULT_OK, intent);

                            finish();
                        }
                    }).start();
                }
            });


            new Thread(new Runnable() {
                @Override
                public void run() {
                    // count starts at 10 and drops by 500 each pass, so the loop body runs at most
                    // once.
                    int count = 10;
                    while (count > 0 && running) {
                        messageHandler.sendEmptyMessage(1);
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        count -= 500;
                    }
                }
            });
        } else {
            Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        running = false;
        // Recycles only when no clip is running and the bitmap has not already been recycled. The
        // field is nulled either way.
        if (!clipRunning && null != sourceBitmap) {
            if (!sourceBitmap.isRecycled()) {
                sourceBitmap.recycle();
            }
        }
        sourceBitmap = null;
    }
}
