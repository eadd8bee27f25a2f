/*
 * Lets the user pick a hall's equipment from a fixed ten-row checklist and saves the choice to the
 * server as a list of codes. initData builds the rows, then ticks them from the hall's equip_prop
 * passed in the intent. Row clicks flip a checkbox and record its state in the adapter's map,
 * keyed by row index. saveEquip turns the ticked rows into codes and posts a halledit request. On
 * success, onRequestComplete writes the codes into the hall and returns it, with its list
 * position, to HotelHallInfoActivity via RESULT_HALL_EDITED.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.peltebex.awedqq.home.ui.hotel.bean.HotelHallData;
import com.peltebex.ewedqq.shop.ui.adapter.EquipAdapter;
import com.peltebex.ewedqq.shop.ui.bean.ShopResultBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 宴会厅编辑
 * 设备设施
 */
public class HotelHallEquipAct extends BaseActivity {
    private ListView equipList;
    private EquipAdapter adapter;
    /**
     * Row labels in display order; a row's index is also its key in the adapter's checked-state
     * map, and that index plus one is its saved code.
     */
    private ArrayList<String> equipNames;


    /**
     * The hall's index in the caller's list, sent back unchanged so the caller can replace that
     * entry.
     */
    private int position;
    private HotelHallData hall;
    /**
     * The codes built by the last save, kept so the reply stores exactly what was posted.
     */
    private String equipCodes = "";

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_hall_equip);
    }

    @Override
    public void initView() {
        equipList = (ListView) findViewById(R.id.lvEquip);
        // A transparent selector removes the row highlight, so only the checkbox shows selection.
        equipList.setSelector(new ColorDrawable(0));
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.top_bar_right_finish).setOnClickListener(this);

        equipList.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void initData() {
        equipNames = new ArrayList<String>();
        equipNames.add(getString(R.string.hall_net));
        equipNames.add(getString(R.string.hall_wifi));
        equipNames.add(getString(R.string.hall_projector));
        equipNames.add(getString(R.string.hall_screen));
        equipNames.add(getString(R.string.hall_wired_mic));
        equipNames.add(getString(R.string.hall_wireless_mic));
        equipNames.add(getString(R.string.hall_trumpet));
        equipNames.add(getString(R.string.hall_led));
        equipNames.add(getString(R.string.hall_gard));
        equipNames.add(getString(R.string.hall_card));
        adapter = new EquipAdapter(this, equipNames);
        equipList.setAdapter(adapter);

        // A missing position defaults to 0; hall is dereferenced just below, so the caller must
        // supply it.
        position = getIntent().getIntExtra("position", 0);
        hall = (HotelHallData) getIntent().getSerializableExtra("hall");
        String prop = hall.equip_prop;
        if (!TextUtils.isEmpty(prop)) {
            // The value "all" ticks every row without parsing any codes.
            if (prop.equals("all")) {
                for (int i = 0; i < equipNames.size(); i++) {
                    adapter.getCheckedStates().put(i, true);
                }
            } else {
                String[] propers = prop.split(",");
                // Each ImageCard constant whose nCode appears among the comma-separated parts
                // ticks the row at that constant's ordinal, so the enum's order has to line up
                // with equipNames.
                for (Images.ImageCard imagePro : Images.ImageCard.values()) {
                    for (int i = 0; i < propers.length; i++) {
                        if (propers[i].equals(imagePro.nCode)) {
                            adapter.getCheckedStates().put(imagePro.ordinal(), true);
                            break;
                        }
                    }
                }
            }
            // The list is redrawn only when a value was present; an empty equip_prop leaves the
            // rows as the adapter first built them.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.top_bar_right_finish:
                saveEquip();
                break;
            default:
                break;
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The holder in the row's tag gives its checkbox; toggling it directly and storing the
            // new state keeps the view and the map in step without a redraw.
            EquipAdapter.ViewHolder viewHolder = (EquipAdapter.ViewHolder) view.getTag();
            viewHolder.checkBox.toggle();
            // 将CheckBox的选中状况记录下来
            adapter.getCheckedStates().put(position,
                    viewHolder.checkBox.isChecked());
        }
    };

    private void saveEquip() {
        // Reset so repeated saves do not append to an earlier result.
        equipCodes = "";
        for (int i = 0; i < equipNames.size(); i++) {
            if (adapter.getCheckedStates().get(i)) {
                if (TextUtils.isEmpty(equipCodes)) {
                    // Codes are the 1-based row number padded to two digits and joined by commas
                    // with no leading comma: rows 0 and 2 ticked give "01,03", and no ticked rows
                    // send an empty string.
                    equipCodes += String.format("%02d", i + 1);
                } else {
                    equipCodes += "," + String.format("%02d", i + 1);
                }
            }
        }
        RequestParams params = new RequestParams();
        params.put("equip", equipCodes);

        String url = ConfigData.url + "?app=store&act=halledit&id=" + hall.hall_id;

        RequestManager.getInstance(this).post("halledit", params, url, true, ShopResultBean.class,
                this);
    }

    @Override
    public void onRequestComplete(String type, int responseCode, String msg, Object o) {
        // A null result object means there is no parsed reply to act on, so nothing changes and
        // the screen stays open.
        if (o == null) {
            return;
        }
        if (type.equals("halledit")) {
            ShopResultBean resultBean = (ShopResultBean) o;
            if (resultBean.ret) {
                hall.equip_prop = equipCodes;
                Intent intent = new Intent();
                intent.putExtra("position", position);
                intent.putExtra("hall", hall);
                setResult(HotelHallInfoActivity.RESULT_HALL_EDITED, intent);
                finish();
            } else {
                ToastUtil.show(this, resultBean.msg);
            }
        }

    }
}
