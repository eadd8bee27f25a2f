/*
 * Shows a full-screen camera preview for scanning a code and returns the decoded text to the
 * calling screen. The camera is opened only once the preview surface exists. If the surface
 * survived a pause, onResume opens it directly; otherwise surfaceCreated opens it, and the
 * hasSurface flag keeps these two paths in step. initCamera scales the on-screen crop frame into
 * camera-resolution coordinates and creates the ShopHandler. handleDecode beeps or vibrates, puts
 * the text under "code_url" with result code 60 and finishes. onPause quits the handler and closes
 * the camera, and onDestroy releases the timer and beep player.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.bill.util.WindowUtil;
import com.peltebex.wedqq.zxing.camera.CameraManager;
import com.peltebex.wedqq.zxing.decoding.InactivityTimer;
import com.peltebex.wedqq.special.view.QrCodeScan.ShopHandler;
import com.peltebex.wedqq.ui.base.BaseActivity;

import java.io.IOException;

/**
 * 二维码扫描
 */
public class ShopVideoCodeActivity extends BaseActivity implements SurfaceHolder.Callback {
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Passed as both the left and right channel volume in setVolume, so the beep plays at half of
     * the music stream's level.
     */
    private static final float BEEP_VOLUME = 0.5f;
    private static final long VIBRATE_DURATION = 200L;

    private ShopHandler shopHandler;
    private TextView closeView;
    /**
     * The crop rectangle is in camera-resolution pixels, not view pixels; initCamera sets it, and
     * it stays 0 until a camera opens without error.
     */
    private int cropX = 0;
    private int cropY = 0;
    private int cropWidth = 0;
    private int cropHeight = 0;
    private RelativeLayout captureContainer = null;
    private RelativeLayout cropLayout = null;
    /**
     * Only becomes true after initCamera has computed a crop rectangle; nothing in this class sets
     * it back to false.
     */
    private boolean needCapture = false;
    /**
     * handleDecode passes this to setResult instead of RESULT_OK, so the caller must test for 60
     * to read "code_url".
     */
    private final int RESULT_CODE = 60;

    public ShopVideoCodeActivity() {
        super();
    }

    public boolean isNeedCapture() {
        return needCapture;
    }

    //设置是否拍照
    public void setNeedCapture(boolean needCapture) {
        this.needCapture = needCapture;
    }

    public int getCropX() {
        return cropX;
    }

    public void setX(int cropX) {
        this.cropX = cropX;
    }

    public int getCropY() {
        return cropY;
    }

    public void setY(int cropY) {
        this.cropY = cropY;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.com_video_code_act);
    }

    @Override
    public void initViews() {

        //初始化 CameraManager
        CameraManager.init(getApplication());
        // Starts false so that onResume waits for surfaceCreated rather than opening the camera
        // before a surface exists.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        captureContainer = (RelativeLayout) findViewById(R.id.capture_containter);
        cropLayout = (RelativeLayout) findViewById(R.id.capture_crop_layout);
        closeView = (TextView) findViewById(R.id.tvClose);
        closeView.setOnClickListener(this);

        ImageView scanLine = (ImageView) findViewById(R.id.capture_scan_line);

        // X stays fixed while Y moves from the top of the parent to 90% of its height, so the scan
        // line sweeps down the frame and stops short of the bottom edge.
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(1500);
        // -1 is Animation.INFINITE; with REVERSE, each 1500 ms pass down is followed by one back
        // up, without end.
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setInterpolator(new LinearInterpolator());
        scanLine.setAnimation(animation);
    }

    @Override
    public void initData() {
        WindowUtil.setFullWindow(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvClose:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * toggleCamera reads only this flag to choose between turnOff and turnOn, so it must match the
     * camera's real state.
     */
    boolean cameraEnabled = true; // 摄像头是否可用，默认为可用

    protected void toggleCamera() {
        if (cameraEnabled) {
            cameraEnabled = false;
            CameraManager.getInstance().turnOff();
        } else {
            cameraEnabled = true;
            CameraManager.getInstance().turnOn();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists.
            // Therefore surfaceCreated() won't be called, so init the camera
            // here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            // Push buffers are needed for camera preview surfaces on older Android versions; newer
            // versions set this type automatically.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // The beep is allowed only in normal ringer mode, so silent and vibrate modes suppress it;
        // this is checked again on every resume.
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // The player is created only once, while playBeep is true and no player exists; later
        // resumes reuse it.
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nulling the handler makes the next initCamera build a new one, because initCamera only
        // creates a handler when none exists.
        if (shopHandler != null) {
            shopHandler.quit();
            shopHandler = null;
        }
        // The camera is closed on every pause and reopened by initCamera, either here in onResume
        // or from surfaceCreated.
        CameraManager.getInstance().close();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        // The player may be null if the ringer was never normal or if loading the beep failed.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Handler scan result
     */
    public void handleDecode(String result) {
        // The timer is told of the activity before the result is returned and the screen is
        // closed.
        inactivityTimer.onActivity();
        playBeepAndVibrate();

        Intent intent = new Intent();
        // The decoded text goes back under "code_url" together with result code 60.
        intent.putExtra("code_url",result);
        setResult(RESULT_CODE,intent);
        finish();
    }

    /**
     * The camera reports its resolution with the axes swapped relative to the screen, so point.y
     * serves as the preview width. Each crop value is the view offset scaled by camera/container.
     * Example: resolution 1920x1080, container 540 view pixels wide, crop left 120 gives x =
     * 120*1080/540 = 240. Multiplying before dividing keeps integer precision.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.getInstance().open(surfaceHolder);
            Point point = CameraManager.getInstance().getCameraResolution();
            int width = point.y;
            int height = point.x;

            // If the container has no size yet, this division throws ArithmeticException, which
            // the RuntimeException catch below swallows.
            int x = cropLayout.getLeft() * width / captureContainer.getWidth();
            int y = cropLayout.getTop() * height / captureContainer.getHeight();

            int cropWidth = cropLayout.getWidth() * width
                    / captureContainer.getWidth();
            int cropHeight = cropLayout.getHeight() * height
                    / captureContainer.getHeight();
            setX(x);
            setY(y);
            setCropWidth(cropWidth);
            setCropHeight(cropHeight);
            setNeedCapture(true);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // The handler exists only while the camera is open; onPause quits it and clears the
        // reference.
        if (shopHandler == null) {
            shopHandler = new ShopHandler(this);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard makes the camera start once per surface lifetime; surfaceDestroyed clears the
        // flag for the next surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;

    }

    /**
     * Returns null before the camera has opened and after onPause.
     */
    public Handler getShopHandler() {
        return shopHandler;
    }

    private boolean hasSurface;

    /**
     * Rewinding on completion lets the next start() replay the beep from its beginning.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.seekTo(0);
        }
    };

    /**
     * Loads the raw beep into a prepared MediaPlayer. On IOException the player reference is
     * dropped, so playBeepAndVibrate then only vibrates.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            // Play on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(completionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                // The descriptor can be closed once setDataSource has taken the range it needs
                // from it.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        // vibrate is set to true on every resume, so the vibration happens whatever the ringer
        // mode.
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    @Override
    public void finish() {
        // Every way of leaving, including handleDecode, the close button and the back key, goes
        // through here and so gets the same exit animation.
        super.finish();
        overridePendingTransition(0, R.anim.activity_pop_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event closes the screen; repeated events from a held key go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
