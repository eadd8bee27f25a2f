/*
 * Shows one service appointment with a craftsman and walks it through stages set by the server:
 * filling in a booking, reminding the merchant, confirming the meeting, paying, marking the
 * service done and leaving a comment. refreshData loads the appointment using the ids from the
 * launch intent, onSuccess hands the payload to showAppointInfo, and applyStatus picks one show
 * method, which toggles layout blocks and writes the status code into tv_submit's tag. A tap on
 * tv_submit switches on that tag to submit the form, send a reminder, post a status change or
 * create a comment. Each reply returns through onSuccess or onFailure, keyed by a REQUEST_ type
 * string. Confirm and complete replies and the send_service_response_success broadcast reload the
 * details, while a successful cancel or comment closes the screen.
 */
package com.peltebex.wedqq.serviceappoint;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.pickerview.timechoose.view.TimePickerView;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.base.BaseActivity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.serviceappoint.adapter.SpecValueAdapter;
import com.peltebex.wedqq.serviceappoint.bean.CreateServiceAppointBean;
import com.peltebex.wedqq.serviceappoint.bean.Process;
import com.peltebex.wedqq.serviceappoint.bean.RemindMerChantBean;
import com.peltebex.wedqq.serviceappoint.bean.ServiceAppointInfoBean;
import com.peltebex.wedqq.serviceappoint.bean.ServiceAppointInfoBeanData;
import com.peltebex.wedqq.serviceappoint.bean.SpecValue;
import com.peltebex.wedqq.serviceappoint.view.ServiceAppointHeadView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import network.NetworkUtil;
import util.DateFormats;
import library.app.base.util.KeyboardUtils;
import util.PhoneUtils;
import com.peltebex.app.util.ViewUtil;
import library.view.flowtag.FlowTagLayout;
import library.view.flowtag.OnTagClickListener;

/**
 * 描述：服务详情
 */
public class ServiceAppointmentDetailActivity extends BaseActivity {

    private ScrollView myScrollView;
    private ServiceAppointHeadView service_head;
    private LinearLayout ll_store_info;                 //服务详情
    private LinearLayout ll_choose_time;                //选择时间
    private LinearLayout ll_edit_appoint_info;          //可输入预约信息
    private LinearLayout ll_appoint_confirm_info;       //预约信息确认
    private LinearLayout ll_et_remark;                  //确认预约编辑备注
    private LinearLayout ll_not_et_remark;              //没有编辑备注
    private LinearLayout ll_show_time;                  //服务完成状态
    private LinearLayout ll_choose_wedding_time;        //选择婚礼时间
    private LinearLayout ll_order_info;                 //订单详情
    private LinearLayout ll_pay_info;                   //付款信息
    private LinearLayout ll_first_money;                //首付行
    private LinearLayout ll_end_money;                  //尾款行
    private TimePickerView pick_time;               //时间选择器
    /**
     * Holds the last loaded payload whose status was non-empty; showAppointInfo passes it on to
     * applyStatus.
     */
    private ServiceAppointInfoBeanData mData;     //预约信息数据类
    /**
     * Craftsman id read from the launch intent in refreshData; it is sent as craftsman_id both
     * when loading the details and when creating an appointment.
     */
    private String crfr_id;
    /**
     * Set from each loaded payload and from the create response; the remind, status, cancel and
     * comment click paths all use it and do nothing while it is empty.
     */
    private String appointment_id;                  //预约id
    /**
     * Taken from the loaded payload; the comment request is refused with a toast while it is
     * empty.
     */
    private String craftsmanId;                   //工匠id
    /**
     * Re-read from the intent on every refreshData, so reloads always query the id the screen was
     * opened with, not the one a create response stored in appointment_id.
     */
    private String intentAppointmentId;             //首页进入的id
    /**
     * Filled only by a passing submitAppointForm with the trimmed time label text, then sent as
     * book_time and shown by showConfirmInfo when it is called without data.
     */
    private String inputName;                       //预约时间
    /**
     * Set only when the picker confirms a date while the tag is "6" and the wedding row is shown;
     * showCompletedState copies it into the time label when non-empty.
     */
    private String weddingTime;                     //婚礼时间
    private String inputUsername;                   //预约人
    private String inputPhone;                      //电话
    private String inputRemark;                     //备注
    /**
     * Starts as the first entry built by initSpecData and moves with tag taps, so it is non-null
     * after init; showCompletedState reads its title directly.
     */
    private SpecValue selectedSpec;                 //当前选中的时间规格
    /**
     * Milliseconds of the last picked date, compared with the current time when the picker
     * confirms.
     */
    private long selectedTime;                      //当前选中的时间
    /**
     * Non-null once registered; registerRefreshReceiver checks this to avoid a second
     * registration.
     */
    private RefreshReceiver refreshReceiver;
    /**
     * 可输入框的三个编辑框
     */
    private boolean nameFilled;
    /**
     * Together with nameFilled and remarkFilled, this flag is set by the watchers added in
     * showSubmitState. nameFilled follows the time label, this flag follows the name box, and
     * remarkFilled follows the phone box. updateSubmitEnabled needs all three true.
     */
    private boolean phoneFilled;
    private boolean remarkFilled;

    private LinearLayout ll_comment;                     //大评论框
    private EditText et_name;                           //姓名
    private EditText et_phone;                          //电话号码
    private EditText et_remark;                         //备注
    private EditText et_publish_comment;                //发布评论
    private FlowTagLayout fl_choose;                    //选择标签
    private SpecValueAdapter specValueAdapter;          //选择标签适配器
    private TextView tv_cancel_appoint;                 //取消预约
    private TextView tv_host_name;                      //服务名字
    private TextView tv_host_price;                     //服务价格
    private TextView tv_choose_time;                    //选择时间
    private TextView tv_choose_wedding_time;            //选择婚礼时间
    private TextView tv_appoint_info;                   //预约信息
    private TextView tv_time;                           //选中的时间规格
    private TextView tv_name;                           //确认姓名
    private TextView tv_phone;                          //确认电话号码
    private TextView tv_remark;                         //确认备注
    private TextView tv_service_price;                  //服务费用
    private TextView tv_extra_price;                    //额外费用
    private TextView tv_total_price;                    //总价
    private TextView tv_start_price;                    //首付价格
    private TextView tv_is_pay_start;                   //是否已经付款——首付款
    private TextView tv_end_price;                      //尾款价格
    private TextView tv_is_pay_end;                     //是否已经付款——末页款
    private TextView tv_submit;                         //提交预约
    private RatingBar rating_bar_big_comment;           //大评论框评分
    /**
     * Backing list shared by reference with specValueAdapter, so in-place edits to it appear after
     * notifyDataSetChanged; initSpecData fills it with two entries.
     */
    private List<SpecValue> specValues = new ArrayList<>();

