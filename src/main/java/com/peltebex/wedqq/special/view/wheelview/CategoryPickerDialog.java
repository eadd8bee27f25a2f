/*
 * Shows a dialog with a cancel, title and confirm bar above a single wheel of category names. The
 * constructor picks the classify key from the partner type, reads the category list through
 * LuckyDayDao and preselects the entry whose name equals the given category. The confirm button
 * maps the wheel position back to that list and reports the entry's name and cate id before
 * closing.
 */
package com.peltebex.wedqq.special.view.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.common.bean.WeddingItemBean;
import com.peltebex.wedqq.data.db.dao.LuckyDayDao;

import java.util.List;

/**
 * 分类选择对话框：按商家类型（type_hotel 婚宴酒店，type_service 婚庆公司，type_man 婚礼团队）
 * 列出本地分类表里的分类，确定后回传分类名和分类 id。传入的分类名作为初始选中项。
 */
public class CategoryPickerDialog extends Dialog {

    public interface OnCategoryChosenListener {
        void onCategoryChosen(String category, String cateId);
    }

    private final OnCategoryChosenListener listener;
    private final NumberPicker categoryPicker;
    /**
     * Loaded once in the constructor; wheel value i is index i of this list, which the confirm
     * handler relies on.
     */
    private final List<WeddingItemBean> categories;

    public CategoryPickerDialog(Context context, String category, String partnerType, OnCategoryChosenListener listener) {
        super(context);
        this.listener = listener;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancelView = createButton(context, "取消");
        TextView titleView = createButton(context, "选择分类");
        titleView.setTextColor(Color.parseColor("#323038"));
        TextView confirmView = createButton(context, "确定");
        bar.addView(cancelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 lets the title take all spare width, pushing cancel and confirm to
        // the two edges.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirmView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        String key;
        if ("type_hotel".equals(partnerType)) {
            key = "pla";
        } else if ("type_service".equals(partnerType)) {
            key = "ser";
        } else {
            // Any other partner type, null included, falls back to this key.
            key = "team";
        }
        categories = LuckyDayDao.getInstance(context).getWeddingClassify(key).getWeddingItemBeanList();

        categoryPicker = new NumberPicker(context);
        // Keeps the wheel's inner text field from taking focus, so values are chosen by scrolling
        // rather than typing.
        categoryPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (categories.isEmpty()) {
            categoryPicker.setMinValue(0);
            categoryPicker.setMaxValue(0);
            // With no categories the wheel still shows one blank entry, and confirm then only
            // closes the dialog.
            categoryPicker.setDisplayedValues(new String[]{""});
        } else {
            String[] names = new String[categories.size()];
            int selected = 0;
            for (int i = 0; i < names.length; i++) {
                names[i] = categories.get(i).getName();
                // The loop does not stop at a match, so among duplicate names the last one is
                // preselected; with no match, or a null category, entry 0 is.
                if (names[i] != null && names[i].equals(category)) {
                    selected = i;
                }
            }
            categoryPicker.setMinValue(0);
            categoryPicker.setMaxValue(names.length - 1);
            categoryPicker.setDisplayedValues(names);
            categoryPicker.setValue(selected);
            // Turned off once the range is set, so the list stops at both ends instead of looping.
            categoryPicker.setWrapSelectorWheel(false);
        }
        root.addView(categoryPicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CategoryPickerDialog.this.listener != null && !categories.isEmpty()) {
                    // The wheel range is 0 to size - 1, so its value is always a valid index here.
                    WeddingItemBean item = categories.get(categoryPicker.getValue());
                    CategoryPickerDialog.this.listener.onCategoryChosen(item.getName(), item.getCateId());
                }
                dismiss();
            }
        });
        setContentView(root);
    }

    /**
     * Gives the three bar items one look: centred 15 sp text with 15 dp padding on every side; the
     * title's colour is changed afterwards.
     */
    private TextView createButton(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(Color.parseColor("#666666"));
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }
}
