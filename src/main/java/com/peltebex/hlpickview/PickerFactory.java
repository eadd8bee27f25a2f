/*
 * Builds and shows option pickers in one shared style. newBuilder sets text size, divider colour
 * and dialog mode, and bindPickerWithTitle fills in the title and data, then shows the picker at
 * the bottom through PickerDialogHelper. Every show method stores the new picker in currentPicker,
 * and the dismiss wrapper clears it only while it still points at the dismissed picker. Methods
 * that take a layoutResId attach boundLayoutListener, which ties the layout's submit and cancel
 * buttons to that one picker through a one-element array; the pickerview_custom_options variants
 * pass a null custom listener.
 */
package com.peltebex.hlpickview;

import com.peltebex.wedqq.R;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.List;

import screen.ScreenUtils;

/**
 * Picker 构建工厂：
 *  - 统一创建选项 Picker 的构建器
 *  - 统一设置标题、数据源与底部弹出样式
 */
public class PickerFactory {

    /**
     * Holds the most recently built picker in a static field. The shared layoutListener buttons
     * act on this one; pickers built here bind their buttons to themselves. It is cleared when
     * that picker is dismissed, so it does not keep its Context alive afterwards.
     */
    public static OptionsPickerView currentPicker;

    /**
     * Returns null before any picker is built and after the current one is dismissed.
     */
    public static OptionsPickerView getCurrentPicker() {
        return currentPicker;
    }

