/*
 * Search screen with two panels: a pre-search panel of saved history tags and server-supplied hot
 * search tags, and a results panel holding two tabbed fragments. initView binds the views that
 * initData, registerListener and the response handler use, so it has to run before them.
 * requestNetData fetches hot searches, and a successful response is stored in hotSearchData and
 * drawn by showHotSearch. Each search, from the keyboard's search action or from a tag, writes the
 * static searchKeyword, posts a SearchEvent on the default EventBus, switches to the results panel
 * and moves the term to the front of a history list kept as JSON in preferences.
 */
package com.peltebex.wedqq.licheng.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import screen.ScreenUtils;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.manager.ActivityLauncher;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.location.data.LocationStore;
import com.peltebex.wedqq.eventbus.SearchEvent;
import com.peltebex.wedqq.homepage.bean.hotel.HotelListBean;
import com.peltebex.wedqq.licheng.homepage.bean.HotSearchBean;
import com.peltebex.wedqq.licheng.usercenter.fragment.UserCenterFragmentFactory;
import com.peltebex.wedqq.licheng.usercenter.fragment.UserCenterSearchFragmentFactory;
import com.peltebex.wedqq.view.DrawableIndicator;
import com.peltebex.wedqq.view.FragmentTabAdapter;
import com.peltebex.wedqq.view.ScaleTransitionPagerTitleView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import library.util.JsonUtil;
import util.PreferenceUtil;
import com.peltebex.app.util.ToastUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索
 */
@NBSInstrumented
public class HomeSearchLCActivity extends HaloBaseHttpAppActivity {


    /**
     * Static, so it is shared by every instance and readable from other classes. It is set before
     * each SearchEvent is posted, so subscribers that read it see the new term; the keyboard path
     * stores the untrimmed field text here.
     */
    public static String searchKeyword = "";

    /**
     * Prefix only: the real preference key appends LocationStore.get("shop_level"), so each shop
     * level keeps a separate history.
     */
    private static final String historyKeyName = "HISTORY_HALL_DATA";
    /**
     * Tag passed with the hot search request and compared in onRequestSuccess to pick out its
     * response.
     */
    private static final String hotSearchRequestTag = "REQUEST_SEARCH_HOT";

    public NBSTraceUnit traceUnit;

    private EditText etText;
    private TextView tvCancel;
    private LinearLayout llpre;
    private LinearLayout llSearchResult;
    private LinearLayout llHotLayout;
    private LinearLayout llHotLayoutPlan;
    private TagFlowLayout flowHotSearch;
    private TagFlowLayout flowHotSearchPlan;
    private View viewLine;
    private View viewLinePlan;
    private LinearLayout llHistoryLayout;
    private ImageView ivHistoryClear;
    private TagFlowLayout flowHistorySearch;
    /**
     * Built over the same historyList reference, so in-place changes to the list appear once
     * notifyDataChanged is called.
     */
    private TagAdapter historyAdapter;
    private HotelListBean hotelListData;
    /**
     * Stays null until a hot search response succeeds; the hot tag click listeners read it.
     */
    private HotSearchBean hotSearchData;
    /**
     * Most recent first; saveSearchHistory caps it at 10 entries whenever it adds a term that is
     * not already present.
     */
    private List<String> historyList;

    private ViewPager viewPager;

