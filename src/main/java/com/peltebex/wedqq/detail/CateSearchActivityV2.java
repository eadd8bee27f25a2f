/*
 * Drives a search screen that, before a search, shows hot keywords fetched from the server and a
 * locally cached history of up to ten keywords, and afterwards shows results in four tabbed
 * fragments. A keyword can be submitted three ways, by the keyboard's search action, a history tag
 * or a hot tag. Each path hides the keyboard, posts a KeywordChangeEvent, builds the tabs on first
 * use, swaps the pre-search layout for the result layout and records the keyword in history. The
 * result tabs are built once with the first keyword; later keywords are only posted as events.
 * Clearing the input returns to the pre-search layout.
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
import com.peltebex.wedqq.detail.fragment.CateSearchFragment;
import com.peltebex.wedqq.homepage.view.BoldTransitionPagerTitleView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import app.core.AppConfig;

import cache.CacheManager;

import java.util.ArrayList;
import java.util.List;

import app.click.NoDoubleClickListener;

import library.util.JsonUtil;

import com.peltebex.app.util.ToastUtil;
import event.KeywordChangeEvent;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import app.network.BaseHttpClient;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import bus.EventBusHelper;

import util.ListUtils;
import com.peltebex.app.util.ToastUtil;

/**
 * 分类搜索V2
 */
public class CateSearchActivityV2 extends HaloBaseHttpAppActivity {
    /**
     * Launches the screen from any context; the slide transition is applied only when the context
     * is an Activity, since overridePendingTransition is an Activity method.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CateSearchActivityV2.class);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * Cache key under which the history list is stored as a JSON array of strings.
     */
    public static final String HISTORY_SEARCH_DATA = "history_search_data";
    /**
     * Request code tagging the hot-keyword request, matched in onRequestSuccess to route its
     * response.
     */
    public static final String REQUEST_SEARCH_HOT = "REQUEST_SEARCH_HOT";
    public LinearLayout searchLayout;
    public EditText searchInput;
    public TextView cancelText;
    public LinearLayout preLayout;
    public LinearLayout hotLayout;
    public TagFlowLayout hotFlowLayout;
    public LinearLayout searchResultLayout;
    public TagFlowLayout historyFlowLayout;
    /**
     * Most recent first, capped at ten by saveHistory; the same list instance backs the history
     * tag adapter, so it is edited in place rather than replaced.
     */
    public List<String> historyList;
    public LinearLayout historyLayout;
    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    /**
     * Set only on a successful hot-keyword response; the hot tag listener reads its list by
     * position.
     */
    public HotSearchBean hotSearchBean;
    public ImageView deleteImage;
    public CommonNavigator commonNavigator;

    // 构造栏目list
    public ArrayList<String> titleList = new ArrayList<>();
    /**
     * Empty until the first search; its emptiness decides whether initTabs must still run.
     */
    public ArrayList<Fragment> fragmentList = new ArrayList<>();
    public HLOneFragmentAdapter fragmentAdapter;
    public ImageView backImage;

