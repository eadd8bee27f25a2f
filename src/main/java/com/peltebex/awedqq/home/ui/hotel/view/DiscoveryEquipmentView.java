/*
 * Shows a hall's equipment as a grid of icons inside a layout that is inflated once, at
 * construction. The constructor fills a code-to-icon map. setEquipment then turns an equipment
 * string into the list of icon resources that an EquipmentAdapter renders, and when no icon
 * results it hides the equipment section instead.
 */
package com.peltebex.awedqq.home.ui.hotel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.peltebex.awedqq.home.ui.common.adapter.EquipmentAdapter;
import com.peltebex.wedqq.R;
import library.view.scrollview.NestGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 婚宴酒店-设备
 * 
 */
public class DiscoveryEquipmentView extends LinearLayout {

	private LinearLayout rootView;
	private LayoutInflater inflater;
	private NestGridView gridView;
	private EquipmentAdapter equipmentAdapter;
	/** 展示的设备图标的集合 */
	private List equipmentImages = new ArrayList();
	/** 设备图标的集合 */
	private int[] equipmentIcons = new int[] { R.drawable.img_hotel_net, R.drawable.img_hotel_wifi, R.drawable.img_hotel_projector, R.drawable.img_hotel_screen, R.drawable.img_hotel_wired_mic, R.drawable.img_hotel_wireless_mic, R.drawable.img_hotel_trumpet, R.drawable.img_hotel_card };
	/**
	 * Maps two-digit equipment codes to icon ids. The constructor registers 01 to 07 and 10, so
	 * codes such as 08 or 09 match nothing and are dropped.
	 */
	private HashMap<String, Integer> iconMap = new HashMap<String, Integer>();

	public DiscoveryEquipmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = (LinearLayout) inflater.inflate(R.layout.layout_discovery_equipment, null);

		iconMap.put("01", equipmentIcons[0]);
		iconMap.put("02", equipmentIcons[1]);
		iconMap.put("03", equipmentIcons[2]);
		iconMap.put("04", equipmentIcons[3]);
		iconMap.put("05", equipmentIcons[4]);
		iconMap.put("06", equipmentIcons[5]);
		iconMap.put("07", equipmentIcons[6]);
		iconMap.put("10", equipmentIcons[7]);

		gridView = (NestGridView) rootView.findViewById(R.id.equipment_grid);

		addView(rootView);
	}

	/**
	 * The keyword all shows every icon in array order. Otherwise the value is split on commas and
	 * each code is looked up: 01,06,99 yields the icons for 01 and 06, while 99 has no entry and
	 * is skipped. Codes must match exactly, so spaces around the commas prevent a match.
	 */
	public void setEquipment(Context context, String equip_prop) {
		equipmentImages.clear();
		if (equip_prop.equals("all")) {
			for (int i = 0; i < equipmentIcons.length; i++) {
				equipmentImages.add(i, equipmentIcons[i]);
			}
		} else {
			// 以逗号分隔的设备编号
			String equips[] = equip_prop.split(",");
			for (int i = 0; i < equips.length; i++) {
				if (!(iconMap.get(equips[i]) == null || iconMap.get(equips[i]) == 0))
					equipmentImages.add(iconMap.get(equips[i]));
			}
		}

		if (equipmentImages == null || equipmentImages.size() <= 0) {
			findViewById(R.id.discovery_hotel_hall_equipment_ll).setVisibility(View.GONE);
		} else {
			equipmentAdapter = new EquipmentAdapter(context, equipmentImages);
			gridView.setAdapter(equipmentAdapter);
		}
	}
}
