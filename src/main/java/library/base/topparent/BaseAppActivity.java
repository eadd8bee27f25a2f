/*
 * Abstract base activity that runs a fixed setup sequence in onCreate. It drops saved fragment
 * state, chains the layout hooks, and registers a receiver for the CloseActivityAction broadcast.
 * It then calls the screen's init hooks, registers with EventBus if enabled, and relaunches the
 * app when the splash screen has not set its state. onDestroy releases the receiver, EventBus
 * subscription and dialog, while one loadingDialog reference is shared by every show and dismiss
 * helper. It also tracks resumed state and offers slide-transition navigation and animated show
 * and hide of an overlay and a panel.
 */
package library.base.topparent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.peltebex.app.R;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.splash.SplashActivity;

import log.Logger;

import com.peltebex.hldialog.HaloDialog;

import library.manager.ActivitiesManagerBroadcastReceiver;
import com.peltebex.invitation_card.baserooter.topparent.CloseActivityAction;

import com.peltebex.hldialog.DialogUtils;

import bus.EventBusHelper;

/*
基类Activity顶级父类
 */
public abstract class BaseAppActivity extends AppCompatActivity {

    /**
     * Read by both registerEventBus and unregisterEventBus, so set it through setEventBusEnabled
     * before onCreate reaches registration (for example inside an init hook) and keep it unchanged
     * until onDestroy, or the unregister check skips a live subscription.
     */
    public boolean eventBusEnabled = false; // 是否启用EventBus的开关
    /**
     * Null until onCreate passes shouldSkipSetup, and set back to null after unregistering, which
     * is why onDestroy checks it first.
     */
    public ActivitiesManagerBroadcastReceiver activitiesReceiver;
    /**
     * The single dialog that every show method replaces and dismissDialog clears.
     */
    public HaloDialog loadingDialog;
    /**
     * Starts true, so isPageResumed reports true before the first onResume.
     */
    public boolean resumed = true;
    /**
     * Key under which navigateForResult also stores the request code in the started Intent's
     * extras.
     */
    public static final String EXTRA_REQUEST_CODE = "request_code";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the superclass never sees the saved entry this removes.
        clearSavedFragments(savedInstanceState);

        super.onCreate(savedInstanceState);
        // When a subclass returns true, setup stops right after super.onCreate with no layout,
        // receiver, init hooks or EventBus, and onDestroy still works because each cleanup step
        // checks its own state first.
        if (shouldSkipSetup()) {
            return;
        }

        // The returned instance is not kept; the call only makes sure the analytics instance is
        // created for this context.
        FirebaseAnalytics.getInstance(this);
        readSavedState(savedInstanceState);
        // The layout is set now; the top bar (status bar, title views, back button) is found
        // before any other hook, since they all may use it.
        initTopBarViews();

