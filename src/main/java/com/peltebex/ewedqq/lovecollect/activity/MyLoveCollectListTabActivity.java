/*
 * Tabbed favourites screen: seven collection fragments fill a ViewPager that is bound to a
 * TabPageIndicator. Tabs 3 and 6 cannot be edited; every other tab is cast to
 * LoveCollectEditableFragment. The edit button switches edit mode on every editable tab at once,
 * while check-all and delete act only on the tab at currentIndex. Each tab's check-all state is
 * kept in checkedStates and restored on tab change, and fragments report item checks back through
 * onChangeEdit. On destroy the screen clears the shared matter and picture lists that the detail
 * screens read.
 */
package com.peltebex.ewedqq.lovecollect.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.ewedqq.lovecollect.adapter.LoveCollectPagerAdapter;
import com.peltebex.ewedqq.lovecollect.fragment.ArticleCollectFragment;
import com.peltebex.ewedqq.lovecollect.fragment.LoveCollectEditableFragment;
import com.peltebex.ewedqq.lovecollect.fragment.MatterCollectFragment;
import com.peltebex.ewedqq.lovecollect.fragment.MiscCollectFragment;
import com.peltebex.ewedqq.lovecollect.fragment.PictureCollectFragment;
import com.peltebex.ewedqq.lovecollect.fragment.ProductCollectFragment;
import com.peltebex.ewedqq.lovecollect.fragment.ShopCollectFragment;
import com.peltebex.ewedqq.lovecollect.fragment.VideoCollectFragment;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.special.view.viewpageindicator.TabPageIndicator;
import com.peltebex.wedqq.ui.base.BaseFragment;
import com.peltebex.wedqq.ui.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyLoveCollectListTabActivity extends BaseFragmentActivity implements LoveCollectEditableFragment.EditChangeListener {

    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private String[] tabTitles;
    private List<BaseFragment> fragments;
    private TextView editButton;
    private RelativeLayout deleteBar;
    private CheckBox checkAll;
    /**
     * Starts at 0 and changes only in the page listener, so it always names the selected tab.
     */
    private int currentIndex;
    private boolean editMode;
    /**
     * Maps tab index to that tab's check-all state. initData fills it with false for every tab. A
     * missing key would unbox null in setChecked and throw NullPointerException, so initData must
     * run before any page is selected.
     */
    private HashMap<Integer, Boolean> checkedStates;


    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_lovecollect_list_tab);
    }

    @Override
    public void initViews() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);

        // 初始化标题
        tabTitles = getResources().getStringArray(R.array.my_setting_lovecollect_title);

        // 使用ViewPager填充每一个Tab的内容，将Tab和ViewPager绑定
        fragments = new ArrayList<>();
        viewPager = (ViewPager) findViewById(R.id.my_setting_love_collect_viewpager);
        tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        // 初始化Fragment填充ViewPage
        fragments.add(new MatterCollectFragment());
        fragments.add(new PictureCollectFragment());
        fragments.add(new VideoCollectFragment());
        fragments.add(new ArticleCollectFragment());
        fragments.add(new ShopCollectFragment());
        fragments.add(new ProductCollectFragment());
        fragments.add(new MiscCollectFragment());


        // Registers this activity as the edit listener on every editable tab. The cast means every
        // tab outside 3 and 6 must be a LoveCollectEditableFragment.
        for (int i = 0; i < fragments.size(); i++) {
            if (!isNoEditTab(i)) {
                ((LoveCollectEditableFragment) fragments.get(i)).setOnEditChangeListener(this);
            }
        }

        viewPager.setAdapter(new LoveCollectPagerAdapter(getSupportFragmentManager(), tabTitles, fragments));
        // 该句为，预先加载7页，也就是所有Fragment 左右两边都预加载
        viewPager.setOffscreenPageLimit(7);

        // 绑定到包含标签的ViewPager
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // Brings back the check-all box state last saved for the newly selected tab.
                checkAll.setChecked(checkedStates.get(position));

                // On tabs 3 and 6 both the edit button and the delete bar are hidden. Elsewhere
                // the edit button shows, and the delete bar shows only in edit mode. For example,
                // in edit mode, moving to tab 6 hides both, and returning to tab 1 shows both
                // again.
                if (editMode) {
                    // These indices repeat the ones in isNoEditTab, so the two must change
                    // together.
                    if (position == 3 || position == 6) {
                        findViewById(R.id.top_bar_right_edit).setVisibility(View.GONE);
                        findViewById(R.id.bar_delete).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.top_bar_right_edit).setVisibility(View.VISIBLE);
                        findViewById(R.id.bar_delete).setVisibility(View.VISIBLE);
                    }
                } else {
                    if (position == 3 || position == 6) {
                        findViewById(R.id.top_bar_right_edit).setVisibility(View.GONE);
                        findViewById(R.id.bar_delete).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.top_bar_right_edit).setVisibility(View.VISIBLE);
                        findViewById(R.id.bar_delete).setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });


        // The same view the page listener shows or hides; its selected state also stores whether
        // edit mode is on.
        editButton = (TextView) findViewById(R.id.top_bar_right_edit);
        editButton.setOnClickListener(this);

        findViewById(R.id.bar_check_all).setOnClickListener(this);

        checkAll = (CheckBox) findViewById(R.id.check_all);

        deleteBar = (RelativeLayout) findViewById(R.id.bar_delete);
        findViewById(R.id.delete).setOnClickListener(this);
    }

    @Override
    public void onChangeEdit(boolean isItemChecked) {
        checkAll.setChecked(isItemChecked);
        checkedStates.put(currentIndex, checkAll.isChecked());

    }

    @Override
    public void initData() {
        initCheckedStates();
    }

    private void initCheckedStates() {
        checkedStates = new HashMap<>();
        for (int i = 0; i < fragments.size(); i++) {
            checkedStates.put(i, false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.top_bar_right_edit:
                // The new mode is the inverse of the button's selected state. An unselected button
                // enters edit mode, shows "cancel" and reveals the delete bar.
                editMode = !editButton.isSelected();
                editButton.setSelected(editMode);

                if (editButton.isSelected()) {
                    editButton.setText(getString(R.string.cancel));
                    deleteBar.setVisibility(View.VISIBLE);
                } else {
                    editButton.setText(getString(R.string.edit));
                    deleteBar.setVisibility(View.GONE);
                }

                // Every editable tab is told of the change, not only the visible one. All seven
                // fragments stay alive because of the offscreen limit.
                for (int i = 0; i < fragments.size(); i++) {
                    if (!isNoEditTab(i)) {
                        ((LoveCollectEditableFragment) fragments.get(i)).onLoveCollectEditCheckedStart(editButton.isSelected());
                    }
                }

                break;

            case R.id.bar_check_all:
                checkAll.setChecked(!checkAll.isChecked());
                // The row click toggles the box, stores the new value for the current tab, and
                // tells only that tab's fragment to check or uncheck all.
                checkedStates.put(currentIndex, checkAll.isChecked());
                ((LoveCollectEditableFragment) fragments.get(currentIndex)).onLoveCollectEditCheckedAll(checkAll.isChecked());
                break;

            // Deletes only the checked items of the visible tab. The page listener hides the
            // delete bar on tabs 3 and 6.
            case R.id.delete:
                ((LoveCollectEditableFragment) fragments.get(currentIndex)).deleteChecked();
                break;
        }
    }

    /**
     * Tabs 3 and 6 follow from the order of the adds above: ArticleCollectFragment and
     * MiscCollectFragment.
     */
    private boolean isNoEditTab(int index) {
        if (index == 3 || index == 6) {
            return true;
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared matter and picture lists are emptied and set to null only when they hold
        // items; an empty list is left in place. Because clear acts on the list object itself, any
        // screen still holding that same list also sees it empty.
        if (ConfigData.matterDatas != null && ConfigData.matterDatas.size() > 0) {
            ConfigData.matterDatas.clear();
            ConfigData.matterDatas = null;
        }

        if (ConfigData.pictureDatas != null && ConfigData.pictureDatas.size() > 0) {
            ConfigData.pictureDatas.clear();
            ConfigData.pictureDatas = null;
        }
    }

}
