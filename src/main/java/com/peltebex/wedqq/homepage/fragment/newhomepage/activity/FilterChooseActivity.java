/*
 * Shows a list of filter options for hotels or craftsmen and broadcasts the one the user confirms.
 * A caller opens it through a start method with a tag and an optional preselected value. initData
 * reads both extras and binds a FilterAdapter to the items list, and requestData then fetches the
 * filters from /v2/search/filter. onResult copies the first group of items for the tag into that
 * list and passes the preselected value to the adapter. onClick then either sends the first
 * selected item's value by broadcast and finishes, or clears every selection when the top bar's
 * right title is tapped.
 */
package com.peltebex.wedqq.homepage.fragment.newhomepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltebex.base.BaseActivity;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.homepage.fragment.newhomepage.adapter.FilterAdapter;
import com.peltebex.wedqq.homepage.fragment.newhomepage.bean.FilterChooseBean;
import com.peltebex.wedqq.homepage.fragment.newhomepage.bean.FilterItem;

import java.util.ArrayList;
import java.util.List;

import util.ListUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

public class FilterChooseActivity extends BaseActivity {
    /**
     * Request name given to HttpRequest and matched again in onResult to pick out the filter
     * response.
     */
    private static final String REQUEST_NAME_KEY = "request_hotel_choose";
    private static final String TAG_EXTRA_KEY = "tag";
    private static final String VALUE_EXTRA_KEY = "value";
    private static final String SELECTION_EXTRA_KEY = "current_selection";
    private TextView confirmButton;
    private ListView listView;

    private FilterAdapter adapter;
    /**
     * Only cleared and refilled, never reassigned, so the instance handed to FilterAdapter in
     * initData is the same one that onResult fills and onClick scans.
     */
    private List<FilterItem> items = new ArrayList<>();

    private int selectedIndex;
    private String tag;
    private String value;

