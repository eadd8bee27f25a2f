/*
 * Shows a horizontal strip of topic thumbnails above a ViewPager that holds one CaseGoodsFactory
 * fragment per topic. requestNetData fetches a CaseTopicBean; on success, showTopics builds the
 * strip adapter and the page list, then opens on the topic whose id equals the case_id extra.
 * Selection flows both ways: a page change marks the matching item selected and scrolls the strip,
 * while a strip tap or a "go_to_ce_hua" broadcast moves the pager. topicBean.data is the single
 * list read by the strip adapter, by selectItem and when the fragments are built, so index i means
 * the same topic everywhere.
 */
package com.peltebex.wedqq.homepage2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.baseroot.BaseHaloActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.adapter.CaseTopicPagerAdapter;
import com.peltebex.wedqq.homepage.bean.CaseTopicBean;
import com.peltebex.wedqq.homepage.bean.CaseTopicItem;
import com.peltebex.wedqq.homepage2.bean.WeddingCaseBeanDataList;
import com.peltebex.wedqq.homepage2.fragment.CaseGoodsFactory;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.view.LoadingImageView;
import log.Logger;

import java.util.ArrayList;
import java.util.List;

import util.ListUtils;
import screen.ScreenUtils;
import library.base.bean.BaseHaloBean;
import library.http.HttpRequest;
import library.http.HLRequestParamsEntity;
import library.view.viewPager.ChildViewPager;

/**
 * 专题
 */
public class CaseTopicActivity extends BaseHaloActivity {
    /**
     * Shared by reference with pagerAdapter; showTopics clears and refills it in topic order, so
     * page i shows topicBean.data.get(i).
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private RecyclerView planRecycler;
    private ChildViewPager viewPager;
    private CaseTopicPagerAdapter pagerAdapter;
    /**
     * onRequestSuccess matches this tag to route the topic response.
     */
    private static final String REQUEST_TAG = "request_homepage_special_data";
    private LinearLayoutManager layoutManager;

    private CaseTopicAdapter topicAdapter;
    private static final String EXTRA_CASE_ID = "case_id";
    private String caseId;
    private CaseTopicBean topicBean;
    private CeHuaReceiver receiver;

