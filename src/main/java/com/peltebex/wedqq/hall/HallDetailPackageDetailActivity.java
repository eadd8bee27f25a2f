/*
 * Shows a hall package's price breakdown, passed in through Intent extras by start, as typed rows
 * in a RecyclerView driven by a MultiTypeAdapter. initView builds the adapter and its four row
 * binders, requestNetData reads the extras back and fills the rows, and registerListener wires the
 * close and store buttons. The join button is wired only after rows are filled; it sends the
 * selection and the serialized price data as a wish request. The reply comes back through
 * onRequestSuccess or onRequestFailed, keyed by REQUEST_WISH_TAG. The lifecycle overrides also
 * report to the NBS tracing agent.
 */
package com.peltebex.wedqq.hall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHotelActivity;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.baserooter.manager.LoginNavigator;
import app.core.UserInfoStore;
import com.peltebex.wedqq.eventbus.CommonEvent;
import com.peltebex.wedqq.hall.binder.PriceFooterViewBinder;
import com.peltebex.wedqq.hall.binder.PriceHallViewBinder;
import com.peltebex.wedqq.hall.binder.PriceMiddleViewBinder;
import com.peltebex.wedqq.hall.binder.PriceTotalViewBinder;
import com.peltebex.wedqq.hall.bean.HallDetailPriceData;
import com.peltebex.wedqq.hall.bean.HallDetailSelectedData;
import com.peltebex.wedqq.hall.bean.PriceFooter;
import com.peltebex.wedqq.hall.bean.PriceHallData;
import com.peltebex.wedqq.hall.bean.PriceMiddle;
import com.peltebex.wedqq.hall.bean.PriceTotalItem;
import com.peltebex.wedqq.licheng.store.manager.StoreManager;
import com.peltebex.wedqq.view.ConsultDialog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import library.base.bean.BaseHaloBean;
import library.base.bean.BaseLoginBean;
import library.util.JsonUtil;
import com.peltebex.app.util.ToastUtil;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

@NBSInstrumented
public class HallDetailPackageDetailActivity extends HaloBaseHotelActivity {

    private HLTextView gotoStoreView;

    private HLTextView joinWantedView;

    private ImageView closeView;

    private RecyclerView recyclerView;

    private MultiTypeAdapter multiTypeAdapter;

    /**
     * Backing list shared with multiTypeAdapter; fillPriceList clears and refills it, then
     * notifies the adapter.
     */
    private Items items;

    /**
     * Choices read from the extras; submitWish reads the goods, menu and table values from it, so
     * it must be non-null before the join button is tapped.
     */
    private HallDetailSelectedData selectedData;

    /**
     * Price breakdown from the extras; it feeds the rows and is also sent as JSON in the wish
     * record.
     */
    private HallDetailPriceData priceData;

    /**
     * Tag that routes the wish response to its own branch in both request callbacks.
     */
    private static final String REQUEST_WISH_TAG = "REQUEST_WISH";

    private String hotelId;
    private String hallId;
    private String goodsId;
    private String menuId;
    private String menuCate;
    private String tableNum;

    /**
     * Builds the wish parameters from hallId, hotelId and selectedData, serializes the whole
     * priceData into record, and sends them to ADD_WISH with this activity as the callback.
     */
    private void submitWish() {

        // The loading dialog is closed in onRequestSuccess or onRequestFailed once the wish response arrives.
        showTranLoadingDialog();

        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("hall_id", hallId)
                .add("goods_id", selectedData.goodsSelectedId)
                .add("goods_type", selectedData.goodsSelectedType)
                .add("menu_id", selectedData.menuSelectedId)
                .add("menu_cate", selectedData.menuSelectedCate)
                .add("table_num", selectedData.orderDesk)
                .add("hotel_id", hotelId)
                .add("record", JsonUtil.toJson(priceData))
                .build();
        HttpRequest.with(getActivity()).request(2002, 4002, 3002, 5002, REQUEST_WISH_TAG, entity, ApiUrls.ADD_WISH, BaseHaloBean.class
                , this);

    }


    /**
     * Packs every argument under the key that requestNetData reads back; the two data objects
     * travel as Serializable extras, so their nested types must stay Serializable.
     */
    public static void start(Activity activity, String hotelId, HallDetailPriceData price, String hallId,
                             String goodsId, String menuId, String menuCate, String tableNum, HallDetailSelectedData selectedData) {
        Intent intent = new Intent(activity, HallDetailPackageDetailActivity.class);
        intent.putExtra("hallDetailPriceData", price);
        intent.putExtra("hallDetailSelectedData", selectedData);
        intent.putExtra("hotelId", hotelId);
        intent.putExtra("hallId", hallId);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("menuId", menuId);
        intent.putExtra("menuCate", menuCate);
        intent.putExtra("tableNum", tableNum);
        activity.startActivity(intent);
    }

