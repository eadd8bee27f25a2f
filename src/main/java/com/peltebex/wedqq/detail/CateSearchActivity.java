/*
 * A search screen that lists saved history keywords and server-provided hot keywords, then
 * switches to a three-tab result pager once a keyword is submitted. Submitting happens three ways:
 * the keyboard search action, a tap on a history tag, or a tap on a hot tag. Each way posts a
 * KeywordChangeEvent, builds the pager on first use, swaps the pre-search panel for the result
 * panel, and moves the keyword to the front of the persisted history. Hot keywords arrive through
 * a request started in loadData and are rendered when onRequestSuccess matches its tag.
 * initTitleBar and onViewsReady use the view fields, so they rely on readSavedState and initView
 * having already set the layout and bound the views.
 */
package com.peltebex.wedqq.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.adapter.HLOneFragmentAdapter;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.detail.bean.HotSearchBean;
import com.peltebex.wedqq.detail.fragment.SearchHotelFieldFragment;
import com.peltebex.wedqq.detail.fragment.SearchHotelFragment;
import com.peltebex.wedqq.detail.fragment.SearchProductFragment;
import com.peltebex.wedqq.homepage.view.BoldTransitionPagerTitleView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import bus.EventBusHelper;
import cache.CacheManager;
import app.click.NoDoubleClickListener;
import app.core.AppConfig;
import event.KeywordChangeEvent;
import library.util.JsonUtil;
import app.network.BaseHttpClient;
import com.peltebex.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import util.ListUtils;
import com.peltebex.app.util.ToastUtil;

/**
 * 二级搜索
 */
public class CateSearchActivity extends HaloBaseHttpAppActivity {

    /**
     * Cache key under which the history list is kept as a JSON string array; it is read in
     * initTitleBar and rewritten after every submission.
     */
    public static final String HISTORY_SEARCH_DATA = "history_search_data";
    public LinearLayout llSearch;
    public EditText etText;
    public TextView tvCancel;
    public LinearLayout llPre;
    public LinearLayout llHotLayout;
    public TagFlowLayout flowHotSearch;
    public LinearLayout llSearchResult;
    public TagFlowLayout flowHistorySearch;
    public ImageView ivDelete;
    public LinearLayout llHistoryLayout;
    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    /**
     * Newest-first keywords, at most 10 entries. The history tag adapter wraps this same list, so
     * it is edited in place and the adapter notified, never replaced.
     */
    public List<String> historyList;


    /**
     * Stays empty until the first submission; that emptiness check is the only thing that stops
     * initViewPager from running twice.
     */
    public ArrayList<Fragment> fragmentList = new ArrayList<>();
    public HLOneFragmentAdapter fragmentAdapter;


    /**
     * Passed as the url argument of the request and compared in onRequestSuccess to recognise the
     * hot-search response.
     */
    public static final String REQUEST_SEARCH_HOT = "REQUEST_SEARCH_HOT";
    /**
     * Stays null until the hot-search request succeeds; hot tags are only built after it is set,
     * so the hot tag listener can read it.
     */
    public HotSearchBean hotSearchBean;
    public CommonNavigator commonNavigator;
    /**
     * Tab titles; index i must name fragmentList entry i.
     */
    public ArrayList<String> titleList = new ArrayList<>();

