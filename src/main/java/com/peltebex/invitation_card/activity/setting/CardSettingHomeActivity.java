/*
 * Settings screen for one invitation card. It shows the current music name and the barrage switch
 * from the launch extras, opens the info editor and the music picker, and switches the barrage on
 * the server. Results from those screens come back through onActivityResult and replace the cached
 * user or music data, so later launches pass the newer values. A barrage request sends "off" or
 * "on" depending on the switch's selected state. When the server replies with iRet "1", the switch
 * flips if data.status is true, and the resulting state is broadcast as a BarrageChangeEvent of
 * "1" or "0".
 */
package com.peltebex.invitation_card.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.SafeClickListener;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import request.BrandListRequest;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import app.core.TravelRequestConfigurer;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.activity.setting.bean.BarrageBean;
import com.peltebex.invitation_card.baserooter.HaloBaseHttpAppActivity;
import app.core.ActivityNavigator;
import com.peltebex.invitation_card.bean.CardUserData;
import com.peltebex.invitation_card.bean.CardV2MusicData;
import com.peltebex.invitation_card.event.BarrageChangeEvent;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class CardSettingHomeActivity extends HaloBaseHttpAppActivity {
    private LinearLayout editLayout;//编辑资料
    private LinearLayout selectMusicLayout;//选择音乐

    private HLTextView musicTitleView;//音乐标题
    private ImageView barrageSwitch;//弹幕开关

    private static final String EXTRA_INVITATION_ID = "invitation_id";
    private static final String EXTRA_CARD_USER_DATA = "card_user_data";
    /**
     * Same value as CardMusicActivity.EXTRA_CARD_MUSIC_DATA, so the music picker's result can be
     * read with this key.
     */
    private static final String EXTRA_CARD_MUSIC_DATA = "card_music_data";
    private static final String EXTRA_CARD_MUSIC_BARRAGE = "card_music_barrage";
    private String invitationId;
    private CardUserData cardUserData;
    private CardV2MusicData cardMusicData;
    /**
     * Only "1" shows the switch as on. Any other value, including null, shows it as off.
     */
    private String musicBarrage;//弹幕开关0关1开

    /**
     * onDataError matches the barrage response by this tag.
     */
    private static final String REQUEST_BARRAGE_TAG = "request_music_barrage_data";

    public static void start(Activity activity, String invitationId, CardUserData cardUserData, CardV2MusicData cardMusicData, String musicBarrage) {
        Intent intent = new Intent(activity, CardSettingHomeActivity.class);
        intent.putExtra(EXTRA_INVITATION_ID, invitationId);
        intent.putExtra(EXTRA_CARD_USER_DATA, cardUserData);
        intent.putExtra(EXTRA_CARD_MUSIC_DATA, cardMusicData);
        intent.putExtra(EXTRA_CARD_MUSIC_BARRAGE, musicBarrage);
        // Launched without a result; child screens report back to this activity through
        // onActivityResult.
        ActivityNavigator.launch(activity, intent, true);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_card_setting_home);
    }

    @Override
    public void onDataError(String tag, int requestCode, String msg, BaseHaloBean baseBean) {
        super.onDataError(tag, requestCode, msg, baseBean);
        switch (tag) {
            case REQUEST_BARRAGE_TAG:
                // Only a response with iRet "1" changes the switch or posts an event.
                if ("1".equals(baseBean.iRet)) {
                    BarrageBean bean = (BarrageBean) baseBean;
                    // For example, if the switch is on, a tap sends "off". If data.status is true,
                    // the switch becomes unselected and "0" is posted. If data.status is false,
                    // the switch stays on and "1" is posted again.
                    if (bean.data.status) {
                        barrageSwitch.setSelected(!barrageSwitch.isSelected());
                    }
                    // The event always reflects the switch as it is after the optional flip, not
                    // the value that was requested.
                    if (barrageSwitch.isSelected()) {
                        EventBus.getDefault().post(new BarrageChangeEvent("1"));
                    } else {
                        EventBus.getDefault().post(new BarrageChangeEvent("0"));
                    }
                }
                break;
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        editLayout = (LinearLayout) findViewById(R.id.ll_card_edit);
        selectMusicLayout = (LinearLayout) findViewById(R.id.ll_select_music);
        musicTitleView = (HLTextView) findViewById(R.id.tv_music_title);
        barrageSwitch = (ImageView) findViewById(R.id.iv_bless_select);
    }

    @Override
    public void loadData() {
        super.loadData();
        setCenterTitle("设置");
        // All four values come from the extras set by start.
        invitationId = getIntent().getStringExtra(EXTRA_INVITATION_ID);
        cardUserData = (CardUserData) getIntent().getSerializableExtra(EXTRA_CARD_USER_DATA);
        cardMusicData = (CardV2MusicData) getIntent().getSerializableExtra(EXTRA_CARD_MUSIC_DATA);
        musicBarrage = getIntent().getStringExtra(EXTRA_CARD_MUSIC_BARRAGE);
        // The music data extra must be non-null, because its name is shown right away.
        musicTitleView.setText(cardMusicData.name);
        barrageSwitch.setSelected("1".equals(musicBarrage));
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        editLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Passes the current cardUserData, which is updated by onActivityResult after each
                // edit.
                CardInfoEditActivity.startWithCardUserData(CardSettingHomeActivity.this, invitationId, cardUserData);
            }
        });

        selectMusicLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // CardMusicActivity returns its choice under result code 8261, which
                // onActivityResult handles.
                CardMusicActivity.start(CardSettingHomeActivity.this, invitationId, cardMusicData);
            }
        });

        barrageSwitch.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The switch is not flipped here. It changes only after the server reply is
                // handled in onDataError.
                requestBarrageSwitch(barrageSwitch.isSelected() ? "off" : "on");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 9 is handled. The result code selects which cached value to replace.
        if (requestCode == 9) {
            switch (resultCode) {
                case 8260:
                    // The edited user data replaces the cached copy, so the next edit starts from
                    // it.
                    cardUserData = (CardUserData) data.getSerializableExtra(EXTRA_CARD_USER_DATA);
                    break;
                case 8261:
                    // A missing result intent leaves the cached music and the title unchanged.
                    if (data == null) {
                        return;
                    }
                    cardMusicData = (CardV2MusicData) data.getSerializableExtra(EXTRA_CARD_MUSIC_DATA);
                    // Shows the name of the music the picker saved.
                    musicTitleView.setText(cardMusicData.name);
                    break;
            }
        }
    }

    /**
     * 请求弹幕开关
     * <p>
     * on – 开启
     * off – 关闭
     */
    private void requestBarrageSwitch(String type) {
        // Builds the URL from "invitation", the invitation id and "barrage", and sends type as
        // "on" or "off".
        HLRequestParamsEntity params = new HLRequestParamsEntity().addUrlPart("invitation", invitationId).addUrlPart("barrage").add("type", type).build();
        BrandListRequest.Builder builder = new BrandListRequest.Builder().setContext(this).setRequestCode(2003).setUrl(ApiUrls.BARRAGE_URL).setTag(REQUEST_BARRAGE_TAG).setResponseClass(BarrageBean.class).setParams(params);
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext(), builder);
    }


    /**
     * Trace handle used by the NBS instrumentation.
     */
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onStart() {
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
    public boolean onKeyDown(int keycode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keycode, this.getClass().getName());
        return super.onKeyDown(keycode, event);
    }


}
