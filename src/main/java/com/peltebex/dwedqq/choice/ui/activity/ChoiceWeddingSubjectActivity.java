/*
 * Paged list of wedding subjects with no filters. pullDownRefresh forwards the page number to
 * loadPage, which sends an "hlztlist" request with only the page and this activity as the
 * callback. onRequestSuccess passes WeddingSubjecBean replies to showSubjects, which clears on
 * page 1, sets load-more from the page size and appends rows. Tapping a row opens
 * ChoiceWeddingSubjectInfoActivity with that row's hlzt_id, and the back button finishes the
 * screen.
 */
package com.peltebex.dwedqq.choice.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.peltebex.dwedqq.choice.ui.adapter.WeddingSubjectAdapter;
import com.peltebex.dwedqq.choice.ui.bean.WeddingSubjecBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.amain.bean.WeddingSubjectData;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.ui.base.list.BaseListActivity;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ChoiceWeddingSubjectActivity extends BaseListActivity {

    private WeddingSubjectAdapter adapter;
    /**
     * Backing list shared by the adapter and onItemClick, and changed in place by showSubjects.
     */
    private List<WeddingSubjectData> subjects = new ArrayList<WeddingSubjectData>();

    @Override
    public void pullDownRefresh(int startPage) {
        loadPage(startPage);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choice_weddingsubject);
    }

    @Override
    public void initViews() {
        super.initViews();
        // The back button's click is handled in onClick below.
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        adapter = new WeddingSubjectAdapter(this, subjects);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Opens the subject detail screen with that row's hlzt_id.
        ChoiceWeddingSubjectInfoActivity.start(this, subjects.get(position).hlzt_id);
    }


    /**
     * 加载分页数据
     */
    private void loadPage(int startPage) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("act", "hlztlist");
        // Only the page number is sent, with no region or tag, unlike the other lists.
        requestParams.put("page", startPage);
        RequestManager.getInstance(this).request("hlztlist", requestParams, ConfigData.url, WeddingSubjecBean.class, this);
    }

    @Override
    public void onRequestSuccess(String flag, int t, String showMsg, Object obj) {
        super.onRequestSuccess(flag, t, showMsg, obj);
        // A null result is ignored after the base handling has run.
        if (obj != null) {
            if (flag.equals("hlztlist")) {
                showSubjects((WeddingSubjecBean) obj);
            }
        }
    }

    private void showSubjects(WeddingSubjecBean subjectBean) {
        // Page 1 clears the list, notifies the adapter and resets the load state before new rows
        // are added.
        if (currentPage == 1) {
            //      当当前页码为1,清空数据
            subjects.clear();
            adapter.notifyDataSetChanged();
            resetLoadState();
        }

        // With a pageSize of 10, a reply of 10 items keeps load-more on, while 6 items or a null
        // list turns it off.
        if (subjectBean.list != null && subjectBean.list.size() >= pageSize) {
            setLoadMoreEnabled(true);
        } else {
            setLoadMoreEnabled(false);
        }

        if (subjectBean.list != null && subjectBean.list.size() > 0) {
            subjects.addAll(subjectBean.list);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        // Only top_bar_back is handled, and super.onClick is not called.
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
        }
    }
}
