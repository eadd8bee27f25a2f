/*
 * Shows five first-run guide pages in a pager that does not loop, with an open button that appears
 * only on the last page. The caller picks where the button leads through an int extra, which
 * initView reads. initData builds the pages and places the indicator and the button at a bottom
 * margin derived from screen width. It also wires the button to save a preference, launch the next
 * screen and close this one. The lifecycle overrides wrap the base calls in tracing
 * instrumentation.
 */
package com.peltebex.wedqq.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.peltebex.convenientbanner.ConvenientBanner;
import creator.BannerHolderCreator;
import com.peltebex.convenientbanner.holder.Holder;
import listener.BannerPageListener;
import com.gyf.immersionbar.ImmersionBar;
import screen.ScreenUtils;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.manager.LoginNavigator;
import com.peltebex.wedqq.manager.BannerManager;
import com.peltebex.wedqq.homepage.HomePageActivity;
import com.peltebex.wedqq.splash.bean.GuideItem;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

import com.peltebex.haloutil.prefs.SharedPrefsHelper;

@NBSInstrumented
public class GuideActivity extends HaloBaseHttpAppActivity {
    public NBSTraceUnit traceUnit;
    private ConvenientBanner bannerView;
    private HLTextView openButton;
    /**
     * Page models in display order; the last index decides when the open button shows, and
     * onDestroy empties the list.
     */
    private List<GuideItem> guideItems = new ArrayList<>();
    /**
     * 1 leads to the home page and 2 to login; any other value makes the button only close the
     * guide. It stays 2 unless the "jump_flag" extra overrides it.
     */
    private int jumpFlag = 2;// 跳转目标

    /**
     * Sends the destination flag as the "jump_flag" extra. The slide animation is applied only
     * when the context is an Activity, because overridePendingTransition exists only there.
     */
    public static void start(Context context, int jumpFlag) {
        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra("jump_flag", jumpFlag);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guide);
    }

    @Override
    public void initView() {
        super.initView();
        // Read here because the intent is only available once the activity is running; a missing
        // extra falls back to 2, the login path.
        jumpFlag = getIntent().getIntExtra("jump_flag", 2);
        bannerView = (ConvenientBanner) findViewById(R.id.banner);
        openButton = (HLTextView) findViewById(R.id.tv_open);
    }

    @Override
    public void initData() {
        super.initData();
        // Each item wraps one drawable. Adding or removing lines here changes the page count, and
        // so which page reveals the button.
        guideItems.add(new GuideItem(R.drawable.guide_01));
        guideItems.add(new GuideItem(R.drawable.guide_02));
        guideItems.add(new GuideItem(R.drawable.guide_03));
        guideItems.add(new GuideItem(R.drawable.guide_04));
        guideItems.add(new GuideItem(R.drawable.guide_05));
        int screenWidth = ScreenUtils.getScreenWidth(this);
        // Each page is inflated from item_localimage and bound by a GuideHolderView. The indicator
        // takes two drawables for its dot states, spaced by dp_16.
        bannerView.setPages(new BannerHolderCreator() {
            @Override
            public int getLayoutId() {
                return R.layout.item_localimage;
            }

            @Override
            public Holder createHolder(View itemView) {
                return new GuideHolderView(itemView);
            }
        }, guideItems)
                .setPageIndicator(new int[]{R.drawable.shape_guide_index_d, R.drawable.shape_guide_index_s}, (int) getResources().getDimension(R.dimen.dp_16));
        // Scales a margin of 102 on a 1920-wide design to the real screen width using integer
        // division, e.g. a 1080-pixel screen gives 1080 * 102 / 1920 = 57. The same value goes to
        // BannerManager for the banner and onto the button below, so the two line up.
        int bottomMargin = screenWidth * 102 / 1920;
        BannerManager.setBottomMargin(bannerView, bottomMargin);
        // With looping off the last page is a real end, so a swipe cannot wrap from it back to the
        // first page.
        bannerView.setCanLoop(false);
        bannerView.setOnPageChangeListener(new BannerPageListener() {
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // With five items only position 4 shows the button. INVISIBLE rather than GONE
                // keeps its space in the layout.
                if (position == guideItems.size() - 1) {
                    openButton.setVisibility(View.VISIBLE);
                } else {
                    openButton.setVisibility(View.INVISIBLE);
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onPageScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
        // The cast requires the button's parent in activity_guide to be a FrameLayout; any other
        // parent type throws ClassCastException here.
        FrameLayout.LayoutParams openButtonLayoutParams = (FrameLayout.LayoutParams) openButton.getLayoutParams();
        openButtonLayoutParams.bottomMargin = bottomMargin;
        openButton.setLayoutParams(openButtonLayoutParams);
        // Starts hidden because the first page is not the last; onPageSelected reveals it later.
        openButton.setVisibility(View.INVISIBLE);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Stores "1" under "guide_flag_v1" before navigating, so the mark is saved
                // whichever destination follows.
                SharedPrefsHelper.getInstance().put(GuideActivity.this, "guide_flag_v1", "1");
                if (jumpFlag == 1) {
                    HomePageActivity.start(GuideActivity.this);
                } else if (jumpFlag == 2) {
                    LoginNavigator.getInstance().startLogin(GuideActivity.this);
                }
                // Runs for every flag value, so the guide leaves the back stack once the button is
                // tapped.
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void setNavigationBar() {
        // Turns navigation bar handling off only when the base class has created an ImmersionBar
        // and the device has a navigation bar; otherwise nothing changes.
        if (mImmersionBar != null && ImmersionBar.hasNavigationBar(this)) {
            mImmersionBar.navigationBarEnable(false).init();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the banner reference and the page list once the activity is torn down.
        if (bannerView != null) {
            bannerView = null;
        }
        guideItems.clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
