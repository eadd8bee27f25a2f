/*
 * Shows received wishes and feast attendance for the user's invitation cards as two tabs, with a
 * horizontal card list that serves as a filter. Binding views builds the tabs with zero counts and
 * sets up the card list. Registering for events then sends the card request and the news request.
 * The news reply rebuilds the tabs with the wish count, and the card reply fills the list with an
 * extra "all" entry first. Picking a card marks it selected and posts its id on the default
 * EventBus in two CardEvents, tagged "wish" and "feast".
 */
package com.peltebex.invitation_card.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.support.v4.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloui.view.NestScrollRecyclerView;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.haloutil.listener.SafeClickListener;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import request.BrandListRequest;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import app.core.TravelRequestConfigurer;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.binder.CardListAdapter2;
import com.peltebex.invitation_card.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.invitation_card.bean.InvitationGuestWithNewsBean;
import com.peltebex.invitation_card.bean.MyCardBean;
import com.peltebex.invitation_card.bean.MyCardBeanDataList;
import com.peltebex.invitation_card.event.CardEvent;
import com.peltebex.invitation_card.fragment.FeastFragment;
import com.peltebex.invitation_card.fragment.WishFragment;
import com.peltebex.wedqq.view.DrawableIndicator;
import com.peltebex.wedqq.view.FragmentTabAdapter;
import com.peltebex.invitationcard.view.ScaleTransitionPagerTitleView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * 收到祝福、赴宴情况主页面
 */
@NBSInstrumented
public class GuestReturnActivity extends HaloBaseHttpAppActivity {

    /**
     * Tags that route the card and news replies to their branches in onDataError and
     * onResponseFailed.
     */
    private static final String REQUEST_CARD_DATA_TAG = "request_wedding_card_data";
    private static final String REQUEST_NEWS_TAG = "request_news";
    public NBSTraceUnit traceUnit;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    /**
     * fragments and titles are index-aligned: index 0 is the wish tab and index 1 the feast tab.
     * updateTabTitles relies on this order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private Fragment wishFragment;
    private Fragment feastFragment;
    private ImageView backButton2;
    private HLTextView filterText;
    private NestScrollRecyclerView recyclerView;
    /**
     * Filter entries in display order. Once a card reply has arrived, index 0 is the blank "all"
     * entry; items is refilled from this list after every change.
     */
    private List<MyCardBeanDataList> cardList = new ArrayList<>();
    private MultiTypeAdapter adapter;
    private Items items;
    private int currentPage;
    /**
     * Id of the chosen filter card; each card reply resets it to the empty string, which goes with
     * the "all" entry.
     */
    private String selectedCardId;
    private MyCardBean cardBean;