    /**
     * Rebuilds the list only when priceData.hall is set, in the order hall, middle, optional
     * footer, total. For example, a footer whose first_tips is empty gives three rows: hall,
     * middle, and a total built from total_price. Clearing first keeps a repeated call from
     * duplicating rows.
     */
    private void fillPriceList() {
        if (priceData.hall != null) {
            items.clear();

            showContentView();

            items.add(priceData.hall);
            items.add(priceData.middle);
            if (priceData.footer != null && !TextUtils.isEmpty(priceData.footer.first_tips)) {
                items.add(priceData.footer);
            }
            items.add(new PriceTotalItem(priceData.total_price));

            // A full refresh, since every row may have changed.
            multiTypeAdapter.notifyDataSetChanged();

            // The join button gets its listener only here, so without hall data this class starts
            // no wish request from it.
            joinWantedView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    submitWish();
                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set after super.finish so the screen slides out downward; the
        // close button also goes through this method.
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    @Override
    public void initView() {
        super.initView();
        closeView = (ImageView) findViewById(R.id.iv_close);
        joinWantedView = (HLTextView) findViewById(R.id.tv_join_wanted);
        gotoStoreView = (HLTextView) findViewById(R.id.tv_goto_store);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_package_detail);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new HLLinearLayoutManager(this, 1, false));
            multiTypeAdapter = new MultiTypeAdapter();
            items = new Items();
            // Each row class that fillPriceList adds needs a binder here, or the adapter has no
            // view for it.
            multiTypeAdapter.register(PriceHallData.class, new PriceHallViewBinder());
            multiTypeAdapter.register(PriceMiddle.class, new PriceMiddleViewBinder());
            multiTypeAdapter.register(PriceFooter.class, new PriceFooterViewBinder());
            multiTypeAdapter.register(PriceTotalItem.class, new PriceTotalViewBinder());
            // The adapter holds this items list, so later changes to it show after a notify call.
            multiTypeAdapter.setItems(items);
            recyclerView.setAdapter(multiTypeAdapter);
        }
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base setup falls inside the traced span, and
        // the create-end mark follows it.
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
    public void onRequestFailed(String requestCode, int status, String errorMsg, BaseHaloBean baseBean) {
        switch (requestCode) {
            case REQUEST_WISH_TAG:
                hideTranLoadingDialog();
                showErrorTip(status, errorMsg);
                break;
            default:
                super.onRequestFailed(requestCode, status, errorMsg, baseBean);
                break;
        }
    }

    @Override
    public void onRequestSuccess(String requestCode, int status, String info, BaseHaloBean baseBean) {
        // The base handler runs for every tag before the wish branch.
        super.onRequestSuccess(requestCode, status, info, baseBean);
        switch (requestCode) {
            case REQUEST_WISH_TAG:
                hideTranLoadingDialog();
                // Comparing from the literal side also treats a null iRet as failure.
                if ("1".equals(baseBean.iRet)) {
                    ToastUtil.show(HallDetailPackageDetailActivity.this,"成功加入心愿单");
                    // A CommonEvent on the default EventBus lets subscribers elsewhere react to
                    // the added wish.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new CommonEvent());

                } else {
                    // The server's message is shown through the application context.
                    ToastUtil.show(PelteBexApplication.getInstance(), baseBean.info);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        // Each lifecycle hook marks a begin before and an end after the super call, so the agent
        // measures the base work.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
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
        closeView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                finish();
            }
        });
        gotoStoreView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Logged-out users are sent to login instead of the dialog.
                if (!BaseLoginBean.isLogin()) {
                    LoginNavigator.getInstance().toLogin(HallDetailPackageDetailActivity.this);
                } else {
                    // hotelSimple comes from the base activity; without it, the failure toast
                    // shows and no dialog opens.
                    if (hotelSimple == null) {
                        ToastUtil.show(HallDetailPackageDetailActivity.this, "预约失败");
                        return;
                    }
                    // The dialog gets the stored user's phone, the fixed kind "hotel", this hall,
                    // the current store id and the hotel data.
                    new ConsultDialog<>(getContext(), mDecorView, "TAG_COMMON").setListener(new ConsultDialog.ConsultDialogListener() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onDismiss() {
                            // Hides the soft keyboard once the dialog closes.
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }
                    }).show(UserInfoStore.getUserInfo(getContext()).phone, "hotel", hallId, StoreManager.getStore(getContext()).id, hotelSimple.data);
                }
            }
        });
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        priceData = (HallDetailPriceData) getIntent().getSerializableExtra("hallDetailPriceData");
        selectedData = (HallDetailSelectedData) getIntent().getSerializableExtra("hallDetailSelectedData");
        hotelId = getIntent().getStringExtra("hotelId");
        hallId = getIntent().getStringExtra("hallId");
        goodsId = getIntent().getStringExtra("goodsId");
        menuId = getIntent().getStringExtra("menuId");
        menuCate = getIntent().getStringExtra("menuCate");
        tableNum = getIntent().getStringExtra("tableNum");
        if (priceData != null) {
            fillPriceList();
        }
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_hall_detail_package_detail);
    }
}
