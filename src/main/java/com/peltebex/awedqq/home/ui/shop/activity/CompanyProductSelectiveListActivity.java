/*
 * Hosts a two-page pager of shops and works for a category and region taken from the intent, with
 * a radio group acting as tabs. Tapping a radio button moves the pager, and swiping checks the
 * matching button. Swiping also swaps the search bar, shown for shops, for the filter bar, shown
 * for works. ProductPagerAdapter builds each list fragment with the region and weddingItem as
 * arguments. Search opens SearchActivity for a result, and onActivityResult routes the returned
 * data by result code to inherited keyword-search or collect-count handlers.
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
 * 首页选品——商家、作品列表
 */
public class CompanyProductSelectiveListActivity extends ShopBaseActivity {

	/**
	 * The length of this array sets both the page count (2) and the title lookup in the adapter.
	 */
	private String[] titles = new String[] {"商家", "作品"};
	private ViewPager pager;

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_discovery_shop_product);
	}

	@Override
	public void initViews() {
		super.initViews();
		pager = (ViewPager) findViewById(R.id.shop_product_pager);
		ProductPagerAdapter dapter = new ProductPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(dapter);
		// With only two pages, a limit of 1 keeps both fragments alive while either one is shown.
		pager.setOffscreenPageLimit(1);
		((RadioGroup) findViewById(R.id.shop_product_group)).check(R.id.shop_product_shop);
		findViewById(R.id.shop_product_shop).setOnClickListener(this);
		findViewById(R.id.shop_product_product).setOnClickListener(this);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			public void onPageSelected(int position) {
				// Page 0 is the shop list with keyword search. Any other position, meaning page 1,
				// is the work list with the filter bar.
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

			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		// weddingItem can be null if the caller passed no bean, which is why the search branch
		// checks it before reading type and cate.
		weddingItem = (WeddingItemBean) getIntent().getSerializableExtra("WeddingItemBean");
		region = getIntent().getStringExtra("region");
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.shop_product_shop:
			pager.setCurrentItem(0);
			break;

		case R.id.shop_product_product:
			pager.setCurrentItem(1);
			break;

		case R.id.llSearch:
			Intent intent = new Intent(this, SearchActivity.class);
			// type and cate are added only when a category bean exists. region and searchtable are
			// always sent, and the request code 100 brings the answer back to onActivityResult.
			if (weddingItem != null)
				intent.putExtra("type", TypeConsts.getShopType(weddingItem.getType()));
			intent.putExtra("region", region);
			if (weddingItem != null)
				intent.putExtra("cate", weddingItem.getCateId());
			intent.putExtra("searchtable", "company_search");
			startActivityForResult(intent, 100);
			break;

		}
	}

	class ProductPagerAdapter extends FragmentPagerAdapter {

		public ProductPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Only positions 0 and 1 build a fragment, and getCount keeps requested positions
			// within that range. Each fragment reads region and weddingItem as they are when
			// getItem runs.
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = new ShopListFragment();
				Bundle bundle1 = new Bundle();
				bundle1.putString("region_id", region);
				bundle1.putSerializable("WeddingItemBean", weddingItem);
				fragment.setArguments(bundle1);
				break;
			case 1:
				fragment = new WorkListFragment();
				Bundle bundle2 = new Bundle();
				bundle2.putString("region_id", region);
				bundle2.putSerializable("WeddingItemBean", weddingItem);
				fragment.setArguments(bundle2);
				break;
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo wraps the index, so position 3 would give titles[1].
			return titles[position % titles.length];
		}

		@Override
		public int getCount() {
			return titles.length;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Dispatches on resultCode, not requestCode. 20 carries a "keyWord" to search for. 100
		// carries info_position and info_collects, with collects defaulting to 0, to update one
		// list entry's follow count.
		switch (resultCode) {
		case 20:
			String keyw = data.getExtras().getString("keyWord");
			searchByKeyword(keyw);
			break;

		case 100:// 回传关注数据
			int company_position = data.getExtras().getInt("info_position");
			int company_collects = data.getExtras().getInt("info_collects", 0);
			updateCollects(company_position, company_collects);
			break;

		default:
			break;
		}
		// The base handler runs after the local cases.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the reference to the category bean when the screen is destroyed.
		if (weddingItem != null) {
			weddingItem = null;
		}
	}
}
