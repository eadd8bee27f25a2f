/*
 * Lists a hotel's wedding menus under a title that shows the menu count, and opens
 * HotelMenuActivity at the tapped position. setViewData keeps the whole bean for later clicks and
 * copies its list into the list backing MenuAdapter. The title and dividers are shown only when at
 * least one menu exists.
 */
package com.peltebex.wedqq.hoteldetail.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.hoteldetail.HotelMenuActivity;
import com.peltebex.wedqq.hoteldetail.adapter.MenuAdapter;
import com.peltebex.wedqq.licheng.hotel.bean.WeddingFeastHotelMenuBeanV2;
import com.peltebex.wedqq.licheng.hotel.bean.WeddingHotelMenuItemBeanV2;

import java.util.ArrayList;
import java.util.List;

import library.app.base.util.ClickUtils;
import com.peltebex.wedqq.special.view.scrollview.NestListView;

/**
 * 菜单
 *
 */
public class WeddingHotelMenuListView extends LinearLayout implements AdapterView.OnItemClickListener {

    private View contentView;
    private View lineMenu;
    private View lineWeddingMenu;
    private TextView weddingMenuTitle;
    private MenuAdapter menuAdapter;
    /**
     * Backing list handed to MenuAdapter; setViewData refills it in place before each
     * notifyDataSetChanged.
     */
    private List<WeddingHotelMenuItemBeanV2> menuItems = new ArrayList<>();
    /**
     * Last bean accepted by setViewData; item clicks pass its data block, so it stays null until a
     * valid bind has happened.
     */
    private WeddingFeastHotelMenuBeanV2 menuData;
    private NestListView menuList;

    public WeddingHotelMenuListView(Context context) {
        this(context, null);
    }

    public WeddingHotelMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeddingHotelMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.layout_wedding_hotel_menu, null);

        lineMenu = contentView.findViewById(R.id.line_menu);
        lineWeddingMenu = contentView.findViewById(R.id.line_wedding_menu);
        weddingMenuTitle = (TextView) contentView.findViewById(R.id.tv_wedding_menu);

        // The cast requires an Activity context; any other Context throws ClassCastException here.
        menuAdapter = new MenuAdapter((Activity) getContext(), menuItems);

        menuList = (NestListView) contentView.findViewById(R.id.nl_wedding_menu);
        menuList.setOnItemClickListener(this);
        menuList.setAdapter(menuAdapter);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(contentView, params);
    }

    /**
     * 设置显示文本
     *
     * @param v   文本域
     * @param str 要显示的文本
     */
    private void setTextIfNotEmpty(View v, String str) {
        if ((!TextUtils.isEmpty(str)) && v instanceof TextView) {
            ((TextView) v).setText(str);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Taps that ClickUtils.isFastClick(800) reports as fast are dropped; otherwise the stored
        // data block and row index i go to HotelMenuActivity, and i matches the position in
        // menu.data.list because menuItems copies that list in order.
        if (!ClickUtils.isFastClick(800)) {
            HotelMenuActivity.start(getContext(), menuData.data, i);
        }
    }

    /**
     * 绑定数据
     *
     * @param menu 菜单数据
     */
    public void setViewData(final WeddingFeastHotelMenuBeanV2 menu) {
        // A missing bean, data block or list returns early, keeping both menuData and the rows
        // from any earlier bind.
        if (menu == null || menu.data == null || menu.data.list == null) {
            return;
        }
        menuData = menu;
        List<WeddingHotelMenuItemBeanV2> menus = menu.data.list;
        menuItems.clear();
        // Three menus, for example, produce the title "婚宴菜单(3)" and three rows.
        if (menus.size() > 0) {
            lineMenu.setVisibility(VISIBLE);
            weddingMenuTitle.setText("婚宴菜单(" + menus.size() + ")");
            weddingMenuTitle.setVisibility(VISIBLE);
            lineWeddingMenu.setVisibility(VISIBLE);
            menuItems.addAll(menus);
            menuAdapter.notifyDataSetChanged();
        } else {
            // With an empty list, the title and dividers are hidden and the adapter is refreshed
            // over the now-cleared rows.
            lineMenu.setVisibility(GONE);
            weddingMenuTitle.setVisibility(GONE);
            lineWeddingMenu.setVisibility(GONE);
            menuAdapter.notifyDataSetChanged();
        }
    }
}