    /**
     * 创建统一风格的构建器
     */
    public static OptionsPickerBuilder newBuilder(Context mContext, OnOptionsSelectListener listener) {
        // The dimension in pixels is turned to sp for the text size, so it stays about 18dp on
        // every density. The OnOptionsSelectChangeListener passed to setOptionsSelectChangeListener()
        // does nothing with its three option indices.
        return new OptionsPickerBuilder(mContext, listener)
                .setContentTextSize(ScreenUtils.px2sp(mContext, mContext.getResources().getDimension(R.dimen.dp_18)))
                .isCenterLabel(false)
                .isDialog(true)
                .setDividerColor(ContextCompat.getColor(mContext, R.color.eeeeee))
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int option2, int options3) {
                    }
                });
    }

    /**
     * 统一样式：标题、弹出方式和消失回调
     */
    public static void bindPickerWithTitle(Context mContext,
                                           OptionsPickerView pvOptions,
                                           String title,
                                           List<CommonData> mData,
                                           DialogInterface.OnDismissListener onDismissListener) {
        // Looks up tvTitle in pvOptions.getDialogContainerLayout(); custom layouts without that id keep no title, with no
        // error.
        TextView tvTitle = (TextView) pvOptions.getDialogContainerLayout().findViewById(R.id.tvTitle);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        // The data is set before the picker is shown.
        pvOptions.setPicker(mData);// 添加数据源
        // Final copies so the anonymous dismiss listener below can capture them.
        final OptionsPickerView picker = pvOptions;
        final DialogInterface.OnDismissListener userListener = onDismissListener;
        PickerDialogHelper.applyBottomStyleWithListener(mContext, pvOptions, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The identity check means dismissing an older picker after a newer one was built
                // leaves currentPicker pointing at the newer one.
                if (currentPicker == picker) {
                    currentPicker = null;
                }
                // The caller's listener is optional and runs after the field is cleared, so it
                // already sees currentPicker as null for this picker.
                if (userListener != null) {
                    userListener.onDismiss(dialog);
                }
            }
        });
    }

    public static OptionsPickerView showOptionsPicker(Context mContext, int layoutResId, String title,
                                           List<CommonData> mData, int defaultOption, final OnOptionsSelectListener listener,
                                           DialogInterface.OnDismissListener onDismissListener) {
        // The holder is filled before bindPickerWithTitle shows the picker, so the button
        // handlers find this picker when clicked.
        final OptionsPickerView[] holder = new OptionsPickerView[1];
        // The title is given to the builder and written again into tvTitle by bindPickerWithTitle.
        currentPicker = newBuilder(mContext, listener)
                .setLayoutRes(layoutResId, boundLayoutListener(holder))// 设置自定义布局
                .setTitleText(title)
                .setSelectOptions(defaultOption)// 设置默认选中项
                .build();
        holder[0] = currentPicker;
        bindPickerWithTitle(mContext, currentPicker, title, mData, onDismissListener);
        return currentPicker;
    }

    /**
     * Both colour arguments are colour resource ids resolved through ContextCompat; the "down"
     * text and colour go to the cancel button and the "up" pair to the submit button.
     */
    public static OptionsPickerView showOptionsPickerWithColors(Context mContext, int layoutResId, String title,
                                                     List<CommonData> mData, int defaultOption,
                                                     String downTextString, int downTextStringBackground, String upTextString, int upTextStringBackground,
                                                     final OnOptionsSelectListener listener, DialogInterface.OnDismissListener onDismissListener) {
        final OptionsPickerView[] holder = new OptionsPickerView[1];
        currentPicker = newBuilder(mContext, listener)
                .setLayoutRes(layoutResId, boundLayoutListener(holder))// 设置自定义布局
                .setTitleText(title)
                .setSubmitColor(ContextCompat.getColor(mContext, upTextStringBackground))
                .setCancelColor(ContextCompat.getColor(mContext, downTextStringBackground))
                .setSubmitText(upTextString)
                .setCancelText(downTextString)
                .setSelectOptions(defaultOption)// 设置默认选中项
                .build();
        holder[0] = currentPicker;
        bindPickerWithTitle(mContext, currentPicker, title, mData, onDismissListener);
        return currentPicker;
    }

    /**
     * Despite the name, this still passes layoutResId with its buttons' listener; only the
     * default selection is left unset.
     */
    public static OptionsPickerView showOptionsPickerNoLayout(Context mContext, int layoutResId, String title,
                                                   List<CommonData> mData, final OnOptionsSelectListener listener,
                                                   DialogInterface.OnDismissListener onDismissListener) {
        final OptionsPickerView[] holder = new OptionsPickerView[1];
        // No default selection is set, so the library's own default applies.
        currentPicker = newBuilder(mContext, listener)
                .setTitleText(title)
                .setLayoutRes(layoutResId, boundLayoutListener(holder))
                .build();
        holder[0] = currentPicker;
        bindPickerWithTitle(mContext, currentPicker, title, mData, onDismissListener);
        return currentPicker;
    }

    public static OptionsPickerView showCustomLayoutPicker(Context mContext, String title, List<CommonData> mData,
                                                int defaultOption, final OnOptionsSelectListener listener,
                                                DialogInterface.OnDismissListener onDismissListener) {
        // With a null custom listener this class attaches no click handlers to the layout's
        // buttons.
        currentPicker = newBuilder(mContext, listener)
                .setTitleText(title)
                .setSelectOptions(defaultOption)// 设置默认选中项
                .setLayoutRes(R.layout.pickerview_custom_options, null)
                .build();
        bindPickerWithTitle(mContext, currentPicker, title, mData, onDismissListener);
        return currentPicker;
    }

    public static OptionsPickerView showCustomLayoutPickerWithColors(Context mContext, String title, List<CommonData> mData, int defaultOption,
                                                          String downTextString, int downTextStringBackground, String upTextString, int upTextStringBackground,
                                                          final OnOptionsSelectListener listener, DialogInterface.OnDismissListener onDismissListener) {
        currentPicker = newBuilder(mContext, listener)
                .setLayoutRes(R.layout.pickerview_custom_options, null)
                .setTitleText(title)
                .setSubmitColor(ContextCompat.getColor(mContext, upTextStringBackground))
                .setCancelColor(ContextCompat.getColor(mContext, downTextStringBackground))
                .setSubmitText(upTextString)
                .setCancelText(downTextString)
                .setSelectOptions(defaultOption)// 设置默认选中项
                .build();
        bindPickerWithTitle(mContext, currentPicker, title, mData, onDismissListener);
        return currentPicker;
    }

    /**
     * No default selection is set, so the library's own default applies.
     */
    public static OptionsPickerView showCustomLayoutPickerDefault(Context mContext, String title, List<CommonData> mData,
                                                       final OnOptionsSelectListener listener,
                                                       DialogInterface.OnDismissListener onDismissListener) {
        currentPicker = newBuilder(mContext, listener)
                .setTitleText(title)
                .setLayoutRes(R.layout.pickerview_custom_options, null)
                .build();
        bindPickerWithTitle(mContext, currentPicker, title, mData, onDismissListener);
        return currentPicker;
    }

    /**
     * Each call makes a listener bound to its own holder, so buttons in one picker never act on
     * another picker.
     */
    private static CustomListener boundLayoutListener(final OptionsPickerView[] holder) {
        return new CustomListener() {
            @Override
            public void customLayout(View v) {
                // The layout must contain Buttons with ids btnSubmit and btnCancel, because both
                // are used without a null check.
                Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // returnData() runs before dismiss(), so the selection reaches the
                        // OnOptionsSelectListener before the dialog closes.
                        holder[0].returnData();
                        holder[0].dismiss();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder[0].dismiss();
                    }
                });
            }
        };
    }

    /**
     * Requires btnSubmit and btnCancel in the layout and a non-null currentPicker at click time,
     * since getCurrentPicker() is dereferenced directly.
     */
    public static CustomListener layoutListener = new CustomListener() {
        @Override
        public void customLayout(View v) {
            final Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
            Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calls returnData() on the current picker, then dismiss(). Cancel only calls
                    // dismiss(). Both act on currentPicker at click time, not the picker this layout
                    // belongs to.
                    getCurrentPicker().returnData();
                    getCurrentPicker().dismiss();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getCurrentPicker().dismiss();
                }
            });
        }
    };
}