    /**
     * Starts this screen for a result with request code 9 and the slide-in-from-right transition.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, GuestReturnActivity.class);
        activity.startActivityForResult(intent, 9);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Rebuilds both tabs from scratch: for ("3", "0") the titles become "收到祝福(3)" and "赴宴情况(0)".
     * Each call creates new WishFragment and FeastFragment instances, a new pager adapter and a
     * new navigator. It runs once with zero counts at setup and again when the news reply arrives.
     */
    private void setupTabs(String wishNum, String goginNum) {

        titles.clear();
        String title = "收到祝福(" + wishNum + ")";
        titles.add(title);
        String title1 = "赴宴情况(" + goginNum + ")";
        titles.add(title1);
        fragments.clear();

        wishFragment = WishFragment.newInstance();
        feastFragment = FeastFragment.newInstance();
        fragments.add(wishFragment);
        fragments.add(feastFragment);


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
                indicator.setMode(DrawableIndicator.MODE_EXACTLY);
                indicator.setDrawableWidth(UIUtil.dip2px(context, 27));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                indicator.setYOffset(UIUtil.dip2px(context, 2));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.hlcard_img_selected));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                ScaleTransitionPagerTitleView scaleTransitionTitleView = new ScaleTransitionPagerTitleView(context);
                scaleTransitionTitleView.setText(titles.get(index));
                scaleTransitionTitleView.setTextSize(17);
                scaleTransitionTitleView.setMinScale(0.88f);
                scaleTransitionTitleView.setNormalColor(ContextCompat.getColor(context, R.color.a95949d));
                scaleTransitionTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.a323038));
                scaleTransitionTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // index is final and captured, so tapping tab i moves the pager to page i.
                        viewPager.setCurrentItem(index);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return scaleTransitionTitleView;
            }
        });

        // This listener only reports page selections to the monitoring agent; it changes nothing
        // on screen.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // The loading state stays until the card branch of onDataError calls showContent.
        showStateLoading();
    }

    /**
     * Requests the user's cards, up to 1000 per page. page is "0" on refresh. Otherwise
     * currentPage + 1 is added as ints before the string join, so with currentPage at 0 the page
     * sent is "1".
     */
    private void requestCards(boolean is_refresh) {

        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", is_refresh ? "0" : currentPage + 1 + "")
                .add("per_page", "1000");

        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .setCallback(this)
                .setMethod(2001)
                .setUrl(ApiUrls.WEDDING_CARD_DATA)
                .setTag(REQUEST_CARD_DATA_TAG)
                .setBeanClass(MyCardBean.class)
                .setParams(entity);
        // Sends the request through the app's shared request setup; the reply is parsed as
        // MyCardBean and tagged REQUEST_CARD_DATA_TAG.
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext(), builder);
    }

    /**
     * Sends the news request with no parameters. Its reply, parsed as InvitationGuestWithNewsBean,
     * supplies the wish count for the first tab title.
     */
    private void dismissProgressDialog() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .setCallback(this)
                .setMethod(2001)
                .setUrl(ApiUrls.NEWS)
                .setTag(REQUEST_NEWS_TAG)
                .setBeanClass(InvitationGuestWithNewsBean.class)
                .setParams(entity);
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext(), builder);
    }

    /**
     * 更新tabs消息的条数
     */
    public void updateTabTitles(int wish, int golder) {

        // -1 keeps that count; any other value replaces the title at that index. For (5, -1) the
        // first title becomes "收到祝福(5)" and the feast title is unchanged. Both titles and
        // commonNavigator must already exist, which setupTabs provides, or remove(0) and remove(1)
        // throw.
        if (wish != -1) {
            titles.remove(0);
            String t1 = "收到祝福(" + wish + ")";
            titles.add(0, t1);
        }

        if (golder != -1) {
            titles.remove(1);
            String t2 = "赴宴情况(" + golder + ")";
            titles.add(1, t2);
        }

        // Only the tab strip is refreshed; the pages are left as they are.
        commonNavigator.notifyDataSetChanged();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.hl_activity_invitation_guest_rerurn);
    }

    @Override
    public void onDataError(String tag, int requestCode, String msg, BaseHaloBean bean) {
        super.onDataError(tag, requestCode, msg, bean);
        // A news reply closes the dialog. With iRet "1" the tabs are rebuilt with the reply's wish
        // count, or "0" when the reply has no data, and the feast count is reset to "0". Any other
        // iRet shows the info text as a toast.
        if (tag.equals(REQUEST_NEWS_TAG)) {
            dismissDialog();
            if (bean.iRet.equals("1")) {
                InvitationGuestWithNewsBean welcomeBean = (InvitationGuestWithNewsBean) bean;
                String numString = "0";
                if (welcomeBean != null && welcomeBean.data != null) {
                    numString = welcomeBean.data.num;
                }
                setupTabs(numString, "0");
            } else {
                ToastUtil.show(getActivity(), bean.info);
            }
        } else {
            // Replies with any tag other than card data are ignored here.
            if (!REQUEST_CARD_DATA_TAG.equals(tag)) return;
            showContent();
            if ("1".equals(bean.iRet)) {
                cardBean = (MyCardBean) bean;
                if (cardBean != null && cardBean.data != null && cardBean.data.list != null) {
                    for (MyCardBeanDataList myCardBeanDataList : cardBean.data.list) {
                        // Every card gets the same value: the current time in milliseconds when
                        // the reply is handled.
                        myCardBeanDataList.update_time = System.currentTimeMillis();
                    }
                    // cardList is cleared and refilled, then a blank entry is inserted at index 0,
                    // so three cards from the server give four entries with the blank one first.
                    cardList.clear();
                    cardList.addAll(cardBean.data.list);

                    // 添加筛选全部的那条数据
                    cardList.add(0, new MyCardBeanDataList());

                    // After that insert the list has at least one entry. The blank entry is
                    // selected and selectedCardId reset to "", so each fresh reply returns the
                    // filter to all cards.
                    if (cardList.size() > 0) {
                        cardList.get(0).is_select = true;
                        selectedCardId = "";
                    }

                    // items is the adapter's backing list, so it is refilled from cardList before
                    // the adapter is notified.
                    items.clear();
                    items.addAll(cardList);
                    adapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.show(getContext(), bean.info);
            }

        }
    }

    @Override
    public void initListener() {
        super.initListener();
        backButton2 = (ImageView) findViewById(R.id.iv_back);
        viewPager = (ViewPager) this.findViewById(R.id.mViewPager);
        filterText = (HLTextView) findViewById(R.id.tv_screen);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        // The tabs are built with zero counts right after the pager and indicator are found,
        // because setupTabs attaches to both.
        setupTabs("0", "0");

        // 卡片筛选
        recyclerView = (NestScrollRecyclerView) findViewById(R.id.recycler_all_item);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new MultiTypeAdapter();
        items = new Items();
        CardListAdapter2 myCardListAdapter = new CardListAdapter2();
        myCardListAdapter.setItemClickListener(new CardListAdapter2.ItemClickListener() {
            @Override
            public void onItemClick(View view, MyCardBeanDataList cardBeanDataList) {

                // 更新选择状态
                int size = cardList.size();
                for (int i = 0; i < size; i++) {
                    // Selection compares by reference, so only the exact clicked object is marked
                    // selected and every other entry is cleared.
                    if (cardList.get(i) != cardBeanDataList) {
                        cardList.get(i).is_select = false;
                    } else {
                        cardList.get(i).is_select = true;
                    }
                }
                items.clear();
                items.addAll(cardList);
                adapter.notifyDataSetChanged();

                // The clicked card's id is posted twice on the default EventBus, once tagged
                // "wish" and once "feast".
                selectedCardId = cardBeanDataList.id;
                EventBus.getDefault().post(new CardEvent("wish", selectedCardId));
                EventBus.getDefault().post(new CardEvent("feast", selectedCardId));
            }

            @Override
            public void onItemLongClick(MyCardBeanDataList cardBeanDataList) {
            }
        });
        // Every MyCardBeanDataList item is drawn by CardListAdapter2, which reports clicks to the
        // listener above.
        adapter.register(MyCardBeanDataList.class, myCardListAdapter);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onResponseFailed(String tag, int requestCode, String msg, BaseHaloBean bean) {
        super.onResponseFailed(tag, requestCode, msg, bean);
        // Only news failures are handled here, after the base class: the dialog closes, a null
        // bean stops here, and the info text is shown unless iRet is "1".
        if (tag.equals(REQUEST_NEWS_TAG)) {
            dismissDialog();
            if (bean == null) {
                return;
            }
            if (!bean.iRet.equals("1")) {
                ToastUtil.show(getActivity(), bean.info);
            }
        }
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        backButton2.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                GuestReturnActivity.this.finish();
            }
        });

        filterText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The label is the only toggle state. While it reads "筛选", a tap shows the card
                // list and changes the label to "收起"; any other label hides the list and restores
                // "筛选".
                if (TextUtils.equals(filterText.getText(), "筛选")) {
                    filterText.setText("收起");
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    filterText.setText("筛选");
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void registerEventBus() {
        super.registerEventBus();
        // Both requests go out here, after the base event-bus registration. The card request is
        // not a refresh, so it asks for page "1" while currentPage is 0.
        requestCards(false);
        dismissProgressDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole create step is measured.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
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
        // Unlike the template screen, resuming sends no request; both requests come only from
        // registerEventBus.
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
