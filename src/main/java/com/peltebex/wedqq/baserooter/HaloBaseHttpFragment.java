/*
 * Base fragment for screens that load data over HTTP: loadData runs once the view is created, and
 * initData finds the StateLayout and hooks its refresh back to loadData. Request callbacks turn
 * failures into toasts plus the empty state. The dialog helpers keep one loading dialog and one
 * transparent dialog, guarded by isAdded and by the host activity finishing. onResume records the
 * screen mode on the first run, and on later runs reloads when the mode changed or markNeedReload
 * was called. onDestroyView releases request registrations, and onDestroy stops the timer before
 * the onPageDestroy hook.
 */
package com.peltebex.wedqq.baserooter;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import library.base.bean.BaseHaloBean;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.layoutview.StateLayout;
import com.peltebex.wedqq.baserooter.login.LoginActivity;
import com.peltebex.wedqq.homepage.fragment.HomeFragment;

import app.core.LoginLauncher;
import app.core.LoginSession;
import app.core.LogoutHelper;
import app.network.RequestFacade;

import library.base.topparent.BaseHttpFragment;
import library.manager.ScreenModeManager;

import request.BrandListRequest;

import com.peltebex.app.util.ToastUtil;
import app.dialog.CustomDialog;
import log.Logger;
import views.ViewFinder;

/**
 * HaloBaseHttpFragment 类是一个基类，用于处理 HTTP 请求和与服务器交互的 Fragment。
 */
public abstract class HaloBaseHttpFragment extends BaseHttpFragment {

    /**
     * Found in initData; it is null when the layout lacks R.id.mStateLayout, and the state-view
     * helpers then do nothing.
     */
    public StateLayout stateLayout;
    public CustomDialog transparentDialog;

    /**
     * Holds the latest dialog from showLoadingDialog or showCancelableLoadingDialog; each new
     * dialog dismisses the previous one first.
     */
    public CustomDialog loadingDialog3;
    public CountDownTimer timer;

    // 添加这个变量用于跟踪屏幕模式
    public int screenMode = -1;

    /**
     * 在 Fragment 视图创建完成后加载数据
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadData is empty here, so nothing is fetched unless a subclass overrides it.
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests registered under this fragment and its BrandListRequest registration
        // are dropped together with the view.
        RequestFacade.cancelRequests(getActivity(), this);
        BrandListRequest.with(getActivity()).unregister(this);
    }

    /**
     * 加载数据，子类可以重写该方法
     */
    public void loadData() {
    }

    /**
     * Fragment 销毁时调用的方法
     */
    public void onPageDestroy() {

    }

    /**
     * 标记Fragment是否已显示内容
     */
    public boolean contentShown = false;

