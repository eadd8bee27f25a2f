/*
 * Lets the user edit a shop's per-person and per-team prices and saves them to the server.
 * initData seeds both fields from extras keyed by TEAM_PERSONAL_KEY and TEAM_TEAM_KEY. The finish
 * button hides the keyboard, posts a teamedit request and shows a loading dialog. On ret true,
 * handleResult returns the field texts with RESULT_OK under the same two keys, so the caller reads
 * the results with the keys it sent.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.peltebex.ewedqq.shop.ui.bean.ShopEditBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.bill.util.EditTextTool;
import com.peltebex.wedqq.ui.base.BaseActivity2;
import com.loopj.android.http.RequestParams;

public class TeamPriceActivity extends BaseActivity2 {
    /**
     * These keys name both the incoming extras and the returned result extras.
     */
    public final static String TEAM_PERSONAL_KEY = "team_personal";
    public final static String TEAM_TEAM_KEY = "team_team";
    private EditText personalPriceEdit;
    private EditText teamPriceEdit;
    private String shopId;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_team_price);
    }

    @Override
    public void initViews() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.top_bar_right_finish).setOnClickListener(this);
        personalPriceEdit = (EditText) findViewById(R.id.team_personal_price);
        teamPriceEdit = (EditText) findViewById(R.id.team_team_price);
    }

    @Override
    public void initData() {
        shopId = getIntent().getStringExtra("shop_id");
        String personal = getIntent().getStringExtra(TEAM_PERSONAL_KEY);
        String team = getIntent().getStringExtra(TEAM_TEAM_KEY);

        personalPriceEdit.setText(personal);
        teamPriceEdit.setText(team);
        // Puts the cursor after the preloaded text so typing appends to it.
        personalPriceEdit.setSelection(personalPriceEdit.getText().length());
        teamPriceEdit.setSelection(teamPriceEdit.getText().length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;

            case R.id.top_bar_right_finish:
                EditTextTool.hideSoftInput(findViewById(R.id.top_bar_right_finish), this);
                submitPrices(shopId);
                showLoadingDialog();
                break;


        }
    }

    /**
     * Prices are sent as the raw field text, and act and app travel as request parameters
     * alongside them rather than in the URL.
     */
    private void submitPrices(String shopId) {
        RequestParams params = new RequestParams();
        params.put("act", "teamedit");
        params.put("app", "store");
        params.put("id", shopId);
        String personalString = personalPriceEdit.getText().toString();
        String teamString = teamPriceEdit.getText().toString();

        params.put("price_person", personalString);
        params.put("price_team", teamString);
        RequestManager.getInstance(this).sendRequest("teamedit", params, ConfigData.url, true, ShopEditBean.class, this);
    }

    @Override
    public void handleResult(String actionName, int statusCode, String responseStr, Object data) {
        if (actionName.equals("teamedit")) {
            if (data != null) {
                ShopEditBean bean = (ShopEditBean) data;
                if (bean.ret) {
                    Intent intent = new Intent();

                    // The fields are read again when the reply arrives, so any edit made while
                    // waiting is what gets returned.
                    String personalString = personalPriceEdit.getText().toString();
                    String teamString = teamPriceEdit.getText().toString();
                    intent.putExtra(TEAM_PERSONAL_KEY, personalString);
                    intent.putExtra(TEAM_TEAM_KEY, teamString);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
            // Runs for every teamedit reply, including null data and ret false; a failed save
            // shows no message and leaves the screen open with the dialog closed.
            dismissLoadingDialog();
        }
    }
}