    /**
     * The slide transition is applied only when the caller is an Activity, because
     * overridePendingTransition exists only there.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CateSearchActivity.class);
        context.startActivity(intent);
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // The null default means a first launch takes the else branch and starts with a new empty
        // list.
        String strSearch = CacheManager.getInstance().getString(HISTORY_SEARCH_DATA, null);
        if (!TextUtils.isEmpty(strSearch)) {
            historyList = JsonUtil.fromJson(strSearch, new TypeToken<List<String>>() {
            }.getType());
            // A cached "[]" parses to an empty list, which hides the history section just like a
            // missing entry does.
            if (historyList.size() > 0) {
                llHistoryLayout.setVisibility(View.VISIBLE);
            } else {
                llHistoryLayout.setVisibility(View.GONE);
            }
        } else {
            llHistoryLayout.setVisibility(View.GONE);
            historyList = new ArrayList<>();
        }
        // The adapter holds historyList itself, so later in-place edits appear after
        // notifyDataChanged.
        flowHistorySearch.setAdapter(new TagAdapter<String>(historyList) {
            @Override
            public View getView(FlowLayout parent, int position, String t) {
                // The view is inflated with attach set to false because the flow layout adds the
                // returned view itself.
                View content = LayoutInflater.from(getContext2()).inflate(R.layout.item_search_hot, flowHistorySearch, false);
                TextView tvHot = content.findViewById(R.id.tv_hot);
                tvHot.setText(t);
                return content;
            }
        });
    }

    @Override
    public void onViewsReady() {
        super.onViewsReady();
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Clearing the text brings back the history and hot panel and hides the results;
                // typing alone never starts a search.
                if (etText.length() == 0) {
                    llPre.setVisibility(View.VISIBLE);
                    llSearchResult.setVisibility(View.GONE);
                    ivDelete.setVisibility(View.GONE);
                } else {
                    ivDelete.setVisibility(View.VISIBLE);
                }
            }
        });

        etText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action is handled and consumed. An empty or whitespace-only key
                // is consumed but ignored, and other actions return false so they get default
                // handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    String key = etText.getText().toString().trim();
                    if (TextUtils.isEmpty(key)) {
                        return true;
                    } else {
                        /**
                         * 显示出共用的标题下面的搜索结果列表
                         */
                        InputMethodManager imm = (InputMethodManager) asActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etText.getWindowToken(), 0);
                        //发送一个通知到几个fragment 搜索的数据变更

                        EventBusHelper.getInstance().post(new KeywordChangeEvent(etText.getText().toString()));

                        //fragment尚未创建时初始化viewpager
                        if (ListUtils.isEmpty(fragmentList)) {
                            // The fragments are created with the current text, so the first
                            // keyword reaches them through their factory methods. Later keywords
                            // can only reach them through the event posted above, because the
                            // pager is never rebuilt.
                            initViewPager();
                        }
                        llPre.setVisibility(View.GONE);
                        llSearchResult.setVisibility(View.VISIBLE);
                        // History stores the trimmed key, while the event and the fragments
                        // receive the text untrimmed.
                        saveSearchHistory(key);

                        return true;
                    }
                }
                return false;
            }
        });

        flowHistorySearch.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // An empty entry is skipped, but the tap is still consumed by returning true.
                if (TextUtils.isEmpty(historyList.get(position))) {
                } else {
                    // setText fires afterTextChanged, which shows the delete icon; setSelection
                    // then moves the cursor to the end of the keyword.
                    etText.setText(historyList.get(position));
                    etText.setSelection(historyList.get(position).length());
                    InputMethodManager imm = (InputMethodManager) asActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etText.getWindowToken(), 0);
                    //发送一个通知到几个fragment 搜索的数据变更
                    EventBusHelper.getInstance().post(new KeywordChangeEvent(etText.getText().toString()));
                    //fragment尚未创建时初始化viewpager
                    if (ListUtils.isEmpty(fragmentList)) {
                        initViewPager();
                    }
                    llPre.setVisibility(View.GONE);
                    llSearchResult.setVisibility(View.VISIBLE);
                    saveSearchHistory(historyList.get(position));

                }

                return true;
            }
        });
        flowHotSearch.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Same flow as a history tap, but the keyword is read by position from the hot
                // list that backs the hot tag adapter.
                if (TextUtils.isEmpty(hotSearchBean.data.list.get(position))) {
                } else {
                    etText.setText(hotSearchBean.data.list.get(position));
                    etText.setSelection(hotSearchBean.data.list.get(position).length());
                    InputMethodManager imm = (InputMethodManager) asActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etText.getWindowToken(), 0);
                    //发送一个通知到几个fragment 搜索的数据变更
                    EventBusHelper.getInstance().post(new KeywordChangeEvent(etText.getText().toString()));
                    //fragment尚未创建时初始化viewpager
                    if (ListUtils.isEmpty(fragmentList)) {
                        initViewPager();
                    }
                    llPre.setVisibility(View.GONE);
                    llSearchResult.setVisibility(View.VISIBLE);
                    saveSearchHistory(hotSearchBean.data.list.get(position));
                }
                return true;
            }
        });

        // NoDoubleClickListener sends only debounced clicks to onDebouncedClick.
        ivDelete.setOnClickListener(new NoDoubleClickListener() {


            @Override
            public void onDebouncedClick(View v) {
                //editext设置""
                ivDelete.setVisibility(View.GONE);
                // Setting empty text also runs afterTextChanged, which makes the same visibility
                // changes; the explicit calls below restore the pre-search panel either way.
                etText.setText("");
                InputMethodManager imm = (InputMethodManager) asActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etText.getWindowToken(), 0);
                llPre.setVisibility(View.VISIBLE);
                llSearchResult.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void readSavedState(Bundle bundle) {
        // The layout is set here so that initView can find its views.
        setContentView(R.layout.activity_cate_search);

    }

    @Override
    public void initView() {
        super.initView();
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        etText = findViewById(R.id.et_text);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);

        llPre = findViewById(R.id.ll_pre);

        llSearchResult = findViewById(R.id.ll_search_result);
        llHotLayout = findViewById(R.id.ll_hot_layout);
        flowHotSearch = findViewById(R.id.flow_hot_search);
        llHistoryLayout = findViewById(R.id.ll_history_layout);
        flowHistorySearch = findViewById(R.id.flow_history_search);
        magicIndicator = findViewById(R.id.magicIndicator);
        viewPager= (ViewPager)findViewById(R.id.viewPager);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);

    }

    @Override
    public void onRequestFailed(String url, int requestCode, String msg, BaseHaloBean baseBean) {
        super.onRequestFailed(url, requestCode, msg, baseBean);
        // A toast is shown only when there is a response bean to supply the info text.
        if (baseBean != null) {
            ToastUtil.show(getContext2(), baseBean.info);
        }
    }

    /**
     * Builds the result tabs and their fragments and binds the indicator to the pager. Callers run
     * it only while fragmentList is empty; a second run would append duplicate titles and
     * fragments.
     */
    private void initViewPager() {
        titleList.add("酒店");
        titleList.add("场地");
        titleList.add("服务");

        fragmentList.add(SearchHotelFragment.createWithKeyword(etText.getText().toString()));
        fragmentList.add(SearchHotelFieldFragment.createWithKeyword(etText.getText().toString()));
        fragmentList.add(SearchProductFragment.newInstance(etText.getText().toString()));
        fragmentAdapter=new HLOneFragmentAdapter(getSupportFragmentManager(), titleList, fragmentList);
        viewPager.setAdapter(fragmentAdapter);
        // The offscreen limit equals the tab count, 3, so every result page stays alive while the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(ListUtils.size(titleList));
        commonNavigator = new CommonNavigator(asActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reports zero tabs if the title list is null.
                return titleList == null ? 0 : titleList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // In wrap-content mode the underline is as wide as the title text rather than the
                // whole tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(context.getResources().getDimension(R.dimen.dp_3));
                indicator.setColors(ContextCompat.getColor(context, R.color.a323038));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BoldTransitionPagerTitleView titleView = new BoldTransitionPagerTitleView(context);
                titleView.setText(titleList.get(index));
                titleView.setTextSize(14);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                int padding = (int) context.getResources().getDimension(R.dimen.dp_25);
                titleView.setPadding(padding, 0, padding, 0);
                titleView.setNormalColor(ContextCompat.getColor(context, R.color.a323038));
                // Normal and selected colors are the same, so color alone does not mark the
                // selected tab.
                titleView.setSelectedColor(ContextCompat.getColor(context, R.color.a323038));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager to that tab; ViewPagerHelper keeps the
                        // indicator in step with swipes.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);

    }


    /**
     * Runs after the hot-search response succeeds. It clears the loading layout, shows the
     * pre-search panel, opens the keyboard, and then either fills the hot tags or hides the hot
     * section.
     */
    private void showHotSearch() {
        showContent();
        llPre.setVisibility(View.VISIBLE);
        llSearchResult.setVisibility(View.GONE);
        /**
         * 打开键盘
         */
        etText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs 500 ms later on the UI thread through the EditText's handler; focus is
                // requested before showSoftInput.
                etText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) etText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etText, 0);
            }
        }, 500);
        if (hotSearchBean != null) {
            if (hotSearchBean.data != null) {
                // Only a non-empty list builds the adapter and returns early. A null bean, null
                // data, a null list or an empty list all fall through and hide the hot section.
                if (hotSearchBean.data.list != null && hotSearchBean.data.list.size() != 0) {
                    flowHotSearch.setAdapter(new TagAdapter<String>(hotSearchBean.data.list) {
                        @Override
                        public View getView(FlowLayout parent, int position, String t) {
                            LinearLayout content = (LinearLayout) LayoutInflater.from(getContext2()).inflate(R.layout.item_search_hot, flowHotSearch, false);
                            TextView tvHot = content.findViewById(R.id.tv_hot);
                            ImageView ivHot = content.findViewById(R.id.iv_hot);
                            tvHot.setText(t);
                            // The icon appears only at positions 0 and 1; with five hot keywords,
                            // the first two show it and the other three hide it.
                            if (position > 1) {
                                ivHot.setVisibility(View.GONE);
                            } else {
                                ivHot.setVisibility(View.VISIBLE);
                            }
                            return content;
                        }
                    });
                    return;
                }
            }
        }
        llHotLayout.setVisibility(View.GONE);

    }

    @Override
    public void onRequestSuccess(String url, int requestCode, String msg, BaseHaloBean baseBean) {
        super.onRequestSuccess(url, requestCode, msg, baseBean);
        if (REQUEST_SEARCH_HOT.equals(url)) {
            // An iRet of "1" counts as success; any other value shows the server's info text and
            // leaves hotSearchBean unchanged.
            if ("1".equals(baseBean.iRet)) {
                hotSearchBean = (HotSearchBean) baseBean;
                showHotSearch();
            } else {
                ToastUtil.show(getContext2(), baseBean.info);
            }
        }
    }

    /**
     * Puts key at the front without duplicates and caps the list at 10. For example, with 10
     * entries and a new key, the last entry is dropped and the key is inserted at 0, so the size
     * stays 10. An existing key is removed by value and reinserted at 0, so the size does not
     * change.
     */
    private void saveSearchHistory(String key) {
        if (historyList.contains(key)) {
            historyList.remove(key);
            historyList.add(0, key);
        } else {
            if (historyList.size() >= 10) {
                historyList.remove(historyList.size() - 1);
                historyList.add(0, key);
            } else {
                historyList.add(0, key);
            }
        }

        // The list is now non-empty, so the history section is shown even if it started out
        // hidden.
        llHistoryLayout.setVisibility(View.VISIBLE);
        flowHistorySearch.getAdapter().notifyDataChanged();
        // The whole list is written back as JSON, so the next launch's initTitleBar restores it in
        // this order.
        CacheManager.getInstance().putString(HISTORY_SEARCH_DATA, JsonUtil.toJson(historyList));
    }

    @Override
    public void loadData() {
        super.loadData();
        // The loading layout stays up until showHotSearch calls showContent.
        showLoadingLayout();
        requestHotSearch();
    }

    private void requestHotSearch() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .build();
        // The response is parsed as HotSearchBean and delivered to this activity's
        // onRequestSuccess or onRequestFailed, with REQUEST_SEARCH_HOT as the url.
        BaseHttpClient.getInstance(asActivity()).enqueueRequest(2001,
                4002, 3002, 5002,
                REQUEST_SEARCH_HOT, entity, AppConfig.searchHotUrl, HotSearchBean.class, this);
    }


}
