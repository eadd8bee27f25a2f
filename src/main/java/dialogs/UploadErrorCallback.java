/*
 * Implemented by callers of both two-button dialogs in RegionDialogs.
 */
package dialogs;

/**
 * 两个按钮的提示框回调：左边取消，右边确认。按钮不会自己关闭对话框。
 */
public interface UploadErrorCallback {

    void onCancel();

    void onConfirm();
}
