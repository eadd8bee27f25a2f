/*
 * Edits a company's introduction text and saves it. initData fills the box from the intent, a
 * length filter caps the input, and a watcher shows how many characters remain. The finish button
 * hides the keyboard, shows loading and posts the text as "companyedit". onResult returns the text
 * to the caller as result_content on success.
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
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.bill.util.EditTextTool;
import com.peltebex.wedqq.common.bill.util.NameLengthFilter;
import com.peltebex.wedqq.common.bill.util.StringUtil;
import com.peltebex.wedqq.ui.base.BaseActivity2;
import com.loopj.android.http.RequestParams;

public class CompanyIntroductionActivity extends BaseActivity2 {

    private String shopId;
    private TextView countView;
    private EditText editText;
    /**
     * Limit in characters as shown to the user; the filter and the counter work on twice this
     * value.
     */
    private int maxLength = 2000;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_introduction);
    }

    @Override
    public void initViews() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        editText = (EditText) findViewById(R.id.etName);
        editText.setHint(getString(R.string.company_desc_tint));
        editText.addTextChangedListener(textWatcher);
        findViewById(R.id.top_bar_right_finish).setOnClickListener(this);
        countView = (TextView) findViewById(R.id.tvExtra);
        // The filter gets 4000 units, and the counter below divides the remaining units by two to
        // report characters.
        InputFilter[] filters = {new NameLengthFilter(maxLength * 2)};
        editText.setFilters(filters);
        TextView title = (TextView) findViewById(R.id.top_bar_center_title);
        title.setText(getString(R.string.company_desc));
    }

    @Override
    public void initData() {
        shopId = getIntent().getStringExtra("shop_id");
        String contentString = getIntent().getStringExtra("request_content");
        editText.setText(contentString);
        editText.setSelection(editText.getText().length());
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Remaining = (4000 - StringUtil.length(text)) / 2 with integer division; for example
            // a length of 101 shows 1949. The counter only updates after a text change, including
            // the one initData causes when it sets the intent's content.
            countView.setText(getResources().getString(R.string.extra_count)
                    + (maxLength * 2 - StringUtil.length(s.toString())) / 2
                    + getResources().getString(R.string.count_character));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.top_bar_right_finish:
                EditTextTool.hideSoftInput(findViewById(R.id.top_bar_right_finish), CompanyIntroductionActivity.this);
                // Loading stays up until onResult, which hides it for every companyedit response.
                showLoading();
                submitIntro(shopId, editText.getText().toString());
                break;
        }
    }

    private void submitIntro(String shopId, String intro) {
        RequestParams params = new RequestParams();
        params.put("act", "companyedit");
        params.put("app", "store");
        params.put("id", shopId);
        // Sent to the base URL, with act, app and id as request params.
        params.put("intro", intro);
        String url = ConfigData.url;
        RequestManager.getInstance(this).request("companyedit", params, url, true, ShopEditBean.class, CompanyIntroductionActivity.this);
    }

    @Override
    public void onResult(String url, int errcode, String errmsg, Object obj) {
        if (url.equals("companyedit")) {
            if (obj != null) {
                ShopEditBean bean = (ShopEditBean) obj;
                // A failed save only hides loading, leaving the text in place for another try.
                if (bean.ret) {
                    Intent intent = new Intent();
                    intent.putExtra("result_content", editText.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
            hideLoading();
        }
    }
}
