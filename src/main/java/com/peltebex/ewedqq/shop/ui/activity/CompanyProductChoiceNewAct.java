/*
 * Adds a new product choice or edits an existing one, taking a name and a price. A non-empty
 * companyId extra selects the mode: add sends comproadd for that company, and otherwise edit sends
 * comproedit for the product_id of the passed caseData. Both modes refuse to send while either
 * field is blank. onRequestResult returns the saved values with result code 30 for an add, or with
 * 32 plus the row position for an edit.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.peltebex.awedqq.home.ui.common.bean.CaseData;
import com.peltebex.ewedqq.shop.ui.bean.ShopResultBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.bill.util.NameLengthFilter;
import com.peltebex.app.util.ToastUtil;
import com.loopj.android.http.RequestParams;

public class CompanyProductChoiceNewAct extends BaseShopActivity {

    private EditText nameEdit; // 品类名称
    private EditText priceEdit; // 价格
    private CaseData caseData; // 案例
    /**
     * The name filter allows 2 * maxLength = 16 units as measured by NameLengthFilter.
     */
    private int maxLength = 8;
    private String companyId;
    /**
     * Echoed back unchanged in the edit result; it is 0 when the extra is absent.
     */
    private int position; // 修改项目的位置

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.shop_add_item);
    }

    @Override
    public void initViews() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.top_bar_right_finish).setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.etName);
        priceEdit = (EditText) findViewById(R.id.etPrice);
        nameEdit.setHint(getString(R.string.choice_name));
        priceEdit.setHint(getString(R.string.choice_price));
    }

    @Override
    public void initData() {
        companyId = getIntent().getStringExtra("companyId");
        caseData = (CaseData) getIntent().getSerializableExtra("caseData");
        position = getIntent().getIntExtra("position", 0);
        // When a case is passed in, its name and price prefill the fields, with the cursor at the
        // end of each.
        if (caseData != null) {
            nameEdit.setText(caseData.product_name);
            priceEdit.setText(caseData.product_price);
            nameEdit.setSelection(nameEdit.getText().length());
            priceEdit.setSelection(priceEdit.getText().length());
        }
        // Only the name is length-limited; the price field gets no filter here.
        InputFilter[] filters = {new NameLengthFilter(2 * maxLength)};
        nameEdit.setFilters(filters);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back: // 返回
                finish();
                break;
            case R.id.top_bar_right_finish: // 完成
                // A non-empty companyId means adding; without it, the edit path reads caseData,
                // which must then have been supplied.
                if (!TextUtils.isEmpty(companyId)) {
                    addProduct();
                } else {
                    editProduct();
                }
                break;
        }
    }

    /**
     * 添加品类
     */
    private void addProduct() {
        // Both fields are trimmed. A blank name is reported before a blank price, and no request
        // is sent until both are filled.
        String content = nameEdit.getText().toString().trim();
        String price = priceEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
                ToastUtil.show(this, R.string.input_choice_name);
        } else if (TextUtils.isEmpty(price)) {
                ToastUtil.show(this, R.string.input_choice_price);
        } else {
            RequestParams params = new RequestParams();
            params.put("name",content);
            params.put("price",price);
            // The company id goes into the query as cid, and the tag comproadd routes the reply.
            String url = ConfigData.url + "?app=store&act=comproadd&type=jxsp" + "&cid=" + companyId;
            RequestManager.getInstance(this).requestWithUrl("comproadd", params, url, true, ShopResultBean.class, this);
        }
    }


    /**
     * 修改品类
     */
    private void editProduct() {
        String content = nameEdit.getText().toString().trim();
        String price = priceEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(this, R.string.input_choice_name);
        } else if (TextUtils.isEmpty(price)) {
            ToastUtil.show(this, R.string.input_choice_price);
        } else {
            RequestParams params = new RequestParams();
            params.put("name", content);
            params.put("price", price);
            // The product is addressed by caseData.product_id from the incoming extra.
            String url = ConfigData.url + "?app=store&act=comproedit&type=jxsp" + "&id=" + caseData.product_id;
            RequestManager.getInstance(this).requestWithUrl("comproedit", params, url, true, ShopResultBean.class, this);
        }
    }

    @Override
    public void onRequestResult(String tag, int status, String msg, Object result) {
        // A null result is ignored, and the screen stays open.
        if (result != null) {
            if (tag.equals("comproadd")) {
                // Name and price are read again from the fields rather than kept from the request,
                // so they reflect the text as it is now.
                String name = nameEdit.getText().toString().trim();
                String price = priceEdit.getText().toString().trim();
                ShopResultBean addResult = (ShopResultBean) result;
                if (addResult.ret) {
                    CaseData caseData = new CaseData();
                    // The new case takes its id from the server reply.
                    caseData.product_id = addResult.id;
                    caseData.product_name = name;
                    caseData.product_price = price;
                    Intent intent = new Intent();
                    intent.putExtra("caseData", caseData);
                    setResult(30, intent);
                    finish();
                } else {
                    ToastUtil.show(this, addResult.msg);
                }
            }
            if (tag.equals("comproedit")) {
                String name = nameEdit.getText().toString().trim();
                String price = priceEdit.getText().toString().trim();
                ShopResultBean editResult = (ShopResultBean) result;
                if (editResult.ret) {
                    // The returned case holds only the name and price, without product_id, and
                    // goes back with the position that was passed in.
                    CaseData caseData = new CaseData();
                    caseData.product_name = name;
                    caseData.product_price = price;
                    Intent intent = new Intent();
                    intent.putExtra("caseData", caseData);
                    intent.putExtra("position", position);
                    setResult(32, intent);
                    finish();
                } else {
                    ToastUtil.show(this, editResult.msg);
                }
            }
        }
    }
}
