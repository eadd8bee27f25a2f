/*
 * Shows up to three color-scheme cases for the wedding item passed in the intent. initData reads
 * the item, sets the title and requests the "lgsccolors" action for its category.
 * onRequestComplete fills the warm, cool and joker case views from the first three entries of the
 * reply, in that order, and gives null to any view whose entry is missing. The back button
 * finishes the screen.
 */
package com.peltebex.awedqq.home.ui.matter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.common.bean.WeddingItemBean;
import com.peltebex.awedqq.home.ui.matter.bean.LgscColorBean;
import com.peltebex.awedqq.home.ui.matter.view.DiscoveryLgscCaseView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.ui.base.activity.BaseActivity;
import com.loopj.android.http.RequestParams;

public class LgscColorActivity extends BaseActivity {


    private WeddingItemBean weddingItem;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_discovery_lgsc_case);
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.top_bar_back).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The extra must be present: a null item throws on the next line at getName.
        weddingItem = (WeddingItemBean) getIntent().getSerializableExtra("WeddingItemBean");
        ((TextView) findViewById(R.id.top_bar_center_title)).setText(weddingItem.getName());
        requestColors(weddingItem.getCateId());
    }

    private void requestColors(String cate) {
        RequestParams params = new RequestParams();
        params.put("act", "lgsccolors");
        params.put("cate", cate);
        // The key "lgsccolors" is echoed back to onRequestComplete, which matches on it; the reply
        // arrives parsed as LgscColorBean in the tag argument.
        RequestManager.getInstance(this).request("lgsccolors", params, LgscColorBean.class, this);
    }

    @Override
    public void onRequestComplete(String key, int what, String obj, Object tag) {
        super.onRequestComplete(key, what, obj, tag);
        // A null tag or another key is left to the base class, so the loading view is hidden only
        // once a parsed reply for this request arrives.
        if (tag != null && key.equals("lgsccolors")) {
            hideLoading();
            LgscColorBean bean = (LgscColorBean) tag;
            if (bean.colors != null) {
                // Example: a list of two colors gives index 0 to warm and index 1 to cool, and
                // joker gets null.
                if (bean.colors.size() > 0) {
                    ((DiscoveryLgscCaseView) findViewById(R.id.discovery_lgsc_case_warm)).setViewData(bean.colors.get(0));
                } else {
                    ((DiscoveryLgscCaseView) findViewById(R.id.discovery_lgsc_case_warm)).setViewData(null);
                }
                // Each size check guards its own get, so a short list never reads past its end.
                if (bean.colors.size() > 1) {
                    ((DiscoveryLgscCaseView) findViewById(R.id.discovery_lgsc_case_cool)).setViewData(bean.colors.get(1));
                } else {
                    ((DiscoveryLgscCaseView) findViewById(R.id.discovery_lgsc_case_cool)).setViewData(null);
                }
                if (bean.colors.size() > 2) {
                    ((DiscoveryLgscCaseView) findViewById(R.id.discovery_lgsc_case_joker)).setViewData(bean.colors.get(2));
                } else {
                    ((DiscoveryLgscCaseView) findViewById(R.id.discovery_lgsc_case_joker)).setViewData(null);
                }
            } else {
                ((DiscoveryLgscCaseView) findViewById(R.id.discovery_lgsc_case_warm)).setViewData(null);
                ((DiscoveryLgscCaseView) findViewById(R.id.discovery_lgsc_case_cool)).setViewData(null);
                ((DiscoveryLgscCaseView) findViewById(R.id.discovery_lgsc_case_joker)).setViewData(null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            default:
                break;
        }
    }
}
