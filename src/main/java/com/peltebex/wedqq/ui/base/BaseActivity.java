/*
 * Base screen that runs setup hooks in a fixed order in onCreate and acts as click listener and
 * request listener for its subclasses. Request results pass down a chain of hooks, each of which
 * forwards to the next by default, so a screen can override whichever name it uses. It also owns
 * one lazily created ProgressDialog, reached through many show and hide aliases, and closes that
 * dialog on destroy.
 */
package com.peltebex.wedqq.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.peltebex.wedqq.net.request.RequestListener;

/**
 * 页面基类。创建时依次调用：setView（设置布局）、initViews / initView（查找控件）、bindViews（绑定控件事件）、
 * initData（填充数据）、loadData（请求数据）。页面按需重写其中的方法；点击事件统一交给 onClick。
 * 另提供加载框的显示和关闭，并作为 RequestManager 请求的回调。
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {

    /**
     * Stays null until the first show, and is then reused for every later show.
     */
    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. setView must set the layout before initViews and initView look up
        // controls, initPlayer expects those controls, and loadData runs last.
        setView(savedInstanceState);
        initViews();
        initView();
        initPlayer();
        bindViews();
        initData();
        loadData();
    }

    /**
     * 设置布局
     */
    public abstract void setView(Bundle savedInstanceState);

    public void initViews() {
    }

    public void initView() {
    }

    /**
     * 播放页在这里初始化播放器（控件已找到之后）
     */
    public void initPlayer() {
    }

    public void bindViews() {
    }

    public void initData() {
    }

    public void loadData() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, so a dialog still showing is not left
        // attached to the destroyed window.
        hideProgressDialog();
        super.onDestroy();
    }

    // ---------------------------------------------------------------- 请求结果

    /**
     * RequestManager 的请求结果。页面用不同的名字接收结果（onRequestComplete、onResponse、onHttpResult、
     * onResult、onRequestFinished、handleResponse、handleResult、onRequestSuccess、onDataResult），
     * 结果依次交给这些方法，页面重写其中一个即可。
     */
    @Override
    public void onRequestResult(String tag, int code, String message, Object result) {
        // Each link only forwards its arguments. A screen that overrides a link without calling
        // super ends the chain there; otherwise the empty onDataResult ends it.
        onRequestComplete(tag, code, message, result);
    }

    public void onRequestComplete(String tag, int code, String message, Object result) {
        onResponse(tag, code, message, result);
    }

    public void onResponse(String tag, int code, String message, Object result) {
        onHttpResult(tag, code, message, result);
    }

    public void onHttpResult(String tag, int code, String message, Object result) {
        onResult(tag, code, message, result);
    }

    public void onResult(String tag, int code, String message, Object result) {
        onRequestFinished(tag, code, message, result);
    }

    public void onRequestFinished(String tag, int code, String message, Object result) {
        handleResponse(tag, code, message, result);
    }

    public void handleResponse(String tag, int code, String message, Object result) {
        handleResult(tag, code, message, result);
    }

    public void handleResult(String tag, int code, String message, Object result) {
        onRequestSuccess(tag, code, message, result);
    }

    public void onRequestSuccess(String tag, int code, String message, Object result) {
        onDataResult(tag, code, message, result);
    }

    public void onDataResult(String tag, int code, String message, Object result) {
    }

    // ---------------------------------------------------------------- 加载框

    public void showProgressDialog(String message) {
        // Skipped while the activity is finishing, so no new dialog is attached to a closing
        // window.
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // Taps outside do not close the dialog, while the back key still can because
            // cancelable keeps its default.
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // The message is replaced even when the dialog is already showing, so a second call only
        // updates the text.
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        // Does nothing if no dialog exists yet or it is hidden, so repeated calls change nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showLoading() {
        // This and the show/hide/dismiss methods below are aliases; every one ends in
        // showProgressDialog or hideProgressDialog.
        showProgressDialog("加载中...");
    }

    public void showLoading(String message) {
        showProgressDialog(message);
    }

    public void showLoadingDialog() {
        showLoading();
    }

    public void showLoadingDialog(String message) {
        showProgressDialog(message);
    }

    public void showProgress(String message) {
        showProgressDialog(message);
    }

    public void showLoadingMessage(String message) {
        showProgressDialog(message);
    }

    public void showLoadingWithText(String message) {
        showProgressDialog(message);
    }

    public void hideLoading() {
        hideProgressDialog();
    }

    public void hideLoadingDialog() {
        hideProgressDialog();
    }

    public void hideProgress() {
        hideProgressDialog();
    }

    public void dismissProgressDialog() {
        hideProgressDialog();
    }

    public void dismissLoadingDialog() {
        hideProgressDialog();
    }

    /**
     * 页面需要登录：打开登录页
     */
    public void onLoginRequired() {
        app.core.LoginLauncher.getInstance().startLogin(this);
    }

    /**
     * 短提示
     */
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public androidx.fragment.app.FragmentManager obtainFragmentManager() {
        return getSupportFragmentManager();
    }

    /**
     * 打开页面
     */
    public void openActivity(Context context, Class<? extends Activity> cls) {
        // The Intent is built from the given context but started from this activity.
        startActivity(new Intent(context, cls));
    }
}
