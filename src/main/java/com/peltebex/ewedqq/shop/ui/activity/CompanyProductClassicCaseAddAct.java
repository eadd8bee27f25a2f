/*
 * Adds or edits one classic case made of a name and a date, then hands the result back to the
 * screen that opened it. A non-empty companyId in the launching intent selects the add path;
 * otherwise the edit path posts against the product_id of the passed-in caseData. Both paths check
 * the two fields, post through RequestManager with a tag, and onRequestComplete uses that tag to
 * pick the branch. On success it builds a fresh CaseData from the field text and returns it with
 * result code 40 for add (with the server id) or 41 for edit (with the list position). The date
 * field opens a bottom picker that starts from productDate and writes back into it.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.common.bean.CaseData;
import com.peltebex.ewedqq.shop.ui.bean.ShopResultBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.bill.util.NameLengthFilter;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.special.view.wheelview.TimePickerDialog2;
import com.loopj.android.http.RequestParams;

/**
 * 经典案例的添加和编辑
 */
public class CompanyProductClassicCaseAddAct extends BaseShopActivity {

    private EditText nameEdit;
    private EditText timeEdit;
    private TextView finishButton;
    //名称长度上限，字符数为其两倍
    private int nameMaxLength = 11;
    //公司id
    private String companyId;
    //日期
    private String productDate;
    //在增加和编辑列表中的位置
    private int position;
    private CaseData caseData;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.com_classic_case_add);
    }

    @Override
    public void initView() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        finishButton = (TextView) findViewById(R.id.top_bar_right_finish);
        nameEdit = (EditText) findViewById(R.id.etName);
        timeEdit = (EditText) findViewById(R.id.etTime);
        finishButton.setOnClickListener(this);
        timeEdit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Add versus edit is decided later only by whether this value is empty, not by whether
        // caseData was passed.
        companyId = getIntent().getStringExtra("companyId");
        // Defaults to 0 when absent; it is only echoed back in the edit result so the caller can
        // find the row.
        position = getIntent().getIntExtra("position", 0);
        caseData = (CaseData) getIntent().getSerializableExtra("caseData");
        // In edit mode the fields are prefilled, and productDate is seeded so the picker opens on
        // the existing date instead of its own default.
        if (caseData != null) {
            nameEdit.setText(caseData.product_name);
            timeEdit.setText(caseData.product_date);
            // Moves the cursor to the end of the prefilled text.
            nameEdit.setSelection(nameEdit.getText().length());
            timeEdit.setSelection(timeEdit.getText().length());
            productDate = caseData.product_date;
        }
        // With nameMaxLength at 11, the filter is built with a limit of 22.
        InputFilter[] fillters = new InputFilter[]{new NameLengthFilter(nameMaxLength * 2)};
        nameEdit.setFilters(fillters);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back: //返回键
                finish();
                break;
            case R.id.top_bar_right_finish: //完成编辑
                // The edit branch reads caseData.product_id, so a launch with no companyId must
                // also supply caseData.
                if (!TextUtils.isEmpty(companyId)) {
                    submitAdd();
                } else {
                    submitEdit();
                }
                break;
            case R.id.etTime:
                showDatePicker();
                break;
            default:
                break;
        }
    }

    private void showDatePicker() {
        // The listener ignores an empty time, so closing the picker without a value keeps the
        // previous date in both productDate and the field.
        TimePickerDialog2 timePickerDialog = new TimePickerDialog2(this, productDate, new TimePickerDialog2.OnTimeSelectedListener() {
            @Override
            public void updateTime(String time) {
                if (!TextUtils.isEmpty(time)) {
                    productDate = time;
                    timeEdit.setText(productDate);
                }
            }
        });
        // The window is set up before show(), so the dialog appears at the bottom with the
        // dialogstyle animation.
        Window dialogWindow = timePickerDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        timePickerDialog.show();
    }

    /**
     * 增加数据
     */
    private void submitAdd() {
        // The local productDate shadows the field, so the submitted date is whatever text the date
        // field holds. Trimming means a name made only of spaces counts as empty and triggers the
        // toast.
        String productName = nameEdit.getText().toString().trim();
        String productDate = timeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(productName)) {
            ToastUtil.show(this, R.string.input_classic_case_name);
        } else if (TextUtils.isEmpty(productDate)) {
            ToastUtil.show(this, R.string.input_classic_case_time);
        } else {
            RequestParams params = new RequestParams();
            params.put("name", productName);
            params.put("date", productDate);
            String url = ConfigData.url + "?app=store&act=comproadd&type=jxal&cid=" + companyId;
            // The tag "comproadd" is what onRequestComplete compares against to recognise this
            // response.
            RequestManager.getInstance(this).post("comproadd", params, url, true, ShopResultBean.class, this);
        }
    }

    /**
     * 编辑数据
     */
    private void submitEdit() {
        String productName = nameEdit.getText().toString().trim();
        String productDate = timeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(productName)) {
            ToastUtil.show(this, R.string.input_classic_case_name);
        } else if (TextUtils.isEmpty(productDate)) {
            ToastUtil.show(this, R.string.input_classic_case_time);
        } else {
            RequestParams params = new RequestParams();
            params.put("name", productName);
            params.put("date", productDate);
            // Edit requests are keyed by the existing case id rather than the company id.
            String url = ConfigData.url + "?app=store&act=comproedit&type=jxal&id=" + caseData.product_id;
            RequestManager.getInstance(this).post("comproedit", params, url, true, ShopResultBean.class, this);
        }
    }

    @Override
    public void onRequestComplete(String url, int statu, String msg, Object obj) {
        // A null result object does nothing, so the screen stays open and the user can press
        // finish again.
        if (obj != null) {
            if (url.equals("comproadd")) {
                // The returned values are read again from the fields at response time, not taken
                // from the request that was sent.
                String productName = nameEdit.getText().toString().trim();
                String productDate = timeEdit.getText().toString().trim();
                ShopResultBean resultBean = (ShopResultBean) obj;
                if (resultBean.ret) {
                    CaseData data = new CaseData();
                    // Only the add result carries the id assigned by the server, since the caller
                    // has no id for a new case yet.
                    data.product_id = resultBean.id;
                    data.product_name = productName;
                    data.product_date = productDate;
                    Intent it = new Intent();
                    it.putExtra("caseData", data);
                    setResult(40, it);
                    finish();
                } else {
                    ToastUtil.show(this, resultBean.msg);
                }
            } else if (url.equals("comproedit")) {
                String productName = nameEdit.getText().toString().trim();
                String productDate = timeEdit.getText().toString().trim();
                ShopResultBean resultBean = (ShopResultBean) obj;
                if (resultBean.ret) {
                    // No product_id is set here; the caller gets the position extra to know which
                    // entry the name and date belong to.
                    CaseData data = new CaseData();
                    data.product_name = productName;
                    data.product_date = productDate;
                    Intent it = new Intent();
                    it.putExtra("caseData", data);
                    it.putExtra("position", position);
                    setResult(41, it);
                    finish();
                } else {
                    ToastUtil.show(this, resultBean.msg);
                }
            }
        }
    }

}
