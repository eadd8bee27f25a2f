/*
 * Hosts an embedded Unity player that shows a 3D scene for a case, a hall or a downloaded package,
 * with a simulated loading overlay in front of it. A server version check decides whether the
 * native libraries can be loaded at once or must first be downloaded. Message 6 on UnityHandler
 * then loads them, creates the player and sends it a GotoLoader command built from the launch
 * intent. A background thread moves progress_number toward loading_number, which performEvents
 * updates from string events, and the handler draws it and hides the overlay at 100. The back
 * button, the back key, Unity's "back" event and a download error all close the screen through the
 * "finish" broadcast, so Unity is told to quit before the activity finishes.
 */
package com.peltebex.lcdiy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import log.Logger;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import screen.ScreenUtils;
import com.peltebex.lcdiy.adapter.UnityListAdapter;
import com.peltebex.invitation_card.bean.BaseHallBean;
import com.peltebex.lcdiy.bean.BasePlanBean;
import com.peltebex.lcdiy.bean.VersionBean;
import com.peltebex.lcdiy.util.JniUtil;
import com.peltebex.lcdiy.view.SeekArc;
import com.peltebex.lcdiy.view.TablePopView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.baserooter.manager.track.PageTracker;
import com.peltebex.wedqq.splash.SplashActivity;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.plattysoft.leonids.ParticleSystem;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.peltebex.wedqq.common.bill.util.ParseUtils;
import util.PreferenceUtil;
import com.peltebex.app.util.ToastUtil;
import library.base.bean.BaseHaloBean;
import library.base.popwindow.CustomPopWindow;
import library.filemanager.TasksManager;
import library.filemanager.TasksManagerModel;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

import me.itangqi.waveloadingview.WaveLoadingView;

import org.zeroturnaround.zip.ZipException;
import org.zeroturnaround.zip.ZipUtil;

/**
 * 3D模型全景
 */
@NBSInstrumented
public class UnityPlayerActivity extends HaloBaseHttpAppActivity {
    /**
     * Log tag shared by the progress, download and event logs.
     */
    public static final String UNITY_3D_TAG = "unity_3d";
    /**
     * Set in setView and read by FinishReceiver to finish the screen; it refers to the most
     * recently set-up instance.
     */
    public static UnityPlayerActivity currentActivity;
    /**
     * Intent extra keys: the loading type extra picks one of the four branches of loadingUnity,
     * and the others carry that branch's inputs.
     */
    private static final String UNITY_3D_MODEL_PLAN_TITLE = "unity_3d_model_plan_title";
    private static final String UNITY_3D_MODEL_PLAN_ID = "unity_3d_model_plan_id";
    private static final String UNITY_3D_MODEL_HALL_TITLE = "unity_3d_model_hall_title";
    private static final String UNITY_3D_MODEL_HALL_ID = "unity_3d_model_hall_id";
    private static final String UNITY_3D_MODEL_SCENE = "unity_3d_model_scene";
    private static final String UNITY_3D_MODEL_HALL_ITEM = "unity_3d_model_hall_item";
    private static final String UNITY_MODEL_LC = "unity_model_lc";
    private static final String VERSION_LC = "version_lc";
    private static final String REQUEST_UNITY_VERSION = "request_unity_version";
    private static final String UNITY_3D_MODEL_PLANS = "unity_3d_model_plans";
    private static final String UNITY_3D_MODEL_PLAN_ITEM = "unity_3d_model_plan_item";
    private static final String UNITY_3D_MODEL_TABLE = "unity_3d_model_table";
    private static final String UNITY_3D_MODEL_CASE_TYPE = "unity_3d_model_case_type";
    private static final String UNITY_LC = "unity_lc";
    /**
     * Key for the extra whose value is one of the four UNITY_3D_LOADING_TYPE_* constants below;
     * each static start method sets exactly one of them.
     */
    private static final String UNITY_3D_MODEL_LOADING_TYPE = "unity_3d_model_loading_type";
    private static final String UNITY_3D_LOADING_TYPE_CASE = "unity_3d_loading_type_case";
    private static final String UNITY_3D_LOADING_TYPE_HOTEL = "unity_3d_loading_type_hotel";
    private static final String UNITY_3D_LOADING_TYPE_CASE_HALL = "unity_3d_loading_type_case_hotel";
    private static final String UNITY_3D_LOADING_TYPE_LC = "unity_3d_loading_type_lc";
    public NBSTraceUnit _nbs_trace;
    /**
     * Null until message 6 creates it, so every use is guarded by a null check; onDestroy quits it
     * and clears it again.
     */
    private UnityPlayer mUnityPlayer;
    private WaveLoadingView mWaveLoadingView;
    private ParticleSystem mParticleSystem;
    BroadcastReceiver receiver;
    /**
     * Cleared in onDestroy so a download that finishes after the screen is gone does not send a
     * load command.
     */
    private boolean active = true;
    private Handler mHandler = new UnityHandler(this);
    private FrameLayout fl_3d;
    /**
     * False while the overlay is shown; the 30 second timer in setView reads it.
     */
    private boolean mLoadFinished;
    /**
     * Milliseconds the countdown thread sleeps between steps.
     */
    private float intervalTime = 100;
    /**
     * Base step added to the simulated percentage on each tick; 0.1 every 100 ms is one percent
     * per second.
     */
    private float progress = 0.1f;
    private int progressTotal = 100;

