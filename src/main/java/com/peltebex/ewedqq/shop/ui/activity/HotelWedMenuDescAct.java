/*
 * Lets the user edit the description text of one hotel menu item and save it to the server.
 * initData fills the editor from a HotelMenuData read from the launching intent. The finish button
 * calls submitMenu, which trims the text, keeps it in submittedContent and sends it to the
 * menuedit endpoint. When the server reports success, onRequestResult writes that text into
 * menuData and hands the item and its list position back under result code 22. On failure it shows
 * the server message and the screen stays open.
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

import com.peltebex.awedqq.home.ui.hotel.bean.HotelMenuData;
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
 * 婚宴定制
 */
public class HotelWedMenuDescAct extends BaseActivity {
    private EditText etDesc;
    private TextView tvExtra;// 剩余个数

    /**
     * Counted in full-width characters; the filter and counter below work in the half-units that
     * StringUtil.length appears to use, so they are given maxLength * 2.
     */
    private int maxLength = 1000 * 2;// 最大限制输入

    /**
     * Read from the launch intent and returned unchanged with the edited item.
     */
    private int position;

    /**
     * Its menu_id builds the request URL, and its content is overwritten only after the server
     * reports success.
     */
    private HotelMenuData menuData;

    /**
     * Set on every submit and read back when the menuedit response arrives.
     */
    private String submittedContent;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.hotel_menu_desc_act);
    }

    @Override
    public void initViews() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.top_bar_right_finish).setOnClickListener(this);
        tvExtra = (TextView) findViewById(R.id.tvExtra);
        etDesc = (EditText) findViewById(R.id.etDesc);
        // Registered before initData calls setText, so the loaded content updates the counter too.
        etDesc.addTextChangedListener(countWatcher);// 计数监听
        // 最大输入限制过滤
        InputFilter[] filters = {new NameLengthFilter(maxLength * 2)};
        // setFilters replaces any filters declared in the layout, so this length cap is the only
        // input filter.
        etDesc.setFilters(filters);

    }

    @Override
    public void initData() {
        // The caller must put a HotelMenuData under "menuData"; its content is read on the next
        // lines without a null check.
        menuData = (HotelMenuData) getIntent().getSerializableExtra("menuData");
        // Falls back to 0 when the caller gave no position.
        position = getIntent().getIntExtra("position", 0);
        etDesc.setText(menuData.content);
        // Puts the caret after the loaded text.
        etDesc.setSelection(etDesc.getText().length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                // 返回
                finish();
                break;
            case R.id.top_bar_right_finish:
                // 完成
                submitMenu();
                break;
        }

    }

    /**
     * 提交菜品
     */
    private void submitMenu() {
        // The text is trimmed before sending and kept, so the saved content matches what was
        // posted.
        String content = etDesc.getText().toString().trim();
        submittedContent = content;

        RequestParams params = new RequestParams();
        params.put("content", content);
        // The menu id goes in the URL query, while the text goes in the request params.
        String url = ConfigData.url + "?app=store&act=menuedit" + "&id=" + menuData.menu_id;

        // The "menuedit" tag is what onRequestResult matches to recognise this response.
        RequestManager.getInstance(this).requestUrl("menuedit", params, url, true, ShopResultBean.class, this);
    }

    @Override
    public void onRequestResult(String tag, int status, String msg, Object result) {
        // A null result shows nothing and leaves the screen open, so the user can tap finish
        // again.
        if (result != null) {
            if (tag.equals("menuedit")) {
                // Uses the submitted value, so edits made while the request was in flight are
                // not stored.
                String content = submittedContent;
                ShopResultBean bean = (ShopResultBean) result;
                // Only a true ret saves; otherwise bean.msg is shown as a toast.
                if (bean.ret) {
                    menuData.content = content;

                    Intent in = new Intent();
                    in.putExtra("menuData", menuData);
                    in.putExtra("position", position);
                    // The caller has to test for result code 22 to pick up the updated item and
                    // its position.
                    setResult(22, in);
                    finish();
                } else {
                    ToastUtil.show(this, bean.msg);
                }
            }
        }
    }

    /**
     * 计数
     */
    TextWatcher countWatcher = new TextWatcher() {

        // Only afterTextChanged is used; the other two callbacks are left empty.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows remaining full-width characters: for example, 20 half-units used gives (4000 -
            // 20) / 2 = 1990.
            tvExtra.setText(getResources().getString(R.string.extra_count)
                    + (maxLength * 2 - StringUtil.length(s.toString())) / 2
                    + getResources().getString(R.string.count_character));
        }
    };
}
