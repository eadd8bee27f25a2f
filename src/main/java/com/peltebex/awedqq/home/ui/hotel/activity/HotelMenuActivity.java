/*
 * Shows a full-screen, swipeable view of a hotel's menus, with one page per menu entry passed in
 * through the launching intent. start packs the list and a starting index into extras. initData
 * reads them back, fills the name and price labels for the starting entry and builds the pager.
 * Each later page selection, reported through the indicator, refreshes the same two labels from
 * the entry at that index. Closing by button or back key goes through finish, which plays the
 * pop-out animation.
 */
package com.peltebex.awedqq.home.ui.hotel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.hotel.bean.HotelMenuData;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.bill.adapter.MyPagerAdapter;
import com.peltebex.wedqq.common.bill.util.WindowUtil;
import com.peltebex.wedqq.special.view.viewpageindicator.UnderlinePageIndicator;
import com.peltebex.wedqq.ui.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 酒店详情-菜单
 *
 */
public class HotelMenuActivity extends BaseActivity {

    /**
     * Extra keys shared by start and initData; both sides must use the same names for the list and
     * the index to round-trip.
     */
    private static String EXTRA_MENU_INFO = "hotel_menu_info";
    private static String EXTRA_MENU_POSITION = "hotel_menu_position";
    private LayoutInflater inflater;
    private ViewPager viewPager;
    private TextView nameView;
    private TextView priceView;
    private UnderlinePageIndicator indicator;

    /**
     * 启动本页
     *
     * @param activity
     * @param menuList
     */
    public static void start(Context activity, List<HotelMenuData> menuList, int position) {
        Intent intent = new Intent(activity, HotelMenuActivity.class);
        // The list travels as a Serializable extra, so it must be a serializable List
        // implementation such as ArrayList; initData casts it back to a List.
        intent.putExtra(EXTRA_MENU_INFO, (Serializable) menuList);
        intent.putExtra(EXTRA_MENU_POSITION, position);
        activity.startActivity(intent);
        ((Activity) activity).overridePendingTransition(R.anim.activity_pop_in, 0);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hotel_menu);
    }

    @Override
    public void bindViews() {
        WindowUtil.setFullWindow(this);
        inflater = LayoutInflater.from(this);
        viewPager = (ViewPager) findViewById(R.id.vpMenus);
        findViewById(R.id.rlClose).setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.tvName);
        priceView = (TextView) findViewById(R.id.tvPrice);
        indicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initData() {
        List<HotelMenuData> menuList = (List<HotelMenuData>) getIntent().getSerializableExtra(EXTRA_MENU_INFO);
        // Defaults to 0 when no position was sent, which shows the first menu.
        int menuPosition = getIntent().getIntExtra(EXTRA_MENU_POSITION, 0);
        if (menuList != null) {
            // The position indexes the list directly, so it must lie between 0 and size minus 1.
            HotelMenuData data = menuList.get(menuPosition);
            if (data != null) {
                showMenuInfo(data);
                setupPager(menuList, menuPosition);
            }
        }
    }

    /**
     * 设置ViewPager
     *
     * @param menuList
     * @param menuPosition
     */
    private void setupPager(final List<HotelMenuData> menuList, int menuPosition) {
        List<View> pagerList = new ArrayList<View>();
        if (menuList != null && menuList.size() > 0) {
            for (int i = 0; i < menuList.size(); i++) {
                HotelMenuData data = menuList.get(i);
                // Pages are built in list order, so page i and menuList entry i are the same menu,
                // which onPageSelected relies on.
                View view = inflater.inflate(R.layout.item_hotel_menu, null);
                TextView textView = (TextView) view.findViewById(R.id.tvMenus);
                // Empty content leaves the layout's own text in place instead of clearing it.
                if (!TextUtils.isEmpty(data.content))
                    textView.setText(data.content);
                pagerList.add(view);
            }
        }
        MyPagerAdapter adapter = new MyPagerAdapter(pagerList);
        viewPager.setAdapter(adapter);
        // Opens straight on the tapped menu, so position 2 of 5 shows the third page, matching the
        // labels initData has already filled.
        viewPager.setCurrentItem(menuPosition);

        indicator.setViewPager(viewPager);
        // Page changes are observed through the indicator's listener rather than the pager's; only
        // onPageSelected does any work.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                if (menuList != null) {
                    HotelMenuData data = menuList.get(arg0);
                    if (data != null) {
                        showMenuInfo(data);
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
    }

    /**
     * 显示菜单信息
     *
     * @param data
     */
    private void showMenuInfo(HotelMenuData data) {
        // Empty fields clear the text, so switching to a menu with no name or price shows nothing
        // for that field.
        if (!TextUtils.isEmpty(data.menu_name))
            nameView.setText(data.menu_name);
        else
            nameView.setText("");
        if (!TextUtils.isEmpty(data.menu_price)) {
            // Prices get a per-table yuan suffix, so "3888" is shown as "3888元/桌".
            priceView.setText(data.menu_price + "元/桌");
        } else {
            priceView.setText("");
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so that the pop-out exit animation is used on every close path,
        // including the close button and the back key.
        overridePendingTransition(0, R.anim.activity_pop_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlClose:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Only the first press event closes the page; repeated events from holding the key go
            // to the default handling.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
