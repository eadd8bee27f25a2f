/*
 * Shows the wedding lucky-day result for a query passed in as a WedLuckBean, by posting the query
 * to the result API and then filling a header image and two tab pages from the returned
 * LuckResultBean. setView, initView, registerListener and requestNetData override base-activity
 * hooks. requestNetData depends on initView having already read wedLuckBean from the intent,
 * because requestResult reads its fields. The success callback stores the response and calls
 * showLuckContent, which builds the tabs once both day lists are present. Scrolling the header
 * view slides the bottom bar out and back, and the bottom text turns a window capture into a
 * bitmap for the share dialog.
 */
package com.peltebex.wedqq.knowledge.weddingtool;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.support.v4.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import screen.ScreenUtils;
import com.peltebex.app.view.HeaderScrollHelper;
import com.peltebex.app.view.HeaderScrollView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseShareActivity;
import com.peltebex.wedqq.baserooter.dialog.ShareDialog;
import com.peltebex.wedqq.baserooter.manager.ActivityLauncher;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.knowledge.weddingtool.bean.BottomBarController;
import com.peltebex.wedqq.knowledge.weddingtool.bean.LuckResultBean;
import com.peltebex.wedqq.knowledge.weddingtool.bean.WedLuckBean;
import com.peltebex.wedqq.view.DrawableIndicator;
import com.peltebex.wedqq.view.FragmentTabAdapter;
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
import screen.ScreenUtils;
import com.peltebex.app.util.ToastUtil;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.view.LoadingImageView;
import library.view.ScrollableFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

@NBSInstrumented
public class WedLuckResultActivity extends HaloBaseShareActivity implements BottomBarController {
    public NBSTraceUnit _nbs_trace;
    /**
     * Passed with the result request and matched in onRequestSuccess, so callbacks for any other
     * request tag are ignored here.
     */
    private static final String REQUEST_TAG = "REQUEST_WED_RESULT";
    /**
     * Key under which start stores the serializable WedLuckBean and initView reads it back.
     */
    public static final String EXTRA_WED_LUCK_BEAN = "WED_LUCK_BEAN";
    /**
     * Stays null until a success response whose iRet is "1"; showLuckContent and showShareDialog
     * both read its data.
     */
    private LuckResultBean luckResultBean;
    private LinearLayout.LayoutParams imageLayoutParams;
    private LoadingImageView luckImageView;
    private ImageView backImageView;
    private LinearLayout bottomLayout;
    private ShareDialog shareDialog;
    /**
     * Holds the bottom-bar slide currently running; hideBottomBar and showBottomBar cancel it
     * before starting a new one, so two animations never drive translationY at once.
     */
    ObjectAnimator animator;
    private MagicIndicator magicIndicator;
    private FragmentTabAdapter pagerAdapter;
    private CommonNavigator commonNavigator;
    private ViewPager viewPager;
    /**
     * Parallel to titles: index 0 is the recommended-days page and index 1 the all-matching-days
     * page, and the navigator and page listener look both lists up by the same position.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private HeaderScrollView headerScrollView;
    private TextView getBottomText;
    /**
     * Each onScroll compares the new scrollY with this value, so the bottom bar reacts to the
     * change since the previous event rather than to the absolute position.
     */
    int lastScrollY = 0;//记录上次滚动的距离


    /**
     * Query input taken from the intent extra; every request parameter comes from it.
     */
    private WedLuckBean wedLuckBean;

    /**
     * Only way shown to open this screen with its required extra; without the bean, initView
     * finishes the activity.
     */
    public static void start(Activity activity, WedLuckBean bean) {
        Intent intent = new Intent(activity, WedLuckResultActivity.class);
        intent.putExtra(EXTRA_WED_LUCK_BEAN, bean);
        ActivityLauncher.launch(activity, intent, false);
    }

    /**
     * Needs luckResultBean.data.share to be present, because the share image URL is read from it
     * alongside the captured screenshot bitmap.
     */
    private void showShareDialog(Bitmap bitmap) {
        shareDialog = new ShareDialog(getActivity(), R.layout.layout_luck_share, bitmap, luckResultBean.data.share.share_image, shareListener);
        shareDialog.configure(true, true, true, R.style.dialog_fade_in, true, Gravity.CENTER, true);
        shareDialog.setCanceledOnTouchOutside(false);
    }

