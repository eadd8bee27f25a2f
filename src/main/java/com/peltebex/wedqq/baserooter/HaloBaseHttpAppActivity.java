/*
 * Base activity for pages that load data over HTTP: it sets up the status bar spacer and top bar
 * views, turns request callbacks into toasts, dialogs and StateLayout states, and reloads data on
 * resume when flagged. onCreate calls loadData and then records the screen mode. initTopBarViews
 * sets up ImmersionBar, finds the state layout and title views, and wires a refresh listener that
 * calls loadData again. onResume compares the stored screen mode with the current one and consumes
 * needReload. The m-prefixed fields are aliases filled after the lookups, and finish, onDestroy
 * and the dismiss methods close the dialogs and the timer.
 */
package com.peltebex.wedqq.baserooter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import library.base.bean.BaseHaloBean;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.layoutview.StateLayout;
import com.peltebex.wedqq.baserooter.login.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import app.click.NoDoubleClickListener;
import app.core.LoginLauncher;
import app.core.LoginSession;
import app.core.LogoutHelper;
import app.share.PrivacyVersion;

import library.base.topparent.BaseHttpAppActivity;
import library.manager.ScreenModeManager;

import com.peltebex.app.util.ToastUtil;
import callback.RequestCallback;
import app.dialog.CustomDialog;
import log.Logger;
import views.ViewFinder;

/**
 * Subclasses plug in through loadData or requestNetData, registerListener, setStatusBar,
 * setNavigationBar and the boolean hooks. onClick is empty, so a subclass that registers this
 * activity as a click listener must override it.
 */
public abstract class HaloBaseHttpAppActivity extends BaseHttpAppActivity implements View.OnClickListener {
    public StateLayout stateLayout;
    public View decorView;
    public CustomDialog transparentDialog;
    public CustomDialog loadingDialog2;
    public CountDownTimer timer;
    public TextView leftTitle;
    public TextView centerTitle;
    public TextView rightTitle;
    public ImageView backButton;
    public ImageView rightImage;

    public View statusBarView;

    public ImmersionBar immersionBar;
    /**
     * Set by markNeedReload, needRefresh or a screen-mode change, and cleared in onResume just
     * before reloadData, so at most one reload happens per resume.
     */
    public boolean needReload = false;
    /**
     * Seeded by initScreenMode in onCreate and compared with ScreenModeManager.getScreenMode on
     * every resume.
     */
    public int screenMode;
    /**
     * 部分页面使用的旧字段名，与上面的字段指向同一个控件（在 initTopBarViews / initImmersionBar 中赋值）。
     */
    public StateLayout mStateLayout;
    public View mDecorView;
    public ImageView mTopBarBack;
    public TextView mTopBarCenterTitle;
    public TextView mTopBarRightTitle;
    public ImageView mTopBarRightImage;
    public ImmersionBar mImmersionBar;

