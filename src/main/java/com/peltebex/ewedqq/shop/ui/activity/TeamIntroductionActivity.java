/*
 * Edits a team's description text and saves it as the "intro" field of a "teamedit" store request.
 * The text comes in as the "request_content" extra. A successful save returns it as
 * "result_content" with RESULT_OK. A NameLengthFilter caps the input, and a TextWatcher keeps a
 * live count of the characters left, both based on twice MAX_INTRO_LENGTH.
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

import com.peltebex.ewedqq.shop.ui.bean.ShopEditBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.bill.util.EditTextTool;
import com.peltebex.wedqq.common.bill.util.NameLengthFilter;
import com.peltebex.wedqq.common.bill.util.StringUtil;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.ui.base.BaseActivity2;
import com.loopj.android.http.RequestParams;

public class TeamIntroductionActivity extends BaseActivity2 {


    /**
     * The input filter and the counter both work in units of twice this value, and the counter
     * halves what remains, so the user sees a limit of 2000.
     */
    private int MAX_INTRO_LENGTH = 2000;
    private TextView countView;
    private EditText introEdit;
    private String shopId;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_introduction);
    }

    @Override
    public void initViews() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        introEdit = (EditText) findViewById(R.id.etName);
        introEdit.setHint(getString(R.string.team_name_tint));
        introEdit.addTextChangedListener(textWatcher);
        findViewById(R.id.top_bar_right_finish).setOnClickListener(this);
        countView = (TextView) findViewById(R.id.tvExtra);
        // The filter is built with 4000 so that the 2000 limit works in the doubled units that
        // StringUtil.length measures.
        InputFilter[] filters = {new NameLengthFilter(MAX_INTRO_LENGTH * 2)};//限制兼容全角2000
        introEdit.setFilters(filters);
        TextView barTextView = ((TextView) findViewById(R.id.top_bar_center_title));
        barTextView.setText(getString(R.string.team_desc));
    }

    @Override
    public void initData() {
        shopId = getIntent().getStringExtra("shop_id");
        // The text is read from "request_content" and goes back under the different key
        // "result_content".
        String requestContent = getIntent().getStringExtra("request_content");
        introEdit.setText(requestContent);
        introEdit.setSelection(introEdit.getText().length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.top_bar_right_finish:
                EditTextTool.hideSoftInput(findViewById(R.id.top_bar_right_finish), this);
                showLoading();
                // The reply arrives in handleResponse under the "teamedit" tag.
                saveIntro(shopId, introEdit.getText().toString());
                break;
            default:
                break;
        }
    }

    private void saveIntro(String id, String intro) {
        RequestParams params = new RequestParams();
        params.put("act", "teamedit");
        params.put("app", "store");
        params.put("id", id);
        params.put("intro", intro);
        RequestManager.getInstance(this).submit("teamedit", params, ConfigData.url, true, ShopEditBean.class, this);
    }

    @Override
    public void handleResponse(String method, int statusCode, String url,
                               Object response) {
        if (method.equals("teamedit")) {
            if (response != null) {
                ShopEditBean bean = (ShopEditBean) response;
                // If ret is false the screen stays open with the text still there; only the
                // loading dialog is cleared.
                if (bean.ret) {
                    Intent intent = new Intent();
                    intent.putExtra("result_content", introEdit.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
        // This runs outside the method check, so any reply clears the loading dialog.
        hideLoading();
    }

    /**
     * The watcher refers to countView only inside its callbacks, so it is safe to create it before
     * the views are looked up.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Remaining = (4000 - StringUtil.length(text)) / 2 with integer division. For example,
            // a measured length of 11 shows (4000 - 11) / 2 = 1994.
            countView.setText(getResources().getString(R.string.extra_count) + (MAX_INTRO_LENGTH * 2 - StringUtil.length(s.toString())) / 2 + getResources().getString(R.string.count_character));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

}
