/*
 * Picks a search keyword for a caller and hands it back. The caller receives result code 20 with
 * the word under "keyWord", and a word that is new is first saved to the history store named by
 * the "searchtable" extra. Saved history is shown at first. While the user types non-blank text,
 * each change requests "inputpoint" suggestions. onRequestResult() stores a successful reply, and
 * showNetData() swaps the suggestion list in for the history list. The cancel button (when text is
 * present), the keyboard's search action and a suggestion tap all go through submitKeyword(); a
 * history tap returns its word directly.
 */
package com.peltebex.awedqq.home.ui.common.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.common.adapter.SearchListAdapter;
import com.peltebex.awedqq.home.ui.common.bean.SearchBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.db.dao.SearchHistoryDao;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class SearchActivity extends BaseActivity {

    /**
     * Result code the caller receives from returnResult(), together with the chosen word under the
     * "keyWord" extra.
     */
    public static final int RESULT_CODE = 20;
    private EditText searchInput;
    private TextView cancelButton;
    private ListView historyList, netDataList;
    private SearchListAdapter historyAdapter, netAdapter;
    /**
     * Rows loaded from the searchTable history. The footer handler clears and nulls this list, and
     * a history tap reads it at position - 1 because the header takes position 0.
     */
    private List<SearchBean.Data> historyData;
    private SearchHistoryDao searchDao;
    /**
     * Last successful suggestion reply. showHistory() sets it back to null whenever history is
     * shown, and a suggestion tap indexes its list directly.
     */
    private SearchBean netData;
    /**
     * type, region and cate come from the Intent and go into each suggestion request; searchTable
     * names the history store read and written through searchDao.
     */
    private String type, region, cate, searchTable;


    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search);
    }

    @Override
    public void bindViews() {
        findViewById(R.id.llDel).setOnClickListener(this);
        searchInput = (EditText) findViewById(R.id.etSearch);
        cancelButton = (TextView) findViewById(R.id.top_bar_right_cancel);
        cancelButton.setOnClickListener(this);
        historyList = (ListView) findViewById(R.id.lvHistory);
        netDataList = (ListView) findViewById(R.id.lvNetData);
        //去除listview默认背景样式
        historyList.setSelector(new ColorDrawable(0));
        netDataList.setSelector(new ColorDrawable(0));
        searchInput.addTextChangedListener(textWatcher);
        historyList.setOnItemClickListener(historyItemClickListener);
        netDataList.setOnItemClickListener(netItemClickListener);
        searchInput.setOnEditorActionListener(editorActionListener);

        // The header and footer sit inside the history list, which shifts each history row's
        // position by one; the history click handler allows for this.
        LayoutInflater lf = LayoutInflater.from(this);
        final View footerView = lf.inflate(R.layout.layout_search_clear_history_style, null);
        final View headerView = lf.inflate(R.layout.layout_search_title_history_style, null);
        headerView.setOnClickListener(null);
        historyList.addFooterView(footerView);
        historyList.addHeaderView(headerView);
        // Clearing history removes the header and footer, empties the in-memory rows, deletes the
        // stored table and hides the suggestion list.
        footerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                historyList.removeFooterView(footerView);
                historyList.removeHeaderView(headerView);
                if (historyData != null) {
                    historyData.clear();
                    historyData = null;
                }
                searchDao.deleteSearchData(searchTable);
                netDataList.setVisibility(View.GONE);
                historyAdapter.notifyDataSetChanged();
                historyList.invalidate();
            }
        });
    }

    @Override
    public void initData() {
        type = getIntent().getStringExtra("type");
        region = getIntent().getStringExtra("region");
        cate = getIntent().getStringExtra("cate");
        searchTable = getIntent().getStringExtra("searchtable");

        searchDao = SearchHistoryDao.getInstance(this);
        // History is read once here. Later saves in submitKeyword() go only to the store, since
        // the screen closes right after.
        historyData = searchDao.getSearchData(searchTable);
        showHistory();
    }

    /**********
     * CODE 请求，解析，数据展示等 START
     ***************/
    private void requestInput(String word) {
        // region and cate are added only when non-empty, while act, type, hasid and word are
        // always sent; word is the untrimmed text.
        RequestParams rp = new RequestParams();
        rp.put("act", "inputpoint");
        rp.put("type", type);
        rp.put("hasid", "1");
        if (!TextUtils.isEmpty(region)) {
            rp.put("region", region);
        }
        if (!TextUtils.isEmpty(cate)) {
            rp.put("cate", cate);
        }
        rp.put("word", word);
        // onRequestResult() matches on this "inputpoint" tag.
        RequestManager.getInstance(this).request("inputpoint", rp, SearchBean.class, this);
    }

    @Override
    public void onRequestResult(String tag, int type, String msg, Object data) {
        if (data != null) {
            if (tag.equals("inputpoint")) {
                SearchBean result = (SearchBean) data;
                // A suggestion result replaces netData only when ret is true, and the list is then
                // redrawn.
                if (result.ret) {
                    netData = result;
                    showNetData();
                }
            }
        }
    }

    /**
     * With saved history, any suggestions are dropped and a fresh adapter shows the history. With
     * none, the history list is hidden and the suggestion list's visibility is left as it was.
     */
    private void showHistory() {
        if (historyData != null && historyData.size() > 0) {
            netData = null;
            netDataList.setVisibility(View.GONE);
            historyList.setVisibility(View.VISIBLE);
            historyAdapter = new SearchListAdapter(this, historyData);
            historyList.setAdapter(historyAdapter);
        } else {
            historyList.setVisibility(View.GONE);
        }
    }

    /**
     * With at least one suggestion, the suggestion list replaces the history list. An empty or
     * missing result falls back to showHistory(), which hides the history list again if nothing is
     * saved.
     */
    private void showNetData() {
        if (netData != null && netData.list != null && netData.list.size() > 0) {
            netDataList.setVisibility(View.VISIBLE);
            historyList.setVisibility(View.GONE);
            netAdapter = new SearchListAdapter(this, netData.list);
            netDataList.setAdapter(netAdapter);
        } else {
            historyList.setVisibility(View.VISIBLE);
            netDataList.setVisibility(View.GONE);
            showHistory();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing the text fires textWatcher with empty text, which relabels the button as
            // cancel and shows history.
            case R.id.llDel:
                searchInput.setText("");
                break;
            case R.id.top_bar_right_cancel:
                // The button reads as cancel or search depending on the text. Empty text closes
                // the screen without setting a result; otherwise the text is submitted.
                String key = searchInput.getText().toString();
                if (TextUtils.isEmpty(key)) {
                    finish();
                    return;
                }
                submitKeyword(key);
                break;
            default:
                break;
        }
    }


    /**
     * The store is re-read, and the key is saved only if no row has the same name. With rows "a"
     * and "b", key "b" sets isSave true at "a", then finds the match and stops with false, so
     * nothing is saved. Key "c" ends the loop true and is saved with an empty id. Either way the
     * key is returned.
     */
    private void submitKeyword(String key) {
        if (!TextUtils.isEmpty(key)) {
            boolean isSave = false;

            List<SearchBean.Data> l = searchDao.getSearchData(searchTable);
            if (l.size() != 0) {
                for (int i = 0; i < l.size(); i++) {
                    if (key.equals(l.get(i).name)) {
                        isSave = false;
                        break;
                    }
                    isSave = true;
                }
            } else {
                isSave = true;
            }
            if (isSave) {
                SearchBean bean = new SearchBean();
                SearchBean.Data d = bean.new Data();
                d.id = "";
                d.name = key;
                searchDao.saveSearchData(searchTable, d);

            }
            returnResult(key);
        }
    }

    /**
     * Sends the word back under "keyWord" with RESULT_CODE and closes this screen.
     */
    private void returnResult(String key) {
        Intent i = new Intent();
        i.putExtra("keyWord", key);
        setResult(RESULT_CODE, i);
        finish();
    }

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView view, int i, KeyEvent event) {
            // Only the keyboard's search action submits; empty text shows a toast instead.
            // Returning false reports the action as not handled.
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                if (!TextUtils.isEmpty(view.getText().toString())) {
                    submitKeyword(view.getText().toString());
                } else {
                    ToastUtil.show(SearchActivity.this, R.string.not_null);
                }
            }
            return false;
        }
    };
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each change with non-blank text sends a new suggestion request and relabels the
            // button as search. Blank or whitespace-only text relabels it cancel and shows
            // history.
            if (!TextUtils.isEmpty(s.toString().trim())) {
                cancelButton.setText(getResources().getString(R.string.edit_search));
                requestInput(s.toString());
            } else {
                cancelButton.setText(getResources().getString(R.string.cancel));
                showHistory();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    AdapterView.OnItemClickListener historyItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // Subtracts one for the header row. A history word is returned as is, without being
            // saved again.
            returnResult(historyData.get(position - 1).name);
        }
    };

    AdapterView.OnItemClickListener netItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // The suggestion list has no header, so position indexes netData.list directly. The
            // word goes through submitKeyword(), so it is saved if new before being returned.
            String name = netData.list.get(position).name;
            submitKeyword(name);
        }
    };
}
