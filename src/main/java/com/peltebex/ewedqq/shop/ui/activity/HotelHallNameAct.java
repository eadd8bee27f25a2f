/*
 * Edits a hall's name under a length limit and shows how many characters remain. initData installs
 * a NameLengthFilter sized at twice maxNameLength and fills the field with the current name. The
 * text watcher refreshes the remaining count after each change. saveName posts the trimmed text as
 * a halledit request, and on success the reply handler stores the text in the hall and returns it,
 * with its position, via RESULT_HALL_EDITED.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.hotel.bean.HotelHallData;
import com.peltebex.ewedqq.shop.ui.bean.ShopResultBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.bill.util.NameLengthFilter;
import com.peltebex.wedqq.common.bill.util.StringUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.loopj.android.http.RequestParams;

/**
 * 宴会厅编辑
 * 宴会厅名称
 */
public class HotelHallNameAct extends BaseActivity {
    private TextView extraCountView;
    /**
     * The limit the screen works from; both the filter and the counter use twice this value, 24 by
     * default.
     */
    private int maxNameLength = 12;

    private EditText nameInput;

    private int position;
    private HotelHallData hall;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.hotel_hall_name_act);
    }

    @Override
    public void initView() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.top_bar_right_finish).setOnClickListener(this);
        extraCountView = (TextView) findViewById(R.id.tvExtra);
        nameInput = (EditText) findViewById(R.id.etName);
        nameInput.addTextChangedListener(textWatcher);
    }

    @Override
    public void initData() {
        position = getIntent().getIntExtra("position", 0);
        hall = (HotelHallData) getIntent().getSerializableExtra("hall");

        // The filter is set before setText below, so the prefilled name also passes through it.
        InputFilter[] filters = {new NameLengthFilter(maxNameLength * 2)};
        nameInput.setFilters(filters);

        if (hall != null) {
            nameInput.setText(hall.hall_name);
            nameInput.setSelection(nameInput.getText().length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.top_bar_right_finish:
                saveName();
                break;
            default:
                break;
        }
    }

    private void saveName() {
        // The text is trimmed before sending, and an empty name is posted as it is.
        String name = nameInput.getText().toString().trim();
        RequestParams params = new RequestParams();
        params.put("name", name);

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
            if (resultBean.ret) {
                // The name is read again from the field when the reply arrives, so the stored
                // value is the field's trimmed text at that moment.
                String name = nameInput.getText().toString().trim();
                hall.hall_name = name;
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

    /**
     * Only afterTextChanged does any work; the other two callbacks are required by the interface.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Remaining equals 24 minus StringUtil.length of the text, divided by 2 with integer
            // division; a length of 11 gives 13 / 2 = 6.
            extraCountView.setText(getResources().getString(R.string.extra_count)
                    + ((maxNameLength * 2) - StringUtil.length(s.toString())) / 2
                    + getResources().getString(R.string.count_character));
        }
    };
}
