/*
 * Edits a team's experience, company and up to three languages. The form is filled from intent
 * extras. Saving submits a "teamedit" store request with these values. On a successful reply, the
 * edited values go back under the same extra keys with RESULT_OK and the screen finishes. The
 * extra constants serve both for input and for the returned result.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.peltebex.ewedqq.shop.ui.bean.ShopEditBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.bill.util.EditTextTool;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.ui.base.BaseActivity2;
import com.loopj.android.http.RequestParams;

public class TeamImportantInfoActivity extends BaseActivity2 {

    private EditText experienceEdit;
    private EditText languageFirstEdit;
    private EditText languageSecondEdit;
    private EditText languageThreeEdit;
    private EditText companyEdit;
    public static final String EXTRA_TEAM_NO = "team_importantinfo_no";
    public static final String EXTRA_TEAM_NAME = "team_importantinfo_name";
    public static final String EXTRA_LANGUAGE_FIRST = "team_importantinfo_language_first";
    public static final String EXTRA_LANGUAGE_SECOND = "team_importantinfo_language_second";
    public static final String EXTRA_LANGUAGE_THREE = "team_importantinfo_language_three";
    private String shopId;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_team_importantinfo);
    }

    @Override
    public void initViews() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.top_bar_right_finish).setOnClickListener(this);
        experienceEdit = (EditText) findViewById(R.id.team_important_infor_experience);
        companyEdit = (EditText) findViewById(R.id.team_important_infor_company);
        languageFirstEdit = (EditText) findViewById(R.id.team_important_infor_language_first);
        languageSecondEdit = (EditText) findViewById(R.id.team_important_infor_language_second);
        languageThreeEdit = (EditText) findViewById(R.id.team_important_infor_language_three);
    }

    @Override
    public void initData() {
        // "shop_id" is the same key as StartManagerShopAct.EXTRA_SHOP_ID.
        shopId = getIntent().getStringExtra("shop_id");
        String teamNo = getIntent().getStringExtra(EXTRA_TEAM_NO);
        String teamName = getIntent().getStringExtra(EXTRA_TEAM_NAME);
        String language1 = getIntent().getStringExtra(EXTRA_LANGUAGE_FIRST);
        String language2 = getIntent().getStringExtra(EXTRA_LANGUAGE_SECOND);
        String language3 = getIntent().getStringExtra(EXTRA_LANGUAGE_THREE);
        // The experience field shows EXTRA_TEAM_NO, and the company field shows EXTRA_TEAM_NAME.
        experienceEdit.setText(teamNo);
        // Setting the selection to the text length puts the cursor after the prefilled text; a
        // missing extra leaves an empty field and the cursor at 0.
        experienceEdit.setSelection(experienceEdit.getText().length());
        companyEdit.setText(teamName);
        companyEdit.setSelection(companyEdit.getText().length());
        languageFirstEdit.setText(language1);
        languageFirstEdit.setSelection(languageFirstEdit.getText().length());
        languageSecondEdit.setText(language2);
        languageSecondEdit.setSelection(languageSecondEdit.getText().length());
        languageThreeEdit.setText(language3);
        languageThreeEdit.setSelection(languageThreeEdit.getText().length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.top_bar_right_finish:
                EditTextTool.hideSoftInput(findViewById(R.id.top_bar_right_finish), this);
                saveTeamInfo(shopId, experienceEdit.getText().toString(), companyEdit.getText().toString(), languageFirstEdit.getText().toString(), languageSecondEdit.getText().toString(), languageThreeEdit.getText().toString());
                showLoading();
                break;
            default:
                break;
        }
    }

    /**
     * The server field names differ from the screen's: experience is sent as "session" and company
     * as "belong".
     */
    private void saveTeamInfo(String id, String experience, String company, String language1, String language2, String language3) {
        RequestParams params = new RequestParams();
        params.put("act", "teamedit");
        params.put("app", "store");
        params.put("id", id);
        params.put("session", experience);
        params.put("belong", company);
        // Each non-empty language gets a trailing slash and empty ones are dropped. For example
        // "English", "", "French" becomes "English/French/", and three empty fields send "".
        params.put("languages", appendSeparator(language1) + appendSeparator(language2) + appendSeparator(language3));
        RequestManager.getInstance(this).submit("teamedit", params, ConfigData.url, true, ShopEditBean.class, this);
    }

    /**
     * Non-empty input gains a "/" and empty input comes back unchanged, so empty slots add nothing
     * to the joined string.
     */
    private String appendSeparator(String langua) {
        if (!TextUtils.isEmpty(langua)) {
            langua += "/";
        }
        return langua;
    }

    @Override
    public void handleResponse(String method, int statusCode, String url,
                               Object response) {
        // A failed or false reply leaves the form open for another try; the loading dialog is
        // hidden in every "teamedit" case.
        if (method.equals("teamedit")) {
            if (response != null) {
                ShopEditBean bean = (ShopEditBean) response;
                if (bean.ret) {
                    Intent intent = new Intent();
                    // The returned values are read from the fields when the reply arrives, not
                    // when the save was pressed.
                    intent.putExtra(EXTRA_TEAM_NO, experienceEdit.getText().toString());
                    intent.putExtra(EXTRA_TEAM_NAME, companyEdit.getText().toString());
                    intent.putExtra(EXTRA_LANGUAGE_FIRST, languageFirstEdit.getText().toString());
                    intent.putExtra(EXTRA_LANGUAGE_SECOND, languageSecondEdit.getText().toString());
                    intent.putExtra(EXTRA_LANGUAGE_THREE, languageThreeEdit.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
            hideLoading();
        }
    }
}
