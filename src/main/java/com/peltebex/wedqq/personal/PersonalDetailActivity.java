/*
 * Shows a person's detail page. It reads an id, a name and a category from the launching intent,
 * requests the profile from the server and binds it to the header views. On the first successful
 * load it also builds a three-tab pager with an indicator. Follow and appointment requests share
 * the one success callback, routed by request tag; on success each reloads the profile with
 * isRefresh=1, and that later bind refreshes the existing fragments instead of rebuilding them. A
 * local "halo_bearchoose_time" broadcast opens the year-month picker, whose selection is passed to
 * the booking fragment and later sent with an appointment. onResume and onPause record a visit and
 * a leave through UserStore once a name is known.
 */
package com.peltebex.wedqq.personal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.pickerview.timechoose.view.TimePickerView;
import com.bumptech.glide.l;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.baseroot.BaseTopBarActivity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.manager.common.PageTracker;
import com.peltebex.wedqq.manager.common.UserStore;
import com.peltebex.wedqq.personal.bean.PersonalInfoBean;
import com.peltebex.wedqq.personal.bean.PersonalInfoData;
import com.peltebex.wedqq.personal.dialog.AppointmentDialog;
import com.peltebex.wedqq.personal.fragment.BookingFragment;
import com.peltebex.wedqq.personal.fragment.PersonalInfoFragment;
import com.peltebex.wedqq.personal.fragment.PersonalPageFragment;
import com.peltebex.wedqq.personal.fragment.ServiceFragment;
import com.peltebex.app.view.HeaderScrollView;
import com.peltebex.wedqq.personal.view.ScrollableHelper;
import com.peltebex.wedqq.view.DrawableIndicator;
import com.peltebex.wedqq.view.TabPagerAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import de.hdodenhof.circleimageview.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.peltebex.app.util.ToastUtil;
import screen.ScreenUtils;
import library.app.base.util.KeyboardUtils;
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
 * 个人详情页
 */

public class PersonalDetailActivity extends BaseTopBarActivity {
    /**
     * Height is set in initView from the screen width plus 40dp.
     */
    private RelativeLayout headerLayout;

    /**
     * The three tags must stay distinct, because onRequestSuccess picks its branch only by
     * comparing requestTag against them.
     */
    private final String infoRequestTag = "request_personal_info";
    private final String followRequestTag = "request_personal_follow";
    private final String appointmentRequestTag = "request_personal_appointment";

    private ImageView headerBgView;
    private ImageView vipView;
    private CircleImageView avatarView;

    private TextView likeCountView;
    private TextView viewsCountView;
    private TextView followView;
    private TextView serviceView;
    private TextView nameView;
    private TextView subtitleView;
    private TextView contentView;
    private TextView likeButton;
    private TextView phoneButton;
    private TextView phoneView;
    private TextView orderListView;

    private LinearLayout mainLayout;
    private ViewPager viewPager;

    private BookingFragment bookingFragment;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Pre-incremented before it is handed to BookingFragment, so the first booking fragment
     * receives "1".
     */
    private int fragmentSequence = 0;

    private TabPagerAdapter pagerAdapter;
    private List<String> tabTitles = new ArrayList<>();
    private CommonNavigator commonNavigator;
    private MagicIndicator magicIndicator;

    private TimePickerView timePicker;
    private ServiceFragment serviceFragment;
    /**
     * Null until the first successful info response. followUser, submitAppointment and callPhone
     * check it before reading data.
     */
    private PersonalInfoBean personalInfo;
    private AppointmentDialog appointmentDialog;

    private String personalId;

    private TimeChooseReceiver timeReceiver;
    private PersonalInfoFragment infoFragment;

    /**
     * Comes from the intent. When it is empty, bindPersonalInfo sets the top bar title and records
     * the visit itself.
     */
    private String category;

    private RefreshLayout refreshLayout;

    /**
     * Visit and leave are recorded only while this is non-empty; bindPersonalInfo fills it from
     * data.name when no category was passed.
     */
    private String personalName;

