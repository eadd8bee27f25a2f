/*
 * Shows a Unity scene behind a loading overlay, with a wave view, an arc and particles, until the
 * scene for the model passed in the intent is ready. If the model's file is already stored, Unity
 * is told to load it at once; otherwise a zip is downloaded, unpacked into the downloader's
 * default save root and deleted, and then Unity is told to load it. A CountDownTimer makes up the
 * shown progress and posts it to a main-thread Handler, which owns every overlay change. Unity
 * reports back through performEvents, and each exit goes through a "finish" broadcast that pauses
 * the download, quits the player and closes the activity.
 */
package com.peltebex.case3d;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import log.Logger;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.lcdiy.view.SeekArc;
import com.peltebex.wedqq.R;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.plattysoft.leonids.ParticleSystem;
import com.unity3d.player.UnityPlayer;

import java.io.File;

import library.filemanager.TasksManager;
import library.filemanager.TasksManagerModel;

import me.itangqi.waveloadingview.WaveLoadingView;

import org.zeroturnaround.zip.ZipException;
import org.zeroturnaround.zip.ZTFileUtil;
import org.zeroturnaround.zip.ZipUtil;

public class UnityPlayerActivity extends AppCompatActivity {
    protected UnityPlayer mUnityPlayer;
    private WaveLoadingView mWaveLoadingView;

    private SeekArc mSeekArc;
    private ParticleSystem mParticleSystem;
    private CountDownTimer mCountDownTimer;
    private boolean mLoadFinished;
    private boolean active = true;
    /**
     * Created during field setup on the main thread, so it handles messages there and is the only
     * place overlay views change. Codes: 0 starts the timer and particles, 1 shows progress, 3
     * hides the overlay, 4 reminds the user while loading, 5 reports a local load error.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (mCountDownTimer != null) {
                        // The timer is only created when a model was passed in, so it can be
                        // absent here.
                        mCountDownTimer.start();
                    }
                    // Runs only after onCreate returns, because the main thread is busy until
                    // then, so the particle system built later in onCreate already exists.
                    mParticleSystem.emitWithGravity(mSeekArc, 49, 5, 2000000);
                    break;
                case 1:
                    if (msg.arg1 <= 99) {
                        mWaveLoadingView.setProgressValue(msg.arg1);
                        mSeekArc.setProgress(msg.arg1);
                        mWaveLoadingView.setCenterTitle(msg.arg1 + "");
                        if (msg.arg1 % 10 == 1) {
                        }
                    } else {
                        // Once progress passes 99, both views are set to 100 and dropped, so later
                        // ticks past 99 skip them through these null checks.
                        if (mWaveLoadingView != null) {
                            mWaveLoadingView.setProgressValue(100);
                            mWaveLoadingView.setCenterTitle("100");
                            mWaveLoadingView = null;
                        }

                        if (mSeekArc != null) {
                            mSeekArc.setProgress(100);
                            mSeekArc = null;
                        }

                    }
                    break;
                case 3:
                    hideTop();
                    break;
                case 4:
                    if (!mLoaded) {
                        ToastUtil.show(UnityPlayerActivity.this, "正在加载，请稍后");
                    }
                    break;
                case 5:
                    hideTop();
                    ToastUtil.show(UnityPlayerActivity.this, "本地文件加载错误，请重新加载");
                    break;
            }
        }
    };

    /**
     * Tick period in milliseconds for the progress timer.
     */
    private int intervalTime = 300;

    /**
     * Setting mLoadFinished stops the 30-second reminder thread from posting its toast after the
     * overlay is gone.
     */
    private void hideTop() {
        mCountDownTimer.cancel();
        mLoadFinished = true;
        mParticleSystem.stopEmitting();
        findViewById(R.id.fl_loading).setVisibility(View.GONE);
    }

