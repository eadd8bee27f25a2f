/*
 * Restyles a pickerview dialog so it sits at the bottom of the screen at full width, slides in and
 * does not dim what is behind it, then shows it. The two apply methods run the same styling steps
 * and differ only in attaching a dismiss listener. showOptionsPicker builds a single-column
 * options picker over CommonData and passes it through the listener variant.
 */
package com.peltebex.hlpickview;

import com.peltebex.wedqq.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.peltebex.wedqq.baserooter.bean.CommonData;

import java.util.List;

import screen.ScreenUtils;

/**
 * Picker 对话框辅助工具：
 *  - 统一底部弹出的样式（铺满屏幕宽度、窗口进出动画）
 */
public class PickerDialogHelper {

    /**
     * 底部弹出（无 DismissListener）
     */
    public static void applyBottomStyle(final Context context, final BasePickerView pv) {
        // If pv.getDialog() returns null, the styling is skipped but pv.show() still runs.
        Dialog mDialog = pv.getDialog();
        if (mDialog != null) {
            // The container is as wide as the screen in pixels, wraps its content in height and
            // sits at the bottom; zeroed side margins leave no gap at either edge.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ScreenUtils.getScreenWidth(context),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pv.getDialogContainerLayout().setLayoutParams(params);
            // A null window skips only the window tweaks; the container layout change above is
            // still applied.
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 去除默认背景变暗
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
        pv.show();
    }

    /**
     * 底部弹出（带 Dismiss 回调）
     */
    public static void applyBottomStyleWithListener(final Context context, final BasePickerView pv, final DialogInterface.OnDismissListener onDismissListener) {
        // Same styling steps as applyBottomStyle, followed by attaching the listener.
        Dialog mDialog = pv.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ScreenUtils.getScreenWidth(context),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pv.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 去除默认背景变暗
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
        // Like the styling above, the dismiss listener is only attached when a dialog exists.
        if (mDialog != null) {
            mDialog.setOnDismissListener(onDismissListener);
        }
        // Applies the styling before pv.show(), so the first frame already uses the bottom layout and
        // animation.
        pv.show();
    }

    /**
     * 底部弹出单列选项选择器（标题、默认选中项、数据源、选中回调和消失回调）
     */
    public static OptionsPickerView<CommonData> showOptionsPicker(Context context, String title, int defaultOption,
                                                                  List<CommonData> mData, OnOptionsSelectListener listener,
                                                                  DialogInterface.OnDismissListener onDismissListener) {
        // The dp_18 dimension is read in pixels and turned into sp for the text size.
        OptionsPickerView<CommonData> pvOptions = new OptionsPickerBuilder(context, listener)
                .setTitleText(title)
                .setContentTextSize(ScreenUtils.px2sp(context, context.getResources().getDimension(R.dimen.dp_18)))
                .setDividerColor(ContextCompat.getColor(context, R.color.eeeeee))
                .setSelectOptions(defaultOption)// 设置默认选中项
                .build();
        // One list is passed, so the picker shows a single column.
        pvOptions.setPicker(mData);// 添加数据源
        // Styling and showing happen here, so the picker is returned already on screen and the
        // caller can keep it to dismiss it.
        applyBottomStyleWithListener(context, pvOptions, onDismissListener);
        return pvOptions;
    }
}
