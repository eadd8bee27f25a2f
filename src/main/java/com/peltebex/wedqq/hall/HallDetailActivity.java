/*
 * Runs the hall detail screen. It loads one hall by id, then loads that hall's goods list, and
 * builds a scrolling list from a cover, hall facts, menus, goods and shop data. The user picks a
 * menu with a table count and a decoration package, and each change asks the server for a live
 * package price. `selectedData` is the selection shared by the goods binder callbacks, the result
 * handler and the price, package and wish-list requests. Responses are routed by tag in
 * `onRequestSuccess`. The goods list is requested only after the hall detail arrives, and the list
 * is bound only after both are loaded.
 */
package com.peltebex.wedqq.hall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.app.listener.OnSingleClickListener;
import screen.ScreenUtils;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloui.view.NestScrollRecyclerView;
import library.util.JsonUtil;
import com.peltebex.lcdiy.UnityPlayerActivity;
import com.peltebex.lcdiy.bean.BasePlanBean;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHotelActivity;
import com.peltebex.wedqq.baserooter.bean.DataEventParams;
import com.peltebex.wedqq.baserooter.bean.ShareData;
import com.peltebex.wedqq.baserooter.manager.ActivityLauncher;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import app.core.Analytics;
import com.peltebex.wedqq.eventbus.CommonEvent;
import com.peltebex.wedqq.eventbus.OnUnityEvent;
import com.peltebex.wedqq.hall.bean.HallDetailBean;
import com.peltebex.wedqq.hall.bean.HallDetailData;
import com.peltebex.wedqq.hall.bean.HallDetailGoodsListBean;
import com.peltebex.wedqq.hall.bean.HallDetailPriceBean;
import com.peltebex.wedqq.hall.bean.HallDetailSelectedData;
import com.peltebex.wedqq.hall.bean.HallMenuListBean;
import com.peltebex.wedqq.hall.bean.HallSelectionStore;
import com.peltebex.wedqq.hall.bean.HallTopBean;
import com.peltebex.wedqq.hall.bean.MoreShopDataBean;
import com.peltebex.wedqq.hall.bean.WeddingMenuItem;
import com.peltebex.wedqq.hall.binder.HallGoodsListBinder;
import com.peltebex.wedqq.hall.binder.HallMenuViewBinder;
import com.peltebex.wedqq.hall.binder.HallTopBinder;
import com.peltebex.wedqq.hall.binder.MoreShopBinder;
import com.peltebex.wedqq.homepage.bean.home.BaseHallData;
import com.peltebex.wedqq.hotel.HotelDetailActivity;
import com.peltebex.wedqq.hotel.bean.TopCoverBean;
import com.peltebex.wedqq.hotel.binder.TopCoverBinder;
import com.peltebex.wedqq.plan.PlanDetailActivity;
import com.peltebex.wedqq.plan.bean.CollectionBean;
import com.peltebex.wedqq.manager.AddressManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import library.base.bean.BaseHaloBean;
import library.util.ItemCallback;
import com.peltebex.app.util.ToastUtil;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 场地详情
 */
@NBSInstrumented
public class HallDetailActivity extends HaloBaseHotelActivity {
    public NBSTraceUnit _nbs_trace;
    private String hotelId;
    /**
     * Hall id taken from the launch intent. It is sent in the detail URL and as the collection
     * `record_id`, while `hallRecordId` holds the id the detail response returns.
     */
    private String hallIdFromHotel;//要显示的场地id
    /**
     * Null until the detail request succeeds. The collect click and `bindHallDetail` check for
     * that before using it.
     */
    private HallDetailBean hallDetailBean;
    private NestScrollRecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private Items items = new Items();
    /**
     * Sent as page `currentPage + 1`, so the starting value 0 asks for page "1".
     */
    public int currentPage = 0;
    public int perPage = 20;
    /**
     * Set when the goods list request succeeds. Its `list` items are changed in place by selection
     * callbacks, `bindHallDetail` and `onActivityResult`, so `notifyDataSetChanged` shows those
     * changes.
     */
    private HallDetailGoodsListBean goodsListData;
    public LinearLayoutManager layoutManager;//纵向的布局管理器
    /**
     * Server-side hall id from the detail response. The price, goods list and wish-list requests
     * use it, and the selection cache is keyed by it.
     */
    private String hallRecordId;//接口返回的场地id
    /**
     * Null until a price request succeeds. The package button and `addToWishList` request a price
     * instead of proceeding while it is null.
     */
    private HallDetailPriceBean priceData;