    private void requestResult() {
        // Each field of the query bean becomes a same-named request parameter, seven in all.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("male_name", wedLuckBean.male_name)
                .add("female_name", wedLuckBean.female_name)
                .add("male_date", wedLuckBean.male_date)
                .add("female_date", wedLuckBean.female_date)
                .add("range", wedLuckBean.range)
                .add("action", wedLuckBean.action)
                .add("start_date", wedLuckBean.start_date)
                .build();
        // This activity is the callback, so the outcome arrives in onRequestSuccess or
        // onRequestFailed under REQUEST_TAG, and the response is parsed as LuckResultBean.
        HttpRequest.getInstance(getActivity()).request(2002, 4002, 3002, 5002, REQUEST_TAG, entity, ApiUrls.WED_LUCK_RESULT, LuckResultBean.class, this);

    }

    private void showLuckContent() {
        // A success response without data leaves the loading state in place and builds nothing.
        if (luckResultBean == null || luckResultBean.data == null) return;
        showContentView();
        imageLayoutParams = (LinearLayout.LayoutParams) luckImageView.getLayoutParams();
        // The width passed in is the screen width less 40 dp of margins, e.g. 1080 - 120 = 960 px
        // at 3x density, and it is scaled with the 335 and 416 figures to give the image height.
        imageLayoutParams.height = ScreenUtils.scaleHeight(335, 416, ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dp2px(getContext(), 40));
        luckImageView.setLayoutParams(imageLayoutParams);
        luckImageView.loadUrl(luckResultBean.data.luck_img, LoadingImageView.Type.BIG);
        // The image is already shown at this point; the tabs need both day lists, so if either is
        // null the page stays image-only.
        if (luckResultBean.data.recomm_luck_day == null || luckResultBean.data.all_luck_day == null) return;
        setupTabs();
    }

