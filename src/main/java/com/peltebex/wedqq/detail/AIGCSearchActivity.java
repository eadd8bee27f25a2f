/*
 * Runs a search screen: before a search it shows keyword history and hot keywords as tags, and
 * after a search it shows a result pager with one fragment tab. History is read from the cache as
 * a JSON string list in initTitleBar, updated by addHistoryKeyword on each search and written back
 * at once. Hot keywords come from one HTTP request started in loadData; both its success and
 * failure callbacks lead to showHotSearch, which reveals the pre-search layout that initView
 * hides. Submitting from the keyboard, tapping a history tag and tapping a hot tag all take the
 * same path: hide the keyboard, post a KeywordChangeEvent, build the tabs on first use, swap the
 * layouts and record the keyword.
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

import cache.CacheManager;

import app.click.NoDoubleClickListener;

import com.google.gson.reflect.TypeToken;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.adapter.HLOneFragmentAdapter;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.detail.bean.HotSearchBean;
import com.peltebex.wedqq.detail.fragment.AIGCSearchFragment;
import com.peltebex.wedqq.detail.fragment.CateSearchFragment;
import com.peltebex.wedqq.homepage.view.BoldTransitionPagerTitleView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import app.core.AppConfig;

import event.KeywordChangeEvent;

import bus.EventBusHelper;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import library.util.JsonUtil;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import app.network.BaseHttpClient;

import com.peltebex.app.util.ToastUtil;

import util.ListUtils;
import com.peltebex.app.util.ToastUtil;

public class AIGCSearchActivity extends HaloBaseHttpAppActivity {

    /**
     * Starts this screen from any context, with the right-to-left slide pair applied only when the
     * caller is an Activity.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, AIGCSearchActivity.class));
        // overridePendingTransition exists only on Activity, so other contexts get the default
        // transition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * Request code passed to enqueueRequest and matched in both callbacks to tell the hot-keyword
     * response apart from others the base class may route here.
     */
    public static final String REQUEST_SEARCH_HOT_KEY = "REQUEST_SEARCH_HOT";

    /**
     * Stays null until a hot-keyword response succeeds; showHotSearch and the hot tag click
     * listener both read its data.list.
     */
    private HotSearchBean hotSearchBean;

    private LinearLayout searchLayout;
    private EditText searchEditText;
    private TextView cancelView;
    private ImageView backIcon;
    private ImageView deleteIcon;
    private LinearLayout preLayout;

    private LinearLayout hotLayout;
    private TagFlowLayout hotTagLayout;
    private LinearLayout historyLayout;
    private TagFlowLayout historyTagLayout;
    /**
     * Cache key for the history, stored as a JSON array of strings with the newest keyword first.
     */
    public static final String HISTORY_SEARCH_KEY = "history_search_data";
    /**
     * Shared by the history TagAdapter, the history tag click listener and addHistoryKeyword, so
     * positions reported by a tag click index straight into it.
     */
    private List<String> historyList;


    private MagicIndicator magicIndicator;
    private CommonNavigator navigator;
    private ViewPager viewPager;
    /**
     * titles and fragments are parallel lists: entry n of each describes the same pager tab.
     */
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * An empty list means no search has run yet; each search path checks it to build the tabs only
     * once.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private HLOneFragmentAdapter fragmentAdapter;
    private LinearLayout searchResultLayout;

    private String pendingKeyword;

    /**
     * Sets the layout here, which the findViewById calls in initView rely on being in place.
     */
    @Override
    public void readSavedState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cate_search_v2);
    }

    @Override
    public void initView() {
        super.initView();
        searchLayout = findViewById(R.id.ll_search);
        searchEditText = findViewById(R.id.et_text);
        cancelView = findViewById(R.id.tv_cancel);
        preLayout = findViewById(R.id.ll_pre);
        backIcon = findViewById(R.id.iv_back);
        searchResultLayout = findViewById(R.id.ll_search_result);
        hotLayout = findViewById(R.id.ll_hot_layout);
        hotTagLayout = findViewById(R.id.flow_hot_search);
        historyLayout = findViewById(R.id.ll_history_layout);
        historyTagLayout = findViewById(R.id.flow_history_search);
        magicIndicator = findViewById(R.id.magicIndicator);
        viewPager = findViewById(R.id.viewPager);
        deleteIcon = findViewById(R.id.iv_delete);
        searchEditText.setHint("搜索特效");
        // Both start hidden; preLayout becomes visible only once showHotSearch runs after the
        // hot-keyword request, or once the text is cleared.
        magicIndicator.setVisibility(View.GONE);
        preLayout.setVisibility(View.GONE);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // A missing or empty cached string falls to the else branch, which starts an empty history
        // and keeps the history block hidden.
        String historyString = CacheManager.getInstance().getString(HISTORY_SEARCH_KEY, null);
        if (!TextUtils.isEmpty(historyString)) {
            // The TypeToken subclass carries the generic List<String> type through to the JSON
            // parser.
            Type type = new TypeToken<List<String>>() {
            }.getType();
            historyList = JsonUtil.fromJson(historyString, type);
            if (historyList.size() > 0) {
                historyLayout.setVisibility(View.VISIBLE);
            } else {
                historyLayout.setVisibility(View.GONE);
            }
        } else {
            historyLayout.setVisibility(View.GONE);
            historyList = new ArrayList<>();
        }
        // Bound once here; later changes from addHistoryKeyword are shown by calling
        // notifyDataChanged on this adapter.
        historyTagLayout.setAdapter(new TagAdapter<String>(historyList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View view = LayoutInflater.from(getContext2()).inflate(R.layout.item_search_hot, historyTagLayout, false);
                TextView tv = view.findViewById(R.id.tv_hot);
                tv.setText(s);
                return view;
            }
        });
    }

    @Override
    public void onViewsReady() {
        super.onViewsReady();
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Only afterTextChanged acts: clearing the field returns to the pre-search view and hides
        // the clear icon, while any other text just shows the icon.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (searchEditText.length() == 0) {
                    preLayout.setVisibility(View.VISIBLE);
                    searchResultLayout.setVisibility(View.GONE);
                    deleteIcon.setVisibility(View.GONE);
                } else {
                    deleteIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        // Returning true consumes the search action; any other action returns false and keeps its
        // default handling.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    String text = searchEditText.getText().toString().trim();
                    // A blank or whitespace-only query is consumed and does nothing, so the
                    // keyboard stays open.
                    if (TextUtils.isEmpty(text)) {
                        return true;
                    } else {
                        InputMethodManager imm = (InputMethodManager) asActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                        // The event carries the untrimmed text, while history gets the trimmed
                        // form; for input "  cat " the event sends "  cat " and history stores
                        // "cat".
                        EventBusHelper.getBus().post(new KeywordChangeEvent(searchEditText.getText().toString()));
                        // On the first search the event is posted before any fragment exists, so
                        // setupTabs passes the current text through newInstance; later searches
                        // reach the fragment only by the event.
                        if (ListUtils.isEmpty(fragments)) {
                            setupTabs();
                        }
                        preLayout.setVisibility(View.GONE);
                        searchResultLayout.setVisibility(View.VISIBLE);
                        addHistoryKeyword(text);
                        return true;
                    }
                }
                return false;
            }
        });
        historyTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int i, FlowLayout parent) {
                // Position i comes from the history adapter, which is built over this same list.
                if (TextUtils.isEmpty(historyList.get(i))) {
                    return true;
                } else {
                    // Filling the field fires afterTextChanged, which only shows the clear icon
                    // since the text is not empty.
                    searchEditText.setText(historyList.get(i));
                    // Puts the cursor after the last character of the inserted keyword.
                    searchEditText.setSelection(historyList.get(i).length());
                    InputMethodManager imm = (InputMethodManager) asActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    EventBusHelper.getBus().post(new KeywordChangeEvent(searchEditText.getText().toString()));
                    if (ListUtils.isEmpty(fragments)) {
                        setupTabs();
                    }
                    preLayout.setVisibility(View.GONE);
                    searchResultLayout.setVisibility(View.VISIBLE);
                    // Moves the tapped keyword to the front of the history and refreshes the tags.
                    addHistoryKeyword(historyList.get(i));
                    return true;
                }
            }
        });
        hotTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int i, FlowLayout parent) {
                // Hot tags exist only after showHotSearch bound an adapter over
                // hotSearchBean.data.list, so a tap implies that list was present and not empty.
                if (TextUtils.isEmpty(hotSearchBean.data.list.get(i))) {
                    return true;
                } else {
                    searchEditText.setText(hotSearchBean.data.list.get(i));
                    searchEditText.setSelection(hotSearchBean.data.list.get(i).length());
                    InputMethodManager imm = (InputMethodManager) asActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    EventBusHelper.getBus().post(new KeywordChangeEvent(searchEditText.getText().toString()));
                    if (ListUtils.isEmpty(fragments)) {
                        setupTabs();
                    }
                    preLayout.setVisibility(View.GONE);
                    searchResultLayout.setVisibility(View.VISIBLE);
                    // Hot keywords also go into the search history, stored as given with no trim.
                    addHistoryKeyword(hotSearchBean.data.list.get(i));
                    return true;
                }
            }
        });
        deleteIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Setting the text to "" also fires afterTextChanged, which shows preLayout. The
                // explicit calls below keep the suggestions visible and the results hidden, so
                // deletion returns to the pre-search view.
                deleteIcon.setVisibility(View.GONE);
                searchEditText.setText("");
                InputMethodManager imm = (InputMethodManager) asActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                preLayout.setVisibility(View.VISIBLE);
                searchResultLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        requestHotSearch();
        // Waits 500 ms, then focuses the field and asks for the soft keyboard; showHotSearch
        // repeats this after the response arrives.
        searchEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEditText, 0);
            }
        }, 500);
    }

    @Override
    public void onRequestSuccess(String requestCode, int status, String header, BaseHaloBean entity) {
        super.onRequestSuccess(requestCode, status, header, entity);
        if (REQUEST_SEARCH_HOT_KEY.equals(requestCode)) {
            // Only an iRet of "1" counts as success; the entity is then cast to the HotSearchBean
            // class named in the request.
            if ("1".equals(entity.iRet)) {
                hotSearchBean = (HotSearchBean) entity;
                showHotSearch();
            } else {
                // The server's info text is shown as the toast message.
                ToastUtil.show(getContext2(), entity.info);
                // A search shown already stays; else the history shows, without hot tags.
                if (searchResultLayout.getVisibility() != View.VISIBLE) {
                    showHotSearch();
                }
            }
        }
    }

    @Override
    public void onRequestFailed(String requestCode, int code, String responseString, BaseHaloBean failedEntity) {
        // failedEntity may be null, so the toast is shown only when it is present.
        super.onRequestFailed(requestCode, code, responseString, failedEntity);
        if (failedEntity != null) {
            ToastUtil.show(getContext2(), failedEntity.info);
        }
        // Same rule as the non-success branch in onRequestSuccess: results already on screen are
        // left alone.
        if (REQUEST_SEARCH_HOT_KEY.equals(requestCode) && searchResultLayout.getVisibility() != View.VISIBLE) {
            showHotSearch();
        }
    }

    /**
     * Builds the result pager once, with the text currently in the field as the first keyword.
     */
    private void setupTabs() {
        // The checked literal is not empty, so the else branch runs and only the AIGC tab with its
        // AIGCSearchFragment is created.
        if (TextUtils.isEmpty("AIGC")) {
            titles.add("全部");
            fragments.add(CateSearchFragment.newInstance("all", searchEditText.getText().toString()));
        } else {
            titles.add("AIGC");
            fragments.add(AIGCSearchFragment.newInstance("AIGC", searchEditText.getText().toString()));
        }
        fragmentAdapter = new HLOneFragmentAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(fragmentAdapter);
        // Keeps every tab's page alive; with one title the limit is 1.
        viewPager.setOffscreenPageLimit(ListUtils.size(titles));
        navigator = new CommonNavigator(asActivity());
        // setSkimOver lets the tab titles react to scrolling as pages pass them.
        navigator.setSkimOver(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads the shared titles list, so the tab count tracks the pager's pages.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT makes the underline as wide as the title text, not the whole
                // tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(context.getResources().getDimension(R.dimen.dp_3));
                indicator.setColors(ContextCompat.getColor(context, R.color.ff4500));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BoldTransitionPagerTitleView titleView = new BoldTransitionPagerTitleView(context);
                titleView.setText(titles.get(index));
                titleView.setTextSize(14);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                int padding = (int) context.getResources().getDimension(R.dimen.dp_20);
                titleView.setPadding(padding, 0, padding, 0);
                titleView.setNormalColor(ContextCompat.getColor(context, R.color.a323038));
                // Normal and selected colors are the same, so tab selection is not marked by color
                // here.
                titleView.setSelectedColor(ContextCompat.getColor(context, R.color.a323038));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final so each title's listener keeps its own tab position.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Ties the indicator to the pager so swipes move the underline and selected title.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Queues the hot-keyword request; the four numeric arguments go to enqueueRequest unchanged,
     * and this activity receives the result through the two callbacks above.
     */
    private void requestHotSearch() {
        HLRequestParamsEntity params = new HLRequestParamsEntity().build();
        BaseHttpClient.getInstance(asActivity()).enqueueRequest(
                2001,
                4002,
                3002,
                5002,
                REQUEST_SEARCH_HOT_KEY, params,
                AppConfig.searchHotUrl,
                HotSearchBean.class, this);
    }

    /**
     * Keeps the history newest first with no duplicates, capped at ten when it started at ten or
     * fewer: from ten entries a through j, adding k drops j and puts k first, still ten entries;
     * adding c again moves c to the front with no size change.
     */
    private void addHistoryKeyword(String text) {
        // contains and remove use String.equals, so matching is exact and case-sensitive.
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
        // Shows the history block even when the list was empty before this search.
        historyLayout.setVisibility(View.VISIBLE);
        historyTagLayout.getAdapter().notifyDataChanged();
        // Writes the whole list back at once, so the next screen opened reads this order.
        CacheManager.getInstance().putString(HISTORY_SEARCH_KEY, JsonUtil.toJson(historyList));
    }

    /**
     * Called on both success and failure of the hot-keyword request; it always returns to the
     * pre-search view and then fills the hot tags only when there are some.
     */
    private void showHotSearch() {
        showContent();
        preLayout.setVisibility(View.VISIBLE);
        searchResultLayout.setVisibility(View.GONE);
        searchEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEditText, 0);
            }
        }, 500);
        // Any missing level of hotSearchBean.data.list, or an empty list, hides the hot block and
        // binds no adapter.
        if (hotSearchBean == null || hotSearchBean.data == null || hotSearchBean.data.list == null || hotSearchBean.data.list.size() == 0) {
            hotLayout.setVisibility(View.GONE);
        } else {
            hotTagLayout.setAdapter(new TagAdapter<String>(hotSearchBean.data.list) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getContext2()).inflate(R.layout.item_search_hot, hotTagLayout, false);
                    TextView tv = linearLayout.findViewById(R.id.tv_hot);
                    ImageView iv = linearLayout.findViewById(R.id.iv_hot);
                    tv.setText(s);
                    // Only positions 0 and 1, the first two hot keywords, keep the iv_hot icon;
                    // every later tag hides it.
                    if (position > 1) {
                        iv.setVisibility(View.GONE);
                    } else {
                        iv.setVisibility(View.VISIBLE);
                    }
                    return linearLayout;
                }
            });
        }
    }
}
