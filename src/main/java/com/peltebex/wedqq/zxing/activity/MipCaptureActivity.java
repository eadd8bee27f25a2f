/*
 * Scans a QR code through the camera preview, gives beep and vibration feedback, and sends the
 * decoded text either to a screen or to a network request. The camera opens once the preview
 * surface exists: from surfaceCreated, or directly in onResume when the surface survived a pause.
 * The CaptureActivityHandler then feeds decode results back to handleDecode. JSON payloads are
 * dispatched by their wed_action field, while http links and numeric codes after a "peltebex"
 * prefix are handled as plain text, and other text gives a toast. Requests keep the parsed scan in
 * scanResult, which onRequestSuccess reads again before navigating and finishing.
 */
package com.peltebex.wedqq.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.lcdiy.UnityPlayerActivity;
import com.peltebex.lcdiy.bean.BasePlanBean;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.login.QrLoginActivity;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.baserooter.manager.module.ModuleTracker;
import com.peltebex.wedqq.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.wedqq.hall.bean.HallDetailBeanOld;
import com.peltebex.wedqq.hall.bean.HallVrBean;
import com.peltebex.wedqq.licheng.plan.PlanDetailLCActivity;
import com.peltebex.wedqq.plan.PlanDetailActivity;
import com.peltebex.wedqq.zxing.camera.CameraManager;
import com.peltebex.wedqq.zxing.decoding.CaptureActivityHandler;
import com.peltebex.wedqq.zxing.decoding.InactivityTimer;
import com.peltebex.wedqq.zxing.bean.MipCaptureBean;
import com.peltebex.wedqq.zxing.bean.QrLoginBean;
import com.peltebex.wedqq.zxing.bean.UnityCodeBean;
import com.peltebex.wedqq.zxing.view.ViewfinderView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import library.util.JsonUtil;
import util.ListUtils;
import com.peltebex.app.util.ToastUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

/**
 * MIP二维码扫描
 */
@NBSInstrumented
public class MipCaptureActivity extends BaseCaptureActivity {
    /**
     * Left and right volume passed to MediaPlayer.setVolume, whose scale runs from 0.0 to 1.0.
     */
    private static final float BEEP_VOLUME = 0.10f;
    /**
     * 请求二维码登录状态
     */
    private static final String QR_LOGIN_TAG = "REQUEST_QR_LOGIN";
    /**
     * 请求方案包的详情
     */
    private static final String UNITY_CODE_TAG = "request_unity_code";
    /**
     * 根据hallId获取加载vr所需要的数据源
     */
    private static final String HALL_DETAIL_TAG = "REQUEST_HALL_DETAIL";
    /**
     * Shares the hall-detail branch in onRequestSuccess, after first hiding the loading dialog.
     */
    private static final String PLAN_DATA_TAG = "REQUEST_PLAN_DATA";
    /**
     * Vibration length in milliseconds after a successful decode.
     */
    private static final long VIBRATE_DURATION_MS = 200L;
    public NBSTraceUnit traceUnit;
    private InactivityTimer inactivityTimer;
    private MediaPlayer beepPlayer;
    /**
     * Both are set in onResume: playBeep only when the ringer is in normal mode, and vibrate
     * always.
     */
    private boolean vibrate, playBeep;
    private FrameLayout titleLayout;
    /**
     * Handed to CaptureActivityHandler when initCamera creates it; onResume assigns null to both
     * this and characterSet.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    /**
     * Last parsed JSON scan, read again by the response callbacks for lg_token and version, so it
     * must stay set until the response arrives.
     */
    private MipCaptureBean scanResult;
    /**
     * Opens the scanner with a slide-in transition from the right.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, MipCaptureActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * The hasSurface flag makes the camera open only once per surface, and onResume reads the same
     * flag to decide whether to open it itself.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_capture);
    }

    /**
     * Opens the shared CameraManager on the preview surface; if opening throws, a toast is shown
     * and the activity finishes. The null check keeps a repeated call from replacing a live
     * handler, and onPause nulls it so the next resume builds a fresh one.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.getInstance().open(surfaceHolder);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(this, "\u5c1a\u672a\u5f00\u542f\u76f8\u673a\u6743\u9650\uff0c\u8bf7\u524d\u5f80\u7cfb\u7edf\u8bbe\u7f6e\u4e2d\u5fc3\u6253\u5f00");
            finish();
        }
        if (cameraHandler == null) {
            cameraHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    /**
     * Rewinds the beep after each play so the next start() plays it from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Sends status "1" with the scanned lg_token as a URL part; the reply arrives in
     * onRequestSuccess under QR_LOGIN_TAG, which hides the dialog shown here.
     */
    private void requestQrLogin() {
        showTranLoadingDialog();
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("status", "1")
                .addUrlPart("token", scanResult.lg_token)
                .build();
        HttpRequest.with(getActivity()).request(
                2004,
                4001,
                3002,
                5002,
                QR_LOGIN_TAG,
                entity,
                ApiUrls.QR_LOGIN,
                QrLoginBean.class,
                this);
    }

