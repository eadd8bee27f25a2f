/*
 * Abstract base activity that serves as the HTTP callback for its subclasses and turns failure
 * codes into toasts, a logout or state-layout changes. It wires a shared top bar (back button,
 * three titles, right image), a StateLayout whose refresh reruns registerEventBus, and, through
 * ImmersionBar, a status-bar view inserted above the page. registerEventBus works as the reload
 * hook: onCreate, reloadData, one specific activity result and the state refresh all call it.
 * onResume compares a cached version number with VersionManager and reloads when the version
 * changed or markNeedRefresh was called.
 */
package com.peltebex.invitation_card.baserooter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import log.Logger;
import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.haloutil.listener.SafeClickListener;
import library.base.bean.BaseHaloBean;
import com.peltebex.hlokhttp.callback.HttpCallback;
import com.peltebex.invitation_card.App;
import com.peltebex.invitation_card.R;
import com.peltebex.wedqq.baserooter.layoutview.StateLayout;
import com.peltebex.invitation_card.baserooter.manager.VersionManager;
import com.peltebex.invitation_card.baserooter.topparent.BaseHttpAppActivity;
import com.peltebex.invitation_card.baserooter.topparent.CloseActivityAction;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
public abstract class HaloBaseHttpAppActivity extends BaseHttpAppActivity implements View.OnClickListener, HttpCallback {
    public StateLayout stateLayout;
    public View decorView;
    public HaloDialog progressDialog2, loadingDialog;
    public ImageView backButton;
    public TextView leftTitle, centerTitle, rightTitle;
    public ImageView rightImage;
    public ImmersionBar immersionBar;
    public View statusBarView;
    /**
     * Set by markNeedRefresh or by a version change, and consumed and cleared in onResume.
     */
    private boolean needRefresh = false;
    /**
     * Seeded from the saved version in onCreate. A value of -1 makes the next onResume adopt the
     * current version without reloading.
     */
    private int cacheVersion;//当前版本号

    @Override
    public Object getHost() {
        return this;
    }

