/*
 * Shows a NumberPicker that lists each GuestTableBean by its table name and hands the chosen bean
 * back on confirm. Names are filled in list order, so the picker index equals the list index and
 * picker.getValue() picks the matching bean. The bar and cancel button come from
 * WheelDialog.createContent.
 */
package com.peltebex.wedqq.special.view.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.peltebex.bwedqq.prepare.ui.bean.GuestTableBean;

import java.util.List;

/**
 * 桌次选择对话框：滚轮列出各桌的名字，确定后回传选中的桌次。
 */
public class WheelTableDialog extends Dialog {

    public interface OnTableSelectedListener {
        void refreshUi(GuestTableBean selectTable);
    }

    public WheelTableDialog(Context context, final List<GuestTableBean> tables, final OnTableSelectedListener listener) {
        super(context);
        final NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        // No preselection is made, so the first table shows first. A null or empty list leaves the
        // picker without names, and confirm only dismisses.
        if (tables != null && !tables.isEmpty()) {
            String[] names = new String[tables.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = tables.get(i).getTableName();
            }
            picker.setMinValue(0);
            picker.setMaxValue(names.length - 1);
            picker.setDisplayedValues(names);
        }
        setContentView(WheelDialog.createContent(this, context, "选择桌次", picker, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && tables != null && !tables.isEmpty()) {
                    listener.refreshUi(tables.get(picker.getValue()));
                }
                dismiss();
            }
        }));
    }
}
