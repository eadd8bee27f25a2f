/*
 * Lets the user pick up to three categories. The caller's current picks arrive as a serializable
 * list extra. The full category list is then fetched, and rows whose id matches a pick are marked
 * selected. Each tap toggles a row's is_selected flag and rebuilds selectedCates from the flags in
 * items, so the flags are the source of truth. Confirm returns selectedCates through setResult,
 * and refreshConfirmState keeps the counter text and the button's enabled state in step.
 */
package com.peltebex.wedqq.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.homepage.bean.CateTypeBean;
import com.peltebex.wedqq.homepage.bean.CateTypeItem;

import app.adapter.CateTopicAdapter;
import app.click.NoDoubleClickListener;
import app.core.ActivityNavigator;
import app.core.AppConfig;
import app.network.BaseHttpClient;
import com.peltebex.app.util.ToastUtil;
import util.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import library.util.ItemCallback;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 案例所属的分类
 */
public class CaseTopicCateActivity extends HaloBaseHttpAppActivity {

    public static final String cateRequestTag = "request_case_cate_data";

    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    public Items items;

    public TextView confirmButton;
    /**
     * The same key carries the picks in from start and back out in the result intent.
     */
    public static final String cateDataKey = "cate_data";
    public List<CateTypeItem> selectedCates = new ArrayList<>();

    /**
     * The cap checked on every tap.
     */
    public int maxSelectCount = 3;

    public static void start(Context context, List<CateTypeItem> cateItems) {
        Intent intent = new Intent(context, CaseTopicCateActivity.class);
        intent.putExtra(cateDataKey, (Serializable) cateItems);
        ActivityNavigator.startIntentFlagged(context, intent, false);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setCenterTitle("话题选择");
        // Unchecked cast from the extra. A missing extra gives null, which is replaced with an
        // empty list so size checks and iteration work.
        selectedCates = (List<CateTypeItem>) getIntent().getSerializableExtra(cateDataKey);
        if (selectedCates == null) {
            selectedCates = new ArrayList<CateTypeItem>();
        }
    }

    @Override
    public void onViewsReady() {
        super.onViewsReady();
        confirmButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The result reuses the launching intent, so its other extras go back too, with
                // cateDataKey overwritten by the current picks.
                Intent intent = getIntent();
                intent.putExtra(cateDataKey, (Serializable) selectedCates);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_case_topic_cate);
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_cate);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        adapter = new MultiTypeAdapter();
        adapter.register(CateTypeItem.class, new CateTopicAdapter(new ItemCallback<CateTypeItem>() {
            @Override
            public void onCallback(CateTypeItem item) {
                // At the cap, only a tap on an already selected row goes through, which unselects
                // it. For example, with 3 picked, tapping a fourth row shows the toast and changes
                // nothing.
                if (ListUtils.size(selectedCates) == maxSelectCount) {
                    if (!item.is_selected) {
                        ToastUtil.showToast(CaseTopicCateActivity.this, "最多只能选择3个标签");
                        return;
                    }
                }
                item.is_selected = !item.is_selected;
                adapter.notifyDataSetChanged();

                // Rebuilt from every row's flag instead of adding or removing only the tapped
                // item, so the list order follows the row order.
                selectedCates.clear();
                for (Object clickItem : items) {
                    if (clickItem instanceof CateTypeItem) {
                        CateTypeItem newItem = (CateTypeItem) clickItem;
                        if (newItem.is_selected) {
                            selectedCates.add(newItem);
                        }
                    }
                }

                refreshConfirmState();
            }
        }));

        items = new Items();
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);

        confirmButton = (TextView) findViewById(R.id.tv_confirm);

    }

    /**
     * Fetches all categories with an empty parameter set. This activity is passed as the callback,
     * and the reply comes back tagged cateRequestTag.
     */
    public final void requestCateData() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        BaseHttpClient.getInstance(asActivity()).enqueueRequest(
                2001, 4002,
                3002, 5004, cateRequestTag,
                entity, AppConfig.topicCateUrl, CateTypeBean.class, this);
    }

    @Override
    public void onRequestSuccess(String requestTag, int requestCode, String msg, BaseHaloBean baseBean) {
        super.onRequestSuccess(requestTag, requestCode, msg, baseBean);
        switch (requestTag) {
            case cateRequestTag:
                showContent();
                if ("1".equals(baseBean.iRet)) {
                    CateTypeBean cateTypeBean = (CateTypeBean) baseBean;

                    // Marks rows whose id matches any incoming pick, so reopening the screen shows
                    // earlier choices. selectedCates still holds the caller's objects, not these
                    // rows, until the first tap rebuilds it.
                    for (CateTypeItem item : cateTypeBean.data.list) {
                        if (!ListUtils.isEmpty(selectedCates)) {
                            for (CateTypeItem selectedCate : selectedCates) {
                                if (selectedCate.id.equals(item.id)) {
                                    item.is_selected = true;
                                }
                            }
                        }
                        items.add(item);
                    }
                    adapter.notifyDataSetChanged();
                    refreshConfirmState();
                } else {
                    ToastUtil.showToast(PelteBexApplication.getApplicationInstance(), baseBean.info);
                }
                break;
        }
    }

    public final void refreshConfirmState() {
        // For example, 2 picks show 选好了（2/3） with the button enabled at full opacity. 0 picks
        // disable the button and dim it to 0.4.
        confirmButton.setText("选好了（" + ListUtils.size(selectedCates) + "/3）");

        if (ListUtils.size(selectedCates) > 0) {
            confirmButton.setEnabled(true);
            confirmButton.setAlpha(1.0f);
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setAlpha(0.4f);
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // The loading layout stays up until the reply reaches onRequestSuccess, which calls
        // showContent.
        showLoadingLayout();
        requestCateData();
    }
}