    /**
     * Index-aligned with pageTitles: the title at position i labels the fragment at position i.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> pageTitles = new ArrayList<>();
    private CommonNavigator commonNavigator;
    private MagicIndicator magicIndicator;


    /**
     * Sends an empty parameter entity to the hot search URL, asks for the reply to be parsed as
     * HotSearchBean, and routes the callbacks to this activity under hotSearchRequestTag.
     */
    private void requestHotSearch() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        HttpRequest.with(getActivity()).to(2001, 4002, 3002
                , 5002, hotSearchRequestTag, entity, ApiUrls.hotSearchUrl, HotSearchBean.class, this);
    }

    /**
     * Launches this screen from the given activity through the shared launcher.
     */
    public static void start(Activity activity) {
        ActivityLauncher.start(activity, new Intent(activity, HomeSearchLCActivity.class), false);
    }

    /**
     * 存储历史记录
     */
    private void saveSearchHistory(String s) {
        // A repeated term is taken out so it can be put back at the front, and the size stays the
        // same. A new term first evicts the oldest entry when 10 are already held. Example: with
        // ten entries a to j, saving "k" drops "j" and gives k, a to i; saving "c" instead just
        // moves c to the front.
        if (historyList.contains(s)) {
            historyList.remove(s);
        } else {
            if (historyList.size() >= 10)
                historyList.remove(historyList.size() - 1);
        }
        historyList.add(0, s);
        // The whole list is rewritten after every change, so the next initData restores exactly
        // this order.
        PreferenceUtil.putString(getContext(), historyKeyName + LocationStore.get("shop_level"), JsonUtil.toJson(historyList));
        historyAdapter.notifyDataChanged();
        // Shown again here because initData or the clear button may have hidden it while the list
        // was empty.
        llHistoryLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 展示热搜
     */
    private void showHotSearch() {
        // Reached only from a successful hot search response; it leaves the loading view and
        // returns to the pre-search panel.
        showContentView();
        llpre.setVisibility(View.VISIBLE);
        llSearchResult.setVisibility(View.GONE);
        // Focus and the soft keyboard are requested from a task posted on the field 500 ms later,
        // not during this call.
        etText.postDelayed(new Runnable() {
            @Override
            public void run() {
                etText.requestFocus();
                InputMethodManager imm = (InputMethodManager) etText
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etText, 0);
            }
        }, 500);
        // The hotel tags section appears only when the list is non-null and non-empty. viewLine is
        // also hidden by initData and by the clear button when history is empty, and this branch
        // can show it again.
        if (hotSearchData != null && hotSearchData.data != null && hotSearchData.data.hotel != null && hotSearchData.data.hotel.size() != 0) {
            llHotLayout.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            flowHotSearch.setAdapter(new TagAdapter(hotSearchData.data.hotel) {

                @Override
                public View getView(FlowLayout parent, int position, Object o) {
                    TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_hot, flowHotSearch, false);
                    tv.setText(String.valueOf(o));
                    return tv;
                }
            });
        } else {
            llHotLayout.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }
        // The goods section follows the same rule with its own divider, viewLinePlan, which
        // nothing else touches.
        if (hotSearchData != null && hotSearchData.data != null && hotSearchData.data.goods != null && hotSearchData.data.goods.size() != 0) {
            llHotLayoutPlan.setVisibility(View.VISIBLE);
            viewLinePlan.setVisibility(View.VISIBLE);
            flowHotSearchPlan.setAdapter(new TagAdapter(hotSearchData.data.goods) {

                @Override
                public View getView(FlowLayout parent, int position, Object o) {
                    TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_hot, flowHotSearchPlan, false);
                    tv.setText(String.valueOf(o));
                    return tv;
                }
            });
        } else {
            llHotLayoutPlan.setVisibility(View.GONE);
            viewLinePlan.setVisibility(View.GONE);
        }
    }

    /**
     * 加载tabs
     */
    private void initTabs() {
        // Both lists are cleared first, so calling this again replaces the tabs instead of
        // appending duplicates.
        pageTitles.clear();
        pageTitles.add("婚庆案例");
        pageTitles.add("酒店");
        mFragmentList.clear();

        // Both fragments get the same "tag_search" argument; their order matches the titles added
        // above.
        mFragmentList.add(UserCenterFragmentFactory.newInstance("tag_search"));
        mFragmentList.add(UserCenterSearchFragmentFactory.newInstance("tag_search"));

        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), pageTitles, mFragmentList));

        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator
                .setAdapter(new CommonNavigatorAdapter() {
                    @Override
                    public int getCount() {
                        // Falls back to zero tabs if the title list is null.
                        return pageTitles == null ? 0 : pageTitles.size();
                    }

                    @Override
                    public IPagerIndicator getIndicator(Context context) {
                        // The indicator is a drawable 35 dp wide and 2 dp high with no vertical
                        // offset.
                        DrawableIndicator linePagerIndicator = new DrawableIndicator(context);
                        linePagerIndicator.setMode(2);
                        linePagerIndicator.setDrawableWidth(getResources().getDimension(R.dimen.dp_35));
                        linePagerIndicator.setDrawableHeight(getResources().getDimension(R.dimen.dp_2));
                        linePagerIndicator.setYOffset(UIUtil.dip2px(context, 0));
                        linePagerIndicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.btn_fe246c_bg_c1dp));
                        return linePagerIndicator;
                    }

                    @Override
                    public IPagerTitleView getTitleView(Context context, final int index) {
                        ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                        simplePagerTitleView.setText(pageTitles.get(index));
                        simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_15));
                        // Each title takes an equal share of the screen width, for example 1080 px
                        // / 2 tabs = 540 px each.
                        simplePagerTitleView.setWidth(ScreenUtils.getScreenWidth(context) / pageTitles.size());
                        simplePagerTitleView.setMinScale(1.0f);
                        simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.a95949d));
                        simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.fe246c));
                        // The captured index makes a tap on a title move the pager to that title's
                        // page.
                        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                viewPager.setCurrentItem(index);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        return simplePagerTitleView;
                    }
                });

        // Binding forwards the pager's scroll and selection changes to the indicator, so swiping
        // and the titles stay in step.
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);

        showContentView();
    }

    @Override
    public void initData() {
        super.initData();
        String str = PreferenceUtil.getString(getContext(), historyKeyName + LocationStore.get("shop_level"));
        if (!TextUtils.isEmpty(str)) {
            historyList = JsonUtil.fromJson(str, new TypeToken<List<String>>() {
            }.getType());
            if (historyList.size() > 0) {
                llHistoryLayout.setVisibility(View.VISIBLE);
            } else {
                llHistoryLayout.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
            }
        } else {
            llHistoryLayout.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
            historyList = new ArrayList<>();

        }
        // historyList is non-null from here on; the history click and clear listeners rely on
        // that.
        historyAdapter = new TagAdapter(historyList) {

            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_hot, flowHistorySearch, false);
                tv.setText(String.valueOf(o));
                return tv;
            }
        };
        flowHistorySearch.setAdapter(historyAdapter);
        // Tabs are built last, once the history section is set up.
        initTabs();
    }

    @Override
    public void initView() {
        super.initView();
        etText = (EditText) findViewById(R.id.et_text);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        llpre = (LinearLayout) findViewById(R.id.ll_pre);
        llSearchResult = (LinearLayout) findViewById(R.id.ll_search_result);
        llHotLayout = (LinearLayout) findViewById(R.id.ll_hot_layout);
        llHotLayoutPlan = (LinearLayout) findViewById(R.id.ll_hot_layout_plan);
        flowHotSearch = (TagFlowLayout) findViewById(R.id.flow_hot_search);
        flowHotSearchPlan = (TagFlowLayout) findViewById(R.id.flow_hot_search_plan);
        viewLine = (View) findViewById(R.id.view_line);
        viewLinePlan = (View) findViewById(R.id.view_line_plan);
        llHistoryLayout = (LinearLayout) findViewById(R.id.ll_history_layout);
        ivHistoryClear = (ImageView) findViewById(R.id.iv_history_clear);
        flowHistorySearch = (TagFlowLayout) findViewById(R.id.flow_history_search);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
    }

    @Override
    public void registerListener() {
        super.registerListener();
        // Cancel closes the screen without searching.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Empties the list in place, saves it as an empty JSON list under the same shop-level key,
        // and hides both the history section and the shared divider.
        ivHistoryClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                historyList.clear();
                PreferenceUtil.putString(getContext(), historyKeyName + LocationStore.get("shop_level"), JsonUtil.toJson(historyList));
                llHistoryLayout.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        etText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled here; any other action returns
                // false and falls through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchContent = etText.getText().toString().trim();
                    // Input that is blank after trimming is consumed with true and does nothing
                    // else.
                    if (TextUtils.isEmpty(searchContent)) {
                        return true;
                    }
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etText.getWindowToken(), 0);
                    llpre.setVisibility(View.GONE);
                    llSearchResult.setVisibility(View.VISIBLE);
                    // The untrimmed text goes here while the trimmed form is saved to history.
                    // Example: "  hall " is published as "  hall " but saved as "hall".
                    searchKeyword = etText.getText().toString();
                    // Posted after searchKeyword is updated, so subscribers read the current term.
                    EventBus.getDefault().post(new SearchEvent());
                    saveSearchHistory(searchContent);
                    return true;
                }
                return false;
            }
        });
        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the field returns to the pre-search panel. Typing text never opens
                // results by itself; only a search action or a tag tap does.
                if (TextUtils.isEmpty(s.toString())) {
                    llpre.setVisibility(View.VISIBLE);
                    llSearchResult.setVisibility(View.GONE);
                    showContentView();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A history tap runs the same search flow as the keyboard action, with the tapped term
        // filled into the field and the cursor placed at its end.
        flowHistorySearch.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Empty entries are ignored and the tap is consumed.
                if (TextUtils.isEmpty(historyList.get(position))) {
                    return true;
                }
                etText.setText(historyList.get(position));
                etText.setSelection(historyList.get(position).length());
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etText.getWindowToken(), 0);
                searchKeyword = etText.getText().toString();
                EventBus.getDefault().post(new SearchEvent());
                llpre.setVisibility(View.GONE);
                llSearchResult.setVisibility(View.VISIBLE);
                // The term is read before saveSearchHistory reorders the list; afterwards the
                // entry sits at index 0, so position no longer points to it.
                saveSearchHistory(historyList.get(position));
                historyAdapter.notifyDataChanged();
                return true;
            }
        });

        // Hotel tags exist only after showHotSearch has set their adapter, which needs a non-null
        // hotSearchData, so the list can be read here.
        flowHotSearch.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (TextUtils.isEmpty(hotSearchData.data.hotel.get(position))) {
                    return true;
                }
                etText.setText(hotSearchData.data.hotel.get(position));
                etText.setSelection(hotSearchData.data.hotel.get(position).length());
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etText.getWindowToken(), 0);
                searchKeyword = etText.getText().toString();
                EventBus.getDefault().post(new SearchEvent());
                llpre.setVisibility(View.GONE);
                llSearchResult.setVisibility(View.VISIBLE);
                saveSearchHistory(hotSearchData.data.hotel.get(position));
                return true;
            }
        });

        // Same flow for the goods tags, reading the goods list of the stored response.
        flowHotSearchPlan.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (TextUtils.isEmpty(hotSearchData.data.goods.get(position))) {
                    return true;
                }
                etText.setText(hotSearchData.data.goods.get(position));
                etText.setSelection(hotSearchData.data.goods.get(position).length());
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etText.getWindowToken(), 0);
                searchKeyword = etText.getText().toString();
                EventBus.getDefault().post(new SearchEvent());
                llpre.setVisibility(View.GONE);
                llSearchResult.setVisibility(View.VISIBLE);
                saveSearchHistory(hotSearchData.data.goods.get(position));
                return true;
            }
        });
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        requestHotSearch();
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_search_lc);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onRequestFailed(String tag, int id, String msg, BaseHaloBean bean) {
        super.onRequestFailed(tag, id, msg, bean);
    }

    @Override
    public void onRequestSuccess(String tag, int id, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, id, msg, bean);
        if (hotSearchRequestTag.equals(tag)) {
            if ("1".equals(bean.iRet)) {
                hotSearchData = (HotSearchBean) bean;
                showHotSearch();
            } else {
                ToastUtil.show(getContext(), bean.info);
            }
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

}
