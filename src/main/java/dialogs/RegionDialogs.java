/*
 * Factory methods for the detail screen's dialogs. Each one constructs a dialog, attaches the
 * given listener or callback and returns it without showing it, so the caller controls show() and
 * dismiss(). Methods named show… also only create the dialog.
 */
package dialogs;

import android.app.Activity;

import com.peltebex.wedqq.detail.bean.CommentData;
import com.peltebex.wedqq.detail.bean.CommentItem;
import com.peltebex.wedqq.detail.bean.RegionData;
import com.peltebex.wedqq.detail.dialog.AppointDialog;
import com.peltebex.wedqq.detail.dialog.CommentManagerDialog;
import com.peltebex.wedqq.detail.dialog.CommentMoreDialog;
import com.peltebex.wedqq.detail.dialog.CommentSendDialog;
import com.peltebex.wedqq.detail.dialog.CommonTextDialog;
import com.peltebex.wedqq.detail.dialog.SelectRegionDialog;
import com.peltebex.wedqq.detail.dialog.UploadErrorDialog;

import app.comment.CommentItemListener;
import callback.AppointListener;
import callback.CommentSendListener;

/**
 * 详情页各个对话框的创建：创建并设好回调，由调用方 show() 和 dismiss()。
 */
public class RegionDialogs {

    private RegionDialogs() {
    }

    /** 省市选择，code 为当前已选的地区编码 */
    public static SelectRegionDialog createRegionDialog(Activity activity, String code, RegionData regionData,
                                                        RegionSelectCallback callback) {
        // code marks the current selection; the callback is attached as the dialog's region select
        // listener.
        SelectRegionDialog dialog = new SelectRegionDialog(activity, code, regionData);
        dialog.setRegionSelectListener(callback);
        return dialog;
    }

    /** 省市选择 */
    public static SelectRegionDialog create(Activity activity, String code, RegionData regionData,
                                            RegionSelectCallback callback) {
        // Same as createRegionDialog. This overload and the appointment one share the name create
        // and differ only in their parameters.
        return createRegionDialog(activity, code, regionData, callback);
    }

    /** 预约（姓名 + 手机号） */
    public static AppointDialog create(Activity activity, AppointListener listener) {
        // The listener goes to the constructor, so no setter call follows.
        return new AppointDialog(activity, listener);
    }

    /** 上传失败等两个按钮的提示 */
    public static UploadErrorDialog createUploadErrorDialog(Activity activity, String title, String content,
                                                           String left, String right, UploadErrorCallback callback) {
        // The title, content and button labels go to the constructor; the callback is attached
        // afterward.
        UploadErrorDialog dialog = new UploadErrorDialog(activity, title, content, left, right);
        dialog.setCallback(callback);
        return dialog;
    }

    /** 全部评论 */
    public static CommentMoreDialog showCommentMoreDialog(Activity activity, CommentData data, CommentItemListener listener) {
        // Only constructs the dialog; the caller must still show it.
        return new CommentMoreDialog(activity, data, listener);
    }

    /**
     * 评论管理（复制、删除）；删除只对自己的评论显示。
     */
    public static CommentManagerDialog showCommentManagerDialog(Activity activity, CommentItem item, CommentItemListener listener,
                                                                boolean showDelete, boolean canceledOnTouchOutside) {
        // showDelete decides whether the delete option is offered; canceledOnTouchOutside controls
        // whether tapping outside closes the dialog.
        CommentManagerDialog dialog = new CommentManagerDialog(activity, item, listener, showDelete);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    /** 发表评论 */
    public static CommentSendDialog showCommentSendDialog(Activity activity, CommentSendListener listener) {
        // The listener is set right after construction, so it is in place before the caller shows
        // the dialog.
        CommentSendDialog dialog = new CommentSendDialog(activity);
        dialog.setListener(listener);
        return dialog;
    }

    /** 标题 + 内容 + 左右两个按钮 */
    public static CommonTextDialog showCommonTextDialog(Activity activity, String title, String content,
                                                       String left, String right, UploadErrorCallback callback) {
        // Reuses UploadErrorCallback for the left and right buttons, attached with setListener.
        CommonTextDialog dialog = new CommonTextDialog(activity, title, content, left, right);
        dialog.setListener(callback);
        return dialog;
    }
}
