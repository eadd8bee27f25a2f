/*
 * Runs a fixed page-setup sequence from onCreate and sends request results through chains of
 * hooks. In each chain, every method only calls the next one, and the last one is empty (onFailure
 * and onRequestForLogin also close the progress dialog). A page that overrides a link without
 * calling super cuts off every link after it. The title-bar fields, the StateLayout and the lazily
 * created progress dialog are shared state: later steps, the request callbacks and onDestroy all
 * read them. EventBus registration happens after the first data request, and onDestroy undoes it
 * together with the timers and the dialog.
 */
package com.peltebex.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.layoutview.StateLayout;
import com.peltebex.wedqq.baserooter.login.LoginActivity;

import callback.RequestCallback;
import library.base.bean.BaseHaloBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 页面基类（旧版页面）。创建时依次：
 * 1. 设置布局：initContentView(Bundle)，页面也可重写 initLayout / setLayout / setContentLayout / onCreateView / setView(Bundle)；
 * 2. 找到根布局 rootView、标题栏控件和 StateLayout，再调用 initStatusBar、initTopBar（或 setupTopBar / initTitle）；
 * 3. initView（或 initViews / onInitViews / bindViews / init）查找控件；
 * 4. initData（先 onInitData 读参数，再 onBindData）填充数据；
 * 5. initListener（或 initListeners / setListeners / registerListener）设置监听（可用 initData 建好的适配器、参数）；
 * 6. loadData（或 requestData / requestNetData / refreshData）请求数据。
 * 同一步骤的几个名字依次相传，页面重写其中一个即可。请求结果按 RequestCallback 回调：
 * 成功交给 onRequestSuccess（或 onSuccess / onResult），失败交给 onRequestFailed（或 onRequestError / onFailure）。
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, RequestCallback {

    /**
     * Set to the platform content frame, android.R.id.content, so it is found even when the page
     * layout has none of the shared title-bar ids.
     */
    public View rootView;
    /**
     * Null when the layout has no R.id.mStateLayout; every show*View method then does nothing.
     */
    public StateLayout stateLayout;
    public StateLayout statusLayout;

    // 标题栏
    public ImageView topBarBack;
    public TextView leftTitle;
    /**
     * findBaseViews points several fields at one view: titleText, titleView, topBarTitle,
     * centerTitle and mTopBarCenterTitle all hold topBarCenterTitle, and the right-title names
     * hold topBarRightTitle. Assigning one of these fields later does not change the others.
     */
    public TextView titleText;
    public TextView titleView;
    public TextView topBarTitle;
    public TextView topBarCenterTitle;
    public TextView centerTitle;
    public TextView topBarRightTitle;
    public TextView rightTitleView;
    public TextView rightTitle;
    public TextView rightText;
    public ImageView rightImage;
    public ImageView topBarLeftImage;
    public TextView mTopBarCenterTitle;
    public ImageView mTopBarBack;

    /**
     * Assigned only in initStatusBar, so it stays null when statusBarEnabled is false.
     */
    public ImmersionBar mImmersionBar;
    /**
     * Read once, at the end of onCreate after loadData, so setting it after that point does not
     * register the page.
     */
    public boolean openEventBus = false;
    // 为 false 时不设置沉浸式状态栏
    public boolean statusBarEnabled = true;

    /**
     * onDestroy cancels whichever of the two timers is non-null, so a page can keep its timer in
     * either field.
     */
    public CountDownTimer countDownTimer;
    public CountDownTimer mCountDownTimer;
    public ProgressDialog progressDialog;
    /**
     * Set to true by every showProgressDialog that gets past the isFinishing check, even when the
     * dialog was already showing, and cleared by hideProgressDialog.
     */
    public boolean isLoading = false;
    public boolean dataLoaded = false;
    // 分享数据：分享链接
    public String shareUrl;
    // 分享数据：分享图片地址和缩小后的分享图
    public String shareImageUrl;
    public android.graphics.Bitmap shareBitmap;

    /**
     * 通过系统分享发出标题、内容和链接（分享图所在的控件只作展示）
     */
    public void share(String title, String content, String url, View image) {
        // Joins only the non-empty parts, with a newline between them; for example title "A",
        // content null and url "u" give "A\nu".
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{title, content, url}) {
            if (part != null && part.length() > 0) {
                if (text.length() > 0) {
                    text.append("\n");
                }
                text.append(part);
            }
        }
        // A plain-text ACTION_SEND; the title is the subject and is also the heading of the app
        // chooser.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        startActivity(Intent.createChooser(intent, title));
    }

    /**
     * 通过系统分享发出标题、内容和链接（系统分享只发文字，分享图片地址不随文字发出）
     */
    public void share(String title, String content, String imageUrl, String url) {
        // The (View) cast chooses the other overload; without it a bare null would match both
        // four-argument share methods and the call would not compile.
        share(title, content, url, (View) null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The platform requires super.onCreate before the content view is set.
        super.onCreate(savedInstanceState);
        // The layout is set first because findBaseViews and every later step look up views in it.
        initContentView(savedInstanceState);
        findBaseViews();
        initStatusBar();
        initTopBar();
        initView();
        initData();
        initListener();
        loadData();
        // The isRegistered check avoids a second registration, which EventBus rejects with an
        // exception. Because this runs after loadData, events posted during the setup steps are
        // not delivered to this page.
        if (openEventBus && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    // ---------------------------------------------------------------- 布局

    public void initContentView(Bundle savedInstanceState) {
        initLayout(savedInstanceState);
    }

    public void initLayout(Bundle savedInstanceState) {
        setLayout(savedInstanceState);
    }

    public void setLayout(Bundle savedInstanceState) {
        setContentLayout(savedInstanceState);
    }

    public void setContentLayout(Bundle savedInstanceState) {
        onCreateView(savedInstanceState);
    }

    public void onCreateView(Bundle savedInstanceState) {
        setView(savedInstanceState);
    }

    public void setView(Bundle savedInstanceState) {
    }

    /**
     * 找到根布局、标题栏（返回、左/中/右标题、右侧图标）和 StateLayout
     */
    public void findBaseViews() {
        // Views that are missing from the layout come back null, so back, left title, right image
        // and the state layout are each optional.
        rootView = findViewById(android.R.id.content);
        topBarBack = (ImageView) findViewById(R.id.topBarBack);
        leftTitle = (TextView) findViewById(R.id.topBarLeftTitle);
        topBarCenterTitle = (TextView) findViewById(R.id.topBarCenterTitle);
        titleText = topBarCenterTitle;
        titleView = topBarCenterTitle;
        topBarTitle = topBarCenterTitle;
        centerTitle = topBarCenterTitle;
        topBarRightTitle = (TextView) findViewById(R.id.topBarRightTitle);
        rightTitleView = topBarRightTitle;
        rightTitle = topBarRightTitle;
        rightText = topBarRightTitle;
        rightImage = (ImageView) findViewById(R.id.topBarRightImage);
        topBarLeftImage = topBarBack;
        mTopBarBack = topBarBack;
        mTopBarCenterTitle = topBarCenterTitle;
        stateLayout = (StateLayout) findViewById(R.id.mStateLayout);
        statusLayout = stateLayout;
        // Back closes the page only when the layout has a back button.
        if (topBarBack != null) {
            topBarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * 沉浸式状态栏；isSetWhiteTitleBar 为 true 的页面（白色标题栏）状态栏用深色文字
     */
    public void initStatusBar() {
        if (!statusBarEnabled) {
            return;
        }
        mImmersionBar = ImmersionBar.with(this);
        // Dark status-bar text is used only when the page reports a white title bar; setStatusBar
        // runs afterwards so that a page can adjust the bar that has already been applied.
        mImmersionBar.statusBarDarkFont(isSetWhiteTitleBar()).init();
        setStatusBar();
    }

    protected void setStatusBar() {
    }

    protected boolean isSetWhiteTitleBar() {
        return false;
    }

    /**
     * 在 onCreate 中、页面初始化之前调用 true，页面创建后注册 EventBus，销毁时注销
     */
    public void setOpenEventBus(boolean openEventBus) {
        this.openEventBus = openEventBus;
    }

    /**
     * 状态栏设成指定颜色
     */
    public void setImmersiveColor(int color) {
        // Uses a new ImmersionBar and does not store it in mImmersionBar.
        ImmersionBar.with(this).statusBarColor(color).init();
    }

    public Activity getActivity() {
        return this;
    }

    public android.content.Context getContext() {
        return this;
    }

    /**
     * Runs after initStatusBar and before initView, so the title can be set on the views found by
     * findBaseViews.
     */
    public void initTopBar() {
        setupTopBar();
    }

    public void setupTopBar() {
        initTitle();
    }

    public void initTitle() {
    }

    // ---------------------------------------------------------------- 控件、监听、数据

    public void initView() {
        initViews();
    }

    public void initViews() {
        onInitViews();
    }

    public void onInitViews() {
        bindViews();
    }

    public void bindViews() {
        init();
    }

    public void init() {
    }

    /**
     * Runs after initData, so listeners can use the adapters and parameters prepared there.
     */
    public void initListener() {
        initListeners();
    }

    public void initListeners() {
        setListeners();
    }

    public void setListeners() {
        registerListener();
    }

    public void registerListener() {
    }

    /**
     * 先由 onInitData 读参数、找控件，再由 onBindData 填数据（页面在 super.onInitData() 之后才找控件）
     */
    public void initData() {
        onInitData();
        onBindData();
    }

    public void onInitData() {
    }

    public void onBindData() {
    }

    /**
     * Chain loadData, requestData, requestNetData, refreshData; the StateLayout refresh click
     * calls loadData and so re-runs the whole chain.
     */
    public void loadData() {
        requestData();
    }

    public void requestData() {
        requestNetData();
    }

    public void requestNetData() {
        refreshData();
    }

    /**
     * 重新请求页面数据（创建时和收到刷新通知时）
     */
    public void refreshData() {
    }

    /**
     * The class is itself the click listener, so pages can pass this to setOnClickListener and
     * handle clicks by overriding this method.
     */
    @Override
    public void onClick(View v) {
    }

    // ---------------------------------------------------------------- 请求结果

    @Override
    public Object getHttpTag() {
        // The activity itself serves as the tag of its requests.
        return this;
    }

    @Override
    public void onRequestSuccess(String tag, int code, String message, BaseHaloBean data) {
        // Ends at the empty onResult and does not touch the progress dialog, unlike the failure
        // chain.
        onSuccess(tag, code, message, data);
    }

    public void onSuccess(String tag, int code, String message, BaseHaloBean data) {
        onResult(tag, code, message, data);
    }

    public void onResult(String tag, int code, String message, BaseHaloBean data) {
    }

    @Override
    public void onRequestFailed(String tag, int code, String message, BaseHaloBean data) {
        onRequestError(tag, code, message, data);
    }

    public void onRequestError(String tag, int code, String message, BaseHaloBean data) {
        onFailure(tag, code, message, data);
    }

    /**
     * Closes the progress dialog; a page that overrides this without calling super keeps the
     * dialog open.
     */
    public void onFailure(String tag, int code, String message, BaseHaloBean data) {
        hideLoadingDialog();
    }

    /**
     * 需要登录的接口在未登录时回调：打开登录页
     */
    @Override
    public void onRequestForLogin(String tag, int code, String message) {
        // The dialog is closed before the login page opens, so it is not left showing over this
        // page.
        hideLoadingDialog();
        LoginActivity.start(this);
    }

    // ---------------------------------------------------------------- 状态页

    /**
     * 状态页（空页面、出错页）点击刷新时重新加载数据；页面自己找到 stateLayout 后调用
     */
    public void initStateLayout() {
        // Re-points the alias because the page may assign stateLayout itself before calling this
        // method; when it is still null, no refresh listener is set.
        statusLayout = stateLayout;
        if (stateLayout != null) {
            stateLayout.setRefreshListener(new StateLayout.RefreshListener() {
                @Override
                public void onRefreshClick() {
                    loadData();
                }
            });
        }
    }

    public void showContentView() {
        if (stateLayout != null) {
            stateLayout.showContentView();
        }
    }

    public void showLoadingView() {
        if (stateLayout != null) {
            stateLayout.showLoadingView();
        }
    }

    public void hideLoadingView() {
        // Hiding the loading state means switching the StateLayout to its content view.
        showContentView();
    }

    public void showNoNetworkView() {
        if (stateLayout != null) {
            stateLayout.showNoNetworkView();
        }
    }

    // ---------------------------------------------------------------- 加载框

    public void showProgressDialog(String message, boolean cancelable) {
        // Nothing is shown for a page that is closing, and isLoading is left as it was.
        if (isFinishing()) {
            return;
        }
        // One dialog is created and then reused; message and cancelable are updated on every call,
        // and show is called only when it is not already showing, so repeated calls just change
        // the text.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        isLoading = true;
    }

    public void showProgressDialog(String message) {
        // Defaults to cancelable, so the back key can close the dialog.
        showProgressDialog(message, true);
    }

    public void showLoadingDialog(String message, boolean cancelable) {
        showProgressDialog(message, cancelable);
    }

    public void showLoadingDialog(String message) {
        showProgressDialog(message);
    }

    public void showLoadingDialog() {
        showLoading();
    }

    public void showLoading(String message) {
        showProgressDialog(message);
    }

    public void showLoading() {
        // The default message comes from R.string.please_wait.
        showProgressDialog(getString(R.string.please_wait));
    }

    public void startRequest() {
        showLoading();
    }

    /**
     * Leaves the dialog alone when it was never created or is already closed, but clears isLoading
     * in every case.
     */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        isLoading = false;
    }

    public void hideLoadingDialog() {
        hideProgressDialog();
    }

    public void dismissProgressDialog() {
        hideProgressDialog();
    }

    public void dismissLoadingDialog() {
        hideProgressDialog();
    }

    public void hideLoading() {
        hideProgressDialog();
    }

    public void hideProgress() {
        hideProgressDialog();
    }

    public void finishRequest() {
        hideProgressDialog();
    }

    /**
     * 透明加载框：只挡住操作，不显示文字
     */
    public void showTranLoadingDialog() {
        // No message and not cancelable, so the back key does not close it.
        showProgressDialog(null, false);
    }

    public void hideTranLoadingDialog() {
        hideProgressDialog();
    }

    /**
     * 打开页面并等待结果
     */
    public void openActivity(Class<? extends Activity> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    @Override
    protected void onDestroy() {
        // Timers are cancelled first so that no tick runs against a destroyed page; the dialog is
        // closed before super.onDestroy so its window does not outlive the activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        hideProgressDialog();
        super.onDestroy();
    }
}
