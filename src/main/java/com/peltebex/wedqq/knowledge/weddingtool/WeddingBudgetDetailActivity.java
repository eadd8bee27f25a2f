/*
 * Shows a wedding budget split into titled groups of priced items, loaded from the server, and
 * sends the current item prices back when the user leaves or shares. The page opens either with a
 * total price and table count or in compute mode with neither, and requestBudgetDetail sends those
 * two values, blank in compute mode, to the detail endpoint. A successful reply is stored in
 * budgetDetail and flattened into list rows: a header, then a title row and item rows for each
 * group, then one bottom row. The back button, share button and hardware back key each set
 * needShare and needFinish and then call uploadBudgetData. The upload's reply and failure handlers
 * read those flags to decide between calling showShare and closing the page.
 */
package com.peltebex.wedqq.knowledge.weddingtool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.baserooter.manager.ActivityLauncher;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.knowledge.weddingtool.binder.BudgetBottomViewBinder;
import com.peltebex.wedqq.knowledge.weddingtool.binder.BudgetDataViewBinder;
import com.peltebex.wedqq.knowledge.weddingtool.binder.BudgetItemViewBinder;
import com.peltebex.wedqq.knowledge.weddingtool.binder.BudgetTitleViewBinder;
import com.peltebex.wedqq.knowledge.weddingtool.bean.BudgetBottomBean;
import com.peltebex.wedqq.knowledge.weddingtool.bean.BudgetDetailBean;
import com.peltebex.wedqq.knowledge.weddingtool.bean.BudgetDetailTitleBean;
import com.peltebex.wedqq.knowledge.weddingtool.bean.BudgetItemBean;
import com.peltebex.wedqq.knowledge.weddingtool.bean.BudgetModifyBean;
import com.peltebex.wedqq.knowledge.weddingtool.bean.PercentBean;
import com.peltebex.wedqq.knowledge.weddingtool.bean.PriceBean;

import java.util.ArrayList;

import com.peltebex.app.util.ToastUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 结婚预算-预算详情
 */

@SuppressWarnings("unused")
public class WeddingBudgetDetailActivity extends HaloBaseRecyclerActivity {

    // 请求码
    private static final String REQUEST_TAG_BUDGET_DETAIL = "REQUEST_BUDGET_DETAIL"; // 请求结婚预算详情
    /**
     * Tag for the upload request; onRequestSuccess and onRequestFailed branch on it to choose
     * between sharing and closing.
     */
    private static final String UPLOAD_TAG_BUDGET_DATA = "UPLOAD_BUDGET_DATA"; // 上传结婚预算详情数据

    // 传递参数
    public static final String IS_COMPUTE_KEY = "BUDGET_IS_COMPUTE"; // 是否是直接计算预算
    /**
     * Intent extra keys read back in initView; only startWithPrice sets them.
     */
    private static final String PRICE_KEY = "BUDGET_PRICE"; // 预算总价
    private static final String TABLE_NUM_KEY = "BUDGET_TABLE_NUM"; // 预算桌数
    /**
     * When true, price and tableNum are never read from the intent and the detail request sends
     * both as empty strings.
     */
    private boolean isCompute; // 是否是直接计算预算
    private String price; // 预算总价
    private String tableNum; // 预算桌数

    private ImageView backButton; // 返回按钮
    private ImageView shareButton; // 分享按钮

    /**
     * Set only by a successful detail reply; uploadBudgetData checks it to decide whether there is
     * anything to send.
     */
    private BudgetDetailBean budgetDetail; // 预算详情数据
    /**
     * Last successful upload reply; its share data is passed to showShare.
     */
    private BudgetModifyBean modifyBean; // 预算修改数据
    /**
     * needShare and needFinish are both set before every uploadBudgetData call and read when the
     * upload reply or failure arrives.
     */
    private boolean needShare = false; // 是否需要分享
    private boolean needFinish = false; // 是否需要关闭

    /**
     * 跳转到预算详情页
     */
    public static void startWithPrice(Activity context, String price, String num, boolean isCompute) {
        // Both values travel as strings; unless isCompute is true, initView closes the page if
        // either is empty.
        Intent intent = new Intent(context, WeddingBudgetDetailActivity.class);
        intent.putExtra(PRICE_KEY, price);
        intent.putExtra(TABLE_NUM_KEY, num);
        intent.putExtra(IS_COMPUTE_KEY, isCompute);
        ActivityLauncher.start(context, intent, true);
    }

    /**
     * 直接跳转到预算详情页面-计算
     */
    public static void startCompute(Activity context, boolean isCompute) {
        // Opens the page without price or table count; if isCompute is passed as false, initView
        // finds no price and closes the page.
        Intent intent = new Intent(context, WeddingBudgetDetailActivity.class);
        intent.putExtra(IS_COMPUTE_KEY, isCompute);
        ActivityLauncher.start(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_budget_detail);
    }

