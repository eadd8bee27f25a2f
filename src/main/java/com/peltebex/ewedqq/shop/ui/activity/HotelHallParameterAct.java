/*
 * Edits the length, width and height of a hall. initData fills the three fields from partyL,
 * partyH and partyW, using "0.0" for any that is empty. saveParameters parses all three, keeps the
 * strings it sends in the pending fields and posts them in one halledit request. On success the
 * reply handler copies the pending values into the hall and returns it, with its position, to
 * HotelHallInfoActivity via RESULT_HALL_EDITED.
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
 * 宴会厅参数
 */
public class HotelHallParameterAct extends BaseActivity {
    private EditText lengthInput;
    private EditText heightInput;
    private EditText widthInput;

    private int position;
    private HotelHallData hall;
    /**
     * Values sent with the last request; they are set only after all three parse, so a failed
     * parse keeps the previous ones.
     */
    private String pendingL;
    private String pendingW;
    private String pendingH;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.hall_parameter_act);
    }

    @Override
    public void initView() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.top_bar_right_finish).setOnClickListener(this);
        lengthInput = (EditText) findViewById(R.id.etPartyL);
        heightInput = (EditText) findViewById(R.id.etPartyH);
        widthInput = (EditText) findViewById(R.id.etPartyW);
    }

    @Override
    public void initData() {
        position = getIntent().getIntExtra("position", 0);
        hall = (HotelHallData) getIntent().getSerializableExtra("hall");
        if (hall != null) {
            if (!TextUtils.isEmpty(hall.partyL)) {
                lengthInput.setText(hall.partyL);
            } else {
                lengthInput.setText("0.0");
            }

            if (!TextUtils.isEmpty(hall.partyH)) {
                heightInput.setText(hall.partyH);
            } else {
                heightInput.setText("0.0");
            }

            if (!TextUtils.isEmpty(hall.partyW)) {
                widthInput.setText(hall.partyW);
            } else {
                widthInput.setText("0.0");
            }

            // Only the length field gets its cursor moved to the end.
            lengthInput.setSelection(lengthInput.getText().length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.top_bar_right_finish:
                saveParameters();
                break;
            default:
                break;
        }
    }

    private void saveParameters() {
        // Double.parseDouble then valueOf normalises input, e.g. "5" is sent as "5.0"; empty or
        // non-numeric text is rejected with a message.
        String partyL;
        String partyW;
        String partyH;
        // One failed parse rejects the whole save, so no request goes out with partial data.
        try {
            partyL = String.valueOf(Double.parseDouble(lengthInput.getText().toString()
                    .trim()));

            partyW = String.valueOf(Double.parseDouble(widthInput.getText().toString()
                    .trim()));
            partyH = String.valueOf(Double.parseDouble(heightInput.getText().toString()
                    .trim()));
        } catch (NumberFormatException e) {
            ToastUtil.show(this, "请输入正确的数值");
            return;
        }
        // Stored before posting so the reply can read them when it arrives.
        pendingL = partyL;
        pendingW = partyW;
        pendingH = partyH;
        RequestParams params = new RequestParams();
        params.put("partyl", partyL);
        params.put("partyw", partyW);
        params.put("partyh", partyH);

        // The hall id goes in the query string, and the three values go together in the body.
        String url = ConfigData.url + "?app=store&act=halledit&id=" + hall.hall_id;

        RequestManager.getInstance(this).post("halledit", params, url, true, ShopResultBean.class,
                this);
    }

    @Override
    public void onRequestComplete(String type, int responseCode, String msg, Object o) {
        if (o == null) {
            return;
        }
        if (type.equals("halledit")) {
            ShopResultBean resultBean = (ShopResultBean) o;

            // The values that were sent with the request are the ones stored.
            String partyL = pendingL;
            String partyW = pendingW;
            String partyH = pendingH;
            // On failure the pending values are not applied, and the screen stays open showing the
            // server's message.
            if (resultBean.ret) {
                hall.partyL = partyL;
                hall.partyW = partyW;
                hall.partyH = partyH;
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
