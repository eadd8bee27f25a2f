/*
 * Runs a camera barcode scanner and routes the decoded text. The camera opens only once the
 * preview surface exists: onResume either opens it at once or waits for surfaceCreated, and
 * onPause quits the decode handler and closes the camera driver. After a decode result arrives,
 * handleDecode beeps and vibrates, then starts UnityPlayerActivity for a numeric detailid in an
 * http link, or asks the server to resolve a numeric code after the peltebex prefix. The server's
 * reply then opens the wedding detail screen, and every other input shows a toast and closes the
 * screen.
 */
package com.peltebex.wedqq.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.gyf.immersionbar.ImmersionBar;
import log.Logger;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.baseroot.BaseHaloActivity;
import com.peltebex.lcdiy.UnityPlayerActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.setting.bean.UnityCodeBean;
import com.peltebex.wedqq.weddingdetail.WeddingDetailActivity;
import com.peltebex.wedqq.zxing.camera.CameraManager;
import com.peltebex.wedqq.zxing.decode.CaptureActivityHandler;
import com.peltebex.wedqq.zxing.decode.InactivityTimer;
import com.peltebex.wedqq.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;
import java.util.regex.Pattern;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

/**
 * Scans a code and opens the matching case.
 */
public class MipCaptureActivity extends BaseHaloActivity implements
        SurfaceHolder.Callback {
    /**
     * Tag for the code lookup request, matched in onRequestSuccess.
     */
    private static final String REQUEST_UNITY_CODE = "request_unity_code";
    private CaptureActivityHandler captureHandler;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to decide whether the
     * camera can open now or must wait for the callback.
     */
    private boolean hasSurface;
    /**
     * This field and characterSet are always null when the handler is built, since onResume clears
     * them and nothing else assigns them.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    /**
     * Created in initView and shut down in onDestroy.
     */
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Worked out again on each resume from the ringer mode; false in any mode other than normal.
     */
    private boolean playBeep;
    /**
     * Set true on every resume; nothing here turns it off.
     */
    private boolean vibrate;
    /**
     * Left and right volume factor for the beep, on MediaPlayer's 0.0 to 1.0 scale.
     */
    private static final float BEEP_VOLUME = 0.10f;
    /**
     * Vibration length in milliseconds.
     */
    private static final long VIBRATE_DURATION = 200L;
    private FrameLayout titleBar;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, MipCaptureActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_capture);
    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }

    /**
     * Uses light status-bar text and lets ImmersionBar fit the title frame to the status bar.
     */
    @Override
    protected void setStatusBar() {
        titleBar = (FrameLayout) ViewUtil.findView(mDecorView, R.id.frameTitle);
        mImmersionBar.statusBarDarkFont(false).init();
        ImmersionBar.setTitleBar(this, titleBar);
    }

    @Override
    protected void setNavigationBar() {
        // The navigation bar turns black only when the bar helper exists and the device has a
        // navigation bar.
        if (mImmersionBar != null) {
            if (ImmersionBar.hasNavigationBar(this)) {
                mImmersionBar.navigationBarColor(R.color.black).init();
            }
        }
    }

    @Override
    public void initView() {
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        findViewById(R.id.layout_left_text_return_style).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts false so the first onResume registers for surfaceCreated instead of opening the
        // camera.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    public void initData() {
        // Sets up the CameraManager singleton with the application context; initCamera and onPause
        // reach it through getInstance.
        CameraManager.init(getApplication());
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface survived a pause, the camera can open at once; otherwise opening waits
        // for surfaceCreated.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // The surface type only matters for camera preview on older platform versions; newer
            // ones set it on their own.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent and vibrate modes turn the beep off for this resume, so initBeepSound creates no
        // player. A player built on an earlier resume is kept but is not started while playBeep is
        // false.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The decode handler is quit and cleared and the camera closed, so that initCamera opens
        // the camera again and builds a fresh handler on resume.
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        CameraManager.getInstance().stopPreview();
        CameraManager.getInstance().closeDriver();
    }

    @Override
    protected void onDestroy() {
        // Releases the timer and the beep player; the camera itself was already closed in onPause.
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    public void handleDecode(Result rawResult, Bitmap barcode) {
        playBeepAndVibrate();
        scanResult = rawResult.getText();

        Logger.e("unity_info", scanResult);
        // startsWith("http") also accepts https links.
        if (scanResult.startsWith("http")) {
            if (scanResult.contains("detailid=")) {
                String[] str = scanResult.split("detailid=");
                // A second "detailid=" gives three parts, and a link ending in "detailid=" gives
                // one part because split drops trailing empty strings; both show the toast.
                if (str.length == 2 && isDigits(str[1])) {
                    UnityPlayerActivity.startActivity(this, "1", str[1], null);
                    finish();
                } else {
                    ToastUtil.show(this, "该案例不存在");
                    finish();
                }
            } else {
                ToastUtil.show(this, "该案例不存在");
                finish();
            }
        } else if (!TextUtils.isEmpty(scanResult) && scanResult.length() > 8 && scanResult.substring(0, 8).equals("peltebex")) {
            // replace removes every occurrence of the prefix, not only the first, so
            // "peltebex12peltebex3" becomes "123".
            String str = scanResult.replace("peltebex", "");
            if (isDigits(str)) {
                requestUnityCode(str);
            } else {
                finish();
                ToastUtil.show(this, "该案例不存在");
            }
        } else {
            finish();
            ToastUtil.show(this, "该案例不存在");
        }
    }

    /**
     * matches() must cover the whole string, so this is true only for one or more ASCII digits; an
     * empty string gives false. The pattern is compiled again on each call.
     */
    public boolean isDigits(String str) {
        Pattern pattern = Pattern.compile("[0-9]{1,}");
        return pattern.matcher(str).matches();
    }

    /**
     * Last decoded text, set in handleDecode.
     */
    String scanResult;

    /**
     * Shows a loading dialog, then sends a code part carrying the id followed by a unity part. The
     * reply comes back to onRequestSuccess under REQUEST_UNITY_CODE.
     */
    public void requestUnityCode(String id) {
        showTranLoadingDialog();
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("code", id)
                .addUrlPart("unity")
                .build();
        HttpRequest.with(this)
                .request(2001,
                        4002,
                        REQUEST_UNITY_CODE,
                        entity, ApiUrls.UNITY_CODE,
                        UnityCodeBean.class, this);
    }

    /**
     * Does not call the base handler. Both dialogs are hidden and the content view is restored
     * before the tag is checked.
     */
    @Override
    public void onRequestSuccess(String tag, int requestCode, String message, BaseHaloBean result) {
        hideTranLoadingDialog();
        if (mStateLayout != null) {
            mStateLayout.showContent();
        }
        if (REQUEST_UNITY_CODE.equals(tag)) {
            hideProgressDialog();
            // iRet "1" opens the wedding detail screen with the returned id and an empty second
            // argument; any other value shows info as a toast. The screen closes in both cases.
            if ("1".equals(result.iRet)) {
                WeddingDetailActivity.launch(this, ((UnityCodeBean) result).data.id, "");
                finish();
            } else {
                ToastUtil.show(MipCaptureActivity.this, result.info);
                finish();
            }
        }
    }

    /**
     * Passes the failure to the base handler, then hides the progress dialog.
     */
    @Override
    public void onRequestFailed(String tag, int requestCode, String message, BaseHaloBean result) {
        super.onRequestFailed(tag, requestCode, message, result);
        hideProgressDialog();
    }

    /**
     * Any exception from openDriver is reported as missing camera permission and closes the screen
     * before a handler is built. The handler is created once per opening, since onPause sets it to
     * null.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.getInstance().openDriver(surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.show(this, "尚未开启相机权限，请前往系统设置中心打开");
            finish();
            return;
        } catch (java.lang.RuntimeException e) {
            e.printStackTrace();
            ToastUtil.show(this, "尚未开启相机权限，请前往系统设置中心打开");
            finish();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
            ToastUtil.show(this, "尚未开启相机权限，请前往系统设置中心打开");
            finish();
            return;
        }
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this, decodeFormats,
                    characterSet);
        }
    }

    /**
     * Size and format changes are not handled here.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard stops a repeated surfaceCreated from opening the camera a second time.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for surfaceCreated; the camera itself is closed in
        // onPause, not here.
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns null between onPause and the next camera opening.
     */
    public Handler getCaptureHandler() {
        return captureHandler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Builds the beep player once, from raw resource beep, on the music stream so the volume keys
     * control that stream on this screen. The file descriptor is closed on both paths. On
     * IOException the player is released and left null, so later scans vibrate without sound.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                try {
                    file.close();
                } catch (IOException ignored) {
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Vibrates for VIBRATE_DURATION milliseconds, which needs the VIBRATE permission.
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * Seeks back to the start after each beep, ready for the next scan.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };
}