    /**
     * color is a color resource id, resolved through ContextCompat. Nothing happens until
     * initPresenter has created statusBarView.
     */
    public void setStatusBarColor(int color) {
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(ContextCompat.getColor(this, color));
        }
    }

    /**
     * Closes any dialogs, then toasts a message chosen by status: -1001 gives the no-network
     * string, -1002 the load-too-long string, and anything else the raw error. A null error is
     * shown as the text "null" because of the + "" concatenation.
     */
    public void showError(int status, String error) {
        releaseDialog();
        dismissDialog();
        String error2 = "";
        if (status == -1001) {
            error2 = App.getAppContext().getString(R.string.no_network_please_check);
        } else if (status == -1002) {
            error2 = App.getAppContext().getString(R.string.load_too_long_toast_check);
        } else {
            error2 = error + "";
        }
        ToastUtil.show(this, error2);
    }

    /**
     * rightTitle is looked up in initPresenter, so this must run after that and needs the layout
     * to contain topBarRightTitle.
     */
    public void setRightClickListener(View.OnClickListener onClickListener) {
        rightTitle.setOnClickListener(onClickListener);
    }

    /**
     * Status -1003 counts as a login failure and goes to handleLoginError. Every other status is
     * only logged.
     */
    @Override
    public void onRequestError(String url, int status, String errorMsg) {

        if (status == -1003) {
            handleLoginError(url, status, errorMsg);
        } else {
            Logger.e("http", "loginErrorCode:" + status + "|" + errorMsg);
        }
    }

    /**
     * Only data whose data_from is 5006 produces a no-network toast. All other data errors pass
     * without action here.
     */
    @Override
    public void onDataError(String url, int status, String msg, BaseHaloBean data) {
        if (data != null && 5006 == data.data_from) {
            ToastUtil.show(this, "暂无网络，检查网络!");
            return;
        }
    }

    @Override
    public void initListener() {

    }

    /**
     * Passes the message and code to the state layout's error view. Does nothing without a
     * stateLayout.
     */
    public void showStateError(int code, String message) {
        if (stateLayout != null) {
            stateLayout.showError(message, code);
        }
    }

    /**
     * Toasts the error, logs the user out through App, then closes this activity through
     * CloseActivityAction.
     */
    protected void handleLoginError(String url, int status, String errorMsg) {
        showError(status, errorMsg);
        App.logout(this);
        CloseActivityAction.getInstance().close(this);
    }

    /**
     * The layout goes to loading, the error is toasted, and the layout ends on content. For
     * example, status -1001 leaves the page content visible with the no-network toast.
     */
    @Override
    public void onResponseFailed(String t, int statusCode, String errorMsg, BaseHaloBean data) {
        showStateLoading();
        showError(statusCode, errorMsg);
        showContent();
    }

    @Override
    public void loadData() {

    }

    /**
     * 设置中间Title
     *
     * @param string
     */
    public void setCenterTitle(String string) {
        // Empty or null text is ignored, so the previous title stays.
        if (!TextUtils.isEmpty(string)) {
            centerTitle.setText(string + "");
        }
    }

    /**
     * 设置右Title
     *
     * @param string
     */
    public void setRightTitle(String string) {
        if (!TextUtils.isEmpty(string)) {
            rightTitle.setText(string + "");
        }
    }

    /**
     * Empty by default. Overriders load their data here, since onCreate, reloadData,
     * onActivityResult and the state refresh listener all call it.
     */
    public void registerEventBus() {

    }

    @Override
    protected void initView() {
        // Acts only once initImmersionBar has created immersionBar, and then switches the status
        // bar to dark icons.
        if (immersionBar != null) immersionBar.statusBarDarkFont(true).init();
    }

    /**
     * Returning true lets initPresenter insert the status-bar view. An override returning false
     * skips that insertion but still gets the immersion bar.
     */
    protected boolean unregisterEventBus() {
        return true;
    }

    /**
     * Status bar setup runs first, then the view lookups by id on the decor view. The inserted
     * view starts with height 0, and its sizing is left to ImmersionBar.setStatusBarView.
     */
    @Override
    public void initPresenter() {
        if (shouldAddStatusBarView()) {
            initImmersionBar();
            if (unregisterEventBus()) {
                // Root of the inflated layout. The new view is added at index 0, so it comes first
                // among the root's children.
                ViewGroup contentView = dismissProgressDialog();
                if (contentView != null) {
                    //添加statusBar
                    statusBarView = new View(this);
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            0);
                    statusBarView.setLayoutParams(lp);
                    setStatusBarColor(R.color.white);
                    contentView.addView(statusBarView, 0);
                    if (statusBarView != null)
                        ImmersionBar.setStatusBarView(this, statusBarView);
                }
            }
        }
        // These lookups run whether or not the status bar branch ran. Each view may be null when
        // the layout lacks that id.
        decorView = getWindow().getDecorView();
        stateLayout = (StateLayout) decorView.findViewById(R.id.mStateLayout);
        setupStateLayout();
        backButton = (ImageView) decorView.findViewById(R.id.topBarBack);
        if (backButton != null) backButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                finish();
            }
        });
        leftTitle = (TextView) decorView.findViewById(R.id.topBarLeftTitle);
        centerTitle = (TextView) decorView.findViewById(R.id.topBarCenterTitle);
        rightTitle = (TextView) decorView.findViewById(R.id.topBarRightTitle);
        rightImage = (ImageView) decorView.findViewById(R.id.topBarRightImage);
    }

    /**
     * On devices that report a navigation bar, tells ImmersionBar not to handle that bar.
     */
    @Override
    protected void initToolbar() {
        if (immersionBar != null) {
            if (ImmersionBar.hasNavigationBar(this)) {
                immersionBar.navigationBarEnable(false).init();
            }
        }
    }

    /**
     * Reload entry point used by onResume when a refresh is pending.
     */
    public void reloadData() {
        registerEventBus();
    }

    /**
     * Defers a reload to the next onResume instead of reloading now.
     */
    public void markNeedRefresh() {
        needRefresh = true;
    }

    /**
     * Hook run from onResume right after a version change is detected, before reloadData.
     */
    protected void onVersionChanged() {

    }

    /**
     * 判断是否设置statusBar高度
     *
     * @return
     */
    protected boolean shouldAddStatusBarView() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed to the superclass first. Only request 4096 returning result 8192
        // triggers a reload.
        if (requestCode == 4096 && resultCode == 8192) {
            registerEventBus();
        }
    }

    @Override
    public void onClick(View view) {
        // Reports the click to the NBS instrumentation and does nothing else.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the ImmersionBar settings after a configuration change.
        ImmersionBar.with(this).init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first load starts here, before initVersion. For example, if the saved version is 3
        // and the current one is 4, the first onResume still sees a change and reloads a second
        // time.
        registerEventBus();
        initVersion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs are closed after the superclass teardown.
        releaseDialog();
        dismissDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng analytics pause call, paired with the resume call in onResume.
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Trace: with cacheVersion 3 and current 4, cacheVersion becomes 4, needRefresh turns true
        // and onVersionChanged runs. The flag is then cleared and reloadData runs once. With -1,
        // the current version is adopted and no reload happens unless markNeedRefresh was called.
        if (cacheVersion == -1) {
            cacheVersion = VersionManager.getCurrentVersion();
        } else {
            if (cacheVersion != VersionManager.getCurrentVersion()) {
                cacheVersion = VersionManager.getCurrentVersion();
                needRefresh = true;
                onVersionChanged();
            }
        }
        if (needRefresh) {
            needRefresh = false;
            reloadData();
        }
    }

    /**
     * initView and initToolbar both skip a null immersionBar, so they act only if this has run
     * first.
     */
    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
    }

    /**
     * Replaces any existing loading dialog with a new transparent one. cancelable controls both
     * back-key and outside-touch cancelling. Skipped while the activity is finishing.
     */
    public void showLoadingDialog(boolean cancelable) {
        if (!isFinishing()) {
            dismissDialog();
            loadingDialog = new HaloDialog(this, R.layout.layout_transparent_dialog);
            loadingDialog.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setCancelable(cancelable)
                    .setCanceledOnTouchOutside(cancelable)
                    .setGravity(Gravity.CENTER)
                    .setDimBehind(false)
                    .show();
        }
    }

    /**
     * Behaves like showLoadingDialog(false).
     */
    public void showLoadingDialog() {
        if (!isFinishing()) {
            dismissDialog();
            loadingDialog = new HaloDialog(this, R.layout.layout_transparent_dialog);
            loadingDialog.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setGravity(Gravity.CENTER)
                    .setDimBehind(false)
                    .show();
        }
    }

    public void dismissDialog() {
        // Also runs while finishing, so onDestroy dismisses the dialog here.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showContent() {
        if (stateLayout != null) {
            stateLayout.showContent();
        }
    }

    /**
     * 全局加载页面
     */
    public void showStateLoading() {
        if (stateLayout != null) {
            stateLayout.showLoading();
        }
    }

    /**
     * 全局空页面
     */
    public void showStateEmpty() {
        if (stateLayout != null) {
            stateLayout.showEmpty();
        }
    }

    public Context getContext() {
        return this;
    }

    public HttpCallback getHttpCallback() {
        return this;
    }

    /**
     * Turns animation off and makes the refresh callback rerun registerEventBus. onRetry does
     * nothing.
     */
    private void setupStateLayout() {
        if (stateLayout != null) {
            stateLayout.setUseAnimation(false);
            stateLayout.setRefreshListener(new StateLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    registerEventBus();
                }

                @Override
                public void onRetry() {

                }
            });
        }
    }

    private void placeholder() {

    }

    /**
     * Walks decor view child 0, finds android.R.id.content and returns its first child, the root
     * of the layout set with setContentView. The casts throw ClassCastException if those views are
     * not ViewGroups, and the result is null when the content view has no children.
     */
    private ViewGroup dismissProgressDialog() {
        ViewGroup contentView = (ViewGroup) ((ViewGroup) ((ViewGroup) getWindow().getDecorView()).getChildAt(0)).findViewById(android.R.id.content);
        return (ViewGroup) contentView.getChildAt(0);
    }

    /**
     * 记录已保存的版本号
     */
    private void initVersion() {
        // Seeds cacheVersion from the stored version so that onResume can detect an update.
        cacheVersion = VersionManager.getSavedVersion();
    }

}
