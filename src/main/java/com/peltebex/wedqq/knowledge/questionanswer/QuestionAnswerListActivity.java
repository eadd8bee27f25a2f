/*
 * Shows the question-and-answer home screen: a header that fades in as the page scrolls, a tab
 * strip, and a ViewPager with one list fragment per child category. initView reads the "id" and
 * "child_id" extras and sizes the top bar. requestNetData fetches the categories for that id, and
 * onRequestSuccess passes the response to bindTitle and bindPages, which build the tabs once and
 * on later responses only refresh the fragments. The scroll listener on headerScrollView sets the
 * header alpha. Through isBlackTitle it switches between the dark and light title bar, and each of
 * those also animates the floating button column.
 */
package com.peltebex.wedqq.knowledge.questionanswer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.support.v4.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import screen.ScreenUtils;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.app.view.HeaderScrollHelper;
import com.peltebex.app.view.HeaderScrollView;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.manager.ActivityLauncher;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.baserooter.manager.module.ModuleRouter;
import com.peltebex.wedqq.knowledge.questionanswer.bean.QuestionCateItem;
import com.peltebex.wedqq.knowledge.questionanswer.bean.QuestionListBean;
import com.peltebex.wedqq.knowledge.questionanswer.fragment.QuestionFragmentFactory;
import com.peltebex.wedqq.view.DrawableIndicator;
import com.peltebex.wedqq.adapter.HLOneFragmentAdapter;
import com.peltebex.wedqq.view.ScaleTransitionPagerTitleView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import com.peltebex.app.util.ToastUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 问答板块主页
 */
@NBSInstrumented
public class QuestionAnswerListActivity extends HaloBaseHttpAppActivity {

    /**
     * Tag passed with the category request; onRequestSuccess uses it to pick out the category
     * response.
     */
    private static final String CATE_REQUEST_TAG = "REQUEST_QUESTION_CATE";
    private MagicIndicator magicIndicator;
    private HLOneFragmentAdapter pagerAdapter;
    private ViewPager viewPager;
    private HeaderScrollView headerScrollView;
    /**
     * fragments and titles are index-aligned: position i in both comes from child i of the first
     * category. The pager, the tab strip and the scroll container all index into them.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private RelativeLayout topLayout;
    private View topBgView;
    /**
     * Pixel height of the top bar (48 dp plus the status bar). initView sets it before it
     * registers the scroll listener that divides by it.
     */
    private int topHeight = 1;
    private ImageView backImage;
    private RelativeLayout topInLayout;
    /**
     * 整体布局
     */
    private LinearLayout mainLayout;
    /**
     * True while the dark title bar is shown. The scroll listener checks it so that
     * setDarkTitleBar and setLightTitleBar run only when the alpha crosses 0.5, not on every
     * scroll event.
     */
    public boolean isBlackTitle = false;
    private CommonNavigator navigator;
    /**
     * Both come from the launch extras: questionId is sent as the category request's "id", and
     * childId chooses which tab opens first.
     */
    private String questionId = null;
    private String childId = null;

    private QuestionListBean questionListBean;

    private ImageView backButton;

    private TextView titleText;

    private LinearLayout floatLayout;

    private ImageView consultImage;

    private ImageView publishImage;

    private ImageView topImage;

    private ImageView askImage;

    private FrameLayout titleFrame;

    private LinearLayout searchLayout;

    public NBSTraceUnit traceUnit;

    /**
     * Takes the title from the first entry of the response list and the tabs from its children, so
     * the list must hold at least one item.
     */
    private void bindTitle() {
        titleText.setText(questionListBean.data.list.get(0).title);
        bindPages();
    }

    /**
     * Writes the extras that initView reads back; if childId is null, the first tab opens.
     */
    public static void launch(Context context, String questionId, String childId) {
        Intent intent = new Intent(context, QuestionAnswerListActivity.class);
        intent.putExtra("id", questionId);
        intent.putExtra("child_id", childId);
        ActivityLauncher.start(context, intent, false);
    }

