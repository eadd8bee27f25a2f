/*
 * Wraps the android.hardware.Camera API as a process-wide singleton for scanning. init stores one
 * instance built on the application context. open connects the camera to a SurfaceHolder with a
 * 90-degree display rotation and a preview size close to the screen. startPreview and stopPreview
 * toggle the previewing flag, which gates every frame and focus request. Frames are handed out one
 * at a time through a one-shot callback posting to a caller's Handler, and getFramingRect and
 * buildLuminanceSource map the centered square on screen onto a portrait-rotated frame for ZXing.
 * Call order is init, open, startPreview, the requests, then stopPreview or close.
 */
package com.peltebex.wedqq.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

import camera.AutoFocusListener;

/**
 * 扫码用的相机：打开、预览、对焦和取一帧预览画面。竖屏使用，预览旋转 90 度。
 * 先 init，再通过 getInstance 使用。
 */
public final class CameraManager {

    /**
     * getInstance returns null until init has run.
     */
    private static CameraManager cameraManager;

    private final Context context;
    private final AutoFocusListener autoFocusListener = new AutoFocusListener();
    private Camera camera;
    /**
     * Frame and focus requests are ignored unless this flag is true.
     */
    private boolean previewing;
    /**
     * The landscape size read back from the camera after configuration. It supplies the width and
     * height in each frame message.
     */
    private Point previewSize;
    /**
     * Cached by getFramingRect and cleared by close.
     */
    private Rect framingRect;

    /**
     * The target of the next one-shot frame. It is cleared after delivery and by stopPreview.
     */
    private Handler previewHandler;
    private int previewMessage;

    /**
     * 一帧预览画面到达：只交出一次，交给 requestPreviewFrame 给出的 handler
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Clearing previewHandler after sending means a repeat callback, or one arriving after
            // stopPreview, posts nothing. The frame array is handed over as obj.
            if (previewHandler != null && previewSize != null) {
                Message message = previewHandler.obtainMessage(previewMessage, previewSize.x, previewSize.y, data);
                message.sendToTarget();
                previewHandler = null;
            }
        }
    };

    public static void init(Context context) {
        if (cameraManager == null) {
            // The application context is stored, so the singleton holds no activity. Later init
            // calls keep the first instance.
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager getInstance() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        this.context = context;
    }

    /**
     * 打开相机并把预览画到 holder 上
     */
    public void open(SurfaceHolder holder) throws IOException {
        // Does nothing if a camera is already open.
        if (camera == null) {
            camera = Camera.open();
            // Camera.open returns null on a device without a back-facing camera.
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                camera.setParameters(parameters);
            }
            // The size is read back from the camera, so previewSize matches what the camera
            // reports even when no size was chosen.
            Camera.Size actual = camera.getParameters().getPreviewSize();
            previewSize = new Point(actual.width, actual.height);
        }
    }

    /**
     * 与屏幕（横过来）最接近的预览尺寸
     */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Camera sizes are landscape, so width is compared with the screen's long side and height
        // with its short side.
        int screenLong = Math.max(metrics.widthPixels, metrics.heightPixels);
        int screenShort = Math.min(metrics.widthPixels, metrics.heightPixels);
        Camera.Size best = sizes.get(0);
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // The summed distance picks the closest size, and ties keep the earlier one. For
            // example, on a 1080x1920 screen, 1920x1080 scores 0 and 1280x720 scores 640 + 360 =
            // 1000.
            long diff = Math.abs(size.width - screenLong) + Math.abs(size.height - screenShort);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = size;
            }
        }
        return best;
    }

    public void close() {
        if (camera != null) {
            // Preview is stopped and its callbacks cleared before release. Clearing framingRect
            // makes the next getFramingRect call recompute it.
            stopPreview();
            camera.release();
            camera = null;
            framingRect = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clears the frame callback, the frame handler and the focus handler, so no frame or
            // focus result is posted after stopping.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            autoFocusListener.setHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * 取一帧预览画面，交给 handler 的 message 消息（arg1 宽、arg2 高、obj 数据）
     */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            // Each call replaces the previous target. The frame message carries the landscape
            // width in arg1, the height in arg2 and the bytes in obj.
            previewHandler = handler;
            previewMessage = message;
            // The one-shot callback delivers only the next frame, so the caller must request again
            // for each frame it wants.
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * 对焦一次，结果交给 handler 的 message 消息
     */
    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusListener.setHandler(handler, message);
            try {
                // The handler is cleared if autoFocus throws, so a failed request leaves no
                // handler set.
                camera.autoFocus(autoFocusListener);
            } catch (RuntimeException e) {
                // 不支持对焦的相机
                autoFocusListener.setHandler(null, 0);
            }
        }
    }

    /**
     * 预览画面的尺寸（横向，宽 x、高 y）
     */
    public Point getCameraResolution() {
        return previewSize;
    }

    /**
     * 打开闪光灯
     */
    public void turnOn() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    /**
     * 关闭闪光灯
     */
    public void turnOff() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        // A mode the camera does not list, or a camera with no flash modes at all, leaves the
        // parameters unchanged without an error.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /**
     * 屏幕中央的取景框，与 ViewfinderView 画的框一致（短边的 5/8）
     */
    public Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // For example, a 1080x1920 screen gives a size of 675 and left 202, top 622, so the
            // rectangle is (202, 622, 877, 1297).
            int size = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
            int left = (metrics.widthPixels - size) / 2;
            int top = (metrics.heightPixels - size) / 2;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }

    /**
     * 竖屏下（数据已转成竖向）取景框对应的那一块画面
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Works on a copy, so the cached framing rectangle stays in screen coordinates.
        Rect rect = new Rect(getFramingRect());
        // 屏幕坐标换算到预览画面坐标
        rect.left = rect.left * width / metrics.widthPixels;
        rect.right = rect.right * width / metrics.widthPixels;
        rect.top = rect.top * height / metrics.heightPixels;
        rect.bottom = rect.bottom * height / metrics.heightPixels;
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }
}