    @Override
    public void registerItemBinders(final MultiTypeAdapter adapter) {
        // Header row binder; its link opens MarryBudgetActivity and finishes this page directly,
        // so no upload is made on that path.
        BudgetDataViewBinder dataBinder = new BudgetDataViewBinder();
        dataBinder.setOnMarryBudgetClickListener(new BudgetDataViewBinder.OnMarryBudgetClickListener() {
            @Override
            public void onMarryBudgetClick() {
                MarryBudgetActivity.launch(getContext());
                finish();
            }
        });
        // Each bean class maps to one row type, matching the rows that fillBudgetContent adds.
        adapter.register(BudgetDetailBean.BudgetDataBean.class, dataBinder);
        adapter.register(BudgetDetailTitleBean.class, new BudgetTitleViewBinder());
        BudgetItemViewBinder itemBinder = new BudgetItemViewBinder();
        itemBinder.setOnItemChangedListener(new BudgetItemViewBinder.OnItemChangedListener() {
            @Override
            public void onItemChanged() {
                // Refreshes row 0, the header added first in fillBudgetContent, only while the
                // list is idle and not in a layout pass, because RecyclerView throws if notified
                // during layout.
                if (recyclerView.getScrollState() == 0 && !recyclerView.isComputingLayout()) {
                    adapter.notifyItemChanged(0);
                }
            }
        });
        adapter.register(BudgetItemBean.class, itemBinder);
        adapter.register(BudgetBottomBean.class, new BudgetBottomViewBinder());
    }

    @Override
    public void onFirstLoadStart() {

    }

    @Override
    public void onFirstLoadEnd() {

    }

    @Override
    public void initData() {
        super.initData();
        // The page shows one fixed list, so pull-to-refresh and load-more are turned off.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void initView() {
        super.initView();
        backButton = (ImageView) findViewById(R.id.iv_back);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        // 接受参数
        isCompute = getIntent().getBooleanExtra(IS_COMPUTE_KEY, false);
        if (!isCompute) {
            price = getIntent().getStringExtra(PRICE_KEY);
            tableNum = getIntent().getStringExtra(TABLE_NUM_KEY);
            // Outside compute mode both values must be non-empty, otherwise the page closes.
            if (TextUtils.isEmpty(price) || TextUtils.isEmpty(tableNum)) {
                finish();
            }
        }
    }

