/*
 * Shows one HotServiceFragment page per recommended poster in a HomeAllData passed through the
 * intent, under a MagicIndicator tab strip bound to a ViewPager. initView creates three things
 * that share the titles and fragments lists: the pager, the fragment adapter and the navigator,
 * whose adapter reads titles. loadData then calls populateTabs, which fills those lists, refreshes
 * the navigator and adapter, and selects the tab whose poster title contains the passed title.
 * populateTabs therefore depends on initView having run first.
 */
package com.peltebex.wedqq.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.adapter.HLOneFragmentAdapter;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.detail.fragment.HotServiceFragment;
import com.peltebex.wedqq.homepage.bean.HomeAllData;
import com.peltebex.wedqq.homepage.bean.WeddingCaseItem;
import com.peltebex.wedqq.homepage.view.BoldTransitionPagerTitleView;

import app.core.ActivityNavigator;

import app.click.NoDoubleClickListener;

import java.util.ArrayList;

import screen.ScreenUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class HotServiceListActivityV2 extends HaloBaseHttpAppActivity {
    /**
     * Shared with the fragment adapter and the navigator adapter; populateTabs refills these lists
     * in place rather than replacing them.
     */
    public ArrayList<String> titles = new ArrayList<>();
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public String title;
    public CommonNavigator navigator;
    public HLOneFragmentAdapter fragmentAdapter;
    public HomeAllData homeData;
    public ViewPager viewPager;
    public MagicIndicator indicator;


    private void populateTabs() {
        titles.clear();
        fragments.clear();
        int index = 0;
        // The loop does not stop at a match, so if several poster titles contain the passed title
        // the last one is selected. With no match, index stays 0 and the first tab is shown.
        for (WeddingCaseItem caseItem : homeData.recommend_poster) {
            String originalTitle = caseItem.title;
            // Every occurrence of the fixed label text is removed for the tab label, while the
            // match below still tests the unmodified title.
            String processedTitle = caseItem.title.replace("精选套系", "");
            titles.add(processedTitle);
            fragments.add(HotServiceFragment.newInstance(caseItem.value));
            if (originalTitle.contains(title)) {
                index = homeData.recommend_poster.indexOf(caseItem);
            }

        }

        navigator.notifyDataSetChanged();

        fragmentAdapter.setFragments(fragments);
        viewPager.setCurrentItem(index);
    }

    public static void start(Context context, HomeAllData homeData, String title) {
        Intent intent = new Intent(context, HotServiceListActivityV2.class);
        intent.putExtra("allData", homeData);
        intent.putExtra("title", title);
        ActivityNavigator.start(context, intent, false);
    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hot_service_list);
    }

    @Override
    public void initView() {
        super.initView();
        setCenterTitle("精选套系");
        this.title = getIntent().getStringExtra("title");
        this.homeData = (HomeAllData) getIntent().getSerializableExtra("allData");

        viewPager = findViewById(R.id.view_pager);

        fragmentAdapter = new HLOneFragmentAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(fragmentAdapter);
        // Keeps up to three pages on each side of the current one alive, so nearby tabs keep their
        // fragments when switching.
        viewPager.setOffscreenPageLimit(3);

        indicator = findViewById(R.id.magic_indicator);
//管理board的顶部tab
        navigator = new CommonNavigator(this);
        navigator.setSkimOver(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The underline spans the width of the tab text, is 3dp tall and uses a single
                // color.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(context.getResources().getDimension(R.dimen.dp_3));
                indicator.setColors(ContextCompat.getColor(context, R.color.ff4500));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                final BoldTransitionPagerTitleView titleView = new BoldTransitionPagerTitleView(context);
                titleView.setText(titles.get(position));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_14));
                // With fewer than six tabs, each tab gets an equal share of the screen width, e.g.
                // 1080px across 4 tabs gives 270px each. From six tabs on, the width is left to
                // the text.
                if (titles.size() < 6) {
                    titleView.setWidth(ScreenUtils.getScreenWidth(context) / titles.size());
                }
                int padding = (int) context.getResources().getDimension(R.dimen.dp_10);
                //apply to first item
                if (position == 0) {
                    // The first tab gets a 20dp left inset instead of 10dp; every tab keeps 10dp
                    // on the right.
                    int paddingLeft = (int) context.getResources().getDimension(R.dimen.dp_20);
                    titleView.setPadding(paddingLeft, 0, padding, 0);
                } else {
                    titleView.setPadding(padding, 0, padding, 0);
                }
                titleView.setNormalColor(ContextCompat.getColor(context, R.color.a68676c));
                titleView.setSelectedColor(ContextCompat.getColor(context, R.color.a323038));
                // Taps are debounced. A tap moves the pager to this tab and sets this title view's
                // typeface to bold.
                titleView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onDebouncedClick(View view) {
                        viewPager.setCurrentItem(position);
                        titleView.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                });
                return titleView;
            }
        });

        indicator.setNavigator(navigator);
        // Links the indicator to the pager so swipes move the underline and the selected title
        // together.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    public void loadData() {
        super.loadData();
        // populateTabs builds tabs from the intent data already read in initView and sends no
        // request itself.
        populateTabs();
    }
}