    //请求标记
    private static final String HALL_DETAIL_TAG = "REQUEST_HALL_DETAIL";
    /**
     * Each tag is passed with its request and used to route the response in `onRequestSuccess` and
     * `onRequestFailed`.
     */
    private static final String GOODS_LIST_TAG = "REQUEST_GOODS_LIST";
    private static final String HOTEL_COLLECT_TAG = "REQUEST_HOTEL_COLLECT";
    private static final String PRICE_TAG = "REQUEST_PRICE";
    private static final String WISH_TAG = "REQUEST_WISH";

    private FrameLayout titleBarLayout;
    private View topBackgroundView;
    private ImageView collectIcon;
    private ImageView shareIcon;
    private HLTextView hallNameText;//场地名称
    private LinearLayout bottomLayout;
    private HLTextView totalPriceText;//套餐总价
    private HLTextView promotionText;//优惠文案
    private HLTextView gotoPackageText;//跳转套餐详情按钮
    private HLTextView joinWantedText;//加入心愿单按钮
    /**
     * Menu id, menu cate, table count, goods id and goods type chosen so far. It is seeded from
     * the intent so a selection can be restored, and otherwise starts empty.
     */
    public HallDetailSelectedData selectedData;//用户选择的数据结构
    /**
     * Applied only while restoring a full selection in `bindHallDetail`, and then only when
     * non-empty, as the `show_price` of the preselected goods item.
     */
    private String goodsPriceExtra;//商品的购买金额

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hall_detail);
    }

    @Override
    public void initView() {
        super.initView();
        // Enables event bus delivery so the `@Subscribe` methods below receive `CommonEvent` and
        // `OnUnityEvent`.
        setOpenEventBus(true);
        hallIdFromHotel = getIntent().getStringExtra("hallIdFromHotel");
        hotelId = getIntent().getStringExtra("hotelId");
        goodsPriceExtra = getIntent().getStringExtra("goodsprice");
        selectedData = (HallDetailSelectedData) getIntent().getSerializableExtra("hallDetailSelectedData");
        // A new empty selection is used when none was passed, so later code can read
        // `selectedData` fields without a null check.
        if (selectedData == null) {
            selectedData = new HallDetailSelectedData();
        }
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        totalPriceText = bottomLayout.findViewById(R.id.tv_total_price);
        gotoPackageText = bottomLayout.findViewById(R.id.tv_goto_package_detail);
        promotionText = bottomLayout.findViewById(R.id.tv_hall_promotion);
        joinWantedText = bottomLayout.findViewById(R.id.tv_join_wanted);

        recyclerView = (NestScrollRecyclerView) findViewById(R.id.recycler_hall_detail);
        if (recyclerView != null) {
            layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            adapter = new MultiTypeAdapter();
            // All binders share `items`, which `bindHallDetail` fills in order and then notifies
            // the adapter.
            adapter.register(TopCoverBean.class, new TopCoverBinder());
            adapter.register(HallTopBean.class, new HallTopBinder(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The hotel link needs the loaded hall. If its hotel is the one this screen
                    // was opened with, `finish()` returns to the previous screen instead of
                    // opening a second copy of that hotel.
                    if (hallDetailBean == null) {
                        return;
                    }
                    if(!TextUtils.isEmpty(hallDetailBean.data.hotel_id)){
                        if (hallDetailBean.data.hotel_id.equals(hotelId)){
                            finish();
                        }else{
                            HotelDetailActivity.start(HallDetailActivity.this,hallDetailBean.data.hotel_id);
                        }
                    }
                }
            }));
            adapter.register(HallDetailGoodsListBean.class, new HallGoodsListBinder().setOnSelectListener(new ItemCallback<BasePlanBean>() {
                @Override
                public void onCallback(BasePlanBean data) {
                    // Selecting a goods item first blanks `show_price` on every item. The selected
                    // id is then kept only while the item reports `isSelected`, otherwise it
                    // becomes "". The type is cleared and a price-only refresh is sent.
                    for (int i = 0; i < goodsListData.data.list.size(); i++) {
                        BasePlanBean basePlanBean = goodsListData.data.list.get(i);
                        basePlanBean.show_price = "";//重置其他所有商品的商品价格
                    }
                    selectedData.goodsSelectedId = data.isSelected ? data.id : "";
                    selectedData.goodsSelectedType = "";//清空商品类型
                    refreshPrice();
                }
            }).setOnDetailClickListener(new ItemCallback<BasePlanBean>() {
                @Override
                public void onCallback(BasePlanBean data) {
                    // The current goods type is passed on only when the tapped item is the
                    // selected one. Other items open with an empty type.
                    PlanDetailActivity.launchWithType(HallDetailActivity.this, data.id, 2, data.id.equals(selectedData.goodsSelectedId) ? selectedData.goodsSelectedType : "");
                }
            }));
            adapter.register(HallMenuListBean.class, new HallMenuViewBinder());
            adapter.register(MoreShopDataBean.class, new MoreShopBinder());
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        }

        //设置标题栏高度
        titleBarLayout = findViewById(R.id.fl_titlebar);
        topBackgroundView = findViewById(R.id.bg_top);
        // Makes the title bar as tall as the status bar plus the 44dp bar. For example, a 72px
        // status bar plus 132px for dp_44 gives a height of 204.
        float statusBarHeight = ScreenUtils.getStatusBarHeight((Context) getActivity());
        float topBarHeight = getResources().getDimension(R.dimen.dp_44);
        int all = (int) (statusBarHeight + topBarHeight);
        titleBarLayout.getLayoutParams().height = all;

        collectIcon = (ImageView) findViewById(R.id.iv_nav_collect);
        // Collecting works only once the hall detail has loaded, because the request serializes
        // `hallDetailBean.data`.
        collectIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (hallDetailBean != null) {
                    requestCollect();
                }
            }
        });
        shareIcon = (ImageView) findViewById(R.id.iv_nav_share);
        hallNameText = (HLTextView) findViewById(R.id.tv_hall_name);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                super.onScrollStateChanged(recyclerView, scrollState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Within offsets 0–300 the alpha is offset/150. An offset of 75 gives 0.5, which
                // switches to dark icons and sets `isTitleDark`, and 150 gives full opacity. A
                // favorited hall keeps the pink collect icon in either style.
                super.onScrolled(recyclerView, dx, dy);if (getScrollOffset() >= 0 && getScrollOffset() <= 300) {
                    topBackgroundView.setAlpha(getScrollOffset() / 150f);
                    hallNameText.setAlpha(getScrollOffset() / 150f);
                    if (getScrollOffset() / 150f >= 0.5) {
                        isTitleDark = true;
                        mTopBarBack.setImageResource(R.drawable.navbar_btn_back_black);
                        if (hallDetailBean.data.is_favorite.equals("1") & hallDetailBean != null) {
                            collectIcon.setImageResource(R.drawable.navbar_btn_collect_pink);
                        } else {
                            collectIcon.setImageResource(R.drawable.navbar_btn_collect_black);
                        }
                        shareIcon.setImageResource(R.drawable.navbar_btn_share_black);
                        if (mImmersionBar == null)
                            return;
                        mImmersionBar.f(true).a();
                    } else {
                        isTitleDark = false;
                        mTopBarBack.setImageResource(R.drawable.navbar_btn_back);
                        if (hallDetailBean.data.is_favorite.equals("1") & hallDetailBean != null) {
                            collectIcon.setImageResource(R.drawable.navbar_btn_collect_pink);
                        } else {
                            collectIcon.setImageResource(R.drawable.navbar_btn_collect);
                        }
                        shareIcon.setImageResource(R.drawable.navbar_btn_share);
                        if (mImmersionBar == null)
                            return;
                        mImmersionBar.f(false).a();
                    }
                } else if (getScrollOffset() > 150) {
                    //滑动太远，标题栏完全不透明
                    topBackgroundView.setAlpha(1f);
                    hallNameText.setAlpha(1f);
                    // This branch is reached for offsets above 300. It pins the bar opaque with
                    // the dark icon set.
                    isTitleDark = true;
                    mTopBarBack.setImageResource(R.drawable.navbar_btn_back_black);
                    if (hallDetailBean.data.is_favorite.equals("1") & hallDetailBean != null) {
                        collectIcon.setImageResource(R.drawable.navbar_btn_collect_pink);
                    } else {
                        collectIcon.setImageResource(R.drawable.navbar_btn_collect_black);
                    }
                    shareIcon.setImageResource(R.drawable.navbar_btn_share_black);
                    if (mImmersionBar == null)
                        return;
                    mImmersionBar.f(true).a();
                }
            }
        });
        // The title bar background starts fully transparent and only shows once the list is
        // scrolled.
        topBackgroundView.setAlpha(0f);
    }
    //region 滑动变色相关
    private boolean isTitleDark = false;//顶部文字是否为黑色

    /**
     * 获取滑动的距离
     *
     * @return 距离
     */
    public int getScrollOffset() {
        // The scroll distance is estimated as the first visible position times that item's height,
        // minus its top. For example, position 0 with top −120 gives 120. Position 1 with height
        // 400 and top −50 gives 450.
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }
    //endregion

    @Override
    public void registerListener() {
        super.registerListener();
        // Opening the package page needs both a menu and a goods selection. With a known price it
        // opens the page directly. Otherwise it sends `requestPrice("1")`, whose success handler
        // opens the page. When something is missing, the toast names the missing part.
        gotoPackageText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (!TextUtils.isEmpty(selectedData.menuSelectedId) && !TextUtils.isEmpty(selectedData.goodsSelectedId)) {
                    if (priceData != null) {
                        HallDetailPackageDetailActivity.start(HallDetailActivity.this, hotelId, priceData.data, hallRecordId, selectedData.goodsSelectedId, selectedData.menuSelectedId, selectedData.menuSelectedCate, selectedData.orderDesk, selectedData);
                    } else {
                        requestPrice("1");
                    }
                } else {
                    if (TextUtils.isEmpty(selectedData.menuSelectedId) && TextUtils.isEmpty(selectedData.goodsSelectedId)) {
                        ToastUtil.show(PelteBexApplication.getInstance(), "请先添加菜单和婚庆布置");
                    } else if (TextUtils.isEmpty(selectedData.menuSelectedId) && !TextUtils.isEmpty(selectedData.goodsSelectedId)) {
                        ToastUtil.show(PelteBexApplication.getInstance(), "添加菜单后才能查看套餐详情");
                    } else if (!TextUtils.isEmpty(selectedData.menuSelectedId) && TextUtils.isEmpty(selectedData.goodsSelectedId)) {
                        ToastUtil.show(PelteBexApplication.getInstance(), "添加婚庆布置后才能查看套餐详情");
                    }
                }
            }
        });
    }

    /**
     * 启动场地详情
     */
    public static void startHallDetail(Context context, String hall_id) {
        // Passes an empty hotel id, so the hall card's hotel link opens hotel detail rather than
        // finishing this screen.
        startHallDetailWithHotel(context, hall_id, "");
    }

    /**
     * 启动场地详情
     *
     * @param context
     * @param hallIdFromHotel 场地id
     * @param currentHotelId  当前酒店的id
     */
    public static void startHallDetailWithHotel(Context context, String hallIdFromHotel, String currentHotelId) {
        Intent intent = new Intent(context, HallDetailActivity.class);
        intent.putExtra("hallIdFromHotel", hallIdFromHotel);
        intent.putExtra("hotelId", currentHotelId);
        // These extra keys must match the ones `initView` reads.
        ActivityLauncher.start(context, intent, false);
    }

    /**
     * 启动场地详情并带入已选数据
     *
     * @param context
     * @param hallIdFromHotel    场地id
     * @param currentHotelId     当前酒店的id
     * @param currentSelectCater 已选的菜单和婚庆布置数据
     * @param goodsPrice         已选商品的价格
     */
    public static void startHallDetailWithSelection(Context context, String hallIdFromHotel, String currentHotelId, HallDetailSelectedData currentSelectCater, String goodsPrice) {
        Intent intent = new Intent(context, HallDetailActivity.class);
        intent.putExtra("hallIdFromHotel", hallIdFromHotel);
        intent.putExtra("hotelId", currentHotelId);
        // Extras for restoring a selection: the serializable selection and the price shown on the
        // chosen goods item (key "goodsprice").
        intent.putExtra("hallDetailSelectedData", currentSelectCater);
        intent.putExtra("goodsprice", goodsPrice);
        ActivityLauncher.start(context, intent, false);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The loading view stays until the detail response, or until the no-network view replaces
        // it.
        showLoadingView();
        // The hall detail is requested only when "hladcode" is stored. Without it, the no network
        // view is shown instead.
        if (!TextUtils.isEmpty(AddressManager.getAddress("hladcode"))) {
            requestHallDetail();
        } else {
            showNoNetworkView();
        }
    }

    /**
     * 请求场地详情
     */
    private void requestHallDetail() {
        // The hall id goes into the URL path rather than into the request parameters.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", hallIdFromHotel)
                .build();
        HttpRequest.with(getActivity()).request(2001, 4002, 3002, 5002, HALL_DETAIL_TAG, entity, ApiUrls.URL_HALL_DETAIL, HallDetailBean.class, this);
    }

    /**
     * 刷新套餐的实时价格
     * <p>
     * need 表示是否请求进入套餐页，1进入套餐页 0 不进入套餐页
     */
    private void requestPrice(String need) {
        // Rebinds the wish-list button on every price request. If any of menu id, cate, goods id
        // or table count is empty, the button gets the grey background and its click shows a
        // toast. Otherwise it gets the active background and calls `addToWishList`.
        if (TextUtils.isEmpty(selectedData.menuSelectedId) || TextUtils.isEmpty(selectedData.menuSelectedCate) || TextUtils.isEmpty(selectedData.goodsSelectedId) || TextUtils.isEmpty(selectedData.orderDesk)) {
            joinWantedText.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (TextUtils.isEmpty(selectedData.menuSelectedId) && TextUtils.isEmpty(selectedData.goodsSelectedId)) {
                        ToastUtil.show(PelteBexApplication.getInstance(), "请先添加婚庆布置和菜单桌数");
                    } else if (TextUtils.isEmpty(selectedData.menuSelectedId) && !TextUtils.isEmpty(selectedData.goodsSelectedId)) {
                        ToastUtil.show(PelteBexApplication.getInstance(), "添加菜单后才能加入心愿单");
                    } else if (!TextUtils.isEmpty(selectedData.menuSelectedId) && TextUtils.isEmpty(selectedData.goodsSelectedId)) {
                        ToastUtil.show(PelteBexApplication.getInstance(), "添加婚庆布置后才能加入心愿单");
                    }
                }
            });
            joinWantedText.setBackgroundResource(R.drawable.btn_c2c5d2_bg_c22dp);
        } else {
            joinWantedText.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    addToWishList();
                }
            });
            joinWantedText.setBackgroundResource(R.drawable.btn_a280f6_8e5efb_bg_c22dp_a270);
        }
        // The price request is sent in every case, with whatever fields are filled. The loading
        // dialog is hidden in the `PRICE_TAG` success branch.
        showTranLoadingDialog();
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("hall_id", hallRecordId)
                .add("menu_id", selectedData.menuSelectedId)
                .add("menu_cate", selectedData.menuSelectedCate)
                .add("goods_id", selectedData.goodsSelectedId)
                .add("table_num", selectedData.orderDesk)
                .add("goods_type", selectedData.goodsSelectedType)
                .add("need", need)
                .build();
        // The `need` value travels inside the request entity. The success handler reads it back
        // from `paramsMap` to decide whether to open the package page.
        HttpRequest.with(this)
                .request(2001
                        , 4002
                        , 3002
                        , 5002
                        , PRICE_TAG
                        , entity, ApiUrls.URL_HALL_PRICE
                        , HallDetailPriceBean.class, this);
    }

    /**
     * 获取商品列表
     */
    private void requestGoodsList() {
        // Depends on `hallDetailBean` and `hallRecordId`, so it is only called from the hall
        // detail success branch. `per_page` is fixed at 1000 to fetch the whole list in one page.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("hotel_id", hallDetailBean.data.hotel_id)
                .add("hall_id", hallRecordId)
                .add("page", currentPage + 1 + "")
                .add("per_page", "1000")
                .add("hall_type", hallDetailBean.data.type)
                .build();
        HttpRequest.with(getActivity()).request(2001, 4002, 3002, 5002, GOODS_LIST_TAG, entity, ApiUrls.URL_HALL_GOODS_LIST, HallDetailGoodsListBean.class, this);
    }

    /**
     * 收藏或取消收藏
     */
    private void requestCollect() {
        showTranLoadingDialog();
        // The hall data is converted to `BaseHallData` by a JSON round trip and sent serialized as
        // `record`. The response carries the new `is_favorite` value, and the collect handler
        // applies it.
        BaseHallData baseHallData = JsonUtil.fromJson(JsonUtil.toJson(hallDetailBean.data), BaseHallData.class);
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("record_id", hallIdFromHotel)
                .add("module", "hall")
                .add("record", JsonUtil.toJson(baseHallData))
                .build();
        HttpRequest.with(getActivity()).request(2002, 4001, 3002, 5002, HOTEL_COLLECT_TAG, entity, ApiUrls.URL_COLLECT, CollectionBean.class, this);
    }

    /**
     * 刷新价格
     */
    private void refreshPrice() {
        // Asks for a price only, with `need` "0", so success updates the bottom bar without
        // opening the package page.
        requestPrice("0");
    }

    /**
     * 添加商品到心愿单
     */
    private void addToWishList() {
        // Checks the same rules as the button's disabled state, naming whichever of menu or
        // decoration is missing.
        if (TextUtils.isEmpty(selectedData.menuSelectedId) && TextUtils.isEmpty(selectedData.goodsSelectedId)) {
            ToastUtil.show(HallDetailActivity.this, "请先添加婚庆布置和菜单桌数");
            return;
        }
        if (TextUtils.isEmpty(selectedData.menuSelectedId)) {
            ToastUtil.show(HallDetailActivity.this, "添加菜单后才能加入心愿单");
            return;
        }
        if (TextUtils.isEmpty(selectedData.goodsSelectedId)) {
            ToastUtil.show(HallDetailActivity.this, "添加婚庆布置后才能加入心愿单");
            return;
        }
        // Without a price the wish cannot carry its `record`. A price refresh is sent instead, and
        // the user taps again once it arrives.
        if (priceData == null) {
            refreshPrice();
            return;
        }
        showTranLoadingDialog();
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("hall_id", hallRecordId)
                .add("goods_id", selectedData.goodsSelectedId)
                .add("menu_id", selectedData.menuSelectedId)
                .add("menu_cate", selectedData.menuSelectedCate)
                .add("table_num", selectedData.orderDesk)
                .add("goods_type", selectedData.goodsSelectedType)
                .add("hotel_id", hotelId)
                .add("record", JsonUtil.toJson(priceData.data))
                .build();
        HttpRequest.with(getActivity()).request(2002, 4002, 3002, 5002, WISH_TAG, entity, ApiUrls.URL_ADD_WISH, BaseHaloBean.class, this);
    }

    private void updatePriceView() {
        // Once any price has arrived, the package button becomes visible and stays visible.
        gotoPackageText.setVisibility(View.VISIBLE);

        // The savings line shows only when `sale_price` is neither empty nor "0". For example,
        // "120" shows the text with ¥120 appended, while "0" hides it.
        if (!(TextUtils.isEmpty(priceData.data.sale_price) || "0".equals(priceData.data.sale_price))) {
            promotionText.setVisibility(View.VISIBLE);
            promotionText.setText("婚宴+婚庆已省¥" + priceData.data.sale_price);
        } else {
            promotionText.setVisibility(View.GONE);
        }
        totalPriceText.setText(priceData.data.total_price + "");
    }

    /**
     * 绑定数据
     */
    private void bindHallDetail() {
        // The list is rebuilt only when the detail data exists. The goods list must already be
        // set, since it is added below.
        if (hallDetailBean == null || hallDetailBean.data == null) {
            return;
        }

        // Clearing first keeps a rebind from duplicating rows. The order added below, cover, hall
        // facts, menus, goods, shop, is the order on screen.
        items.clear();
        showContentView();
        final HallDetailData hallData = hallDetailBean.data;
        if (hallData.share != null) {
            final ShareData shareData = hallData.share;
            // The share button is shown and wired only when `share_is_able` is "1". A click shares
            // and records a `hall_share` analytics event.
            if (shareData.share_is_able.equals("1")) {
                shareIcon.setVisibility(View.VISIBLE);//是否显示分享按钮
                shareIcon.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        HallDetailActivity.this.share(shareData);
                        Analytics.track(getContext(), "hall_share", new DataEventParams()
                                .putParams("package_record_id", hallIdFromHotel)
                                .putParams("hall_name", hallData.name));
                    }
                });
            }
        }

        hallNameText.setText(hallData.name);

        TopCoverBean topCoverBean = new TopCoverBean();
        topCoverBean.cover_list = hallData.cover_list;
        topCoverBean.type = "hall";
        items.add(topCoverBean);

        HallTopBean hallTopBean = new HallTopBean();
        hallTopBean.name = hallData.name;
        hallTopBean.has_pano = hallData.has_pano;
        hallTopBean.hall_area = hallData.hall_area;
        hallTopBean.shape = hallData.shape;
        hallTopBean.table_num = hallData.table_num;
        hallTopBean.optimal_table_num = hallData.optimal_table_num;
        hallTopBean.pillar_num = hallData.pillar_num;
        hallTopBean.hall_height = hallData.hall_height;
        hallTopBean.house_plan = hallData.house_plan;
        hallTopBean.hotel = hallData.hotel;
        items.add(hallTopBean);

        HallMenuListBean hallMenuListBean = new HallMenuListBean();
        hallMenuListBean.menuList = hallDetailBean.data.menu_list;
        // Each menu item gets copies of the hall-level minimum tables, table count and hall id so
        // the menu binder can work from the item alone.
        for (int i = 0; i < hallMenuListBean.menuList.size(); i++) {
            hallMenuListBean.menuList.get(i).min_order_table_num = hallDetailBean.data.min_order_table_num;
            hallMenuListBean.menuList.get(i).table_num = hallDetailBean.data.table_num;
            hallMenuListBean.menuList.get(i).hall_id = hallDetailBean.data.id;
        }
        items.add(hallMenuListBean);

        goodsListData.data.hallId = hallDetailBean.data.id;
        items.add(goodsListData);

        items.add(hallDetailBean.data.shop);

        // An `is_favorite` of "0" picks the outline icon matching the current title style. Any
        // other value shows pink.
        if (hallDetailBean.data.is_favorite.equals("0")) {
            if (isTitleDark) {
                collectIcon.setImageResource(R.drawable.navbar_btn_collect_black);
            } else {
                collectIcon.setImageResource(R.drawable.navbar_btn_collect);
            }
        } else {
            collectIcon.setImageResource(R.drawable.navbar_btn_collect_pink);
        }
        adapter.notifyDataSetChanged();

        // A passed-in selection is restored only when all five fields are non-empty, including
        // goods type.
        if (!TextUtils.isEmpty(selectedData.menuSelectedId) && !TextUtils.isEmpty(selectedData.menuSelectedCate) && !TextUtils.isEmpty(selectedData.goodsSelectedId) && !TextUtils.isEmpty(selectedData.goodsSelectedType) && !TextUtils.isEmpty(selectedData.orderDesk)) {
            //预先显示套餐价格
            for (int i = 0; i < goodsListData.data.list.size(); i++) {
                // Marks the first goods item whose id matches as selected, gives it the passed
                // price and records its index in `toIndex`.
                BasePlanBean planBean = goodsListData.data.list.get(i);
                if (planBean.id.equals(selectedData.goodsSelectedId)) {
                    planBean.isSelected = true;
                    if (!TextUtils.isEmpty(goodsPriceExtra)) {
                        planBean.show_price = goodsPriceExtra;
                    }
                    goodsListData.data.toIndex = i;
                    break;
                }
            }
            for (int i = 0; i < hallDetailBean.data.menu_list.size(); i++) {
                WeddingMenuItem weddingMenuItem = hallDetailBean.data.menu_list.get(i);
                // The matching menu item gets the selected cate and table count. When it sits at
                // index 3 or later, the menu list starts expanded.
                if (weddingMenuItem.id.equals(selectedData.menuSelectedId)) {
                    weddingMenuItem.can_show = true;
                    weddingMenuItem.cate = selectedData.menuSelectedCate;
                    weddingMenuItem.table_count = selectedData.orderDesk;
                    if (i > 2) {
                        hallMenuListBean.expanded = true;
                    }
                    break;
                }
            }
            adapter.notifyDataSetChanged();

            //刷新价格
            refreshPrice();
        }
    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }

    @Override
    public void onRequestSuccess(String tag, int id, String note_id, BaseHaloBean result) {
        super.onRequestSuccess(tag, id, note_id, result);
        switch (tag) {
            case HALL_DETAIL_TAG://获取场地详情
                if ("1".equals(result.iRet)) {
                    hallDetailBean = (HallDetailBean) result;
                    if (hallDetailBean != null && hallDetailBean.data != null) {
                        HallDetailData d = hallDetailBean.data;
                        hallRecordId = d.id;
                        requestGoodsList();
                        //获取酒店信息
                        requestHotelSimple(d.hotel_id);

                        //缓存已选数据
                        HallSelectionStore.getInstance().selectedMap.put(hallRecordId, selectedData);
                    }
                } else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), result.info);
                }

                break;
            case GOODS_LIST_TAG://获取商品列表
                if ("1".equals(result.iRet)) {
                    // A failed goods list leaves the screen in its loading state, because binding
                    // happens only here.
                    goodsListData = (HallDetailGoodsListBean) result;
                    bindHallDetail();
                }
                break;
            case HOTEL_COLLECT_TAG:
                hideTranLoadingDialog();
                if ("1".equals(result.iRet)) {
                    ToastUtil.show(getContext(), result.info);
                    CollectionBean collectionBean = (CollectionBean) result;
                    // The server's new favorite flag replaces the local one, and the icon follows
                    // the same rule as in `bindHallDetail`.
                    hallDetailBean.data.is_favorite = collectionBean.data.is_favorite;
                    if (hallDetailBean.data.is_favorite.equals("0")) {
                        if (isTitleDark) {
                            collectIcon.setImageResource(R.drawable.navbar_btn_collect_black);
                        } else {
                            collectIcon.setImageResource(R.drawable.navbar_btn_collect);
                        }
                    } else {
                        collectIcon.setImageResource(R.drawable.navbar_btn_collect_pink);
                    }
                } else {
                    ToastUtil.show(getContext(), result.info);
                }
                break;
            case PRICE_TAG://获取套餐价格
                hideTranLoadingDialog();
                if ("1".equals(result.iRet)) {
                    priceData = (HallDetailPriceBean) result;
                    // The bottom bar is updated before any navigation. Only a request sent with
                    // `need` "1" goes on to the package page, using the fresh price.
                    updatePriceView();
                    if ("1".equals(result.requestParamsEntity.paramsMap.get("need"))) {
                        //进入套餐页
                        HallDetailPackageDetailActivity.start(HallDetailActivity.this, hotelId, priceData.data, hallRecordId, selectedData.goodsSelectedId, selectedData.menuSelectedId, selectedData.menuSelectedCate, selectedData.orderDesk, selectedData);
                    }
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), result.info);
                }
                break;
            case WISH_TAG://添加进入心愿单
                hideTranLoadingDialog();
                if ("1".equals(result.iRet)) {
                    ToastUtil.show(HallDetailActivity.this, "成功加入心愿单");
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), result.info);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int id, String note_id, BaseHaloBean result) {
        // Price and wish-list failures show an error tip for the id and note. All other tags use
        // the base class handling.
        switch (tag) {
            case PRICE_TAG:
            case WISH_TAG:
                showErrorTip(id, note_id);
                break;
            default:
                super.onRequestFailed(tag, id, note_id, result);
                break;
        }
    }

    //region 生命周期与事件
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before `super.onCreate` so the whole creation, including view setup, is
        // measured by the performance-monitoring agent.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        // Each lifecycle callback is bracketed by agent begin and end calls around the super call.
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
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonEvent(CommonEvent event) {
    }

    /**
     * 收到Unity事件后启动UnityPlayerActivity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnUnityEvent event) {
        // Opens the Unity player for the event's case with the loaded hall data and goods list.
        // Both the detail and goods responses must have arrived.
        UnityPlayerActivity.startActivity(this, event.case_id, "", hallDetailBean.data, "", goodsListData.data.list);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }
    //endregion

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 9 handles two results: 8256 is the menu selection return and 8226 is the
        // decoration choice return. Both update `selectedData`, mark the list, notify the adapter
        // and refresh the price.
        super.onActivityResult(requestCode, resultCode, data);
        //菜单选择返回
        if (requestCode == 9 && resultCode == 8256) {
            HallDetailSelectedData check = (HallDetailSelectedData) data.getSerializableExtra("hallDetailSelectedData");

            // A returned table count of "0" clears the menu selection instead of storing it.
            if (!check.orderDesk.equals("0")) {
                selectedData.menuSelectedId = check.menuSelectedId;
                selectedData.menuSelectedCate = check.menuSelectedCate;
                selectedData.orderDesk = check.orderDesk;
            } else {
                selectedData.menuSelectedId = "";
                selectedData.menuSelectedCate = "";
                selectedData.orderDesk = "";
            }
            // Every menu item except the selected one has its cate and table count cleared, so
            // only one menu shows a choice.
            for (WeddingMenuItem weddingMenuItem : hallDetailBean.data.menu_list) {
                if (weddingMenuItem.id.equals(selectedData.menuSelectedId) && !check.orderDesk.equals("0")) {
                    weddingMenuItem.cate = selectedData.menuSelectedCate;
                    weddingMenuItem.table_count = selectedData.orderDesk;
                } else {
                    weddingMenuItem.cate = null;
                    weddingMenuItem.table_count = null;
                }
            }
            adapter.notifyDataSetChanged();
            refreshPrice();
        }
        //婚庆布置选择返回
        if (requestCode == 9 && resultCode == 8226) {
            // The chosen goods id and type come from the `plan_id` and `plan_type` extras.
            selectedData.goodsSelectedId = data.getStringExtra("plan_id");
            selectedData.goodsSelectedType = data.getStringExtra("plan_type");
            // Only the item with the returned id stays selected, with the returned
            // `plan_show_price`. Every other item is deselected and its price blanked.
            for (int i = 0; i < goodsListData.data.list.size(); i++) {
                if (goodsListData.data.list.get(i).id.equals(selectedData.goodsSelectedId)) {
                    goodsListData.data.list.get(i).isSelected = true;
                    goodsListData.data.list.get(i).show_price = data.getStringExtra("plan_show_price");
                } else {
                    goodsListData.data.list.get(i).isSelected = false;
                    goodsListData.data.list.get(i).show_price = "";
                }
            }
            adapter.notifyDataSetChanged();
            refreshPrice();
        }
    }
}
