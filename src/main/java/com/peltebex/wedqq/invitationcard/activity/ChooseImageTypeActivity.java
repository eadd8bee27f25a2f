/*
 * Shows two template fragments in a tabbed ViewPager. TemplateFactory creates both from the
 * intent's signal and template code, first with the invitation type and then with the preview
 * type. FragmentTitleAdapter pairs them by position with the titles in R.array.muban.
 */
package com.peltebex.wedqq.invitationcard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.peltebex.base.HaloBaseHttpActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.invitationcard.fragment.TemplateFactory;
import com.peltebex.invitationcard.view.FragmentTitleAdapter;

import java.util.ArrayList;
import java.util.List;

import library.base.fragment.HaloBaseFragment;

/**
 * 模板选择
 *
 */

public class ChooseImageTypeActivity extends HaloBaseHttpActivity {

    /**
     * Extra keys shared by start and onInitData; TYPE_INVITATION and TYPE_PREVIEW select which
     * template page TemplateFactory builds.
     */
    private static final String TPL_CODE_KEY = "tpl_code";
    private static final String SIGNAL_KEY = "signal";
    private static final int TYPE_PREVIEW = 1;
    private static final int TYPE_INVITATION = 2;

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentTitleAdapter pagerAdapter;
    private List<HaloBaseFragment> fragmentList = new ArrayList<>();

    public static void start(Activity activity, int signal, String tplCode) {
        Intent intent = new Intent(activity, ChooseImageTypeActivity.class);
        intent.putExtra(SIGNAL_KEY, signal);
        intent.putExtra(TPL_CODE_KEY, tplCode);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    @Override
    public void onInitData() {
        super.onInitData();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // A limit of 3 exceeds the two pages, so neither fragment is destroyed when the user
        // swipes between tabs.
        viewPager.setOffscreenPageLimit(3);
        // signal is -1 when the caller did not supply it.
        int signal = getIntent().getIntExtra(SIGNAL_KEY, -1);
        String tplCode = getIntent().getStringExtra(TPL_CODE_KEY);
        // Clearing first keeps the list at exactly two fragments if onInitData runs again.
        fragmentList.clear();
        fragmentList.add(TemplateFactory.create(signal, TYPE_INVITATION, tplCode));
        fragmentList.add(TemplateFactory.create(signal, TYPE_PREVIEW, tplCode));
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        String[] titles = getResources().getStringArray(R.array.muban);
        viewPager.setAdapter(pagerAdapter = new FragmentTitleAdapter(getSupportFragmentManager(), titles, fragmentList));
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.activity_choose_muban);
    }

    @Override
    public void onBindData() {
        super.onBindData();
        // titleText is inherited from the base activity.
        titleText.setText("模板选择");
    }
}
