/*
 * Paged, tag-filterable list of wedding entries built on BaseChoiceListActivity. loadPage sends
 * "hxjxlist" with type "jxhl", an optional tag and the page number. onRequestSuccess passes
 * WeddingListBean replies to showWeddings, which clears on page 1, sets load-more from the page
 * size and appends rows. getStyles supplies labels from choice_wedding_style. Tapping a row opens
 * ChoiceWeddingInfoActivity with that row's hxjx_id.
 */
package com.peltebex.dwedqq.choice.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.peltebex.dwedqq.choice.ui.adapter.WeddingAdapter;
import com.peltebex.dwedqq.choice.ui.bean.WeddingListBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.amain.bean.WeddingData;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ChoiceWeddingListActivity extends BaseChoiceListActivity {
    private WeddingAdapter adapter;
    /**
     * Shared by the adapter and onItemClick, and changed in place by showWeddings.
     */
    private List<WeddingData> weddings = new ArrayList<WeddingData>();

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choice_wedding);
    }

    @Override
    public void initViews() {
        super.initViews();
        adapter = new WeddingAdapter(this, weddings);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The list index is used directly as the position in weddings.
        ChoiceWeddingInfoActivity.start(this, weddings.get(position).hxjx_id);
    }

    @Override
    protected String[] getStyles() {
        return getResources().getStringArray(R.array.choice_wedding_style);
    }

    @Override
    protected void loadPage(int startPage, String tag) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("act", "hxjxlist");
        // The video list shares this act and flag, so the type value "jxhl" is what selects
        // wedding entries.
        requestParams.put("type", "jxhl");
        if (!TextUtils.isEmpty(tag)) {
            // An empty or null tag leaves the tag filter out.
            requestParams.put("tag", tag);
        }
        requestParams.put("page", startPage);
        RequestManager.getInstance(this).request("hxjxlist", requestParams, ConfigData.url, WeddingListBean.class, this);
    }


    @Override
    public void onRequestSuccess(String flag, int t, String showMsg, Object obj) {
        super.onRequestSuccess(flag, t, showMsg, obj);
        if (obj != null) {
            if (flag.equals("hxjxlist")) {
                showWeddings((WeddingListBean) obj);
            }
        }
    }

    private void showWeddings(WeddingListBean weddingListBean) {
        // On page 1 the list is cleared and the adapter notified at once, so old rows vanish even
        // when the new page turns out empty.
        if (currentPage == 1) {
            //      当当前页码为1,清空数据
            weddings.clear();
            adapter.notifyDataSetChanged();
            resetLoadState();
        }

        // With a pageSize of 10, a reply of 10 items keeps load-more on, while 3 items or a null
        // list turns it off.
        if (weddingListBean.list != null && weddingListBean.list.size() >= pageSize) {
            setLoadMoreEnabled(true);
        } else {
            setLoadMoreEnabled(false);
        }

        // Null or empty pages add no rows.
        if (weddingListBean.list != null && weddingListBean.list.size() > 0) {
            weddings.addAll(weddingListBean.list);
            adapter.notifyDataSetChanged();
        }

    }

}