    /**
     * Opens the screen with no preselected value, so value reads as null in initData. All three
     * start methods use request code 8192 and call overridePendingTransition right after starting,
     * so the slide animations apply to this transition.
     */
    public static void start(Fragment fragment, String tag) {
        Intent intent = new Intent(fragment.getActivity(), FilterChooseActivity.class);
        intent.putExtra(TAG_EXTRA_KEY, tag);
        fragment.startActivityForResult(intent, 8192);
        fragment.getActivity().overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    public static void start(Fragment fragment, String tag, String value) {
        Intent intent = new Intent(fragment.getActivity(), FilterChooseActivity.class);
        intent.putExtra(TAG_EXTRA_KEY, tag);
        intent.putExtra(VALUE_EXTRA_KEY, value);
        fragment.startActivityForResult(intent, 8192);
        fragment.getActivity().overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * Same as start with a value, opened from an activity instead of a fragment.
     */
    public static void startActivity(android.app.Activity activity, String tag, String value) {
        Intent intent = new Intent(activity, FilterChooseActivity.class);
        intent.putExtra(TAG_EXTRA_KEY, tag);
        intent.putExtra(VALUE_EXTRA_KEY, value);
        activity.startActivityForResult(intent, 8192);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_filter_choose);
    }

    @Override
    public void onResult(String name, int type, String url, BaseHaloBean d) {
        super.onResult(name, type, url, d);
        // Only the filter request name is handled. d is cast to FilterChooseBean because that
        // class was passed to the request in loadFilters.
        switch (name) {
            case REQUEST_NAME_KEY:
                // When iRet is anything but "1", the server's info text is shown as a toast and
                // items stay as they were.
                if ("1".equals(d.iRet)) {
                    FilterChooseBean b = (FilterChooseBean) d;
                    if (!(b.data == null)) {
                        // With an empty or missing tag nothing is updated. A tag other than hotel
                        // or craftsman leaves items unchanged but still refreshes the adapter.
                        if (!TextUtils.isEmpty(tag)) {
                            if ("hotel".equals(tag)) {
                                // Only the first FilterData group is read; a null or empty
                                // hotel list is skipped.
                                if (!(b.data.hotel == null || b.data.hotel.isEmpty() || b.data.hotel.get(0) == null)) {
                                    // Items are replaced only when ListUtils.getSize reports more
                                    // than zero. For example, a first hotel group with three items
                                    // replaces the list with those three, while an empty group
                                    // keeps the previous list.
                                    if (ListUtils.getSize(b.data.hotel.get(0).item) > 0) {
                                        items.clear();
                                        items.addAll(b.data.hotel.get(0).item);
                                    }
                                }
                            } else if ("craftsman".equals(tag)) {
                                // Follows the same rules as the hotel branch, applied to the first
                                // craftsman group.
                                if (!(b.data.craftsman == null || b.data.craftsman.isEmpty() || b.data.craftsman.get(0) == null)) {
                                    if (ListUtils.getSize(b.data.craftsman.get(0).item) > 0) {
                                        items.clear();
                                        items.addAll(b.data.craftsman.get(0).item);
                                    }
                                }
                            }
                            // value is the extra from the start call and may be null. It is handed
                            // to the adapter only after items has been refilled.
                            adapter.setSelectedValue(value);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }else {
                    ToastUtil.show(FilterChooseActivity.this, d.info);
                }
                break;
        }

    }

    @Override
    public void initView() {
        super.initView();
        // initData calls setAdapter on listView, so this lookup must already have run by then.
        confirmButton = (TextView) findViewById(R.id.mTextViewConfirm);
        listView = (ListView) findViewById(R.id.mListView);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // An absent extra reads as null. The tag decides which group onResult copies and which
        // broadcast onClick sends.
        tag = getIntent().getStringExtra(TAG_EXTRA_KEY);
        value = getIntent().getStringExtra(VALUE_EXTRA_KEY);
        topBarLeftImage.setImageResource(R.drawable.explore_location_cancel);
        topBarTitle.setText(PelteBexApplication.getInstance().getString(R.string.choose_range));
        // The right title acts as a reset: tapping it makes onClick clear every selection.
        topBarRightTitle.setOnClickListener(this);
        adapter = new FilterAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

    }

    @Override
    public void requestData() {
        super.requestData();
        // Passing true sends 3001 as the third code instead of 3002.
        loadFilters(true);
    }

    private void loadFilters(boolean showProgress) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        // view ids and load type codes expected by the request helper
        HttpRequest.getInstance(this).request(2001, 4002, showProgress ? 3001 : 3002, 5001, REQUEST_NAME_KEY, entity, ApiUrls.BASE_URL + "/v2/search/filter", FilterChooseBean.class, this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mTextViewConfirm:
                boolean flag = false;
                String value_ = "0";
                // The first selected item wins. For example, with items A, B and C where B and C
                // are selected, B's value is sent. flag records whether any item was selected at
                // all.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).isSelected) {
                        value_ = items.get(i).value;
                        flag = true;
                        break;
                    }
                }
                if (flag) {
                    // Each tag has its own broadcast action carrying the chosen value. Any other
                    // tag sends nothing, but the screen still finishes. This class calls no
                    // setResult, so the choice reaches listeners only by broadcast.
                    if ("hotel".equals(tag)) {
                        BroadcastManager.getInstance().sendBroadcast(FilterChooseActivity.this, "refresh_hotel_activity_data",value_);
                    } else if ("craftsman".equals(tag)) {
                        BroadcastManager.getInstance().sendBroadcast(FilterChooseActivity.this, "refresh_service_data",value_);
                    }
                    finish();
                }else {
                    // With no selection, a toast asks for a choice and the screen stays open.
                    ToastUtil.show(FilterChooseActivity.this, "您还没选择条件");
                }

                break;
            case R.id.topBarRightTitle:
                // Clears every flag in place and redraws the list. Nothing is sent and the screen
                // stays open.
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).isSelected = false;
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
