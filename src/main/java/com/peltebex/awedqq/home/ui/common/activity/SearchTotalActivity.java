/*
 * Runs one search across hotels, companies and teams and shows the results inside this screen
 * rather than returning a word to a caller. While the user types, non-blank text requests
 * "inputpointall" suggestions. The button, the keyboard's search key and a suggestion tap call
 * saveAndSearch(), which stores a new word under "discovery_search" and then calls fillSearch(); a
 * history tap calls fillSearch() directly. fillSearch() hides both lists, requests "searchall" and
 * writes the word into the input. Because that write fires textWatcher, skipSearch is set first so
 * no suggestion request follows, and lastLength decides when the flag is cleared.
 */
package com.peltebex.awedqq.home.ui.common.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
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

import com.peltebex.awedqq.home.ui.common.adapter.KeywordAdapter;
import com.peltebex.awedqq.home.ui.common.bean.InputBean;
import com.peltebex.awedqq.home.ui.common.bean.SearchAllBean;
import com.peltebex.awedqq.home.ui.common.view.SearchTotalView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.db.dao.SearchHistoryDao;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.bill.util.EditTextTool;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 功能描述：总搜索界面
 */
public class SearchTotalActivity extends BaseActivity {

    private EditText searchInput;
    private TextView cancelButton;
    private ListView historyList, netList;
    private KeywordAdapter historyAdapter, netAdapter;
    /**
     * Saved keywords from "discovery_search". The list is reloaded after each new save, nulled
     * when history is cleared, and indexed at position - 1 by history taps because of the header.
     */
    private List<String> history;
    private SearchHistoryDao searchDao;
    /**
     * Last successful suggestion reply; showHistory() resets it to null.
     */
    private InputBean netData;
    private String type, region, cate;
    /**
     * Set just before fillSearch() writes a keyword into the input, so the resulting text change
     * skips the suggestion request.
     */
    private boolean skipSearch;
    /**
     * Count of characters inserted by the last text change whose count differed from the one
     * before; a change with a different count clears skipSearch.
     */
    private int lastLength;