    /**
     * 设置输入框文本内容，如果文本内容为空，则将其设置为空字符串；否则，将其设置为非空内容，并将光标定位到文本末尾。
     *
     * @param editText 要设置文本内容的 EditText 控件
     * @param text     要设置的文本内容
     */
    public void setEditText(EditText editText, String text) {
        // TextUtils.isEmpty treats null and "" alike, so both clear the field; for "abc" the text
        // is set and the cursor is placed at index 3.
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
            Selection.setSelection(editText.getText(), text.length());
        } else {
            editText.setText("");
        }
    }


    public void setStatusBarColor2(int color) {
        // color must be a color resource id, because ContextCompat.getColor resolves it;
        // statusBarView is only assigned in initTopBarViews when needStatusBarView is true.
        statusBarView.setBackgroundColor(ContextCompat.getColor(this, color));
    }

    public void setCenterTitle(String title) {
        // An empty or null title leaves the current text in place, so neither this method nor
        // setRightTitle can clear a title.
        if (!TextUtils.isEmpty(title)) {
            centerTitle.setText(title);
        }
    }

    public void setRightClickListener(View.OnClickListener onClickListener) {
        rightTitle.setOnClickListener(onClickListener);
    }

    public void setRightTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            rightTitle.setText(title);
        }
    }

    public void setRightTitleColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for a string it does not recognise; a null or empty string
            // skips the call.
            rightTitle.setTextColor(Color.parseColor(color));
        }
    }

    public void showContent() {
        if (stateLayout != null) {
            stateLayout.showContentView();
        }
    }
    public void showErrorLayout(int code, String message) {
        if (stateLayout != null) {
            stateLayout.showErrorView(message, code);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRequestSuccess(String tag, int code, String message, BaseHaloBean data) {
        // Only a non-null body whose data_from equals 5006 produces the toast, and isFinishing
        // suppresses it while the page closes; subclasses that override this keep the check only
        // if they call super.
        if (data != null) {
            if (5006 == data.data_from) {
                if (!isFinishing()) {
                    ToastUtil.show(this, "暂无网络，检查网络!");
                }
            }
        }
    }



    @Override
    public void onRequestFailed(String tag, int code, String message, BaseHaloBean data) {
        // The order leaves the page on the empty view: showContent is replaced by showNoDataLayout
        // right after, and showRequestError closes both dialogs before its toast.
        showContent();
        showRequestError(code, message);
        showNoDataLayout();
        cancelTimer();
    }

    public void showRequestError(int code, String message) {
        dismissDialog();
        dismissTransparentDialog();
        // -1001 and -1002 map to fixed string resources; any other code shows the given message,
        // and message + "" turns a null message into the text "null".
        if (code == -1001) {
            ToastUtil.show(this, PelteBexApplication.getApplicationInstance().getString(R.string.no_network_please_check));
        } else if (code == -1002) {
            ToastUtil.show(this, PelteBexApplication.getApplicationInstance().getString(R.string.load_too_long_toast_check));
        } else {
            ToastUtil.show(this, message+"");
        }
    }

    public void openLogin() {
        // The launching class goes in as a Serializable extra under "tag_class", so the receiver
        // can read which page opened it.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("tag_class", getClass());
        startActivity(intent);
    }

    @Override
    public void initData() {
    }

    public void showLoadingLayout() {
        if(stateLayout!=null){
            stateLayout.showLoadingView();
        }
    }

    public void showNotLoginLayout() {
        if(stateLayout!=null){
            stateLayout.showNoLoginView(R.string.not_login, R.drawable.ico_blank, R.string.not_login_tip);
        }
    }

    public void showNoDataLayout() {
        if(stateLayout!=null){
            stateLayout.showEmptyView();
        }
    }

    /**
     * Shows the same empty view as showNoDataLayout.
     */
    public void showDefaultLayout() {
        if(stateLayout!=null){
            stateLayout.showEmptyView();
        }
    }

    /**
     * 显示透明对话框，覆盖全屏。
     */
    public void showTransparentDialog() {
        // Every call makes a new dialog, closing any earlier one held in this field first.
        if (!isFinishing()) {
            if (transparentDialog != null) {
                transparentDialog.dismiss();
            }
            transparentDialog = new CustomDialog(HaloBaseHttpAppActivity.this, R.layout.layout_transparent_dialog);
            transparentDialog.setTransparentFull(true, true, false, 0, false, false, Gravity.CENTER, false);
        }
    }

    /**
     * 显示透明对话框。
     *
     * @param isCancelable 是否可取消对话框
     */
    public void showCancelableTransparentDialog(boolean isCancelable) {
        // Like showTransparentDialog, but it is built with setTransparent and the caller decides
        // through isCancelable whether the dialog can be cancelled; both methods share
        // transparentDialog, so one replaces the other.
        if (!isFinishing()) {
            if (transparentDialog != null) {
                transparentDialog.dismiss();
            }
            transparentDialog = new CustomDialog(HaloBaseHttpAppActivity.this, R.layout.layout_transparent_dialog);
            transparentDialog.setTransparent(true, true, false, 0, isCancelable, Gravity.CENTER, false);
        }
    }

    /**
     * 显示加载对话框。
     */
    public void showLoadingDialog() {
        // loadingDialog2 keeps the latest dialog so that hideLoadingDialog and onDestroy can
        // dismiss it.
        if (!isFinishing()) {
            if (loadingDialog2 != null) {
                loadingDialog2.dismiss();
            }
            loadingDialog2 = new CustomDialog(HaloBaseHttpAppActivity.this, R.layout.layout_loading_dialog);
            loadingDialog2.setLoading(false, 0, true, false, false);
        }
    }

    /**
     * 取消计时器。
     */
    public final void cancelTimer() {
        // Only stops the timer and keeps the instance in the field, so onRequestFailed and
        // onDestroy can both call this.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 初始化界面元素，包括状态栏、状态布局、标题栏和返回按钮。
     */
    @Override
    public void initTopBarViews() {
        // setStatusBar (called from initImmersionBar) may look up the title frame through mDecorView.
        mDecorView = getWindow().getDecorView();
        // When useImmersionBar returns false, the spacer is skipped and immersionBar stays null,
        // so initPresenter and initListeners skip their bar setup.
        if (useImmersionBar()) {
            initImmersionBar();
            if (needStatusBarView()) {
                ViewGroup contentView = getContentView();
                if (contentView != null) {
                    // 自定义状态栏view并添加到根视图
                    statusBarView = new View(this);
                    // The spacer starts at height 0 and becomes the first child of the layout
                    // root; ImmersionBar.setStatusBarView then sizes it to the status bar so the
                    // page content starts below it.
                    statusBarView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                    setStatusBarColor2(R.color.white);
                    contentView.addView(statusBarView, 0);

                    // 适配状态栏
                    if (statusBarView != null) {
                        ImmersionBar.setStatusBarView(this, statusBarView);
                    }
                }

            }

        }

        decorView = getWindow().getDecorView();
        // A layout without R.id.mStateLayout leaves stateLayout null, and the state-view helpers
        // then do nothing.
        stateLayout = ViewFinder.find(decorView, R.id.mStateLayout);
        setupRefreshListener();
        backButton = ViewFinder.find(decorView, R.id.topBarBack);
        if (backButton != null) {
            // Back closes the page through finish, which also hides the keyboard and plays the
            // slide-out animation.
            backButton.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    finish();
                }
            });
        }

        leftTitle = ViewFinder.find(decorView, R.id.topBarLeftTitle);
        centerTitle = ViewFinder.find(decorView, R.id.topBarCenterTitle);
        rightTitle = ViewFinder.find(decorView, R.id.topBarRightTitle);
        rightImage = (ImageView) ViewFinder.find(decorView, R.id.topBarRightImage);
        // The aliases are copied only after all lookups, so they hold the same views, or null, as
        // the new field names.
        mDecorView = decorView;
        mStateLayout = stateLayout;
        mTopBarBack = backButton;
        mTopBarCenterTitle = centerTitle;
        mTopBarRightTitle = rightTitle;
        mTopBarRightImage = rightImage;
    }

    /**
     * 调整沉浸式栏。
     */
    @Override
    public void initPresenter() {
        // Runs only when initImmersionBar created the bar and the device has a navigation bar; it
        // re-inits the bar with navigation bar handling turned off.
        if (immersionBar != null) {

            if (ImmersionBar.hasNavigationBar(this)) {
                immersionBar.navigationBarEnable(false).init();
            }
        }
    }

    /**
     * 设置沉浸式栏。
     */
    @Override
    public void initListeners() {
        if (immersionBar != null) {
            // This re-init sets dark status bar text regardless of isSetWhiteTitleBar, and then
            // hands over to registerListener for page listeners.
            immersionBar.statusBarDarkFont(true).navigationBarWithKitkatEnable(false).init();
        }
        registerListener();
    }

    /**
     * 设置页面监听（部分页面用这个名字代替 initListeners）
     */
    public void registerListener() {
    }

    /**
     * 获取上下文对象。
     *
     * @return 上下文对象
     */
    public Context getContext2() {
        return this;
    }

    /**
     * 获取请求回调对象。
     *
     * @return 请求回调对象
     */
    public RequestCallback getPageContext() {
        // The activity itself is the RequestCallback, inherited through BaseHttpAppActivity, so
        // responses arrive at onRequestSuccess, onRequestFailed and onRequestForLogin in this
        // class.
        return this;
    }

    /**
     * 判断是否使用沉浸式状态栏。
     *
     * @return 是否使用沉浸式状态栏
     */
    public boolean useImmersionBar() {
        return true;
    }

    /**
     * 判断是否需要在布局顶部添加状态栏占位视图。
     *
     * @return 是否需要添加状态栏占位视图
     */
    public boolean needStatusBarView() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PrivacyVersion.hasAcceptedPrivacy();

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {

        // overridePendingTransition takes effect only when called right after finish, so the slide
        // animation is set last, with hideKeyboard running between them.
        super.finish();
        hideKeyboard();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right); // 添加滑动效果
    }

    /**
     * 隐藏输入法，在activity回到桌面或者离开当前页面时可以使用。
     */
    public void hideKeyboard() {
        View view = getCurrentFocus();
        // The manager is fetched on first use and cached in inputMethodManager; with no focused
        // view there is no window token to pass, so nothing is hidden.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        if (view != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏加载对话框。
     */
    public void hideLoadingDialog() {
        // Skipped while finishing, so the dialog stays open until onDestroy dismisses
        // loadingDialog2.
        if (!isFinishing()) {
            if (loadingDialog2 != null) {
                loadingDialog2.dismiss();
            }
        }
    }

    /**
     * 隐藏透明对话框。
     */
    public void dismissTransparentDialog() {
        // Once finishing, this does nothing; onDestroy dismisses a dialog left open then.
        if (!isFinishing()) {
            if (transparentDialog != null) {
                transparentDialog.dismiss();
                transparentDialog = null;
            }
        }
    }

    /**
     * 当 Activity 的生命周期结束时调用。
     * <p>
     * 先调用父类的 onDestroy() 方法，然后执行了以下操作：
     * 1. 调用了 cancelTimer() 方法来取消计时器。
     * 2. 调用了 dismissDialog() 方法来关闭对话框。
     * 3. 调用了 dismissTransparentDialog() 方法来关闭透明对话框。
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
        dismissDialog();
        dismissTransparentDialog();
        if (transparentDialog != null) {
            transparentDialog.dismiss();
            transparentDialog = null;
        }
        // loadingDialog2 is dismissed here without the isFinishing guard used by
        // hideLoadingDialog, so it also closes during teardown.
        if (loadingDialog2 != null) {
            loadingDialog2.dismiss();
        }
    }

    public InputMethodManager inputMethodManager;

    /**
     * 当 Activity 的结果返回时调用。
     * <p>
     * 先调用父类的 onActivityResult() 方法；
     * 当请求的 requestCode 为 4096，并且 resultCode 为 8192 时，调用了 loadData() 方法，以重新加载数据。
     *
     * @param requestCode   请求码，用于标识请求来源
     * @param resultCode    返回结果码，用于标识返回结果
     * @param data          返回的 Intent 数据，包含返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // loadData defaults to requestNetData, so only pages that override one of them fetch again
        // here.
        if (requestCode == 4096 && resultCode == 8192) {
            loadData();
        }
    }

    /**
     * 当配置发生变化时调用。
     * <p>
     * 先调用父类的 onConfigurationChanged() 方法，然后重新初始化当前活动窗口的沉浸式状态栏。
     *
     * @param newConfig 新的配置对象，包含了配置的变化信息
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Uses a fresh ImmersionBar.with(this) rather than the stored immersionBar field.
        ImmersionBar.with(this).init();
    }

    /**
     * 当 Activity 被创建时调用。
     *
     * @param savedInstanceState 保存的状态信息
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadData runs straight after super.onCreate and before the mode is recorded.
        // initScreenMode then seeds screenMode, so the first onResume compares the current mode
        // against the initial one.
        loadData();

        initScreenMode();
    }

    /**
     * 当 Activity 可见且获取焦点后调用。
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume for pages whose isFullScreen returns true.
        if (isFullScreen()) {
            ImmersionBar immersion = ImmersionBar.with(this);
            getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
            immersion.fullScreen(true)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .init();
        }
        // Analytics resume and pause calls are both gated on the same consent check.
        if (PrivacyVersion.hasAcceptedPrivacy()) {
            MobclickAgent.onResume(this);
        }

        // 检测屏幕显示模式是否发生变化
        if (screenMode == -1) {
            // -1 means no mode is recorded yet, so the current mode is only stored.
            screenMode = ScreenModeManager.getScreenMode();
        } else if (screenMode != ScreenModeManager.getScreenMode()) {
            // Example: stored mode 1 and current mode 2 stores 2, sets needReload and calls
            // onScreenModeChanged, so the reload below runs during this same resume.
            screenMode = ScreenModeManager.getScreenMode();
            needReload = true;
            onScreenModeChanged();
        }

        // 如果需要重新加载数据
        if (needReload) {
            // Cleared before reloadData, so a reload that calls markNeedReload again schedules
            // another one for the next resume instead of losing it.
            needReload = false;
            reloadData();
        }
    }

    /**
     * 当 Activity 不再可见或者失去焦点时调用。
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (PrivacyVersion.hasAcceptedPrivacy()) {
            MobclickAgent.onPause(this);
        }
    }

    /**
     * 初始化沉浸式状态栏。
     */
    public void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        // isSetWhiteTitleBar decides the font colour: true gives dark status bar text for white
        // title bars. setStatusBar and setNavigationBar run after init, so page overrides apply on
        // top of these defaults.
        immersionBar.statusBarDarkFont(isSetWhiteTitleBar()).init();
        mImmersionBar = immersionBar;
        setStatusBar();
        setNavigationBar();
    }

    /**
     * 白色标题栏的页面返回 true，状态栏用深色文字。
     */
    protected boolean isSetWhiteTitleBar() {
        return false;
    }

    /**
     * 页面在这里改状态栏的颜色和文字颜色。
     */
    protected void setStatusBar() {
    }

    /**
     * 页面在这里改导航栏。
     */
    protected void setNavigationBar() {
    }

    /**
     * 部分页面使用的旧方法名，转到本类和 BaseAppActivity 中对应的方法。
     */
    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public void showContentView() {
        if (stateLayout != null) {
            stateLayout.showContentView();
        }
    }

    public void showLoadingView() {
        showLoadingLayout();
    }

    public void showNoDataView() {
        showNoDataLayout();
    }

    public void showNoNetworkView() {
        if (stateLayout != null) {
            stateLayout.showNoNetworkView();
        }
    }

    public void showErrorTip(int code, String message) {
        showRequestError(code, message);
    }

    public void showTranLoadingDialog() {
        showTransparentDialog();
    }

    public void hideTranLoadingDialog() {
        dismissTransparentDialog();
    }

    public void showProgressDialog() {
        // The progress-dialog names forward to dialog helpers inherited from BaseHttpAppActivity,
        // and hideProgressDialog closes them with dismissDialog.
        showDefaultLoadingDialog();
    }

    public void showProgressDialog(String message) {
        showLoadingDialog2(message);
    }

    public void showProgressDialog(String message, boolean isHasNoTitle) {
        showCancelableDialog(message, isHasNoTitle);
    }

    public void hideProgressDialog() {
        dismissDialog();
    }

    public void setProgressContent(String content) {
        updateDialogMessage(content);
    }

    public void setTopBarCenterTitleText(String title) {
        setCenterTitle(title);
    }

    public void setTopBarRightTitleText(String title) {
        setRightTitle(title);
    }

    public void setOpenEventBus(boolean open) {
        setEventBusEnabled(open);
    }

    public void setImmersiveColor(int color) {
        ImmersionBar.with(this).statusBarColor(color).init();
    }

    /**
     * 获取内容视图。
     *
     * @return 内容视图
     */
    public final ViewGroup getContentView() {
        // Walks from the decor view to its first child, then to android.R.id.content, then to that
        // view's first child, which is the root of the layout the page set; initTopBarViews
        // inserts the status bar spacer there.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) getWindow().getDecorView()).getChildAt(0))
                .findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * 重新加载数据。
     */
    public void reloadData() {
        // Called by onResume when needReload is set; override it to reload differently from the
        // first load.
        loadData();
    }

    /**
     * 是否全屏。
     */
    public boolean isFullScreen() {
        return false;
    }

    /**
     * 返回按钮是否覆盖在状态栏和导航栏之上，开屏页等无返回按钮的页面重写为 false。
     */
    public boolean hasBackStatuNavigationBaroverlay() {
        return true;
    }

    /**
     * getInitialScreenMode may differ from getScreenMode, and onResume treats any difference as a
     * mode change.
     */
    public final void initScreenMode() {
        // 初始化屏幕模式
        screenMode = ScreenModeManager.getInitialScreenMode();
    }

    public void onScreenModeChanged() {
        // 子类可以重写此方法来响应屏幕模式变化
    }

    /**
     * onCreate, onActivityResult, reloadData and the StateLayout refresh all end here, and by
     * default this calls requestNetData.
     */
    public void loadData() {
        // 子类可以重写此方法
        requestNetData();
    }

    /**
     * 请求页面数据（部分页面用这个名字代替 loadData）
     */
    public void requestNetData() {
    }

    /**
     * 未登录,或登录过期，处理
     *
     * @param data_from 错误码
     */
    public void handleLoginExpired(String tag, int data_from, String message) {
        // Example: onRequestForLogin with -1003 arrives here, and showRequestError takes its else
        // branch, so the toast shows msg before logout, quick login and the not-logged-in view.
        showRequestError(data_from, message);
        LogoutHelper.logout(this);
        LoginLauncher.getInstance().startQuickLogin(this);
        if (stateLayout != null) {
            showNotLoginLayout();
        }
    }

    @Override
    public void onRequestForLogin(String tag, int errorCode, String msg) {
        // Codes other than -1003 are only logged, with no toast and no change of state.
        if (errorCode == -1003) {  //登录过期
            handleLoginExpired(tag, errorCode, msg);
        } else {
            // 处理其他情况
            Logger.log("http", "loginErrorCode:" + errorCode + "|" + msg);
        }
    }

    public void setupRefreshListener() {
        if (stateLayout != null) {
            // Animations are turned off; retry reruns loadData, and the login action opens quick
            // login from this activity.
            stateLayout.setUseAnimation(false);
            stateLayout.setRefreshListener(new StateLayout.StateRefreshListener() {
                @Override
                public void onRefresh() {
                    loadData();
                }

                @Override
                public void onLoginRequired() {
                    // 在这里实现登录跳转
                    LoginLauncher.getInstance().startQuickLogin(HaloBaseHttpAppActivity.this);
                }
            });
        }
    }


    /**
     * 根据登录状态启动指定的Activity。
     * 如果用户已登录,跳转到指定的Activity。
     * 如果用户未登录,跳转到登录页面。
     *
     * @param targetActivityClass 目标Activity的Class对象
     */
    public void startActivityIfLogin(Class<?> targetActivityClass) {
        // LoginSession decides the branch; the logged-out path uses LoginActivity.startForResult
        // rather than openLogin, so no tag_class extra is sent.
        if (LoginSession.isLoggedIn()) {
            // 用户已登录,启动目标Activity
            navigateTo(targetActivityClass);
        } else {
            // 用户未登录,跳转到登录页面
            LoginActivity.startForResult(this);
        }
    }

    /**
     * 标记需要重新加载数据，下次页面可见时会自动刷新数据
     */
    public void markNeedReload() {
        needReload = true;
    }

    /**
     * 部分页面使用的旧方法名：needRefresh 即 markNeedReload，isFount 即 isPageResumed。
     */
    public void needRefresh() {
        markNeedReload();
    }

    public boolean isFount() {
        return isPageResumed();
    }

    @Override
    public void initView() {
    }

}
