/*
 * Shows one image full-size and asks the user to confirm it. The path arrives as the "ImageItem"
 * extra; Sure returns it under the same key with result code 20250, which ImageGridActivity passes
 * up as 20231. Cancel finishes without setting a result.
 */
package com.peltebex.wedqq.special.ui.pictures.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import uk.co.senab.photoview.PhotoView;

public class SinglePicChooseActivity extends BaseActivity {
    private String imagePath;
    private DisplayImageOptions imageOptions;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo_single_pic_choose);
    }

    @Override
    public void initViews() {
        findViewById(R.id.tvCancel).setOnClickListener(this);
        findViewById(R.id.tvSure).setOnClickListener(this);
    }

    @Override
    public void initData() {
        PhotoView photoView = (PhotoView) findViewById(R.id.image);
        imagePath = getIntent().getStringExtra("ImageItem");
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).
                bitmapConfig(Bitmap.Config.RGB_565).
                build();
        // A null or empty path leaves the view blank, and Sure would then return that same value.
        if (!TextUtils.isEmpty(imagePath)) {
            MyImageLoader.imageLoader.displayImage(
                    ImageDownloader.Scheme.FILE.wrap(imagePath)
                    , photoView, imageOptions);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                finish();
                break;
            case R.id.tvSure:
                Intent data = new Intent();
                data.putExtra("ImageItem", imagePath);
                setResult(20250, data);
                finish();
                break;
            default:
                break;
        }
    }
}
