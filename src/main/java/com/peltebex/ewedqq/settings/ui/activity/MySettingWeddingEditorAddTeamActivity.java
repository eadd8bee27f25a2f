/*
 * Lets the user type or pick a team name for one wedding-editor option and hands it back to the
 * caller as an activity result. Each edit that leaves non-blank text sends an "inputpoint"
 * request. A successful reply with rows shows those rows in place of the history list; blank text
 * or an empty reply falls back to the stored search history. Picking a row or submitting typed
 * text ends in finishWithResult, which returns id, name, title and type and closes the screen.
 * Typed submissions first pass through submitSearch, which stores names it has not seen under the
 * shared history key.
 */
package com.peltebex.ewedqq.settings.ui.activity;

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
import android.widget.Toast;

import com.peltebex.awedqq.home.ui.common.adapter.SearchListAdapter;
import com.peltebex.awedqq.home.ui.common.bean.SearchBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.db.dao.SearchHistoryDao;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MySettingWeddingEditorAddTeamActivity extends BaseActivity {

	private SearchBean searchResult;
	private SearchListAdapter adapter;
	private TextView titleText;
	private EditText searchEdit;

	private TextView cancelButton;
	private List<SearchBean.Data> historyData;
	private ArrayList<String> cachedNames;
	private ListView historyList;
	private SearchHistoryDao historyStore;
	private View footerView;
	/**
	 * Key under which history entries are read, saved and cleared, so every history operation in
	 * this screen shares one stored list.
	 */
	private String searchHistoryKey = "edit_search";

	private String type;
	private ListView netDataList;
	private View headerView;
	private String regionId;
	private String cateId;

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_setting_wedding_editor_addteam);
		findViewById(R.id.weddingeditor_teamlist).setOnClickListener(this);
	}

	@Override
	public void initView() {
		titleText = (TextView) findViewById(R.id.weddingeditor_show);
		cancelButton = (TextView) findViewById(R.id.top_bar_right_cancel);
		cancelButton.setOnClickListener(this);
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		findViewById(R.id.tvAction).setOnClickListener(this);
		historyList = (ListView) findViewById(R.id.lvHistory);
		netDataList = (ListView) findViewById(R.id.lvNetData);
		// A ColorDrawable with value 0 is fully transparent, so pressed rows in both lists show no
		// selector highlight.
		historyList.setSelector(new ColorDrawable(0));
		netDataList.setSelector(new ColorDrawable(0));
		historyList.setOnItemClickListener(historyItemClickListener);
		netDataList.setOnItemClickListener(netItemClickListener);
		searchEdit = (EditText) findViewById(R.id.weddingeditor_search);

		Bundle bd = getIntent().getExtras();
		if (bd != null) {
			titleText.setText(bd.getString("typeoptionname"));
			searchEdit.setText(bd.getString("typeoption"));
			type = bd.getString("type");
		}

		searchEdit.addTextChangedListener(searchTextWatcher);
		searchEdit.setOnEditorActionListener(editorActionListener);

		LayoutInflater li = LayoutInflater.from(this);
		footerView = li.inflate(R.layout.layout_search_clear_history_style, null);
		headerView = li.inflate(R.layout.layout_search_title_history_style, null);
		historyList.addFooterView(footerView);
		// The header occupies list position 0 and shifts every history row down by one, which the
		// history click handler compensates for.
		historyList.addHeaderView(headerView);
		headerView.setOnClickListener(null);

		footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing drops both the stored entries and the in-memory list, so a later
				// showHistory call keeps the list hidden until new entries are loaded.
				historyStore.deleteSearchData(searchHistoryKey);
				historyData = null;
				historyList.setVisibility(View.GONE);
			}
		});

	}

	@Override
	public void initData() {
		historyStore = SearchHistoryDao.getInstance(this);
		// historyStore is assigned here, and both the footer click and submitSearch read it.
		historyData = historyStore.getSearchData(searchHistoryKey);
		showHistory();
	}

	@Override
	public void onClick(View v) {
		String text;
		switch (v.getId()) {
		case R.id.top_bar_back:
			finish();
			break;
		// With empty text this action closes the screen without setting a result; otherwise the
		// typed text is submitted.
		case R.id.tvAction:

			text = searchEdit.getText().toString();
			if (TextUtils.isEmpty(text)) {

				finish();
			} else {
				submitSearch(text, null);
			}
			break;

		// This button reads "finish" or "cancel" depending on the text, but with empty text it
		// shows a toast asking for the team name instead of closing.
		case R.id.top_bar_right_cancel:
			text = searchEdit.getText().toString();
			if (TextUtils.isEmpty(text)) {
				Toast.makeText(this, "请输入" + titleText.getText() + "团队名称", Toast.LENGTH_SHORT).show();
			} else {
				submitSearch(text, null);
			}
			break;
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cachedNames != null && !cachedNames.isEmpty()) {
			cachedNames = null;
		}
	}

	private void showHistory() {
		// A new adapter is built on every call, so the list always reflects the current
		// historyData reference.
		if (historyData != null && historyData.size() > 0) {
			historyList.setVisibility(View.VISIBLE);
			adapter = new SearchListAdapter(this, historyData);
			historyList.setAdapter(adapter);
		} else {
			historyList.setVisibility(View.GONE);
		}

	}

	TextWatcher searchTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The text is trimmed before this check, so whitespace-only input counts as empty and
			// restores the history view.
			if (!TextUtils.isEmpty(s.toString().trim())) {
				cancelButton.setText(getResources().getString(R.string.finish));
				RequestParams params = new RequestParams();
				params.put("act", "inputpoint");
				params.put("type", type);
				params.put("hasid", "1");
				// Region and category are sent only when non-empty, and the request omits them
				// otherwise.
				if (!TextUtils.isEmpty(regionId)) {
					params.put("region", regionId);
				}
				if (!TextUtils.isEmpty(cateId)) {
					params.put("cate", cateId);
				}
				params.put("word", s.toString().trim());
				RequestManager.getInstance(MySettingWeddingEditorAddTeamActivity.this).request("inputpoint", params, SearchBean.class,
						MySettingWeddingEditorAddTeamActivity.this);
			} else {
				cancelButton.setText(getResources().getString(R.string.cancel));
				netDataList.setVisibility(View.GONE);
				showHistory();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	AdapterView.OnItemClickListener historyItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position 0 is the header view
			finishWithResult(historyData.get(position - 1));
		}
	};

	AdapterView.OnItemClickListener netItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// netDataList has no header, so the click position indexes searchResult.list directly.
			finishWithResult(searchResult.list.get(arg2));
			submitSearch(searchResult.list.get(arg2).name, searchResult.list.get(arg2).id);
		}
	};

	@Override
	public void onRequestResult(String action, int actionId, String url, Object obj) {
		// Null results and replies to other actions are ignored. On ret false, only the message is
		// shown and the visible lists stay as they were.
		if (obj != null) {
			if (action.equals("inputpoint")) {
				SearchBean result = (SearchBean) obj;
				if (result.ret) {
					searchResult = result;
					showSearchResults();
				} else {
					// 接口返回的错误信息
					ToastUtil.show(this, result.msg);
				}
			}
		}
	}

	private void showSearchResults() {
		// For example, a reply holding three rows shows them and hides history, while a reply with
		// zero rows or a null list hides the result list and calls showHistory.
		if (searchResult.list != null && searchResult.list.size() > 0) {
			SearchListAdapter searchListAdapter = new SearchListAdapter(this, searchResult.list);
			netDataList.setAdapter(searchListAdapter);
			netDataList.setVisibility(View.VISIBLE);
			historyList.setVisibility(View.GONE);
		} else {
			netDataList.setVisibility(View.GONE);
			showHistory();
		}
	}

	TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
			final String text = view.getText().toString();
			switch (actionId) {
			case EditorInfo.IME_ACTION_SEARCH:
				if (!TextUtils.isEmpty(text)) {
					submitSearch(text, null);
				} else {
					ToastUtil.show(MySettingWeddingEditorAddTeamActivity.this, R.string.not_null);
				}
				break;

			default:
				break;
			}
			// Returning false leaves the event unconsumed, so the IME's default handling still
			// runs.
			return false;
		}
	};

	/**
	 * Saves the text to history only when no stored entry has the same name, then returns it as
	 * the result. Empty text does nothing. The duplicate check, the saved name and the returned
	 * name all use the trimmed text.
	 */
	private void submitSearch(String text, String id) {
		if (!TextUtils.isEmpty(text)) {
			// only store the text in history if it is not already there
			boolean saveText = false;
			List<SearchBean.Data> historyData = historyStore.getSearchData(searchHistoryKey);
			// With no stored entries the text is always saved. Otherwise the loop stops on the
			// first stored name equal to the trimmed text; for example, history "A","B" and input
			// " B " trims to "B", matches, and is returned but not saved again.
			if (historyData.size() == 0) {
				saveText = true;
			} else {
				for (int i = 0; i < historyData.size(); i++) {
					if (text.trim().equals(historyData.get(i).name)) {
						saveText = false;
						break;
					} else {
						saveText = true;
					}
				}
			}

			// Data is an inner class, so it must be created through an enclosing SearchBean
			// instance.
			SearchBean.Data data = new SearchBean().new Data();
			data.id = id;
			data.name = text.trim();
			if (saveText) {
				historyStore.saveSearchData(searchHistoryKey, data);
			}
			finishWithResult(data);
		}
	}

	private void finishWithResult(SearchBean.Data localdata) {
		Intent intent = new Intent();
		intent.putExtra("typeoptionid", localdata.id);
		intent.putExtra("typeoption", localdata.name);
		// The option title is echoed back with the chosen team so the caller receives the option
		// name, the id and the name together.
		intent.putExtra("typeoptionname", titleText.getText());
		intent.putExtra("type", type);
		setResult(RESULT_OK, intent);
		finish();
	}
}
