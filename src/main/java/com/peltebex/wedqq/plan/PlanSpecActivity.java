/*
 * Lets the user pick one of a plan's spec packages from a horizontal, scaling card gallery, then
 * returns the chosen type to the caller. start passes in the plan id and a preselected type, and
 * setView reads them back. initView builds the menu grid and the submit button, while the spec
 * list itself arrives as a sticky EventBus event. Once an event matches the plan id, its JSON
 * becomes specItems and the gallery opens at the preselected card; each page change then refreshes
 * the gradient header, texts, price and the grid of that spec's area entries.
 */
package com.peltebex.wedqq.plan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.speedrecyclerview.scale.CardPaddingHelper;
import com.peltebex.app.speedrecyclerview.scale.GalleryScaleHelper;
import screen.ScreenUtils;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.manager.ActivityLauncher;
import com.peltebex.wedqq.eventbus.DataPlanSpecEvent;
import com.peltebex.wedqq.plan.bean.PlanSpecItem;
import com.peltebex.wedqq.plan.bean.PlanSpecItemBinder;
import com.peltebex.wedqq.plan.bean.PlanSpecMenuItem;
import com.peltebex.wedqq.plan.bean.PlanSpecMenuItemBinder;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.Serializable;
import java.util.List;

import library.util.JsonUtil;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class PlanSpecActivity extends HaloBaseHttpAppActivity {

    public NBSTraceUnit _nbs_trace;
    private GradientView topBg;
    private RecyclerView topRecycler;
    private HLTextView titleText;
    private HLTextView subtitleText;
    private RecyclerView menuRecycler;
    private HLTextView priceText;
    private HLTextView chooseNameText;
    private TextView submitText;
    private MultiTypeAdapter multiTypeAdapter;
    /**
     * Feeds the menu grid only and is refilled by updateItems; the gallery uses a separate local
     * list of the same name.
     */
    private Items items;
    private GalleryScaleHelper snapHelper;
    /**
     * Only seeds the gallery's starting card; after that, the current card is read from
     * snapHelper.
     */
    private int selectedIndex = 0;
    private String planId;
    /**
     * Null until the matching DataPlanSpecEvent arrives, which is why submit checks it.
     */
    private List<PlanSpecItem> specItems;
    private String selectSpecType;

    private void setupTopRecycler() {
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        // Side padding that centers a card of width dp_275: on a 1080 px screen where dp_275
        // resolves to 825 px, space is (1080 - 825) / 2 = 127 after integer division.
        int space = (ScreenUtils.getScreenWidth(this) - (int) getResources().getDimension(R.dimen.dp_275)) / 2;
        CardPaddingHelper topItemDecoration = new CardPaddingHelper(0, space);
        PlanSpecItemBinder binder = new PlanSpecItemBinder(topItemDecoration, planId);
        adapter.register(PlanSpecItem.class, binder);
        final Items items = new Items();
        adapter.setItems(items);
        topRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        topRecycler.setAdapter(adapter);
        snapHelper = new GalleryScaleHelper();
        snapHelper.setPagePadding(space);
        snapHelper.setPageMargin(0);
        snapHelper.setScale(0.85f, true);
        // Set before attaching, so the gallery opens on the preselected spec rather than the first
        // one.
        snapHelper.setCurrentItemPos(selectedIndex);
        snapHelper.attachToRecyclerView(topRecycler);
        snapHelper.setOnPageChangeListener(new GalleryScaleHelper.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateViews();
            }
        });

        // The specs are added only once the adapter, layout manager and snap helper are in place,
        // and then the adapter is told to rebind.
        items.addAll(specItems);
        adapter.notifyDataSetChanged();
    }

    public static void start(Context context, String planId, String selectSpecType) {
        Intent intent = new Intent(context, PlanSpecActivity.class);
        intent.putExtra("plan_id", planId);
        // The cast picks the Serializable overload of putExtra; the stored value is still a
        // String, so setView reads it back with getStringExtra.
        intent.putExtra("select_spec_type", (Serializable) selectSpecType);
        ActivityLauncher.startActivityForResult(context, intent, true);
    }

    private void updateItems() {
        // Replaces the grid contents with the area entries of the spec on the current card.
        items.clear();
        PlanSpecItem specItem = specItems.get(snapHelper.getCurrentItemPos());
        items.addAll(specItem.area);
        multiTypeAdapter.notifyDataSetChanged();
    }

    private void updateViews() {
        // The page index from snapHelper, not selectedIndex, drives every color and text below.
        int position = snapHelper.getCurrentItemPos();
        updateItems();
        // The header fades from white to the spec's background_color; Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        topBg.setColors(ContextCompat.getColor(this, R.color.white), Color.parseColor(specItems.get(position).background_color));
        String num = "";
        // Positions 0 to 2 get the Chinese numerals one to three, and any later position leaves
        // num empty. For example, position 1 with title T gives 套餐二：T, while position 3 gives
        // 套餐：T.
        switch (position) {
            case 0:
                num = "一";
                break;
            case 1:
                num = "二";
                break;
            case 2:
                num = "三";
                break;
        }
        titleText.setText("套餐" + num + "：" + specItems.get(position).title);
        subtitleText.setText(specItems.get(position).description);
        priceText.setText(specItems.get(position).price);
        chooseNameText.setText("您已选择：" + specItems.get(position).title + "组合");
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPlanSpecEvent(DataPlanSpecEvent event) {
        // Events for other plan ids are ignored. Because the subscription is sticky, an event
        // posted before this activity registered is still delivered.
        if (event.plan_id.equals(planId)) {
            specItems = JsonUtil.fromJson(event.data, new TypeToken<List<PlanSpecItem>>() {
            }.getType());
            showContentView();
            // With a preselected type, the first spec whose type equals it becomes the starting
            // card; if none matches, selectedIndex keeps its value, which is 0 on first delivery.
            if (!TextUtils.isEmpty(selectSpecType)) {
                for (PlanSpecItem specItem : specItems) {
                    if (specItem.type.equals(selectSpecType)) {
                        selectedIndex = specItems.indexOf(specItem);
                        break;
                    }
                }
            }
            // The gallery is built only here, after specItems exists, because setupTopRecycler
            // adds those specs to its list.
            setupTopRecycler();
            updateViews();
        }
    }

    @Override
    public void initView() {
        super.initView();
        setOpenEventBus(true);
        mTopBarCenterTitle.setText("选择套餐");
        topBg = (GradientView) findViewById(R.id.iv_top_bg);
        topRecycler = (RecyclerView) findViewById(R.id.rv_top);
        titleText = (HLTextView) findViewById(R.id.tv_title);
        subtitleText = (HLTextView) findViewById(R.id.tv_subtitle);
        menuRecycler = (RecyclerView) findViewById(R.id.rv_menu);
        priceText = (HLTextView) findViewById(R.id.tv_price);
        chooseNameText = (HLTextView) findViewById(R.id.tv_choose_name);
        submitText = (TextView) findViewById(R.id.tv_submit);
        multiTypeAdapter = new MultiTypeAdapter();
        multiTypeAdapter.register(PlanSpecMenuItem.class, new PlanSpecMenuItemBinder());
        items = new Items();
        multiTypeAdapter.setItems(items);
        menuRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        menuRecycler.setAdapter(multiTypeAdapter);
        submitText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Taps made before the spec list arrives are ignored.
                if (specItems != null) {
                    Intent data = new Intent();
                    data.putExtra("spec_type", specItems.get(snapHelper.getCurrentItemPos()).type);
                    // Returns the type of the current gallery card with result code 8225, so the
                    // launching screen must check for that code.
                    setResult(8225, data);
                    finish();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This method and the lifecycle overrides below place each super call between the agent's
        // begin and end calls; the super calls must stay in that position.
        NBSTraceEngine.startTracing(PlanSpecActivity.this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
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
    public void requestNetData() {
        // Only delegates; the spec list comes through the sticky event and is not fetched here.
        super.requestNetData();
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_plan_spec);
        // A missing extra reads as null; a null or empty select_spec_type leaves the first card
        // selected, and a null planId makes the equals check in onPlanSpecEvent fail for every
        // event.
        selectSpecType = getIntent().getStringExtra("select_spec_type");
        planId = getIntent().getStringExtra("plan_id");
    }

}
