/*
 * Hosts the shop and work list fragments and passes actions on to them. For each action it finds
 * the first attached fragment of the wanted class in the support fragment manager and calls it,
 * doing nothing when none is attached. Intent extras are read before the base initViews runs, so
 * weddingItem and region are already set for any code that runs there.
 */
package com.peltebex.awedqq.home.ui.shop.activity;

import androidx.fragment.app.Fragment;
import android.view.View;

import com.peltebex.awedqq.home.ui.common.bean.WeddingItemBean;
import com.peltebex.awedqq.home.ui.shop.fragment.ShopListFragment;
import com.peltebex.awedqq.home.ui.shop.fragment.WorkListFragment;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.ui.base.activity.BaseActivity;

/**
 * 商家、作品两页列表的基类：页面参数是分类（"WeddingItemBean"）和区域（"region"），在找控件之前读出
 * （readIntentExtras）。搜索结果和详情页带回的收藏数交给商家列表页，筛选交给作品列表页。
 */
public abstract class ShopBaseActivity extends BaseActivity {

    public WeddingItemBean weddingItem;
    public String region;

    @Override
    public void initViews() {
        readIntentExtras();
        super.initViews();
    }

    /**
     * 读取页面参数
     */
    public void readIntentExtras() {
        weddingItem = (WeddingItemBean) getIntent().getSerializableExtra("WeddingItemBean");
        region = getIntent().getStringExtra("region");
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Skips views missing from a given layout. Back and filter clicks are acted on in onClick;
        // any other click reaches only super.onClick.
        for (int id : new int[]{R.id.top_bar_back, R.id.llSearch, R.id.llShaiXuan}) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * 按关键字搜索商家
     */
    public void searchByKeyword(String keyword) {
        ShopListFragment fragment = findFragment(ShopListFragment.class);
        if (fragment != null) {
            fragment.search(keyword);
        }
    }

    /**
     * 更新商家列表第 position 行的收藏数
     */
    public void updateCollects(int position, int collects) {
        ShopListFragment fragment = findFragment(ShopListFragment.class);
        if (fragment != null) {
            fragment.updateCollects(position, collects);
        }
    }

    private <T extends Fragment> T findFragment(Class<T> cls) {
        // Guards against a null fragment list; a match is the first instance in the manager's
        // order.
        if (getSupportFragmentManager().getFragments() == null) {
            return null;
        }
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(fragment)) {
                return cls.cast(fragment);
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.top_bar_back) {
            finish();
        } else if (v.getId() == R.id.llShaiXuan) {
            // The filter button opens the work type choice of the first attached WorkListFragment,
            // if there is one.
            WorkListFragment fragment = findFragment(WorkListFragment.class);
            if (fragment != null) {
                fragment.chooseWorkType();
            }
        }
    }
}
