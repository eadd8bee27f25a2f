/*
 * Shows guest replies in three tabs, each a GuestListFragment built from the first three entries
 * of the guest_recover string array and given the isOlder flag from the launching intent. loadData
 * requests the reply summary with type "0" after the pages are set up. A successful response
 * replaces the tab titles with labels that carry each group's count.
 */
package com.peltebex.wedqq.invitationcard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.peltebex.base.BaseActivity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.invitationcard.view.FragmentTitleAdapter;
import com.peltebex.wedqq.invitationcard.bean.GuestRecoverBean;
import com.peltebex.wedqq.invitationcard.fragment.GuestListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

/**
 * 宾客回复
 */
public class GuestRecoverActivity extends BaseActivity {

    /**
     * Flag passed with the request and compared in onResponse to pick out its reply.
     */
    private static final String REQUEST_GUEST_RECOVER_DATA = "request_guest_recover_data";//宾客回复接口
    private static final String EXTRA_IS_OLDER = "is_older";
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private GuestListFragment attendFragment;//赴宴
    private GuestListFragment waitingFragment;//待定
    private GuestListFragment absentFragment;//有事
    private FragmentTitleAdapter pagerAdapter;
    /**
     * fragments and tabTitles feed the pager adapter; setupPages clears and refills both.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private final List<String> tabTitles = new ArrayList<>();// tab数据
    private boolean isOlder = false;

    /**
     * Started for a result with request code 8192, the same code that FreeAddNewPageActivity
     * checks in onActivityResult.
     */
    public static void start(Activity activity, boolean isOlder) {
        Intent intent = new Intent(activity, GuestRecoverActivity.class);
        intent.putExtra(EXTRA_IS_OLDER, isOlder);
        activity.startActivityForResult(intent, 8192);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    private void requestGuestList(String type) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("type", type)
                .build();
        HttpRequest.getInstance(this).request(2000 + 000 + 0001,
                4000 + 000 + 1,
                REQUEST_GUEST_RECOVER_DATA,
                entity, ApiUrls.BASE_URL + "/v2/inviteMessage",
                GuestRecoverBean.class, this);
    }

    private void initViews() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.mTabLayout);
        viewPager = (ViewPager) findViewById(R.id.mViewPager);
        // A limit of 3 with three pages keeps every tab fragment alive while the user swipes.
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * 点击切换
     */
    private void setupTabListener() {
        // Both callbacks are empty, so selecting a tab adds no behavior of its own here.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private void setupPages() {
        fragments.clear();
        tabTitles.clear();
        // The array must hold at least three entries because indices 0 to 2 are read; those
        // strings become the first titles and the fragment arguments.
        tabTitles.addAll(Arrays.asList(PelteBexApplication.getInstance().getResources()
                .getStringArray(R.array.guest_recover)));
        attendFragment = GuestListFragment.newInstance(tabTitles.get(0), isOlder);
        waitingFragment = GuestListFragment.newInstance(tabTitles.get(1), isOlder);
        absentFragment = GuestListFragment.newInstance(tabTitles.get(2), isOlder);
        fragments.add(attendFragment);
        fragments.add(waitingFragment);
        fragments.add(absentFragment);
        pagerAdapter = new FragmentTitleAdapter(getSupportFragmentManager(),
                tabTitles, fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void initView() {
        super.initView();
        initViews();
        setupTabListener();
        // Read before setupPages, which passes it to every fragment; moving this line after that
        // call would give each fragment false.
        isOlder = getIntent().getBooleanExtra(EXTRA_IS_OLDER, false);
        setupPages();
        //绑定ViewPager
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_guest_recover);
    }

    /**
     * Rebuilds the three titles in tab order from the response totals, e.g. attend_total 12 gives
     * "赴宴(12)", then hands the list to the adapter and has the tab layout redraw. requestBean.data
     * must be non-null, which onResponse checks before calling.
     */
    public void updateTabTitles(GuestRecoverBean requestBean) {
        if (tabTitles != null) {
            tabTitles.clear();
            tabTitles.add("赴宴(" + requestBean.data.attend_total + ")");
            tabTitles.add("待定(" + requestBean.data.waiting_total + ")");
            tabTitles.add("有事(" + requestBean.data.absent_total + ")");
            pagerAdapter.setTitles((tabTitles));
            tabLayout.notifyDataSetChanged();
        }
    }

    @Override
    public void onResponse(String flag, int type, String url,
                           BaseHaloBean baseBean) {
        super.onResponse(flag, type, url, baseBean);
        // Only a successful response with data changes the titles; otherwise the titles from the
        // string array stay.
        if (flag.equals(REQUEST_GUEST_RECOVER_DATA)) {
            GuestRecoverBean requestBean = (GuestRecoverBean) baseBean;
            if ("1".equals(requestBean.iRet)) {
                if (requestBean.data != null) {
                    updateTabTitles(requestBean);
                }
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void loadData() {
        super.loadData();
        // Type "0" is the only value sent from this screen.
        requestGuestList("0");
    }


}