    /**
     * Loads the cached history and binds it to the history flow layout. It reads historyLayout and
     * historyFlowLayout, so initView must have run first. A missing or empty cache gives a fresh
     * empty list and a hidden history section; a cached list is shown only if it has at least one
     * entry.
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // 读取历史记录
        String cache = CacheManager.getInstance().getString(HISTORY_SEARCH_DATA, null);
        if (!TextUtils.isEmpty(cache)) {
            historyList = JsonUtil.fromJson(cache, new TypeToken<List<String>>() {
            }.getType());
            if (historyList.size() > 0) {
                historyLayout.setVisibility(View.VISIBLE);
            } else {
                historyLayout.setVisibility(View.GONE);
            }
        } else {
            historyLayout.setVisibility(View.GONE);
            historyList = new ArrayList<>();
        }
        // The adapter keeps a reference to historyList, which is why saveHistory can just call
        // notifyDataChanged after editing it.
        historyFlowLayout.setAdapter(new TagAdapter<String>(historyList) {
            @Override
            public View getView(FlowLayout flowLayout, int i, String s) {
                View layout = LayoutInflater.from(getContext2()).inflate(R.layout.item_search_hot, historyFlowLayout, false);
                TextView tvTypeName = (TextView) layout.findViewById(R.id.tv_hot);
                tvTypeName.setText(s);
                return layout;
            }
        });
    }

    /**
     * Binds the view fields; the ids are looked up in the layout set by readSavedState, so that
     * must run first.
     */
    @Override
    public void initView() {
        super.initView();
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        searchInput = (EditText) findViewById(R.id.et_text);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        preLayout = (LinearLayout) findViewById(R.id.ll_pre);
        backImage = findViewById(R.id.iv_back);
        searchResultLayout = (LinearLayout) findViewById(R.id.ll_search_result);
        hotLayout = (LinearLayout) findViewById(R.id.ll_hot_layout);
        hotFlowLayout = (TagFlowLayout) findViewById(R.id.flow_hot_search);
        historyLayout = (LinearLayout) findViewById(R.id.ll_history_layout);
        historyFlowLayout = (TagFlowLayout) findViewById(R.id.flow_history_search);
        magicIndicator = findViewById(R.id.magicIndicator);
        viewPager = findViewById(R.id.viewPager);
        deleteImage = (ImageView) findViewById(R.id.iv_delete);
    }


