/*
 * Shows a horizontal carousel of plan spec cards with a three-column grid of each card's area
 * items, and returns the chosen spec type to the caller. The spec list comes in through a sticky
 * EventBus event rather than a request of its own. The handler parses the event's JSON, finds the
 * index of the preselected type, builds the carousel and then fills the texts. Each page change
 * calls refreshSelection, which rebuilds the grid and the header texts from the card at the
 * carousel's current position. Submit reads that same position, sets result code 8225 and
 * finishes.
 */
package com.peltebex.wedqq.licheng.plan;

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
import com.peltebex.wedqq.plan.GradientView;
import com.peltebex.wedqq.plan.bean.PlanSpecItem;
import com.peltebex.wedqq.plan.bean.PlanSpecMenuItem;
import com.peltebex.wedqq.plan.bean.PlanSpecItemBinder;
import com.peltebex.wedqq.plan.bean.PlanSpecMenuItemBinder;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.Serializable;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class PlanSpecLCActivity extends HaloBaseHttpAppActivity {
    public NBSTraceUnit traceUnit;

    private RecyclerView menuRecyclerView;

    private GradientView gradientView;
    private HLTextView titleView;
    private HLTextView subtitleView;
    private HLTextView priceView;
    private HLTextView chooseNameView;
    private TextView submitView;

    private RecyclerView topRecyclerView;
    private MultiTypeAdapter menuAdapter;
    private Items menuItems;

    private GalleryScaleHelper carouselHelper;
    /**
     * Null until a matching DataPlanSpecEvent is parsed, so the submit handler checks it before
     * using it.
     */
    private List<PlanSpecItem> specItems;

    private String planId;
    /**
     * Position of the spec whose type equals selectedSpecType. It stays 0 when no type was passed
     * or none matches, and it is read only once, when the carousel is created.
     */
    private int selectedIndex = 0;
    private String selectedSpecType;


    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_plan_spec);
        // These extras are written by start() below.
        selectedSpecType = getIntent().getStringExtra("select_spec_type");
        planId = getIntent().getStringExtra("plan_id");
    }

    @Override
    public void initView() {
        super.initView();
        setOpenEventBus(true);

        mTopBarCenterTitle.setText("选择套餐");
        gradientView = findViewById(R.id.iv_top_bg);
        topRecyclerView = findViewById(R.id.rv_top);
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_subtitle);
        menuRecyclerView = findViewById(R.id.rv_menu);
        priceView = findViewById(R.id.tv_price);
        chooseNameView = findViewById(R.id.tv_choose_name);
        submitView = findViewById(R.id.tv_submit);
        menuAdapter = new MultiTypeAdapter();
        menuAdapter.register(PlanSpecMenuItem.class, new PlanSpecMenuItemBinder());
        menuItems = new Items();
        menuAdapter.setItems(menuItems);
        // Three columns, holding the area items of the current card only.
        menuRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        menuRecyclerView.setAdapter(menuAdapter);

        submitView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Ignores taps that come before the event data has arrived.
                if (specItems == null) return;
                Intent intent = new Intent();
                // Reads the carousel's live position, not selectedIndex, so the result follows the
                // user's swipes.
                intent.putExtra("spec_type", specItems.get(carouselHelper.getCurrentItemPos()).type);
                // The caller's result handling must match this code.
                setResult(8225, intent);
                finish();
            }
        });
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
    }

    /**
     * Must run only after specItems is set, because the items are appended at the end. Each call
     * creates a new adapter and helper.
     */
    private void setupTopList() {
        final MultiTypeAdapter adapter = new MultiTypeAdapter();
        int thumbWidth = (int) getResources().getDimension(R.dimen.dp_275);

        // Side padding of (screenWidth - cardWidth) / 2 centres one card. For example, on a 1080px
        // screen with a 275dp card at 3x (825px), each side gets 127px.
        adapter.register(PlanSpecItem.class, new PlanSpecItemBinder(new CardPaddingHelper(0, (ScreenUtils.getScreenWidth(this) - thumbWidth) / 2), planId, PlanSpecLCActivity.class.getSimpleName()));
        Items items = new Items();
        adapter.setItems(items);

        topRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        topRecyclerView.setAdapter(adapter);
        carouselHelper = new GalleryScaleHelper();
        carouselHelper.setPagePadding((ScreenUtils.getScreenWidth(this) - thumbWidth) / 2);
        carouselHelper.setPageMargin(0);
        // Cards away from the centre are drawn at 85% size.
        carouselHelper.setScale(0.85f, true);
        // Set before attach so that the first page shown is the preselected spec.
        carouselHelper.setCurrentItemPos(selectedIndex);
        carouselHelper.attachToRecyclerView(topRecyclerView);
        carouselHelper.setOnPageChangeListener(new GalleryScaleHelper.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshSelection();
            }
        });
        // Items are added after the helper and its listener are in place, so the first layout
        // already uses the centred paging.
        items.addAll(specItems);
        adapter.notifyDataSetChanged();
    }

    public static void start(Context context, String planId, String spec_type) {
        Intent intent = new Intent(context, PlanSpecLCActivity.class);
        intent.putExtra("plan_id", planId);
        // The cast selects the Serializable overload. The value is still a String, so
        // getStringExtra in setView reads it back.
        intent.putExtra("select_spec_type", (Serializable) spec_type);
        // Started for a result, which pairs with setResult in the submit handler.
        ActivityLauncher.startActivityForResult(context, intent, true);
    }

    private void updateMenu() {
        menuItems.clear();
        // Replaces the whole grid with the area list of the centred card.
        menuItems.addAll(specItems.get(carouselHelper.getCurrentItemPos()).area);
        menuAdapter.notifyDataSetChanged();
    }

    private void refreshSelection() {
        int index = carouselHelper.getCurrentItemPos();
        updateMenu();
        // The gradient runs from white to the card's background_color, which must be in a format
        // Color.parseColor accepts, such as "#RRGGBB".
        gradientView.setColors(ContextCompat.getColor(this, R.color.white), Color.parseColor(specItems.get(index).background_color));
        String name = "";
        // Only positions 0 to 2 get a numeral (一, 二, 三). Any later card gets an empty string, so
        // its title reads "套餐：" followed by the title.
        switch (index) {
            case 0:
                name = "一";
                break;
            case 1:
                name = "二";
                break;
            case 2:
                name = "三";
                break;
            default:
                name = "";
                break;
        }

        titleView.setText("套餐" + name + "：" + specItems.get(index).title);
        subtitleView.setText(specItems.get(index).description);
        priceView.setText(specItems.get(index).price);
        chooseNameView.setText("您已选择：" + specItems.get(index).title + "组合");
    }

    /**
     * Sticky, so an event posted before this activity subscribed is still delivered. It is handled
     * on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPlanSpecEvent(DataPlanSpecEvent event) {
        // Events for other plans are ignored, which leaves the screen in its loading state.
        if (event.plan_id.equals(planId)) {
            specItems = library.util.JsonUtil.fromJson(event.data, new TypeToken<List<PlanSpecItem>>() {
            }.getType());
            showContentView();

            // Without a preselected type, selectedIndex keeps its value and the carousel opens on
            // the first card.
            if (!TextUtils.isEmpty(selectedSpecType)) {
                for (PlanSpecItem planSpecItem : specItems) {
                    if (planSpecItem.type.equals(selectedSpecType)) {
                        selectedIndex = specItems.indexOf(planSpecItem);
                        break;
                    }
                }
            }

            // The order matters: setupTopList reads selectedIndex, and refreshSelection reads the
            // position the helper was given.
            setupTopList();
            refreshSelection();

        }
    }

    /**
     * These lifecycle overrides only wrap the super calls with the tracing agent's begin and end
     * hooks.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(bundle);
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
}
