/*
 * Lets the user pick a city and returns it to the caller as an activity result. A RecyclerView of
 * open cities is wrapped by a header adapter with two grid headers: the located city (index 0) and
 * the nationwide entry (index 1). The IndexBar and the suspension decoration both read
 * displayItems, which holds those two header objects followed by every city. requestNetData starts
 * location (permission, locate, then a city-info request that rewrites header 0) and, in parallel,
 * the all-open-cities request that fills the list. Typing filters cityList into a separate
 * ListView, and every selection path ends in selectRegion, or in a plain finish when the tapped
 * code equals the one passed in.
 */
package com.peltebex.wedqq.appointment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.baseroot.BaseHaloActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.permission.PermissionSettingsHelper;
import com.peltebex.wedqq.baserooter.permission.PermissionRationale;
import com.peltebex.wedqq.homepage.adapter.SearchResultAdapter;
import com.peltebex.wedqq.location.LocationManager;
import com.peltebex.wedqq.location.cityselect.adapter.CityGridAdapter;
import com.peltebex.wedqq.location.cityselect.adapter.CitySelectAdapter;
import com.peltebex.wedqq.location.cityselect.bean.AllCityBean;
import com.peltebex.wedqq.location.data.LocationStore;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.splash.bean.CityBean;
import log.Logger;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.adapter.OnItemClickListener;
import com.mcxtzhang.indexlib.adapter.ViewHolder;
import com.mcxtzhang.indexlib.cityselectebean.RegionInfo;
import com.pinyin.PinyinConverter;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import library.base.bean.BaseHaloBean;
import library.util.common.ClickUtil;
import library.app.base.util.KeyboardUtils;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.view.scrollview.NestGridView;

public class ChooseCityActivity extends BaseHaloActivity {


    /**
     * Shared by reference: the decoration gets this instance at construction and setCityList hands
     * it to the IndexBar and decoration again, so it is always cleared and refilled in place,
     * headers first, then cities.
     */
    private List<com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexBean> displayItems = new ArrayList<>();
    //索引栏目的头布局
    private List<com.mcxtzhang.indexlib.cityselectebean.a_2> headerGroups = new ArrayList<>();
    //城市列表
    private List<RegionInfo> cityList = new ArrayList<>();
    private com.mcxtzhang.indexlib.suspension.SuspensionDecoration itemDecoration;
    private LinearLayoutManager layoutManager;
    private com.mcxtzhang.indexlib.adapter.HeaderRecyclerAndFooterWrapperAdapter headerAdapter;
    private RecyclerView cityRecycler;
    /**
     * Built in setupHeaderGroups over the cityList instance, so setCityList refills cityList
     * rather than replacing it.
     */
    private CitySelectAdapter cityAdapter;
    //右侧指示条
    private IndexBar indexBar;
    /**
     * Handed to the IndexBar in setCityList to show the letter under the finger while the bar is
     * pressed.
     */
    private TextView indexOverlayView;
    private EditText searchEdit;
    private ViewGroup emptyView;
    private ListView searchResultList;
    private ImageView searchClearButton;
    private SearchResultAdapter searchResultAdapter;
    private static final String nearbyCityHint = "请选取附近已开通的城市";
    private static final String gpsCityLabel = "GPS城市定位";
    private static final String locateLabel = "定位";
    private static final String allCountryLabel = "全国";
    private static final String allCountryName = "全国";
    private static final String locateFailedLabel = "定位失败";
    public static final String locatingText = "定位中···";//定位中...
    /**
     * Read from the launch intent; null when started through launch(), in which case no tap is
     * treated as choosing the current city.
     */
    private String currentRegionCode;//当前已选城市编码
    /**
     * Intent extra key shared by the two launchForResult variants and setupViews.
     */
    private static String selectedRegionCodeExtra = "selected_region_code";
    /**
     * Request tags are the keys onRequestSuccess switches on, so each must match the tag passed to
     * HttpRequest.
     */
    private static final String allOpenCityRequestTag = "request_all_open_city";
    private static final String cityInfoRequestTag = "request_city_info";


