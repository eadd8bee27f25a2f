/*
 * Runs a keyword search screen. Before any search it shows hot goods and hotel tags plus recent
 * search records in a scroll view; after a search it swaps in a RecyclerView of grouped results.
 * initData must run first: it looks up the views, attaches listeners and sets up the result
 * adapter, and requestData then loads the hot tags. Tapping a tag or record posts
 * MESSAGE_FILL_KEYWORD to the handler, which fills the input and calls performSearch, as the Enter
 * key and the submit button also do. Both server replies arrive in onRequestSuccess, told apart by
 * request tag, and they refill the lists behind the adapters in place before notifying them.
 */
package com.peltebex.wedqq.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.base.BaseActivity;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.search.adapter.RecordAdapter;
import com.peltebex.wedqq.search.adapter.TagAdapter;
import com.peltebex.wedqq.search.db.SearchRecordStore;
import com.peltebex.wedqq.search.bean.HomeSearchBean;
import com.peltebex.wedqq.search.bean.RecordBean;
import com.peltebex.wedqq.search.bean.SearchGoodsBean;
import com.peltebex.wedqq.search.bean.SearchHotBean;
import com.peltebex.wedqq.search.bean.SearchHotelBean;
import com.peltebex.wedqq.search.bean.SearchResultItem;
import com.peltebex.wedqq.search.bean.SearchSectionHeader;
import com.peltebex.wedqq.search.item.SearchItemListener;
import com.peltebex.wedqq.search.helper.SearchHelper;

import java.util.ArrayList;
import java.util.List;

import library.app.base.util.ClickUtils;
import library.app.base.util.KeyboardUtils;
import util.ListUtils;
import library.base.bean.BaseHaloBean;
import library.base.recycler.ListItem;
import library.base.recycler.MultiTypeAdapter;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.view.flowtag.FlowTagLayout;
import library.view.flowtag.OnTagClickListener;
import com.peltebex.wedqq.special.view.scrollview.NestListView;

public class HomeSearchActivity extends BaseActivity {

    /**
     * The only message type the handler acts on; its obj carries the keyword to fill in and search
     * for.
     */
    private static final int MESSAGE_FILL_KEYWORD = 0;
    /**
     * Request tags passed to HttpRequest and matched in onRequestSuccess to tell a search reply
     * from a hot-search reply.
     */
    private static final String REQUEST_SEARCH_TAG = "request_search";
    private static final String REQUEST_HOT_TAG = "request_hot";


    private RecyclerView suggestRecyclerView;
    private FlowTagLayout goodsFlowLayout;
    private FlowTagLayout hotelFlowLayout;
    private TagAdapter goodsTagAdapter;
    private TagAdapter hotelTagAdapter;
    private RecordAdapter recordAdapter;
    private ImageView deleteButton;
    private NestListView recordListView;

    public RecyclerView resultRecycler;
    public MultiTypeAdapter resultAdapter;

    private ImageView backButton;
    private EditText searchInput;
    private TextView submitView;
    private NestedScrollView scrollView;
    private LinearLayout goodsLayout;
    private LinearLayout hotelLayout;
    private LinearLayout recordLayout;

    /**
     * Backing lists for the result, tag and record adapters; they are cleared and refilled in
     * place, then the owning adapter is notified.
     */
    public List<ListItem> results = new ArrayList<>();
    private List<String> goodsTags = new ArrayList<>();
    private List<String> hotelTags = new ArrayList<>();
    private List<RecordBean> records = new ArrayList<>();

