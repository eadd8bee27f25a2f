/*
 * Scans codes with the camera and routes each result. The camera opens only once the preview
 * surface exists: onResume opens it right away when hasSurface is set, and otherwise registers for
 * surface callbacks so surfaceCreated opens it. initCamera then creates the
 * CaptureActivityHandler. handleDecode sends codes made of the prefix plus digits to the server;
 * the reply leads either to a detail screen or to MipResultActivity, which is also the fallback
 * for every other code. onPause stops the handler and closes the camera, and onDestroy releases
 * the timer and the beep player.
 */
package com.peltebex.wedqq.setting.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import log.Logger;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.base.BaseActivity;
import com.peltebex.case3d.UnityPlayerActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.setting.bean.UnityCodeBean;
import com.peltebex.wedqq.weddingdetail.WeddingDetailActivity;
import com.peltebex.wedqq.zxing.camera.CameraManager;
import com.peltebex.wedqq.zxing.decoding.CaptureActivityHandler;
import com.peltebex.wedqq.zxing.decoding.InactivityTimer;
import com.peltebex.wedqq.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import network.NetworkUtil;

/**
 * 二维码扫描
 */
public class MipcaActivityCaptureActivity extends BaseActivity implements SurfaceHolder.Callback {
    /**
     * Created in initView and shut down in onDestroy.
     */
    private InactivityTimer inactivityTimer;
    /**
     * Created by initCamera only when null and cleared in onPause, so each resume builds a fresh
     * one. getHandler returns null while paused.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * True from surfaceCreated until surfaceDestroyed; onResume uses it to decide whether the
     * camera can open now.
     */
    private boolean hasSurface;
    /**
     * Only ever set to null here, and onResume resets it after any initCamera call, so the handler
     * always receives null for this and for characterSet.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    /**
     * Built once by initBeepSound, set back to null if preparing fails, and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    private static final long VIBRATE_DURATION_MS = 200L;
    private static final float BEEP_VOLUME = 0.10f;
    /**
     * Kept after decoding so the request callbacks can fall back to showing the raw text.
     */
    String resultText;
    private static final String REQUEST_UNITY_CODE_TAG = "request_unity_code";

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer player) {
            player.seekTo(0);
        }
    };

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MipcaActivityCaptureActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * Any failure to open the driver shows the camera permission message and finishes before a
     * handler is made. IOException and RuntimeException must come before Exception, or they would
     * not compile as separate catches.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            ToastUtil.show(this, "尚未开启相机权限，请前往系统设置中心打开");
            finish();
            return;
        } catch (RuntimeException e) {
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
        // Keeps a live handler if initCamera runs again before onPause has cleared it.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    /**
     * Does nothing for an empty URL and only shows a toast when there is no connection. On Wi-Fi
     * it opens the player and finishes. On other networks it asks first: continue opens the player
     * and finishes, and stop only closes the dialog, leaving the scanner open. Because the dialog
     * has autoDismiss off and cannot be cancelled, each button must dismiss it itself.
     */
    @Deprecated
    private void openUnityPlayer(final String unityUrl) {
        if (!TextUtils.isEmpty(unityUrl)) {
            if (!NetworkUtil.isConnected(MipcaActivityCaptureActivity.this)) {
                ToastUtil.show(this, "暂无网络，请检查网络设置");
            } else {
                if (NetworkUtil.isWifi(this)) {
                    UnityPlayerActivity.startActivity(this, unityUrl);
                    finish();
                } else {
                    new MaterialDialog.Builder(this)
                            .title((CharSequence) "您现在使用的是运营商网络，建议在WIFI环境下观看")
                            .positiveText(R.string.continue_play)
                            .negativeText(R.string.stop_play)
                            .positiveColorRes(R.color.fe3e62)
                            .negativeColorRes(R.color.fe3e62)
                            .cancelable(false)
                            .autoDismiss(false)
                            .canceledOnTouchOutside(false)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    UnityPlayerActivity.startActivity(MipcaActivityCaptureActivity.this, unityUrl);
                                    dialog.dismiss();
                                    finish();
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
        }
    }

    /**
     * Runs on every resume but builds the player only once and only when beeping is allowed. If
     * preparing throws, the player is dropped, so playBeepAndVibrate stays silent.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            // play the beep on the music stream
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * Sound depends on both playBeep and a prepared player. Vibration depends only on vibrate,
     * which onResume always sets to true.
     */
    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION_MS);
        }
    }

    @Override
    public void initView() {
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        findViewById(R.id.layout_left_text_return_style).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Starts false so the first onResume waits for surfaceCreated instead of opening the
        // camera on a surface that is not ready.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    public void initLayout(Bundle bundle) {
        setContentView(R.layout.activity_capture);
    }

    /**
     * Handle scan result
     *
     * @param result The contents of the barcode.
     * @param barcode Bitmap of the captured image.
     */
    public void handleDecode(Result result, Bitmap barcode) {
        playBeepAndVibrate();
        resultText = result.a();
        Logger.e("unity_info", resultText);
        // Codes of the form "peltebex" followed by digits are looked up on the server. Everything
        // else, including the prefix alone, opens the plain result screen.
        if (!TextUtils.isEmpty(resultText) && resultText.length() > 8 && resultText.substring(0, 8).equals("peltebex")) {
            // replace removes every "peltebex" in the text, not only the prefix.
            String unityCode = resultText.replace("peltebex", "");
            // For example, the prefix followed by "123" leaves "123" and triggers a lookup, while
            // the prefix followed by "12a" goes to the result screen.
            if (isNumeric(unityCode)) {
                // The scanner stays open until the reply arrives and one of the callbacks finishes
                // it.
                requestUnityCode(unityCode);
            } else {
                MipResultActivity.start(this, resultText);
                finish();
            }
        } else {
            MipResultActivity.start(this, resultText);
            finish();
        }
    }

    @Override
    public void onRequestError(String method, int id, String url) {
        MipResultActivity.start(this, resultText);
        finish();

    }

    @Override
    public void onRequestSuccess(String method, int id, String url, BaseHaloBean baseHaloBean) {
        if (stateLayout != null) {
            stateLayout.showContent();
        }
        if (REQUEST_UNITY_CODE_TAG.equals(method)) {
            hideProgress();
            // On iRet "1", the reply is read as UnityCodeBean and its data.id opens the detail
            // screen; any other iRet shows the raw text instead.
            if ("1".equals(baseHaloBean.iRet)) {
                UnityCodeBean unityCodeBean = (UnityCodeBean) baseHaloBean;
                WeddingDetailActivity.startFromGoodId(this, unityCodeBean.data.id);
                finish();
            } else {
                MipResultActivity.start(this, resultText);
                finish();
            }
        }
    }

    @Override
    public void onRequestFailed(String method, int id, String url, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(method, id, url, baseHaloBean);
        hideProgress();
    }

    /**
     * matches() must cover the whole string, so only one or more ASCII digits pass: "123" is true,
     * while "12a" and "" are false.
     */
    public boolean isNumeric(String unityCode) {
        Pattern pattern = Pattern.compile("[0-9]{1,}");
        Matcher matcher = pattern.matcher(unityCode);
        boolean isNum = matcher.matches();
        return isNum;
    }

    /**
     * Sends the code and the unity URL parts to UNITY_CODE_URL and has the reply parsed as
     * UnityCodeBean; the tag routes it in onRequestSuccess.
     */
    public void requestUnityCode(String unityCode) {
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .addUrlPart("code", unityCode)
                .addUrlPart("unity")
                .build();
        HttpRequest.with(this)
                .request(2001, 4002, REQUEST_UNITY_CODE_TAG, params, ApiUrls.UNITY_CODE_URL, UnityCodeBean.class, this);
    }

    @Override
    public void initData() {
        // CameraManager.get() in initCamera and onPause relies on this init having run.
        CameraManager.init(getApplication());
    }


    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Null while paused or before the camera has opened.
     */
    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The handler is stopped before the driver is closed, so decoding has ended before the
        // camera is released.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // On a resume after pause the surface usually still exists, so the camera reopens at once;
        // otherwise it waits for surfaceCreated.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            // 重置callback，等待surfaceCreated()来初始化camera
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent and vibrate ringer modes turn the beep off for this resume; vibration is still
        // enabled below.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a second surfaceCreated from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Makes the next onResume wait for a new surface before opening the camera.
        hasSurface = false;

    }

}
