package com.peltebex.hlpickview;

import com.peltebex.wedqq.R;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.listener.CustomListener;

import d0.d_2;
import d0.e_2;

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
    public static f0.a_2 currentPicker;

    public static f0.a_2 getCurrentPicker() {
        return currentPicker;
    }

    /**
     * 创建统一风格的构建器
     */
    public static b0.a_2 newBuilder(Context mContext, e_2 listener) {
        // The dimension in pixels is turned to sp for the text size, so it stays about 18dp on
        // every density. The d_2 passed to t() does nothing with its three option indices.
        return new b0.a_2(mContext, listener)
                .k(ScreenUtils.px2sp(mContext, mContext.getResources().getDimension(R.dimen.dp_18)))
                .d(false)
                .e(true)
                .n(ContextCompat.getColor(mContext, R.color.eeeeee))
                .t(new d_2() {
                    @Override
                    public void a(int options1, int option2, int options3) {
                    }
                });
    }

    /**
     * 统一样式：标题、弹出方式和消失回调
     */
    public static void bindPickerWithTitle(Context mContext,
                                           f0.a_2 pvOptions,
                                           String title,
                                           List<CommonData> mData,
                                           DialogInterface.OnDismissListener onDismissListener) {
        // Looks up tvTitle in pvOptions.getDialogContainerLayout(); custom layouts without that id keep no title, with no
        // error.
        TextView tvTitle = (TextView) pvOptions.getDialogContainerLayout().findViewById(R.id.tvTitle);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        // Sets the data before styling and showing, so the picker opens with its options filled.
        pvOptions.G(mData);// 添加数据源
        final f0.a_2 picker = pvOptions;
        final DialogInterface.OnDismissListener userListener = onDismissListener;
        PickerDialogHelper.applyBottomStyleWithListener(mContext, pvOptions, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (currentPicker == picker) {
                    currentPicker = null;
                }
                if (userListener != null) {
                    userListener.onDismiss(dialog);
                }
            }
        });
    }

    public static f0.a_2 showOptionsPicker(Context mContext, int layoutResId, String title,
                                           List<CommonData> mData, int defaultOption, final e_2 listener,
                                           DialogInterface.OnDismissListener onDismissListener) {
        // The holder is filled before bindPickerWithTitle shows the picker, so the button
        // handlers find this picker when clicked.
        final f0.a_2[] holder = new f0.a_2[1];
        currentPicker = newBuilder(mContext, listener)
                .r(layoutResId, boundLayoutListener(holder))// 设置自定义布局
                .I(title)
                .w(defaultOption)// 设置默认选中项
                .b();
        holder[0] = currentPicker;
        bindPickerWithTitle(mContext, currentPicker, title, mData, onDismissListener);
        return currentPicker;
    }

    public static f0.a_2 showOptionsPickerWithColors(Context mContext, int layoutResId, String title,
                                                     List<CommonData> mData, int defaultOption,
                                                     String downTextString, int downTextStringBackground, String upTextString, int upTextStringBackground,
                                                     final e_2 listener, DialogInterface.OnDismissListener onDismissListener) {
        final f0.a_2[] holder = new f0.a_2[1];
        currentPicker = newBuilder(mContext, listener)
                .r(layoutResId, boundLayoutListener(holder))// 设置自定义布局
                .I(title)
                .A(ContextCompat.getColor(mContext, upTextStringBackground))
                .i(ContextCompat.getColor(mContext, downTextStringBackground))
                .B(upTextString)
                .j(downTextString)
                .w(defaultOption)// 设置默认选中项
                .b();
        holder[0] = currentPicker;
        bindPickerWithTitle(mContext, currentPicker, title, mData, onDismissListener);
        return currentPicker;
    }

    /**
     * Despite the name, this still passes layoutResId with its buttons' listener; only the
     * default selection is left unset.
     */
    public static f0.a_2 showOptionsPickerNoLayout(Context mContext, int layoutResId, String title,
                                                   List<CommonData> mData, final e_2 listener,
                                                   DialogInterface.OnDismissListener onDismissListener) {
        final f0.a_2[] holder = new f0.a_2[1];
        currentPicker = newBuilder(mContext, listener)
                .I(title)
                .r(layoutResId, boundLayoutListener(holder))
                .b();
        holder[0] = currentPicker;
        bindPickerWithTitle(mContext, currentPicker, title, mData, onDismissListener);
        return currentPicker;
    }

    public static f0.a_2 showCustomLayoutPicker(Context mContext, String title, List<CommonData> mData,
                                                int defaultOption, final e_2 listener,
                                                DialogInterface.OnDismissListener onDismissListener) {
        currentPicker = newBuilder(mContext, listener)
                .I(title)
                .w(defaultOption)// 设置默认选中项
                .r(R.layout.pickerview_custom_options, null)
                .b();
        bindPickerWithTitle(mContext, currentPicker, title, mData, onDismissListener);
        return currentPicker;
    }

    public static f0.a_2 showCustomLayoutPickerWithColors(Context mContext, String title, List<CommonData> mData, int defaultOption,
                                                          String downTextString, int downTextStringBackground, String upTextString, int upTextStringBackground,
                                                          final e_2 listener, DialogInterface.OnDismissListener onDismissListener) {
        currentPicker = newBuilder(mContext, listener)
                .r(R.layout.pickerview_custom_options, null)
                .I(title)
                .A(ContextCompat.getColor(mContext, upTextStringBackground))
                .i(ContextCompat.getColor(mContext, downTextStringBackground))
                .B(upTextString)
                .j(downTextString)
                .w(defaultOption)// 设置默认选中项
                .b();
        bindPickerWithTitle(mContext, currentPicker, title, mData, onDismissListener);
        return currentPicker;
    }

    public static f0.a_2 showCustomLayoutPickerDefault(Context mContext, String title, List<CommonData> mData,
                                                       final e_2 listener,
                                                       DialogInterface.OnDismissListener onDismissListener) {
        currentPicker = newBuilder(mContext, listener)
                .I(title)
                .r(R.layout.pickerview_custom_options, null)
                .b();
        bindPickerWithTitle(mContext, currentPicker, title, mData, onDismissListener);
        return currentPicker;
    }

    private static CustomListener boundLayoutListener(final f0.a_2[] holder) {
        return new CustomListener() {
            @Override
            public void customLayout(View v) {
                Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder[0].E();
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
     * The layout passed in must contain btnSubmit and btnCancel; a missing id gives
     * NullPointerException when the listener is set.
     */
    public static CustomListener layoutListener = new CustomListener() {
        @Override
        public void customLayout(View v) {
            final Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
            Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calls E() on the current picker, then dismiss(). Cancel only calls dismiss(). Both act
                    // on currentPicker at click time, not the picker this layout belongs to.
                    getCurrentPicker().E();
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
