/*
 * Searches hotels, halls and services by keyword and shows the matches in one list, with one group
 * per kind chosen by the tab type in the arguments. loadByTab sends one request for each kind the
 * tab needs. Each answer is stored in its own data field, and populateList then rebuilds the whole
 * list from whichever fields are filled. Because every answer triggers a full rebuild, the "all"
 * tab grows as its three answers arrive, always in hotel, hall, service order. A keyword change
 * clears the stored data and reloads, and answers for an older keyword are dropped on arrival.
 */
package com.peltebex.wedqq.detail.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerFragment;
import com.peltebex.wedqq.homepage.bean.HotelCateBean;
import com.peltebex.wedqq.homepage.bean.HotelCateData;
import com.peltebex.wedqq.homepage.bean.HotelCateItem;
import com.peltebex.wedqq.homepage.bean.HotelItem;
import com.peltebex.wedqq.homepage.bean.HotelRegionItem;
import com.peltebex.wedqq.homepage.bean.ListEndItem;
import com.peltebex.wedqq.homepage.cate.bean.HotelServiceBean;
import com.peltebex.wedqq.homepage.cate.bean.HotelServiceData;
import com.peltebex.wedqq.homepage.cate.bean.HotelServiceItem;
import com.peltebex.wedqq.homepage.viewbinder.ListEndViewBinder;

import app.adapter.CateSearchBinder;
import app.core.AppConfig;
import app.network.BaseHttpClient;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import com.peltebex.app.util.ToastUtil;

import event.KeywordChangeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.ListUtils;
import com.peltebex.app.util.ToastUtil;

public class CateSearchFragment extends HaloBaseRecyclerFragment {
    /**
     * The three tags name the request kinds; onRequestSuccess switches on them to decide which
     * data field a response fills.
     */
    public static final String HOTEL_REQUEST_TAG = "REQUEST_DATA_HOTEL";
    public static final String HALL_REQUEST_TAG = "REQUEST_DATA_HOTEL_HALL";
    public static final String SERVICE_REQUEST_TAG = "REQUEST_DATA_SERVICE";

    public String tabType;
    public String keyword;
    /**
     * Stored answers, one per kind; null means not loaded yet, cleared by a keyword change, or
     * never requested for this tab.
     */
    public HotelCateData hotelData;
    public HotelServiceData hallData;
    public HotelServiceData serviceData;
    /**
     * Scratch lists holding the rows each group currently shows; populateList empties and refills
     * them on every rebuild.
     */
    public List<HotelServiceItem> hotelItems = new ArrayList<>();
    public List<HotelServiceItem> hallItems = new ArrayList<>();
    public List<HotelServiceItem> serviceItems = new ArrayList<>();

