/*
 * Shows a paged list of materials for one chosen color. start packs a ColorData into the intent,
 * and initData reads it back, sets the title and binds the adapter to matterList. The base class
 * calls pullDownRefresh with a page number, which sends the "lgsclist" request with the color code
 * and category. onRequestComplete passes a successful reply to showMatters, which replaces or
 * extends matterList, and shows a toast with the server message otherwise. onDestroy empties the
 * shared ConfigData.matterDatas list.
 */
package com.peltebex.awedqq.home.ui.matter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.matter.adapter.MatterListAdapter;
import com.peltebex.awedqq.home.ui.matter.bean.LgscColorData;
import com.peltebex.awedqq.home.ui.matter.bean.MatterBean;
import com.peltebex.awedqq.home.ui.matter.bean.MatterData;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.ui.base.activity.BaseListActivity;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class LgscColorListActivity extends BaseListActivity {

    /**
     * The same key writes the extra in start and reads it in initData.
     */
    private static String colorDataKey = "colordata";
    private LgscColorData.ColorData colorData;
    private List<MatterData> matterList = new ArrayList<MatterData>();
    private MatterListAdapter adapter;

    public static void start(Context context, LgscColorData.ColorData colorData) {
        Intent intent = new Intent(context, LgscColorListActivity.class);
        intent.putExtra(colorDataKey, colorData);
        context.startActivity(intent);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_discovery_lgsc_list);
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.top_bar_back).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // A missing extra leaves colorData null, and the next line then throws.
        colorData = (LgscColorData.ColorData) getIntent().getSerializableExtra(colorDataKey);
        ((TextView) findViewById(R.id.top_bar_center_title)).setText(colorData.color_name);
        // The adapter holds matterList itself, so showMatters changes that list in place and then
        // notifies.
        adapter = new MatterListAdapter(this, colorData.color_name, matterList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void pullDownRefresh(int page) {
        // colorData.cate is sent as the "cate" parameter.
        requestMatters(page, colorData.color, colorData.cate);
    }

    private void requestMatters(int page, String colorCode, String item) {
        RequestParams params = new RequestParams();
        params.put("act", "lgsclist");
        params.put("cate", item);
        // An empty or null code leaves out the color filter, so the list is filtered by category
        // only.
        if (!TextUtils.isEmpty(colorCode)) {
            params.put("color", colorCode);
        }
        // The server page size is fixed at 32, while showMatters compares against the base class
        // pageSize.
        params.put("pageper", String.valueOf(32));
        params.put("page", String.valueOf(page));
        RequestManager.getInstance(this).request("lgsclist", params, MatterBean.class, this);
    }

    @Override
    public void onRequestComplete(String key, int what, String obj, Object tag) {
        super.onRequestComplete(key, what, obj, tag);
        if (tag != null && key.equals("lgsclist")) {
            MatterBean bean = (MatterBean) tag;
            if (bean.ret) {
                showMatters(bean);
            } else {
                ToastUtil.show(this, bean.msg);
            }
        }
    }

    private void showMatters(MatterBean bean) {
        // currentPage comes from the base class; page 1 means a fresh load, so old items are
        // dropped before new ones are added.
        if (currentPage == 1) {
            matterList.clear();
            adapter.notifyDataSetChanged();
            hideLoading();
        }
        // Example: if pageSize equals the 32 sent as pageper, a full page of 32 turns load-more on
        // and a page of 20 turns it off.
        if (bean.list != null && bean.list.size() >= pageSize) {
            setLoadMoreEnabled(true);
        } else {
            setLoadMoreEnabled(false);
        }
        if (bean.list != null && bean.list.size() > 0) {
            matterList.addAll(bean.list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (colorData != null) {
            colorData = null;
        }

        // A non-empty shared list is cleared and set to null. An empty list is left as it is.
        if (ConfigData.matterDatas != null && ConfigData.matterDatas.size() > 0) {
            ConfigData.matterDatas.clear();
            ConfigData.matterDatas = null;
        }
    }
}