    /**
     * 根据id 获取酒店的详情
     *
     * @param id 酒店id
     */
    private void requestHallDetail(String id) {
        showTranLoadingDialog();
        // The hall id goes into the URL and the current store's id is sent as shop_id; the reply
        // is handled under HALL_DETAIL_TAG.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", id)
                .add("shop_id", com.peltebex.wedqq.licheng.store.manager.StoreManager.getStore(this).id)
                .build();
        HttpRequest.with(getActivity()).request(
                2001,
                4002,
                3002,
                5002,
                HALL_DETAIL_TAG,
                entity,
                ApiUrls.HALL_DETAIL,
                HallDetailBeanOld.class,
                this);
    }

    /**
     * Builds the player at most once, and only when the beep is enabled. The raw resource is read
     * by file descriptor, start offset and length because it sits inside the package file. On
     * IOException the player is released and left null, so playBeepAndVibrate then skips the
     * sound.
     */
    private void initBeepPlayer() {
        if (playBeep && beepPlayer == null) {
            // Lets the hardware volume keys control the music stream, the same stream the beep
            // plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                beepPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                beepPlayer.prepare();
            } catch (IOException e) {
                beepPlayer.release();
                beepPlayer = null;
            }
        }
    }

    /**
     * Sound needs both the flag and a prepared player; vibration depends only on its flag.
     */
    private void playBeepAndVibrate() {
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION_MS);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key event for the instrumentation agent before the default handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);

    }

    /**
     * True only when the text parses as a JSON object. For example, "{\"a\":1}" gives true, while
     * "[1]" is valid JSON but gives false, and any parse exception also gives false.
     */
    public static boolean isValidJson(String jsonInString) {
        try {
            final JsonParser parser = new JsonParser();
            final JsonElement json = parser.parse(jsonInString);
            if (json == null) return false;
            if (!json.isJsonObject()) return false;
            return true;
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * 处理二维码扫描内容
     *
     * @param rawResult 扫描结果
     * @param barcode   扫描到的图像
     */
    @Override
    public void handleDecode(final Result rawResult, Bitmap barcode) {
        // Feedback comes first, before any routing, so every decode is acknowledged.
        playBeepAndVibrate();

        final String result = rawResult.getText();
        boolean isJson = isValidJson(result);
        if (isJson) {
            scanResult = JsonUtil.fromJson(result, MipCaptureBean.class);
            // A missing wed_action is mapped to "" so the string switch does not throw and lands
            // in default.
            switch (scanResult.wed_action == null ? "" : scanResult.wed_action) {
                case "vr_detail":  //vr详情
                    if (!TextUtils.isEmpty(scanResult.version)) {
                        ModuleTracker.track("view_goods_vr", scanResult.version);
                        UnityPlayerActivity.startActivity(getContext(), scanResult.version, "");
                    } else {
                        ToastUtil.show(this, "\u8be5\u6848\u4f8b\u4e0d\u5b58\u5728");
                    }
                    break;
                // The login and hall-detail branches return without finish(), because the request
                // callbacks finish the activity once the reply arrives.
                case "wed_login":  //扫码登录
                    requestQrLogin();
                    return;
                case "link": //跳转h5页面
                    BridgeWebViewActivity.start(this, scanResult.link, "");
                    break;
                case "vr_pro_detail":  //查看酒店vr-pro
                    requestHallDetail(scanResult.id);
                    return;
                // An unknown action returns without finishing, leaving the scanner open.
                default:
                    return;
            }
        } else {
            if (!TextUtils.isEmpty(result) && result.startsWith("http")) {  //虚拟现实方案包
                if (result.contains("detailid=")) {
                    String[] id = result.split("detailid=");
                    if (id.length == 2 && isNumeric(id[1])) {
                        UnityPlayerActivity.startActivity(this, id[1], "diy");
                    } else {
                        ToastUtil.show(this, "\u8be5\u6848\u4f8b\u4e0d\u5b58\u5728");
                    }
                } else {
                    // Other http links open in the web view only while ApiUrls.isWebLinkEnabled()
                    // is true.
                    if (ApiUrls.isWebLinkEnabled()) {
                        BridgeWebViewActivity.start(this, result, "");
                    } else {
                        ToastUtil.show(this, "\u8be5\u6848\u4f8b\u4e0d\u5b58\u5728");
                    }
                }
            } else if (!TextUtils.isEmpty(result) && result.length() > 8 && result.substring(0, 8).equals("peltebex")) {  //方案包虚拟现实id
                String code = result.replace("peltebex", "");
                if (isNumeric(code)) {
                    requestUnityCode(code);
                    return;
                } else {
                    finish();
                    ToastUtil.show(this, "\u8be5\u6848\u4f8b\u4e0d\u5b58\u5728");
                    return;
                }
            } else {
                // Uses the application context because the activity finishes right after the
                // toast.
                ToastUtil.show(PelteBexApplication.getInstance(), "\u65e0\u6548\u7684\u4e8c\u7ef4\u7801");
            }
        }
        // Every branch that did not return closes the scanner here, after navigating or showing a
        // toast.
        finish();
    }

    /**
     * 根据code获取方案包详情
     *
     * @param code 方案包code
     */
    public void requestUnityCode(String code) {
        showTranLoadingDialog();
        // The URL parts are "unity" and the code; the reply is handled under UNITY_CODE_TAG.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("unity").addUrlPart("code", code).build();
        HttpRequest.with(this).request(2001, 4002,
                UNITY_CODE_TAG, entity, ApiUrls.UNITY_CODE, UnityCodeBean.class, this);
    }

    /**
     * True only for one or more ASCII digits, so "12a" gives false; the pattern is compiled again
     * on each call.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]{1,}");
        return pattern.matcher(str).matches();
    }

    @Override
    public void initView() {
        // hasSurface starts false so the first onResume installs the surface callback instead of
        // opening the camera.
        viewfinderView = (ViewfinderView) ViewUtil.findView(mDecorView, R.id.viewfinder_view);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        // CameraManager must be initialised here before initCamera and onPause call getInstance().
        CameraManager.init(this);
    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Instrumentation tracing wraps the base onCreate; the same begin and end pattern repeats
        // in onRestart, onResume and onStart.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();

    }

    @Override
    public void onDestroy() {
        // Stops the inactivity timer and releases the beep player so the audio resource is freed.
        inactivityTimer.shutdown();
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The handler is quit before the camera closes, and it is nulled so initCamera builds a
        // new one on the next resume.
        if (cameraHandler != null) {
            cameraHandler.quit();
            cameraHandler = null;
        }
        CameraManager.getInstance().close();
    }

    @Override
    public void onRequestFailed(String tag, int code, String message, BaseHaloBean bean) {
        // Any failed request shows the error and closes the scanner.
        showErrorTip(code, message);
        finish();
    }

    @Override
    public void onRequestSuccess(String tag, int code, String message, BaseHaloBean bean) {
        // The base class handles the reply first, and then the tag decides the screen to open.
        super.onRequestSuccess(tag, code, message, bean);
        switch (tag) {
            // Hides the dialog, then continues into the hall-detail branch below without a break.
            case PLAN_DATA_TAG:
                hideTranLoadingDialog();
                // 无break，继续按酒店详情处理
            case HALL_DETAIL_TAG:
                if ("1".equals(bean.iRet)) {
                    HallDetailBeanOld hallDetail = (HallDetailBeanOld) bean;
                    HallVrBean vrBean = new HallVrBean();
                    // Copies the hall fields into the HallVrBean that the 3D view receives.
                    vrBean.id = hallDetail.data.hall_id;
                    vrBean.vr_pro_house_id = hallDetail.data.vr_pro_house_id;
                    vrBean.name = hallDetail.data.title;
                    vrBean.has_pano = hallDetail.data.has_pano;
                    vrBean.pano_url = hallDetail.data.pano_url;
                    vrBean.has_vr_pro = hallDetail.data.has_vr_pro;
                    vrBean.hall_area = hallDetail.data.hall_area;
                    vrBean.table_num = hallDetail.data.table_num;
                    vrBean.hall_height = hallDetail.data.hall_height;
                    vrBean.pillar_num = hallDetail.data.pillar_num;
                    vrBean.optimal_table_num = hallDetail.data.optimal_table_num;
                    BasePlanBean basePlanBean = null;
                    List<BasePlanBean> list = new ArrayList();
                    // Copies goods_list into a list of BasePlanBean for the 3D view and for the
                    // version search.
                    for (int i = 0; i < hallDetail.data.goods_list.size(); i++) {
                        list.add(hallDetail.data.goods_list.get(i));
                    }
                    int size = ListUtils.getSize(list);
                    // Chooses the goods entry whose version equals the scanned one. If several
                    // match, the last one wins, and if none match, nothing opens but the activity
                    // still finishes.
                    for (int i = 0; i < size; i++) {
                        if (list.get(i).version.equals(scanResult.version)) {
                            basePlanBean = list.get(i);
                        }
                    }
                    if (basePlanBean != null) {
                        ModuleTracker.track("view_hotel_vr", scanResult.version);
                        UnityPlayerActivity.startActivity(this, basePlanBean.id, "", vrBean, vrBean.table_num, list);
                    }
                } else {
                    // Any iRet other than "1" shows the error view and the server's info text.
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                }
                break;
            case QR_LOGIN_TAG:
                hideTranLoadingDialog();
                if ("1".equals(bean.iRet)) {
                    // Passes the server's status together with the original token to the login
                    // confirmation screen.
                    QrLoginActivity.start(this, ((QrLoginBean) bean).data.status, scanResult.lg_token);
                } else {
                    ToastUtil.show(getContext(), bean.info);
                }
                break;
            case UNITY_CODE_TAG:
                hideTranLoadingDialog();
                if ("1".equals(bean.iRet)) {
                    UnityCodeBean unityCodeBean = (UnityCodeBean) bean;
                    String unity_code_type = unityCodeBean.data.type;
                    // "self" opens PlanDetailActivity and "noself" opens PlanDetailLCActivity,
                    // while any other type just closes. Each case returns after finish(), so the
                    // trailing finish() is not reached.
                    switch (unity_code_type) {
                        case "self":
                            PlanDetailActivity.launch(MipCaptureActivity.this, unityCodeBean.data.id);
                            finish();
                            return;
                        case "noself":
                            PlanDetailLCActivity.start(this, unityCodeBean.data.id);
                            finish();
                            return;
                        default:
                            finish();
                            return;
                    }
                } else {
                    ToastUtil.show(this, bean.info);
                }
                break;
            // Unrecognised tags return without closing the scanner.
            default:
                return;
        }
        // Closes the scanner after the hall, login and failed unity-code replies.
        finish();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
            // Older Android versions need this surface type for a camera preview, while newer ones
            // set it automatically.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        // The beep is allowed only in normal ringer mode, so silent and vibrate modes turn it off.
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // This runs after playBeep is decided, so the player is built only when sound is allowed.
        initBeepPlayer();
        vibrate = true;
        NBSAppInstrumentation.activityResumeEndIns();

    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    protected void setNavigationBar() {
        // The bar may not be set up yet, and the black navigation colour applies only on devices
        // that have a navigation bar.
        if (mImmersionBar != null) {
            if (ImmersionBar.hasNavigationBar(this)) {
                mImmersionBar.navigationBarColor(R.color.black).init();
            }
        }
    }

    @Override
    protected void setStatusBar() {
        // ImmersionBar.setTitleBar pads the title frame below the status bar, and
        // statusBarDarkFont(false) keeps the status icons light.
        titleLayout = (FrameLayout) ViewUtil.findView(mDecorView, R.id.frameTitle);
        mImmersionBar.statusBarDarkFont(false).init();
        ImmersionBar.setTitleBar(this, titleLayout);
    }
}
