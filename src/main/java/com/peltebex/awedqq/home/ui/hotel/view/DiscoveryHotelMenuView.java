/*
 * Lists a hotel's menus in a nested list view and opens the menu screen at the tapped entry.
 * setViewData refills menuList in place and notifies the adapter that the constructor created over
 * it. A null or empty list hides the menu section instead and keeps the previous entries.
 */
package com.peltebex.awedqq.home.ui.hotel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.peltebex.awedqq.home.ui.hotel.adapter.HotelMenuAdapter;
import com.peltebex.awedqq.home.ui.hotel.activity.HotelMenuActivity;
import com.peltebex.awedqq.home.ui.hotel.bean.HotelMenuData;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.special.view.scrollview.NestListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 婚宴酒店-菜单列表
 * 
 */
public class DiscoveryHotelMenuView extends LinearLayout implements AdapterView.OnItemClickListener {

	private NestListView listView;// 婚宴酒店 - 酒店菜单列表
	private View rootView;
	private List<HotelMenuData> menuList = new ArrayList<HotelMenuData>();// 菜单列表
	private HotelMenuAdapter menuAdapter;

	public DiscoveryHotelMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rootView = LayoutInflater.from(context).inflate(R.layout.layout_discovery_hotel_menu, null);

		listView = (NestListView) rootView.findViewById(R.id.discovery_hotel_menu);
		listView.setOnItemClickListener(this);

		menuAdapter = new HotelMenuAdapter(getContext(), menuList);
		listView.setAdapter(menuAdapter);
		// Unlike the hall views, the root is added with wrap_content width, so it is only as wide
		// as its content.
		addView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setViewData(List<HotelMenuData> menus) {
		if (menus == null || menus.size() <= 0) {
			findViewById(R.id.discovery_hotel_menu_ll).setVisibility(View.GONE);
		} else {
			menuList.clear();
			menuList.addAll(menus);
			menuAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Passes the whole list along with the index, so the menu screen receives every menu and
		// the tapped position.
		HotelMenuActivity.start(getContext(), menuList, position);
	}

}
