/*
 * Lets the user send a private message to a vendor about a wedding banquet. initData shows the
 * recipient's avatar, level and name from the intent extras. The user then picks a day on the
 * embedded calendar, chooses lunch or dinner and adjusts the guest count in steps of ten. Send
 * builds the message text from those choices and the typed note, asks for confirmation, posts it
 * to sendpm with the stored formhash and the recipient's uid, and shows the server's reply as a
 * toast. The local month and year follow the calendar's prev/next buttons and are resynced from
 * CalendarManager whenever the calendar fragment posts to handler.
 */
package com.peltebex.awedqq.home.ui.common.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.ewedqq.messages.bean.ResultBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.special.dialog.DialogHelper;
import com.peltebex.wedqq.special.ui.calendar.CalendarManager;
import com.peltebex.wedqq.special.ui.calendar.DateWidgetDayAdjustDayHeader;
import com.peltebex.wedqq.special.ui.calendar.DateWidgetDayFragment;
import com.peltebex.wedqq.special.ui.calendar.DateWidgetDayMonthContent;
import com.peltebex.wedqq.special.ui.calendar.dialog.CalendarBaseActivity;
import com.peltebex.wedqq.special.view.scrollview.PullScrollView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Calendar;

public class PrivateSellAct extends CalendarBaseActivity implements DateWidgetDayAdjustDayHeader.PrevNextButtonListener,
        DateWidgetDayMonthContent.ViewChoiceRefresher, PullScrollView.OnTurnListener {

    private ImageView avatar;
    private TextView levelText;
    private TextView nameText;
    private TextView guestText;
    private TextView sendMsgText;
    private LinearLayout partyButton;
    private LinearLayout nonPartyButton;
    private LinearLayout deleteButton;
    private LinearLayout addButton;
    private EditText messageEdit;
    private Button sendButton;
    private PullScrollView scrollView;

    private String imageUrl;
    private String name;
    private String level = "";
    private String toUid;
    private DisplayImageOptions imageOptions;

    private DateWidgetDayFragment calendarFragment;
    private DateWidgetDayAdjustDayHeader calendarHeader;

    private String type;
    private String grade;

    /**
     * Starts at 200 and only moves in steps of 10, so it stays a multiple of 10 and never drops
     * below 0.
     */
    private int guestCount = 200;
    /**
     * true selects the lunch-banquet wording in the message, and false selects the dinner-banquet
     * wording.
     */
    private boolean isLunch = true;

    // 日历控件相关
    private int month = 0;
    private int year = 0;
    /**
     * Shared singleton holding the calendar state; getTodayDate and handler both read from it.
     */
    private CalendarManager calendarHelper = CalendarManager.getInstance();

    @Override
    public void setView(Bundle bundle) {
        setContentView(R.layout.activity_discovery_private_sell);
        // The month (0-based) and year shown start
        // from the calendar manager's current calendar.
        month = calendarHelper.getCalendar().get(Calendar.MONTH);
        year = calendarHelper.getCalendar().get(Calendar.YEAR);
    }

    @Override
    public void initView() {
        calendarHeader = (DateWidgetDayAdjustDayHeader) findViewById(R.id.calendar_header_adjustday);
        calendarHeader.setPreNextButtonClick(this);

        calendarFragment = (DateWidgetDayFragment) findViewById(R.id.calendar_main_contentday);
        // Links the fragment to the header's handler and routes day-item messages to this
        // activity's handler, which then resyncs month and year.
        calendarFragment.setAdjustHandler(calendarHeader.getHandler());
        calendarFragment.setItemHandler(handler);
        calendarHelper.isSaveCalendarMonth(false);

        ((DateWidgetDayMonthContent) calendarFragment.getMainView()).setRefreshViewChoiceButton(this);

        findViewById(R.id.top_bar_back).setOnClickListener(this);
        avatar = (ImageView) findViewById(R.id.ivPic);
        levelText = (TextView) findViewById(R.id.tvLevel);
        nameText = (TextView) findViewById(R.id.tvName);
        guestText = (TextView) findViewById(R.id.tvGuest);
        sendMsgText = (TextView) findViewById(R.id.tvSendMsg);
        partyButton = (LinearLayout) findViewById(R.id.llLParty);
        nonPartyButton = (LinearLayout) findViewById(R.id.llnParty);
        deleteButton = (LinearLayout) findViewById(R.id.llDel);
        addButton = (LinearLayout) findViewById(R.id.llAdd);
        sendButton = (Button) findViewById(R.id.btnSend);
        messageEdit = (EditText) findViewById(R.id.etMsg);
        scrollView = (PullScrollView) findViewById(R.id.pullSv);

        partyButton.setOnClickListener(this);
        nonPartyButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        scrollView.setHeader(avatar);
        scrollView.setOnTurnListener(this);

    }

    @Override
    public void initData() {
        // Images are cached in memory and on disk and decoded as RGB_565, which uses half the
        // bytes per pixel of ARGB_8888.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        Bundle bundle = getIntent().getExtras();
        // With no extras, every field stays null and level keeps its empty default.
        if (bundle != null) {
            imageUrl = bundle.getString("img_url");
            name = bundle.getString("name");
            level = bundle.getString("level");
            toUid = bundle.getString("touid");
            grade = bundle.getString("rgrade");
            type = bundle.getString("type");
        }
        MyImageLoader.imageLoader.displayImage(imageUrl, avatar, imageOptions);
        levelText.setText(level);
        if (!TextUtils.isEmpty(name)) {
            nameText.setText(name);
            // For a team recipient the prompt addresses the named person directly; any other type
            // addresses that name's sales contact.
            if (type.equals("team")) {
                sendMsgText.setText("给" + name + "本人" + "发私信");
            } else {
                sendMsgText.setText("给" + name + "销售发私信");
            }

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.llDel:
                // The guard keeps the count from going negative: at 10 one tap gives 0, and a
                // further tap leaves it at 0.
                if (guestCount >= 10) {
                    guestCount -= 10;
                }
                guestText.setText(guestCount + getString(R.string.gunestes));
                break;
            // Each meal button sets the meal and swaps the white and grey backgrounds so the
            // chosen button stands out.
            case R.id.llLParty:
                isLunch = true;
                partyButton.setBackgroundResource(R.drawable.btn_white_shape);
                nonPartyButton.setBackgroundResource(R.drawable.btn_grey_shape);
                break;
            case R.id.llnParty:
                isLunch = false;
                partyButton.setBackgroundResource(R.drawable.btn_grey_shape);
                nonPartyButton.setBackgroundResource(R.drawable.btn_white_shape);
                break;
            case R.id.llAdd:
                // Adding has no upper limit; each tap adds 10 and refreshes the label with the
                // gunestes suffix.
                guestCount += 10;
                guestText.setText(guestCount + getString(R.string.gunestes));
                break;
            case R.id.btnSend:
                sendMessage();
                break;
        }
    }

    @Override
    public void onTurn() {
    }

    private String getTodayDate() {
        // Formats the calendar manager's year, month and day as a Chinese date; the month comes
        // back 0-based, so 0 prints as 1月.
        String time = calendarHelper.getYear() + "年"
                + (calendarHelper.getMonth() + 1) + "月"
                + calendarHelper.getDay() + "日";
        return time;
    }

    /**
     * Used for hotel recipients; unlike the company and team versions, it breaks the line before
     * the date.
     */
    private String buildMessageAfternoon(String time) {
        String content = "";
        if (isLunch) {
            content = "您好，此次婚礼午宴定于\n" + time + "，";
        } else {
            content = "您好，此次婚礼晚宴定于\n" + time + "，";
        }
        // The guest count and the trimmed note are appended, and a blank note adds nothing, so the
        // text then ends at the guest count.
        content = content + "共有" + guestCount + "人出席";
        String message = messageEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(message)) {
            content = content + "，" + message;
        }
        return content;
    }

    private String buildMessageCompany(String time) {
        String content = "";
        if (isLunch) {
            content = "您好，此次婚礼午宴定于" + time + "，";
        } else {
            content = "您好，此次婚礼晚宴定于" + time + "，";
        }
        content = content + "共有" + guestCount + "人出席";
        String message = messageEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(message)) {
            content = content + "，" + message;
        }
        return content;
    }

    /**
     * Produces the same text as buildMessageCompany.
     */
    private String buildMessageTeam(String time) {
        String content = "";
        if (isLunch) {
            content = "您好，此次婚礼午宴定于" + time + "，";
        } else {
            content = "您好，此次婚礼晚宴定于" + time + "，";
        }
        content = content + "共有" + guestCount + "人出席";
        String message = messageEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(message)) {
            content = content + "，" + message;
        }
        return content;
    }

    /**
     * Chooses the template by recipient type; a type other than hotel, company or team gives null.
     */
    private String buildMessage(String type, String time) {
        String message = null;
        switch (type) {
            case "hotel":
                message = buildMessageAfternoon(time);
                break;
            case "company":
                message = buildMessageCompany(time);
                break;
            case "team":
                message = buildMessageTeam(time);
                break;

        }
        return message;
    }

    /**
     * Sending takes two steps: the message is built and previewed, and it is posted only when the
     * user confirms, so cancelling sends nothing.
     */
    private void sendMessage() {
        String date = getTodayDate().trim();
        if (TextUtils.isEmpty(date)) {
            ToastUtil.show(PrivateSellAct.this, "请选择时间");
            return;
        }

        // The dialog previews the message built from the current choices, and the text is built
        // again from the same fields when the user confirms.
        DialogHelper.builder(PrivateSellAct.this).title(R.string.prompt)
                .content(buildMessage(type, date))
                .positiveText(R.string.dialog_confirm)
                .negativeText(R.string.dialog_cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        dialog.dismiss();
                        // formhash is read from preferences at confirm time and sent together with
                        // the message and the recipient's touid.
                        String formhash = PrefsHelper.getString(PrivateSellAct.this, "formhash");
                        RequestParams params = new RequestParams();
                        params.put("message", buildMessage(type, date));
                        params.put("formhash", formhash);
                        params.put("touid", toUid);
                        // sendpm is the request tag that onRequestResult matches; the endpoint
                        // itself is the group URL with the sendpm module and the version in the
                        // query.
                        RequestManager.getInstance(PrivateSellAct.this).post("sendpm", params,
                                ConfigData.groupUrl + "?charset=utf-8&version=3&module=sendpm", true, ResultBean.class,
                                PrivateSellAct.this);
                    }
                }).show();
    }

    @Override
    public void onRequestResult(String url, int status, String desc, Object obj) {
        // Only responses tagged sendpm are handled, and the server's message string is shown as a
        // toast.
        if (obj == null) {
            return;
        }
        if (url.equals("sendpm")) {
            ResultBean bean = (ResultBean) obj;
            if (bean != null) {
                ToastUtil.show(PrivateSellAct.this, bean.Message.messagestr);
            }
        }
    }

    @Override
    public void refreshViewChoiceButton(int state) {
    }

    @Override
    public void OnPrevMonthButtonClick(Handler adjustDayHandler) {
        // Stepping back from January (0) wraps to December (11) of the previous year and passes
        // code 3 to the fragment; other steps pass 0.
        month--;
        if (month == -1) {
            month = 11;
            year = year - 1;
            calendarFragment.onPrevNextClick(3, year, month);
        }
        else {
            calendarFragment.onPrevNextClick(0, year, month);
        }
    }

    @Override
    public void OnNextMonthButtonClick(Handler adjustDayHandler) {
        // Mirrors the previous-month step: December (11) rolls over to January (0) of the next
        // year with code 4, and any other step passes code 2.
        month++;
        if (month == 12) {
            month = 0;
            year = year + 1;
            calendarFragment.onPrevNextClick(4, year, month);
        }
        else {
            calendarFragment.onPrevNextClick(2, year, month);
        }
    }

    @Override
    public void OnPrevYearButtonClick(Handler adjustDayHandler) {
        // The year buttons change only the year and reuse the same codes as the month wraps, 3
        // here and 4 below.
        year = year - 1;
        calendarFragment.onPrevNextClick(3, year, month);
    }

    @Override
    public void OnNextYearButtonClick(Handler adjustDayHandler) {
        year = year + 1;
        calendarFragment.onPrevNextClick(4, year, month);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            month = calendarHelper.getMonth();
            year = calendarHelper.getYear();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so that none reach handler after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
