/*
 * Lists a hotel's other halls, meaning every hall except the one currently shown, and reports a
 * tapped hall through HallInfoListener. setViewTotalData must run first to load allHalls. Each
 * setViewData call then rebuilds displayedHalls from allHalls, dropping the hall whose hall_id
 * matches, and refreshes the adapter built over that list.
 */
package com.peltebex.awedqq.home.ui.hotel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.peltebex.awedqq.home.ui.hotel.adapter.OtherHallAdapter;
import com.peltebex.awedqq.home.ui.hotel.bean.HotelHallData;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.special.view.scrollview.NestListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 婚宴酒店-酒店其他厅房列表
 * 
 */
public class DiscoveryHotelOtherHallView extends LinearLayout implements AdapterView.OnItemClickListener {

	private NestListView listView;// 婚宴酒店 - 酒店其他厅房列表
	private View rootView;
	private List<HotelHallData> displayedHalls = new ArrayList<HotelHallData>();// 厅房列表
	private List<HotelHallData> allHalls = new ArrayList<HotelHallData>();// 厅房列表
	private OtherHallAdapter otherHallAdapter;
	private HallInfoListener hallInfoListener;

	public DiscoveryHotelOtherHallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rootView = LayoutInflater.from(context).inflate(R.layout.layout_discovery_hotel_other_hall, null);
		listView = (NestListView) rootView.findViewById(R.id.discovery_hotel_hall);
		listView.setOnItemClickListener(this);

		otherHallAdapter = new OtherHallAdapter(getContext(), displayedHalls);
		listView.setAdapter(otherHallAdapter);
		addView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setViewTotalData(List<HotelHallData> halls) {

		allHalls.clear();
		allHalls.addAll(halls);
		// With one hall or none there is nothing else to list, so the section title is hidden.
		if (allHalls.size() <= 1) {
			rootView.findViewById(R.id.discovery_hotel_hall_other_title).setVisibility(View.GONE);
		}
	}

	public void setViewData(HotelHallData hallData) {

		displayedHalls.clear();
		List<HotelHallData> tempList = new ArrayList<HotelHallData>();
		for (int i = 0; i < allHalls.size(); i++) {
			// Halls are compared by hall_id: with halls A, B and C and B selected, displayedHalls
			// becomes A and C. Every hall that shares the selected id is removed.
			if (!allHalls.get(i).hall_id.equals(hallData.hall_id)) {
				tempList.add(allHalls.get(i));
			}
		}

		displayedHalls.addAll(tempList);
		otherHallAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// position indexes displayedHalls, and the listener must be set through
		// setHallInfoListenerr before any tap.
		hallInfoListener.OnRefreshHallInfo(displayedHalls.get(position));
	}

	public void setHallInfoListenerr(HallInfoListener hallInfoListener) {
		this.hallInfoListener = hallInfoListener;
	}

	public interface HallInfoListener {
		public void OnRefreshHallInfo(HotelHallData hallData);
	}

}
