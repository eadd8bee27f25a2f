/*
 * Hosts a recycler screen whose only row is a pager of five MineRVRServiceCollectionFragment
 * instances, titled by index, and attaches a SwipeItemTouchListener to the outer list. initView
 * installs the touch listener and a one-shot layout hook that sizes the pager row. setupTabs fills
 * the list with that row. Refresh and load-more only end loading, and the lifecycle overrides wrap
 * the base calls in tracing begin and end calls.
 */
package com.peltebex.wedqq.rvrsample;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

import com.peltebex.rvrlib.SwipeItemTouchListener;
import com.peltebex.rvrlib.pager.ViewPagerItem;
import com.peltebex.rvrlib.pager.ViewPagerItemBinder;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.baserooter.manager.ActivityLauncher;
import com.peltebex.wedqq.homepage.viewbinder.ListEndViewBinder;
import com.peltebex.wedqq.homepage.bean.ListEndItem;
import com.huawei.agconnect.apms.instrument.AppInstrumentation;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.TraceManager;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

@Instrumented
public class RVRTestActivity extends HaloBaseRecyclerActivity {

    ViewPagerItem pageConfig;

    /**
     * Opens this screen from the given activity through ActivityLauncher.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, RVRTestActivity.class);
        ActivityLauncher.start(context, intent, false);
    }

    @Override
    public void setupTabs() {
        super.setupTabs();
        // Clearing first stops repeated calls from stacking several pager rows.
        clearItems();

        List<Fragment> fragments = new ArrayList<>();
        List titles = new ArrayList();
        for (int i = 0; i < 5; i++) {
            fragments.add(new MineRVRServiceCollectionFragment());
            // Titles are the prefix plus the index, from "标题0" to "标题4".
            titles.add("标题" + i);
        }

        pageConfig = new ViewPagerItem();
        pageConfig.fragments = fragments;
        pageConfig.titles = titles;

        addItem(pageConfig);

        notifyListChanged();
    }

    @Override
    public void setContentLayout(Bundle bundle) {
        setContentView(R.layout.activity_base_smart_pull_to_refresh_rvr);
    }

    @Override
    public void onRefreshData() {
        // Pull-to-refresh is disabled in initView and the content is fixed, so a refresh only ends
        // the loading state.
        finishLoading();
    }

    @Override
    public void initView() {
        super.initView();
        pageConfig = new ViewPagerItem();
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableOverScrollBounce(false);

        // 添加 RVR 滑动事件监听
        recyclerView.addOnItemTouchListener(new SwipeItemTouchListener());
        // The recycler's height is only known once layout has run, so the pager row is sized in
        // this callback.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first, so the sizing runs once.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The field is read when layout happens, so this sizes whichever item setupTabs
                // last added, and only while its height is still -1. The new height is the
                // recycler height plus the dp_100 dimension, which makes the pager that much
                // taller than the list.
                if (pageConfig.height == -1) {
                    // 列表布局完成后再设置高度
                    pageConfig.height = (int) (recyclerView.getHeight() + getResources().getDimension(R.dimen.dp_100));
                    // The adapter is notified again so the row rebinds with its new height.
                    notifyListChanged();
                }
            }
        });
    }

    @Override
    public void loadMoreData() {
        finishLoading();
    }

    @Override
    public void registerItemBinders(MultiTypeAdapter adapter) {
        adapter.register(ListEndItem.class, new ListEndViewBinder());
        // The pager binder gets the activity's support FragmentManager to host the page fragments.
        adapter.register(ViewPagerItem.class, new ViewPagerItemBinder(getSupportFragmentManager()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The trace starts before super.onCreate so all of the creation is measured, and the end
        // is marked after it.
        TraceManager.startActivityTrace(RVRTestActivity.class.getName());
        super.onCreate(savedInstanceState);
        AppInstrumentation.onActivityCreateEnd();
    }

    @Override
    protected void onRestart() {
        AppInstrumentation.onActivityRestartBegin(RVRTestActivity.class.getName());
        super.onRestart();
        AppInstrumentation.onActivityRestartEnd();
    }

    @Override
    public void onResume() {
        AppInstrumentation.onActivityResumeBegin(RVRTestActivity.class.getName());
        super.onResume();
        AppInstrumentation.onActivityResumeEnd();
    }

    @Override
    protected void onStart() {
        AppInstrumentation.onActivityStartBegin(RVRTestActivity.class.getName());
        super.onStart();
        AppInstrumentation.onActivityStartEnd();
    }
}