    public static CateSearchFragment newInstance(String tabType, String keyword) {
        CateSearchFragment fragment = new CateSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        bundle.putString("tab_type", tabType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadByTab() {
        // Switching on a String throws NullPointerException when tabType is null, so the
        // "tab_type" argument must be set; a value outside the four cases sends no request.
        switch (tabType) {
            case "hotel":
                requestHotels();
                break;
            case "hall":
                requestHalls();
                break;
            case "service":
                requestServices();
                break;
            // All three requests go out together and may answer in any order. populateList handles
            // that by rebuilding from all stored data each time.
            case "all":
                requestHotels();
                requestHalls();
                requestServices();
                break;
        }
    }

    private void populateList() {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        showContent();
        // Everything is cleared first so a rebuild never duplicates rows from an earlier answer;
        // the data fields, not these lists, are the lasting state.
        clearItems();
        hotelItems.clear();
        hallItems.clear();
        serviceItems.clear();
        switch (tabType) {
            case "hotel":
                if (hotelData != null && !ListUtils.isEmpty(hotelData.list)) {
                    // Hotel data is nested three deep (category, region, hotel) and is flattened
                    // here into HotelServiceItem rows, the single type registered with
                    // CateSearchBinder. Inner lists are iterated without null checks, so each
                    // category must carry a region list and each region a hotel list. Example: one
                    // category whose two regions hold 3 and 4 hotels gives 7 rows.
                    for (HotelCateItem cateItem : hotelData.list) {
                        for (HotelRegionItem regionItem : cateItem.list) {
                            for (HotelItem item : regionItem.hotel) {
                                HotelServiceItem serviceItem = new HotelServiceItem();
                                serviceItem.cover = item.cover;
                                serviceItem.is_has_ex = item.is_has_ex;
                                serviceItem.is_exclusive = item.is_exclusive;
                                serviceItem.name = item.name;
                                serviceItem.hotel_id = item.id;
                                serviceItem.hotel_name = item.name;
                                serviceItem.subtitle = item.subtitle;
                                // The name is copied into both name and hotel_name, and type
                                // records which group a row came from.
                                serviceItem.type = "hotel";
                                hotelItems.add(serviceItem);
                            }
                        }
                    }
                }
                // An empty result stops here: the empty state is shown and the footer and adapter
                // notify are skipped.
                if (ListUtils.isEmpty(hotelItems)) {
                    stateLayout.showEmpty(R.string.no_null, R.drawable.ico_blank, R.string.no_data_boe);
                    autoRefresh();
                    return;
                }
                // is_first marks the leading row of a group; only the first row of each group gets
                // it.
                hotelItems.get(0).is_first = true;
                addAllItems(hotelItems);
                break;
            case "hall":
                if (hallData != null && !ListUtils.isEmpty(hallData.list)) {
                    // Hall rows are the answer's own objects, so setting type and is_first also
                    // changes them inside hallData, and a later rebuild finds the flags already
                    // set; service rows below behave the same way.
                    for (HotelServiceItem item : hallData.list) {
                        item.type = "hall";
                        hallItems.add(item);
                    }
                }
                if (ListUtils.isEmpty(hallItems)) {
                    stateLayout.showEmpty(R.string.no_null, R.drawable.ico_blank, R.string.no_data_boe);
                    autoRefresh();
                    return;
                }
                hallItems.get(0).is_first = true;
                addAllItems(hallItems);
                break;
            case "service":
                if (serviceData != null && !ListUtils.isEmpty(serviceData.list)) {
                    for (HotelServiceItem item : serviceData.list) {
                        item.type = "service";
                        serviceItems.add(item);
                    }
                }
                if (ListUtils.isEmpty(serviceItems)) {
                    stateLayout.showEmpty(R.string.no_null, R.drawable.ico_blank, R.string.no_data_boe);
                    autoRefresh();
                    return;
                }
                serviceItems.get(0).is_first = true;
                addAllItems(serviceItems);
                break;
            case "all":
                // This repeats the single-tab conversions above, so a change to how any group is
                // built must be made in both places.
                if (hotelData != null && !ListUtils.isEmpty(hotelData.list)) {
                    for (HotelCateItem cateItem : hotelData.list) {
                        for (HotelRegionItem regionItem : cateItem.list) {
                            for (HotelItem item : regionItem.hotel) {
                                HotelServiceItem serviceItem = new HotelServiceItem();
                                serviceItem.cover = item.cover;
                                serviceItem.is_has_ex = item.is_has_ex;
                                serviceItem.is_exclusive = item.is_exclusive;
                                serviceItem.name = item.name;
                                serviceItem.hotel_id = item.id;
                                serviceItem.hotel_name = item.name;
                                serviceItem.subtitle = item.subtitle;
                                serviceItem.type = "hotel";
                                hotelItems.add(serviceItem);
                            }
                        }
                    }
                }
                if (hallData != null && !ListUtils.isEmpty(hallData.list)) {
                    for (HotelServiceItem item : hallData.list) {
                        item.type = "hall";
                        hallItems.add(item);
                    }
                }
                if (serviceData != null && !ListUtils.isEmpty(serviceData.list)) {
                    for (HotelServiceItem item : serviceData.list) {
                        item.type = "service";
                        serviceItems.add(item);
                    }
                }
                // The "all" tab is empty only when every group is empty; one filled group is
                // enough to show the list.
                if (ListUtils.isEmpty(hotelItems) && ListUtils.isEmpty(hallItems) && ListUtils.isEmpty(serviceItems)) {
                    stateLayout.showEmpty(R.string.no_null, R.drawable.ico_blank, R.string.no_data_boe);
                    autoRefresh();
                    return;
                }
                // Groups are appended in a fixed order, whatever order their answers came in.
                // Example: if halls answer first, the list shows only halls; when hotels answer
                // next, the rebuild puts the hotel group ahead of the halls.
                if (!ListUtils.isEmpty(hotelItems)) {
                    hotelItems.get(0).is_first = true;
                    addAllItems(hotelItems);
                }
                if (!ListUtils.isEmpty(hallItems)) {
                    hallItems.get(0).is_first = true;
                    addAllItems(hallItems);
                }
                if (!ListUtils.isEmpty(serviceItems)) {
                    serviceItems.get(0).is_first = true;
                    addAllItems(serviceItems);
                }
                break;
        }
        // The empty branches above return early, so they get no footer and no adapter notify.
        addListEnd();
        autoRefresh();
        notifyAdapterChanged();
    }

    private void addListEnd() {
        ListEndItem listEndItem = new ListEndItem();
        listEndItem.margin_top = (int) getResources().getDimension(R.dimen.dp_25);
        listEndItem.margin_bottom = (int) getResources().getDimension(R.dimen.dp_40);
        listEndItem.setBackgroundColor(Color.parseColor("#F7F7F7"));
        addEndItemWithLayoutCheck(listEndItem);
    }

    /**
     * The tag sent here routes the answer into hotelData, and the keyword parameter is read back
     * in onRequestSuccess to drop stale answers.
     */
    public final void requestHotels() {
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity()
                .add("keyword", keyword)
                .build();
        BaseHttpClient.getInstance(getActivity()).enqueueRequest(2001, 4002, 3002, 5002, HOTEL_REQUEST_TAG, requestParams, AppConfig.HOTEL_AREA_V2_URL, HotelCateBean.class, this);
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoadingLayout();
        loadByTab();
    }

    /**
     * Halls use the destination-hotel URL with an extra "hall" path part, and their answer is
     * parsed as HotelServiceBean, the same as services.
     */
    public final void requestHalls() {
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity()
                .addUrlPart("hall")
                .add("keyword", keyword)
                .build();
        BaseHttpClient.getInstance(getActivity()).enqueueRequest(2001, 4002, 3002, 5002, HALL_REQUEST_TAG, requestParams, AppConfig.DESTINATION_HOTEL_URL, HotelServiceBean.class, this);
    }

    public final void requestServices() {
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity()
                .add("keyword", keyword)
                .build();
        BaseHttpClient.getInstance(getActivity()).enqueueRequest(2001, 4002, 3002, 5002, SERVICE_REQUEST_TAG, requestParams, AppConfig.DESTINATION_SERVICE_URL, HotelServiceBean.class, this);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        if (getArguments() != null) {
            tabType = getArguments().getString("tab_type");
            keyword = getArguments().getString("keyword");
        }
        // Required before any KeywordChangeEvent can reach onChangePageEvent.
        setEventBusEnabled(true);
        runLayoutAnimation();
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_product;
    }

    @Override
    public void loadMoreData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePageEvent(KeywordChangeEvent event) {
        // Changing the keyword reruns the requests for the current tab. The old data fields are
        // cleared so results for the previous keyword are not shown.
        keyword = event.keyword;
        hotelData = null;
        hallData = null;
        serviceData = null;
        loadByTab();
    }

    @Override
    public void onRequestFailed(String url, int code, String json, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(url, code, json, baseHaloBean);
        if (baseHaloBean != null)
            ToastUtil.showToast(getContext(), baseHaloBean.info);
    }

    @Override
    public void onRequestSuccess(String url, int code, String json, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(url, code, json, baseHaloBean);
        // An answer to an earlier keyword (sent trimmed) is dropped, so a late one can't replace
        // the current keyword's results.
        if (!TextUtils.equals(baseHaloBean.requestParamsEntity.paramsMap.get("keyword"), keyword == null ? null : keyword.trim())) {
            return;
        }
        switch (url) {
            case HOTEL_REQUEST_TAG:
                // In "all" mode a failed response keeps the groups that have already loaded; the
                // empty view appears only when no group has data.
                if ("1".equals(baseHaloBean.iRet)) {
                    hotelData = ((HotelCateBean) baseHaloBean).data;
                    populateList();
                } else {
                    ToastUtil.show(getContext(), baseHaloBean.info);
                    if ("all".equals(tabType)) populateList(); else showEmptyLayout();
                }
                break;
            // Handled like the hotel branch, but the answer is stored in hallData; the service
            // branch below stores into serviceData.
            case HALL_REQUEST_TAG:
                if ("1".equals(baseHaloBean.iRet)) {
                    hallData = ((HotelServiceBean) baseHaloBean).data;
                    populateList();
                } else {
                    ToastUtil.show(getContext(), baseHaloBean.info);
                    if ("all".equals(tabType)) populateList(); else showEmptyLayout();
                }
                break;
            case SERVICE_REQUEST_TAG:
                if ("1".equals(baseHaloBean.iRet)) {
                    serviceData = ((HotelServiceBean) baseHaloBean).data;
                    populateList();
                } else {
                    ToastUtil.show(getContext(), baseHaloBean.info);
                    if ("all".equals(tabType)) populateList(); else showEmptyLayout();
                }
                break;
        }
    }

    @Override
    public void onRefreshData() {
        // Repeats the tab's requests without clearing the stored data, so the old groups stay
        // until the new answers replace them.
        loadByTab();
    }

    @Override
    public void setAdapter(MultiTypeAdapter adapter) {
        // All three kinds are bound as HotelServiceItem, which is why hotel rows are converted in
        // populateList.
        adapter.register(HotelServiceItem.class, new CateSearchBinder());
        adapter.register(ListEndItem.class, new ListEndViewBinder());
    }
}
