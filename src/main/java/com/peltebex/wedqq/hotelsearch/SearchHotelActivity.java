/*
 * Runs a hotel search screen: typing in the input either shows the last saved search records
 * (empty text) or sends a search request whose response fills the result list or an empty-state
 * view. Each text change sets the searching flag, cancels pending requests and posts message 2 to
 * the handler, which calls loadIntentData; that method picks loadSearchRecords or searchHotels by
 * the flag. Tapping a record or a result saves it to the record store on a worker thread and opens
 * the hotel detail screen. The content container slides in from above on start, and finish is
 * routed through a slide-up exit animation before the activity really closes.
 */
package com.peltebex.wedqq.hotelsearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peltebex.base.BaseActivity;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.homepage.bean.WeddingFeastBean;
import com.peltebex.wedqq.homepage.bean.WeddingFeastDataListItem;
import com.peltebex.wedqq.hoteldetail.HotelDetailActivity;
import com.peltebex.wedqq.hotelsearch.adapter.SearchHotelAdapter;
import com.peltebex.wedqq.hotelsearch.record.HotelSearchRecordStore;

import java.util.ArrayList;
import java.util.List;

import library.app.base.util.ClickUtils;
import library.app.base.util.KeyboardUtils;
import util.ListUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

public class SearchHotelActivity extends BaseActivity {

    /**
     * Used both when sending the search request and to pick the matching branch in the success and
     * error callbacks.
     */
    private static final String SEARCH_REQUEST_TAG = "request_search_hotel";
    /**
     * Upper bound passed to the record store, so at most this many saved records are listed.
     */
    private static final int RECORD_LIMIT = 5;
    private TextView cancelButton;
    SearchHotelToolbar searchToolbar;
    private ListView recordListView;
    private ListView resultListView;
    private SearchHotelAdapter recordAdapter;
    private SearchHotelAdapter resultAdapter;
    private List<WeddingFeastDataListItem> recordList = new ArrayList<>();
    private List<WeddingFeastDataListItem> resultList = new ArrayList<>();
    private LinearLayout noHotelLayout;
    private LinearLayout recordLayout;
    ImageView clearButton;
    private EditText searchInput;

    /**
     * Decides what loadIntentData shows: true after non-blank input, false after the input is
     * cleared.
     */
    private boolean searching = false;
    /**
     * Created while the activity is constructed on the UI thread, so messages sent from the worker
     * threads below are handled there; what 1 shows a toast that the hotel name is empty, what 2
     * reloads records or search results.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ToastUtil.show(SearchHotelActivity.this, "酒店名字不能为空");
                    break;
                case 2:
                    loadIntentData();
                    break;
                default:

                    break;
            }
        }
    };
    /**
     * Set once the exit animation starts, so repeated finish calls cannot start it again.
     */
    private boolean exiting = false;
    private FrameLayout animContainer;
    /**
     * Read from the launch intent; passed back to the toolbar on exit, where true leaves the
     * search input state unchanged.
     */
    private boolean editMode = false;
    private WeddingFeastDataListItem selectedHotel;

    public static void start(Activity activity) {
        start(activity, false);
    }

