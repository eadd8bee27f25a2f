/*
 * A bottom popup with a cancel, title and confirm bar over province and city wheels filled through
 * LuckyDayDao. The wheels stay empty until setup loads the provinces and searches them for the
 * given name. setup then fills both wheels, and afterwards every province change reloads the city
 * wheel from its first entry. Confirm turns the wheel positions back into one region name and
 * sends it to the stored handler, then closes.
 */
package com.peltebex.wedqq.special.view.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.common.bean.RegionBean;
import com.peltebex.wedqq.data.db.dao.LuckyDayDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的城市滚轮：省、市两个滚轮（本地地区表，省的上级 id 为 1）。
 * setup 传入当前城市名和 handler，确定后发 what 为 211、obj 为所选城市名（没有下级时为省名）的消息
 */
public class SelectLocationWheel extends PopupWindow {

    /**
     * The what value a receiving handler switches on; obj carries the chosen name as a String.
     */
    public static final int MSG_CITY = 211;

    private static final String PROVINCE_PARENT_ID = "1";

    private final LuckyDayDao dao;
    private final NumberPicker provincePicker;
    private final NumberPicker cityPicker;
    /**
     * Empty until setup runs, so a confirm before setup sends nothing. Province wheel value i is
     * index i here, and the city wheel matches cities the same way.
     */
    private List<RegionBean> provinces = new ArrayList<RegionBean>();
    private List<RegionBean> cities = new ArrayList<RegionBean>();
    private Handler handler;

    public SelectLocationWheel(Context context) {
        super(context);
        dao = LuckyDayDao.getInstance(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancelView = createButton(context, "取消");
        TextView titleView = createButton(context, "选择城市");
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

        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A new province always starts at its first city.
                loadCities(0);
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
                // Nothing is sent when no provinces are loaded; the popup still closes.
                if (handler != null && !provinces.isEmpty()) {
                    // A province without children shows only the blank placeholder, so its own
                    // name is sent instead.
                    String name = cities.isEmpty() ? provinces.get(provincePicker.getValue()).getName()
                            : cities.get(cityPicker.getValue()).getName();
                    handler.sendMessage(Message.obtain(handler, MSG_CITY, name));
                }
                dismiss();
            }
        });

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 以传入的城市为初始选中项，找不到时选第一项
     */
    public void setup(Context context, String city, Handler handler) {
        this.handler = handler;
        // Reloaded on every setup, so each call reflects the current region table.
        provinces = dao.getChildRegions(PROVINCE_PARENT_ID);
        int provinceIndex = 0;
        int cityIndex = 0;
        // A null city skips the search, and both wheels start at their first entries.
        if (city != null) {
            outer:
            for (int i = 0; i < provinces.size(); i++) {
                // A province whose own name matches is chosen with its first city; this break ends
                // the outer loop too, since it sits outside the inner loop.
                if (city.equals(provinces.get(i).getName())) {
                    provinceIndex = i;
                    break;
                }
                // Children are fetched one province at a time as the search goes. An unmatched
                // name costs one lookup per province, and the first match in list order wins.
                List<RegionBean> children = dao.getChildRegions(provinces.get(i).getRegionId());
                for (int j = 0; j < children.size(); j++) {
                    if (city.equals(children.get(j).getName())) {
                        provinceIndex = i;
                        cityIndex = j;
                        break outer;
                    }
                }
            }
        }
        // The province wheel is filled first because loadCities reads its value to choose which
        // children to load.
        setValues(provincePicker, provinces, provinceIndex);
        // cityIndex was found in the chosen province's child list, which loadCities fetches again,
        // so it falls within the new range.
        loadCities(cityIndex);
    }

    private void loadCities(int selected) {
        cities = provinces.isEmpty() ? new ArrayList<RegionBean>()
                : dao.getChildRegions(provinces.get(provincePicker.getValue()).getRegionId());
        setValues(cityPicker, cities, selected);
    }

    private static void setValues(NumberPicker picker, List<RegionBean> regions, int selected) {
        // Dropping the old names first keeps the previous array, possibly shorter than the new
        // range, from being used with the new maximum.
        picker.setDisplayedValues(null);
        if (regions.isEmpty()) {
            picker.setMinValue(0);
            picker.setMaxValue(0);
            // An empty list still leaves one blank entry at value 0, so no stale names remain and
            // value 0 stays valid.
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
        // selected must lie in 0 to size - 1; callers pass 0 or an index found in this same list.
        picker.setValue(selected);
        picker.setWrapSelectorWheel(false);
    }

    /**
     * Same look for cancel, title and confirm: centred 15 sp text with 15 dp padding; at a density
     * of 2.0 that padding is 30 px.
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
