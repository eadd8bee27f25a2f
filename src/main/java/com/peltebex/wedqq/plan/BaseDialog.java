/*
 * Base for custom dialogs. The constructor inflates the subclass layout, lets the subclass bind
 * its views, then wraps that view in a Dialog that by default stays open on outside touches. show
 * runs initData before displaying, and every window setter acts on the window cached by
 * createDialog. A separate loading dialog from DialogHelper lives in one shared field, which the
 * message and waiting methods reuse or replace and dismissWaitingDialog clears.
 */
package com.peltebex.wedqq.plan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.afollestad.materialdialogs.MaterialDialog;
import screen.ScreenUtils;
import com.peltebex.wedqq.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import com.peltebex.invitation_card.baserooter.topparent.dialog.DialogHelper;
import library.util.common.ClickUtil;

@NBSInstrumented
public abstract class BaseDialog implements View.OnClickListener {
    public View contentView;
    public Context context;
    public Dialog dialog;
    private LayoutInflater inflater;
    /**
     * Cached from the current dialog by createDialog; setGravity, setSize and setWindowAnimations
     * all act on it, so it must be refreshed whenever the dialog is replaced.
     */
    private Window window;
    /**
     * The single loading dialog shared by showMessageDialog, showWaitingDialog, setMessage and
     * dismissWaitingDialog; it is null when none exists.
     */
    private MaterialDialog materialDialog;

    /**
     * getLayoutId and initView run here, before any subclass field initializers or constructor
     * body, so they must not depend on subclass fields.
     */
    public BaseDialog(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(getLayoutId(), null, false);
        initView(contentView);
        // Starts with outside touches not closing the dialog; subclasses can change this later
        // through setCanceledOnTouchOutside.
        createDialog(false, R.style.ViewDialog);
    }

    /**
     * 创建点击外部不关闭的对话框
     */
    private void createDefaultDialog(int style) {
        dialog = new Dialog(context, style);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        window = dialog.getWindow();
    }

    /**
     * 获取布局id
     *
     * @return
     */
    protected abstract  int getLayoutId();

    /**
     * 设置内容位置
     */
    public void setGravity(int gravity) {
        window.setGravity(gravity);
    }

    /**
     * 设置内容尺寸
     *
     * @param width
     * @param height
     */
    public void setSize(int width, int height){
        // Both values go through ScreenUtils.dp2px before they replace the window's layout width
        // and height; setAttributes is what applies the change.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ScreenUtils.dp2px(context, (float) width);
        layoutParams.height = ScreenUtils.dp2px(context, (float) height);
        window.setAttributes(layoutParams);
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        dialog.setOnKeyListener(onKeyListener);
    }

    protected abstract void initView(View mContentView);

    /**
     * A loading dialog that is already showing is reused with the new message; otherwise a new
     * one is created and shown.
     */
    public void showMessageDialog(String msg) {
        // If a loading dialog is already showing, only its text changes, so repeated calls never
        // stack dialogs.
        if (materialDialog != null && materialDialog.isShowing()) {
            materialDialog.setContent((CharSequence) msg);
            return;
        }
        materialDialog = DialogHelper.createDialog(context,msg);
        materialDialog.show();
    }

    public void setCanceledOnTouchOutside(boolean touchOutside) {
        dialog.setCanceledOnTouchOutside(touchOutside);
    }


    /**
     * @param touchOutside 设置点击外部是否关闭对话框
     */
    public void createDialog(boolean touchOutside,int style) {
        // Calling this again builds a new Dialog and caches its window, so any gravity, size,
        // animations or key listener set on the previous dialog are lost and must be set again.
        dialog = new Dialog(context, style);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(touchOutside);
        window = dialog.getWindow();
    }

    /**
     * 初始化数据
     */
    protected abstract void initData();

    public void setWindowAnimations(int resId) {
        window.setWindowAnimations(resId);
    }

    public void setMessage(String msg) {
        // Does nothing until a loading dialog has been created, and again after
        // dismissWaitingDialog clears the field.
        if (materialDialog == null) {
            return;
        }
        materialDialog.setContent((CharSequence) msg);
    }

    public void show() {
        // initData runs on every call, including calls that then return because the dialog is
        // already showing.
        initData();
        if (dialog != null && dialog.isShowing()) {
            return;
        } else {
            if (context != null && context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
        }
        dialog.show();
    }


    public void dismiss() {
        // The loading dialog is only cleared here while the main dialog is showing; otherwise this
        // call does nothing.
        if (dialog != null && dialog.isShowing()) {
            dismissWaitingDialog();
            dialog.dismiss();
        }
    }

    public void showWaitingDialog() {
        // Unlike showMessageDialog, this keeps the current text of a loading dialog that is
        // already showing.
        if (materialDialog != null && materialDialog.isShowing()) {
            return;
        }
        materialDialog = DialogHelper.createDialog(context, context.getResources().getString(R.string.common_please_wait));
        materialDialog.show();
    }

    public void dismissWaitingDialog() {
        if (materialDialog != null) {
            // Clearing the field makes the next show call build a fresh dialog and turns
            // setMessage into a no-op.
            materialDialog.dismiss();
            materialDialog.cancel();
            materialDialog = null;
        }
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Enter and exit are paired on both paths. ClickUtil.isFastClick(800) decides whether the
        // click is dropped early; beyond that check, this base handler does nothing.
        if (ClickUtil.isFastClick(800)) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

}
