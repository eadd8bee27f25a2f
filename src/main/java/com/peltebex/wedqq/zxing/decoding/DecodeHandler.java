/*
 * Handles messages on the looper it is bound to. Each MSG_DECODE message carries one landscape
 * preview frame, which is rotated to portrait, cropped to the framing rectangle through
 * CameraManager and read by a MultiFormatReader set up with the hints given at construction. The
 * outcome goes to the activity's handler as MSG_DECODE_SUCCEEDED or MSG_DECODE_FAILED, and
 * MSG_QUIT ends this looper.
 */
package com.peltebex.wedqq.zxing.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.peltebex.wedqq.zxing.activity.BaseCaptureActivity;
import com.peltebex.wedqq.zxing.camera.CameraManager;

import java.util.Hashtable;

/**
 * 在解码线程上识别一帧预览画面，结果交回扫码页的 CaptureActivityHandler。
 */
final class DecodeHandler extends Handler {

    private final BaseCaptureActivity activity;
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();

    DecodeHandler(BaseCaptureActivity activity, Hashtable<DecodeHintType, Object> hints) {
        this.activity = activity;
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case CaptureActivityHandler.MSG_DECODE:
                // The message comes from CameraManager's preview callback: the bytes are in obj,
                // the landscape width in arg1 and the height in arg2.
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case CaptureActivityHandler.MSG_QUIT:
                Looper looper = Looper.myLooper();
                if (looper != null) {
                    // Quitting the looper lets the thread finish, which
                    // CaptureActivityHandler.quit waits for with join.
                    looper.quit();
                }
                break;
        }
    }

    private void decode(byte[] data, int width, int height) {
        // 预览是横向的，竖屏使用时先把数据转成竖向
        byte[] rotated = new byte[data.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Only the first width*height bytes, the luminance, are rotated, and the rest of
                // the new array stays zero. Pixel (x, y) moves to row x, column height-1-y, which
                // is a clockwise quarter turn. For example, in a 4x2 frame, (3, 1) lands at index
                // 3*2 + 0 = 6.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        // The swap makes width and height describe the rotated image that buildLuminanceSource
        // expects.
        int tmp = width;
        width = height;
        height = tmp;

        Result rawResult = null;
        try {
            PlanarYUVLuminanceSource source = CameraManager.getInstance().buildLuminanceSource(rotated, width, height);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            rawResult = multiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException ignored) {
            // 这一帧没有识别到
        } catch (IllegalArgumentException ignored) {
            // 取景框超出画面
        } finally {
            // The reader is reset after every frame, whether decoding succeeded or threw.
            multiFormatReader.reset();
        }

        Handler handler = activity.getHandler();
        // With no handler on the activity, the result is dropped and no further frame is
        // requested.
        if (handler == null) {
            return;
        }
        if (rawResult != null) {
            Message.obtain(handler, CaptureActivityHandler.MSG_DECODE_SUCCEEDED, rawResult).sendToTarget();
        } else {
            // Reporting the failure keeps the loop going, because CaptureActivityHandler requests
            // another frame when it gets this message.
            Message.obtain(handler, CaptureActivityHandler.MSG_DECODE_FAILED).sendToTarget();
        }
    }
}