    @Override
    public void registerListener() {
        super.registerListener();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back button: if the upload succeeds, the success handler finishes because
                // needShare is false; if it fails, the failure handler finishes because needFinish
                // is true.
                needShare = false;
                needFinish = true;
                uploadBudgetData(); // 关闭时上传预算数据
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share button: a successful upload leads to sharing; a failed one keeps the page
                // open and shows the error text if there is any.
                needShare = true;
                needFinish = false;
                uploadBudgetData(); // 分享时上传预算数据
            }
        });
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // fillBudgetContent replaces this loading view only when the reply carries data.
        showLoadingView();
        requestBudgetDetail();
    }

    /**
     * 请求预算数据
     */
    private void requestBudgetDetail() {
        HLRequestParamsEntity params = new HLRequestParamsEntity().build();
        // Empty strings rather than null are sent in compute mode, so both parameters are always
        // added.
        String budgetPrice = "";
        String budgetNum = "";
        if (!isCompute) { // 如果不是直接计算
            budgetPrice = price;
            budgetNum = tableNum;
        }
        params.add("price", budgetPrice);
        params.add("table_num", budgetNum);
        // The reply comes back through onRequestSuccess or onRequestFailed under
        // REQUEST_TAG_BUDGET_DETAIL.
        HttpRequest.with(getActivity()).request(2002, 4001, 3002, 5002, REQUEST_TAG_BUDGET_DETAIL, params, ApiUrls.BUDGET_DETAIL, BudgetDetailBean.class, this);
    }

    /**
     * 填充数据
     */
    private void fillBudgetContent() {
        // A reply without data or sum_list leaves the loading view showing and adds no rows.
        if (budgetDetail != null && budgetDetail.data != null && budgetDetail.data.sum_list != null) {
            showContentView();
            // Row order is header, then each group's title followed by its items, then the bottom
            // row; for example, two groups of 3 and 2 items give 1 + 2 + 5 + 1 = 9 rows.
            addItem(budgetDetail.data);
            for (int i = 0; i < budgetDetail.data.sum_list.size(); i++) {
                addItem(new BudgetDetailTitleBean(budgetDetail.data.sum_list.get(i).title));
                addItems(budgetDetail.data.sum_list.get(i).list);
            }
            addItem(new BudgetBottomBean());
            refreshList();
        }
    }

    /**
     * 上传预算数据
     */
    private void uploadBudgetData() {
        // Without loaded data nothing is uploaded; the page closes only if the back button asked
        // for it.
        if (budgetDetail == null || budgetDetail.data == null || budgetDetail.data.sum_list == null) {
            if (needFinish) {
                finish();
            }
            return;
        }
        ArrayList<PriceBean> price_arr = new ArrayList<>();
        // total is the int sum of every item price across all groups and is sent as the overall
        // price; for example, items of 3000, 5000 and 2000 give 10000.
        int total = 0;
        for (int i = 0; i < budgetDetail.data.sum_list.size(); i++) {
            BudgetDetailBean.BudgetData itemData = budgetDetail.data.sum_list.get(i);
            for (int j = 0; j < itemData.list.size(); j++) {
                total = total + itemData.list.get(j).price;
                // Each item is sent as its id and its current price.
                price_arr.add(new PriceBean(itemData.list.get(j).id, itemData.list.get(j).price));
            }
        }
        ArrayList<PercentBean> percent_arr = new ArrayList<>();
        // Second pass: one PercentBean per group with its title, its share of total and its own
        // sum.
        for (int i = 0; i < budgetDetail.data.sum_list.size(); i++) {
            BudgetDetailBean.BudgetData itemData = budgetDetail.data.sum_list.get(i);
            float itemTotal = 0f;
            for (int j = 0; j < itemData.list.size(); j++) {
                itemTotal = itemTotal + itemData.list.get(j).price;
            }
            // Share of the whole as a fraction, e.g. a group totalling 8000 of 10000 gives 0.8; if
            // every price is 0 the share is 0.
            percent_arr.add(new PercentBean(itemData.title, total == 0 ? 0f : itemTotal / total, itemTotal));
        }
        Gson gson = new Gson();
        String price_arrJson = gson.toJson(price_arr);
        String percent_arrJson = gson.toJson(percent_arr);
        // The budget id goes into the URL through addUrlPart, while the total and the two JSON
        // arrays go as parameters.
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .addUrlPart("id", budgetDetail.data.id)
                .add("price", String.valueOf(total)) // 计算出来的总金额
                .add("price_arr", price_arrJson) // 细化项目金额
                .add("percent_arr", percent_arrJson) // 大类项目占比
                .build();
        // The reply is handled under UPLOAD_TAG_BUDGET_DATA, and what follows depends on the flags
        // the caller set.
        HttpRequest.with(getActivity()).request(2004, 4001, 3002, 5002, UPLOAD_TAG_BUDGET_DATA, params, ApiUrls.BUDGET_MODIFY, BudgetModifyBean.class, this);

    }

    @Override
    public void onRequestSuccess(String requestTag, int downloadFlag, String loadType, BaseHaloBean info) {
        super.onRequestSuccess(requestTag, downloadFlag, loadType, info);
        // Only iRet "1" counts as success; any other value shows the server's info text.
        if (REQUEST_TAG_BUDGET_DETAIL.equals(requestTag)) {
            if ("1".equals(info.iRet)) {
                // Kept for the later upload, which reads its id and its group and item lists.
                budgetDetail = (BudgetDetailBean) info;
                fillBudgetContent();
            } else {
                ToastUtil.show(getContext(), info.info);
            }
        } else if (UPLOAD_TAG_BUDGET_DATA.equals(requestTag)) {
            if ("1".equals(info.iRet)) {
                // On success, share if the share button started the upload; otherwise, for both
                // the back button and the back key, close the page.
                modifyBean = (BudgetModifyBean) info;
                if (needShare) {
                    showShare(modifyBean.data.share); // 进行分享
                } else {
                    finish(); // 结束页面
                }
            } else {
                // A rejected upload closes the page even on the share path, then shows the server
                // message.
                finish(); // 结束页面
                ToastUtil.show(getContext(), info.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String requestTag, int downloadFlag, String requestUrl, BaseHaloBean info) {
        super.onRequestFailed(requestTag, downloadFlag, requestUrl, info);
        // A failed upload closes the page at once when the back button started it; otherwise the
        // error text is shown only if info is present.
        if (UPLOAD_TAG_BUDGET_DATA.equals(requestTag)) {
            if (needFinish) {
                finish();
                return;
            } else if (info == null) {
                return;
            }
        } else if (info == null) {
            return;
        }
        ToastUtil.show(getContext(), info.info);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key uploads with both flags false, so a successful reply finishes through the
        // success handler and a failed one does not close the page; the key then goes on to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            needShare = false; // 不进行分享
            needFinish = false; // 不关闭页面
            uploadBudgetData(); // 上传预算数据
        }
        return super.onKeyDown(keyCode, event);
    }

}
