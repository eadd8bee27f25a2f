/*
 * Lists a hotel's halls in a nested list view and opens the hall detail screen when one is tapped.
 * The adapter is built once over hallList, so setHallData refreshes the view by replacing that
 * list's contents in place and notifying the adapter. The click handler passes the stored hotel
 * and hall ids, together with the full list and the tapped position.
 */
package com.peltebex.awedqq.home.ui.hotel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.peltebex.awedqq.home.ui.hotel.adapter.HotelHallAdapter;
import com.peltebex.awedqq.home.ui.hotel.activity.HotelHallInfoActivity;
import com.peltebex.awedqq.home.ui.hotel.bean.HotelHallData;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.special.view.scrollview.NestListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 婚宴酒店- 酒店厅房
 * 
 */
public class DiscoveryHotelHallView extends LinearLayout implements AdapterView.OnItemClickListener {

	private NestListView listView;// 婚宴酒店 - 酒店厅房列表
	private View rootView;
	private List<HotelHallData> hallList = new ArrayList<HotelHallData>();// 厅房列表
	private HotelHallAdapter hallAdapter;
	private String hotelId;// 酒店ID
	private String hallId;// 厅房ID

	public DiscoveryHotelHallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rootView = LayoutInflater.from(context).inflate(R.layout.layout_discovery_hotel_hall, null);

		listView = (NestListView) rootView.findViewById(R.id.discovery_hotel_hall);
		listView.setOnItemClickListener(this);

		hallAdapter = new HotelHallAdapter(getContext(), hallList);
		listView.setAdapter(hallAdapter);
		addView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * A null or empty list hides the whole hall section and leaves the stored ids and list
	 * unchanged.
	 */
	public void setHallData(String hotel_id, String hall_id, List<HotelHallData> halls) {
		if (halls == null || halls.size() <= 0) {
			findViewById(R.id.discovery_hotel_hall_ll).setVisibility(View.GONE);
		} else {
			hotelId = hotel_id;
			hallId = hall_id;
			hallList.clear();
			hallList.addAll(halls);
			hallAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// hotelId and hallId are the values from the last non-empty setHallData call, and they are
		// null before any such call.
		HotelHallInfoActivity.launch(getContext(), hotelId, hallId, hallList, position);
	}
}
