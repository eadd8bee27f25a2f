/*
 * Shows a hotel menu with one page per entry of the menu list, each page a MenuFragment, in a
 * ViewPager bound to a sliding tab strip. start puts the serialized menu data and a starting page
 * index into the intent. initData rebuilds the title list and fragment list from that data in the
 * same order, wires the adapter and the tabs, then jumps to the starting page.
 */
package com.peltebex.wedqq.hoteldetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.peltebex.base.BaseActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.weddingdetail.adapter.MonthPagerAdapter;
import com.peltebex.wedqq.licheng.hotel.bean.WeddingFeastHotelMenuDataV2;
import com.peltebex.wedqq.licheng.hotel.bean.WeddingHotelMenuItemBeanV2;
import com.peltebex.wedqq.hoteldetail.fragment.MenuFragment;

import java.util.ArrayList;
import java.util.List;

public class HotelMenuActivity extends BaseActivity {
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private WeddingFeastHotelMenuDataV2 menuData;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private MonthPagerAdapter adapter;
    private List<String> titles = new ArrayList<>();

    /**
     * context must be an Activity, because it is cast to one to set the transition animation.
     */
    public static void start(Context context, WeddingFeastHotelMenuDataV2 data, int defaultPage) {
        Intent intent = new Intent(context, HotelMenuActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("position", defaultPage);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    @Override
    public void initView() {
        super.initView();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);

    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_hotel_menu);
    }

    @Override
    public void initData() {
        super.initData();
        // The lists are cleared so that a repeated initData starts empty. titles and fragments
        // stay index-aligned, one pair per menu item.
        titles.clear();
        fragments.clear();
        menuData = (WeddingFeastHotelMenuDataV2) getIntent().getSerializableExtra("data");
        // menuData and its list must be non-null. Each item's name becomes its tab title.
        for (WeddingHotelMenuItemBeanV2 item : menuData.list) {
            titles.add(item.name);
            fragments.add(MenuFragment.newInstance(item));
        }
        adapter = new MonthPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        // The position defaults to 0 when the extra is absent. It is applied after the adapter and
        // tabs are wired, so the pager already has pages to move to.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));

    }
}
