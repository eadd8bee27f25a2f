/*
 * Starts a square crop from the source uri into the destination uri. It is launched from the
 * fragment, so the result returns to that fragment under the given requestCode.
 */
package engine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.engine.CropFileEngine;
import com.soundcloud.android.crop.Crop;

import java.util.ArrayList;

/**
 * 图片选择器的裁剪引擎：用 android-crop 裁成正方形，结果由选择器按 requestCode 接收
 */
public class SelectorCropEngine implements CropFileEngine {

    @Override
    public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
        Context context = fragment.getContext();
        // No crop is started for a fragment without a context.
        if (context == null) {
            return;
        }
        Intent intent = Crop.of(srcUri, destinationUri).asSquare().getIntent(context);
        fragment.startActivityForResult(intent, requestCode);
    }
}
