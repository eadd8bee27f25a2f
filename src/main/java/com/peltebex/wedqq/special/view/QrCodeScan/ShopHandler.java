/*
 * Runs a QR decode loop across two threads. This handler sits on the main looper, while
 * decodeHandler runs on its own HandlerThread and is given preview frames by CameraManager. Each
 * frame is rotated and decoded there, and the outcome is posted back here as MSG_SUCCEEDED or
 * MSG_FAILED. Each failure requests one more frame. The running flag, cleared on success or by
 * quit, ends the loop.
 */
package com.peltebex.wedqq.special.view.QrCodeScan;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.peltebex.ewedqq.shop.ui.activity.ShopVideoCodeActivity;
import com.peltebex.wedqq.zxing.camera.CameraManager;

/**
 * 商家视频二维码扫描页的解码 handler：创建时开始预览，逐帧取预览画面，在解码线程上识别页面给出的
 * 裁剪框（getCropX / getCropY / getCropWidth / getCropHeight，竖向画面坐标）那一块；识别到后
 * 在主线程把文字交给 handleDecode，否则取下一帧。quit 停止预览和解码线程。
 */
public final class ShopHandler extends Handler {

    private static final int MSG_FRAME = 1;
    private static final int MSG_SUCCEEDED = 2;
    private static final int MSG_FAILED = 3;

    private final ShopVideoCodeActivity activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Once false, handleMessage drops every result and requestFrame asks for no frame.
     */
    private boolean running = true;

    public ShopHandler(ShopVideoCodeActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
        decodeThread = new HandlerThread("shop-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == MSG_FRAME) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };
        CameraManager.getInstance().startPreview();
        requestFrame();
    }

    private void requestFrame() {
        if (running) {
            CameraManager.getInstance().requestPreviewFrame(decodeHandler, MSG_FRAME);
        }
    }

    private void decode(byte[] data, int width, int height) {
        // 预览是横向的，先把数据转成竖向
        byte[] rotated = new byte[data.length];
        // Rotates the luminance plane 90° clockwise: source pixel (x, y) lands at row x, column
        // height-1-y of a height-wide image. With width 4 and height 2, pixel (0, 0) goes to index
        // 1.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        int rotatedWidth = height;
        int rotatedHeight = width;
        Result result = null;
        // When no capture is wanted, result stays null and the frame is reported as a failure, so
        // polling continues.
        if (activity.isNeedCapture()) {
            try {
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, rotatedWidth, rotatedHeight,
                        activity.getCropX(), activity.getCropY(), activity.getCropWidth(), activity.getCropHeight(), false);
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException ignored) {
                // 这一帧没有识别到
            } catch (IllegalArgumentException ignored) {
                // 裁剪框超出画面
            } finally {
                // Runs even after an exception, so state kept by decodeWithState does not carry
                // into the next frame.
                reader.reset();
            }
        }
        if (result != null) {
            obtainMessage(MSG_SUCCEEDED, result.getText()).sendToTarget();
        } else {
            sendEmptyMessage(MSG_FAILED);
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == MSG_SUCCEEDED) {
            // Cleared before handleDecode so a later message cannot deliver a second result.
            running = false;
            activity.handleDecode((String) message.obj);
        } else if (message.what == MSG_FAILED) {
            requestFrame();
        }
    }

    /**
     * 停止预览和解码线程
     */
    public void quit() {
        running = false;
        CameraManager.getInstance().stopPreview();
        decodeThread.quit();
        // Drops results already posted; any the decode thread posts later are ignored because
        // running is false.
        removeMessages(MSG_SUCCEEDED);
        removeMessages(MSG_FAILED);
    }
}