    /**
     * Builds the pager, navigator and scroll wiring only once, keyed on pagerAdapter being null; a
     * later call only clears the owner of each attached scrollable fragment.
     */
    private void setupTabs() {
        if (pagerAdapter == null) {
            magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);

            // Clearing first guarantees exactly two titles and two fragments, matching positions 0
            // and 1.
            titles.clear();
            fragments.clear();
            //Tab 的数据
            titles.add("推荐吉日");
            titles.add("全部相合吉日");
            fragments.add(WedLuckFragment.create("TAG_REFER", luckResultBean.data));
            fragments.add(WedLuckFragment.create("TAG_ALL", luckResultBean.data));
            // The adapter receives these same list instances, so it pages over the fragments the
            // listeners below index into.
            pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), titles, fragments);
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
            commonNavigator = new CommonNavigator(getActivity());
            commonNavigator.setSkimOver(true);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // Returns zero rather than throwing if titles were ever null; with both lists
                    // filled it is 2.
                    return titles == null ? 0 : titles.size();
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    DrawableIndicator indicator = new DrawableIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setDrawableWidth(UIUtil.dip2px(context, 20));
                    indicator.setDrawableHeight(UIUtil.dip2px(context, 2));
                    indicator.setYOffset(UIUtil.dip2px(context, 2));
                    indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.shape_comnav_indicator));
                    return indicator;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                    simplePagerTitleView.setText(titles.get(index));
                    simplePagerTitleView.setTextSize(17);
                    // Half the screen width per title, so the two tabs together span the whole
                    // row.
                    simplePagerTitleView.setWidth(ScreenUtils.getScreenWidth(context) / 2);
                    simplePagerTitleView.setMinScale(0.88f);
                    simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.a666666));
                    simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.fe3e62));
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // A tapped title selects its page; the binding below then moves the
                            // indicator to match.
                            viewPager.setCurrentItem(index);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    return simplePagerTitleView;
                }
            });
            magicIndicator.setNavigator(commonNavigator);
            // Feeds ViewPager scroll and selection events into the indicator so its line and title
            // scaling follow swipes.
            ViewPagerHelper.bind(magicIndicator, viewPager);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(final int position) {
                    NBSActionInstrumentation.onPageSelectedEnter(position, this);
                    // Points the header scroll view at the newly selected page's scrollable view,
                    // so header collapsing follows the list the user sees; the cast requires every
                    // tab fragment to be a ScrollableFragment.
                    headerScrollView.setCurrentScrollableContainer(new HeaderScrollHelper.ScrollableContainer() {
                        @Override
                        public View getScrollableView() {
                            // Looked up on each call instead of captured once, so the fragment's
                            // current view is returned.
                            return ((ScrollableFragment) fragments.get(position)).getScrollableView();
                        }
                    });
                    NBSActionInstrumentation.onPageSelectedExit();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The page listener only reacts to later page changes, so the first page is registered
            // as the scroll container directly.
            headerScrollView.setCurrentScrollableContainer(new HeaderScrollHelper.ScrollableContainer() {
                @Override
                public View getScrollableView() {
                    return ((ScrollableFragment) fragments.get(0)).getScrollableView();
                }
            });
        } else {
            // Reached on repeat calls once the adapter exists; only fragments that are attached
            // and scrollable are touched.
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isAdded() && fragment instanceof ScrollableFragment) {
                    ((ScrollableFragment) fragment).setOwner(null);
                }
            }
        }
    }

    @Override
    public void hideBottomBar() {
        // Skips when the bar is already moved down by at least its height, e.g. a 150 px bar at
        // translationY 150 is already hidden.
        if (bottomLayout.getTranslationY() < bottomLayout
                .getMeasuredHeight()) {
            if (animator != null) {
                animator.cancel();
            }
            // Slides from 0 down to the measured height over 500 ms, moving the bar fully below
            // its resting place.
            animator = ObjectAnimator.ofFloat(bottomLayout,
                    "translationY", 0, bottomLayout
                            .getMeasuredHeight());
            animator.setDuration(500);
            animator.start();
        }
    }

    @Override
    public void showBottomBar() {
        // Only runs when the bar is offset at all; at translationY 0 it is already fully visible.
        if (bottomLayout.getTranslationY() > 0) {
            if (animator != null) {
                animator.cancel();
            }
            animator = ObjectAnimator.ofFloat(bottomLayout,
                    "translationY", bottomLayout.getMeasuredHeight(), 0);
            animator.setDuration(500);
            animator.start();
        }
    }

    @Override
    public void initView() {
        // Base setup runs first, before this screen's views are looked up.
        super.initView();
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        headerScrollView = (HeaderScrollView) findViewById(R.id.view_hover);
        getBottomText = (TextView) findViewById(R.id.tv_get_bottom);
        luckImageView = (LoadingImageView) findViewById(R.id.iv_imgm);
        backImageView = (ImageView) findViewById(R.id.iv_backl);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        wedLuckBean = (WedLuckBean) getIntent().getSerializableExtra(EXTRA_WED_LUCK_BEAN);
        // Without the query bean there is nothing to request, so the activity is closed.
        if (wedLuckBean == null) finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before the base onCreate and ends right after it, so the timing covers
        // the whole base creation.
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
    public void onRequestFailed(String requestTag, int statusCode, String method, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(requestTag, statusCode, method, baseHaloBean);
    }

    @Override
    public void onRequestSuccess(String requestTag, int statusCode, String method, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(requestTag, statusCode, method, baseHaloBean);
        // Only the result request is handled; other tags fall through to the base handling alone.
        if (REQUEST_TAG.equals(requestTag)) {
            // An iRet of "1" marks success; any other value shows the response's info text as a
            // toast and leaves the stored result unchanged.
            if ("1".equals(baseHaloBean.iRet)) {
                // The request named LuckResultBean.class as its response type, which this cast
                // relies on.
                luckResultBean = (LuckResultBean) baseHaloBean;
                showLuckContent();
            } else {
                ToastUtil.show(getContext(), baseHaloBean.info);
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
        getBottomText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The bottom bar is hidden during the capture so it is left out of the screenshot,
                // then shown again straight after.
                bottomLayout.setVisibility(View.GONE);
                View view = getWindow().getDecorView();
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                // Cuts off the status bar and a 48 dp top bar. For example, a 2340 px tall capture
                // with a 72 px status bar and 144 px for 48 dp starts at y = 216 and keeps 2340 -
                // 144 - 72 = 2124 px, reaching the bottom edge.
                Bitmap bitmap = Bitmap.createBitmap(view
                                .getDrawingCache(),
                        0, ScreenUtils.getStatusBarHeight(getContext()) + ScreenUtils.dp2px(getContext(), 48),
                        view.getDrawingCache().getWidth(),
                        view.getDrawingCache().getHeight() - ScreenUtils.dp2px(getContext(), 48) - ScreenUtils.getStatusBarHeight(getContext()));
                bottomLayout.setVisibility(View.VISIBLE);
                showShareDialog(bitmap);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        headerScrollView.setOnScrollListener(new HeaderScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY, int oy) {
                Log.e("hahahha", scrollY + "");
                // Only a change of more than 10 px counts: scrolling down hides the bar, scrolling
                // up shows it, and smaller changes leave it as it is.
                if (scrollY - lastScrollY > 10) {
                    hideBottomBar();
                } else if (scrollY - lastScrollY < -10) {
                    showBottomBar();
                }
                // Updated on every event, even small ones, so slow drags of under 10 px per event
                // never trigger a bar change.
                lastScrollY = scrollY;
            }
        });
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Closes the result screen the same way as for a missing query.
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The loading view stays until showLuckContent replaces it with the content view after a
        // usable response.
        showLoadingView();
        requestResult();
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        // Supplies the layout holding every view id that initView and setupTabs look up.
        setContentView(R.layout.activity_luck_result);
    }
}
