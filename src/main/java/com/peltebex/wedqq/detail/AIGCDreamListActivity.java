/*
 * Shows a tabbed screen of dream themes. On load it shows a loading state and requests the theme
 * list. A success reply builds one tab title and one AIGCDreamFragment per list item. The
 * ViewPager adapter and the MagicIndicator navigator share the themeNames and fragments lists, so
 * both lists are filled before either is notified. The theme id given to launch picks the tab
 * selected after binding. bindDreamList relies on the navigator, adapter and pager created in
 * initView.
 */
package com.peltebex.wedqq.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.adapter.HLOneFragmentAdapter;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.detail.fragment.AIGCDreamFragment;
import com.peltebex.wedqq.homepage.bean.AIGCDreamListBean;
import com.peltebex.wedqq.homepage.bean.AIGCListCateDreamContentItem;
import com.peltebex.wedqq.homepage.view.BoldTransitionPagerTitleView;

import app.core.ActivityNavigator;
import app.core.AppConfig;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import app.network.BaseHttpClient;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import util.ListUtils;

import com.peltebex.app.util.ToastUtil;

import screen.ScreenUtils;

import app.click.NoDoubleClickListener;

/**
 * 超级大梦列表Activity
 */
public class AIGCDreamListActivity extends HaloBaseHttpAppActivity {

    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    public String themeId;// 已点击进入的主题id
    public String title; // 传入的标题
    public HLOneFragmentAdapter adapter;
    public CommonNavigator navigator;
    /**
     * themeNames and fragments are shared by reference with the adapter and the navigator; entry i
     * of one list belongs to entry i of the other.
     */
    public ArrayList<String> themeNames = new ArrayList<>();
    public ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Also the flag that routes the reply in onRequestSuccess to bindDreamList.
     */
    public static final String REQUEST_DREAM_INDEX = "request_super_dream_index"; // 请求目录接口

    /**
     * The extra keys "id" and "title" must match the keys read back in initView.
     */
    public static void launch(Context context, String themeId, String title) {
        Intent intent = new Intent(context, AIGCDreamListActivity.class);
        intent.putExtra("id", themeId);
        intent.putExtra("title", title);
        ActivityNavigator.start(context, intent, false);
    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        // Only the layout is set here; the intent extras are read later in initView.
        setContentView(R.layout.activity_hot_service_list);
    }

    @Override
    public void initView() {
        super.initView();
        setCenterTitle("礼成梦境大片");
        themeId = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");

        // 滑动ViewPager
        viewPager = findViewById(R.id.view_pager);
        // The adapter holds the same list instances that bindDreamList later clears and refills.
        adapter = new HLOneFragmentAdapter(getSupportFragmentManager(), themeNames, fragments);
        viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive instead of rebuilding them
        // on every swipe.
        viewPager.setOffscreenPageLimit(3);
        // 顶部滑动标题
        magicIndicator = findViewById(R.id.magic_indicator);
        navigator = new CommonNavigator(this);
        navigator.setSkimOver(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Before the list arrives the count is 0, so the bar shows no titles.
                return themeNames == null ? 0 : themeNames.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(context.getResources().getDimension(R.dimen.dp_3));
                indicator.setColors(ContextCompat.getColor(context, R.color.ff4500));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                BoldTransitionPagerTitleView titleView = new BoldTransitionPagerTitleView(context);
                titleView.setText(themeNames.get(index));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_14));
                // With fewer than six themes, each title gets an equal share of the screen width.
                // For example, a 1080-pixel screen with 4 themes gives 270 pixels per title. With
                // six or more themes, titles keep their own width.
                if (themeNames.size() < 6) {
                    titleView.setWidth(ScreenUtils.getScreenWidth(asActivity()) / themeNames.size());
                }
                // The same horizontal padding goes on both sides of every title, including the
                // first.
                int mLeftThree = (int) context.getResources().getDimension(R.dimen.dp_10);
                if (index == 0) {
                    int mLeftFour = (int) context.getResources().getDimension(R.dimen.dp_20);
                    titleView.setPadding(mLeftThree, 0, mLeftThree, 0);
                } else {
                    titleView.setPadding(mLeftThree, 0, mLeftThree, 0);
                }

                titleView.setNormalColor(ContextCompat.getColor(context, R.color.a68676c));
                titleView.setSelectedColor(ContextCompat.getColor(context, R.color.a323038));
                // The debounced listener ignores rapid repeat taps; selecting the page also moves
                // the indicator through the ViewPagerHelper binding.
                titleView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        viewPager.setCurrentItem(index);
                        titleView.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Forwards the pager's scroll and selection events to the indicator, so swiping and
        // tapping stay in step.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * 请求大梦列表
     */
    public final void requestDreamIndex() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .build();
        // The activity is the listener, so the reply comes back to onRequestSuccess tagged with
        // REQUEST_DREAM_INDEX.
        BaseHttpClient.getInstance(asActivity()).enqueueRequest(
                2001,
                4002,
                3002,
                5004,
                REQUEST_DREAM_INDEX,
                entity,
                AppConfig.superDreamListUrl,
                AIGCDreamListBean.class,
                this
        );
    }


    /**
     * 绑定列表数据
     *
     * @param bean
     */
    public final void bindDreamList(AIGCDreamListBean bean) {
        // The reply can arrive after the screen is closed; returning here keeps views of a
        // destroyed activity from being touched.
        if (asActivity() == null || asActivity().isDestroyed()) return;
        showContent();
        // 没有数据
        if (bean.data == null || ListUtils.isEmpty(bean.data.list)) {
            // Missing data or an empty list shows the empty view and leaves any earlier tabs as
            // they were, because the return comes before the lists are cleared.
            stateLayout.showEmptyView(R.string.no_null, R.drawable.ico_blank, R.string.no_data_boe);
            return;
        }

        // Clearing first keeps a repeated load from appending duplicate tabs.
        themeNames.clear();
        fragments.clear();
        // 绑定数据
        int index = 0;
        for (AIGCListCateDreamContentItem item : bean.data.list) {
            themeNames.add(item.theme_name);
            fragments.add(AIGCDreamFragment.newInstance(item));
            // Selects the tab whose theme_id equals the launched id; if none matches, index stays
            // 0 and the first tab is shown.
            if (TextUtils.equals(themeId, item.theme_id)) {
                index = bean.data.list.indexOf(item);
            }
        }

        navigator.notifyDataSetChanged();
        adapter.setFragments(fragments);
        // Runs after setFragments so the target page exists; for example, a match on the third
        // item selects page 2.
        viewPager.setCurrentItem(index);
    }

    @Override
    public void onRequestSuccess(String flag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(flag, code, msg, bean);
        switch (flag) {
            case REQUEST_DREAM_INDEX:
                // Only an iRet of "1" counts as success; anything else shows the default layout
                // and toasts the server's info text.
                if ("1".equals(bean.iRet)) {
                    bindDreamList((AIGCDreamListBean) bean);
                } else {
                    showDefaultLayout();
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), bean.info);
                }
                break;
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // The loading layout stays until the reply; bindDreamList then calls showContent.
        showLoadingLayout();
        requestDreamIndex();
    }

}
