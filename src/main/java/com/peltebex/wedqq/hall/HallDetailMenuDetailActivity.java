/*
 * Shows one wedding menu passed in as the "weddingMenuItem" extra, lets the user pick a sub-menu
 * tab and a desk count, and hands the choice back to the launching activity. initView reads the
 * extra and binds the views, and registerListener and requestNetData use both, so initView must
 * run first. requestNetData builds one tab and MenuDetailFragment per menuItem.list entry and
 * fills the header texts. deskCount is shared by the minus button, the plus button and the dialog;
 * each writes it and mirrors it into orderDeskNumView. The join button packs menu id, current tab
 * title and deskCount into a HallDetailSelectedData result and closes the page.
 */
package com.peltebex.wedqq.hall;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.hall.dialog.DeskCountDialog;
import com.peltebex.wedqq.hall.bean.HallDetailPriceBean;
import com.peltebex.wedqq.hall.bean.HallDetailSelectedData;
import com.peltebex.wedqq.hall.bean.WeddingMenuItem;
import com.peltebex.wedqq.hall.fragment.MenuDetailFragment;
import com.peltebex.wedqq.view.DrawableIndicator;
import com.peltebex.wedqq.view.ScaleTransitionPagerTitleView;
import com.peltebex.wedqq.view.FragmentTabAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

import number.NumberUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 文件描述：酒店详情 的菜单详情activity
 */

@NBSInstrumented
public class HallDetailMenuDetailActivity extends HaloBaseHttpAppActivity {
    private ImageView closeButton;
    private HLTextView menuNameView;
    private HLTextView menuPriceView;
    private ImageView deskMinusButton;
    private ImageView deskAddButton;
    private HLTextView orderDeskNumView;
    private HLTextView minDeskNumView;
    private HLTextView joinPackageView;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private HLTextView otherTitleView;
    private HLTextView serviceFeeView;
    private HLTextView otherContentView;

    private CommonNavigator commonNavigator;
    /**
     * fragments and titles are parallel lists: index i in both belongs to menuItem.list entry i,
     * and the pager adapter and the navigator both read them by that index.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * The menu being shown, read from the intent in initView; when it is null, requestNetData
     * leaves the header views unfilled.
     */
    private WeddingMenuItem menuItem;

    /**
     * Desk count being ordered. It starts at 0 and is set from table_count only when the menu
     * already has a chosen cate; every writer also updates orderDeskNumView, whose text
     * showDeskDialog reads back.
     */
    private int deskCount;
    /**
     * Kept so that finish can dismiss the dialog; each showDeskDialog call replaces it.
     */
    private DeskCountDialog deskDialog;

    /**
     * Tag that onRequestSuccess switches on to recognise the price response.
     */
    private static final String REQUEST_PRICE_TAG = "REQUEST_PRICE";
    private HallDetailPriceBean priceBean;


    /**
     * Starts this page with request code 9. On join it answers with result code 8256 and the
     * "hallDetailSelectedData" extra; the close button finishes without setting a result.
     */
    public static void launch(Activity activity,
                              WeddingMenuItem menuItem) {
        Intent intent = new Intent(activity, HallDetailMenuDetailActivity.class);
        intent.putExtra("weddingMenuItem", menuItem);
        activity.startActivityForResult(intent, 9);
    }

