/*
 * Collects the inputs for a wedding-date lookup: two names, two birthdays, a start date, a marry
 * or engage choice and a calculation period. On load it fetches a date range from the server into
 * rangeBean, and the date pickers and the calendar button refuse to open until that succeeds. One
 * date picker serves three fields: a click handler first sets pickerMode, then showDatePicker
 * builds the picker, and setPickedDate reads pickerMode again when a date is confirmed to decide
 * which field to fill. Submit checks the fields in order and passes them as strings in a
 * WedLuckBean to the result screen.
 */
package com.peltebex.wedqq.knowledge.weddingtool;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.peltebex.app.listener.OnSingleClickListener;
import screen.ScreenUtils;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.bean.CommonData;
import com.peltebex.hlpickview.PickerDialogHelper;
import com.peltebex.wedqq.baserooter.manager.ActivityLauncher;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.knowledge.weddingtool.bean.WedLuckBean;
import com.peltebex.wedqq.knowledge.weddingtool.bean.WhiteDayRangeBean;
import com.peltebex.wedqq.knowledge.weddingtool.view.WeddingToolView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import number.NumberUtils;
import utils.ImageSizeUtils;
import com.peltebex.app.util.ToastUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

/**
 * Form state is kept in fields rather than read from views: dates are held as Date objects and
 * only formatted into the TextViews for display, so submit never parses the text back.
 */
@NBSInstrumented
public class MarryWhiteDayActivity extends HaloBaseHttpAppActivity {

    public NBSTraceUnit _nbs_trace;
    /**
     * Values of pickerMode, switched on by showDatePicker and setPickedDate; any other value,
     * including the initial 0, makes setPickedDate ignore the date.
     */
    private static final int MODE_MALE_BIRTH = 1;
    private static final int MODE_FEMALE_BIRTH = 2;
    private static final int MODE_CALC_DATE = 3;
    /**
     * Sent with the range request and matched against the result string in onRequestSuccess to
     * route that response.
     */
    private static final String TIME_RANGE_TAG = "REQUEST_TIME_RANGE";
    /**
     * The only two values marriageType takes; they go out as-is in the WedLuckBean, and
     * updateTypeSelection draws a check mark only for these.
     */
    private static final String TYPE_MARRY = "marry";
    private static final String TYPE_ENGAGE = "engage";

    // UI
    private EditText maleNameEdit;
    private TextView maleBirthText;
    private EditText femaleNameEdit;
    private TextView femaleBirthText;
    private ImageView marryCheckImage;
    private TextView marryText;
    private ImageView orderCheckImage;
    private TextView orderText;
    private TextView startDayText;
    private TextView cycleText;

    // Picker
    private TimePickerView pickerView;
    private WeddingToolView wedLuckView;

    // Data
    private Date maleBirthDate;
    private Date femaleBirthDate;
    private Date startDate;
    /**
     * Which field the open picker edits; set by a click handler right before showDatePicker, and
     * read again when a date is confirmed.
     */
    private int pickerMode = 0;
    /**
     * Null until the range request succeeds with iRet "1"; the date pickers and the calendar
     * button check it before doing anything.
     */
    private WhiteDayRangeBean rangeBean;
    /**
     * One pattern for showing dates, for the strings sent on submit, and for parsing end_day from
     * the server.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private String marriageType = TYPE_MARRY;
    /**
     * -1 means not chosen; showCyclePicker sets it to 1, 2 or 3, and submit rejects any value not
     * above zero.
     */
    private int cyclePeriod = -1;