    /**
     * Server status codes. applyStatus picks a layout by them and stores the code in tv_submit's
     * tag, which onClick reads back to choose the action. No code "4" is handled, so an unlisted
     * status only updates the header and the tag.
     */
    private final static String STATUS_FILL_FORM = "0";         //预约详情填写
    private final static String STATUS_REMIND_MERCHANT = "1";   //提醒商家响应
    private final static String STATUS_CONFIRM_MEETING = "2";   //确认双方已见面
    private final static String STATUS_SERVICE_DONE = "3";      //服务完成状态
    private final static String STATUS_COMMENT = "5";           //去评论
    private final static String STATUS_PAY_FIRST = "6";         //付首款
    private final static String STATUS_PAY_FINAL = "7";         //付尾款

    /**
     * Counter shown by statusHandler; it only grows.
     */
    private int statusCount = 0;
    /**
     * Each message 1 bumps statusCount, shows it on the header and re-posts itself 2000 ms later.
     * Once a first message 1 arrives, the header therefore steps 1, 2, 3 and on every two seconds.
     * Other codes reach only the base call.
     */
    final Handler statusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    statusCount++;
                    service_head.setStatus("" + statusCount);
                    Message msg2 = statusHandler.obtainMessage(1);
                    statusHandler.sendMessageDelayed(msg2, 2000);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 开启服务详情Activity入口
     */
    public static void openDetail(Activity activity, String crfr_id, String appointment_id) {
        // Both extras are what refreshData later reads; if either is empty, the details load is
        // skipped.
        Intent intent = new Intent(activity, ServiceAppointmentDetailActivity.class);
        intent.putExtra(EXTRA_CRFR_ID, crfr_id);
        intent.putExtra(EXTRA_APPOINTMENT_ID, appointment_id);
        activity.startActivity(intent);
        // The slide animation is set right after startActivity so that it applies to this
        // transition.
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    //初始化提交按钮
    private void showSubmitState(Process process) {
        // Status 0 layout: the editable form and remark box are shown. The title and price come
        // from process only when it is non-null.
        ll_edit_appoint_info.setVisibility(View.VISIBLE);               //可编辑状态—可见
        ll_et_remark.setVisibility(View.VISIBLE);                       //备注可出现
        // Starts deselected; the watchers below reselect it once all three tracked fields hold
        // text.
        tv_submit.setSelected(false);
        tv_submit.setText(PelteBexApplication.getInstance().getString(R.string.commit));
        if (process != null) {
            tv_host_price.setTextColor(this.getResources().getColor(R.color.fe3e62));
            ViewUtil.setText(tv_host_name, process.title, false);
            ViewUtil.setText(tv_host_price, process.sub_title + "", false);
        }
        tv_choose_time.setTextColor(this.getResources().getColor(R.color.C8C8C8));
        tv_time.setTextColor(this.getResources().getColor(R.color.C8C8C8));
        // The placeholder is written before the watcher below is attached, so it does not count as
        // filled; only a later date from the picker does.
        tv_choose_time.setText("选择预约时间");
        tv_choose_time.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming makes whitespace-only text count as empty, which clears the flag.
                if (!TextUtils.isEmpty(s.toString().trim())) {

                    nameFilled = true;

                } else {
                    nameFilled = false;
                }
                updateSubmitEnabled(nameFilled, phoneFilled, remarkFilled);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The name box drives phoneFilled; each change recomputes the button state from
                // all three flags.
                if (!TextUtils.isEmpty(s.toString().trim())) {

                    phoneFilled = true;

                } else {
                    phoneFilled = false;
                }
                updateSubmitEnabled(nameFilled, phoneFilled, remarkFilled);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The phone box drives remarkFilled; the remark box itself has no watcher, so an
                // empty remark never blocks the button.
                if (!TextUtils.isEmpty(s.toString().trim())) {

                    remarkFilled = true;

                } else {
                    remarkFilled = false;
                }
                updateSubmitEnabled(nameFilled, phoneFilled, remarkFilled);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /*
设置数据 动态布局 首页进入的数据
 */
    private void showAppointInfo(ServiceAppointInfoBeanData data) {
        // Runs for every successful details load. It stores the ids, applies the status layout,
        // then lets the server's cancel_status decide the cancel button.
        myScrollView.setVisibility(View.VISIBLE);
        tv_submit.setVisibility(View.VISIBLE);
        appointment_id = data.id;                               //预约id
        craftsmanId = data.craftsman_id;                        //工匠id
        // process is read without a null check, so every loaded payload must carry one.
        String status = data.process.status;                    //预约状态
        String cancel_status = data.process.cancel_status;      //取消按钮
        // An empty status leaves both the layout and mData untouched.
        if (!TextUtils.isEmpty(status)) {
            mData = data;
            applyStatus(status, mData, data.process);
        }
        // This runs after applyStatus, so it wins. For example, status 0 shows the cancel button,
        // but cancel_status "0" then hides it. An empty cancel_status keeps the state method's
        // choice.
        if (!TextUtils.isEmpty(cancel_status)) {
            if ("1".equals(cancel_status)) {
                tv_cancel_appoint.setVisibility(View.VISIBLE);
            } else {
                tv_cancel_appoint.setVisibility(View.GONE);
            }
        }
    }

    private void showPendingState(ServiceAppointInfoBeanData data, Process process) {
        // Defaults for a null process, as the create response may give: blank title and price and
        // a visible cancel button.
        String status_title = "";
        String status_price = "";
        String cancel_status = "1";         //默认情况下取消按钮出现
        if (process != null) {
            status_title = process.title;
            status_price = process.sub_title;
            cancel_status = process.cancel_status;
        }
        if ("1".equals(cancel_status)) {
            tv_cancel_appoint.setVisibility(View.VISIBLE);
        } else {
            tv_cancel_appoint.setVisibility(View.GONE);
        }
        tv_submit.setSelected(true);
        tv_appoint_info.setVisibility(View.VISIBLE);
        // The time row is also stripped of its click listener by showConfirmInfo, so it cannot
        // reopen the picker.
        ll_choose_time.setEnabled(false);                                                           //保证选择时间不可点击
        tv_appoint_info.setText("预约信息");                                                        //这里采用文字
        ViewUtil.setText(tv_host_name, status_title, false);                                           //服务标题
        tv_host_price.setTextColor(this.getResources().getColor(R.color.a333333));                  //服务价格颜色改变
        ViewUtil.setText(tv_host_price, status_price, false);                                      //服务价格
        ll_edit_appoint_info.setVisibility(View.GONE);                                              //可编辑列表不可见
        ll_appoint_confirm_info.setVisibility(View.VISIBLE);                                        //预约信息列表出现
        ll_et_remark.setVisibility(View.GONE);                                                      //备注编辑不可见
        // With data null, as on the create-response path, showConfirmInfo falls back to the values
        // submitAppointForm stored.
        showConfirmInfo(data);                                                                      //显示预约信息
        tv_submit.setText("提醒商家响应");                                                          //设置文字进入详情界面状态
    }

    private void applyStatus(String status, ServiceAppointInfoBeanData data, Process process) {
        // The header always gets the raw code first, then at most one show method runs.
        service_head.setStatus(status);
        switch (status) {
            case STATUS_FILL_FORM:
                tv_cancel_appoint.setVisibility(View.VISIBLE);
                showSubmitState(process);
                break;                    //填写预约表单
            case STATUS_REMIND_MERCHANT:                //提醒商家响应
                showPendingState(data, process);
                break;
            case STATUS_CONFIRM_MEETING:                //确认双方已见面
                showMeetingState(data);
                break;
            case STATUS_PAY_FIRST:                      //付首付款
                showPayFirstState(data);
                break;
            case STATUS_SERVICE_DONE:                   //服务完成状态
                showCompletedState(data);
                break;
            case STATUS_PAY_FINAL:                      //付尾款
                showPayFinalState();
                break;
            case STATUS_COMMENT:                        //评论状态
                showCommentState(data);
                break;
        }
        // onClick switches on this tag, so the button's action follows the last applied status;
        // updateSubmitEnabled can later set it to "0".
        tv_submit.setTag(status);
    }

    /*
       获取预约信息数据
     */
    private void requestAppointInfo(String crfr_id1, String appointment_id1) {
        // The reply arrives in onSuccess or onFailure under REQUEST_APPOINT_INFO; a failure falls
        // through to the base handling.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("craftsman_id", crfr_id1)
                .add("id", appointment_id1).build();

        HttpRequest.getInstance(this).request(2001, 4001, REQUEST_APPOINT_INFO,
                entity, ApiUrls.SERVICE_APPOINT_INFO, ServiceAppointInfoBean.class, this);
    }

    /*
        创建评论
     */
    private void requestCreateComment(String service_id, String craftsman_id, String content, String star) {
        // star is the rating as text, for example "4.0" from four stars; on success the screen
        // returns result 0x2033 and closes.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("service_id", service_id).add
                ("craftsman_id", craftsman_id).add("content", content).add("star", star).build();
        HttpRequest.getInstance(this).request(2002, 4001,
                REQUEST_CREATE_COMMENT, entity, ApiUrls.SERVICE_APPOINT_COMMENT, BaseHaloBean.class, this);
    }

    /*
        创建预约
     */
    private void requestCreateAppoint(String craftsman_id, String inputName, String inputUsername, String
            inputPhone, String inputRemark) {
        // book_time carries the time label text in DATE_PATTERN form as written by the picker;
        // success switches the screen to the status 1 layout.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("craftsman_id", craftsman_id).add("book_time",
                inputName).add("username", inputUsername).add("phone", inputPhone).add("remark", inputRemark).build();
        HttpRequest.getInstance(this).request(2002, 4001,
                REQUEST_CREATE_APPOINT, entity, ApiUrls.SERVICE_APPOINT_CREATE, CreateServiceAppointBean.class, this);
    }

    /**
     * 设置提交按钮的状态
     */
    private boolean updateSubmitEnabled(boolean nameFilled, boolean phoneFilled, boolean remarkFilled) {
        // Returns true only when all three flags hold. For example, a chosen time and a name with
        // an empty phone gives false and deselects the button without disabling it.
        boolean semitEnable = true;             //调用这个方法后是否可以提交
        if (nameFilled && phoneFilled && remarkFilled) {
            tv_submit.setSelected(true);
            tv_submit.setEnabled(true);
            // Tag "0" routes the next submit tap to submitAppointForm.
            tv_submit.setTag("0");
        } else {
            tv_submit.setSelected(false);
            semitEnable = false;
        }
        return semitEnable;
    }

    //以startActivityForResult方式启动
    public static void openDetailForResult(Activity activity, String store_id, String
            appointment_id) {
        // Uses request code 0x2000; after a comment is posted, this caller receives result 0x2033.
        Intent intent = new Intent(activity, ServiceAppointmentDetailActivity.class);
        intent.putExtra(EXTRA_CRFR_ID, store_id);
        intent.putExtra(EXTRA_APPOINTMENT_ID, appointment_id);
        activity.startActivityForResult(intent, 0x2000);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    private void showConfirmInfo(ServiceAppointInfoBeanData data) {
        // Removing the listener stops the time row from opening the picker once the details are
        // read-only.
        ll_choose_time.setOnClickListener(null);                                                    //让预约时间不能再点
        ll_appoint_confirm_info.setVisibility(View.VISIBLE);                                        //信息列表出现状态
        ll_not_et_remark.setVisibility(View.VISIBLE);                                               //备注信息可见
        tv_choose_time.setTextColor(this.getResources().getColor(R.color.a222222));                 //预约时间文字颜色改变
        // Server data wins. With null data, the fields kept by the last submitAppointForm are
        // shown instead. An empty remark in either case shows the no_important string.
        if (data != null) {
            ViewUtil.setText(tv_choose_time, data.book_time, false);                          //设置服务时间
            ViewUtil.setText(tv_name, data.username, false);                                   //设置姓名
            ViewUtil.setText(tv_phone, data.phone, false);                                     //设置电话号码
            String remarkText = data.remark;
            if (!TextUtils.isEmpty(remarkText)) {
                ViewUtil.setText(tv_remark, remarkText);                                               //设置备注
            } else {
                tv_remark.setText(PelteBexApplication.getInstance().getString(R.string.no_important));
            }
        } else {
            tv_choose_time.setText(inputName);
            ViewUtil.setText(tv_name, inputUsername);
            ViewUtil.setText(tv_phone, inputPhone);
            if (!TextUtils.isEmpty(inputRemark)) {
                ViewUtil.setText(tv_remark, inputRemark);
            } else {
                tv_remark.setText(PelteBexApplication.getInstance().getString(R.string.no_important));
            }
        }
    }

    /*
    提醒商家响应
     */
    private void requestMerchantRemind(String appointment_id) {
        // prop is fixed at "1", and the id goes into the URL rather than the body; a successful
        // reply may toggle the cancel button.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("prop", "1").addUrlPart("id", appointment_id)
                .build();
        HttpRequest.getInstance(this).request(2002, 4001,
                REQUEST_MERCHANT_REMIND, entity, ApiUrls.SERVICE_APPOINT_REMIND,
                RemindMerChantBean.class, this);
    }

    /*
        修改状态
     */
    private void requestUpdateStatus(String appointment_id, String status) {
        // The status code picks the request type so that onSuccess knows what follows: "-1"
        // cancels and closes the screen on success, while "3" and "5" reload the details. Any
        // other code builds the entity but sends nothing.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart
                ("id", appointment_id).add("status", status).build();
        if ("-1".equals(status)) {
            HttpRequest.getInstance(this).request(2004, 4001,
                    REQUEST_CANCEL_APPOINT, entity, ApiUrls.SERVICE_APPOINT_STATUS, BaseHaloBean.class, this);

        } else if ("3".equals(status)) {
            HttpRequest.getInstance(this).request(2004, 4001,
                    REQUEST_CONFIRM_APPOINT, entity, ApiUrls.SERVICE_APPOINT_STATUS, BaseHaloBean.class, this);
        } else if ("5".equals(status)) {
            HttpRequest.getInstance(this).request(2004, 4001,
                    REQUEST_COMPLETE_SERVICE, entity, ApiUrls.SERVICE_APPOINT_STATUS, BaseHaloBean.class, this);
        }
    }

    /**
     * Status 2 layout, read-only like status 1. Only data.process is null-checked, so data itself
     * must be present.
     */
    private void showMeetingState(ServiceAppointInfoBeanData data) {
        ll_edit_appoint_info.setVisibility(View.GONE);               //可编辑状态—不可见
        ll_et_remark.setVisibility(View.GONE);                       //备注编辑不可见
        String status_title = "";
        String status_price = "";
        // A missing process leaves the title and price blank.
        if (data.process != null) {
            status_title = data.process.title;
            status_price = data.process.sub_title;
        }
        tv_submit.setSelected(true);
        tv_appoint_info.setVisibility(View.VISIBLE);                                                // 预约信息可见
        ll_choose_time.setEnabled(false);                                                           //保证选择时间不可点击
        tv_appoint_info.setText("预约信息");                                                        //这里采用文字
        ViewUtil.setText(tv_host_name, status_title, false);                                           //服务标题
        tv_host_price.setTextColor(this.getResources().getColor(R.color.a333333));                  //服务价格颜色改变
        ViewUtil.setText(tv_host_price, status_price, false);                                      //服务价格
        showConfirmInfo(data);                                                                      //显示预约信息
        tv_submit.setText("确认双方已见面");                                                          //设置文字进入详情界面状态
    }

    private void showCancelDialog(final String appointment_id) {
        // A back press can dismiss the dialog but a touch outside cannot; only the positive button
        // starts the cancel.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.titleColorRes(R.color.app_title_bg_color)
                .contentColorRes(R.color.app_title_bg_color)
                .cancelable(true)
                .canceledOnTouchOutside(false)
                .autoDismiss(true)
                .title((CharSequence) "确定取消预约吗？")
                .positiveText("确定")
                .negativeText("取消")
                .positiveColorRes(R.color.app_title_bg_color)
                .negativeColorRes(R.color.app_title_bg_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The cancel flow is started before the dialog closes; its loading dialog
                        // is delayed by doCancelAppoint.
                        doCancelAppoint(appointment_id);
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Status 6 layout: the order, payment and first-payment rows are shown and the end-payment row
     * is hidden. The wedding row opens the shared picker, which writes into the wedding field only
     * while the tag is "6" and that row is shown.
     */
    private void showPayFirstState(ServiceAppointInfoBeanData data) {
        tv_submit.setSelected(true);
        ll_show_time.setVisibility(View.GONE);//不需要显示时间
        ll_et_remark.setVisibility(View.GONE);
        ll_not_et_remark.setVisibility(View.GONE);
        ll_end_money.setVisibility(View.GONE);
        ll_edit_appoint_info.setVisibility(View.GONE);
        ll_appoint_confirm_info.setVisibility(View.VISIBLE);        //确认信息列表出现
        ll_order_info.setVisibility(View.VISIBLE);                  //订单详情
        ll_pay_info.setVisibility(View.VISIBLE);                    //付款信息
        ll_first_money.setVisibility(View.VISIBLE);                 //首付款
        ll_choose_wedding_time.setVisibility(View.VISIBLE);
        if (data != null) {
            tv_host_price.setTextColor(this.getResources().getColor(R.color.fe3e62));
            if (data.craftsman != null) {
                // Title joins the craftsman's name and tag with tab, bar, tab; it is skipped when
                // craftsman is missing.
                ViewUtil.setText(tv_host_name, data.craftsman.name + "\t|\t" + data.craftsman.tag, false);
                ViewUtil.setText(tv_host_price, data.craftsman.price + "", false);
            }
            ViewUtil.setText(tv_name, data.username, false);                     //名字
            ViewUtil.setText(tv_phone, data.phone, false);                       //电话号码
        }
        // Redraws the spec tags so that the current is_selected flags show.
        specValueAdapter.notifyDataSetChanged();                                      //更新时间段选择的状态
        tv_submit.setText("付首款");

        ll_choose_wedding_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks stop a second show while the picker is already open; the soft
                // keyboard is hidden before it appears.
                if (pick_time != null && (pick_time.isShowing() == false)) {
                    KeyboardUtils.hideSoftInput(pick_time);
                    pick_time.show();
                }
            }
        });
    }

    private void showCompletedState(ServiceAppointInfoBeanData data) {
        // Status 3 layout; null data leaves the screen unchanged.
        if (data != null) {
            String status_title = "";
            String status_price = "";
            if (data.process != null) {
                status_title = data.process.title;
                status_price = data.process.sub_title;
            }
            tv_submit.setSelected(true);
            ll_order_info.setVisibility(View.GONE);                         //订单详情
            ll_pay_info.setVisibility(View.GONE);                           //付款信息
            ll_choose_wedding_time.setVisibility(View.GONE);                //婚礼时间
            tv_appoint_info.setVisibility(View.GONE);                       //预约信息不可见
            ll_show_time.setVisibility(View.VISIBLE);                       //服务完成时间显示
            ll_not_et_remark.setVisibility(View.VISIBLE);                   //备注信息
            ll_et_remark.setVisibility(View.GONE);                          //备注编辑框
            ll_edit_appoint_info.setVisibility(View.GONE);                  //可编辑框不可见
            tv_choose_time.setTextColor(this.getResources().getColor(R.color.a222222));
            if (!TextUtils.isEmpty(weddingTime)) {
                tv_choose_time.setText(weddingTime);            //选择婚礼时间
            }
            // selectedSpec is non-null from initSpecData onward, so only its title is checked.
            if (!TextUtils.isEmpty(selectedSpec.title)) {
                tv_time.setTextColor(this.getResources().getColor(R.color.a222222));
                tv_time.setText(selectedSpec.title);                            //保证选中状态
            }
            //设置文字
            ViewUtil.setText(tv_host_name, status_title, false);                   //服务标题
            tv_host_price.setTextColor(this.getResources().getColor(R.color.a333333));
            ViewUtil.setText(tv_host_price, status_price, false);              //服务价格
            // Fills the confirm block from the server data and removes the time row's listener.
            showConfirmInfo(data);
            //改变文字
            tv_submit.setText("服务完成，去评价");
        }
    }

    /**
     * Status 5 layout: hides the store block and shows the comment box with its rating. data must
     * be present; only data.process is null-checked.
     */
    private void showCommentState(ServiceAppointInfoBeanData data) {
        String status_title = "";
        String status_price = "";
        if (data.process != null) {
            status_title = data.process.title;
            status_price = data.process.sub_title;
        }
        tv_submit.setSelected(false);
        ll_store_info.setVisibility(View.GONE);                         //店铺信息不可见
        ViewUtil.setText(tv_host_name, status_title, false);
        tv_host_price.setTextColor(this.getResources().getColor(R.color.fe3e62));
        ViewUtil.setText(tv_host_price, status_price, false);
        ll_comment.setVisibility(View.VISIBLE);                       //编辑评论
        tv_submit.setText(PelteBexApplication.getInstance().getString(R.string.confirm_commit));
        // Selection only mirrors whether the comment is non-blank; onClick checks the content
        // again before sending.
        et_publish_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    tv_submit.setSelected(true);
                } else {
                    tv_submit.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /*
       取消预约
     */
    private void doCancelAppoint(final String appointment_id) {
        // The 500 ms timer shows the loading dialog only if no reply has cancelled it by then, so
        // a quick reply finishes without the dialog. onSuccess and onFailure both cancel it for
        // REQUEST_CANCEL_APPOINT.
        countDownTimer = new CountDownTimer(500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                showLoadingDialog("正在取消，请稍等···", true);
            }
        };
        countDownTimer.start();
        // The cancel request itself goes out 50 ms later, after the confirmation dialog has been
        // dismissed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // An empty id sends nothing, and the timer still shows the loading dialog after
                // 500 ms.
                if (!TextUtils.isEmpty(appointment_id)) {
                    requestUpdateStatus(appointment_id, "-1");
                }
            }
        }, 50);
    }

    private void initDetailViews() {
        // Every show method writes to these fields directly, so this lookup must finish before any
        // status is applied.
        myScrollView = (ScrollView) findViewById(R.id.myScrollView);
        service_head = (ServiceAppointHeadView) findViewById(R.id.service_head);
        ll_store_info = (LinearLayout) findViewById(R.id.ll_store_info);
        ll_choose_time = (LinearLayout) findViewById(R.id.ll_choose_time);
        ll_edit_appoint_info = (LinearLayout) findViewById(R.id.ll_edit_appoint_info);
        ll_appoint_confirm_info = (LinearLayout) findViewById(R.id.ll_appoint_confirm_info);
        ll_et_remark = (LinearLayout) findViewById(R.id.ll_et_remark);
        ll_not_et_remark = (LinearLayout) findViewById(R.id.ll_not_et_remark);
        ll_show_time = (LinearLayout) findViewById(R.id.ll_show_time);
        ll_choose_wedding_time = (LinearLayout) findViewById(R.id.ll_choose_wedding_time);
        ll_order_info = (LinearLayout) findViewById(R.id.ll_order_info);
        ll_pay_info = (LinearLayout) findViewById(R.id.ll_pay_info);
        ll_first_money = (LinearLayout) findViewById(R.id.ll_first_money);
        ll_end_money = (LinearLayout) findViewById(R.id.ll_end_money);
        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_remark = (EditText) findViewById(R.id.et_remark);
        et_publish_comment = (EditText) findViewById(R.id.et_publish_comment);
        // Runs before the adapter is built, so the adapter starts with both entries and the
        // default selection.
        initSpecData();
        fl_choose = (FlowTagLayout) findViewById(R.id.fl_choose);
        // 为FlowTagLayout设置适配器
        specValueAdapter = new SpecValueAdapter(this, specValues);
        fl_choose.setAdapter(specValueAdapter);
        tv_choose_time = (TextView) findViewById(R.id.tv_choose_time);
        tv_choose_wedding_time = (TextView) findViewById(R.id.tv_choose_wedding_time);
        tv_appoint_info = (TextView) findViewById(R.id.tv_appoint_info);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_cancel_appoint = (TextView) findViewById(R.id.tv_cancel_appoint);
        tv_host_name = (TextView) findViewById(R.id.tv_host_name);
        tv_host_price = (TextView) findViewById(R.id.tv_host_price);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_service_price = (TextView) findViewById(R.id.tv_service_price);
        tv_extra_price = (TextView) findViewById(R.id.tv_extra_price);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_start_price = (TextView) findViewById(R.id.tv_start_price);
        tv_is_pay_start = (TextView) findViewById(R.id.tv_is_pay_start);
        tv_end_price = (TextView) findViewById(R.id.tv_end_price);
        tv_is_pay_end = (TextView) findViewById(R.id.tv_is_pay_end);
        rating_bar_big_comment = (RatingBar) findViewById(R.id.rating_bar_big_comment);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        pick_time = (TimePickerView) findViewById(R.id.pick_time);                                                     //选择时间框
        ll_choose_time = (LinearLayout) findViewById(R.id.ll_choose_time);

        // The activity is the listener; its onClick dispatches on the view id.
        ll_choose_time.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_cancel_appoint.setOnClickListener(this);

        // Needs pick_time, which was found above.
        initTimePicker();                                                                                               //第三方控件类似时间选择
    }

    private void initSpecListener() {

        // Single choice: only the tapped position stays flagged. For example, tapping position 1
        // clears entry 0 and makes entry 1 the selectedSpec. fl_choose must already be set by
        // initDetailViews.
        fl_choose.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                for (int i = 0; i < specValues.size(); i++) {
                    if (i == position) {
                        specValues.get(i).is_selected = true;
                        selectedSpec = specValues.get(i);
                    } else {
                        specValues.get(i).is_selected = false;
                    }
                }
                specValueAdapter.notifyDataSetChanged();

            }
        });
    }

    private void initSpecData() {
        specValues.clear();
        // The first entry is selected by default and is also the starting selectedSpec.
        selectedSpec = new SpecValue("午宴", "w", true);
        specValues.add(selectedSpec);
        specValues.add(new SpecValue("晚宴", "s", false));

    }

    /*
    时间选择器初始化
     */
    private void initTimePicker() {
        Calendar instance = Calendar.getInstance();
        // Offers the current year through four years later, for example year Y gives Y to Y+4; the
        // wheels start at today.
        pick_time.setRange(instance.get(Calendar.YEAR), instance.get(Calendar.YEAR) + 4);                                        //今年到四年后
        pick_time.setTime(new Date());
        pick_time.setCyclicRolling(true);                                                                                   //轮转是否
        pick_time.setCancelable(false);
        pick_time.setConfirmAndCancelText("确认", "取消");
        pick_time.setConfirmAndCancelTextSize(14);                                                                     //确认和取消文字大小
        pick_time.setWheelViewContentTextSize(17);                                                                     //时轮的文字大小
        // Only the year, month and day are picked.
        pick_time.setType(TimePickerView.Type.YEAR_MONTH_DAY);                                                              //类型
        pick_time.setConfirmAndCancelTextColor(R.color.a999999);                                                            //颜色
        pick_time.setBackGroundColor(this.getResources().getColor(R.color.my_transparent_color));                           //背景颜色
        pick_time.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // The formatted text is what the time or wedding label shows and what later goes
                // out as book_time.
                String formatString = DateFormats.format(date, DateFormats.DATE_PATTERN);

                long mytime = new Date().getTime();
                selectedTime = date.getTime();
                // A pick not later than the current instant is refused with a toast. Otherwise the
                // tag decides the target: "0" fills the appointment time, which also fires its
                // watcher, and "6" fills the wedding time only while that row is visible. Any
                // other tag discards the pick.
                if (selectedTime > mytime) {
                    if (!TextUtils.isEmpty(formatString)) {
                        String tag = (String) tv_submit.getTag();
                        if ("0".equals(tag)) {
                            tv_choose_time.setTextColor(ServiceAppointmentDetailActivity.this.getResources()
                                    .getColor(R.color.a222222));
                            tv_choose_time.setText(formatString);
                        } else if ("6".equals(tag) && ll_choose_wedding_time.isShown()) {
                            tv_choose_wedding_time.setTextColor(ServiceAppointmentDetailActivity.this.getResources
                                    ().getColor(R.color.a222222));
                            tv_choose_wedding_time.setText(formatString);
                            weddingTime = formatString;
                        }
                    }
                } else {
                    ToastUtil.show(ServiceAppointmentDetailActivity.this, "选择的时间不能早于当前时间");
                }
            }
        });
    }

    private void showPayFinalState() {
        // Status 7 layout: relabels the info header and shows the order and payment rows with the
        // end-payment row; the other blocks keep their prior visibility.
        tv_submit.setSelected(true);
        ll_not_et_remark.setVisibility(View.GONE);
        tv_appoint_info.setVisibility(View.VISIBLE);                                                 //显示预约信息
        tv_appoint_info.setText("婚礼信息");
        ll_order_info.setVisibility(View.VISIBLE);                                         //订单信息
        ll_pay_info.setVisibility(View.VISIBLE);                                            //付款信息
        ll_end_money.setVisibility(View.VISIBLE);                                            //尾款
        tv_submit.setText("去付款");
    }

    /*
    提交预约订单
     */
    private boolean submitAppointForm() {
        // Checks run in order and stop at the first failure with one toast. For example, a chosen
        // time and a name with phone "123" fails isMobileNumber and returns false. Only a full
        // pass sends the create request.
        boolean isCanSubmit = true;                             //默认可以提交
        String inputTime = tv_choose_time.getText().toString().trim();              //预约时间
        String name = et_name.getText().toString().trim();                          // 姓名
        String phone = et_phone.getText().toString().trim();                        //电话
        String remark = et_remark.getText().toString().trim();                      //备注
        // The placeholder text counts as no time chosen.
        if (!TextUtils.isEmpty(inputTime) && !"选择预约时间".equals(inputTime)) {
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show(this, "姓名不能为空");
                isCanSubmit = false;
            } else if (TextUtils.isEmpty(phone)) {
                ToastUtil.show(this, "电话不能为空");
                isCanSubmit = false;
            } else if (!PhoneUtils.isMobileNumber(phone)) {
                ToastUtil.show(this, "请输入正确的手机号");
                isCanSubmit = false;
            } else {
                // Kept in fields so that showConfirmInfo can show them after the create response,
                // which passes no data.
                inputName = inputTime;
                inputUsername = name;
                inputPhone = phone;
                // A blank remark is sent as an empty string.
                inputRemark = TextUtils.isEmpty(remark) ? "" : remark;
                requestCreateAppoint(crfr_id, inputName, inputUsername, inputPhone, inputRemark);
            }
        } else {
            ToastUtil.show(this, "预约时间不能为空");
            isCanSubmit = false;
        }
        return isCanSubmit;
    }

    private void registerRefreshReceiver() {
        // The null check keeps repeated calls from registering the receiver twice.
        if (refreshReceiver == null) {
            refreshReceiver = new RefreshReceiver();
            List<String> list = new ArrayList<>();
            list.clear();
            list.add("send_service_response_success");
            BroadcastManager.getInstance().registerReceiver(this, list, refreshReceiver);
        }
    }

    private void unregisterRefreshReceiver() {
        if (refreshReceiver != null) {
            // The field stays set after unregistering.
            BroadcastManager.getInstance().unregisterReceiver(this, refreshReceiver);
        }
    }

    /**
     * Reloads the details on the send_service_response_success broadcast; other actions are
     * ignored.
     */
    public class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("send_service_response_success".equals(action)) {
                    refreshData();
                }
            }
        }
    }

    @Override
    public void init() {
        // Order matters: views are looked up before initSpecListener attaches to fl_choose.
        super.init();
        registerRefreshReceiver();
        initDetailViews();
        initSpecListener();
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        isLoading = false;
        setContentView(R.layout.activity_service_appoint);
    }

    @Override
    public void onSuccess(String type, int requestCode, String msg, BaseHaloBean result) {
        // Every reply re-enables the submit button, undoing the disable applied before the confirm
        // and comment requests; the type string then names the request.
        super.onSuccess(type, requestCode, msg, result);
        tv_submit.setEnabled(true);
        switch (type) {
            case REQUEST_APPOINT_INFO: {
                ServiceAppointInfoBean resul = (ServiceAppointInfoBean) result;
                // iRet "1" marks success; otherwise the server's info text is shown.
                if ("1".equals(resul.iRet)) {
                    if (resul.data != null) {
                        showAppointInfo(resul.data);
                    }
                } else {
                    ToastUtil.show(this, resul.info);
                }
                break;
            }
            case REQUEST_CREATE_APPOINT:
                if ("1".equals(result.iRet)) {
                    CreateServiceAppointBean resul = (CreateServiceAppointBean) result;
                    if (resul.data != null) {
                        appointment_id = resul.data.id;

                        ToastUtil.show(this, result.info);
                        // No data is passed, so the status 1 layout reads the fields stored by
                        // submitAppointForm.
                        applyStatus("1", null, resul.data.process);
                    }
                } else {
                    ToastUtil.show(this, result.info);
                }
                break;
            case REQUEST_MERCHANT_REMIND:
                if ("1".equals(result.iRet)) {
                    ToastUtil.show(this, result.info);
                    RemindMerChantBean resul = (RemindMerChantBean) result;
                    if (resul.data != null) {
                        // An empty cancel_status leaves the button as it was.
                        String remind_status = resul.data.cancel_status;
                        if (!TextUtils.isEmpty(remind_status)) {
                            if ("1".equals(remind_status)) {
                                tv_cancel_appoint.setVisibility(View.VISIBLE);
                            } else {
                                tv_cancel_appoint.setVisibility(View.GONE);
                            }
                        }
                    }

                } else {
                    ToastUtil.show(this, result.info);
                }
                break;
            case REQUEST_CANCEL_APPOINT:
                // Cancels the delayed loading dialog whatever the outcome.
                if (countDownTimer != null) countDownTimer.cancel();
                if ("1".equals(result.iRet)) {
                    ToastUtil.show(this, result.info);
                    finish();
                } else {
                    ToastUtil.show(this, result.info);
                }
                break;
            case REQUEST_CONFIRM_APPOINT:
                if ("1".equals(result.iRet)) {
                    ToastUtil.show(this, result.info);
                    // Reloads so the screen moves to whatever status the server now reports.
                    refreshData();
                } else {
                    ToastUtil.show(this, result.info);
                }
                break;
            case REQUEST_CREATE_COMMENT:
                if ("1".equals(result.iRet)) {
                    ToastUtil.show(this, result.info);
                    // Tells other screens to refresh, returns 0x2033 to an openDetailForResult
                    // caller and closes.
                    BroadcastManager.getInstance().sendBroadcast(this, "refresh_service_detail_data");
                    setResult(0x2033);
                    finish();
                } else {
                    ToastUtil.show(this, result.info);
                }
                break;
            case REQUEST_COMPLETE_SERVICE:
                if ("1".equals(result.iRet)) {
                    ToastUtil.show(this, result.info);
                    // Reloads after the service is marked done, which normally brings the comment
                    // stage.
                    refreshData();
                } else {
                    ToastUtil.show(this, result.info);
                }
                break;
        }
    }

    @Override
    public void onFailure(String type, int requestCode, String msg, BaseHaloBean result) {
        // Re-enables the button first so that a failed request can be retried.
        tv_submit.setEnabled(true);
        // Stops the pending loading dialog for a failed cancel.
        if (REQUEST_CANCEL_APPOINT.equals(type) && countDownTimer != null) countDownTimer.cancel();
        switch (type) {
            case REQUEST_CONFIRM_APPOINT:
            case REQUEST_CANCEL_APPOINT:
            case REQUEST_MERCHANT_REMIND:
            case REQUEST_CREATE_APPOINT:
            case REQUEST_CREATE_COMMENT:
                // User actions get a network toast here.
                ToastUtil.show(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                break;
            default:
                // Details loads and complete-service failures fall to the base handling.
                super.onFailure(type, requestCode, msg, result);
                break;
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Extras are re-read on each call, so a reload queries the same appointment the screen was
        // opened for.
        crfr_id = getIntent().getStringExtra(ServiceAppointmentDetailActivity.EXTRA_CRFR_ID);
        intentAppointmentId = getIntent().getStringExtra(ServiceAppointmentDetailActivity
                .EXTRA_APPOINTMENT_ID);

        // Nothing is requested unless both ids are non-empty.
        if (!TextUtils.isEmpty(crfr_id) && !TextUtils.isEmpty(intentAppointmentId))
            requestAppointInfo(crfr_id, intentAppointmentId);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit:
                // The tag was set by applyStatus or updateSubmitEnabled and selects the action
                // below.
                String tag = (String) tv_submit.getTag();
                switch (tag) {
                    case STATUS_FILL_FORM:
                        submitAppointForm();
                        break;                      //填写预约表单
                    case STATUS_REMIND_MERCHANT:
                        //提醒商家响应
                        if (!TextUtils.isEmpty(appointment_id)) requestMerchantRemind(appointment_id);
                        break;
                    case STATUS_CONFIRM_MEETING:
                        //确认双方已见面
                        if (!TextUtils.isEmpty(appointment_id)) {
                            // Disabled until the reply arrives so that repeated taps send one
                            // request; onSuccess and onFailure re-enable it. The status 2 button
                            // sends "3".
                            tv_submit.setEnabled(false);
                            requestUpdateStatus(appointment_id, "3");
                        }
                        break;
                    case STATUS_PAY_FIRST:
                        //付首付款
                        String tvTime = tv_choose_wedding_time.getText().toString().trim();
                        // Only a toast either way; an unchosen wedding time prompts for one, and
                        // the tag is written back as "6".
                        if (TextUtils.isEmpty(tvTime) || "选择婚礼时间".equals(tvTime)) {
                            tv_submit.setTag(STATUS_PAY_FIRST);
                            ToastUtil.show(this, "选择婚礼时间");
                        } else ToastUtil.show(this, "付首款");
                        break;
                    case STATUS_SERVICE_DONE:
                        //服务完成状态
                        //改变状态
                        if (!TextUtils.isEmpty(appointment_id)) requestUpdateStatus(appointment_id, "5");
                        break;
                    case STATUS_PAY_FINAL:
                        //付尾款
                        ToastUtil.show(this, "去付款");
                        break;
                    case STATUS_COMMENT:
                        String content = et_publish_comment.getText().toString().trim();
                        // getRating returns a float, so star_count is never empty, for example 3.5
                        // stars gives "3.5"; only the content or the ids can block the request.
                        String star_count = "" + rating_bar_big_comment.getRating();
                        // 当评论内容和评分不为空时
                        if (!TextUtils.isEmpty(appointment_id) && !TextUtils.isEmpty(craftsmanId) && !TextUtils
                                .isEmpty(content) && !TextUtils.isEmpty(star_count)) {
                            tv_submit.setEnabled(false);
                            requestCreateComment(appointment_id, craftsmanId, content, star_count);
                        } else {
                            // On a refused comment the button stays enabled for another try.
                            tv_submit.setEnabled(true);
                            ToastUtil.show(this, "评论内容不能为空");
                        }
                        break;
                }
                break;
            case R.id.ll_choose_time:
                // Reached only while the row still has this activity as its listener;
                // showConfirmInfo removes it.
                if ((pick_time.isShowing() == false)) {
                    KeyboardUtils.hideSoftInput(pick_time);
                    pick_time.show();
                }
                break;
            case R.id.tv_cancel_appoint:
                // The network is checked before the dialog, so an offline tap shows a toast
                // instead.
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtil.show(this, getString(R.string.no_network_please_check));
                } else {
                    if (!TextUtils.isEmpty(appointment_id)) showCancelDialog(appointment_id);
                }
                break;
        }
    }

    /**
     * Intent extra keys written by openDetail and openDetailForResult and read back in
     * refreshData.
     */
    public final static String EXTRA_CRFR_ID = "crfr_id";
    public final static String EXTRA_APPOINTMENT_ID = "appointment_id";

    /**
     * Type keys passed with each request and handed back to onSuccess and onFailure to tell the
     * replies apart.
     */
    private final static String REQUEST_APPOINT_INFO = "request_appoint_info";
    private final static String REQUEST_CREATE_APPOINT = "request_create_appoint_service";
    private final static String REQUEST_CANCEL_APPOINT = "request_cancel_appoint";
    private final static String REQUEST_MERCHANT_REMIND = "request_merchant_remind";
    private final static String REQUEST_CONFIRM_APPOINT = "request_confirm_appoint";
    private final static String REQUEST_COMPLETE_SERVICE = "request_complete_service";
    private final static String REQUEST_CREATE_COMMENT = "request_create_appoint_service_comment";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the refresh receiver after the base teardown.
        unregisterRefreshReceiver();
    }
}