    /**
     * Displayed percentage computed by the countdown thread; the loop stops once it is exactly
     * 100.
     */
    private float progress_number;
    /**
     * Amount added to progress_number on the current tick; in some phases it grows by progress
     * each tick, so the bar speeds up.
     */
    private float otherProgress;
    /**
     * Real progress from performEvents: a number parsed from an event, or 100 after "loaded".
     */
    private float loading_number;
    private String mCaseId;
    private SeekArc mSeekArc;
    private String mCaseTitle;

    /**
     * Loading phase read by initCountDown: 0 before the version response, 1 once it succeeded, 2
     * after a numeric progress event, 3 after "loaded".
     */
    private int mFactor = 0;

    /**
     * Pairs with registerBroadcast in setView and is called from onDestroy.
     */
    private void unregisterBroadcast() {
        unregisterReceiver(receiver);
    }

    /**
     * Listens for the "finish" action sent by the back arrow, the back key, Unity's "back" event
     * and a failed download.
     */
    private void registerBroadcast() {
        receiver = new FinishReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish");
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Key releases go to the Unity player; before the player exists the event is reported as not
     * handled.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer == null ? false : mUnityPlayer.injectEvent(event);
    }

    /**
     * Only ACTION_MULTIPLE events are routed to the player's onKeyMultiple; all other key events
     * take the normal dispatch path to onKeyDown and onKeyUp.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            super.dispatchKeyEvent(event);
            return mUnityPlayer != null ? mUnityPlayer.onKeyMultiple(event.getKeyCode(), event.getRepeatCount(), event) : super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Closes the screen in two steps inside one posted runnable: Unity is first sent QuitLoader,
     * then the activity is finished.
     */
    class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("finish")) {
                try {
                    // The Handler binds to the looper of the thread running onReceive, which for a
                    // receiver registered without a handler is the main thread.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mUnityPlayer != null) {
                                // Skipped when the player was never created, for example when the
                                // screen is left during the version check or the library download.
                                UnityPlayer.UnitySendMessage("GameObjectDot", "QuitLoader", "");
                            }
                            // 先退出unity
                            currentActivity.finish();
                        }
                    });
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs on its own thread until the shown value reaches 100 or the activity is destroyed,
     * posting each value through showLoadProgress. Trace with idleTime 0: at phase 0 every branch
     * misses and otherProgress stays 0, so the bar holds at 0. At phase 1 the step is 0.1 per 100
     * ms tick. At phase 2 with real 50 and shown 40 the gap is at least 2, so the step grows 0.1,
     * 0.2, 0.3 and so on until the shown value is within 2 of the real one.
     */
    private void initCountDown(final float idleTime) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (progress_number != 100 && !isDestroyed()) {
                    // Ahead of real progress: before any real value, or in phase 1 or 2, the bar
                    // keeps creeping at the base step; in phase 3 the step keeps growing.
                    if (progress_number > loading_number) {// 读秒时间大于加载进度时，模拟进度递增
                        if (loading_number > 0 && mFactor != 1 && mFactor != 2) {
                            if (mFactor > 2) {
                                otherProgress = otherProgress + progress + idleTime;
                            }
                        } else {
                            otherProgress = progress;
                        }
                    } else if (mFactor == 1) {
                        otherProgress = progress;
                    } else if (mFactor == 2) {// 正常加载进度
                        // Behind real progress: a gap of at most 1 uses the base step, a gap of 2
                        // or more makes the step grow each tick, and a gap between 1 and 2 uses
                        // the base step plus idleTime.
                        if (loading_number - progress_number <= 1) {
                            otherProgress = progress;
                        } else if (loading_number - progress_number >= 2) {
                            otherProgress = otherProgress + progress + idleTime;
                        } else {
                            otherProgress = progress + idleTime;
                        }
                    } else if (mFactor > 2) {
                        otherProgress = otherProgress + progress + idleTime;
                    }

                    // While loading is unfinished, a step larger than 1 that would carry the bar
                    // past 100 is cut to 1.
                    if (loading_number != 100.0f) {
                        if (progress_number + otherProgress > 100 && otherProgress > 1) {
                            otherProgress = 1f;
                        }
                    }

                    // Only after "loaded" does the bar snap to exactly 100, which ends the loop
                    // and schedules message 3 one second later. Example: shown 97.2 with a step of
                    // 3.0 gives 100.2, so 100 is stored instead.
                    if (loading_number == 100.0f && progress_number + otherProgress >= 100) {// 当加载进度为100时，模拟进度不能大于100
                        progress_number = 100.0f;
                        mHandler.sendEmptyMessageDelayed(3, 1000);
                    } else {
                        progress_number = progress_number + otherProgress;
                    }
                    // Truncated to int, so 99.9 is sent as 99, and the handler only shows 100 for
                    // values above 99.
                    showLoadProgress((int) progress_number);
                    try {
                        Thread.sleep((long) intervalTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Builds the plan list view and adapter only once and keeps them in caseListView; later calls
     * only wrap the same view in a new popup.
     */
    private void showListPopWindow() {
        // The navigation bar color is set to black while the side panel is open.
        if (mImmersionBar != null && ImmersionBar.hasNavigationBar(this)) {
            mImmersionBar.navigationBarColor(com.peltebex.app.R.color.black).init();
        }
        if (caseListView == null) {
            caseListView = LayoutInflater.from(this).inflate(R.layout.pop_unity_choose_plan_right,
                    null, false);
            final ListView case_lv_main = (ListView) caseListView.findViewById(R.id.lv_main);
            final UnityListAdapter adapter = new UnityListAdapter(this, mPlanListItem);
            case_lv_main.setAdapter(adapter);

            case_lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                    // Single selection: every plan is unchecked before the tapped one is checked,
                    // then the adapter redraws.
                    for (BasePlanBean basePlanBean : mPlanListItem) {
                        basePlanBean.is_checked = false;
                    }
                    mPlanListItem.get(position).is_checked = true;
                    adapter.notifyDataSetChanged();
                    BasePlanBean basePlanBean = mPlanListItem.get(position);
                    Logger.e("unity_3d", "case=" + basePlanBean.version + "|house=" + mHallItem +
                            (TextUtils.isEmpty(modelTable) ? "" : "|tables=" + modelTable));
                    if (mUnityPlayer != null) {
                        // Example: a plan with version 12 sends "case=12|sloading=1" to
                        // GotoSwitch.
                        UnityPlayer.UnitySendMessage("GameObjectDot", "GotoSwitch", "case=" + basePlanBean.version + "|sloading=1");
                    }

                    customCasePopWindow.dismiss();
                    NBSActionInstrumentation.onItemClickExit();
                }
            });
        }
        // The popup is anchored to the player view, so it is shown only once the player exists. It
        // is 238 dp wide, full height, on the right, not focusable, with outside touches enabled.
        if (mUnityPlayer != null) {
            customCasePopWindow = new CustomPopWindow.PopupWindowBuilder(UnityPlayerActivity.this).setView(caseListView).size(ScreenUtils.dp2px
                    (UnityPlayerActivity.this, 238), ViewGroup.LayoutParams.MATCH_PARENT).setFocusable(false).setOutsideTouchable(true).setAnimationStyle(R.style.pop_anim_right)
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).enableBackgroundDark(false).create()
                    .showAtLocation(mUnityPlayer, Gravity.RIGHT, 0, 0);
        }
    }

    /**
     * Created by the first table popup and reused afterwards.
     */
    private TablePopView tableEditView;
    private CustomPopWindow customCasePopWindow, customTablePopWindow;
    private View caseListView;
    /**
     * Plans passed in by the hall entry point; only the hotel branch of loadingUnity fills this
     * field, and showListPopWindow reads it.
     */
    private List<BasePlanBean> mPlanListItem;
    /**
     * Table string from the hall launch; added as "|tables=<value>" only when it is not empty.
     */
    private String modelTable;

    /**
     * Only the first call's modelTable reaches the TablePopView constructor, and later calls reuse
     * that view. The edit listener is replaced on each call; it forwards the edited table to Unity
     * as "tables=<value>" and then closes the popup.
     */
    private void showTablePopWindow(String modelTable) {
        if (mImmersionBar != null && ImmersionBar.hasNavigationBar(this)) {
            mImmersionBar.navigationBarColor(com.peltebex.app.R.color.black).init();
        }
        if (tableEditView == null) {
            tableEditView = new TablePopView(this, modelTable);
        }
        tableEditView.setOnEditTable(new TablePopView.OnEditTableListener() {
            @Override
            public void onEditTable(String table) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("GameObjectDot", "GotoSwitch", "tables=" + table);

                }
                customTablePopWindow.dismiss();

            }
        });

        if (mUnityPlayer != null) {
            customTablePopWindow = new CustomPopWindow.PopupWindowBuilder(UnityPlayerActivity.this).setView(tableEditView).size(ScreenUtils.dp2px
                    (UnityPlayerActivity.this, 238), ViewGroup.LayoutParams.MATCH_PARENT).setFocusable(false)
                    .setOutsideTouchable(true).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).setAnimationStyle(R.style.pop_anim_right).enableBackgroundDark(false)
                    .create().showAtLocation(mUnityPlayer, Gravity.RIGHT, 0, 0);

        }
    }


    /**
     * Hall entry point: carries the case id, title, hall item, table string and plan list, and
     * selects the hotel loading type. The list is cast to Serializable, so a List type that is not
     * serializable throws ClassCastException here.
     */
    public static void startActivity(Context context, String id, String title, BaseHallBean mHallItem,
                                     String modelTable, List<BasePlanBean> mPlanListItem) {
        Intent intent = new Intent(context, UnityPlayerActivity.class);
        intent.putExtra(UNITY_3D_MODEL_PLAN_ID, id);
        intent.putExtra(UNITY_3D_MODEL_PLAN_TITLE, title);
        intent.putExtra(UNITY_3D_MODEL_HALL_ITEM, mHallItem);
        intent.putExtra(UNITY_3D_MODEL_TABLE, modelTable);
        intent.putExtra(UNITY_3D_MODEL_LOADING_TYPE, UNITY_3D_LOADING_TYPE_HOTEL);
        intent.putExtra(UNITY_3D_MODEL_PLANS, (Serializable) mPlanListItem);
        context.startActivity(intent);
    }

    /**
     * Case entry point: only an id and a title, later loaded with "case=<id>".
     */
    public static void startActivity(Context context, String id, String title) {
        Intent intent = new Intent(context, UnityPlayerActivity.class);
        intent.putExtra(UNITY_3D_MODEL_PLAN_ID, id);
        intent.putExtra(UNITY_3D_MODEL_PLAN_TITLE, title);
        intent.putExtra(UNITY_3D_MODEL_LOADING_TYPE, UNITY_3D_LOADING_TYPE_CASE);
        context.startActivity(intent);
    }

    /**
     * Case-in-hall entry point: case id, title and hall item, without a plan list or a table
     * string.
     */
    public static void startActivity(Context context, String id, String title, BaseHallBean mHallItem) {
        Intent intent = new Intent(context, UnityPlayerActivity.class);
        intent.putExtra(UNITY_3D_MODEL_PLAN_ID, id);
        intent.putExtra(UNITY_3D_MODEL_PLAN_TITLE, title);
        intent.putExtra(UNITY_3D_MODEL_HALL_ITEM, mHallItem);
        intent.putExtra(UNITY_3D_MODEL_LOADING_TYPE, UNITY_3D_LOADING_TYPE_CASE_HALL);
        context.startActivity(intent);
    }


    /**
     * Entry point for a downloaded package. When modelLocal is "1", loadingUnity loads by caseId;
     * otherwise it uses the TasksManagerModel to find the package file or download it.
     */
    public static void startLcActivity(Context context, String modelLocal, String caseId, TasksManagerModel model) {
        Intent intent = new Intent(context, UnityPlayerActivity.class);
        intent.putExtra(UNITY_MODEL_LC, modelLocal);
        intent.putExtra(VERSION_LC, caseId);
        intent.putExtra(UNITY_LC, model);
        intent.putExtra(UNITY_3D_MODEL_LOADING_TYPE, UNITY_3D_LOADING_TYPE_LC);
        context.startActivity(intent);
    }

    /**
     * Resets both progress views to 0 and starts the particle effect around the arc.
     */
    private void initWaveLoadingView() {
        mWaveLoadingView = (WaveLoadingView) findViewById(R.id.waveLoadingView);
        mWaveLoadingView.setProgressValue(0);
        mSeekArc = (SeekArc) findViewById(R.id.seekArc);
        mSeekArc.setProgress(0);

        if (mParticleSystem == null) {
            // Particle system with room for 5 particles that each live 1000 ms; it is built once
            // and reused on later calls.
            mParticleSystem = new ParticleSystem(this, 5, R.drawable.circle_shape, 1000);
            mParticleSystem.setScaleRange(0.5f, 2f);
            mParticleSystem.setSpeedModuleAndAngleRange(0.05f, 0.11f, 60, 120);
            mParticleSystem.setRotationSpeedRange(90f, 180f);
            mParticleSystem.setAccelerationModuleAndAndAngleRange(0.000001f, 0.0000013f, 80, 100);
            mParticleSystem.setFadeOut(200L, new AccelerateInterpolator());
            // On first setup the arc may not be laid out yet, so emission waits for its first
            // layout change; the listener removes itself so it runs only once.
            mSeekArc.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                                           int oldBottom
                ) {
                    v.removeOnLayoutChangeListener(this);
                    mParticleSystem.emitWithGravity(mSeekArc, 49, 5, 2000000);
                }
            });
        } else {
            mParticleSystem.emitWithGravity(mSeekArc, 49, 5, 2000000);
        }
    }

    /**
     * Message 0 makes the handler start the countdown thread.
     */
    private void showLoadStart() {
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Called from the countdown thread; the value reaches the main thread as arg1 of message 1.
     */
    private void showLoadProgress(int progress_number) {
        if (mHandler != null) {
            Message message = Message.obtain();
            message.what = 1;
            message.arg1 = progress_number;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Clears mLoadFinished and shows the loading overlay.
     */
    public void showTop() {
        mLoadFinished = false;
        initWaveLoadingView();
        findViewById(R.id.fl_loading).setVisibility(View.VISIBLE);
    }

    /**
     * Needs mParticleSystem, which initWaveLoadingView creates; message 3 calls this when the bar
     * reaches 100.
     */
    private void hideTop() {
        mLoadFinished = true;
        mParticleSystem.stopEmitting();
        findViewById(R.id.fl_loading).setVisibility(View.GONE);
    }

    /**
     * Touch and generic motion events go to the Unity player and are reported as not handled
     * before it exists.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer == null ? false : mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer == null ? false : mUnityPlayer.injectEvent(event);
    }

    /**
     * Prepares the window and the overlay before the player exists; the pixel format is RGBA_8888
     * from Android N up and RGB_565 below.
     */
    @Override
    public void setView(Bundle bundle) {
        SplashActivity.splashState = "isSplashInit";
        getWindow().takeSurface(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getWindow().setFormat(PixelFormat.RGBA_8888);
        } else {
            getWindow().setFormat(PixelFormat.RGB_565);
        }

        setContentView(R.layout.activity_3d_loading);
        // Must be set before any "finish" broadcast arrives, because FinishReceiver finishes this
        // instance through it.
        currentActivity = this;
        fl_3d = (FrameLayout) findViewById(R.id.fl_3d);
        registerBroadcast();
        // The back arrow does not finish the activity itself; it broadcasts "finish" so Unity
        // receives QuitLoader first.
        findViewById(R.id.iv_unity_loading_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Logger.e("unity_3d", "back");
                sendBroadcast(new Intent("finish"));
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Starts the countdown at once. After 30 seconds, if the overlay is still showing, it
        // sends message 4, which shows a toast when Unity has not reported "loaded".
        new Thread(new Runnable() {
            @Override
            public void run() {
                showLoadStart();
                try {
                    Thread.sleep(1000 * 30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!mLoadFinished) {
                    mHandler.sendEmptyMessage(4);
                }
            }
        }).start();
    }

    /**
     * One of the UNITY_3D_LOADING_TYPE_* values, set in loadingUnity. It stays null until then, so
     * the page tracking in onResume and onPause is skipped before the player loads.
     */
    private String mUnity3DLoadingType;
    private BaseHallBean mHallItem;

    /**
     * The navigation bar, when present, and the status bar are both hidden for full-screen 3D.
     */
    @Override
    protected void setNavigationBar() {
        if (mImmersionBar != null && ImmersionBar.hasNavigationBar(this)) {
            mImmersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();
        }
    }

    @Override
    protected void setStatusBar() {
        if (mImmersionBar != null) {
            mImmersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
        }
    }

    /**
     * Runs from message 6 after the player exists and turns the launch intent into a GotoLoader
     * command. The case, hall and case-in-hall types build a parameter string ending in
     * "|sloading=0". The downloaded-package type loads by case id, loads an extracted scene file,
     * or downloads and unpacks it first.
     */
    private void loadingUnity() {
        mUnity3DLoadingType = getIntent().getStringExtra(UNITY_3D_MODEL_LOADING_TYPE);
        // Needs the loading type extra; every start method sets one.
        if (!mUnity3DLoadingType.equals(UNITY_3D_LOADING_TYPE_LC)) {
            try {
                String params = "";
                switch (mUnity3DLoadingType) {
                    // Example: id "42" gives "case=42|sloading=0".
                    case UNITY_3D_LOADING_TYPE_CASE:
                        mCaseId = getIntent().getStringExtra(UNITY_3D_MODEL_PLAN_ID);
                        params = "case=" + mCaseId;
                        break;
                    case UNITY_3D_LOADING_TYPE_HOTEL:
                        mCaseId = getIntent().getStringExtra(UNITY_3D_MODEL_PLAN_ID);
                        mPlanListItem = (List<BasePlanBean>) getIntent().getSerializableExtra(UNITY_3D_MODEL_PLANS);
                        mHallItem = (BaseHallBean) getIntent().getSerializableExtra(UNITY_3D_MODEL_HALL_ITEM);
                        modelTable = getIntent().getStringExtra(UNITY_3D_MODEL_TABLE);
                        // Marks the plan whose id equals the launched case id so the side list
                        // opens with it selected; only the first match is marked.
                        for (BasePlanBean basePlanBean : mPlanListItem) {
                            if (mCaseId.equals(basePlanBean.id)) {
                                basePlanBean.is_checked = true;
                                break;
                            }
                        }
                        // Example with case 42, house 7, no table string and an empty name:
                        // "case=42|house=7|harea=…|hheight=…|htables=…|hpillars=…", and
                        // "|sloading=0" is added below. The table and name parts appear only when
                        // they are not empty.
                        params = "case=" + mCaseId +
                                "|house=" + mHallItem.vr_pro_house_id +
                                (TextUtils.isEmpty(modelTable) ? "" : "|tables=" + modelTable) +
                                (TextUtils.isEmpty(mHallItem.name) ? "" : "|hname=" + mHallItem.name) +
                                "|harea=" + mHallItem.hall_area + "|hheight=" + mHallItem.hall_height
                                + "|htables=" + mHallItem.table_num + "" +
                                "|hpillars=" + mHallItem.pillar_num;
                        break;
                    case UNITY_3D_LOADING_TYPE_CASE_HALL:
                        mCaseId = getIntent().getStringExtra(UNITY_3D_MODEL_PLAN_ID);
                        mCaseTitle = getIntent().getStringExtra(UNITY_3D_MODEL_PLAN_TITLE);
                        mHallItem = (BaseHallBean) getIntent().getSerializableExtra(UNITY_3D_MODEL_HALL_ITEM);
                        params = "case=" + mCaseId + "|house=" + mHallItem.vr_pro_house_id +
                                (TextUtils.isEmpty(modelTable) ? "" : "|tables=" + modelTable) +
                                (TextUtils.isEmpty(mHallItem.name) ? "" : "|hname=" + mHallItem.name) +
                                "|harea=" + mHallItem.hall_area + "|hheight=" + mHallItem.hall_height
                                + "|htables=" + mHallItem.table_num + "" +
                                "|hpillars=" + mHallItem.pillar_num;
                        break;
                }
                // Nothing is sent until the player exists, but the parameters are still logged.
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("GameObjectDot", "GotoLoader", params + "|sloading=0");
                }
                Logger.e(("UnitySendMessage"),params);
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                ToastUtil.show(UnityPlayerActivity.this,"");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String unityModelLc = getIntent().getStringExtra(UNITY_MODEL_LC);
            // With "1" the command is just "case=<caseId>"; null or any other value goes to the
            // package branch.
            if (unityModelLc != null && unityModelLc.equals("1")) {
                String caseId = getIntent().getStringExtra(VERSION_LC);
                try {
                    if (mUnityPlayer != null) {
                        UnityPlayer.UnitySendMessage("GameObjectDot", "GotoLoader", "case=" + caseId);
                    }
                } catch (UnsatisfiedLinkError e) {
                    e.printStackTrace();
                    ToastUtil.show(UnityPlayerActivity.this, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The model's file path plus its file name is the extracted scene; if that file
                // exists, it is loaded without downloading.
                TasksManagerModel model = (TasksManagerModel) getIntent().getSerializableExtra(UNITY_LC);
                TasksManager.getInstance().refreshTasks();
                final String path = model.getFilePath() + "/" + model.getFilename();
                File file = new File(path);
                if (file.exists()) {
                    try {
                        if (mUnityPlayer != null) {
                            // The path sent to Unity is built from the package name under the
                            // app's external files directory, not from model.getFilePath().
                            UnityPlayer.UnitySendMessage("GameObjectDot", "GotoLoader", "scene=" + model.getFilename() + "|path=file:///sdcard/Android/data/" + getPackageName() + "/files");
                        }
                    } catch (UnsatisfiedLinkError e) {
                        e.printStackTrace();
                        ToastUtil.show(UnityPlayerActivity.this, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Downloads the archive to model.getPath() with up to 100 progress callbacks;
                    // completion unpacks it and loads it.
                    FileDownloader.getImpl().create(model.getUrl()).setPath(model.getPath()).setCallbackProgressTimes(100)
                            .setListener(new FileDownloadListener() {
                                @Override
                                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                }

                                @Override
                                protected void completed(BaseDownloadTask task) {
                                    File file = new File(task.getPath());
                                    try {
                                        // Unpacks into model.getFilePath(), then deletes the
                                        // archive. A ZipException or any other failure removes the
                                        // task from TasksManager, and the load command below is
                                        // still tried.
                                        ZipUtil.unpack(file, new File(model.getFilePath()));
                                        Logger.e(UNITY_3D_TAG, "unity_start_" + file.getAbsolutePath());
                                        Logger.e(UNITY_3D_TAG, "unity_start_" + model.getFilePath());
                                        if (file.exists()) {
                                            file.delete();
                                            Logger.e(UNITY_3D_TAG, "unity_start_" + "delete" + file.getAbsolutePath());
                                        }
                                    } catch (ZipException e) {
                                        e.printStackTrace();
                                        ToastUtil.show(UnityPlayerActivity.this, "压缩包解压出错");
                                        TasksManager.getInstance().removeTask(model.getId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        TasksManager.getInstance().removeTask(model.getId());
                                    }
                                    Logger.e(UNITY_3D_TAG, "unity_start_" + active);
                                    // active is false after onDestroy, so a download that
                                    // completes after the screen closed sends no command.
                                    if (active) {
                                        try {
                                            Logger.e(UNITY_3D_TAG, "unity_start_" + model.getFilename());
                                            if (mUnityPlayer != null) {
                                                UnityPlayer.UnitySendMessage("GameObjectDot", "GotoLoader", "scene=" + model.getFilename() + "|path=file:///sdcard/Android/data/" + getPackageName() + "/files");
                                            }
                                        } catch (UnsatisfiedLinkError e) {
                                            e.printStackTrace();
                                            ToastUtil.show(UnityPlayerActivity.this, "本地文件不存在");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                    Logger.e(UNITY_3D_TAG, "download_" + task.getUrl() + ":" + soFarBytes + "/" + totalBytes);
                                }

                                @Override
                                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                }

                                @Override
                                protected void warn(BaseDownloadTask task) {

                                }

                                @Override
                                protected void error(BaseDownloadTask task, Throwable e) {
                                    // A failed download closes the screen through the same
                                    // "finish" path as the back button.
                                    UnityPlayerActivity.this.sendBroadcast(new Intent("finish"));
                                    ToastUtil.show(UnityPlayerActivity.this, "下载出错，请检查网络后重试");
                                }
                            }).start();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and ends after it, so the whole of creation falls
        // inside the trace.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so later getIntent calls read the new extras; nothing here
        // starts loading again.
        setIntent(intent);
    }

    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Resumes the player if it exists, and records a page view only for the hall and case types.
     */
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        if (mUnityPlayer != null) {
            mUnityPlayer.resume();
        }
        if (UNITY_3D_LOADING_TYPE_HOTEL.equals(mUnity3DLoadingType)) {
            PageTracker.onHallPageResume(this, mCaseId, mHallItem);
        } else if (UNITY_3D_LOADING_TYPE_CASE.equals(mUnity3DLoadingType)) {
            PageTracker.onCasePageResume(this, mCaseId, mCaseId);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    public void onPause() {
        super.onPause();
        if (mUnityPlayer != null) {
            mUnityPlayer.pause();
        }

        if (UNITY_3D_LOADING_TYPE_HOTEL.equals(mUnity3DLoadingType)) {
            PageTracker.onHallPagePause(this, mCaseId, mHallItem);
        } else if (UNITY_3D_LOADING_TYPE_CASE.equals(mUnity3DLoadingType)) {
            PageTracker.onCasePagePause(this, mCaseId, mCaseId);
        }

    }

    /**
     * Each lifecycle method forwards its event to the player when it exists. Message 6 also calls
     * onStart, onResume, onConfigurationChanged and onWindowFocusChanged once, to bring a player
     * that was created late into the same state.
     */
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        if (mUnityPlayer != null) {
            mUnityPlayer.start();
        }
        NBSAppInstrumentation.activityStartEndIns();
    }

    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        if (mUnityPlayer != null) {
            mUnityPlayer.stop();
        }
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only trim level 15 reaches the player as low memory; other levels go to the superclass
        // only.
        if (level == 15 && mUnityPlayer != null)
            mUnityPlayer.lowMemory();
    }

    public void onLowMemory() {
        super.onLowMemory();
        if (mUnityPlayer != null)
            mUnityPlayer.lowMemory();
    }

    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (mUnityPlayer != null)
            mUnityPlayer.configurationChanged(configuration);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mUnityPlayer != null)
            mUnityPlayer.windowFocusChanged(hasFocus);
    }

    /**
     * Back broadcasts "finish" and still lets the superclass handle the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendBroadcast(new Intent("finish"));
            Logger.e("unity_3d", "finish");
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Teardown order: stop the wave animation, mark the screen inactive for pending downloads,
     * unregister the receiver, then quit and drop the player. The countdown thread ends by itself
     * because it checks isDestroyed.
     */
    public void onDestroy() {
        super.onDestroy();
        if (mWaveLoadingView != null) {
            mWaveLoadingView.cancelAnimation();
            mWaveLoadingView = null;
        }
        active = false;
        unregisterBroadcast();
        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
            mUnityPlayer = null;
        }
    }

    /**
     * Main-thread dispatcher for the loading flow; it holds the activity through a WeakReference
     * so queued messages do not keep a strong reference to it. Codes: 0 start countdown, 1 show
     * progress, 3 finish loading, 4 timeout check, 5 load error, 6 load native libraries and
     * create the player.
     */
    private static class UnityHandler extends Handler {
        private WeakReference<UnityPlayerActivity> activityRef;

        private UnityHandler(UnityPlayerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    activityRef.get().initCountDown((float) 0);
                    break;
                case 1:
                    Logger.e(UNITY_3D_TAG, "progress_number:" + msg.arg1);
                    // Values up to 99 are shown as they are, creating the progress views first if
                    // needed; any higher value is shown as 100.
                    if (msg.arg1 <= 99) {
                        if (activityRef.get().mWaveLoadingView == null) {
                            activityRef.get().initWaveLoadingView();
                        }
                        activityRef.get().mWaveLoadingView.setProgressValue(msg.arg1);
                        activityRef.get().mSeekArc.setProgress(msg.arg1);
                        activityRef.get().mWaveLoadingView.setCenterTitle(msg.arg1 + "");
                    } else {
                        if (activityRef.get().mWaveLoadingView != null) {
                            activityRef.get().mWaveLoadingView.setProgressValue(100);
                            activityRef.get().mWaveLoadingView.setCenterTitle("100");
                        }
                        if (activityRef.get().mSeekArc != null) {
                            activityRef.get().mSeekArc.setProgress(100);
                        }
                    }
                    break;
                case 3:
                    // Hides the overlay and adds one to the "hall_detail_count" preference each
                    // time a load finishes.
                    activityRef.get().hideTop();
                    int count = PreferenceUtil.getInt(activityRef.get(), "hall_detail_count", 0);
                    Log.e("hall_detail_count2", count + "");
                    PreferenceUtil.putInt(activityRef.get(), "hall_detail_count", count + 1);
                    break;
                case 4:
                    // mLoaded is set only by the "loaded" event.
                    if (!activityRef.get().mLoaded) {
                        ToastUtil.show(activityRef.get(), "");
                    }
                    break;
                case 5:
                    ToastUtil.show(activityRef.get(), "");
                    break;
                case 6:
                    // Message 6 can arrive after the user has left, because the library download
                    // runs asynchronously.
                    if (activityRef.get().isDestroyed()) { // 当UnityActivity销毁时return
                        return;
                    }
                    Logger.e(UNITY_3D_TAG, "loadLibrary-failed");
                    // The three native libraries are loaded in this order before the player is
                    // built.
                    System.loadLibrary("mono");
                    System.loadLibrary("main");
                    System.loadLibrary("unity");
                    Logger.e(UNITY_3D_TAG, "loadLibrary-success");
                    activityRef.get().mUnityPlayer = new UnityPlayer(activityRef.get());
                    // After the player is added to fl_3d and given focus, the lifecycle callbacks
                    // are replayed so it starts, resumes and sees the current configuration and
                    // focus; only then is the load command sent.
                    synchronized (activityRef.get().mUnityPlayer) {
                        activityRef.get().fl_3d.addView(activityRef.get().mUnityPlayer);
                        activityRef.get().mUnityPlayer.requestFocus();
                        activityRef.get().onStart();
                        activityRef.get().onResume();
                        activityRef.get().onConfigurationChanged(activityRef.get().getResources().getConfiguration());
                        activityRef.get().onWindowFocusChanged(true);
                        activityRef.get().loadingUnity();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles the version response. Success sets mFactor to 1 so the bar starts moving. Message 6
     * is then sent at once if the libraries are already loaded and the stored "unity_version"
     * equals the server's; otherwise the libraries are downloaded and message 6 follows
     * completion. A result other than "1" shows the server's info text.
     */
    @Override
    public void onRequestSuccess(String tag, int requestType, String errorMsg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, requestType, errorMsg, baseHaloBean);
        switch (tag) {
            case REQUEST_UNITY_VERSION:
                if ("1".equals(baseHaloBean.iRet)) {
                    final VersionBean bean = (VersionBean) baseHaloBean;
                    mFactor = 1;
                    if (JniUtil.getInstance().getLibraryStatus(this) == JniUtil.LIBRARY_LOAD_STATUS_LOADED
                            && PreferenceUtil.getString(this, "unity_version").equals(bean.data.unity_version)) {
                        mHandler.sendEmptyMessage(6);
                    } else { // 需要下载
                        JniUtil.getInstance().setOnDownloadListener(new JniUtil.DownloadStatusListener() {
                            @Override
                            public void onComplete(Context context) {
                                mHandler.sendEmptyMessage(6);
                            }

                            @Override
                            public void onZipError(Context context) {
                                ToastUtil.show(context, "");
                            }
                        });
                        JniUtil.getInstance().loadLibrary(this, bean.data.unity_version, bean.data.unity_version_url);
                        return;
                    }
                } else {
                    ToastUtil.show(this, baseHaloBean.info);
                }
                break;
            default:
                break;
        }
    }

    private boolean mLoaded = false;

    /**
     * The base class's network request hook starts the version check.
     */
    @Override
    public void requestNetData() {
        super.requestNetData();
        requestUnityVersion(true);
    }

    /**
     * isCloseAnim only picks conTag 3001 or 3002; the response reaches onRequestSuccess under the
     * REQUEST_UNITY_VERSION tag.
     */
    private void requestUnityVersion(boolean isCloseAnim) {
        final HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("version", "")
                .build();
        int conTag = isCloseAnim ? 3001 : 3002;
        HttpRequest.with(getActivity()).request(2001, 4002, conTag, 5004, REQUEST_UNITY_VERSION, entity, ApiUrls.UNITY_VERSION_URL, VersionBean.class, this);
    }

    /**
     * Entry point for event strings, which are handled on the UI thread. Events containing
     * "tableoption" open the table editor, fixed words drive loading and navigation, and any other
     * text is read as a progress number.
     */
    public void performEvents(final String event){
       runOnUiThread(new Runnable() {
           @Override
           public void run() {
               if (event.contains("tableoption")) {
                   try {
                       // Expected shape: a ':' and then two '|'-separated fields, each with a
                       // 4-character prefix. For "tableoption:abc=3|tab=12" the second field
                       // yields "12", which opens the table popup. Malformed input throws, and the
                       // exception is caught and ignored.
                       String[] tables = event.split(":")[1].split("\\|");
                       ParseUtils.parseInt(tables[0].substring(4));
                       String tableS = tables[1].substring(4);
                       showTablePopWindow(tableS);
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               } else {
                   switch (event) {
                       case "loaded":
                           Logger.e(UNITY_3D_TAG, "events-loaded");
                           // Real progress jumps to 100 and phase 3 lets the bar speed up to 100,
                           // after which message 3 hides the overlay.
                           loading_number = 100;
                           mFactor=3;
                           mLoaded = true;
                           break;
                       case "loaderror":
                           Logger.e(UNITY_3D_TAG, "events-loaderror");
                           mHandler.sendEmptyMessage(5);
                           break;
                       case "back":
                           Logger.e(UNITY_3D_TAG, "events-back");
                           sendBroadcast(new Intent("finish"));
                           break;
                       case "caseoption":
                           showListPopWindow();
                           break;
                       // Every non-digit is removed before parsing, so "progress45" gives 45 and
                       // "a1b2" gives 12. An empty event leaves mFactor unchanged and sets
                       // loading_number to 0.
                       default:
                           Logger.e(UNITY_3D_TAG, "events-" + event);
                           int number = 0;
                           if (!TextUtils.isEmpty(event)) {
                               Pattern pattern = Pattern.compile("[^0-9]");
                               Matcher matcher = pattern.matcher(event);
                               number = ParseUtils.parseInt(matcher.replaceAll(""));
                               mFactor = 2;
                           }
                           loading_number = number;
                           Logger.e("progress_number","loading_number"+loading_number);
                           break;
                   }
               }
           }
       });
    }

}