    /**
     * Builds an explicit intent for this activity and hands it to ActivityLauncher.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MarryWhiteDayActivity.class);
        ActivityLauncher.startActivity(context, intent, false);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_marry_whiteday);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();

        mTopBarCenterTitle.setText("结婚吉日");
        mTopBarRightImage.setImageResource(R.drawable.wd_btn_calendar);
        mTopBarRightImage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Stops the tap when the range request has not returned yet or did not succeed.
                if (rangeBean == null || rangeBean.data == null) {
                    ToastUtil.showToast(MarryWhiteDayActivity.this, "没有获取到结婚吉日信息");
                    return;
                }
                // Passes the range start together with calendar_end_day, not end_day, to the
                // calendar screen.
                MarryWhiteDayCalenderActivity.launch(MarryWhiteDayActivity.this, rangeBean.data.start_day, rangeBean.data.calendar_end_day);
            }
        });

        maleNameEdit = (EditText) findViewById(R.id.et_name_male);
        maleBirthText = (TextView) findViewById(R.id.tv_choose_birth_male);
        femaleNameEdit = (EditText) findViewById(R.id.et_name_female);
        femaleBirthText = (TextView) findViewById(R.id.tv_choose_birth_female);
        marryCheckImage = (ImageView) findViewById(R.id.iv_marry);
        marryText = (TextView) findViewById(R.id.tv_marry);
        orderCheckImage = (ImageView) findViewById(R.id.iv_order);
        orderText = (TextView) findViewById(R.id.tv_order);
        startDayText = (TextView) findViewById(R.id.tv_choose_start);
        cycleText = (TextView) findViewById(R.id.tv_choose_time);

        //调整顶部图片的高度
        ImageView iv_top = (ImageView) findViewById(R.id.iv_marray_top);
        iv_top.getLayoutParams().height = ImageSizeUtils.getScaledHeight(1125, 504, ScreenUtils.getScreenWidth(this));

        // 选择女生生日
        femaleBirthText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The mode must be set before showDatePicker runs, because it reads the mode to
                // choose the initial date and range.
                pickerMode = MODE_FEMALE_BIRTH;
                showDatePicker();
            }
        });

        //选择男生生日事件
        maleBirthText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                pickerMode = MODE_MALE_BIRTH;
                showDatePicker();
            }
        });

        // 开始时间点击事件
        startDayText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                pickerMode = MODE_CALC_DATE;
                showDatePicker();
            }
        });

        //计算周期
        cycleText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                showCyclePicker();
            }
        });


        //最后一项提交
        findViewById(R.id.tv_submit).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Checks run in form order and stop at the first missing value, so each tap shows
                // only one toast. Names are not checked and may be empty strings.
                if (maleBirthDate == null) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "请选择男方生日");
                } else if (femaleBirthDate == null) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "请选择女方生日");
                } else if (startDate == null) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "请选择计算日期");
                } else if (cyclePeriod <= 0) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "请选择计算周期");
                } else {
                    // Dates go out as yyyy-MM-dd strings and the period as its number text; for
                    // example, cyclePeriod 2 becomes "2".
                    WedLuckBean bean = new WedLuckBean(maleNameEdit.getText().toString(), femaleNameEdit.getText().toString(),
                            dateFormat.format(maleBirthDate), dateFormat.format(femaleBirthDate), cyclePeriod + "", marriageType,
                            dateFormat.format(startDate));
                    WedLuckResultActivity.start(MarryWhiteDayActivity.this, bean);
                }
            }
        });

        //选择结婚或是订婚
        OnSingleClickListener markListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                marriageType = TYPE_MARRY;
                updateTypeSelection();
            }
        };

        OnSingleClickListener orderListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                marriageType = TYPE_ENGAGE;
                updateTypeSelection();
            }
        };

        // The image and the label share one listener per option, so tapping either one selects it.
        marryCheckImage.setOnClickListener(markListener);
        marryText.setOnClickListener(markListener);
        orderCheckImage.setOnClickListener(orderListener);
        orderText.setOnClickListener(orderListener);
        // Draws the initial selection, since marriageType starts as marry before any click.
        updateTypeSelection();
    }

    /**
     * Called from the picker's select listener once the finish button returns data. It reads
     * pickerMode at that moment, stores the date in the matching field and shows it in the
     * matching TextView. For an unknown mode it returns before any field changes, so target is
     * never used while null.
     */
    private void setPickedDate(Date date) {
        TextView target = null;
        switch (pickerMode) {
            case MODE_MALE_BIRTH:
                maleBirthDate = date;
                target = maleBirthText;
                break;
            case MODE_FEMALE_BIRTH:
                femaleBirthDate = date;
                target = femaleBirthText;
                break;
            case MODE_CALC_DATE:
                startDate = date;
                target = startDayText;
                break;
            default:
                return;
        }
        target.setText(dateFormat.format(date));
    }

    @Override
    public void requestNetData() { //请求网络数据
        super.requestNetData();
        showLoadingView();
        requestTimeRange(true);
    }

    //请求结婚吉日范围
    private void requestTimeRange(boolean page) {
        showTranLoadingDialog();
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        entity.build();
        HttpRequest.with(getActivity()).request(2001, 4002,
                page ? 3001 : 3002,
                5004, TIME_RANGE_TAG, entity, ApiUrls.WHITE_DAY_TIME_RANGE, WhiteDayRangeBean.class, this);
    }

