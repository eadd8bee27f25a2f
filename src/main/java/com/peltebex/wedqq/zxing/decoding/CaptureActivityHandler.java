/*
 * Drives the scan loop on the looper of the thread that constructs it. Construction starts the
 * DecodeThread and the camera preview. restartPreviewAndDecode then sends one frame to the decode
 * thread and starts a focus. DecodeHandler answers through the activity's handler with
 * MSG_DECODE_SUCCEEDED or MSG_DECODE_FAILED. A failure requests the next frame, while a success
 * hands the Result to the activity and pauses until restartPreviewAndDecode is called again. State
 * gates the loops: focus repeats only in PREVIEW, restarting works only from SUCCESS, and quit
 * sets DONE before stopping the camera and thread.
 */
package com.peltebex.wedqq.zxing.decoding;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.peltebex.wedqq.zxing.activity.BaseCaptureActivity;
import com.peltebex.wedqq.zxing.camera.CameraManager;

import java.util.Vector;

/**
 * 扫码页的消息处理：开始预览后不断对焦、取帧交给解码线程，识别成功时交给扫码页的 handleDecode。
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * These message codes are shared with DecodeHandler, which sends the results and receives
     * MSG_DECODE and MSG_QUIT.
     */
    static final int MSG_AUTO_FOCUS = 0x5101;
    static final int MSG_DECODE = 0x5102;
    static final int MSG_DECODE_SUCCEEDED = 0x5103;
    static final int MSG_DECODE_FAILED = 0x5104;
    static final int MSG_RESTART_PREVIEW = 0x5105;
    static final int MSG_QUIT = 0x5106;

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final BaseCaptureActivity activity;
    private final DecodeThread decodeThread;
    private State state;

    public CaptureActivityHandler(BaseCaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet);
        decodeThread.start();
        // Starting in SUCCESS lets the restartPreviewAndDecode call below pass its guard.
        // startPreview has to come first, because CameraManager ignores frame and focus requests
        // while not previewing.
        state = State.SUCCESS;
        CameraManager.getInstance().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MSG_AUTO_FOCUS:
                // 预览期间一直对焦
                if (state == State.PREVIEW) {
                    // Requests the next focus with this same message, which keeps a focus loop
                    // going until the state leaves PREVIEW.
                    CameraManager.getInstance().requestAutoFocus(this, MSG_AUTO_FOCUS);
                }
                break;
            case MSG_RESTART_PREVIEW:
                restartPreviewAndDecode();
                break;
            case MSG_DECODE_SUCCEEDED:
                // Leaving PREVIEW stops the focus loop, and no new frame is requested until
                // restartPreviewAndDecode runs.
                state = State.SUCCESS;
                activity.handleDecode((Result) message.obj, null);
                break;
            case MSG_DECODE_FAILED:
                // 没识别到，再取一帧
                state = State.PREVIEW;
                CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), MSG_DECODE);
                break;
        }
    }

    /**
     * 停止预览和解码线程
     */
    public void quit() {
        // DONE is set first, so a focus message still in the queue does nothing and
        // restartPreviewAndDecode no longer passes its guard.
        state = State.DONE;
        CameraManager.getInstance().stopPreview();
        // MSG_QUIT makes DecodeHandler quit the decode thread's looper. join then waits at most
        // 500 ms for the thread to end.
        Message.obtain(decodeThread.getHandler(), MSG_QUIT).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException ignored) {
        }
        // Drops results that were already queued, so the activity receives none after quit.
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
    }

    /**
     * 重新开始识别（识别成功后再次扫码时调用）
     */
    public void restartPreviewAndDecode() {
        // The guard makes a call during PREVIEW or DONE do nothing, so two frame requests never
        // run at once.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), MSG_DECODE);
            CameraManager.getInstance().requestAutoFocus(this, MSG_AUTO_FOCUS);
            activity.resetViewfinder();
        }
    }
}