    /**
     * Single exit point for the close button, the join button and the price response; it only
     * calls finish, whose override also dismisses the dialog.
     */
    private void exitPage() {
        finish();
    }


    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hall_detail_menu_detail);
    }

    @Override
    public void initView() {
        super.initView();

        // Read with getSerializableExtra, so the item must be put in as a Serializable under the
        // same key that launch uses.
        menuItem = (WeddingMenuItem) getIntent().getSerializableExtra("weddingMenuItem");

        closeButton = (ImageView) findViewById(R.id.iv_close);
        menuNameView = (HLTextView) findViewById(R.id.tv_menu_name);
        menuPriceView = (HLTextView) findViewById(R.id.tv_menu_price);
        deskMinusButton = (ImageView) findViewById(R.id.iv_desk_minus);
        deskAddButton = (ImageView) findViewById(R.id.iv_desk_add);
        orderDeskNumView = (HLTextView) findViewById(R.id.tv_order_desk_num);
        minDeskNumView = (HLTextView) findViewById(R.id.tv_min_desk_num);
        joinPackageView = (HLTextView) findViewById(R.id.tv_join_package);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        otherTitleView = (HLTextView) findViewById(R.id.tv_other_title);
        serviceFeeView = (HLTextView) findViewById(R.id.tv_service_fee);
        otherContentView = (HLTextView) findViewById(R.id.tv_other_content);
        // Tapping the count label opens the count dialog as an alternative to the plus and minus
        // buttons.
        orderDeskNumView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showDeskDialog();
            }
        });
    }

    /**
     * 导航处理
     */
    private void initNavigation() {
        // Both lists are cleared first, so a second call rebuilds the tabs instead of appending
        // duplicates.
        titles.clear();
        fragments.clear();
        // A null or empty list leaves both lists empty and the pager with no pages.
        if (menuItem != null && menuItem.list != null && menuItem.list.size() > 0) {
            for (int i = 0; i < menuItem.list.size(); i++) {
                // 导航栏初始化
                titles.add(menuItem.list.get(i).title + "套");

                // viewpager碎片初始化
                fragments.add(MenuDetailFragment.newInstance(menuItem.list.get(i)));
            }
        }
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), titles, fragments));
        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                DrawableIndicator indicator = new DrawableIndicator(context);
                // Selected-tab marker: a drawable 27 dp wide and 10 dp high, offset 2 dp on the y
                // axis.
                indicator.setMode(2);
                indicator.setDrawableWidth(UIUtil.dip2px(context, 27));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                indicator.setYOffset(UIUtil.dip2px(context, 2));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.img_selected));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                // index is the navigator position, so titles must stay in step with getCount.
                scaleTransitionPagerTitleView.setText(titles.get(index));
                scaleTransitionPagerTitleView.setTextSize(17f);
                scaleTransitionPagerTitleView.setMinScale(0.88f);
                scaleTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.a95949d));
                scaleTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.a323038));
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // Tapping a title moves the pager; ViewPagerHelper.bind below carries
                        // pager swipes back to the indicator.
                        viewPager.setCurrentItem(index);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return scaleTransitionPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        showContentView();
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The tabs are built before one is selected, because setCurrentItem needs the adapter that
        // initNavigation sets.
        initNavigation();
        if (menuItem != null) {
            // A non-empty cate means a choice was made before, so the earlier desk count is
            // restored and the matching tab selected. table_count must then hold a decimal
            // integer, or Integer.parseInt throws NumberFormatException.
            if (!TextUtils.isEmpty(menuItem.cate)) {
                deskCount = Integer.parseInt(menuItem.table_count);
                orderDeskNumView.setText(menuItem.table_count);

                // The match uses the raw list titles, not the tab labels with the 套 suffix; with
                // no match the pager stays on the first tab. On this path menuItem.list must be
                // non-null.
                for (int i = 0; i < menuItem.list.size(); i++) {
                    if (menuItem.list.get(i).title.equals(menuItem.cate)) {
                        viewPager.setCurrentItem(i);
                        break;
                    }
                }
            }
            // Empty or "0" means no minimum; INVISIBLE hides the label but keeps its layout space.
            if (TextUtils.isEmpty(menuItem.min_order_table_num) || "0".equals(menuItem.min_order_table_num)) {
                minDeskNumView.setVisibility(View.INVISIBLE);
            } else {
                minDeskNumView.setText(menuItem.min_order_table_num + "桌起订");
            }
            menuNameView.setText(menuItem.name);
            menuPriceView.setText("¥" + menuItem.package_price + "/桌");
            serviceFeeView.setText(menuItem.service_fee);
            // The title and content rows show and hide together; GONE removes their space when
            // present_project is empty.
            if (!TextUtils.isEmpty(menuItem.present_project)) {
                otherContentView.setVisibility(View.VISIBLE);
                otherTitleView.setVisibility(View.VISIBLE);
                otherContentView.setText(menuItem.present_project);
            }else{
                otherContentView.setVisibility(View.GONE);
                otherTitleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示桌数选择弹窗
     */
    private void showDeskDialog() {
        // The dialog gets table_num as its upper bound, min_order_table_num as its minimum and the
        // current label text as its start value. A label of "0" is passed as empty, so a fresh
        // count starts blank.
        deskDialog = new DeskCountDialog(this, NumberUtils.toInt(menuItem.table_num), NumberUtils.toInt(menuItem.min_order_table_num), "0".equals(orderDeskNumView.getText().toString()) ? "" : orderDeskNumView.getText().toString(), new DeskCountDialog.DeskCountListener() {
            @Override
            public void onCountSelected(String countStr) {
                // The dialog's choice replaces both the label and deskCount, which keeps them in
                // step.
                orderDeskNumView.setText(countStr);
                deskCount = NumberUtils.toInt(countStr);
            }
        });
        // The dialog is full width, wraps its height and is centred; back or a touch outside
        // closes it.
        deskDialog = (DeskCountDialog) deskDialog.setCancelable(true)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .create();
        deskDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // After the dialog closes, the activity window is set to keep the soft keyboard
                // hidden when it regains focus.
                HallDetailMenuDetailActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
        deskDialog.show();
    }


    @Override
    public void registerListener() {
        super.registerListener();
        // Closing this way sets no result, so the caller receives RESULT_CANCELED.
        closeButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                exitPage();
            }
        });

        // 桌数点击减法，低于起订桌数时归零
        deskMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // At 0 a tap does nothing, so the count never goes below 0.
                if (deskCount > 0) {
                    deskCount--;

                    // Going below the minimum order drops the count straight to 0: with a minimum
                    // of 10, 10 becomes 0. An empty min_order_table_num counts as no minimum.
                    if(deskCount<NumberUtils.toInt(menuItem.min_order_table_num)){
                        deskCount=0;
                    }
                    orderDeskNumView.setText(String.valueOf(deskCount));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // 桌数点击加法，直到设定上限停止
        deskAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The minimum order is not applied when counting up, so from 0 one tap gives 1.
                // With table_num 30, a count of 30 becomes 31 and is clamped back to 30. table_num
                // must parse as an integer on every tap.
                deskCount++;
                if (deskCount > Integer.parseInt(menuItem.table_num)) {
                    deskCount = Integer.parseInt(menuItem.table_num);
                }
                orderDeskNumView.setText(String.valueOf(deskCount));
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        joinPackageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                HallDetailSelectedData hallDetailSelectedData = new HallDetailSelectedData();
                hallDetailSelectedData.menuSelectedId = menuItem.id;
                // The title of the currently shown tab is taken; an empty menuItem.list gives an
                // empty cate.
                hallDetailSelectedData.menuSelectedCate = (menuItem.list != null && !menuItem.list.isEmpty()) ? menuItem.list.get(viewPager.getCurrentItem()).title : "";
                // orderDesk is deskCount as text, and "0" if no count was picked.
                hallDetailSelectedData.orderDesk = String.valueOf(deskCount);
                Intent intent = new Intent();
                intent.putExtra("hallDetailSelectedData", hallDetailSelectedData);
                // The selection goes back as result code 8256 to the activity that called launch,
                // and then the page closes.
                HallDetailMenuDetailActivity.this.setResult(8256, intent);
                exitPage();
            }
        });
    }

    /**
     * 请求菜单价格
     */
    private void requestPrice() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("hall_id", menuItem.hall_id)
                .add("menu_id", menuItem.id)
                .add("menu_cate", menuItem.list.get(viewPager.getCurrentItem()).title)
                .add("table_num", String.valueOf(deskCount)).build();
        HttpRequest.from(this).request(2001, 4002, 3002, 5002, REQUEST_PRICE_TAG, entity, ApiUrls.HALL_MENU_PRICE, HallDetailPriceBean.class, this);
    }


    @Override
    public void onRequestFailed(String requestCode, int loadingtype, String failMsg, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(requestCode, loadingtype, failMsg, baseHaloBean);
    }

    @Override
    public void onRequestSuccess(String requestCode, int loadingtype, String message, BaseHaloBean baseHaloBean) {
        // Base handling runs first for every response.
        super.onRequestSuccess(requestCode, loadingtype, message, baseHaloBean);
        switch (requestCode) {
            case REQUEST_PRICE_TAG:
                // Only the price tag is handled here. An iRet of "1" keeps the response as
                // priceBean and closes the page; any other iRet shows the no-network view and
                // toasts the server's info message.
                if ("1".equals(baseHaloBean.iRet)) {
                    priceBean = (HallDetailPriceBean) baseHaloBean;
                    exitPage();
                } else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        // 关闭弹窗
        if (deskDialog != null) {
            deskDialog.dismiss();
        }
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }


    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the traced span covers the base activity's
        // creation; the end marker follows it.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();

    }

    /**
     * 生命周期开始
     */
    @Override
    protected void onStart() {
        // Each lifecycle override either brackets the super call with NBS begin and end markers or
        // reports the start or stop to the state monitor, and adds no behaviour of its own.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key code is recorded before normal key handling, and the return value comes
        // unchanged from super.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

}
