/*
 * Builds an AlertDialog from text and callbacks collected by chained setters. show() creates the
 * dialog with placeholder button listeners, then replaces each button's click listener once the
 * dialog is on screen, which stops the platform from dismissing it on click. A button with no
 * callback simply dismisses the dialog.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 标题 + 内容 + 确定/取消按钮的对话框，链式设置后 show()。
 * 文字可以给字符串资源 id，也可以直接给文字（资源 id 为 null 时用文字）。
 * 按钮点击不会自动关闭对话框，由回调里 dismiss()。
 */
public class ActionDialog {

    /** 对话框的展示方式 */
    public enum Behavior {
        /** 居中弹出 */
        MODAL
    }

    /** 按钮点击回调；返回值不使用 */
    public interface ButtonCallback {
        Object onClick(ActionDialog dialog);
    }

    public Context context;
    public Behavior behavior;
    public CharSequence titleText;
    public CharSequence messageText;
    public CharSequence positiveText;
    public CharSequence negativeText;
    public ButtonCallback positiveCallback;
    public ButtonCallback negativeCallback;
    public AlertDialog dialog;

    public ActionDialog(Context context, Behavior behavior) {
        this.context = context;
        this.behavior = behavior;
    }

    public static Behavior defaultBehavior() {
        return Behavior.MODAL;
    }

    private CharSequence text(Integer res, CharSequence text) {
        // A non-null resource id wins over the text; with both null, that part is left out of the
        // dialog.
        return res != null ? context.getString(res) : text;
    }

    public ActionDialog title(Integer res, CharSequence text) {
        titleText = text(res, text);
        return this;
    }

    /**
     * @param applySettings 对内容文字的额外设置，不需要时传 null
     */
    public ActionDialog message(Integer res, CharSequence text, Object applySettings) {
        messageText = text(res, text);
        return this;
    }

    public ActionDialog positiveButton(Integer res, CharSequence text, ButtonCallback callback) {
        positiveText = text(res, text);
        positiveCallback = callback;
        return this;
    }

    public ActionDialog negativeButton(Integer res, CharSequence text, ButtonCallback callback) {
        negativeText = text(res, text);
        negativeCallback = callback;
        return this;
    }

    /**
     * Each call creates a new AlertDialog and replaces the stored one, so set the title and
     * buttons before calling it.
     */
    public ActionDialog show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (titleText != null) {
            builder.setTitle(titleText);
        }
        if (messageText != null) {
            builder.setMessage(messageText);
        }
        if (positiveText != null) {
            // A null listener here only makes the button appear; its real handler is bound in
            // onShow.
            builder.setPositiveButton(positiveText, null);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, null);
        }
        dialog = builder.create();
        // Buttons exist only after the dialog is shown, so they are bound in the show listener
        // rather than right after create().
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                bindButton(AlertDialog.BUTTON_POSITIVE, positiveCallback);
                bindButton(AlertDialog.BUTTON_NEGATIVE, negativeCallback);
            }
        });
        dialog.show();
        return this;
    }

    private void bindButton(int which, final ButtonCallback callback) {
        // A button whose text was never set is not created, so getButton returns null and nothing
        // is bound.
        if (dialog.getButton(which) == null) {
            return;
        }
        dialog.getButton(which).setOnClickListener(v -> {
            if (callback != null) {
                callback.onClick(ActionDialog.this);
            } else {
                dismiss();
            }
        });
    }

    public void dismiss() {
        // Does nothing before show() or once the dialog is already dismissed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