    /**
     * Starts without expecting a result and without a current code, so every valid tap goes
     * through selectRegion.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, ChooseCityActivity.class));
        activity.overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
    }

    /**
     * The caller gets request code 8192 back in onActivityResult, together with result code 8257
     * and the "region_data" extra set by selectRegion.
     */
    public static void launchForResult(Activity activity, String selectedRegionCode) {
        Intent intent = new Intent(activity, ChooseCityActivity.class);
        intent.putExtra(selectedRegionCodeExtra, selectedRegionCode);
        activity.startActivityForResult(intent, 8192);
        activity.overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
    }

    /**
     * The fragment, not its activity, receives onActivityResult; getActivity() must be non-null
     * here, so the fragment has to be attached.
     */
    public static void launchForResultFromFragment(Fragment fragment, String selectedRegionCode) {
        Intent intent = new Intent(fragment.getActivity(), ChooseCityActivity.class);
        intent.putExtra(selectedRegionCodeExtra, selectedRegionCode);
        fragment.startActivityForResult(intent, 8192);
        fragment.getActivity().overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_change_city);
    }

    @Override
    public void initView() {
        // setupViews must run before bindListeners, because the listeners are attached to views
        // and to cityAdapter that setupViews creates.
        super.initView();
        setupViews();
        bindListeners();
    }

    private void setupViews() {
        searchEdit = (EditText) findViewById(R.id.etSearch);
        emptyView = (ViewGroup) findViewById(R.id.empty_view);
        searchResultList = (ListView) findViewById(R.id.listview_search_result);
        searchClearButton = (ImageView) findViewById(R.id.iv_search_clear);
        //设置搜索结果列表适配器
        searchResultAdapter = new SearchResultAdapter(this, null);
        searchResultList.setAdapter(searchResultAdapter);
        searchClearButton = (ImageView) findViewById(R.id.iv_search_clear);
        searchClearButton.setOnClickListener(this);

        // Taken before the headers are built, since the grid and list click handlers compare
        // against it.
        currentRegionCode = getIntent().getStringExtra(selectedRegionCodeExtra);
        // 初始化RecyclerView必要设置，创建Adapter、LayoutManager
        cityRecycler = (RecyclerView) findViewById(R.id.recycle_city_info);
        cityRecycler.setLayoutManager(layoutManager = new LinearLayoutManager(this));
        cityRecycler.setHasFixedSize(true);

        // Creates headerAdapter and cityAdapter; it must come before setAdapter and before the
        // decoration below reads headerAdapter.getHeaderViewCount(), which would otherwise hit
        // null.
        setupHeaderGroups();
        // The decoration that follows is given the header view count minus headerGroups.size(): 2
        // header views minus 2 groups gives 0, because both groups already sit at the front of
        // displayItems, so list positions and data positions line up one to one.
        cityRecycler.setAdapter(headerAdapter);

        /**

         1、添加分割线
         */
        cityRecycler.addItemDecoration(itemDecoration = new com.mcxtzhang.indexlib.suspension.SuspensionDecoration(this, displayItems)
                .setmTitleHeight((int) TypedValue.applyDimension(TypedValue
                        .COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics()))//分割线高度，35dp
                .setColorTitleBg(getResources().getColor(R.color.f1f1f1))//分割线背景色
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue
                        .COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()))
                .setColorTitleFont(getResources().getColor(R.color.a333333))//title字体颜色
                .setHeaderViewCount(headerAdapter.getHeaderViewCount() - headerGroups.size())
        );


        indexOverlayView = (TextView) findViewById(R.id.tvSideBarHint);
        // Only looked up here; its data source, layout manager and header count are set in
        // setCityList once cities arrive.
        indexBar = (IndexBar) findViewById(R.id.indexBar);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Clearing the text also fires afterTextChanged with an empty keyword, which hides the
            // same views again.
            case R.id.iv_search_clear:
                searchEdit.setText("");
                searchClearButton.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                searchResultList.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 初始化索引栏目（包括定位、全国和已开通城市）
     */
    private void setupHeaderGroups() {
        // Both lists are rebuilt from scratch so repeated calls never stack duplicate headers.
        headerGroups.clear();
        displayItems.clear();

        // Header 0 starts as a single locatingText entry with a null code; updateLocatedCity later
        // replaces it with the located city or the failure label.
        List<RegionInfo> locatingHeader = new ArrayList<>();
        locatingHeader.add(new RegionInfo(locatingText, null));
        headerGroups.add(0, new com.mcxtzhang.indexlib.cityselectebean.a_2(locatingHeader, gpsCityLabel, locateLabel));

        // 第二个是全国
        List<RegionInfo> nearbyCityHeader = new ArrayList<>();
        // The nationwide entry uses code "all", so it passes the null-code check that blocks
        // unopened cities.
        nearbyCityHeader.add(new RegionInfo(allCountryName, "all"));
        headerGroups.add(1, new com.mcxtzhang.indexlib.cityselectebean.a_2(nearbyCityHeader, allCountryLabel, allCountryName));

        // displayItems now holds only the two groups; setCityList appends the cities after them.
        displayItems.addAll(headerGroups);
        cityAdapter = new CitySelectAdapter(this, R.layout.item_select_city, cityList);

        //包装下
        headerAdapter = new com.mcxtzhang.indexlib.adapter.HeaderRecyclerAndFooterWrapperAdapter(cityAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder extraViewHolder, int headerPos, int layoutId, Object extra) {
                // Each bind of a grid header attaches a fresh CityGridAdapter and click listener
                // over the current a() list of the bound object, so header content follows
                // whatever that list holds at bind time.
                int viewType = layoutId;
                switch (viewType) {
                    case R.layout.item_city_grid_header:
                        com.mcxtzhang.indexlib.cityselectebean.a_2 group = (com.mcxtzhang.indexlib.cityselectebean.a_2) extra;
                        // An empty or null a() list hides the grid instead of showing an empty
                        // one.
                        if (group.a() != null && group.a().size() > 0) {
                            NestGridView grid = (NestGridView) extraViewHolder
                                    .getView(R.id.grid_City);
                            grid.setVisibility(View.VISIBLE);
                            grid.setAdapter(new CityGridAdapter(ChooseCityActivity.this, group.a()));
                            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    CityGridAdapter.CityGridHolder cityGridHolder = (CityGridAdapter.CityGridHolder) view.getTag();
                                    // Taps are handled in this order: locatingText is ignored,
                                    // locateFailedLabel retries location, allCountryName selects
                                    // at once with no fast-click or same-code check, a null code
                                    // shows nearbyCityHint, a second tap within 200 ms is dropped,
                                    // the current code just finishes, anything else is selected.
                                    final RegionInfo info = group.a().get(position);
                                    if (locatingText.equals(info.getName())) {//如果是定位中就不做操作
                                        return;
                                    }
                                    Logger.e("name", "name:" + info.name + "code:" + info.code);
                                    if (locateFailedLabel.equals(info.name)) {//定位失败
                                        // Only the shown text changes; the entry itself keeps
                                        // locateFailedLabel until a location result calls
                                        // updateLocatedCity.
                                        cityGridHolder.textView.setText(locatingText);
                                        requestLocation();
                                    } else if (allCountryName.equals(info.name)) {//全国
                                        selectRegion(info);
                                    } else {
                                        // Null-code entries include the "name(info)" label built
                                        // in onRequestSuccess for a located city that is not open,
                                        // so such a tap shows the hint.
                                        if (info.getCode() == null && !locatingText.equals(info.getName())) {//未开通的城市不让点
                                            ToastUtil.show(ChooseCityActivity.this, nearbyCityHint);
                                            return;
                                        }
                                        if (ClickUtil.isFastClick(200)) {//防止快速点击
                                            return;
                                        }
                                        if (info != null) {
                                            //判断是否选择的是同一个城市，是关闭，否进行选中操作
                                            if (!TextUtils.isEmpty(currentRegionCode) && currentRegionCode.equals(info.code)) {
                                                finish();
                                            } else {
                                                selectRegion(info);
                                            }
                                        }
                                    }

                                }
                            });
                        } else {
                            extraViewHolder.getView(R.id.grid_City).setVisibility(View.GONE);
                        }

                        break;
                    default:
                        break;
                }
            }
        };
        //添加头布局
        headerAdapter.setHeaderView(0, R.layout.item_city_grid_header, headerGroups.get(0));
        //添加已开通城市头布局
        headerAdapter.setHeaderView(1, R.layout.item_city_grid_header, headerGroups.get(1));

    }

    private void bindListeners() {
        cityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup adapter, View v, Object raw, int position) {
                // position indexes cityList directly; the wrapper adapter keeps the header rows
                // out of this count.
                if (cityList.get(position) != null) {
                    //判断是否选择的是同一个城市，是关闭，否进行选中操作
                    if (!TextUtils.isEmpty(currentRegionCode) && currentRegionCode.equals(cityList.get(position).code)) {
                        finish();
                    } else {
                        selectRegion(cityList.get(position));
                    }
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup adapter, View v, Object raw, int pos) {
                return false;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming makes a whitespace-only entry behave like an empty box, hiding the
                // clear button, empty view and results.
                String keyword = editable.toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    searchClearButton.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    searchResultList.setVisibility(View.GONE);
                } else {
                    searchClearButton.setVisibility(View.VISIBLE);
                    searchResultList.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(keyword)) {
                        // The filter runs on every keystroke over whatever cityList holds; before
                        // the open-city list arrives it is empty, so any keyword shows the empty
                        // view.
                        List<RegionInfo> result = searchCities(keyword);
                        showSearchResults(result);
                    } else {
                        ToastUtil.show(ChooseCityActivity.this, "您还没有输入关键，请重新输入");
                    }
                }
            }
        });

        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null region here leads selectRegion to show its toast and keep the screen
                // open.
                selectRegion(searchResultAdapter.getRegion(position));
            }
        });

        // One shared listener hides the keyboard on any touch of the results, the city list or the
        // index bar; it returns false so scrolling and index presses still work.
        searchResultList.setOnTouchListener(hideKeyboardTouchListener);
        cityRecycler.setOnTouchListener(hideKeyboardTouchListener);
        indexBar.setOnTouchListener(hideKeyboardTouchListener);

    }

    View.OnTouchListener hideKeyboardTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            KeyboardUtils.hideKeyboard((View) searchEdit);
            return false;
        }};


    private void showSearchResults(List<RegionInfo> result) {
        // On no match only emptyView is shown and setData is not called; on a match the adapter
        // receives the new list and emptyView is hidden.
        if (result == null || result.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            searchResultAdapter.setData(result);

        }
    }

    /**
     * 城市弹框点击后执行选中操作
     */
    private void selectRegion(RegionInfo region) {
        // Result code 8257 with the RegionInfo under "region_data" is what launchForResult callers
        // receive; a null region shows a toast and the activity stays open.
        if (region != null) {
            Intent data = new Intent();
            data.putExtra("region_data", region);
            setResult(8257, data);
            finish();
        } else {
            ToastUtil.show(ChooseCityActivity.this, "尚未开通该城市");
        }

    }


    @Override
    public void initData() {
        super.initData();
        // Swaps the top bar back icon; BaseHaloActivity owns mTopBarBack, so this must run after
        // super.initData().
        mTopBarBack.setImageResource(R.drawable.explore_location_cancel);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The title comes only from the stored "halo_name" value at this moment and is not updated
        // when a new location arrives; the failure label and empty values leave it unchanged.
        String cityString = LocationStore.get("halo_name");
        if (!locateFailedLabel.equals(cityString) && !TextUtils.isEmpty(cityString)) {
            setTopBarTitle("当前城市—" + cityString);
        }
        // Location and the open-city request run side by side; the loading view stays until
        // onRequestSuccess or handleAllCities calls showContentView.
        requestLocation();//获取所在城市信息

        //首次请求的时候，需要显示带有进度框的样式页
        showLoadingView();
        //获取全部开通城市
        requestAllOpenCities();
    }

    /**
     * 开始请求定位信息
     */
    private void requestLocation() {
        //防止快速点击重复定位
        if (ClickUtil.isFastClick(1000)) {
            return;
        }
        // Location starts only inside the granted callback. On denial the located entry shows
        // the failure label, so a tap can try again.
        AndPermission.with(this).runtime().permission(Permission.Group.LOCATION).rationale(new PermissionRationale()).onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                Logger.e("permission", "location:授权定位权限");
                //同意
                LocationManager.getInstance().locate(new LocationManager.LocationListener() {
                    @Override
                    public void onLocateSuccess() {
                        Logger.e("location", "location:定位成功");
                        //接口请求所在城市信息
                        String adCode = LocationStore.get("adCode");
                        if (!TextUtils.isEmpty(adCode)) {
                            requestCityInfo(adCode);
                        }
                    }

                    @Override
                    public void onLocateFailed() {
                        Logger.e("location", "location:定位失败");
                        //定位失败时，更新定位城市栏目
                        final RegionInfo failInfo = new RegionInfo(locateFailedLabel, null);
                        updateLocatedCity(failInfo);
                    }
                });
            }
        }).onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
            @Override
            public void onAction(@NonNull List<String> permissions) {
                Logger.e("permission", "location:拒绝定位权限");
                //拒绝权限
                updateLocatedCity(new RegionInfo(locateFailedLabel, null));
                // When the user has permanently denied the permission, a dialog pointing to system
                // settings is shown, since the runtime prompt can no longer appear.
                if (AndPermission.hasAlwaysDeniedPermission(ChooseCityActivity.this, permissions)) {
                    PermissionSettingsHelper.showSettingDialog(ChooseCityActivity.this, permissions);
                }
            }
        }).start();
    }

    /**
     * 更新定位城市栏目内容
     */
    private void updateLocatedCity(RegionInfo regionInfo) {
        // An empty name is ignored; otherwise the list of headerGroups index 0 is emptied and
        // given just this region, and only adapter position 0 is rebound.
        if (!TextUtils.isEmpty(regionInfo.name)) {
            com.mcxtzhang.indexlib.cityselectebean.a_2 group = headerGroups.get(0);
            group.a().clear();
            group.a().add(0, regionInfo);
            headerAdapter.notifyItemRangeChanged(0, 1);
        }
    }

    /**
     * 更新已开通城市栏目内容
     */
    private void updateNearbyCities(List<RegionInfo> nearbyCities) {
        // Acts only while exactly the two groups built in setupHeaderGroups exist; a null or empty
        // argument empties the index 1 list, whose grid is then hidden on rebind.
        if (headerGroups.size() == 2) {
            if (nearbyCities != null && nearbyCities.size() > 0) {
                com.mcxtzhang.indexlib.cityselectebean.a_2 group = headerGroups.get(1);
                // The list of headerGroups index 1 is cleared, a(nearbyCities) is called on the
                // same object, and header 1 is set again so the wrapper rebinds positions 1 and 2.
                group.a().clear();
                group.a(nearbyCities);
                headerAdapter.setHeaderView(1, R.layout.item_city_grid_header, headerGroups.get(1));
                headerAdapter.notifyItemRangeChanged(1, 2);
            } else {
                com.mcxtzhang.indexlib.cityselectebean.a_2 group = headerGroups.get(1);
                group.a().clear();
                headerAdapter.setHeaderView(1, R.layout.item_city_grid_header, headerGroups.get(1));
                headerAdapter.notifyItemRangeChanged(1, 2);
            }
        }
    }


    /**
     * 根据关键字搜索城市
     *
     * @param keyword 搜索的关键字
     * @return List<RegionInfo> 包含关键字的城市集合
     */
    private List<RegionInfo> searchCities(String keyword) {
        // Converted once per search and reused for every city compared in spelling mode.
        String spellingKeyword = PinyinConverter.convert(this, keyword);
        List<RegionInfo> result = new ArrayList<>();
        if (cityList.size() > 0) {
            result.clear();
            for (int i = 0; i < cityList.size(); i++) {
                // The mode depends on the keyword: one with any ASCII letter, such as "sh", is
                // compared with each name passed through c.a_2.a, lowercased and trimmed;
                // otherwise a plain substring test runs, so a keyword with a single character
                // matches every name containing that character.
                if (containsLetters(keyword)) {//含有英文
                    if (com.mcxtzhang.indexlib.c.a_2.a(cityList.get(i).getName()).toLowerCase().trim().contains(spellingKeyword)) {
                        result.add(cityList.get(i));
                    }
                } else {
                    if (cityList.get(i).getName().contains(keyword)) {
                        result.add(cityList.get(i));
                    }
                }
            }
        }

        return result;
    }

    /**
     * 判断字符串是否包含字母
     */
    public boolean containsLetters(String string) {
        // matches() needs the whole string to match, and the surrounding .* make one letter
        // anywhere enough: "sh" and "a1" give true, a keyword made only of digits or Chinese
        // characters gives false.
        String regex = ".*[a-zA-Z]+.*";
        Matcher m = Pattern.compile(regex).matcher(string);
        return m.matches();
    }


    /**
     * 设置TopBar标题
     *
     * @param title TopBar标题
     */
    private void setTopBarTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTopBarCenterTitle.setText(title);
        }
    }


    /**
     * 定位成功后，接口请求所在城市信息（region、info、status）
     */
    private void requestCityInfo(String code) {
        // The located area code is sent as the "code" URL part; the reply comes back to
        // onRequestSuccess under cityInfoRequestTag.
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .addUrlPart("code", code)
                .build();
        HttpRequest.with(this).request(2001, 4002, 3002, 5001, cityInfoRequestTag, params, ApiUrls.CITY_INFO, CityBean.class, this);
    }

    /**
     * 获取全部已开通城市接口
     */
    private void requestAllOpenCities() {
        // Sends no parameters; the reply is routed by allOpenCityRequestTag to handleAllCities.
        HLRequestParamsEntity params = new HLRequestParamsEntity().build();
        HttpRequest.with(this).request(2001, 4002, 3002, 5002, allOpenCityRequestTag, params, ApiUrls.ALL_OPEN_CITY, AllCityBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean returnData) {
        super.onRequestSuccess(tag, code, msg, returnData);
        // Switching on String works here because both tags are compile-time constants.
        switch (tag) {
            case allOpenCityRequestTag:
                AllCityBean allCityBean = (AllCityBean) returnData;
                if (allCityBean != null) {
                    // An iRet of "1" fills the list, any other value toasts the server info; the
                    // content view is shown in both cases, but a null bean leaves the loading view
                    // up.
                    if ("1".equals(allCityBean.iRet)) {
                        handleAllCities(allCityBean);
                    } else {
                        ToastUtil.show(ChooseCityActivity.this, allCityBean.info);
                    }
                    showContentView();
                }
                break;
            case cityInfoRequestTag:
                CityBean cityBean = (CityBean) returnData;
                if (cityBean != null) {
                    if ("1".equals(cityBean.iRet)) {
                        if (cityBean.data != null) {
                            // The stored "city_name" must be non-empty before header 0 is changed;
                            // otherwise a toast appears and header 0 keeps its entry.
                            final String cityName = LocationStore.get("city_name");
                            if (!TextUtils.isEmpty(cityName)) {
                                // Status "1" stores the region with its code so it can be
                                // selected; any other status shows the name with the info text in
                                // parentheses and a null code, so a tap only shows nearbyCityHint.
                                if ("1".equals(cityBean.data.status)) {//定位城市成功
                                    final RegionInfo regionInfo = new RegionInfo(cityBean.data.region.name, cityBean.data.region.code);
                                    updateLocatedCity(regionInfo);
                                } else {//定位城市未开通
                                    final RegionInfo failInfo = new RegionInfo(cityBean.data.region.name + "(" + cityBean.data.info + ")", null);
                                    updateLocatedCity(failInfo);
                                }
                            } else {
                                ToastUtil.show(ChooseCityActivity.this, "Gps尚未获取到信息");
                            }
                        }
                    }
                }
                break;
        }
    }


    /**
     * 首次加载城市列表并设置城市列表
     */
    private void setCityList(List<RegionInfo> newCityList, boolean showCityInfo) {
        // Cities are copied into the existing cityList instance, which cityAdapter and the click
        // handlers share, instead of the field being replaced.
        final List<RegionInfo> cities = newCityList;
        cityList.clear();
        cityList.addAll(cities);

        // 城市insexBar条目size + 城市头部条目size == recyclerView条目size
        indexBar.setmPressedShowTextView(indexOverlayView)
                .setNeedRealIndex(true)//有头部，需要设置这个
                .setmLayoutManager(layoutManager)
                .setHeaderViewCount(headerAdapter.getHeaderViewCount() - headerGroups.size());

        // Rebuilt in place (headers, then cities) so the index bar, the decoration and the list
        // agree on positions.
        displayItems.clear();
        displayItems.addAll(headerGroups);
        displayItems.addAll(cityList);

        headerAdapter.notifyDataSetChanged();
        cityAdapter.setData(cityList);
        indexBar.setmSourceDatas(displayItems).requestLayout();
        itemDecoration.setmDatas(displayItems);

    }


    private void handleAllCities(AllCityBean allCityBean) {
        // A null data block leaves the list and header 1 untouched; onRequestSuccess still shows
        // the content view.
        if (allCityBean.data != null) {
            final List<RegionInfo> nearbyCities = new ArrayList<>();
            List<RegionInfo> cities = new ArrayList<>();
            //更新已开通城市栏目
            nearbyCities.clear();
            // Header 1 is reset to only the nationwide entry each time the city list loads.
            nearbyCities.add(new RegionInfo(allCountryName, "all"));
            updateNearbyCities(nearbyCities);
            cityList.clear();
            cities.clear();
            if (allCityBean.data.pinyin != null && allCityBean.data.pinyin.size() > 0) {
                for (int i = 0; i < allCityBean.data.pinyin.size(); i++) {
                    // Each group's pinyin value is written onto every RegionInfo in its region
                    // list before the lists are flattened, in response order, into one list;
                    // groups with a null or empty region list are skipped.
                    if (allCityBean.data.pinyin.get(i).region != null && allCityBean.data.pinyin.get(i).region.size() > 0) {
                        for (int j = 0; j < allCityBean.data.pinyin.get(i).region.size(); j++) {
                            allCityBean.data.pinyin.get(i).region.get(j).setPinyin(allCityBean.data.pinyin.get(i).pinyin);
                        }
                        cities.addAll(allCityBean.data.pinyin.get(i).region);
                    }
                }
            }
            // The content view is shown once the city list is set. onRequestSuccess also shows
            // it when the response carries no usable data.
            setCityList(cities, true);
            showContentView();

        }
    }


    @Override
    public void finish() {
        // Every exit, including a selection or a tap on the current city, plays this slide
        // animation.
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location is stopped here so a locate started by requestLocation does not keep running
        // after the screen is gone.
        LocationManager.getInstance().stopLocation();
    }
}
