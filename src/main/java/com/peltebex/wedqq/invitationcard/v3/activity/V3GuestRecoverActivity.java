/*
 * Shows guests' replies to an invitation in three swipeable tabs. The tab titles start from the
 * guest_recover string array and are later rewritten with counts from the server. initView finds
 * the views, builds the fragments and adapter, and only then binds the tab layout, because
 * SlidingTabLayout.setViewPager needs the pager's adapter already set. requestNetData fetches the
 * reply data once with type "0", and onRequestSuccess passes a successful answer to updateTitles.
 */
package com.peltebex.wedqq.invitationcard.v3.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.baseroot.BaseHaloActivity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.invitationcard.bean.GuestRecoverBean;
import com.peltebex.invitationcard.view.FragmentTitleAdapter;
import com.peltebex.wedqq.invitationcard.v3.fragment.GuestRecoverFragment;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

@Deprecated
public class V3GuestRecoverActivity extends BaseHaloActivity {
    private static final String REQUEST_GUEST_RECOVER_DATA = "request_guest_recover_data";
    /**
     * Each fragment is built from one title of the guest_recover array, in array order.
     */
    private GuestRecoverFragment attendFragment;// 已赴约
    private GuestRecoverFragment waitingFragment;// 待定
    private GuestRecoverFragment absentFragment;// 不来

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private FrameLayout titleFrame;
    /**
     * fragments and titles are index-aligned, and the adapter reads both lists.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private final List<String> titles = new ArrayList<String>();


    private FragmentTitleAdapter pagerAdapter;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, V3GuestRecoverActivity.class);
        activity.startActivityForResult(intent, 8192);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invitation_v3_guest_recover);
    }


    @Override
    public void initView() {
        super.initView();
        titleFrame = (FrameLayout) ViewUtil.findView(mDecorView, R.id.frameTitle);

        bindViews();
        setTabListener();
        setupAdapter();
        tabLayout.setViewPager(viewPager);
    }


    /**
     * 绑定组件
     */
    private void bindViews() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.mTabLayout);
        viewPager = (ViewPager) findViewById(R.id.mViewPager);
        // A limit of 3 keeps all three tab pages alive while the user swipes.
        viewPager.setOffscreenPageLimit(3);
    }

    private void setTabListener() {

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
            }

            @Override
            public void onTabReselect(int position) {
            }

        });
    }

    /**
     * 设置tabLayout适配器
     */
    private void setupAdapter() {

        fragments.clear();
        titles.clear();

        // The array must hold at least three entries, since indexes 0 to 2 are read.
        titles.addAll(Arrays.asList(PelteBexApplication.getInstance().getResources().getStringArray(R.array.guest_recover)));
        attendFragment = GuestRecoverFragment.newInstance(titles.get(0));
        waitingFragment = GuestRecoverFragment.newInstance(titles.get(1));
        absentFragment = GuestRecoverFragment.newInstance(titles.get(2));
        fragments.add(attendFragment);
        fragments.add(waitingFragment);
        fragments.add(absentFragment);

        pagerAdapter = new FragmentTitleAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void initData() {
        super.initData();


        // Sets white title text and back icon on the theme-coloured titleFrame that initView
        // found.
        mTopBarCenterTitle.setText(getResources().getString(R.string.friends_recover));
        mTopBarBack.setImageResource(R.drawable.btn_back_white);
        mTopBarCenterTitle.setTextColor(Color.WHITE);
        titleFrame.setBackgroundResource(R.color.app_theme_main_color);
    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();

        // Fits the title frame below the status bar and keeps the status bar font light, matching
        // isSetWhiteTitleBar returning false.
        mImmersionBar.setTitleBar(this, titleFrame);
        mImmersionBar.statusBarDarkFont(false).init();
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // One request with type "0" supplies the counts for all three tabs.
        requestGuestList("0");

    }

    /**
     * 请求邀约信息
     *
     * @param type 类型
     */
    private void requestGuestList(String type) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("type", type).build();
        HttpRequest.with(this).request(2001, 4001, REQUEST_GUEST_RECOVER_DATA, entity, ApiUrls.getBaseUrl(0) + "/v2/inviteMessage", GuestRecoverBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String resultCode, BaseHaloBean baseBean) {
        super.onRequestSuccess(tag, requestCode, resultCode, baseBean);
        if (tag.equals(REQUEST_GUEST_RECOVER_DATA)) {
            GuestRecoverBean bean = (GuestRecoverBean) baseBean;
            // Titles change only when iRet is "1" and data is present; otherwise the array titles
            // stay.
            if ("1".equals(bean.iRet)) {
                if (bean.data != null) {
                    updateTitles(bean);
                }
            }
        }
    }

    public void updateTitles(GuestRecoverBean bean) {
        if (titles != null) {
            // Rebuilt in the same attend, waiting, absent order as the fragments, each from a
            // server count. For example, attend_total 5 gives "5)". The tab layout is then told to
            // redraw.
            titles.clear();
            titles.add("" + bean.data.attend_total + ")");
            titles.add("" + bean.data.waiting_total + ")");
            titles.add("" + bean.data.absent_total + ")");
            pagerAdapter.setTitles(titles);
            tabLayout.notifyDataSetChanged();
        }
    }


}
