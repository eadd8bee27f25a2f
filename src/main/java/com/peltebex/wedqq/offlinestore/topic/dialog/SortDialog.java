/*
 * Builds a two-option sort dialog on top of ShareDialog, colors the hot and time views from the
 * type string, and forwards their taps to SortDialogListener.
 */
package com.peltebex.wedqq.offlinestore.topic.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.dialog.ShareDialog;

/**
 * 话题排序弹窗：按热度或按时间，当前的排序方式（type 为 "hot" 或 "time"）高亮。
 * 点击后由 SortDialogListener 处理，弹窗由调用方关闭（dismissDialog）。
 */
public class SortDialog extends ShareDialog {

    public interface SortDialogListener {
        void onHotClick(SortDialog dialog);

        void onTimeClick(SortDialog dialog);
    }

    private static final int COLOR_SELECTED = Color.parseColor("#FE3E62");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    private final SortDialogListener listener;

    public SortDialog(Context context, String desc, int layoutId, String type, SortDialogListener listener) {
        super(context, layoutId);
        this.listener = listener;
        // Both views are looked up in the inherited contentView and may be missing from the
        // layout, so each is null-checked before use.
        TextView hotView = (TextView) contentView.findViewById(R.id.tv_hot);
        TextView timeView = (TextView) contentView.findViewById(R.id.tv_time);
        if (hotView != null) {
            // Any type other than "time", null included, highlights hot.
            hotView.setTextColor("time".equals(type) ? COLOR_NORMAL : COLOR_SELECTED);
            hotView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is final but may be null; taps then do nothing and the
                    // dialog stays open.
                    if (SortDialog.this.listener != null) {
                        SortDialog.this.listener.onHotClick(SortDialog.this);
                    }
                }
            });
        }
        if (timeView != null) {
            timeView.setTextColor("time".equals(type) ? COLOR_SELECTED : COLOR_NORMAL);
            timeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SortDialog.this.listener != null) {
                        SortDialog.this.listener.onTimeClick(SortDialog.this);
                    }
                }
            });
        }
        // A null or empty desc leaves the title unchanged.
        if (!TextUtils.isEmpty(desc)) {
            setTitle(desc);
        }
    }

    /**
     * 设置窗口样式并显示，参数同 ShareDialog.configure
     */
    public SortDialog showDialog(boolean noTitle, boolean transparent, boolean dimBehind, int windowAnimations,
                                 boolean cancelable, int gravity, boolean fullWidth) {
        // Returns this so the call can be chained after construction.
        configure(noTitle, transparent, dimBehind, windowAnimations, cancelable, gravity, fullWidth);
        return this;
    }

    public void dismissDialog() {
        // Guarded, so calling it twice or on a hidden dialog does nothing.
        if (isShowing()) {
            dismiss();
        }
    }
}
