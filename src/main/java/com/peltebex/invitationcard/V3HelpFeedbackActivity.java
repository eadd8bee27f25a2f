/*
 * Shows help in two swipeable tabs, common questions and feedback, as fragments in a ViewPager
 * under a MagicIndicator tab strip. initView only finds the views. The tabs are built later, when
 * requestNetData calls setupTabs, so that call has to come after initView. setupTabs fills the
 * title and fragment lists in matching order, hands both to one pager adapter, and builds a
 * navigator whose title views switch pages when tapped. start opens the screen with a plain
 * startActivity and a slide animation.
 */
package com.peltebex.invitationcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.peltebex.app.listener.ViewClickListener;
import com.peltebex.invitationcard.fragment.FaqFragment;
import com.peltebex.invitationcard.fragment.FeedbackFragment;
import com.peltebex.invitationcard.presenter.FaqPresenter;
import com.peltebex.wedqq.view.DrawableIndicator;
import com.peltebex.invitationcard.view.FragmentTitleAdapter;
import com.peltebex.invitationcard.view.ScaleTransitionPagerTitleView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 帮助与反馈
 */
public class V3HelpFeedbackActivity extends HaloBaseHttpAppActivity {
    private ImageView backButton;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    /**
     * Index i here pairs with index i in titles, so the two lists must stay the same length and
     * order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private FaqFragment faqFragment;
    private Fragment feedbackFragment;
    private FaqPresenter faqPresenter;

    @Override
    public void initView() {
        super.initView();
        backButton = (ImageView) findViewById(R.id.iv_back);
        viewPager = (ViewPager) findViewById(R.id.mViewPager);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
    }

    private void setupTabs() {
        // Clearing both lists lets another requestNetData call rebuild the two tabs instead of
        // adding more.
        titles.clear();
        titles.add("常见问题");
        titles.add("意见反馈");

        fragments.clear();
        faqFragment = FaqFragment.newInstance();
        feedbackFragment = FeedbackFragment.newInstance();
        fragments.add(faqFragment);
        fragments.add(feedbackFragment);
        // Every setupTabs call sets a new adapter, built from the freshly filled lists.
        viewPager.setAdapter(new FragmentTitleAdapter(getSupportFragmentManager(), titles, fragments));
        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows titles, which holds two entries after setupTabs.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Selected-tab indicator: the img_selected drawable at 27dp by 10dp, offset by
                // 2dp.
                DrawableIndicator linePagerIndicator = new DrawableIndicator(context);
                linePagerIndicator.setMode(2);
                linePagerIndicator.setDrawableWidth(UIUtil.dip2px(context, 27));
                linePagerIndicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                linePagerIndicator.setYOffset(UIUtil.dip2px(context, 2));
                linePagerIndicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.img_selected));
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                // position is always below getCount, so it is a valid index into titles.
                simplePagerTitleView.setText(titles.get(position));
                simplePagerTitleView.setTextSize(17);
                simplePagerTitleView.setMinScale(0.88f);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, com.peltebex.app.R.color.a95949d));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, com.peltebex.app.R.color.a323038));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on a title switches the pager to that page.
                        viewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Lets pager scrolling and page changes drive the tab strip.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // The content view is shown only once the tabs are built.
        showContentView();

    }

    @Override
    public void registerListener() {
        super.registerListener();
        // Relies on backButton having been found in initView.
        backButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void requestNetData() {
        super.requestNetData();
        // The tabs are built here rather than in initView, but the views that setupTabs uses come
        // from initView.
        setupTabs();
    }

    public static void start(Activity a) {
        // Started without a request code, so this screen returns no result to the caller.
        a.startActivity(new Intent(a, V3HelpFeedbackActivity.class));
        a.overridePendingTransition(com.peltebex.app.R.anim.slide_in_from_right, com.peltebex.app.R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invitation_v3_help_feedback);
    }
}
