/*
 * Shows one hotel's detail screen. It reads a hotel id from the intent, sends one request in
 * loadData, and when the response succeeds fills the collapsing header (title, cover, address, tag
 * pills) and two lists built from the same service entries. One list is a two-column grid and the
 * other a single-column list of larger cards; the smallImage and bigImage tabs decide which one is
 * visible. For each list bindHotelData works out whether every entry fits on one screen. If so,
 * the fixed bottomImage is used; if not, a ListEndItem is appended to that list. readSavedState
 * must run before initView, because it sets the content view that initView's findViewById calls
 * search.
 */
package com.peltebex.wedqq.homepage.cate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.haloui.view.NestScrollRecyclerView;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.bean.DataEventParams;
import com.peltebex.wedqq.homepage.bean.ListEndItem;
import com.peltebex.wedqq.homepage.cate.bean.HotelServiceBean;
import com.peltebex.wedqq.homepage.cate.bean.HotelServiceBigItem;
import com.peltebex.wedqq.homepage.cate.bean.HotelServiceData;
import com.peltebex.wedqq.homepage.cate.bean.HotelServiceItem;
import com.peltebex.wedqq.homepage.helper.HLFilteSinglerHelper;
import com.peltebex.wedqq.homepage.helper.PopChooseNormalItem;
import com.peltebex.wedqq.homepage.view.AppBarStateChangeListener;
import com.peltebex.wedqq.homepage.viewbinder.ListEndViewBinder;
import com.peltebex.wedqq.manager.UserPathManager;
import com.peltebex.wedqq.view.LCGridLayoutManager;

import app.core.AppConfig;
import app.core.Analytics;

import app.click.NoDoubleClickListener;

import log.Logger;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import app.network.BaseHttpClient;

import app.hotel.adapter.HotelServiceBigAdapter;
import app.hotel.adapter.HotelServiceAdapter;

import util.ListUtils;

import com.peltebex.app.util.ToastUtil;

import screen.ScreenUtils;

/**
 * 酒店详情
 */
@Deprecated
public class CateHotelDetailActivity extends HaloBaseHttpAppActivity {

    public static final String TAG = CateHotelDetailActivity.class.getSimpleName();
    /**
     * Tag given to the request in requestHotelData and matched in onRequestSuccess, so only this
     * response is handled there.
     */
    public static final String REQUEST_DATA = "request_data";

    /**
     * Filled from the "hotel_id" extra that start puts in the intent, and sent as part of the
     * request URL.
     */
    public String hotelId = "";

    public CollapsingToolbarLayout collapsingToolbar;
    public HLLoadingImageView coverImage;
    public TextView subTitleText;
    public AppBarLayout appBar;
    public Toolbar toolbar;
    public ImageView smallImage;
    public ImageView bigImage;

    public TextView moreText;

    public NestScrollRecyclerView smallRecycler;
    public MultiTypeAdapter smallAdapter;
    public Items smallItems;
    public NestScrollRecyclerView bigRecycler;
    public MultiTypeAdapter bigAdapter;
    public Items bigItems;

    /**
     * Built on the first showFilterPopup call and reused after that, so the popup and its
     * selection state persist between openings.
     */
    public HLFilteSinglerHelper filterHelper;

    /**
     * Rewritten by the filter listener each time the user picks an item; "" means nothing is
     * selected.
     */
    public String selectedValue = "";
    /**
     * Handed to the filter helper once, when the helper is first built.
     */
    public List<PopChooseNormalItem> filterItems = new ArrayList<>();

    public LinearLayout chooseLayout;
    public ImageView moreImage;
    public LinearLayout tagsLayout;
    public TextView addressText;

    /**
     * Both flags are written in bindHotelData and read by the tab click handlers to decide whether
     * bottomImage is shown for the visible list.
     */
    public boolean smallListFits;//是否在一页显示全部
    public boolean bigListFits;//是否在一页显示全部
    public ImageView bottomImage;

