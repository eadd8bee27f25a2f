/*
 * Abstract base fragment that inflates the layout from getLayoutId into rootView. In onViewCreated
 * it optionally creates an ImmersionBar, then calls the subclass hooks initData, initPresenter,
 * initView, afterViewsReady and initListeners before optional EventBus registration. It keeps one
 * loadingDialog reference that each show method replaces, guards those methods against a detached
 * fragment or a finishing activity, and clears the dialog and EventBus in onDestroy. It also
 * tracks resumed state and starts activities with a slide transition.
 */
package library.base.topparent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.app.R;

import log.Logger;

import com.peltebex.hldialog.HaloDialog;

import com.peltebex.hldialog.DialogUtils;

import bus.EventBusHelper;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    public View rootView;
    /**
     * Set in onAttach and not reset on detach.
     */
    public Activity attachedActivity;
    public HaloDialog loadingDialog;
    /**
     * Must be true by the end of initListeners, the last hook before registration in
     * onViewCreated; registration and unregistration both check it.
     */
    public boolean eventBusEnabled = false;  // EventBus开关
    public ImmersionBar immersionBar;
    /**
     * Starts true, so isPageResumed is true before the first onResume.
     */
    public boolean resumed = true;
    public static final String EXTRA_REQUEST_CODE = "request_code";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, or this cast throws ClassCastException.
        attachedActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs before every init hook, so those hooks can use immersionBar; when
        // isImmersionEnabled returns false, immersionBar stays null.
        if (isImmersionEnabled()) {
            initImmersionBar();
        }

        // initView runs after presenter setup, which finds the list views; afterViewsReady runs
        // between view setup and listener setup.
        initData();
        initPresenter();
        initView();
        afterViewsReady();
        initListeners();
        // If the view is recreated while the fragment lives, this runs again, and the isRegistered
        // check prevents a second registration.
        registerEventBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dismissDialog runs whatever the fragment or activity state, so no dialog remains open
        // at this point.
        dismissDialog();
        // Cleanup runs in onDestroy rather than onDestroyView, so a dialog or subscription
        // outlives a destroyed view until the fragment itself is destroyed.
        unregisterEventBus();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    public void setEventBusEnabled(boolean enabled) {
        eventBusEnabled = enabled;
    }

    private void registerEventBus() {
        if (eventBusEnabled && !EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (eventBusEnabled && EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().unregister(this);
        }
    }

    // 1、初始化布局id
    public abstract int getLayoutId();

    // 7、初始化数据
    public abstract void initData();

    // 8、初始化监听
    public abstract void initListeners();

    // 9、初始化协议
    public abstract void initPresenter();

    // 10、view创建完后的回调
    public void afterViewsReady() {
        // An override of afterViewsReady that skips super never reaches afterInitView.
        afterInitView();
    }

    // 查找控件（部分页面在这里查找自己的控件）
    public void initView() {
    }

    // afterViewsReady 的另一个名字
    public void afterInitView() {
    }

    // initListeners 的另一个名字，由 HaloBaseHttpFragment.initListeners 调用
    public void initListener() {
    }

    // 显示加载框
    public void showWaitingDialog() {
        // Stops when detached or when the activity is finishing; getResources on a detached
        // fragment would throw IllegalStateException.
        if (!isAdded()) return;
        if (getActivity() == null || getActivity().isFinishing()) return;
        // Each call dismisses the previous loadingDialog before replacing it.
        dismissDialog();
        loadingDialog = DialogUtils.createLoadingDialog(getActivity(), getResources().getString(R.string.common_please_wait));
        if (loadingDialog != null) {
            try {
                if (!loadingDialog.isShowing()) {
                    // show is wrapped so that a failure to open the dialog is logged, not thrown.
                    loadingDialog.show();
                }
            } catch (Exception e) {
                Logger.error("dialog", "dialog show error", e);
            }
        }
    }

    public void showMessageDialog(String message) {
        if (!isAdded()) return;
        if (getActivity() == null || getActivity().isFinishing()) return;
        dismissDialog();
        // Same flow as showWaitingDialog, with the caller's message.
        loadingDialog = DialogUtils.createLoadingDialog(getActivity(), message);
        if (loadingDialog != null) {
            try {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            } catch (Exception e) {
                Logger.error("dialog", "dialog show error", e);
            }
        }
    }

    public void showCancelableDialog(String message, boolean isHasNoTitle) {
        if (!isAdded()) return;
        if (getActivity() == null || getActivity().isFinishing()) return;
        dismissDialog();
        loadingDialog = DialogUtils.createCancelableDialog(getActivity(), message, isHasNoTitle);
        if (loadingDialog != null) {
            try {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            } catch (Exception e) {
                Logger.error("dialog", "dialog show error", e);
            }
        }
    }

    /**
     * Public, guarded form of dismissDialog: when the fragment is detached or its activity is
     * finishing it does nothing, leaving the dialog to onDestroy.
     */
    public void dismissLoadingDialog() {
        if (!isAdded()) return;
        if (getActivity() == null || getActivity().isFinishing()) return;
        dismissDialog();
    }

    private void dismissDialog() {
        try {
            // The reference is cleared only if the dialog was showing.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog.cancel();
                loadingDialog = null;
            }
        } catch (Exception e) {
            Logger.error("dialog", "dialog dismiss error", e);
        }
    }

    /**
     * Default true; override it to return false to skip initImmersionBar in onViewCreated.
     */
    public boolean isImmersionEnabled() {
        return true;
    }

    public void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
    }

    public boolean isPageResumed() {
        return resumed;
    }

    public void navigateTo(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
        // Fragment has no overridePendingTransition, so the transition goes through the host
        // activity, which must be present.
        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public void navigateForResult(Class<?> cls, int requestCode) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        // Uses the fragment's startActivityForResult, so the result is delivered to this
        // fragment's onActivityResult.
        startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

}
