/*
 * Abstract base for QR scanning screens that holds the viewfinder overlay, the capture handler and
 * a flag for whether the preview surface exists. Subclasses provide handleDecode for each decoded
 * result, and the other SurfaceHolder callbacks.
 */
package com.peltebex.wedqq.zxing.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.Result;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.zxing.decoding.CaptureActivityHandler;
import com.peltebex.wedqq.zxing.view.ViewfinderView;

public abstract class BaseCaptureActivity extends HaloBaseHttpAppActivity implements
        SurfaceHolder.Callback {

    protected boolean hasSurface;
    protected ViewfinderView viewfinderView;
    protected CaptureActivityHandler cameraHandler;

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * 处理二维码
     *
     * @param result 二维码的返回内容
     */
    public abstract void handleDecode(Result result, Bitmap bundle);

    /**
     * Returns null until a subclass assigns cameraHandler.
     */
    public Handler getHandler() {
        return cameraHandler;
    }

    public void resetViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag records that the preview surface is gone.
        hasSurface = false;
    }
}