    /**
     * Builds one pill-shaped tag label with a fixed height and a width that wraps its text.
     * bindHotelData passes a leftMargin of 0 for the first tag and dp_8 for each later one, so
     * there is spacing only between tags.
     */
    private View createTagView(Context context, String text, int leftMargin) {
        TextView view = new TextView(context);
        view.setTextColor(Color.parseColor("#FFFFFF"));
        // The size is given in pixels because getDimension already returns a pixel value; using an
        // sp unit here would scale the size a second time.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp_11));
        view.setGravity(Gravity.CENTER);
        int padding = (int) context.getResources().getDimension(R.dimen.dp_3);
        view.setPadding(padding, 0, padding, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) context.getResources().getDimension(R.dimen.dp_18));
        layoutParams.leftMargin = leftMargin;
        view.setLayoutParams(layoutParams);
        view.setText(text);

        view.setBackgroundResource(R.drawable.btn_33000000_bg_ffffff_w1dp_c1);

        return view;
    }

    /**
     * The reply is parsed as HotelServiceBean and delivered to this activity's onRequestSuccess
     * under the REQUEST_DATA tag, which in turn calls bindHotelData.
     */
    private void requestHotelData() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("hotel_id", hotelId).addUrlPart("hall").build();
        BaseHttpClient.getInstance(asActivity())
                .enqueueRequest(2001, 4002, 3002, 5004, REQUEST_DATA, entity, AppConfig.destinationHotelV2Url, HotelServiceBean.class, this);
    }

    /**
     * The method returns early when the activity is already destroyed, because a response can
     * arrive after the screen has closed.
     */
    private void bindHotelData(HotelServiceData hotelServiceData) {
        if (isDestroyed()) return;
        UserPathManager.postHotel(this, hotelServiceData.hotel.name);
        DataEventParams detailParams = new DataEventParams();
        detailParams.putParams("hotel_name", hotelServiceData.hotel.name);
        detailParams.putParams("hotel_ID", hotelServiceData.hotel.id);
        Analytics.trackEvent(this, "hoteldetail_show", detailParams);
        // The same name is shown in two forms: "Grand Hall" becomes "GrandHall" as the collapsed
        // toolbar title and "Grand\nHall" as the stacked subtitle under the cover.
        String title = hotelServiceData.hotel.name.replaceAll(" ", "");
        collapsingToolbar.setTitle(title);
        coverImage.loadImage(hotelServiceData.hotel.cover, HLLoadingImageView.Type.BIG);
        String alternateTitle = hotelServiceData.hotel.name.replaceAll(" ", "\n");
        subTitleText.setText(alternateTitle);

        addressText.setText(hotelServiceData.hotel.region_name + "·" + hotelServiceData.hotel.address);

        // Old tags are removed first, so a repeated request does not add a second set of pills.
        tagsLayout.removeAllViews();
        for (int i = 0; i < hotelServiceData.hotel.tags.size(); i++) {
            tagsLayout.addView(createTagView(getContext2(), hotelServiceData.hotel.tags.get(i), i == 0 ? 0 : (int) getResources().getDimension(R.dimen.dp_8)));
        }

        // size is kept as a float so that size / 2f below is not integer division.
        float size = ListUtils.getSize(hotelServiceData.list);

        // max is the screen height that remains for the list once dp_230 and dp_46 are taken off.
        double max = ScreenUtils.getScreenHeight(this) - (getResources().getDimension(R.dimen.dp_230) + getResources().getDimension(R.dimen.dp_46));
        // count is the number of grid rows that fit on one screen. For example, if max minus dp_77
        // is 2.6 times dp_190, count1 is truncated to 2.
        double count = (max - getResources().getDimension(R.dimen.dp_77)) / getResources().getDimension(R.dimen.dp_190);  //count = 一页显示个数
        int count1 = (int) count;
        Logger.log(TAG, "count1-" + count1);
        // The list is cleared and then filled, so its contents are replaced rather than appended.
        // Both lists receive the same item objects.
        smallItems.clear();
        smallItems.addAll(hotelServiceData.list);

        ListEndItem listEndItem1 = new ListEndItem();
        // Math.ceil(size / 2f) is the number of rows in the two-column grid. With count1 = 2, four
        // items (2 rows) fit, while five items need ceil(2.5) = 3 rows and so get the end item.
        if (Math.ceil(size / 2f) <= count1) {
            // When everything fits on one page, no end marker is appended; the fixed bottomImage
            // is shown instead.
            smallListFits = true;
        } else {
            smallListFits = false;
            // With an overflowing list the scrolling end item replaces the fixed bottom image.
            listEndItem1.margin_top = (int) getResources().getDimension(R.dimen.dp_20);
            listEndItem1.margin_bottom = (int) getResources().getDimension(R.dimen.dp_40);
            smallItems.add(listEndItem1);
        }
        smallAdapter.notifyDataSetChanged();

        //大图的
        int count2 = (int) (max / getResources().getDimension(R.dimen.dp_317));
        Logger.log(TAG, "count2-" + count2);
        bigItems.clear();
        bigItems.addAll(hotelServiceData.list);
        ListEndItem listEndItem = new ListEndItem();
        // The big list shows one item per row, so the item count is compared with count2 directly,
        // with no halving.
        if (size <= count2) {
            bigListFits = true;
        } else {
            bigListFits = false;
            listEndItem.margin_top = (int) getResources().getDimension(R.dimen.dp_20);
            listEndItem.margin_bottom = (int) getResources().getDimension(R.dimen.dp_40);
            bigItems.add(listEndItem);
        }
        bigAdapter.notifyDataSetChanged();
        // The bottom image follows the fit of whichever tab is shown.
        bottomImage.setVisibility((smallImage.isSelected() ? smallListFits : bigListFits) ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens a single-choice filter anchored to chooseLayout. moreText and moreImage are passed in
     * as the title and arrow views, and a selection triggers a new requestHotelData call.
     */
    private void showFilterPopup() {
        if (filterHelper == null) {
            filterHelper = HLFilteSinglerHelper.Builder.create(asActivity())
                    .setTitleView(moreText)
                    .setArrowView(moreImage)
                    .setAnchorView(chooseLayout)
                    .setData(filterItems, new HLFilteSinglerHelper.OnFilterSelectedListener<PopChooseNormalItem>() {
                        @Override
                        public void onSelected(List<PopChooseNormalItem> items) {
                            // The request is sent once. selectedValue ends up as the value of the
                            // selected item, or as "" when no item is selected.
                            selectedValue = "";
                            for (PopChooseNormalItem item : items) {
                                if (item.is_selected) {
                                    selectedValue = item.value;
                                    break;
                                }
                            }
                            requestHotelData();
                        }
                    }).build();

        }
        filterHelper.show();
    }

    /**
     * The slide transition is applied only when the context is an Activity, because
     * overridePendingTransition is an Activity method.
     */
    public static void start(Context context, String hotelId) {
        Intent intent = new Intent(context, CateHotelDetailActivity.class);
        intent.putExtra("hotel_id", hotelId);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setSupportActionBar(toolbar);
        // The expanded title is made transparent so that only subTitleText shows over the cover.
        // The toolbar title appears, in a dark color, only once the bar collapses.
        collapsingToolbar.setExpandedTitleColor(getResources().getColor(R.color.transparent));
        collapsingToolbar.setCollapsedTitleTextColor(ContextCompat.getColor(getContext2(), R.color.a323038));
        collapsingToolbar.setExpandedTitleTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onViewsReady() {
        super.onViewsReady();
        // When the bar is expanded, a white back icon and light status-bar text sit over the
        // cover. When collapsed, a dark icon and dark status-bar text sit over the white scrim.
        // While the bar is between the two, the toolbar is drawn half transparent.
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int option) {
                if (state == State.EXPANDED) {
                    toolbar.setAlpha(1f);
                    toolbar.setNavigationIcon(R.drawable.nav_detail_btn_back_white);
                    immersionBar.statusBarDarkFont(false).init();
                } else if (state == State.COLLAPSED) {
                    toolbar.setAlpha(1f);
                    toolbar.setNavigationIcon(R.drawable.btn_back);
                    immersionBar.statusBarDarkFont(true).init();
                } else {
                    toolbar.setAlpha(0.5f);
                    toolbar.setNavigationIcon(R.drawable.btn_back);
                }
            }
        });

        // The two tab handlers mirror each other: each selects its own tab, shows its own
        // recycler, hides the other, and sets bottomImage from its own fit flag.
        smallImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                smallImage.setSelected(true);
                bigImage.setSelected(false);
                smallRecycler.setVisibility(View.VISIBLE);
                bigRecycler.setVisibility(View.GONE);
                bottomImage.setVisibility(smallListFits ? View.VISIBLE : View.GONE);
            }
        });

        bigImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                smallImage.setSelected(false);
                bigImage.setSelected(true);
                smallRecycler.setVisibility(View.GONE);
                bigRecycler.setVisibility(View.VISIBLE);
                bottomImage.setVisibility(bigListFits ? View.VISIBLE : View.GONE);
            }
        });

        moreText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showFilterPopup();
            }
        });

        // The arrow opens the same popup as the text, so either one can be tapped.
        moreImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showFilterPopup();
            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The status bar starts with light text, matching the expanded header it first appears
        // over.
        immersionBar.statusBarDarkFont(false).init();
    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        // The content view is set here because initView looks up its views in this layout.
        setContentView(R.layout.activity_scrolling);
        if (getIntent() != null) {
            hotelId = getIntent().getStringExtra("hotel_id");
        }
    }


    @Override
    public void initView() {
        super.initView();
        coverImage = findViewById(R.id.iv_cover);
        subTitleText = findViewById(R.id.tv_sub_title);
        appBar = findViewById(R.id.app_bar);
        toolbar = findViewById(R.id.toolbar);
        smallImage = findViewById(R.id.iv_small);
        bigImage = findViewById(R.id.iv_big);
        moreText = findViewById(R.id.tv_more);
        smallRecycler = findViewById(R.id.rv_small);
        bigRecycler = findViewById(R.id.rv_big);
        chooseLayout = findViewById(R.id.ll_choose);
        moreImage = findViewById(R.id.iv_more);
        tagsLayout = findViewById(R.id.ll_tags);
        addressText = findViewById(R.id.tv_address);

        // The grid tab is selected from the start, and bindHotelData reads this state to pick
        // which fit flag controls bottomImage.
        smallImage.setSelected(true);

        collapsingToolbar = findViewById(R.id.toolbar_layout);
        collapsingToolbar.setStatusBarScrimColor(Color.WHITE);

        smallAdapter = new MultiTypeAdapter();
        smallAdapter.register(HotelServiceItem.class, new HotelServiceAdapter());
        smallAdapter.register(ListEndItem.class, new ListEndViewBinder());
        smallItems = new Items();
        smallAdapter.setItems(smallItems);
        // Two-column grid. The span lookup is given the same smallItems list the adapter displays.
        smallRecycler.setLayoutManager(new LCGridLayoutManager(getContext2(), 2).applySpanSizeLookup(smallItems));
        smallRecycler.setAdapter(smallAdapter);


        // The big list registers HotelServiceBigItem while bindHotelData fills it from the same
        // list as the grid, so the entry type decides which binder draws each row.
        bigAdapter = new MultiTypeAdapter();
        bigAdapter.register(HotelServiceBigItem.class, new HotelServiceBigAdapter());
        bigAdapter.register(ListEndItem.class, new ListEndViewBinder());
        bigItems = new Items();
        bigAdapter.setItems(bigItems);
        bigRecycler.setLayoutManager(new LinearLayoutManager(getContext2()));
        bigRecycler.setAdapter(bigAdapter);

        bottomImage = findViewById(R.id.iv_bottom);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home (back) button closes the screen.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestSuccess(String flag, int requestCode, String responseString, BaseHaloBean baseBean) {
        super.onRequestSuccess(flag, requestCode, responseString, baseBean);
        switch (flag) {
            case REQUEST_DATA:
                showContent();
                // Only an iRet of "1" is handled as success. Any other value shows the server's
                // info text and the default layout. Missing data or a missing hotel returns
                // without binding, which leaves the empty content view on screen.
                if ("1".equals(baseBean.iRet)) {
                    HotelServiceData hotelServiceData = ((HotelServiceBean) baseBean).data;
                    if (hotelServiceData == null || hotelServiceData.hotel == null) {

                        return;
                    }
                    bindHotelData(hotelServiceData);
                } else {
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), baseBean.info);
                    showDefaultLayout();
                }
                break;
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // The loading layout stays visible until onRequestSuccess calls showContent.
        showLoadingLayout();
        requestHotelData();
    }
}
