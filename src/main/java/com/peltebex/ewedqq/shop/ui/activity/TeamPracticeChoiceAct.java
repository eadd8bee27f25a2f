/*
 * Shows a team's featured cases in a list, loaded with a teamproduct request whose type also
 * serves as the request tag. The adapter receives messageHandler and sends CODE_DESC_CASE with the
 * row index in arg1 to ask for a deletion. The deletion request carries the case id in its tag, so
 * the reply can find and remove that row. Tapping a row opens a detail screen and remembers the
 * row in editPosition. The new button opens a creation screen. onActivityResult merges returned
 * cases into the list according to the result code they come back with.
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
import com.peltebex.ewedqq.shop.ui.adapter.CaseListAdapter;
import com.peltebex.ewedqq.shop.ui.bean.ShopResultBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.app.util.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队精选案例
 */
public class TeamPracticeChoiceAct extends BaseActivity {

    private ListView listView;
    private List<CaseData> cases;
    private CaseListAdapter adapter;
    private String teamId;
    /**
     * Row index taken from the adapter's delete message. The row actually removed later is found
     * by id, not by this index.
     */
    private int deletePosition;
    /**
     * Row last tapped. The CODE_CHOICE_CASE result is written back at this index.
     */
    private int editPosition;
    /**
     * The four codes are compared with the resultCode in onActivityResult, and CODE_DESC_CASE is
     * also the message what sent by the adapter.
     */
    public static final int CODE_ADD_CASE = 30;
    public static final int CODE_DESC_CASE = 31;
    public static final int CODE_EDIT_CASE = 32;
    public static final int CODE_CHOICE_CASE = 33;
    /**
     * Overrides dispatchMessage, so each message goes straight into this switch. Any other what
     * value is ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case CODE_DESC_CASE://删除
                    // The case id travels in the request tag so the row can be removed once the
                    // server confirms, in onRequestFinished.
                    deletePosition = msg.arg1;
                    String caseId = cases.get(deletePosition).product_id;
                    // A row with an empty product_id sends no delete request.
                    if (!TextUtils.isEmpty(caseId)) {
                        deleteCase(caseId);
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
    public void initView() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lvSuits);
        findViewById(R.id.btnNew).setOnClickListener(this);
        // A fully transparent selector removes the default row highlight.
        listView.setSelector(new ColorDrawable(0x00000000));
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void initData() {
        cases = new ArrayList<CaseData>();
        adapter = new CaseListAdapter(TeamPracticeChoiceAct.this, cases, messageHandler);
        listView.setAdapter(adapter);

        this.teamId = getIntent().getStringExtra("teamId");
        // jxsp is both the type sent to the server and the tag that onRequestFinished matches.
        loadCases("jxsp");
    }

    private void loadCases(String type) {
        RequestParams params = new RequestParams();
        params.put("team", teamId);
        params.put("act", "teamproduct");
        params.put("forman", "1");
        params.put("type", type);
        RequestManager.getInstance(TeamPracticeChoiceAct.this).request(type,
                params, CompanyServiceBean.class, this);
    }

    private void deleteCase(String caseId) {
        String url = ConfigData.url + "?app=store" + "&act=teaprodel&id=" + caseId;
        // For case id 57, the URL ends with &act=teaprodel&id=57, and the tag is teaprodel:57.
        RequestManager.getInstance(TeamPracticeChoiceAct.this).requestWithUrl("teaprodel:" + caseId, null, url,
                true, ShopResultBean.class, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.btnNew:
                openNewCase();
                break;
        }
    }

    private void openNewCase() {
        Intent intent = new Intent(TeamPracticeChoiceAct.this, TeamPracticeChoiceNewAct.class);
        intent.putExtra("teamId", teamId);
        // The request code here is 21, but results are told apart by resultCode in
        // onActivityResult.
        startActivityForResult(intent, CODE_ADD_CASE - 9);
    }

    /**
     * Passes the tapped case and its index to the detail screen.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CaseData caseData = cases.get(position);
            if (caseData != null) {
                editPosition = position;
                Intent intent = new Intent(TeamPracticeChoiceAct.this, TeamPracticeChoiceDescAct.class);
                intent.putExtra("caseData", caseData);
                intent.putExtra("position", position);
                startActivityForResult(intent, CODE_DESC_CASE);
            }
        }
    };

    /**
     * Extra key under which a CODE_CHOICE_CASE result carries its case.
     */
    public static final String CHOICE_CASE_KEY = "company_choice_case";

    @Override
    public void onRequestFinished(String requestTag, int requestCode, String status, Object obj) {
        // A null result is ignored for every tag, and no loading dialog is involved.
        if (obj != null) {
            if (requestTag.equals("jxsp")) {
                CompanyServiceBean bean = (CompanyServiceBean) obj;
                if (bean.ret) {
                    cases.clear();
                    // A successful load replaces the whole list, so rows added locally before it
                    // arrives are discarded.
                    cases.addAll(bean.list);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(TeamPracticeChoiceAct.this, bean.msg);
                }
            }
            // Matched by prefix, because each delete request carries a different id after the
            // colon.
            if (requestTag.startsWith("teaprodel:")) {
                ShopResultBean bean = (ShopResultBean) obj;
                if (bean.ret) {
                    // Removes the row whose case id was carried in the request tag.
                    String deletedId = requestTag.substring("teaprodel:".length());
                    // The loop stops at the first matching id, so at most one row is removed per
                    // reply.
                    for (int i = 0; i < cases.size(); i++) {
                        if (deletedId.equals(cases.get(i).product_id)) {
                            cases.remove(i);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(TeamPracticeChoiceAct.this, bean.msg);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes other than the three cases below fall through to super.
        switch (resultCode) {
            case CODE_ADD_CASE://新案例
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    CaseData caseData = (CaseData) bundle.getSerializable("caseData");
                    // New cases are inserted at the top of the list.
                    cases.add(0, caseData);
                    adapter.notifyDataSetChanged();
                    break;
                }
                // A null data intent returns without calling super.
                return;
            case CODE_EDIT_CASE://编辑案例
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    CaseData caseData = (CaseData) bundle.getSerializable("caseData");
                    // Bundle.getInt gives 0 when position is absent. For position 2, the old row 2
                    // is removed and the returned case is inserted at index 2.
                    int position = bundle.getInt("position");
                    cases.remove(position);
                    cases.add(position, caseData);
                    adapter.notifyDataSetChanged();
                    break;
                }
                return;
            case CODE_CHOICE_CASE://精选案例
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    CaseData caseData = (CaseData) bundle.getSerializable(CHOICE_CASE_KEY);
                    // This uses editPosition, saved when the row was clicked, rather than a
                    // returned position.
                    cases.set(editPosition, caseData);
                    adapter.notifyDataSetChanged();
                    break;
                }
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
