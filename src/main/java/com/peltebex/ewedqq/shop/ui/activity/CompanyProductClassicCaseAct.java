/*
 * Lists a company's classic cases and lets the user open, add or delete them. initData loads the
 * list with the jxal request. The adapter is given the handler, so a delete sends MSG_DELETE with
 * the row in arg1, which leads to a comprodel request tagged with the product id. Row taps open
 * the detail screen and record editPosition, and the new button opens the add screen.
 * onActivityResult then inserts or replaces cases depending on the result code each screen
 * returns.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.peltebex.awedqq.home.ui.common.bean.CaseData;
import com.peltebex.awedqq.home.ui.shop.bean.CompanyServiceBean;
import com.peltebex.ewedqq.shop.ui.adapter.ClassicCaseAdapter;
import com.peltebex.ewedqq.shop.ui.bean.ShopResultBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.app.util.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 经典案例列表
 */
public class CompanyProductClassicCaseAct extends BaseShopActivity {

    /**
     * 40, 41 and 43 are compared with result codes in onActivityResult; 42 is the handler's
     * message code for a delete.
     */
    public static final int REQUEST_ADD = 40;
    public static final int REQUEST_EDIT = 41;
    public static final int MSG_DELETE = 42;
    public static final int RESULT_UPDATE = 43;
    /**
     * Key under which a returning screen puts the updated case for RESULT_UPDATE.
     */
    public static final String EXTRA_CASE = "company_classic_case";
    private ListView listView;
    private List<CaseData> caseList;
    private ClassicCaseAdapter caseAdapter;
    /**
     * Holds the row of the last delete tap. The reply finds its row by the product id that the
     * "comprodel" key carries.
     */
    private int selectedPosition; // 记录操作行
    private String companyId; // 商家id
    private int editPosition; // 编辑的行

    /**
     * Overrides dispatchMessage, so every message lands here directly; only MSG_DELETE is acted
     * on, and others are dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // 删除
                case MSG_DELETE:
                    selectedPosition = msg.arg1;
                    String productId = caseList.get(selectedPosition).product_id;
                    // A row without a product_id is skipped, since the delete request is addressed
                    // by id.
                    if (!TextUtils.isEmpty(productId)) {
                        deleteProduct(productId);
                    }
                    break;
            }
        }
    };

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_team_practice_case);
    }

    @Override
    public void initViews() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lvSuits);
        findViewById(R.id.btnNew).setOnClickListener(this); // 新建
        listView.setSelector(new ColorDrawable(0));
        listView.setOnItemClickListener(itemClickListener);
    }


    @Override
    public void initData() {
        caseList = new ArrayList<>();
        caseAdapter = new ClassicCaseAdapter(this, caseList, handler);
        listView.setAdapter(caseAdapter);
        companyId = getIntent().getStringExtra("companyId");
        // The type also serves as the request tag, so the reply is matched by the string jxal.
        loadCases("jxal");
    }

    /**
     * 加载数据
     */
    private void loadCases(String type) {
        RequestParams params = new RequestParams();
        params.put("company", companyId);
        params.put("act", "companyproduct");
        params.put("forman", "1");
        params.put("forman", "1");
        params.put("type", type);
        RequestManager.getInstance(this).request(type, params, CompanyServiceBean.class, this);
    }

    /**
     * 删除案例
     *
     * @param caseId 案例id
     */
    private void deleteProduct(String caseId) {
        // The tag appends the id, so id 57 gives comprodel57 and each delete's reply identifies
        // its own case even if several are pending.
        String url = ConfigData.url + "?app=store&act=comprodel" + "&id=" + caseId;
        RequestManager.getInstance(this).requestWithUrl("comprodel" + caseId, null, url, true, ShopResultBean.class, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.top_bar_back:
                finish();
                break;
            // 新建
            case R.id.btnNew:
                openAddCase();
                break;
        }
    }


    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CaseData caseForEdit = caseList.get(position);
            if (caseForEdit != null) {
                // Kept for RESULT_UPDATE, which carries no position of its own; the detail screen
                // also receives the position as an extra.
                editPosition = position;
                Intent intent = new Intent(CompanyProductClassicCaseAct.this, CompanyProductClassicCaseDetailAct.class);
                intent.putExtra("caseData", caseForEdit);
                intent.putExtra("position", position);
                startActivityForResult(intent, 31);
            }
        }
    };

    /**
     * 打开添加
     */
    private void openAddCase() {
        Intent intent = new Intent(this, CompanyProductClassicCaseAddAct.class);
        // The add screen receives the company id and is started with request code 21.
        intent.putExtra("companyId", companyId);
        startActivityForResult(intent, 21);
    }

    // 相应数据加载完成
    @Override
    public void onRequestResult(String what, int status, String msg, Object result) {
        if (result != null) {
            if (what.equals("jxal")) {
                CompanyServiceBean dataList = (CompanyServiceBean) result;
                if (dataList.ret) {
                    // A successful load replaces the whole list.
                    caseList.clear();
                    caseList.addAll(dataList.list);
                    caseAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(this, dataList.msg);
                }
            } else if (what.startsWith("comprodel")) {
                ShopResultBean deleteResult = (ShopResultBean) result;
                if (deleteResult.ret) {
                    // Removes the case whose id the request's key carries, wherever it now sits.
                    String productId = what.substring("comprodel".length());
                    for (int i = 0; i < caseList.size(); i++) {
                        if (productId.equals(caseList.get(i).product_id)) {
                            caseList.remove(i);
                            break;
                        }
                    }
                    caseAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(this, deleteResult.msg);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode. A handled code with null data returns before super, a handled
        // code with data breaks to super, and other codes go straight to super.
        switch (resultCode) {
            // 创建新案例
            case REQUEST_ADD: // 创建成功刷新列表
                if (data != null) {
                    CaseData dCase = (CaseData) data.getExtras().getSerializable("caseData");
                    // New cases go to the top of the list.
                    caseList.add(0, dCase);
                    caseAdapter.notifyDataSetChanged();
                    break;
                }
                return;
            // 编辑
            case REQUEST_EDIT:
                if (data != null) {
                    CaseData dCase = (CaseData) data.getExtras().getSerializable("caseData");
                    // The position comes back from the returning screen, and the case at that
                    // index is replaced.
                    int position = data.getExtras().getInt("position");
                    caseList.remove(position);
                    caseList.add(position, dCase);
                    caseAdapter.notifyDataSetChanged();
                    break;
                }
                return;
            case RESULT_UPDATE:
                if (data != null) {
                    // The case is read under EXTRA_CASE here, not under caseData.
                    CaseData caseData = (CaseData) data.getExtras().getSerializable(EXTRA_CASE);
                    // Uses the row saved on click.
                    caseList.set(editPosition, caseData);
                    caseAdapter.notifyDataSetChanged();
                    break;
                }
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
