/*
 * Edits a shop's Weibo name, Weibo site and WeChat number and saves them to the server. The server
 * act is not fixed: initData reads it from the INFO_EDIT_ACT extra into actName. submitInfo sends
 * actName both as the act parameter and as the request's action name, and handleResult uses it to
 * recognise the reply. On ret true the three field texts go back with RESULT_OK, under the same
 * keys used for the incoming extras.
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

public class WeiboWeixinActivity extends BaseActivity2 {
    private EditText weiboNameEdit;
    private EditText weiboSiteEdit;
    private EditText weixinNoEdit;
    private String shopId;
    public static final String KEY_WEIBO_NAME = "weibo_name";
    public static final String KEY_WEIBO_SITE = "weibo_site";
    public static final String KEY_WEIXIN_NO = "weixin_no";
    /**
     * Extra key whose value names the server act to call; the key itself is not sent.
     */
    public static final String INFO_EDIT_ACT = "infoedit";
    /**
     * Shared by submitInfo and handleResult. If the extra is missing this stays null, and since
     * String.equals(null) is false, handleResult then matches no reply.
     */
    private String actName;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_weiboweixin);
    }

    @Override
    public void initViews() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.top_bar_right_finish).setOnClickListener(this);
        weiboNameEdit = (EditText) findViewById(R.id.weibo_name_tint);
        weiboSiteEdit = (EditText) findViewById(R.id.weibo_site_tint);
        weixinNoEdit = (EditText) findViewById(R.id.weixin_no_tint);

    }

    @Override
    public void initData() {
        shopId = getIntent().getStringExtra("shop_id");
        String weibo_name = getIntent().getStringExtra(KEY_WEIBO_NAME);
        String weibo_site = getIntent().getStringExtra(KEY_WEIBO_SITE);
        String weixin_no = getIntent().getStringExtra(KEY_WEIXIN_NO);
        actName = getIntent().getStringExtra(INFO_EDIT_ACT);

        weiboNameEdit.setText(weibo_name);
        weiboSiteEdit.setText(weibo_site);
        weixinNoEdit.setText(weixin_no);

        // Moves the cursor to the end of each preloaded value.
        weiboNameEdit.setSelection(weiboNameEdit.getText().length());
        weiboSiteEdit.setSelection(weiboSiteEdit.getText().length());
        weixinNoEdit.setSelection(weixinNoEdit.getText().length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;

            case R.id.top_bar_right_finish:
                EditTextTool.hideSoftInput(findViewById(R.id.top_bar_right_finish), this);
                // The three values are read at click time and passed in, while handleResult
                // rereads the fields when building the result.
                submitInfo(shopId, weiboNameEdit.getText().toString(), weiboSiteEdit.getText().toString(), weixinNoEdit.getText().toString());
                showLoadingDialog();
                break;
        }
    }

    private void submitInfo(String shopId, String weiboName, String weiboSite, String weixinNo) {
        RequestParams params = new RequestParams();
        params.put("act", actName);
        params.put("app", "store");
        params.put("id", shopId);
        params.put("weibo_name", weiboName);
        params.put("weibo_site", weiboSite);
        params.put("weixin_no", weixinNo);
        // actName serves both as the act parameter and as the action name that handleResult
        // compares against.
        RequestManager.getInstance(this).sendRequest(actName, params, ConfigData.url, true, ShopEditBean.class, this);
    }

    @Override
    public void handleResult(String actionName, int statusCode, String responseStr, Object data) {
        if (actionName.equals(actName)) {
            if (data != null) {
                ShopEditBean bean = (ShopEditBean) data;
                if (bean.ret) {
                    Intent intent = new Intent();
                    intent.putExtra(KEY_WEIBO_NAME, weiboNameEdit.getText().toString());
                    intent.putExtra(KEY_WEIBO_SITE, weiboSiteEdit.getText().toString());
                    intent.putExtra(KEY_WEIXIN_NO, weixinNoEdit.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
            // Dismissed for every matching reply, success or not; a failed save shows no message.
            dismissLoadingDialog();
        }
    }
}
