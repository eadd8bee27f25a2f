/*
 * Fills two side-by-side wheels from LuckyDayDao's child-region lookup. The province wheel is
 * filled once in the constructor, and the city wheel each time loadCities runs. Both go through
 * setValues, which shows a name list or one blank placeholder. loadCities reads the province
 * wheel's current value, so the province wheel must be filled first. The confirm button maps both
 * wheel positions back to the stored lists to build the callback.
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

import com.peltebex.awedqq.home.ui.common.bean.RegionBean;
import com.peltebex.wedqq.data.db.dao.LuckyDayDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择对话框：两个滚轮分别选省、市（数据来自本地地区表，省的上级 id 为 1），
 * 确定后回传省名、市名和所选市的地区 id（没有下级时为省的 id）。
 * 传入的省、市名作为初始选中项，找不到时选第一项。
 */
public class RegionPickerDialog extends Dialog {

    public interface OnRegionSelectedListener {
        void onRegionSelected(String province, String city, String regionId);
    }

    private static final String PROVINCE_PARENT_ID = "1";

    private final OnRegionSelectedListener listener;
    private final LuckyDayDao dao;
    private final NumberPicker provincePicker;
    private final NumberPicker cityPicker;
    /**
     * Kept in step with the wheels: province wheel value i and city wheel value j index these
     * lists, and cities is replaced whenever loadCities runs.
     */
    private List<RegionBean> provinces = new ArrayList<RegionBean>();
    private List<RegionBean> cities = new ArrayList<RegionBean>();

    public RegionPickerDialog(Context context, String province, String city, OnRegionSelectedListener listener) {
        super(context);
        this.listener = listener;
        this.dao = LuckyDayDao.getInstance(context);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancelView = createButton(context, "取消");
        TextView titleView = createButton(context, "选择地区");
        titleView.setTextColor(Color.parseColor("#323038"));
        TextView confirmView = createButton(context, "确定");
        bar.addView(cancelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirmView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        provincePicker = new NumberPicker(context);
        cityPicker = new NumberPicker(context);
        provincePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        cityPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(provincePicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(cityPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        provinces = dao.getChildRegions(PROVINCE_PARENT_ID);
        // Must come before loadCities, which reads this wheel's value to know whose cities to
        // fetch.
        setValues(provincePicker, provinces, indexOf(provinces, province));
        loadCities(city);
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A null name matches no city, so the newly chosen province starts at its first
                // city.
                loadCities(null);
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no provinces there is nothing to report, and the dialog just closes.
                if (RegionPickerDialog.this.listener != null && !provinces.isEmpty()) {
                    RegionBean p = provinces.get(provincePicker.getValue());
                    // An empty city list means the blank placeholder is showing; c stays null, the
                    // city name is sent as empty text and the province's region id is reported
                    // instead.
                    RegionBean c = cities.isEmpty() ? null : cities.get(cityPicker.getValue());
                    RegionPickerDialog.this.listener.onRegionSelected(p.getName(), c != null ? c.getName() : "",
                            c != null ? c.getRegionId() : p.getRegionId());
                }
                dismiss();
            }
        });
        setContentView(root);
    }

    private void loadCities(String city) {
        if (provinces.isEmpty()) {
            cities = new ArrayList<RegionBean>();
        } else {
            // The child regions of the province currently under the wheel; the list is fetched
            // again on every call.
            cities = dao.getChildRegions(provinces.get(provincePicker.getValue()).getRegionId());
        }
        setValues(cityPicker, cities, indexOf(cities, city));
    }

    /**
     * Exact-name linear search. It returns 0 both for a null name and for no match, so a non-empty
     * list always gets a valid index; a name equal to the third entry's gives 2.
     */
    private static int indexOf(List<RegionBean> regions, String name) {
        if (name != null) {
            for (int i = 0; i < regions.size(); i++) {
                if (name.equals(regions.get(i).getName())) {
                    return i;
                }
            }
        }
        return 0;
    }

    private static void setValues(NumberPicker picker, List<RegionBean> regions, int selected) {
        // Clears the old names before the range changes, so the previous array, which may be
        // shorter than the new range, is not used with the new maximum.
        picker.setDisplayedValues(null);
        if (regions.isEmpty()) {
            picker.setMinValue(0);
            picker.setMaxValue(0);
            // An empty list still leaves one blank entry at value 0, so no stale names from the
            // previous province remain.
            picker.setDisplayedValues(new String[]{""});
            return;
        }
        String[] names = new String[regions.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = regions.get(i).getName();
        }
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        // selected must lie in 0 to size - 1; indexOf only returns such a value, or 0.
        picker.setValue(selected);
        // Set after the range, so the wheel stops at both ends.
        picker.setWrapSelectorWheel(false);
    }

    /**
     * Same look for cancel, title and confirm: centred 15 sp text with 15 dp padding; at a density
     * of 3.0 that padding is 45 px.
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