    /**
     * totalTime is the full length of the fake progress in milliseconds, and bonus is the extra
     * step added on each tick once loading has been reported.
     */
    private void initCountDown(int totalTime, final int bonus) {

        mCountDownTimer = new CountDownTimer(totalTime, intervalTime) {
            @Override
            public void onTick(long millisUntilFinished) {


                // Time-based share of progress, scaled so the whole timer maps to progressTotal.
                // With totalTime 30000 and 15000 ms left: 15.0 * (100 / 30.0) = 50.
                int progress = (int) ((((totalTime - millisUntilFinished) / 1000.0 * (progressTotal / (totalTime / 1000.0)))));

                // mFactor stays 0 until the "loaded" event sets it to 2. After that each tick
                // doubles it and adds it plus bonus to otherProgress. With bonus 1, two ticks add
                // 4+1 and then 8+1, so otherProgress is 14 and the bar soon passes 99.
                if (mFactor > 0) {
                    mFactor = mFactor * 2;
                    otherProgress = otherProgress + mFactor + bonus;
                }
                progress += otherProgress;
                showLoadProgress(progress);
            }

            @Override
            public void onFinish() {
                // Also called directly by the "loaded" event, so the overlay is hidden 2.5 s after
                // loading is reported or when the timer runs out, whichever comes first once
                // mLoaded is true.
                if (mLoaded)
                    mHandler.sendEmptyMessageDelayed(3, 2500);
            }
        };

    }


    /**
     * Share of progress that comes from elapsed time alone.
     */
    private int progressTotal = 100;

    /**
     * Extra progress added after loading is reported, on top of the time-based share.
     */
    private int otherProgress;

    private void initWaveLoadingView() {
        mWaveLoadingView = (WaveLoadingView) findViewById(R.id.waveLoadingView);
        mSeekArc = (SeekArc) findViewById(R.id.seekArc);
        // Up to 5 particles, each living 1000 ms, drawn with the circle drawable.
        mParticleSystem = new ParticleSystem(this, 5, R.drawable.circle_shape, 1000);
        mParticleSystem.setScaleRange(0.5f, 2f);
        mParticleSystem.setSpeedModuleAndAngleRange(0.05f, 0.11f, 60, 120);
        mParticleSystem.setRotationSpeedRange(90, 180);
        mParticleSystem.setAccelerationModuleAndAndAngleRange(0.000001f, 0.0000013f, 80, 100);
        mParticleSystem.setFadeOut(200, new AccelerateInterpolator());

    }

    /**
     * Task record read from the intent. It supplies the file name, URL, path and id used for
     * loading, downloading and removal.
     */
    TasksManagerModel model;

    private int mFactor = 0;

    private boolean mLoaded = false;