    /**
     * Created without an explicit Looper, so it binds to the thread that builds the activity; the
     * record-click worker thread posts here so the input and search run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_FILL_KEYWORD:
                    String searchKeyTemp = (String) msg.obj;
                    // Puts the keyword in the box, moves the cursor to its end and hides the
                    // keyboard before searching, so performSearch reads the new text.
                    searchInput.setText("" + searchKeyTemp);
                    searchInput.setSelection(searchKeyTemp.length());   //将光标移至文字末尾
                    KeyboardUtils.hideKeyboard(searchInput);   //隐藏输入法

                    performSearch();
                    break;
            }
        }
    };

    /**
     * Launches the screen with no extras; everything it shows comes from its own requests.
     */
    public static void start4(Context context) {
        Intent intent = new Intent(context, HomeSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        super.initLayout(savedInstanceState);
        setContentView(R.layout.activity_home_search);

    }

    /**
     * Must run before bindListeners and before any adapter is set, because every view field below
     * stays null until it is looked up here.
     */
    private void initViews() {

        backButton = (ImageView) findViewById(R.id.topBarBack);
        searchInput = (EditText) findViewById(R.id.et_search);
        submitView = (TextView) findViewById(R.id.tv_submit_search);
        scrollView = (NestedScrollView) findViewById(R.id.mNestScrollView);
        goodsFlowLayout = (FlowTagLayout) findViewById(R.id.mFlowGood);
        hotelFlowLayout = (FlowTagLayout) findViewById(R.id.mFlowHotel);
        recordListView = (NestListView) findViewById(R.id.nlSearchRecord);
        goodsLayout = (LinearLayout) findViewById(R.id.mLlGood);
        hotelLayout = (LinearLayout) findViewById(R.id.mLlHotel);
        recordLayout = (LinearLayout) findViewById(R.id.llRecord);
        recordListView = (NestListView) findViewById(R.id.nlSearchRecord);
        deleteButton = (ImageView) findViewById(R.id.mImageDelete);

        resultRecycler = (RecyclerView) findViewById(R.id.rv_search);


        // Each adapter is built over the matching backing list, so later clear/addAll plus
        // notifyDataSetChanged refreshes what it shows.
        goodsTagAdapter = new TagAdapter(this, goodsTags);
        hotelTagAdapter = new TagAdapter(this, hotelTags);
        recordAdapter = new RecordAdapter(this, records);


        goodsFlowLayout.setAdapter(goodsTagAdapter);
        hotelFlowLayout.setAdapter(hotelTagAdapter);

        recordListView.setAdapter(recordAdapter);
    }


    // 绑定事件监听器
    private void bindListeners() {


        //---------搜索记录点击反应---------

        recordListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps that ClickUtils.isFastClick(800) reports as too quick, and taps
                // while the record list is null or empty.
                if (ClickUtils.isFastClick(800) || records == null || records.size() <= 0) {
                    return;
                }

                // Saves the tapped record to SearchRecordStore off the UI thread, then hands its
                // name to the handler to fill in and search.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SearchRecordStore.getInstance(HomeSearchActivity.this).saveRecord(records.get(position));

                        Message message = handler.obtainMessage();
                        message.what = MESSAGE_FILL_KEYWORD;
                        message.obj = records.get(position).name;
                        handler.sendMessage(message);
                    }
                }).start();
            }
        });


        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing the input returns to the hot-tag/record view: results are hidden and
                // showContent clears any empty state left by a search with no hits.
                if (TextUtils.isEmpty(charSequence.toString())) {
                    statusLayout.showContent();
                    resultRecycler.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);


                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Acts only on ACTION_DOWN so one Enter press starts one search, not one on key
                // down and another on key up.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {   //判断是否为回车键
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  //隐藏软键盘
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    performSearch();
                }
                // Returns false in every case, so the key event, Enter included, is not consumed
                // here.
                return false;
            }
        });


        //---------排行选择---------

        goodsFlowLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                Message message = handler.obtainMessage();
                message.what = MESSAGE_FILL_KEYWORD;
                // position indexes goodsTags, the same list goodsTagAdapter was built with; the
                // hotel listener below does the same with hotelTags.
                message.obj = goodsTags.get(position);
                handler.sendMessage(message);

            }
        });

        hotelFlowLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                Message message = handler.obtainMessage();
                message.what = MESSAGE_FILL_KEYWORD;
                message.obj = hotelTags.get(position);
                handler.sendMessage(message);
            }
        });


    }

    // 执行搜索
    private void performSearch() {
        // A blank keyword shows a toast and sends no request.
        if (TextUtils.isEmpty(searchInput.getText().toString())) {
            ToastUtil.show(this, "");
            return;
        }

        // The typed text goes to the /v2/search endpoint as the keyword parameter; the reply is
        // parsed as HomeSearchBean and returned through onRequestSuccess under REQUEST_SEARCH_TAG.
        HLRequestParamsEntity requestCall = new HLRequestParamsEntity()
                .add("keyword", searchInput.getText().toString())
                .build();

        HttpRequest.getInstance(this)
                .request(2001, 4002, REQUEST_SEARCH_TAG, requestCall, ApiUrls.BASE_URL + "/v2/search", HomeSearchBean.class, this);
    }

    // 加载热搜
    private void loadHotSearch() {
        // Sends no parameters; the reply is parsed as SearchHotBean and returned under
        // REQUEST_HOT_TAG.
        HLRequestParamsEntity requestCall = new HLRequestParamsEntity().build();

        HttpRequest.getInstance(this)
                .request(2001, 4002, REQUEST_HOT_TAG, requestCall, ApiUrls.BASE_URL + "/v2/search/hot", SearchHotBean.class, this);
    }


    private void refreshRecords() {
        // Reads records from the store with the argument 3 and shows the record section only when
        // at least one comes back.
        List<RecordBean> records = SearchRecordStore.getInstance(this).getRecords(3);

        if (ListUtils.getSize(records) > 0) {
            recordLayout.setVisibility(View.VISIBLE);

            this.records.clear();
            this.records.addAll(records);
            recordAdapter.notifyDataSetChanged();


            // The delete listener is set again on every refresh that finds records; it is never
            // set while the section is hidden.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtils.isFastClick(800)) {
                        return;
                    }
                    showClearHistoryDialog();
                }
            });
        } else {
            recordLayout.setVisibility(View.GONE);
        }
    }

    private void showClearHistoryDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // autoDismiss(false) keeps the dialog open after a button press, so each button callback
        // dismisses it itself.
        builder.contentColorRes(R.color.app_title_bg_color)
                .widgetColorRes(R.color.app_title_bg_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(true)
                .title((CharSequence) "")
                .positiveText("")
                .negativeText("")
                .negativeColorRes(R.color.app_title_bg_color)
                .positiveColorRes(R.color.app_title_bg_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        // After the store is cleared, refreshRecords takes its else branch once it
                        // finds no records and hides recordLayout.
                        SearchRecordStore.getInstance(HomeSearchActivity.this).clearRecords(HomeSearchActivity.this);
                        refreshRecords();
                        dialog.dismiss();
                    }

                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });

        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * A non-static inner class, so each instance holds a reference to the enclosing activity.
     */
    public class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {


            if (!TextUtils.isEmpty(intent.getAction())) {

            }
        }
    }

    @Override
    public void initData() {
        super.initData();

        initViews();
        bindListeners();


        // The result list starts hidden; it becomes visible only in a successful search reply.
        resultRecycler.setVisibility(View.GONE);
        resultRecycler.setLayoutManager(createLayoutManager());
        resultAdapter = new MultiTypeAdapter(this, results);
        // SearchHelper.register sets up the result item types on resultAdapter; a result click
        // reloads the record section from the store.
        SearchHelper.register(resultAdapter, this, new SearchItemListener.ResultClickListener() {
            @Override
            public void onResultClick(SearchResultItem item) {
                refreshRecords();
            }
        });
        resultRecycler.setAdapter(resultAdapter);


        //---------提交搜索---------

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard before searching, the same way the Enter key handler does.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  //隐藏软键盘
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                performSearch();
            }
        });

    }

    @Override
    public void requestData() {
        super.requestData();
        // Loading the hot tags also loads the records, because refreshRecords is called on a
        // successful hot reply.
        loadHotSearch();
    }

    @Override
    public void onRequestSuccess(String requestTag, int status, String errinfo, BaseHaloBean b) {
        super.onRequestSuccess(requestTag, status, errinfo, b);


        if (REQUEST_SEARCH_TAG.equals(requestTag)) {
            // An iRet of "1" counts as success; any other value only shows the server's info text
            // as a toast.
            if ("1".equals(b.iRet)) {
                HomeSearchBean bean = (HomeSearchBean) b;

                // Clears the old results first, then switches from the scroll view to the result
                // list before filling it.
                results.clear();
                resultRecycler.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);


                // Hotel hits come first, then goods. Each non-empty group gets a section header
                // followed by items of type 1 for hotels or 2 for goods; a null or empty group
                // adds nothing.
                if (bean.data.hotel != null && bean.data.hotel.size() != 0) {

                    results.add(new SearchSectionHeader(""));

                    for (SearchHotelBean hb : bean.data.hotel) {
                        results.add(new SearchResultItem(1, hb.name, hb.region_name, hb.cover, hb.id));
                    }
                }
                if (bean.data.goods != null && bean.data.goods.size() != 0) {

                    results.add(new SearchSectionHeader(""));

                    for (SearchGoodsBean gb : bean.data.goods)
                        results.add(new SearchResultItem(2, gb.title, gb.subtitle, gb.thumbnails, gb.id));
                }

                // Turns off the divider on the final item only. For example, 2 hotels and no goods
                // give [header, hotel, hotel], and the second hotel loses its divider.
                if (results.size() != 0) {
                    if (results.get(results.size() - 1) instanceof SearchResultItem) {
                        ((SearchResultItem) results.get(results.size() - 1)).showDivider = false;
                    }
                } else {
                    // With no hits, both the result list and the scroll view are hidden and the
                    // inherited statusLayout shows its empty state with the no-result image.
                    resultRecycler.setVisibility(View.GONE);
                    scrollView.setVisibility(View.GONE);


                    statusLayout.showEmpty("", R.drawable.search_img_noresult, "");
                }

                resultAdapter.notifyDataSetChanged();

                // showContent runs only when there are results, so the empty state set above stays
                // on screen.
                if (results.size() != 0)
                    statusLayout.showContent();

            } else {
                ToastUtil.show(this, b.info);
            }
        } else if (REQUEST_HOT_TAG.equals(requestTag)) {
            if ("1".equals(b.iRet)) {
                // A successful hot reply shows the scroll view and reloads the records before
                // filling the tag groups.
                scrollView.setVisibility(View.VISIBLE);
                refreshRecords();

                SearchHotBean bean = (SearchHotBean) b;

                if (bean.data != null) {
                    // Each tag group is shown and refilled only when its list size from
                    // ListUtils.getSize is above zero; otherwise its layout is hidden.
                    int goodsTagCounts = ListUtils.getSize(bean.data.goods);
                    int hotelTagCounts = ListUtils.getSize(bean.data.hotel);
                    if (goodsTagCounts > 0) {
                        goodsLayout.setVisibility(View.VISIBLE);
                        goodsTags.clear();
                        goodsTags.addAll(bean.data.goods);
                        goodsTagAdapter.notifyDataSetChanged();
                    } else goodsLayout.setVisibility(View.GONE);

                    if (hotelTagCounts > 0) {
                        hotelLayout.setVisibility(View.VISIBLE);

                        hotelLayout.setVisibility(View.VISIBLE);
                        hotelTags.clear();
                        hotelTags.addAll(bean.data.hotel);
                        hotelTagAdapter.notifyDataSetChanged();
                    } else hotelLayout.setVisibility(View.GONE);
                }
            } else {
                ToastUtil.show(this, b.info);
            }

        }
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        // The result list scrolls vertically in a single column.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return linearLayoutManager;
    }
}