    /**
     * Sends the category request for questionId. isLoading only chooses which of two values is
     * passed as the third code, and this screen always calls it with true from requestNetData.
     */
    private void requestQuestionCate(boolean isLoading) {
        HLRequestParamsEntity paramsEntity = new HLRequestParamsEntity().add("id", questionId).build();
        HttpRequest.with(getActivity()).request(2001, 4002, isLoading ? 3001 : 3002, 5002,
                CATE_REQUEST_TAG, paramsEntity, ApiUrls.QUESTION_CATE, QuestionListBean.class, this);
    }


    /**
     * Called when the header becomes mostly opaque: it sets a dark back icon and dark status-bar
     * text, and moves the floating buttons up.
     */
    private void setDarkTitleBar() {
        isBlackTitle = true;
        backImage.setImageResource(R.drawable.btn_back_black);
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(true).init();
        }
        expandFloatLayout();
    }


    /**
     * Reverse of setDarkTitleBar. initView also calls it once at its end, so the screen starts in
     * the light state with the float layout collapsing toward its base height.
     */
    private void setLightTitleBar() {
        isBlackTitle = false;
        backImage.setImageResource(R.drawable.navbar_btn_back);
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(false).init();
        }
        collapseFloatLayout();
    }

    /**
     * The first call builds the pages and tabs. A later call, when pagerAdapter already exists,
     * keeps the tabs and only asks each attached list fragment to refresh. Both paths end by
     * showing the content view.
     */
    private void bindPages() {
        if (pagerAdapter == null) {
            magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);

            // Clearing first keeps titles and fragments exactly as long as the child list, so tab
            // positions match fragment positions.
            titles.clear();
            fragments.clear();

            List<QuestionCateItem> items = questionListBean.data.list;

            QuestionCateItem cate = items.get(0);

            for (int i = 0; i < cate.child.size(); i++) {
                titles.add(cate.child.get(i).title);
                // Each fragment is created from the child's pid and id. Later code casts every
                // fragment to BaseListFragment, so the factory must return that type.
                fragments.add(QuestionFragmentFactory.create(cate.child.get(i).pid, cate.child.get(i).id));
            }

            pagerAdapter = new HLOneFragmentAdapter(getSupportFragmentManager(), titles, fragments);
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();


            navigator = new CommonNavigator(getActivity());
            navigator.setSkimOver(true);
            navigator.setAdapter(new CommonNavigatorAdapter() {


                @Override
                public int getCount() {
                    return titles == null ? 0 : titles.size();
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    DrawableIndicator problemIndicator = new DrawableIndicator(context);
                    problemIndicator.setMode(DrawableIndicator.MODE_EXACTLY);
                    // Sizes are given in dp and converted to pixels for this context: 20 dp wide,
                    // 4 dp high, with a 4 dp y offset.
                    problemIndicator.setDrawableWidth(UIUtil.dip2px(context, 20.0));
                    problemIndicator.setDrawableHeight(UIUtil.dip2px(context, 4.0));
                    problemIndicator.setYOffset(UIUtil.dip2px(context, 4.0));
                    problemIndicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.shape_comnav_indicator));
                    return problemIndicator;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int position) {
                    ScaleTransitionPagerTitleView problemPagerTitleView = new ScaleTransitionPagerTitleView(context);
                    problemPagerTitleView.setText(titles.get(position));
                    problemPagerTitleView.setTextSize(15.0F);
                    // With the minimum scale at 1.0 an unselected title is not shrunk; the normal
                    // and selected colours mark which tab is current.
                    problemPagerTitleView.setMinScale(1.0F);
                    problemPagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.a95949d));
                    problemPagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.a323038));
                    problemPagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // position is captured as final, so each title view switches the pager
                            // to its own page.
                            viewPager.setCurrentItem(position);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    return problemPagerTitleView;
                }
            });
            magicIndicator.setNavigator(navigator);
            // Links the indicator to the pager's scrolling and selection, so the tab strip follows
            // swipes.
            ViewPagerHelper.bind(magicIndicator, viewPager);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(final int position) {
                    NBSActionInstrumentation.onPageSelectedEnter(position, this);
                    // Points headerScrollView at the list of the newly selected page.
                    // fragments.get(position) is looked up each time getScrollableView is called.
                    headerScrollView.setCurrentScrollableContainer(new HeaderScrollHelper.ScrollableContainer() {
                        @Override
                        public View getScrollableView() {
                            return ((library.view.BaseListFragment) fragments.get(position)).getScrollContentView();
                        }
                    });
                    NBSActionInstrumentation.onPageSelectedExit();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // ViewPager does not call onPageSelected for the initial page, so the first fragment's
            // list is registered here directly. If the loop below selects another tab,
            // setCurrentItem fires onPageSelected and replaces it.
            headerScrollView.setCurrentScrollableContainer(new HeaderScrollHelper.ScrollableContainer() {
                @Override
                public View getScrollableView() {
                    return ((library.view.BaseListFragment) fragments.get(0)).getScrollContentView();
                }
            });

            // Opens the tab whose id equals childId. If childId is null or matches nothing, the
            // pager stays on page 0.
            for (int i = 0; i < cate.child.size(); i++) {
                if (cate.child.get(i).id.equals(childId)) {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }

        } else {
            // Only fragments already added to the fragment manager are refreshed, each with a null
            // argument.
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isAdded()) {
                    if (fragment instanceof library.view.BaseListFragment) {
                        ((library.view.BaseListFragment) fragment).refresh(null);
                    }
                }
            }
        }
        // 显示内容
        showContentView();

    }

    // 浮动按钮上移动画相关数据
    ValueAnimator animator;
    /**
     * Current extra height in dp above the base height. Both animations share it, so a reversed
     * animation starts where the cancelled one stopped.
     */
    int animatedHeight = 0;

    /**
     * Cancels any running animation, then animates animatedHeight up to dp65 over one second; the
     * layout height is dp65 plus animatedHeight, converted to pixels. Example: with dp65 at 65 and
     * a collapse cancelled at animatedHeight 30, the height runs from 95 dp up to 130 dp.
     */
    private void expandFloatLayout() {
        final ViewGroup.LayoutParams layoutParams = floatLayout.getLayoutParams();
        if (animator != null) {
            animator.cancel();
        }
        // The dimension is read in pixels and converted to dp, because the update listener feeds
        // dp values to dp2px.
        final int dp65 = ScreenUtils.px2dp(this, QuestionAnswerListActivity.this.getResources().getDimension(R.dimen.dp_65));
        animator = ValueAnimator.ofInt(animatedHeight, dp65);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedHeight = (int) animation.getAnimatedValue();
                layoutParams.height = ScreenUtils.dp2px(PelteBexApplication.getInstance(), animatedHeight + dp65);
                floatLayout.requestLayout();
            }
        });
        animator.start();
    }

    /**
     * Works like expandFloatLayout but animates animatedHeight back to 0, which leaves the layout
     * at dp65 converted to pixels.
     */
    private void collapseFloatLayout() {
        final ViewGroup.LayoutParams layoutParams = floatLayout.getLayoutParams();
        if (animator != null) {
            animator.cancel();
        }

        animator = ValueAnimator.ofInt(animatedHeight, 0);
        animator.setDuration(1000);
        final int dp65 = ScreenUtils.px2dp(this, QuestionAnswerListActivity.this.getResources().getDimension(R.dimen.dp_65));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedHeight = (int) animation.getAnimatedValue();
                layoutParams.height = ScreenUtils.dp2px(PelteBexApplication.getInstance(), animatedHeight + dp65);
                floatLayout.requestLayout();
            }
        });
        animator.start();
    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }

    @Override
    public void initView() {
        super.initView();
        questionId = getIntent().getStringExtra("id");
        childId = getIntent().getStringExtra("child_id");
        titleFrame = (FrameLayout) ViewUtil.findView(mDecorView, R.id.frameTitle);
        headerScrollView = (HeaderScrollView) findViewById(R.id.view_hover);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        topBgView = findViewById(R.id.top_bg);
        backImage = (ImageView) findViewById(R.id.iv_back);
        topInLayout = (RelativeLayout) findViewById(R.id.rl_top_in);
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        floatLayout = (LinearLayout) findViewById(R.id.ll_btn_flt);
        consultImage = (ImageView) findViewById(R.id.flt_consult);
        publishImage = (ImageView) findViewById(R.id.flt_publish);
        askImage = (ImageView) findViewById(R.id.iv_top_ask);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);

        int statusHeight = screen.StatusBarUtils.getStatusBarHeight(getActivity());

        // 顶部布局高度
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topLayout.getLayoutParams();
        // Example: 48 dp on a 3x screen is 144 px, and with a 72 px status bar topHeight is 216
        // px.
        topHeight = ScreenUtils.dp2px(getActivity(), 48) + statusHeight;
        params.height = topHeight;
        topLayout.setLayoutParams(params);

        // 顶部内容布局高度
        RelativeLayout.LayoutParams paramsIn = (RelativeLayout.LayoutParams) topInLayout.getLayoutParams();
        // The inner layout gets the same full height as the outer one, offset by a status-bar-high
        // top margin, so its content starts below the status bar.
        paramsIn.height = topHeight;
        // 一个状态栏的高度
        paramsIn.topMargin = statusHeight;
        topInLayout.setLayoutParams(paramsIn);

        // 刚开始先设置透明
        topBgView.setAlpha(0);

        // 设置整体布局高度
        mainLayout.getLayoutParams().height = ScreenUtils.getScreenHeight(this) - topHeight;

        headerScrollView.setTopOffset(topHeight);
        headerScrollView.setOnScrollListener(new HeaderScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY, int maxY) {
                // The alpha stays 0 for the first 50 px of scroll, then rises linearly over
                // topHeight pixels and is clamped to 0..1. Example with topHeight 216: scrollY 158
                // gives 0.5, which still counts as light, and any scrollY from 266 up gives 1.
                float alpha = (float) (scrollY - 50) * 1.0f / (float) topHeight;
                alpha = alpha > 1 ? 1 : (alpha < 0 ? 0 : alpha);
                // Crossing 0.5 in either direction calls the matching title-bar method once; the
                // flag blocks repeat calls while the alpha stays on the same side.
                if (alpha > 0.5 && !isBlackTitle) {
                    setDarkTitleBar();
                } else if (alpha <= 0.5 && isBlackTitle) {
                    setLightTitleBar();
                }
                topBgView.setAlpha(alpha);
            }
        });

        // Sets the starting state only after the views are found, because both title-bar methods
        // use backImage and floatLayout.
        setLightTitleBar();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestSuccess(String tag, int iTag, final String message, BaseHaloBean bean) {
        super.onRequestSuccess(tag, iTag, message, bean);
        // Only the category tag is handled here. An iRet of "1" binds the data; any other value
        // shows the server's info text and the no-network view instead of the content.
        if (CATE_REQUEST_TAG.equals(tag)) {
            if ("1".equals(bean.iRet)) {
                questionListBean = (QuestionListBean) bean;
                // 绑定分类及内容布局
                bindTitle();
            } else {
                ToastUtil.show(getContext(), bean.info);
                showNoNetworkView();
            }
        }
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
    
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
    
    @Override
    public void registerListener() {
        super.registerListener();

        // askImage and publishImage both open AskActivity.
        askImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AskActivity.start(QuestionAnswerListActivity.this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        publishImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AskActivity.start(QuestionAnswerListActivity.this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Passes "question_list" to startConsult as the source; the detail screen passes
        // "question_detail".
        consultImage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                //咨询按钮
                new ModuleRouter(QuestionAnswerListActivity.this).startConsult("question_list");
            }
        });

        // backButton and backImage are found by the same id, R.id.iv_back, so the view whose icon
        // the title-bar methods swap is the one that finishes the screen.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                QuestionSearchActivity.start(QuestionAnswerListActivity.this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });


    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The loading view stays until bindPages calls showContentView, or until a non-success
        // response shows the no-network view.
        showLoadingView();
        requestQuestionCate(true);
    }

    @Override
    public void setView(Bundle bundle) {
        setContentView(R.layout.activity_questionanswer_list);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // Starts with light status-bar text to match the transparent header; the scroll listener
        // switches it later.
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(false).init();
        }
    }
}
