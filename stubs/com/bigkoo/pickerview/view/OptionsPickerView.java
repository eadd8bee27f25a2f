// Stand-in for Android-PickerView's (com.bigkoo.pickerview, not served by any registry) OptionsPickerView: one column
// (a number picker showing the items' texts) inside the caller's layout, or inside a plain bar with cancel, title and
// confirm; confirm (returnData) hands the picked index to the caller's OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker picker;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions.context, pickerOptions);
        picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(mPickerOptions.cyclic);
        View content;
        ViewGroup wheels = null;
        if (mPickerOptions.layoutRes != 0) {
            content = LayoutInflater.from(context).inflate(mPickerOptions.layoutRes, contentContainer, false);
            int id = context.getResources().getIdentifier("optionspicker", "id", context.getPackageName());
            // When the custom layout has no view group with id optionspicker, the stub still shows
            // the picker below that layout; the library needs that container for its wheels.
            View found = id == 0 ? null : content.findViewById(id);
            if (found instanceof ViewGroup) {
                wheels = (ViewGroup) found;
                wheels.removeAllViews();
            }
            if (wheels == null) {
                LinearLayout column = new LinearLayout(context);
                column.setOrientation(LinearLayout.VERTICAL);
                column.addView(content);
                wheels = column;
                content = column;
            }
        } else {
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setBackgroundColor(0xFFFFFFFF);
            LinearLayout bar = new LinearLayout(context);
            bar.setOrientation(LinearLayout.HORIZONTAL);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            TextView cancel = new TextView(context);
            cancel.setText(mPickerOptions.textContentCancel);
            cancel.setPadding(padding, padding, padding, padding);
            TextView title = new TextView(context);
            title.setText(mPickerOptions.textContentTitle);
            title.setGravity(android.view.Gravity.CENTER);
            title.setPadding(padding, padding, padding, padding);
            TextView confirm = new TextView(context);
            confirm.setText(mPickerOptions.textContentConfirm);
            confirm.setPadding(padding, padding, padding, padding);
            bar.addView(cancel);
            bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            bar.addView(confirm);
            column.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnData();
                    dismiss();
                }
            });
            wheels = column;
            content = column;
        }
        wheels.addView(picker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentContainer.addView(content);
        if (mPickerOptions.customListener != null) {
            mPickerOptions.customListener.customLayout(content);
        }
    }

    public void setPicker(List<T> optionsItems) {
        String[] texts = new String[optionsItems == null || optionsItems.isEmpty() ? 1 : optionsItems.size()];
        texts[0] = "";
        for (int i = 0; optionsItems != null && i < optionsItems.size(); i++) {
            T item = optionsItems.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        setSelectOptions(mPickerOptions.option1);
    }

    public void setSelectOptions(int option1) {
        mPickerOptions.option1 = option1;
        picker.setValue(Math.max(picker.getMinValue(), Math.min(picker.getMaxValue(), option1)));
    }

    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            // Reports 0 for the second and third indexes because the stub has one column; the
            // library can show up to three linked columns and reports each index.
            mPickerOptions.optionsSelectListener.onOptionsSelect(picker.getValue(), 0, 0, contentContainer);
        }
    }
}
