/*
 * Shows two tabs, a FAQ page and a feedback page, in a ViewPager with a MagicIndicator title
 * strip. initListener binds the back button, pager and indicator, and onAfterInit makes back
 * finish the screen. registerEventBus calls dismissProgressDialog, which builds the fragments, the
 * pager adapter and the indicator. That method uses viewPager and magicIndicator, so they must
 * already be bound when it runs. tabTitles and fragments are parallel lists: title i labels
 * fragment i.
 */
package com.peltebex.invitation_card.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.support.v4.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.peltebex.haloutil.listener.SafeClickListener;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.invitation_card.fragment.FaqFragment;
import com.peltebex.invitation_card.fragment.FeedbackFragment;
import com.peltebex.wedqq.view.DrawableIndicator;
import com.peltebex.invitationcard.view.ScaleTransitionPagerTitleView;
import com.peltebex.wedqq.view.FragmentTabAdapter;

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
 * 帮助与反馈界面
 */
public class HelpFeedbackActivity extends HaloBaseHttpAppActivity {
    private ImageView ivBack;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    /**
     * Shared by the pager adapter and the navigator adapter; its size is the tab count.
     */
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Index-aligned with tabTitles; order here is page order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FaqFragment faqFragment;
    private Fragment feedbackFragment;
    private CommonNavigator commonNavigator;
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, HelpFeedbackActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.hl_activity_invitation_help_feedback);
    }

    @Override
    public void initListener() {
        super.initListener();
        ivBack = (ImageView) findViewById(R.id.iv_back);
        viewPager = (ViewPager) findViewById(R.id.mViewPager);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);

    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        ivBack.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void registerEventBus() {
        super.registerEventBus();
        // Tab setup is triggered from here, after the base registration.
        dismissProgressDialog();
    }

    /*构建标签页与指示器*/
    private void dismissProgressDialog() {
        // Both lists are cleared first so a repeat call rebuilds two tabs instead of growing to
        // four titles and four fragments.
        tabTitles.clear();
        tabTitles.add("常见问题");
        tabTitles.add("意见反馈");
        fragments.clear();
        faqFragment = FaqFragment.newInstance();
        feedbackFragment = FeedbackFragment.newInstance();

        fragments.add(faqFragment);
        fragments.add(feedbackFragment);
        // The adapter gets the two parallel lists, so page 0 is the FAQ fragment titled "常见问题" and
        // page 1 is the feedback fragment.
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), tabTitles, fragments));
        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 2 after setup; the null check yields 0 tabs instead of failing.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The selected-tab marker is drawn as a fixed 27 dp × 10 dp image, offset 2 dp on
                // the Y axis.
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(DrawableIndicator.MODE_EXACTLY);
                indicator.setDrawableWidth(UIUtil.dip2px(context, 27.0));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10.0));
                indicator.setYOffset(UIUtil.dip2px(context, 2.0));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.hlcard_img_selected));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                // index ranges from 0 to getCount() - 1, so this lookup stays inside tabTitles.
                titleView.setText(tabTitles.get(index));
                titleView.setTextSize(17.0F);
                titleView.setMinScale(0.88F);
                titleView.setNormalColor(ContextCompat.getColor(context, R.color.a95949d));
                titleView.setSelectedColor(ContextCompat.getColor(context, R.color.a323038));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final so the listener captures it; tapping a title jumps the
                        // pager to that page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding keeps the indicator's selection and scroll in step with pager swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        showStateLoading();
    }
}