    /**
     * Wires every user action: back and cancel both close the screen, the text watcher toggles the
     * clear button, and three submit paths plus the clear button switch between the pre-search and
     * result layouts.
     */
    @Override
    public void onViewsReady() {
        super.onViewsReady();
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the input by any means, including the clear button, returns to the hot
                // and history lists; non-empty text only reveals the clear button and leaves the
                // current layout as it is.
                if (searchInput.length() == 0) {
                    preLayout.setVisibility(View.VISIBLE);
                    searchResultLayout.setVisibility(View.GONE);
                    deleteImage.setVisibility(View.GONE);
                } else {
                    deleteImage.setVisibility(View.VISIBLE);
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled; returning false for other actions lets
                // the default behaviour run. Whitespace-only input is consumed without searching.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String mText = searchInput.getText().toString().trim();
                    if (TextUtils.isEmpty(mText)) {
                        return true;
                    }
                    InputMethodManager inputMethodManager = (InputMethodManager) asActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                    //发送搜索关键词事件
                    EventBusHelper.getDefault().post(new KeywordChangeEvent(searchInput.getText().toString()));
                    // Tabs are built once, on the first search, using the text currently in the
                    // input as each fragment's initial keyword; on later searches the tabs are
                    // left as they are and only the event carries the new keyword.
                    if (ListUtils.isEmpty(fragmentList)) {
                        initTabs();
                    }
                    preLayout.setVisibility(View.GONE);
                    searchResultLayout.setVisibility(View.VISIBLE);
                    saveHistory(mText);
                    return true;
                }
                return false;
            }
        });
        // Position indexes historyList directly, which lines up with the tags because the adapter
        // shares the same list.
        historyFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (TextUtils.isEmpty(historyList.get(position))) {
                    return true;
                }
                // Setting the text fires the watcher, which shows the clear button; the cursor is
                // then placed at the end.
                searchInput.setText(historyList.get(position));
                searchInput.setSelection(historyList.get(position).length());
                InputMethodManager inputMethodManager = (InputMethodManager) asActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                //发送搜索关键词事件
                EventBusHelper.getDefault().post(new KeywordChangeEvent(searchInput.getText().toString()));
                if (ListUtils.isEmpty(fragmentList)) {
                    initTabs();
                }
                preLayout.setVisibility(View.GONE);
                searchResultLayout.setVisibility(View.VISIBLE);
                // Re-saving an existing entry moves it to the front, e.g. tapping the third tag
                // makes it the first, and the adapter refresh re-lays out the tags.
                saveHistory(historyList.get(position));
                return true;
            }
        });
        hotFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Indexes hotSearchBean's list, the same list handed to the hot tag adapter in
                // showHotSearch; that adapter is set only when the bean and its list are present,
                // so hot tags exist only then.
                if (TextUtils.isEmpty(hotSearchBean.data.list.get(position))) {
                    return true;
                }
                searchInput.setText(hotSearchBean.data.list.get(position));
                searchInput.setSelection(hotSearchBean.data.list.get(position).length());
                InputMethodManager inputMethodManager = (InputMethodManager) asActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                //发送搜索关键词事件
                EventBusHelper.getDefault().post(new KeywordChangeEvent(searchInput.getText().toString()));
                if (ListUtils.isEmpty(fragmentList)) {
                    initTabs();
                }
                preLayout.setVisibility(View.GONE);
                searchResultLayout.setVisibility(View.VISIBLE);
                saveHistory(hotSearchBean.data.list.get(position));
                return true;
            }
        });

        // Debounced to ignore rapid repeat taps. Clearing the text also triggers the watcher,
        // which repeats the same visibility changes.
        deleteImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                deleteImage.setVisibility(View.GONE);
                searchInput.setText("");
                InputMethodManager inputMethodManager = (InputMethodManager) asActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                preLayout.setVisibility(View.VISIBLE);
                searchResultLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds four result tabs with fixed titles and matching type keys (all, hotel, hall,
     * service), each fragment seeded with the current input text, and binds a scrolling title
     * navigator to the pager. A second call would append duplicate titles and fragments, so every
     * caller guards it with the fragmentList emptiness check.
     */
    private void initTabs() {
        titleList.add("全部");
        titleList.add("酒店");
        titleList.add("场地");
        titleList.add("服务");

        fragmentList.add(CateSearchFragment.newInstance("all", searchInput.getText().toString()));
        fragmentList.add(CateSearchFragment.newInstance("hotel", searchInput.getText().toString()));
        fragmentList.add(CateSearchFragment.newInstance("hall", searchInput.getText().toString()));
        fragmentList.add(CateSearchFragment.newInstance("service", searchInput.getText().toString()));

        fragmentAdapter = new HLOneFragmentAdapter(getSupportFragmentManager(), titleList, fragmentList);
        viewPager.setAdapter(fragmentAdapter);

        //设置缓存页面个数
        viewPager.setOffscreenPageLimit(ListUtils.getSize(titleList));
        //tablayout
        commonNavigator = new CommonNavigator(asActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleList == null ? 0 : titleList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The underline's width follows the title content and its height is the dp_3
                // dimension.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(context.getResources().getDimension(R.dimen.dp_3));
                indicator.setColors(ContextCompat.getColor(context, R.color.ff4500));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BoldTransitionPagerTitleView simplePagerTitleView = new BoldTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titleList.get(index));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setTypeface(Typeface.DEFAULT_BOLD);
                int padding = (int) context.getResources().getDimension(R.dimen.dp_20);
                simplePagerTitleView.setPadding(padding, 0, padding, 0);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.a323038));
                // Normal and selected colours are identical, so text colour does not mark the
                // selected tab.
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.a323038));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards pager scroll and selection to the indicator so the line follows swipes;
        // title clicks go the other way through setCurrentItem.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Sets the content view; every findViewById in initView depends on this having run.
     */
    @Override
    public void readSavedState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cate_search_v2);
    }

    /**
     * Shows the loading state, which stays until showHotSearch calls showContent after a
     * successful hot-keyword response.
     */
    @Override
    public void loadData() {
        super.loadData();
        showLoadingLayout();
        requestHotSearch();
    }

    /**
     * 请求搜索热词数据
     */
    private void requestHotSearch() {
        HLRequestParamsEntity p = new HLRequestParamsEntity().build();
        // Queues the hot-keyword request, parsed into HotSearchBean and answered through this
        // activity's onRequestSuccess or onRequestFailed under REQUEST_SEARCH_HOT.
        BaseHttpClient.getInstance(asActivity()).enqueueRequest(2001, 4002, 3002, 5002, REQUEST_SEARCH_HOT, p, AppConfig.searchHotUrl, HotSearchBean.class, this);
    }

    @Override
    public void onRequestFailed(String requestCode, int httpCode, String errorMsg, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(requestCode, httpCode, errorMsg, baseHaloBean);
        // The bean can be null on failure, so its info message is shown only when present.
        if (baseHaloBean != null) {
            ToastUtil.show(getContext2(), baseHaloBean.info);
        }
    }

    @Override
    public void onRequestSuccess(String requestCode, int httpCode, String errorMsg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(requestCode, httpCode, errorMsg, baseHaloBean);
        if (REQUEST_SEARCH_HOT.equals(requestCode)) {
            // The server marks success with iRet "1"; any other value shows the bean's info
            // message and the hot list is not displayed.
            if ("1".equals(baseHaloBean.iRet)) {
                hotSearchBean = (HotSearchBean) baseHaloBean;
                showHotSearch();
            } else {
                ToastUtil.show(getContext2(), baseHaloBean.info);
            }
        }
    }

    /**
     * Moves or inserts text at the front, keeping at most ten entries, then refreshes the tags and
     * writes the whole list back to the cache as JSON. With ten entries and a new keyword, the
     * last (oldest) is dropped before inserting, leaving ten; an existing keyword is only moved,
     * so the size is unchanged.
     */
    private void saveHistory(String text) {
        if (historyList.contains(text)) {
            historyList.remove(text);
            historyList.add(0, text);
        } else {
            if (historyList.size() >= 10) {
                historyList.remove(historyList.size() - 1);
                historyList.add(0, text);
            } else {
                historyList.add(0, text);
            }
        }
        // The section is shown without a check because the list now holds at least one entry.
        historyLayout.setVisibility(View.VISIBLE);
        historyFlowLayout.getAdapter().notifyDataChanged();
        CacheManager.getInstance().putString(HISTORY_SEARCH_DATA, JsonUtil.toJson(historyList));
    }

    /**
     * Reveals the pre-search layout, focuses the input and opens the keyboard after a delay, and
     * fills the hot tags or hides the hot section when the list is missing or empty.
     */
    private void showHotSearch() {
        showContent();
        preLayout.setVisibility(View.VISIBLE);
        searchResultLayout.setVisibility(View.GONE);
        // The focus and keyboard request run 500 ms later through the input view's message queue,
        // after this method has returned.
        searchInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchInput.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(searchInput, 0);
            }
        }, 500);
        if (hotSearchBean != null && hotSearchBean.data != null && hotSearchBean.data.list != null && hotSearchBean.data.list.size() != 0) {
            hotFlowLayout.setAdapter(new TagAdapter<String>(hotSearchBean.data.list) {
                @Override
                public View getView(FlowLayout flowLayout, int i, String s) {
                    LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext2()).inflate(R.layout.item_search_hot, hotFlowLayout, false);
                    TextView tvTypeName = (TextView) layout.findViewById(R.id.tv_hot);
                    ImageView ivHot = (ImageView) layout.findViewById(R.id.iv_hot);
                    tvTypeName.setText(s);
                    // Only the first two tags, positions 0 and 1, show the hot icon; from position
                    // 2 on it is hidden.
                    if (i > 1) {
                        ivHot.setVisibility(View.GONE);
                    } else {
                        ivHot.setVisibility(View.VISIBLE);
                    }
                    return layout;
                }
            });
        } else {
            hotLayout.setVisibility(View.GONE);
        }
    }

}
