/*
 * Shows a two-page pager, a shop list and a works list, linked to a radio group of two tabs.
 * readIntentExtras fills the inherited region and weddingItem fields, which the adapter copies
 * into each fragment's arguments and the search button forwards to SearchActivity, so they need to
 * be set before the first page is built. Tab clicks turn the pager through onClick, and the page
 * listener checks the matching tab and swaps the search and llShaiXuan bars, so tapping and
 * swiping end in the same state. Returned results are routed by result code to updateCollects or
 * searchByKeyword.
 */
package com.peltebex.awedqq.home.ui.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.peltebex.awedqq.home.ui.common.activity.SearchActivity;
import com.peltebex.awedqq.home.ui.common.bean.WeddingItemBean;
import com.peltebex.awedqq.home.ui.shop.fragment.ShopListFragment;
import com.peltebex.awedqq.home.ui.shop.fragment.WorkListFragment;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.TypeConsts;

/**
 * 精选优品，商家 作品 联动
 *
 *
 */
public class TeamProductSelectiveListActivity extends ShopBaseActivity {

    private ViewPager viewPager;
    /**
     * Index 0 is the shop page and index 1 the works page; the array length is the page count, and
     * getItem builds pages for just these two indices.
     */
    private String[] pageTitles = {"商家", "作品"};

    @Override
    public void setView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_discovery_shop_product);
    }

    @Override
    public void initViews() {
        super.initViews();

        viewPager = (ViewPager) findViewById(R.id.shop_product_pager);
        ProductPagerAdapter adapter = new ProductPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // ViewPager raises any limit below 1 to 1, so with two pages both fragments are kept alive
        // together.
        viewPager.setOffscreenPageLimit(0);

        ((RadioGroup) findViewById(R.id.shop_product_group)).check(R.id.shop_product_shop);
        findViewById(R.id.shop_product_shop).setOnClickListener(this);
        findViewById(R.id.shop_product_product).setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only one of the two bars is visible at a time: search on page 0, llShaiXuan on
                // page 1.
                if (position == 0) {
                    ((RadioGroup) findViewById(R.id.shop_product_group)).check(R.id.shop_product_shop);
                    findViewById(R.id.llSearch).setVisibility(View.VISIBLE);
                    findViewById(R.id.llShaiXuan).setVisibility(View.GONE);
                } else {
                    ((RadioGroup) findViewById(R.id.shop_product_group)).check(R.id.shop_product_product);
                    findViewById(R.id.llSearch).setVisibility(View.GONE);
                    findViewById(R.id.llShaiXuan).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void readIntentExtras() {
        super.readIntentExtras();
        weddingItem = (WeddingItemBean) getIntent().getSerializableExtra("WeddingItemBean");
        region = getIntent().getStringExtra("region");
    }

    class ProductPagerAdapter extends FragmentPagerAdapter {

        public ProductPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Stays null for any position other than 0 or 1, which getCount never requests.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new ShopListFragment();
                    Bundle bundle = new Bundle();
                    // FragmentPagerAdapter calls getItem only when no fragment exists yet for a
                    // position, so region and weddingItem are copied as they stand at first
                    // creation.
                    bundle.putString("region_id", region);
                    bundle.putSerializable("WeddingItemBean", weddingItem);
                    fragment.setArguments(bundle);
                    break;
                case 1:
                    fragment = new WorkListFragment();
                    Bundle bundleUser = new Bundle();
                    bundleUser.putString("region_id", region);
                    bundleUser.putSerializable("WeddingItemBean", weddingItem);
                    fragment.setArguments(bundleUser);
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index in range: with two titles, position 3 gives 3 % 2 = 1,
            // the works title.
            return pageTitles[position % pageTitles.length];
        }

        @Override
        public int getCount() {
            return pageTitles.length;
        }
    }




    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.shop_product_shop:
                viewPager.setCurrentItem(0);
                break;

            case R.id.shop_product_product:
                viewPager.setCurrentItem(1);
                break;
            case R.id.llSearch:
                Intent _intent = new Intent(this, SearchActivity.class);
                // type and cate are added only when a wedding item was passed in; region is added
                // even when it is null.
                if (weddingItem != null)
                    _intent.putExtra("type", TypeConsts.getShopType(weddingItem.getType()));
                _intent.putExtra("region", region);
                if (weddingItem != null)
                    _intent.putExtra("cate", weddingItem.getCateId());
                _intent.putExtra("searchtable", "company_search");
                startActivityForResult(_intent, 100);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picks the branch by result code, not by the request code 100 sent above: 100 passes the
        // position and collect count, each 0 when absent, to updateCollects; 20 passes a keyword
        // to searchByKeyword. Both read extras from data, so it must be non-null for these codes.
        switch (resultCode) {
            case 100:
                Bundle bundle = data.getExtras();
                int position = bundle.getInt("info_position");
                int collect = bundle.getInt("info_collects", 0);
                updateCollects(position, collect);
                break;
            case 20:
                String keyWord = data.getExtras().getString("keyWord");
                searchByKeyword(keyWord);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (weddingItem != null) {
            weddingItem = null;
        }
    }


}
