/*
 * Edits the maximum table count of one hall. initData shows the hall's tables_num, or "0" when it
 * is empty. saveTables parses the field and posts a halledit request. On success the reply handler
 * stores the number in the hall and returns it, with its position, to HotelHallInfoActivity via
 * RESULT_HALL_EDITED.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.peltebex.awedqq.home.ui.hotel.bean.HotelHallData;
import com.peltebex.ewedqq.shop.ui.bean.ShopResultBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.loopj.android.http.RequestParams;

/**
 * 宴会厅编辑
 * 最大容纳桌数
 */
public class HotelHallMaxTableAct extends BaseActivity {
    private EditText tablesInput;

    /**
     * The hall's index in the caller's list, echoed back in the result.
     */
    private int position;
    private HotelHallData hall;
    /**
     * The value parsed at save time, kept for the reply so the stored text matches what was sent.
     */
    private int tables;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_hall_max_table);
    }

    @Override
    public void initView() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.top_bar_right_finish).setOnClickListener(this);
        tablesInput = (EditText) findViewById(R.id.etTables);
    }

    @Override
    public void initData() {
        position = getIntent().getIntExtra("position", 0);
        hall = (HotelHallData) getIntent().getSerializableExtra("hall");
        if (hall != null) {
            if (!TextUtils.isEmpty(hall.tables_num)) {
                tablesInput.setText(hall.tables_num);
            } else {
                tablesInput.setText("0");
            }
            // The cursor is placed after the text so typing appends.
            tablesInput.setSelection(tablesInput.getText().length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.top_bar_right_finish:
                saveTables();
                break;
            default:
                break;
        }
    }

    private void saveTables() {
        // Integer.parseInt throws on empty or non-numeric text; such input is rejected here.
        try {
            // Surrounding spaces are trimmed, and the parsed int drops leading zeros: " 012 " is
            // sent as 12 and later stored as "12".
            tables = Integer.parseInt(tablesInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            ToastUtil.show(this, "请输入有效的桌数");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("tables", tables);

        // The hall id goes in the query string, and only the tables field goes in the body.
        String url = ConfigData.url + "?app=store&act=halledit&id=" + hall.hall_id;

        RequestManager.getInstance(this).post("halledit", params, url, true, ShopResultBean.class,
                this);
    }

    @Override
    public void onRequestComplete(String type, int responseCode, String msg, Object o) {
        // With no parsed reply the hall is not updated and the screen stays open.
        if (o == null) {
            return;
        }
        if (type.equals("halledit")) {
            ShopResultBean resultBean = (ShopResultBean) o;
            // The number that was sent is the one stored.
            if (resultBean.ret) {
                hall.tables_num = String.valueOf(tables);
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