    /**
     * 取消计时器，用于在 Fragment 销毁时取消计时器任务
     */
    private void cancelTimer() {
        // Private, so only onDestroy stops the timer; unlike the activity base, onRequestFailed
        // here does not.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 标记是否需要重新加载数据
     */
    public boolean needReload = false;

    /**
     * 重新加载数据
     */
    public void reloadData() {
        // Called from onResume when needReload is set, and defaults to loadData.
        loadData();
    }

    /**
     * 屏幕模式改变时的处理
     */
    public void onScreenModeChanged() {
        // 子类可以重写此方法来响应屏幕模式变化
    }

    /**
     * 未登录,或登录过期，处理
     *
     * @param data_from 错误码
     */
    public void handleLoginExpired(String tag, int data_from, String message) {
        // Same flow as the activity: with -1003 from onRequestForLogin the toast shows the
        // message, then logout and quick login run against the host activity.
        showRequestError(data_from, message);
        LogoutHelper.logout(getActivity());
        LoginLauncher.getInstance().startQuickLogin(getActivity());
        if (stateLayout != null) {
            showNotLoginLayout();
        }
    }

    /**
     * 请求成功后的回调方法，处理请求成功后的逻辑
     *
     * @param tag  请求标识
     * @param data 请求结果数据
     */
    @Override
    public void onRequestSuccess(String tag, int requestCode, String message, BaseHaloBean data) {
        // Unlike the activity version there is no finishing check, so the toast is requested
        // whenever a non-null body has data_from 5006.
        if (data != null) {
            if (5006 == data.data_from) {
                ToastUtil.show(getActivity(), "暂无网络，检查网络!");
            }
        }
    }

    /**
     * 未登录的回调方法
     *
     * @param tag       请求标识
     * @param errorCode 错误码
     * @param msg       错误信息
     */
    @Override
    public void onRequestForLogin(String tag, int errorCode, String msg) {
        if (errorCode == -1003) {  //登录过期
            handleLoginExpired(tag, errorCode, msg);
        } else {
            // 处理其他情况
            Logger.log("http", "loginErrorCode:" + errorCode + "|" + msg);
        }
    }

    /**
     * 请求失败后的回调方法，提示错误并显示空布局
     */
    @Override
    public void onRequestFailed(String tag, int code, String message, BaseHaloBean response) {
        // The toast comes first, then the empty state. showRequestError also closes the inherited
        // loading dialog, loadingDialog3 and the transparent dialog.
        showRequestError(code, message);
        showEmptyLayout();
    }

    public void showRequestError(int code, String message) {
        dismissLoadingDialog();
        dismissLoadingDialog2();
        dismissTransparentDialog();
        if (code == -1001) {
            ToastUtil.show(getActivity(), PelteBexApplication.getApplicationInstance().getString(R.string.no_network_please_check));
        } else if (code == -1002) {
            ToastUtil.show(getActivity(), PelteBexApplication.getApplicationInstance().getString(R.string.load_too_long_toast_check));
        } else {
            // message + "" shows the text "null" when message is null.
            ToastUtil.show(getActivity(), message + "");
        }
    }

    @Override
    public void initListeners() {
        // Forwards to the inherited initListener.
        initListener();
    }

    /**
     * 初始化UI数据
     */
    @Override
    public void initData() {
        // getView() is non-null only between onCreateView and onDestroyView, so initData must run
        // after the view exists for the lookup to find the StateLayout.
        View view = getView();
        stateLayout = ViewFinder.find(view, R.id.mStateLayout);
        setupRefreshListener();
    }

    /**
     * Fragment 销毁时调用的方法
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled first, then the onPageDestroy hook runs for subclass cleanup.
        cancelTimer();
        onPageDestroy();
    }

    /**
     * 显示内容视图
     */
    public void showContent() {
        if (stateLayout != null) {
            stateLayout.showContentView();
            contentShown = true;
        }
    }

    /**
     * 显示错误布局
     */
    public void showErrorLayout(int errorCode, String message) {
        if (stateLayout != null) {
            stateLayout.showErrorView(message, errorCode);
        }
    }

    /**
     * 显示加载对话框
     */
    public void showLoadingDialog() {
        // isAdded and the finishing check stop the dialog from being built on a detached fragment
        // or a closing activity; the previous dialog is dismissed before its replacement.
        if (!isAdded()) {
            return;
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (loadingDialog3 != null) {
                loadingDialog3.dismiss();
            }
            loadingDialog3 = new CustomDialog(getActivity(), R.layout.layout_loading_dialog);
            loadingDialog3.setLoading(true, R.style.CustomDialog, false, false, false);
        }
    }

    /**
     * 显示可取消的加载对话框
     */
    public void showCancelableLoadingDialog(boolean finishActivityDismiss) {
        if (!isAdded()) {
            return;
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (loadingDialog3 != null) {
                loadingDialog3.dismiss();
            }
            loadingDialog3 = new CustomDialog(getActivity(), R.layout.layout_loading_dialog);
            // Same as showLoadingDialog, except that the caller's finishActivityDismiss is passed
            // as the fourth setLoading argument.
            loadingDialog3.setLoading(true, R.style.CustomDialog, false, finishActivityDismiss, false);
        }
    }

    /**
     * 显示加载中布局
     */
    public void showLoadingLayout() {
        if(stateLayout!=null){
            stateLayout.showLoadingView();
        }
    }

    /**
     * 显示未登录布局
     */
    public void showNotLoginLayout() {
        if(stateLayout!=null){
            stateLayout.showNoLoginView(R.string.not_login, R.drawable.ico_blank, R.string.not_login_tip);
        }
    }

    /**
     * 显示空布局
     */
    public void showEmptyLayout() {
        if(stateLayout!=null){
            stateLayout.showEmptyView();
        }
    }

    /**
     * 显示透明对话框
     */
    public void showTransparentDialog() {
        if (!isAdded()) {
            return;
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (transparentDialog != null) {
                transparentDialog.dismiss();
            }
            transparentDialog = new CustomDialog(getActivity(), R.layout.layout_transparent_dialog);
            transparentDialog.setTransparentFull(true, true, false, 0, false, false, Gravity.CENTER, false);
        }
    }

    /**
     * 关闭加载对话框
     */
    public void dismissLoadingDialog2() {
        // Checks only the host activity, not isAdded, and leaves loadingDialog3 set after
        // dismissing it.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (loadingDialog3 != null) {
                loadingDialog3.dismiss();
            }
        }
    }

    /**
     * 关闭透明对话框
     */
    public void dismissTransparentDialog() {
        if (!isAdded()) {
            return;
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (transparentDialog != null) {
                transparentDialog.dismiss();
                // Nulling the field means a later showTransparentDialog has no old dialog to
                // dismiss.
                transparentDialog = null;
            }
        }
    }

    /**
     * 设置刷新监听器
     */
    public void setupRefreshListener() {
        if (stateLayout != null) {
            stateLayout.setUseAnimation(false);
            // Retry reruns loadData; the login action opens quick login from the host activity.
            stateLayout.setRefreshListener(new StateLayout.StateRefreshListener() {
                @Override
                public void onRefresh() {
                    loadData();
                }

                @Override
                public void onLoginRequired() {
                    // 在这里实现登录跳转
                    LoginLauncher.getInstance().startQuickLogin(HaloBaseHttpFragment.this.getActivity());
                }
            });
        }
    }

    /**
     * 点击事件回调方法
     *
     * @param v 点击的视图
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * 检查Fragment是否已显示内容
     *
     * @return 是否已显示内容
     */
    public boolean isContentShown() {
        return contentShown;
    }

    /**
     * 根据登录状态启动指定的Activity。
     * 如果用户已登录,跳转到指定的Activity。
     * 如果用户未登录,跳转到登录页面。
     *
     * @param targetActivityClass 目标Activity的Class对象
     */
    public void startActivityIfLogin(Class<?> targetActivityClass) {
        // When logged out, this goes to LoginActivity.startForResult with the host activity
        // instead of the target page.
        if (LoginSession.isLoggedIn()) {
            // 用户已登录,启动目标Activity
            navigateTo(targetActivityClass);
        } else {
            // 用户未登录,跳转到登录页面
            LoginActivity.startForResult(getActivity());
        }
    }

    /**
     * 标记需要重新加载数据，下次页面可见时会自动刷新数据
     */
    public void markNeedReload() {
        this.needReload = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean isHomeFragment = this instanceof HomeFragment;

        // Example: stored mode 1 and current mode 2 stores 2, sets needReload and calls
        // onScreenModeChanged, so reloadData runs during this same resume; needReload is cleared
        // first, which limits it to one reload per resume.
        if (screenMode == -1) {
            screenMode = ScreenModeManager.getScreenMode();
        } else if (screenMode != ScreenModeManager.getScreenMode()) {
            screenMode = ScreenModeManager.getScreenMode();
            needReload = true;
            onScreenModeChanged();
        }
        if (needReload) {
            needReload = false;
            reloadData();
        }
    }

    /**
     * 调整沉浸式栏。
     */
    public void pauseImmersionBar() {
        // Both immersion helpers do nothing while immersionBar is null; this one re-inits with the
        // navigation bar turned off, and only on devices that have one.
        if (immersionBar != null) {
            if (ImmersionBar.hasNavigationBar(this)) {
                immersionBar.navigationBarEnable(false).init();
            }
        }
    }

    /**
     * 设置沉浸式栏。
     */
    public void resumeImmersionBar() {
        if (immersionBar != null) {
            // Re-inits with dark status bar text and KitKat navigation bar handling turned off.
            immersionBar.statusBarDarkFont(true).navigationBarWithKitkatEnable(false).init();
        }
    }

    /**
     * 导航到指定的 Activity，并设置页面的切换动画
     *
     * @param cls 要导航到的 Activity 的类
     */
    @Override
    public void navigateTo(Class<?> cls) {
        super.navigateTo(cls);
        // Slides the new page in from the right; overridePendingTransition has to follow the start
        // call, and getActivity must be non-null here.
        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

}
