/*
 * Abstract AppCompatActivity base that fixes a startup order in onCreate. Unless shouldSkipInit
 * returns true, it calls initData and then registers a close receiver. It then calls
 * initPresenter, initView, initToolbar, initListener, onAfterInit and loadData, and registers with
 * EventBus when eventBusEnabled is set. If App.getAppData() returns null and the process name does
 * not contain UnityKillsMe, it relaunches the app. One progressDialog field is shared by the show,
 * update and release helpers, and each show replaces any dialog still showing. onDestroy undoes
 * the receiver, EventBus and dialog, and the navigation helpers add slide animations.
 */
package com.peltebex.invitation_card.baserooter.topparent;

import library.manager.ActivitiesManagerBroadcastReceiver;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import log.Logger;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.invitation_card.App;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.baserooter.topparent.dialog.DialogHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public abstract class BaseAppActivity extends AppCompatActivity {
    /**
     * Extra key under which openActivityForResult also puts the request code, so the started
     * activity can read it from its intent.
     */
    protected static final String REQUEST_CODE_KEY = "request_code";
    /*** 是否开启EventBus*/
    protected boolean eventBusEnabled = false;
    /**
     * inputMethodManager 键盘管理器
     */
    private InputMethodManager inputMethodManager;
    /*进度条*/
    public MaterialDialog progressDialog;

    /*界面是否显示*/
    protected boolean resumed = true;
    /**
     * Created only when the init flow runs. It stays null if shouldSkipInit returns true, which is
     * why onDestroy checks it before unregistering.
     */
    protected ActivitiesManagerBroadcastReceiver broadcastReceiver; // 定义广播

    /**
     * 注册EventBus
     */
    private void registerEventBus() {
        // eventBusEnabled must already be true when this runs at the end of onCreate, for example
        // by setting it in initData. The isRegistered check avoids the exception EventBus throws
        // when the same subscriber registers twice.
        if (eventBusEnabled) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    /**
     * 注销EventBus
     */
    private void unregisterEventBus() {
        // Unregisters only while the flag is still true, so the flag should keep the value it had
        // when registration ran.
        if (eventBusEnabled) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    private void dismissProgressDialog() {
        try {
            // Only a dialog that is currently showing is dismissed and its field cleared; a
            // created but hidden dialog keeps its reference. Any exception during dismissal is
            // logged, not rethrown.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog.cancel();
                progressDialog = null;
                progressDialog = null;
            }
        } catch (Exception e) {
            Logger.e("dialog", "dialog dismiss error", e);
        }
    }

    /**
     * 是否跳过init流程，用于处理一些特殊的情况问题
     *
     * @return true 表示不进行init流程
     */
    protected boolean shouldSkipInit() {
        return false;
    }

    /**
     * 重启APP
     */
    public void restartApp() {
        // The intent is the app's launcher entry. CLEAR_TOP closes activities above that entry
        // when it is already in the task.
        Intent intent = App.getContext().getPackageManager().getLaunchIntentForPackage(App.getContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        View view = getCurrentFocus();
        // The manager is looked up once and cached. Nothing is hidden when no view has focus.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (view != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void showWaitDialog() {
        // The show methods do nothing once finishing; each one dismisses an older dialog that is
        // still showing before replacing progressDialog.
        if (isFinishing()) {
            return;
        }
        dismissProgressDialog();
        progressDialog = DialogHelper.createDialog(this, getResources().getString(R.string.common_please_wait));
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 释放对话框
     */
    protected void releaseDialog() {
        dismissProgressDialog();
    }

    /**
     * 初始化数据
     */
    public abstract void initData(Bundle savedInstanceState);

    public void openActivity(Class<?> claxx) {
        startActivity(new Intent(this, claxx));
        // The new screen slides in from the right while this one slides out to the left; finish
        // plays the reverse.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public void openActivityForResult(Class<?> claxx, int requestCode) {
        Intent intent = new Intent(this, claxx);
        intent.putExtra(REQUEST_CODE_KEY, requestCode);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * 子类可以根据业务需要，觉得当init流程执行完后是否要进行相关逻辑（如加载数据等）
     */
    public void onAfterInit() {
    }

    /**
     * 在一些特殊的情况下，我们会把fragment给保存了起来，但是又不真正保存fragment状态的类，会导致出错
     *
     * @param savedInstanceState
     */
    protected void clearFragmentState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Remove the framents state to avoid crash
            savedInstanceState.remove("android:support:fragments");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, which reads the bundle. Removing the key first means no
        // fragment state stored under it is restored.
        clearFragmentState(savedInstanceState);
        super.onCreate(savedInstanceState);
        /*判断初期化*/
        if (shouldSkipInit()) {
            // Returning here also skips the receiver, the presenter and view setup, EventBus and
            // the app-data check.
            return;
        }
        /*初始化界面*/
        initData(savedInstanceState);

        // The receiver holds this activity and finishes it when an intent's action extra is
        // ToLogin. It is registered for the class name of CloseActivityAction as the intent
        // action.
        broadcastReceiver = new ActivitiesManagerBroadcastReceiver(BaseAppActivity.this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CloseActivityAction.class.getName());
        registerReceiver(broadcastReceiver, intentFilter);
        /*初始化presenter层*/
        initPresenter();
        /*初始化控件*/
        initView();

        /*初始化toolbar*/
        initToolbar();
        /*点击事件*/
        initListener();

        onAfterInit();
        /*加载数据*/
        loadData();
        /*是否注册EventBus*/
        registerEventBus();
        //应用数据为空时重启APP（UnityKillsMe 进程除外）
        if (App.getAppData() == null) {
            // Finds this process's name by matching its pid among the running processes. If
            // nothing matches, the name stays empty, so the app is restarted.
            int pidd = android.os.Process.myPid();
            String current_process_name = "";
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : processInfoList) {
                if (appProcess.pid == pidd) {
                    current_process_name = appProcess.processName;
                    Logger.e("process_name", current_process_name);
                }
            }
            if (current_process_name.contains("UnityKillsMe")) {

            } else {
                restartApp();
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order is receiver, EventBus, then dialog. The null check matters because
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered.
        super.onDestroy();
        /*结束广播*/
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        /*注销eventBus*/
        unregisterEventBus();
        /*释放一些资源等*/
        releaseDialog();
    }

    /**
     * 加载数据
     */
    public abstract void loadData();

    /**
     * 监听器
     */
    public abstract void initListener();

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 初始化toobar
     */
    protected abstract void initToolbar();

    /**
     * 初始化presenter
     */
    protected abstract void initPresenter();

    @Override
    public void finish() {
        // The exit animation is set right after super.finish, which is when
        // overridePendingTransition applies to the finishing transition.
        super.finish();
        hideKeyboard();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    public Activity getActivity() {
        return this;
    }

    public FragmentActivity getFragmentActivity() {
        return this;
    }

    /**
     * True between onResume and onPause. It starts as true, before the first onResume.
     */
    public boolean isActivityResumed() {
        return resumed;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * 设置EventBus是否使用
     *
     * @param eventBusEnabled 是否启用EventBus
     */
    public void setEventBusEnabled(boolean eventBusEnabled) {
        this.eventBusEnabled = eventBusEnabled;
    }

    /**
     * Same replacement steps as showWaitDialog, but passes the caller's message and cancelable
     * flag to DialogHelper.
     */
    protected void showCancelableDialog(String message, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        dismissProgressDialog();
        progressDialog = DialogHelper.createDialog(this, message, cancelable);
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void updateDialogMessage(String message) {
        if (isFinishing()) {
            return;
        }
        // Only changes the text of a dialog that is already showing. It does nothing and creates
        // no dialog when none is shown.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setContent((CharSequence) message);
        }
    }

    protected void showMessageDialog(String message) {
        if (isFinishing()) {
            return;
        }
        dismissProgressDialog();
        progressDialog = DialogHelper.createDialog(this, message);
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

}