    @Override
    public void onRequestSuccess(String result, int code, String info, BaseHaloBean bean) {
        super.onRequestSuccess(result, code, info, bean);
        // Here result holds the tag the request was sent with, so each response is told apart by
        // that string.
        switch (result) {
            case TIME_RANGE_TAG:
                hideTranLoadingDialog();
                // Only iRet "1" counts as success. Any other value leaves rangeBean as it was,
                // shows the server's info text and switches to the no-network view.
                if ("1".equals(bean.iRet)) {
                    rangeBean = (WhiteDayRangeBean) bean;
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                    showNoNetworkView();
                }
                break;
        }
    }

    /**
     * Offers three fixed periods whose values are the numbers later sent. Picking the second item,
     * for example, shows its name and sets cyclePeriod to 2. The dismiss listener does nothing, so
     * closing without a choice keeps the previous period.
     */
    private void showCyclePicker() {
        final List<CommonData> items = new ArrayList<>();
        items.add(new CommonData(0L, "三个月内", "1"));
        items.add(new CommonData(1L, "半年内", "2"));
        items.add(new CommonData(2L, "一年内", "3"));
        PickerDialogHelper.showOptionsPicker(this, "", 0, items, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                cycleText.setText(items.get(options1).getName());
                cyclePeriod = NumberUtils.toInt(items.get(options1).getValue());
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    // 开始选择日期
    private void showDatePicker() {
        // Every mode needs rangeBean, because end_day and the year span are read from it even for
        // birthdays.
        if (rangeBean == null || rangeBean.data == null) {
            ToastUtil.showToast(this, "没有获取到结婚吉日信息");
            return;
        }
        // The wheel starts on the date already chosen for this mode, or on today if none was
        // chosen.
        Date now = null;
        switch (pickerMode) {
            case MODE_MALE_BIRTH:
                now = maleBirthDate;
                break;
            case MODE_FEMALE_BIRTH:
                now = femaleBirthDate;
                break;
            case MODE_CALC_DATE:
                now = startDate;
                break;
        }

        Date end = null;
        try {
            end = dateFormat.parse(rangeBean.data.end_day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Year span of the server range, counting both end years. Start_day 2023-05-01 and end_day
        // 2025-04-30 give 2025 - 2023 + 1 = 3. If either string does not split into three parts,
        // the default of 100 stays.
        int yearRange = 100;
        // This local array shadows the startDate field, which is why the field is read below as
        // this.startDate.
        String[] startDate = rangeBean.data.start_day.split("-");
        String[] endDate = rangeBean.data.end_day.split("-");
        if (startDate.length == 3 && endDate.length == 3) {
            yearRange = NumberUtils.toInt(endDate[0]) - NumberUtils.toInt(startDate[0]) + 1;
        }
        Calendar pickerDate = Calendar.getInstance();
        if (now == null) {
            now = new Date();
        }
        pickerDate.setTime(now);

        // 如果是男女生日选择, 则可选范围为一百年前到当前日期
        Calendar endCal = Calendar.getInstance();
        if (pickerMode == MODE_FEMALE_BIRTH || pickerMode == MODE_MALE_BIRTH) {
            end = new Date();
        }
        endCal.setTime(end);

        TimePickerBuilder builder = null;
        if (pickerMode == MODE_FEMALE_BIRTH || pickerMode == MODE_MALE_BIRTH) {
            Calendar beginCal = Calendar.getInstance();
            beginCal.add(Calendar.YEAR, -100); // 过去一百年
            // Only the year, month and day wheels are on; the type flags switch off hour, minute
            // and second. A confirmed date goes straight to setPickedDate.
            builder = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View view) {
                    setPickedDate(date);
                }
            })
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setTitleText("选择日期")
                    .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                        @Override
                        public void customLayout(View view) {
                            // The custom layout supplies its own buttons. Finish calls returnData
                            // first, so the select listener runs setPickedDate before the dialog
                            // closes, while cancel closes without storing anything. Both read the
                            // pickerView field at click time, and by then it holds this picker
                            // because the field is assigned right after build.
                            TextView tvFinish = (TextView) view.findViewById(R.id.tv_finish);
                            TextView ivCancel = (TextView) view.findViewById(R.id.iv_cancel);
                            tvFinish.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    pickerView.returnData();
                                    pickerView.dismiss();
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                            ivCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    pickerView.dismiss();
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                        }
                    })
                    .isCyclic(false)
                    .setDate(pickerDate).setRangDate(beginCal, endCal);
        } else {
            if (pickerMode == MODE_CALC_DATE) {
                // Opens on the previously chosen start date; when none is chosen yet, moves the
                // initial selection back by yearRange years from today. With yearRange 3 and today
                // as the base, the picker opens three years earlier. No range is set in this mode,
                // and endCal is not used.
                if (this.startDate == null) {
                    pickerDate.add(Calendar.YEAR, -yearRange);
                }
                builder = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View view) {
                        setPickedDate(date);
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                        .setTitleText("选择日期")
                        .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                            @Override
                            public void customLayout(View view) {
                                // Same finish and cancel wiring as the birthday picker: return
                                // data, then dismiss, or dismiss only.
                                TextView tvFinish = (TextView) view.findViewById(R.id.tv_finish);
                                TextView ivCancel = (TextView) view.findViewById(R.id.iv_cancel);
                                tvFinish.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSActionInstrumentation.onClickEventEnter(v, this);
                                        pickerView.returnData();
                                        pickerView.dismiss();
                                        NBSActionInstrumentation.onClickEventExit();
                                    }
                                });
                                ivCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSActionInstrumentation.onClickEventEnter(v, this);
                                        pickerView.dismiss();
                                        NBSActionInstrumentation.onClickEventExit();
                                    }
                                });
                            }
                        })
                        .isCyclic(false).setDate(pickerDate);
            } else {
                // 其他情况直接显示已有的选择器
                TextView title = (TextView) pickerView.getDialogContainerLayout().findViewById(R.id.tv_title);
                // Reached when pickerMode matches none of the three modes; the last built picker
                // is given the title again and shown without rebuilding.
                title.setText("选择日期");
                setupPickerWindow(pickerView);
                return;
            }


        }
        // Settings shared by both modes: text size from the dp_18 dimension converted to sp, unit
        // labels, outside taps cancelling, and the divider colour. The built picker goes into the
        // field so the button handlers above can reach it.
        pickerView = builder
                .setContentTextSize(ScreenUtils
                        .pxToSp(getActivity(), getResources().getDimension(R.dimen.dp_18)))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false).setOutSideCancelable(true)
                .setDividerColor(ContextCompat.getColor(this, R.color.eeeeee))
                .build();

        // The title view belongs to the custom layout, so it is looked up only after build.
        TextView title = (TextView) pickerView.getDialogContainerLayout().findViewById(R.id.tv_title);
        title.setText("选择日期");

        setupPickerWindow(pickerView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key to the instrumentation agent, then leaves the handling to the base class
        // unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * If the picker has a dialog, its container is made screen-wide, wraps its height and sits at
     * the bottom with zero side margins, and the window gets the slide animation and bottom
     * gravity. Without a dialog, only show runs.
     */
    protected void setupPickerWindow(BasePickerView v) {
        // Stretch the picker across the bottom of the screen with no side margins.
        Dialog dialog = v.getDialog();
        if (dialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ScreenUtils.getScreenWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            v.getDialogContainerLayout().setLayoutParams(params);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.picker_view_slide_anim);
                window.setGravity(Gravity.BOTTOM);
            }
        }
        v.show();
    }

    /**
     * Draws the check mark on the option that matches marriageType; any other value leaves both
     * images as they were.
     */
    public void updateTypeSelection() {
        if (TYPE_MARRY.equals(marriageType)) {
            marryCheckImage.setImageResource(R.drawable.wd_btn_selected);
            orderCheckImage.setImageResource(R.drawable.wd_btn_uncheck);
        } else if (TYPE_ENGAGE.equals(marriageType)) {
            marryCheckImage.setImageResource(R.drawable.wd_btn_uncheck);
            orderCheckImage.setImageResource(R.drawable.wd_btn_selected);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the base class's creation work falls inside
        // the trace, and the end marker follows it.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onStart() {
        // Like the other lifecycle overrides, this reports to the instrumentation agent around the
        // super call without changing what the activity does.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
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
    protected void onStop() {
        // Only a stop notice is sent here, with no end marker after the super call as in the other
        // callbacks.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