    /**
     * Starts this screen with no extras, so the type, region and cate read in initData() are null.
     */
    public static void startActivity(Context c) {
        c.startActivity(new Intent(c, SearchTotalActivity.class));
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_total);
    }

    @Override
    public void bindViews() {
        findViewById(R.id.llDel).setOnClickListener(this);
        searchInput = (EditText) findViewById(R.id.etSearch);
        cancelButton = (TextView) findViewById(R.id.top_bar_right_cancel);
        cancelButton.setOnClickListener(this);
        historyList = (ListView) findViewById(R.id.lvHistory);
        netList = (ListView) findViewById(R.id.lvNetData);

        LayoutInflater lf = LayoutInflater.from(this);
        final View footerView = lf.inflate(R.layout.layout_search_clear_history_style, null);
        final View headerView = lf.inflate(R.layout.layout_search_title_history_style, null);
        // The header and footer belong to the history list, so history rows start at position 1.
        historyList.addFooterView(footerView);
        historyList.addHeaderView(headerView);
        //去除listview默认背景样式
        historyList.setSelector(new ColorDrawable(0));
        netList.setSelector(new ColorDrawable(0));
        searchInput.addTextChangedListener(textWatcher);
        historyList.setOnItemClickListener(historyItemClickListener);
        netList.setOnItemClickListener(netItemClickListener);
        searchInput.setOnEditorActionListener(editorActionListener);
        // Clearing history removes the header and footer, empties the list, deletes the
        // "discovery_search" store and hides suggestions.
        footerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                historyList.removeFooterView(footerView);
                historyList.removeHeaderView(headerView);
                if (history != null) {
                    history.clear();
                    history = null;
                }
                searchDao.deleteSearchData("discovery_search");
                netList.setVisibility(View.GONE);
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

        searchDao = SearchHistoryDao.getInstance(this);
        // Keywords are read once here and again after each new word is saved.
        history = searchDao.getSearchWords("discovery_search");
        showHistory();
    }

    /************
     * CODE 请求，解析，数据展示等 START
     ****************/
    private void requestInputAll(String word) {
        // The suggestion request sends only act and the typed word.
        RequestParams rp = new RequestParams();
        rp.put("act", "inputpointall");
        rp.put("word", word);
        RequestManager.getInstance(this).request("inputpointall", rp, InputBean.class, this);
    }

    /**
     * 搜索结果
     */
    private void requestSearchAll(String word) {
        RequestParams rp = new RequestParams();
        rp.put("act", "searchall");
        rp.put("word", word);
        // Full search request; its "searchall" tag routes the reply to showSearchResult().
        RequestManager.getInstance(this).request("searchall", rp, SearchAllBean.class, this);
    }

    @Override
    public void onRequestResult(String tag, int type, String msg, Object data) {
        // Each tag is acted on only when the reply's ret is true; a failed reply leaves the screen
        // as it was.
        if (data != null) {
            if (tag.equals("inputpointall")) {
                InputBean result = (InputBean) data;
                // Only a successful result replaces the suggestions that the list shows.
                if (result.ret) {
                    netData = result;
                    showNetData();
                }
            } else if (tag.equals("searchall")) {
                SearchAllBean bean = (SearchAllBean) data;
                if (bean.ret) {
                    showSearchResult(bean);
                }
            }
        }
    }

    /**
     * With saved words, suggestions are dropped and a fresh adapter shows history. With none, the
     * history list is hidden and the suggestion list is left as it was.
     */
    private void showHistory() {
        if (history != null && history.size() > 0) {
            netData = null;
            netList.setVisibility(View.GONE);
            historyList.setVisibility(View.VISIBLE);
            historyAdapter = new KeywordAdapter(this, history);
            historyList.setAdapter(historyAdapter);
        } else {
            historyList.setVisibility(View.GONE);
        }
    }

    /**
     * With at least one suggestion, the suggestion list replaces history. Otherwise the code falls
     * back to showHistory(), which hides history again if it is empty.
     */
    private void showNetData() {
        if (netData != null && netData.list != null && netData.list.size() > 0) {
            netList.setVisibility(View.VISIBLE);
            historyList.setVisibility(View.GONE);
            netAdapter = new KeywordAdapter(this, netData.list);
            netList.setAdapter(netAdapter);
        } else {
            historyList.setVisibility(View.VISIBLE);
            netList.setVisibility(View.GONE);
            showHistory();
        }
    }

    /**
     * 显示搜索结果
     */
    private void showSearchResult(SearchAllBean bean) {
        // hotel, company and team must all be non-null. A toast appears when every one is empty;
        // otherwise the whole result goes to the SearchTotalView in this layout.
        if (bean.hotel.size() <= 0 && bean.company.size() <= 0 && bean.team.size() <= 0) {
            ToastUtil.show(this, "没有搜索到商户");
        } else {
            SearchTotalView search = (SearchTotalView) findViewById(R.id.search_total);
            search.bindSearchResult(this, bean);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llDel:
                searchInput.setText("");
                break;
            case R.id.top_bar_right_cancel:
                // The keyboard is hidden before the text is read. Empty text closes the screen;
                // otherwise skipSearch is set so the text change made by fillSearch() does not
                // request suggestions.
                EditTextTool.hideSoftInput(searchInput, this);
                String key = searchInput.getText().toString();
                if (TextUtils.isEmpty(key)) {
                    finish();
                    return;
                }
                skipSearch = true;
                saveAndSearch(key);
                break;
            default:
                break;
        }
    }

    private void saveAndSearch(String key) {
        if (!TextUtils.isEmpty(key)) {
            boolean isSave = false;

            // Stored words are re-read, and the key is saved only if none equals it. With "a" and
            // "b" stored, key "b" is not saved and key "c" is; after a save, history is reloaded
            // so the next showHistory() includes the new word.
            List<String> l = searchDao.getSearchWords("discovery_search");
            if (l.size() != 0) {
                for (int i = 0; i < l.size(); i++) {
                    if (key.equals(l.get(i))) {
                        isSave = false;
                        break;
                    }
                    isSave = true;
                }
            } else {
                isSave = true;
            }
            if (isSave) {
                searchDao.saveSearchWord("discovery_search", key);
                history = searchDao.getSearchWords("discovery_search");
            }

            // The search runs whether or not the word was new.
            fillSearch(key);
        }
    }

    private void fillSearch(String key) {
        // Both lists are hidden so the result view shows through. The request is sent before
        // setText, and skipSearch, set by every caller, keeps the setText change from also
        // requesting suggestions. The cursor is then moved to the end of the text.
        netList.setVisibility(View.GONE);
        historyList.setVisibility(View.GONE);
        requestSearchAll(key);
        searchInput.setText(key);
        Editable etable = searchInput.getText();
        Selection.setSelection(etable, etable.length());
    }

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView view, int i, KeyEvent event) {
            // Works like the cancel button, but empty text shows a toast instead of closing.
            // Returning false reports the action as not handled.
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                if (!TextUtils.isEmpty(view.getText().toString())) {
                    skipSearch = true;
                    EditTextTool.hideSoftInput(searchInput, view.getContext());
                    saveAndSearch(view.getText().toString());
                } else {
                    ToastUtil.show(SearchTotalActivity.this, R.string.not_null);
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
            // Non-blank text relabels the button as search and, unless skipSearch is set, requests
            // suggestions for the untrimmed text. Blank text relabels it cancel and shows history.
            if (!TextUtils.isEmpty(s.toString().trim())) {
                cancelButton.setText(getResources().getString(R.string.edit_search));
                if (!skipSearch) {
                    requestInputAll(s.toString());
                }
            } else {
                cancelButton.setText(getResources().getString(R.string.cancel));
                showHistory();
            }
            // The flag is cleared only when this change inserted a different number of characters
            // than lastLength holds. After typing "ab" one key at a time, lastLength is 1.
            // Submitting then calls setText("ab") with count 2, so that change skips suggestions,
            // clears skipSearch and stores 2.
            if (lastLength != count) {
                skipSearch = false;
                lastLength = count;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    AdapterView.OnItemClickListener historyItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // Position 0 is the header and is ignored. Other rows map to history at position - 1
            // and are searched without being saved again.
            if (position > 0) {
                skipSearch = true;
                fillSearch(history.get(position - 1));
            }
        }
    };

    AdapterView.OnItemClickListener netItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // Suggestions have no header, so position indexes netData.list directly; the word is
            // saved if new and then searched.
            skipSearch = true;
            String key = netData.list.get(position);
            saveAndSearch(key);
        }
    };
}