    /**
     * The edit-mode flag travels as an intent extra and is read back in initData.
     */
    public static void start(Activity activity, boolean editMode) {
        Intent intent = new Intent(activity, SearchHotelActivity.class);
        intent.putExtra("toolbar_default_edit_mode", editMode);
        activity.startActivity(intent);
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_wedding_hotel);
    }

    /**
     * 处理搜索结果
     *
     * @param data
     */
    private void showSearchResult(WeddingFeastBean data) {
        // A null bean or payload returns early and leaves the current lists and views as they are.
        if (data == null || data.data == null) return;
        resultList.clear();
        List<WeddingFeastDataListItem> list = data.data.list;
        if (!ListUtils.isEmpty(list)) {
            if (noHotelLayout.getVisibility() == View.VISIBLE) {
                noHotelLayout.setVisibility(View.GONE);
            }
            if (recordLayout.getVisibility() == View.VISIBLE) {
                recordLayout.setVisibility(View.GONE);
            }
            if (resultListView.getVisibility() == View.GONE) {
                resultListView.setVisibility(View.VISIBLE);
            }
            resultList.addAll(list);
            resultAdapter.notifyDataSetChanged();
        } else {
            // resultList was already cleared above, so this notify empties the result list before
            // the no-hotel view is shown.
            resultAdapter.notifyDataSetChanged();
            KeyboardUtils.hideKeyboard(searchInput);
            if (recordLayout.getVisibility() == View.VISIBLE) {
                recordLayout.setVisibility(View.GONE);
            }

            if (noHotelLayout.getVisibility() == View.GONE) {
                noHotelLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRequestSuccess(String tag, int responseCode, String requestUrl, BaseHaloBean data) {
        super.onRequestSuccess(tag, responseCode, requestUrl, data);
        switch (tag) {
            case SEARCH_REQUEST_TAG:
                // Safe only because searchHotels registers WeddingFeastBean as the response class
                // for this tag.
                WeddingFeastBean bean = (WeddingFeastBean) data;
                if ("1".equals(bean.iRet)) {
                    showSearchResult(bean);
                } else {
                    // Any iRet other than "1" is shown as the no-hotel state; results are cleared
                    // only when that view is switched from GONE to VISIBLE.
                    if (recordLayout.getVisibility() == View.VISIBLE) {
                        recordLayout.setVisibility(View.GONE);
                    }
                    if (noHotelLayout.getVisibility() == View.GONE) {
                        resultList.clear();
                        resultAdapter.notifyDataSetChanged();
                        noHotelLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestError(String tag, int responseCode, String requestUrl, BaseHaloBean data) {
        super.onRequestError(tag, responseCode, requestUrl, data);
        switch (tag) {
            case SEARCH_REQUEST_TAG:
                // On failure the result list is emptied but the visible layouts are left
                // unchanged.
                resultList.clear();
                resultAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Without an intent there is no edit-mode flag to read, so the screen closes at once.
        if (getIntent() == null) {
            finish();
            return;
        }
        editMode = getIntent().getBooleanExtra("toolbar_default_edit_mode", false);
        cancelButton = (TextView) findViewById(R.id.tv_search_cancel);
        recordListView = (ListView) findViewById(R.id.lv_hotel_search_record);
        resultListView = (ListView) findViewById(R.id.lv_hotel_info);
        noHotelLayout = (LinearLayout) findViewById(R.id.ll_has_no_that_hotel);
        recordLayout = (LinearLayout) findViewById(R.id.ll_search_records);
        recordAdapter = new SearchHotelAdapter(this, recordList);
        recordAdapter.setListener(null);
        resultAdapter = new SearchHotelAdapter(this, resultList);
        recordListView.setAdapter(recordAdapter);
        resultListView.setAdapter(resultAdapter);

        searchToolbar = (SearchHotelToolbar) findViewById(R.id.toolbar);
        clearButton = (ImageView) findViewById(R.id.image_clear);
        clearButton.setOnClickListener(this);
        searchInput = (EditText) findViewById(R.id.et_search_hotel);
        searchInput.setHint(PelteBexApplication.getInstance().getString(R.string.search_hotel));
        // Shows the toolbar with its fade-in, and focuses the input and opens the keyboard after a
        // short delay.
        searchToolbar.setSearchVisible(true, 500, searchInput);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Blank or whitespace-only text counts as empty, so "  " clears results and
                // returns to the record view.
                if (!TextUtils.isEmpty(editable.toString().trim())) {
                    resultAdapter.filter(editable.toString().trim());
                    clearButton.setVisibility(View.VISIBLE);
                    searching = true;
                    // Any request still pending is cancelled on every edit, so only the request
                    // sent for the newest text is left pending.
                    HttpRequest.getInstance(SearchHotelActivity.this).cancel((Object) getHttpTag());
                } else {
                    resultList.clear();
                    resultAdapter.notifyDataSetChanged();
                    searching = false;
                    HttpRequest.getInstance(SearchHotelActivity.this).cancel((Object) getHttpTag());
                    clearButton.setVisibility(View.INVISIBLE);
                }
                // Reloading through the handler defers the search or record load to a later turn
                // of the UI thread instead of running inside the text callback.
                handler.sendEmptyMessage(2);
            }
        });
        bindListeners();
        // enter animation
        animContainer = (FrameLayout) findViewById(R.id.container);
        // Y moves from -1 to 0 of the container's own height, so it slides down from just above
        // its final place over 500 ms.
        Animation anim = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        anim.setDuration(500);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animContainer.setLayerType(View.LAYER_TYPE_NONE, null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // A hardware layer is used only during the animation and released in onAnimationEnd.
        animContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        animContainer.startAnimation(anim);

    }

    private void bindListeners() {
        recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Taps within 1000 ms of the previous one are ignored, so a double tap does not
                // open two detail screens.
                if (ClickUtils.isFastClick(1000)) {
                    return;
                }
                if (recordList == null || recordList.size() <= 0) return;
                selectedHotel = recordList.get(position);
                final String name = selectedHotel.name;
                final String hotelId = "" + selectedHotel.id;
                final WeddingFeastDataListItem recordItem = selectedHotel;
                // Saving to the record store runs off the UI thread; the detail screen below is
                // started without waiting for it.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        HotelSearchRecordStore.getInstance(SearchHotelActivity.this).save(recordItem);
                        Message message = handler.obtainMessage();
                        Bundle bundle = new Bundle();
                        // hotelId is built by string concatenation and so is never empty; only an
                        // empty or null name leads to the toast message.
                        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(hotelId)) {
                            bundle.putString("name", name);
                            bundle.putString("hotelId", hotelId);
                            message.what = 0;
                            message.setData(bundle);
                            handler.sendMessageDelayed(message, 100);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    }
                }).start();
                // Reads the list again at the same position, so it opens the same item that was
                // saved.
                HotelDetailActivity.startWithListItem(SearchHotelActivity.this, recordList.get(position));
            }
        });
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Result taps use a shorter 600 ms guard than record taps.
                if (ClickUtils.isFastClick(600)) {
                    return;
                }
                if (ListUtils.isEmpty(resultList)) {
                    return;
                }
                selectedHotel = resultList.get(position);
                final String name = selectedHotel.name;
                final String hotelId = ""+selectedHotel.id;
                final WeddingFeastDataListItem resultItem = selectedHotel;
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        HotelSearchRecordStore.getInstance(SearchHotelActivity.this).save(resultItem);
                        Message message = handler.obtainMessage();
                        Bundle bundle = new Bundle();
                        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(hotelId)) {
                            bundle.putString("name", name);
                            bundle.putString("hotelId", hotelId);
                            message.setData(bundle);
                            handler.sendMessageDelayed(message, 100);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    }
                }).start();
                HotelDetailActivity.startWithListItem(SearchHotelActivity.this, resultList.get(position));
            }
        });
        cancelButton.setOnClickListener(this);
    }

    /**
     * 加载搜索历史记录
     */
    private void loadSearchRecords() {
        // The list is cleared before reading the store, so records from an earlier call are not
        // repeated.
        recordList.clear();
        if (noHotelLayout.getVisibility() == View.VISIBLE) {
            noHotelLayout.setVisibility(View.GONE);
        }
        if (recordLayout.getVisibility() == View.GONE) {
            recordLayout.setVisibility(View.VISIBLE);
        }
        // Example: with eight saved records only five come back and are listed.
        List<WeddingFeastDataListItem> records = HotelSearchRecordStore.getInstance(this).getRecords(RECORD_LIMIT);
        if (!ListUtils.isEmpty(records)) {
            recordList.addAll(records);
            if (noHotelLayout.getVisibility() == View.VISIBLE) {
                noHotelLayout.setVisibility(View.GONE);
            }
            if (resultListView.getVisibility() == View.VISIBLE) {
                resultListView.setVisibility(View.GONE);
            }
            if (recordLayout.getVisibility() == View.GONE) {
                recordLayout.setVisibility(View.VISIBLE);
            }
            recordAdapter.notifyDataSetChanged();
        } else {
            if (recordLayout.getVisibility() == View.VISIBLE) {
                recordLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 搜索酒店
     */
    private void searchHotels() {
        // Trimmed text is sent, matching the blank check in afterTextChanged.
        String text = searchInput.getText().toString().trim();
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("cate_id", "0")
                .add("name", text)
                .build();

        // The callbacks route the response by SEARCH_REQUEST_TAG; this activity receives both
        // success and error.
        HttpRequest.getInstance(this).request(2001, 4002, SEARCH_REQUEST_TAG, entity, ApiUrls.searchHotelUrl, WeddingFeastBean.class, this);

    }

    @Override
    public void initEvent() {
        super.initEvent();
    }

    @Override
    public void loadIntentData() {
        super.loadIntentData();
        // Reached from the handler, the clear button and the base class, so the flag set by the
        // latest edit decides which content loads.
        if (!searching) {
            loadSearchRecords();
        } else {
            searchHotels();
        }
    }

    @Override
    public void finish() {
        // Every finish call, including the cancel button's, goes through the exit animation; the
        // real finish happens in finishWithoutAnimation.
        exitWithAnimation();
    }

    private void exitWithAnimation() {
        // Detaches the clear button so it cannot change the list while the screen is closing.
        clearButton.setOnClickListener(null);
        if (!exiting) {
            exiting = true;
            // With editMode true the toolbar is already visible and nothing changes; with false it
            // hides and the keyboard is closed.
            searchToolbar.setSearchVisible(editMode, 500, searchInput);
            Animation anim = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, -1f);
            anim.setDuration(500);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animContainer.setLayerType(View.LAYER_TYPE_NONE, null);
                    finishWithoutAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // The container is made INVISIBLE first so it stays hidden after the slide-up ends;
            // the running animation still draws it meanwhile.
            animContainer.setVisibility(View.INVISIBLE);
            animContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            animContainer.startAnimation(anim);
        }
    }

    private void finishWithoutAnimation() {
        // Calls the base finish directly, skipping the overridden finish and its animation.
        super.finish();
        // Zero resources remove the system window transition, since the slide-up has already
        // played.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_search_cancel:
                KeyboardUtils.hideKeyboard(searchInput);
                finish();
                break;
            case R.id.image_clear:
                // An empty input returns early, so no reload is triggered.
                if (TextUtils.isEmpty(searchInput.getText().toString())) {
                    return;
                }
                searchInput.setText("");
                resultList.clear();
                resultAdapter.notifyDataSetChanged();
                // The flag is reset before loadIntentData so it loads saved records instead of
                // searching.
                searching = false;
                loadIntentData();
                break;
        }
    }
}