    /**
     * Handles an event name on a new thread, so the switch never blocks the caller. Names other
     * than "loaded", "back" and "loaderror" are ignored.
     */
    public void performEvents(final String eventName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                switch (eventName) {
                    case "loaded":
                        Logger.e("loaded");
                        mFactor = 2;
                        mLoaded = true;
                        // Called directly rather than waiting for the timer, so the overlay hide
                        // is scheduled as soon as loading is reported.
                        mCountDownTimer.onFinish();
                        break;
                    case "back":
                        Logger.e("back");
                        UnityPlayerActivity.this.sendBroadcast(new Intent("finish"));
                        break;
                    case "loaderror":
                        Logger.e("loaderror");
                        // Drops the stored task so the file is not treated as present next time.
                        TasksManager.getImpl().removeTask(model.getId());
                        UnityPlayerActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Hiding a view has to happen on the UI thread, which is why it
                                // goes through runOnUiThread while the toast goes through the
                                // Handler.
                                UnityPlayerActivity.this.findViewById(R.id.framelayout).setVisibility(View.GONE);
                            }
                        });
                        mHandler.sendEmptyMessage(5);
                        break;

                }

            }
        }).start();

    }


    /**
     * Intent extra key used only by the String overload of startActivity.
     */
    protected static final String FILENAME = "filename";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window flags and the no-title request come before setContentView, because Android
        // rejects requestWindowFeature once content has been set.
        super.onCreate(savedInstanceState);

        //make full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //make Title disappear
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.RGBX_8888);

        setContentView(R.layout.activity_3d_loading);

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_3d);

        // Created before any UnitySendMessage call below, so the player exists when the loader
        // message is sent.
        mUnityPlayer = new com.unity3d.player.UnityPlayer(this);

        // regist broadcast
        registBroadcast();

        // If this is null, nothing is loaded or downloaded and no timer is made. Only the overlay,
        // the back button and the reminder thread run.
        model = (TasksManagerModel) getIntent().getSerializableExtra("model");

        if (model != null) {

            TasksManager.getImpl().refresh();
            boolean fileExists = TasksManager.getImpl().hasFile(model.getFilename());
            if (fileExists) {
                // A stored file gets 30 s of fake progress with a bonus of 1 per tick; a download
                // gets 50 s with no bonus.
                initCountDown(30 * 1000, 1);
                try {

                    // The message is the file name and the storage directory joined by "|", sent
                    // to the GotoLoader method of GameObjectDot.
                    UnityPlayer.UnitySendMessage("GameObjectDot", "GotoLoader", model.getFilename() + "|" + "file:///sdcard/Android/data/com.peltebex.wedqq/files");

                } catch (UnsatisfiedLinkError e) {
                    e.printStackTrace();
                    ToastUtil.show(UnityPlayerActivity.this, "本地文件不存在");
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {
                // time 50s
                initCountDown(50 * 1000, 0);

                // start download 3D

                task = FileDownloader.getImpl().create(model.getUrl())
                        .setPath(model.getPath())
                        .setCallbackProgressTimes(100)
                        .setListener(new FileDownloadListener() {


                            // Downloader callbacks; error exits the screen, progress is only
                            // logged, and completed unpacks the file and starts the Unity load.
                            @Override
                            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {


                            }

                            @Override
                            protected void error(BaseDownloadTask task, Throwable e) {
                                UnityPlayerActivity.this.sendBroadcast(new Intent("finish"));
                                ToastUtil.show(UnityPlayerActivity.this, "下载出错，请检查网络后重试");
                            }

                            @Override
                            protected void warn(BaseDownloadTask task) {

                            }

                            @Override
                            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                Logger.e("downlaod", task.getUrl() + ":" + soFarBytes + "/" + totalBytes);
                            }

                            @Override
                            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {


                            }

                            @Override
                            protected void completed(BaseDownloadTask task) {
                                File file = new File(task.getPath());

                                try {
                                    // If the storage root is null, the task is removed and
                                    // nothing is unpacked.
                                    if (FileDownloadUtils.getDefaultSaveRootPath() == null) {
                                        TasksManager.getImpl().removeTask(model.getId());
                                        ToastUtil.show(UnityPlayerActivity.this, "存储设备异常，请检查后重试");
                                        return;
                                    }
                                    // The archive is unpacked straight into the downloader's save
                                    // root, the same place the loader message points Unity to.
                                    String path = FileDownloadUtils.formatString("%s", FileDownloadUtils.getDefaultSaveRootPath());
                                    ZipUtil.unpack(file, new File(path));
                                    Logger.e("zip", ZTFileUtil.listFiles(new File(task.getPath()).getAbsoluteFile()).toString());
                                    // The zip is deleted only after a successful unpack. On
                                    // failure the task is removed instead, so the next visit
                                    // downloads again.
                                    file.delete();
                                } catch (ZipException e) {
                                    e.printStackTrace();
                                    ToastUtil.show(UnityPlayerActivity.this, "压缩包解压出错");
                                    TasksManager.getImpl().removeTask(model.getId());
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    TasksManager.getImpl().removeTask(model.getId());
                                    return;
                                }


                                Logger.e("start_unity1:", active + "");
                                // active turns false in onDestroy, so a download that finishes
                                // after the screen closed does not message Unity.
                                if (active)
                                    try {
                                        Logger.e("start_unity2:", model.getFilename());
                                        UnityPlayer.UnitySendMessage("GameObjectDot", "GotoLoader", model.getFilename() + "|" + "file:///sdcard/Android/data/com.peltebex.wedqq/files");
                                    } catch (UnsatisfiedLinkError e) {
                                        e.printStackTrace();
                                        // Ends this screen if Unity's native side is missing when
                                        // the download completes.
                                        UnityPlayerActivity.this.finish();
                                        ToastUtil.show(UnityPlayerActivity.this, "本地文件不存在");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                            }
                        });
                task.start();
            }
        }



        // Posts the "please wait" reminder if the overlay is still shown after 30 seconds.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(30000);
                if (!mLoadFinished) mHandler.sendEmptyMessage(4);
            }
        }).start();
        // The start message is posted from another thread, but the Handler still runs it on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                showLoadStart();

            }
        }).start();

        frameLayout.addView(mUnityPlayer);

        initWaveLoadingView();

        findViewById(R.id.iv_unity_loading_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.e("back");
                UnityPlayerActivity.this.sendBroadcast(new Intent("finish"));

            }
        });


    }

    BroadcastReceiver receiver;

    /**
     * Sole exit path for the "finish" broadcast sent by the back button, the back key, Unity's
     * "back" event and download errors. The work runs on the UI thread of the activity Unity holds
     * as current.
     */
    class UnityFinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (task != null) {
                            // Pausing here keeps the download from running on after the screen
                            // closes.
                            task.pause();
                        }
                        mUnityPlayer.quit();
                        UnityPlayer.currentActivity.finish();
                    }
                });
            } catch (RuntimeException e) {
                e.printStackTrace();
            }

        }
    }

    BaseDownloadTask task;


    /**
     * Registered in onCreate and unregistered in onDestroy, so each instance receives "finish"
     * only while it exists.
     */
    private void registBroadcast() {
        receiver = new UnityFinishReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish");
        registerReceiver(receiver, filter);
    }

    /**
     * Progress is posted as message 1 with the value in arg1, because the timer callbacks only
     * pass values along and the Handler does the view work.
     */
    private void showLoadProgress(int progress) {
        Message message = Message.obtain();
        message.what = 1;
        message.arg1 = progress;
        mHandler.sendMessage(message);
    }

    private void showLoadStart() {
        mHandler.sendEmptyMessage(0);
    }

    private void unregistBroadcast() {
        unregisterReceiver(receiver);
    }


    // Pause Unity
    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    // Resume Unity
    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE events are handed to Unity here; other keys go through the normal
        // dispatch to onKeyDown and onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.onKeyMultiple(event.getKeyCode(), event.getRepeatCount(), event);
        }
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back sends the "finish" broadcast so the download is paused and Unity quits, then still
        // falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UnityPlayerActivity.this.sendBroadcast(new Intent("finish"));
            Log.e("key", "key");
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent p) {
        return mUnityPlayer.injectEvent(p);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        // Clears pending messages, such as the delayed hide, so none of them reach views after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
        if (mUnityPlayer != null) {
            mUnityPlayer.removeAllViews();
            mUnityPlayer = null;
        }
        if (mWaveLoadingView != null) {
            mWaveLoadingView = null;
        }
        // Stops the download completion callback from sending the loader message after this point.
        active = false;
        unregistBroadcast();

    }


    /**
     * onCreate reads only the "model" extra, so a screen started through this overload skips the
     * load and download branch.
     */
    public static void startActivity(Context context, String message) {
        Intent intent = new Intent(context, UnityPlayerActivity.class);
        intent.putExtra(FILENAME, message);
        context.startActivity(intent);
    }

    /**
     * The model must be Serializable, because onCreate reads it back with getSerializableExtra.
     */
    public static void startActivity(Context context, TasksManagerModel model) {
        Intent intent = new Intent(context, UnityPlayerActivity.class);
        intent.putExtra("model", model);
        context.startActivity(intent);
    }

}