    private HeaderScrollView headerScrollView;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_personal);

        PageTracker.trackPage(this, PageTracker.PAGE_PERSONAL_DETAIL);
    }

    @Override
    public void initView() {
        // The extra keys here must match the ones written in start().
        personalId = getIntent().getStringExtra(
                "");

        personalName = getIntent().getStringExtra(
                "name");

        category = getIntent().getStringExtra(
                "cate");
        // The title is only set here when a category was passed; otherwise bindPersonalInfo sets
        // it after loading.
        if (!TextUtils.isEmpty(category)) {
            mTopBarCenterTitle.setText(category);
        }


        headerBgView = (ImageView) findViewById(R.id.iv_header_bg);
        vipView = (ImageView) findViewById(R.id.iv_vip);
        avatarView = (CircleImageView) findViewById(R.id.iv_avater);

        likeCountView = (TextView) findViewById(R.id.tv_like);
        viewsCountView = (TextView) findViewById(R.id.tv_views);
        followView = (TextView) findViewById(R.id.tv_follow);
        serviceView = (TextView) findViewById(R.id.tv_service);

        nameView = (TextView) findViewById(R.id.tv_name);
        subtitleView = (TextView) findViewById(R.id.tv_subtitle);
        contentView = (TextView) findViewById(R.id.tv_content);
        likeButton = (TextView) findViewById(R.id.tv_btn_like);
        phoneButton = (TextView) findViewById(R.id.tv_btn_phone);

        phoneView = (TextView) findViewById(R.id.tv_phone);
        orderListView = (TextView) findViewById(R.id.tvOrderList);
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        headerScrollView = (HeaderScrollView) findViewById(R.id.scrollView);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        timePicker = (TimePickerView) findViewById(R.id.mPickTime);


        headerLayout = (RelativeLayout) findViewById(R.id.rl_header);
        // Header height scales with the screen width through ScreenUtils.scaleHeight(1125, 480,
        // width), plus a fixed 40dp.
        headerLayout.getLayoutParams().height = ScreenUtils.scaleHeight(1125, 480, ScreenUtils.getScreenWidth(this)) + ScreenUtils.dp2px(this, 40.0F);

        // A limit of 3 keeps all three tab fragments alive, so swiping between tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(3);

        // Main area equals screen height minus status bar minus 96dp. For example, with a 1920px
        // screen, a 72px status bar and density 3 (96dp = 288px), the height is 1560px.
        mainLayout.getLayoutParams().height = ScreenUtils.getScreenHeight(this) - ScreenUtils.getStatusBarHeight(this) - ScreenUtils.dp2px(this, 48 + 24 + 24);

        // The picker is configured before the receiver that can show it is registered.
        initDatePicker();
        registerTimeReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the intent carried no name, this is skipped; bindPersonalInfo records the visit
        // after loading if the category was also empty.
        if (!TextUtils.isEmpty(personalName)) {
            //记录用户访问
            UserStore.recordVisit(this, personalId, personalName, category);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.w();
        //记录用户浏览时间
        if (!TextUtils.isEmpty(personalName)) {
            // Same name check as onResume, so a leave is recorded only when a visit could have
            // been.
            UserStore.recordLeave(this, personalId, personalName, category);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration done in initView.
        unregisterTimeReceiver();
    }

    /**
     * 分享
     */
    private void shareContent(String url, String thumb,
                              String title, String desc, String action, String remote) {


        // Builds a mini-program share card: url, thumbnail, title, description, path from action
        // and user name from remote, then sends it to the WEIXIN platform with shareListener as
        // the callback.
        com.umeng.socialize.media.UMMin web = new com.umeng.socialize.media.UMMin(url);


        web.setThumb(new UMImage(this, thumb));
        web.setTitle(title);
        web.setDescription(desc);
        web.setPath(action);
        web.setUserName(remote);

        new ShareAction(this).withMedia(web)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener).share();
    }

    private void initDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // Year range is the current year minus 4 to plus 4; if the year is Y, the wheels span Y-4
        // through Y+4, and cyclic rolling wraps at the ends.
        timePicker.setRange(calendar.get(Calendar.YEAR) - 4, calendar.get(Calendar.YEAR) + 4);
        timePicker.setTime(new Date());
        timePicker.setCyclicRolling(true);

        // Not cancelable, so the picker is closed only through its confirm or cancel actions.
        timePicker.setCancelable(false);
        //实际显示情况
        timePicker.setConfirmAndCancelText("", "");
        timePicker.setConfirmAndCancelTextSize(14);
        timePicker.setWheelViewContentTextSize(18);

        // Only year and month are chosen, so the date handed on carries no meaningful day.
        timePicker.setType(TimePickerView.Type.YEAR_MONTH);
        timePicker.setConfirmAndCancelTextColor(R.color.a999999);
        timePicker.setBackGroundColor(getResources().getColor(R.color.my_transparent_color));
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // Selections made before the first bind creates bookingFragment are dropped.
                if (bookingFragment != null) {
                    bookingFragment.setDate(date);
                }
            }
        });
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // Initial load shows the full loading view and sends isRefresh=0.
        showLoadingView();
        loadPersonalInfo(false);
    }

    /**
     * 申请详伪信息接口
     */
    private void loadPersonalInfo(boolean showLoadingDialog) {
        // The flag becomes isRefresh "1" or "0", and personalId is appended as a URL part rather
        // than sent as a parameter.
        HLRequestParamsEntity requestPamars = new HLRequestParamsEntity()
                .add("isRefresh", showLoadingDialog ? "1" : "0")
                .addUrlPart("",
                        personalId)
                .build();

        // Request code 2001 is used only for the info call; the third argument switches between
        // 3001 and 3002 with the same flag.
        HttpRequest.with(this)
                .request(2001,
                        4001,
                        showLoadingDialog ? 3001 : 3002,
                        5002,
                        infoRequestTag,
                        requestPamars, ApiUrls.PERSONAL_INFO_URL,
                        PersonalInfoBean.class, this);
    }

    /**
     * 申请关注接口
     */
    private void followUser(boolean showLoadingDialog) {
        // Does nothing before the profile has loaded; the target is the loaded user_id, not the
        // personalId from the intent.
        if (personalInfo != null) {
            // Hidden again in the follow branch of onRequestSuccess.
            showTranLoadingDialog();
            HLRequestParamsEntity requestPamars = new HLRequestParamsEntity()
                    .add("isRefresh", showLoadingDialog ? "1" : "0")
                    .add("to_user_id", personalInfo.data.user_id)
                    .build();

            HttpRequest.with(this)
                    .request(2002,
                            4001,
                            showLoadingDialog ? 3001 : 3002,
                            5002,
                            followRequestTag,
                            requestPamars, ApiUrls.PERSONAL_FOLLOW_URL,
                            BaseHaloBean.class, this);
        }
    }

    /**
     * 申请预约接口
     */
    private void submitAppointment(boolean showLoadingDialog, String username, String phone) {
        // Requires bookingFragment because the appointment date is read from it.
        if (personalInfo != null && bookingFragment != null) {
            showTranLoadingDialog();
            HLRequestParamsEntity requestPamars = new HLRequestParamsEntity()
                    .add("isRefresh", showLoadingDialog ? "1" : "0")
                    .add("to_user_id", personalInfo.data.user_id)
                    .add("name", username)
                    .add("phone", phone)
                    .add("date", bookingFragment.getDate())
                    .build();

            HttpRequest.with(this)
                    .request(2002,
                            4001,
                            showLoadingDialog ? 3001 : 3002,
                            5002,
                            appointmentRequestTag,
                            requestPamars, ApiUrls.PERSONAL_APPOINTMENT_URL,
                            BaseHaloBean.class, this);
        }
    }

    @Override
    public void onRequestSuccess(String requestTag, int requestCode, String responseString, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(requestTag, requestCode, responseString, baseHaloBean);
        // Every response arrives here and is routed by tag; "1" in iRet counts as success, and any
        // other value shows the server's info text.
        if (infoRequestTag.equals(requestTag)) {
            if ("1".equals(baseHaloBean.iRet)) {
                personalInfo = (PersonalInfoBean) baseHaloBean;
                //绑定数据
                bindPersonalInfo();
            } else {
                ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                // A failed profile load replaces the page with the network error view.
                showNetErrorView();
            }
        } else if (followRequestTag.equals(requestTag)) {
            hideTranLoadingDialog();
            if ("1".equals(baseHaloBean.iRet)) {
                // Reloading refreshes is_follow and the counts; because pagerAdapter already
                // exists, the bind takes its refresh branch.
                loadPersonalInfo(true);
            } else {
                ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
            }
        } else if (appointmentRequestTag.equals(requestTag)) {
            hideTranLoadingDialog();
            if ("1".equals(baseHaloBean.iRet)) {
                // The loading view covers the page until bindPersonalInfo finishes with
                // showContentView.
                showLoadingView();
                loadPersonalInfo(true);
                if (appointmentDialog != null) {
                    appointmentDialog.dismiss();
                }
                ToastUtil.show(PelteBexApplication.getInstance(), "");
            } else {
                ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
            }
        }
    }

    /**
     * 绑定数据
     */
    private void bindPersonalInfo() {
        // Runs on every successful info response, both the first load and every reload after
        // follow or appointment.
        final PersonalInfoData data = personalInfo.data;

        l.a(this)
                .a(data.big_cover_url)
                .e(R.color.app_default_bg_color)
                .c(R.color.app_default_bg_color)
                .c()
                .e()
                .a(headerBgView);

        l.a(this)
                .a(data.cover)
                .i()
                .e(R.color.app_default_bg_color)
                .c(R.color.app_default_bg_color)
                .g()
                .a(avatarView);


        likeCountView.setText(data.like_num);
        viewsCountView.setText(data.views);

        followView.setText(data.follow_num);
        serviceView.setText(data.service_num);

        nameView.setText(data.name);
        contentView.setText(data.desc);
        // Subtitle joins the two fields with " | ", for example region "A" and category "B" give
        // "A | B".
        subtitleView.setText(data.region_name + " | " + data.cate_name);

        // Only the exact string "1" shows the VIP badge; any other value, including null, hides
        // it.
        if ("1".equals(data.is_vip)) {
            vipView.setVisibility(View.VISIBLE);
        } else {
            vipView.setVisibility(View.GONE);
        }

        // Button style depends only on is_follow; the click listener below is the same in both
        // states.
        if ("1".equals(data.is_follow)) {
            likeButton.setBackgroundResource(R.drawable.shape_personal_btn_1);
            likeButton.setText("");
            likeButton.setTextColor(ContextCompat.getColor(this, R.color.a222222));
        } else {
            likeButton.setBackgroundResource(R.drawable.shape_personal_btn_2);
            likeButton.setText("");
            likeButton.setTextColor(ContextCompat.getColor(this, R.color.white));
        }

        // Reassigned on every bind, replacing the previous listener.
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                followUser(true);
            }
        });

        // Tabs, pager, indicator and the phone and order listeners are built only on the first
        // bind; later binds go to the else branch.
        if (pagerAdapter == null) {
            magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator1);

            // Lists are cleared so a rebuild cannot leave duplicate entries.
            tabTitles.clear();
            fragments.clear();

            // The three titles must line up with the three fragments added below and with the
            // three-entry boolean array.
            tabTitles.add("");
            tabTitles.add("");
            tabTitles.add("");

            serviceFragment = ServiceFragment.newInstance(personalInfo);

            fragments.add(PersonalInfoFragment.newInstance(data.user_id));
            bookingFragment = BookingFragment.newInstance(data.user_id, (++fragmentSequence) + "");
            fragments.add(bookingFragment);
            fragments.add(serviceFragment);


            // The boolean array has one entry per fragment, so its length must stay in step with
            // the fragments list.
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles, fragments, new boolean[]{true, true, true});

            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();


            commonNavigator = new CommonNavigator(this);

            commonNavigator.setSkimOver(true);//平滑过渡
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // The tab count follows tabTitles, so titles and fragments must have the same
                    // size.
                    return tabTitles == null ? 0 : tabTitles.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.b simplePagerTitleView =
                            new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.b(context);
                    simplePagerTitleView.setText(tabTitles.get(index));

                    // Each tab takes a third of the screen width; for example, a 1080px screen
                    // gives 360px per tab.
                    simplePagerTitleView.setWidth(ScreenUtils.getScreenWidth(PersonalDetailActivity.this) / 3);

                    simplePagerTitleView.setNormalColor(Color.parseColor(""));
                    simplePagerTitleView.setSelectedColor(Color.parseColor(""));
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // index is final so each tab's click switches to its own page.
                            viewPager.setCurrentItem(index);
                        }
                    });
                    return simplePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    DrawableIndicator linePagerIndicator = new DrawableIndicator(context);
                    // The indicator is a 20dp by 2dp drawable, lifted 2dp by the Y offset.
                    linePagerIndicator.setMode(2);
                    linePagerIndicator.setDrawableWidth(UIUtil.dip2px(context, 20));
                    linePagerIndicator.setDrawableHeight(UIUtil.dip2px(context, 2));
                    linePagerIndicator.setYOffset(UIUtil.dip2px(context, 2));
                    linePagerIndicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.shape_personal_indicator));
                    return linePagerIndicator;
                }
            });
            magicIndicator.setNavigator(commonNavigator);
            // Binding makes the indicator follow pager scrolls in both directions.
            ViewPagerHelper.bind(magicIndicator, viewPager);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(final int position) {
                    // The provider is evaluated lazily, when the header scroll view asks for it.
                    // Every entry in fragments must be a PersonalPageFragment, or the cast fails.
                    headerScrollView.setCurrentScrollableContainer(new ScrollableHelper.ScrollableContainerProvider() {
                        @Override
                        public View getScrollableContainer() {
                            return ((PersonalPageFragment) fragments.get(position)).getScrollableView();
                        }
                    });
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // onPageSelected does not fire for the initial page, so page 0's scrollable view is
            // set here.
            headerScrollView.setCurrentScrollableContainer(new ScrollableHelper.ScrollableContainerProvider() {
                @Override
                public View getScrollableContainer() {
                    return ((PersonalPageFragment) fragments.get(0)).getScrollableView();
                }
            });

            phoneView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    callPhone();
                }
            });


            orderListView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAppointmentDialog();
                }
            });

        } else {
            // Later binds refresh only attached fragments; the info fragment is not refreshed
            // here.
            if (bookingFragment != null && bookingFragment.isAdded()) {
                bookingFragment.refresh();
            }

            if (serviceFragment != null && serviceFragment.isAdded()) {
                serviceFragment.updatePersonalInfo(personalInfo);
            }
        }

        // When no category came with the intent, the name is taken from the response, the top bar
        // title is set, and the visit is recorded with that name.
        if (TextUtils.isEmpty(category)) {
            personalName = data.name;
            String cate_name = data.cate_name;
            switch (cate_name) {
                case "1":
                    if (cate_name.equals("")) {
                        category = "";
                    }
                    break;
                case "2":
                    if (cate_name.equals("")) {
                        category = "";
                    }
                    break;
                case "3":
                    if (cate_name.equals("")) {
                        category = "";
                    }
                    break;
                case "4":
                    if (cate_name.equals("")) {
                        category = "";
                    }
                    break;
            }
            mTopBarCenterTitle.setText(category);
            UserStore.recordVisit(this, personalId, personalName, category);
        }

        // Shown last so the loading view covers the page until all fields are bound.
        showContentView();
    }

    /**
     * 注册时间选择监听事件
     */
    private void registerTimeReceiver() {
        // The null check stops a second registration if this is called again.
        if (timeReceiver == null) {
            timeReceiver = new TimeChooseReceiver();
            List<String> filter = new ArrayList<>();
            filter.clear();
            filter.add("halo_bearchoose_time");

            // Registered through the app's BroadcastManager with a single action filter, so only
            // "halo_bearchoose_time" intents reach the receiver.
            BroadcastManager.getInstance().registerReceiver(this, filter, timeReceiver);
        }
    }

    /**
     * 注销时间选择监听事件
     */
    private void unregisterTimeReceiver() {
        if (timeReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, timeReceiver);
        }
    }

    public class TimeChooseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (!android.text.TextUtils.isEmpty(action) && "halo_bearchoose_time".equals(action)) {
                // Ignored while the picker is already open. The "result" extra must be a decimal
                // millisecond timestamp, because Long.parseLong throws on null or non-numeric
                // text.
                if (!timePicker.isShowing()) {
                    KeyboardUtils.hideKeyboard(timePicker);
                    timePicker.setTime(new Date(Long.parseLong(intent.getStringExtra("result"))));
                    timePicker.show();
                }
            }
        }
    }

    /**
     * Writes the same extra keys that initView reads, then applies slide-in-from-right and
     * slide-out-to-left transitions.
     */
    public static void start(Activity activity,
                             String personalId,
                             String name,
                             String tag) {
        Intent intent = new Intent(activity, PersonalDetailActivity.class);
        intent.putExtra("", personalId);
        intent.putExtra("name", name);
        intent.putExtra("cate", tag);
        activity.startActivity(intent);
        activity.overridePendingTransition(com.peltebex.wedqq.R.anim.slide_in_from_right,
                com.peltebex.wedqq.R.anim.slide_out_to_left);
    }

    public void callPhone() {
        // Does nothing before the profile has loaded; an empty phone shows a toast instead of the
        // dialog.
        if (personalInfo != null) {
            if (!TextUtils.isEmpty(personalInfo.data.phone)) {
                new MaterialDialog.Builder(this)
                        .l(R.color.black)
                        .O(R.color.app_theme_main_color)
                        .b(true)
                        .d(false)
                        .c(true)
                        .a((CharSequence) "")
                        .b(personalInfo.data.phone)
                        .w(ContextCompat.getColor(this, R.color.app_theme_main_color))
                        .A(ContextCompat.getColor(this, R.color.app_theme_main_color))
                        .v(R.string.call_phone).D(R.string.dialog_cancel).a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // If no app handles ACTION_DIAL, a toast says the device is not supported;
                        // the finally block dismisses the dialog in both cases.
                        try {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("" + personalInfo.data.phone));
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            ToastUtil.show(PersonalDetailActivity.this, getString(R.string.call_phone_device_not_supported));
                            ex.printStackTrace();
                        } finally {
                            dialog.dismiss();
                        }
                    }
                }).b(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).h().show();
            } else {
                ToastUtil.show(this, getString(R.string.call_phone_null));
            }

        }
    }

    private void showAppointmentDialog() {
        // Kept in a field so the appointment success branch can dismiss it; onSubmit only sends
        // when bookingFragment exists.
        appointmentDialog = new AppointmentDialog(this, new AppointmentDialog.AppointmentListener() {
            @Override
            public void onSubmit(String username, String phone) {
                if (bookingFragment != null) {
                    submitAppointment(true, username, phone);
                }
            }
        }, personalInfo.data.name);
        appointmentDialog.show(300, true, false, -1, false, Gravity.CENTER, true);
    }

    @Override
    public void onBackPressed() {
        // The activity leaves only when JCVideoPlayer.p() returns false; otherwise the back press
        // is consumed.
        if (!JCVideoPlayer.p()) {
            super.onBackPressed();
        }
    }
}