    /**
     * Takes an Activity rather than a Context so the right-to-left slide transition can be applied
     * straight after startActivity.
     */
    public static void start(Activity context, String caseId) {
        Intent intent = new Intent(context, CaseTopicActivity.class);
        intent.putExtra(EXTRA_CASE_ID, caseId);

        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_case_type);
    }

    @Override
    public void initView() {
        super.initView();
        initPager();
        // Registered once here and removed in onDestroy, so broadcasts are handled only while the
        // activity is alive.
        registerReceiver();
    }

    private void initPager() {
        planRecycler = (RecyclerView) findViewById(R.id.hlv_caseplan);
        viewPager = (ChildViewPager) findViewById(R.id.vp_caseplan);

        pagerAdapter = new CaseTopicPagerAdapter(getSupportFragmentManager(), fragments);
        // Keeps three pages on each side of the current one attached, so nearby topic fragments
        // survive swiping without being rebuilt.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void registerListener() {
        super.registerListener();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // selectItem and the lines below read topicBean and layoutManager, which exist
                // only after showTopics has run.
                selectItem(position);
                int last = layoutManager.findLastVisibleItemPosition();

                int first = layoutManager.findFirstVisibleItemPosition();
                // Scrolls only when the new page sits on or past a visible edge: with items 2..5
                // visible, selecting 3 leaves the strip alone, while selecting 5 or 6 scrolls it.
                if (position <= first || position >= last) {
                    planRecycler.smoothScrollToPosition(position);
                }
                Log.e("hlvCaseplan", first + "|" + last);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Kept so showTopics can pick the starting page once the topic list arrives.
        caseId = getIntent().getStringExtra(EXTRA_CASE_ID);
        mTopBarCenterTitle.setText("策划");
    }


    @Override
    public void requestNetData() {
        // The loading view stays up until onRequestSuccess switches to the content view.
        showLoadingView();
        // This is the only caller; true selects the first of the two alternative codes in
        // requestTopics.
        requestTopics(true);
    }

    /**
     * Sets isSelected on exactly the item at position and clears it on all others, then rebinds
     * the whole strip so each thumbnail loads its hover or def image.
     */
    private void selectItem(int position) {
        List<CaseTopicItem> items = topicBean.data;
        for (int i = 0; i < items.size(); i++) {
            if (position == i) {
                items.get(i).isSelected = true;
            } else {
                items.get(i).isSelected = false;
            }
        }
        topicAdapter.notifyDataSetChanged();
    }

    private void requestTopics(boolean init) {
        HLRequestParamsEntity params = new HLRequestParamsEntity().build();
        // The activity itself is the callback; the parsed CaseTopicBean comes back in
        // onRequestSuccess under REQUEST_TAG.
        HttpRequest.with(this).request(2001, 4002, init
                        ? 3001
                        : 3002, 5001, REQUEST_TAG, params,
                ApiUrls.HOMEPAGE_SPECIAL_DATA, CaseTopicBean.class, this);
    }


    @Override
    public void onRequestSuccess(String tag, int id, String encrypt, BaseHaloBean result) {
        super.onRequestSuccess(tag, id, encrypt, result);
        switch (tag) {
            case REQUEST_TAG:
                // Runs before the result is checked, so the loading view is dismissed even when
                // the response is null or reports failure.
                showContentView();
                topicBean = (CaseTopicBean) result;
                if (topicBean != null) {
                    // Only an iRet of "1" builds the strip and pages; any other value shows info
                    // as a toast and leaves the screen empty.
                    if ("1".equals(topicBean.iRet)) {
                        showTopics();
                    } else {
                        ToastUtil.showToast(this, topicBean.info);
                    }
                }
                break;
        }
    }

    /**
     * Creates a fresh layout manager and adapter on every call, so it can run again after a new
     * response.
     */
    public void showTopics() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        planRecycler.setLayoutManager(layoutManager);
        topicAdapter = new CaseTopicAdapter(CaseTopicActivity.this, topicBean.data);
        planRecycler.setAdapter(topicAdapter);

        // Clearing first keeps pages from piling up when showTopics runs more than once.
        fragments.clear();
        //如果初始的CaseId在更新的策划列表中，则从CaseId展示，且获取index
        int currentId = 0;
        for (int i = 0; i < topicBean.data.size(); i++) {
            fragments.add(CaseGoodsFactory.newInstance((ArrayList<WeddingCaseBeanDataList>) topicBean.data.get(i).goods));
            // If several ids match, the last one wins; if none match, currentId stays 0 and the
            // first page opens.
            if (caseId.equals(topicBean.data.get(i).id)) {
                currentId = i;
            }
        }
        // Notifying the pager before setCurrentItem lets it know the new page count, so the target
        // index is accepted.
        pagerAdapter.notifyDataSetChanged();

        viewPager.setCurrentItem(currentId);

        // Marks the start item directly instead of calling selectItem; with an empty list, 0 < 0
        // fails and nothing is touched.
        if (viewPager.getCurrentItem() < topicBean.data.size()) {
            topicBean.data.get(viewPager.getCurrentItem()).isSelected = true;
        }
        // Right after setAdapter the strip may not be laid out yet, so both values can be -1;
        // then, for current item 0, the check 0 >= -1 holds and the strip jumps there.
        int last = layoutManager.findLastVisibleItemPosition();
        int first = layoutManager.findFirstVisibleItemPosition();
        if (viewPager.getCurrentItem() <= first || viewPager.getCurrentItem() >= last) {
            Logger.e("scrollToPosition", viewPager.getCurrentItem() + "");
           // Jumps without animation, unlike the smooth scroll used on later page changes.
           planRecycler.scrollToPosition(viewPager.getCurrentItem());
        }
    }

    /**
     * 跳转到指定item
     *
     * @param position
     */
    public void selectPage(int position) {
        if (viewPager == null) {
            return;
        }
        // Drops any position outside 0..fragments.size()-1; for example, with 4 topics only 0..3
        // pass, and before any data loads every position is ignored.
        if (position >= 0 && position <= fragments.size() - 1) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Holds the same list object as topicBean.data, so flags set by selectItem appear on the next
     * notifyDataSetChanged.
     */
    public class CaseTopicAdapter extends RecyclerView.Adapter<CaseTopicAdapter.ItemViewHolder> {

        private Context context;
        private List<CaseTopicItem> items;

        public CaseTopicAdapter(final Context context, List<CaseTopicItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public void onBindViewHolder(final ItemViewHolder holder, final int position) {
            bindItem(holder, position);
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public ItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

            return createHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return ListUtils.getSize(items);
        }

        //自定义ViewHolder 负责绑定视图
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            LoadingImageView image;

            public ItemViewHolder(View itemView) {
                super(itemView);
            }
        }

        @SuppressLint("ResourceAsColor")
        public ItemViewHolder createHolder(final ViewGroup parent, final int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_hlv_caseplan, parent, false);
            ItemViewHolder holder = new ItemViewHolder(view);
            holder.image = (LoadingImageView) view.findViewById(R.id.iv_item);
            return holder;
        }

        public void bindItem(final ItemViewHolder holder, final int position) {
            // 首尾两项留出更大的外边距
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.image.getLayoutParams();
            // A single-item list takes this first branch, giving 20dp on the left and 5dp on the
            // right.
            if (position == 0) {
                lp.leftMargin = ScreenUtils.dp2px(context, 20F);
                lp.rightMargin = ScreenUtils.dp2px(context, 5F);

            } else if (position == items.size() - 1) {
                lp.leftMargin = ScreenUtils.dp2px(context, 5F);
                lp.rightMargin = ScreenUtils.dp2px(context, 20F);

            } else {
                lp.leftMargin = ScreenUtils.dp2px(context, 5F);
                lp.rightMargin = ScreenUtils.dp2px(context, 5F);
            }
            // Every branch sets both margins, so a recycled holder never keeps margins left over
            // from another position.
            holder.image.setLayoutParams(lp);
            CaseTopicItem item = items.get(position);
            // Selected items show the hover image; all other items show def.
            holder.image.loadImage(item.isSelected ? item.nav_image.hover
                    : item
                    .nav_image.def, LoadingImageView.Type.SMALLER);
            // Only moves the pager; the page-change listener then updates the selection and the
            // strip scroll.
            holder.image.setOnClickListener(v -> viewPager.setCurrentItem(position));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    private void registerReceiver() {
        // The null check stops a second registration if this is ever called again.
        if (null == receiver) {
            receiver = new CeHuaReceiver();
            List<String> actionList = new ArrayList<>();
            actionList.clear();
            actionList.add("go_to_ce_hua");
            BroadcastManager.getInstance().registerReceiver(this, actionList, receiver);
        }
    }

    private void unregisterReceiver() {
        if (null != receiver) {
            BroadcastManager.getInstance().unregisterReceiver(this, receiver);
        }
    }

    public class CeHuaReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is checked again even though it is the only one registered.
            if (!TextUtils.isEmpty(action) && "go_to_ce_hua".equals(action)) {
                // Expects an Integer under "result"; selectPage then bounds-checks it against the
                // current page count.
                int position = (Integer) intent.getExtras().getSerializable("result");
                selectPage(position);

            }
        }
    }

}