        // 广播
        activitiesReceiver = new ActivitiesManagerBroadcastReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        // The action is the fully qualified class name, so a sender must broadcast that exact
        // string for this receiver to match.
        String name = CloseActivityAction.class.getName();
        intentFilter.addAction(name);
        // On API 33 and above a runtime receiver must declare its export flag;
        // RECEIVER_NOT_EXPORTED keeps the CloseActivityAction broadcast inside this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(activitiesReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(activitiesReceiver, intentFilter);
        }

        // 初始化
        // initView comes first: the screens' initData, initListeners and initPresenter use the
        // views that their initView finds.
        initView();
        initData();
        initListeners();
        initPresenter();
        onViewsReady();
        initTitleBar();

        // EventBus订阅
        registerEventBus();
        // 应用未经启动页初始化时重新启动应用
        if (SplashActivity.splashState == null) {
            // restartApp starts the launch Intent but does not finish this activity.
            restartApp();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activitiesReceiver != null) {
            unregisterReceiver(activitiesReceiver);
            activitiesReceiver = null;
        }
        unregisterEventBus();
        releaseDialog();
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
     * Sets the layout. Screens override this or one of the names it hands on to: readBundle,
     * initContentView, setContentView(Bundle), setView, setContentLayout.
     */
    public void readSavedState(Bundle savedInstanceState) {
        readBundle(savedInstanceState);
    }

    public void readBundle(Bundle savedInstanceState) {
        initContentView(savedInstanceState);
    }

    public void initContentView(Bundle savedInstanceState) {
        setContentView(savedInstanceState);
    }

    public void setContentView(Bundle savedInstanceState) {
        setView(savedInstanceState);
    }

    public void setView(Bundle savedInstanceState) {
        setContentLayout(savedInstanceState);
    }

    /**
     * End of the layout chain and empty by default, so a screen that overrides none of these links
     * gets no content view from this class.
     */
    public void setContentLayout(Bundle savedInstanceState) {
    }

    public void initTopBarViews() {
    }

    public abstract void initData();

    public abstract void initListeners();

    public abstract void initPresenter();

    public abstract void initView();

    public void onViewsReady() {
    }

    public void initTitleBar() {
    }

    /**
     * The body is empty, so providers passed through this overload are never added and their menu
     * items do not appear.
     */
    @Override
    public void addMenuProvider(@NonNull MenuProvider provider, @NonNull LifecycleOwner owner,
            @NonNull Lifecycle.State state) {
    }

    public boolean shouldSkipSetup() {
        return false;
    }

    public Activity asActivity() {
        return this;
    }

    public FragmentActivity asFragmentActivity() {
        return this;
    }

    public void setEventBusEnabled(boolean enabled) {
        eventBusEnabled = enabled;
    }

    /**
     * Fades in the overlay, tinted black at alpha 0xb0 (176 of 255, about 69% opaque), and pops in
     * visibleView; both end VISIBLE, and each animation is loaded fresh on every call.
     */
    public void showViewsAnimated(View hideLayView, View visibleView) {
        Activity activity = this;
        Animation a_alpha_in = AnimationUtils.loadAnimation(activity, R.anim.back_alpha_in);
        hideLayView.setBackgroundColor(0xb0000000);
        hideLayView.startAnimation(a_alpha_in);

        hideLayView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(activity,
                R.anim.activity_pop_in);
        visibleView.startAnimation(animation);
        visibleView.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of showViewsAnimated using the out animations; both views are set to GONE right after
     * their animations start.
     */
    public void hideViews(View hideLayView, View visibleView) {
        Activity activity = this;
        Animation a_alpha_out = AnimationUtils.loadAnimation(activity, R.anim.back_alpha_out);
        hideLayView.setBackgroundColor(0xb0000000);
        hideLayView.startAnimation(a_alpha_out);
        hideLayView.setVisibility(View.GONE);
        Animation pop_out_alpha = AnimationUtils.loadAnimation(activity,
                R.anim.activity_pop_out);
        visibleView.startAnimation(pop_out_alpha);
        visibleView.setVisibility(View.GONE);
    }

    public final void registerEventBus() {
        // The isRegistered check keeps a repeated call from registering twice.
        if (eventBusEnabled && !EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().register(this);
        }
    }

    public final void unregisterEventBus() {
        if (eventBusEnabled && EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().unregister(this);
        }
    }

    /**
     * Gets this package's launcher Intent through the application context and adds
     * FLAG_ACTIVITY_CLEAR_TOP, so if that entry activity is already in the task, the activities
     * above it are finished.
     */
    public void restartApp() {
        Context context = PelteBexApplication.getApplicationInstance();
        Intent intent = PelteBexApplication.getApplicationInstance().getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void showDefaultLoadingDialog() {
        // Shows nothing once the activity is finishing.
        if (isFinishing()) return;
        // Each show call dismisses an earlier dialog still showing before replacing loadingDialog.
        dismissDialog();
        loadingDialog = DialogUtils.createLoadingDialog(this, getResources().getString(R.string.common_please_wait));
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Changes only a dialog that exists and is showing; otherwise the call does nothing.
     */
    public void updateDialogMessage(String message) {
        if (isFinishing()) return;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.updateMessage(null, message, null);
        }
    }

    /**
     * Same flow as showDefaultLoadingDialog, with the caller's text in place of the default wait
     * message.
     */
    public void showLoadingDialog2(String message) {
        if (isFinishing()) return;
        dismissDialog();
        loadingDialog = DialogUtils.createLoadingDialog(this, message);
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void showCancelableDialog(String message, boolean isHasNoTitle) {
        if (isFinishing()) return;
        dismissDialog();
        loadingDialog = DialogUtils.createCancelableDialog(this, message, isHasNoTitle);
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Called from onDestroy; an override that does not call super leaves the dialog undismissed.
     */
    public void releaseDialog() {
        dismissDialog();
    }

    public final void dismissDialog() {
        try {
            // A dialog that exists but is not showing is left alone and its reference is kept; the
            // next show call simply overwrites it.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog.cancel();
                loadingDialog = null;
            }
        } catch (Exception e) {
            // Failures while dismissing are logged rather than thrown, so onDestroy and the show
            // methods carry on.
            Logger.error("dialog", "dialog dismiss error", e);
        }
    }

    public void clearSavedFragments(@Nullable Bundle bundle) {
        if (bundle != null) {
            bundle.remove("android:support:fragments");
        }
    }

    public void navigateTo(Class<?> cls) {
        startActivity(new Intent(this, cls));
        // Called right after startActivity so the slide-in-from-right transition applies to this
        // launch.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public void navigateForResult(Class<?> cls, int requestCode) {
        Intent intent = new Intent(this, cls);
        // The request code goes both into the extras and into startActivityForResult, so the
        // started screen can read it from its Intent.
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * False only between onPause and the next onResume.
     */
    public boolean isPageResumed() {
        return resumed;
    }

}
