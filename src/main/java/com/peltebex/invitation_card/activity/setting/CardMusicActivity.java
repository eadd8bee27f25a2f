/*
 * Lets the user pick background music for an invitation card: it fetches the music categories,
 * builds one MusicListFragment page per category under a tab strip, plays the picked track through
 * a bound MusicService, and sends the choice to the server when "完成" is tapped. A selection
 * reported by any page is pushed to every page. Playback goes through a Handler message to the
 * service binder, which stays null until the connection is made. When the update succeeds, the new
 * music is posted as a MusicChangeEvent and returned to the caller with result code 8261, and the
 * screen closes. The service is started and bound in initData, and stopped and unbound in
 * onDestroy.
 */
package com.peltebex.invitation_card.activity.setting;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import log.Logger;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.haloutil.listener.SafeClickListener;
import screen.ScreenUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import request.BrandListRequest;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import app.core.TravelRequestConfigurer;
import com.peltebex.invitation_card.R;
import com.peltebex.wedqq.view.FragmentTabAdapter;
import com.peltebex.invitation_card.activity.setting.bean.MusicCateBean;
import com.peltebex.invitation_card.activity.setting.bean.MusicCateData;
import com.peltebex.invitation_card.activity.setting.bean.MusicCateItem;
import com.peltebex.invitation_card.activity.setting.bean.MusicListItem;
import com.peltebex.invitation_card.activity.setting.bean.UpdateMusicBean;
import com.peltebex.invitation_card.activity.setting.fragment.MusicListFragment;
import com.peltebex.invitation_card.baserooter.HaloBaseHttpAppActivity;
import app.core.ActivityNavigator;
import com.peltebex.invitation_card.bean.CardV2MusicData;
import com.peltebex.invitation_card.event.MusicChangeEvent;
import com.peltebex.wedqq.view.DrawableIndicator;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * Receives selections from the category pages through OnMusicSelectListener. currentMusic keeps
 * the latest selection until the update request sends it.
 */
@NBSInstrumented
public class CardMusicActivity extends HaloBaseHttpAppActivity implements MusicListFragment.OnMusicSelectListener {
    /**
     * onDataError uses this tag and UPDATE_MUSIC_TAG to tell the category response from the update
     * response.
     */
    private static final String REQUEST_MUSIC_CATE_TAG = "request_music_cate_data";
    private static final String UPDATE_MUSIC_TAG = "update_card_music";
    /**
     * The same key is used for the incoming extra and for the result intent.
     * CardSettingHomeActivity uses the same string value, so it can read the result back.
     */
    public static final String EXTRA_CARD_MUSIC_DATA = "card_music_data";
    private static final int MSG_PLAY_MUSIC = 0;

    private static final String EXTRA_INVITATION_ID = "invitation_id";
    private String invitationId;
    private CardV2MusicData cardMusicData;

    private CommonNavigator commonNavigator;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    private ServiceConnection serviceConnection;
    /**
     * Null until onServiceConnected and again after a disconnect. Every use below checks for null
     * first, so calls made before the connection are silently skipped.
     */
    private MusicService.MusicBinder musicBinder;//后台服务

    /**
     * Null until the first selection. While it is null, the right button closes the screen without
     * sending an update or setting a result.
     */
    private MusicListItem currentMusic;//当前选中的音乐

    /**
     * Created during field initialisation, so its messages are handled on the looper of the thread
     * that constructed the activity.
     */
    private Handler handler = new MusicHandler(this);

    /**
     * The picker is launched for a result so that the caller can receive the chosen music under
     * result code 8261.
     */
    public static void start(Activity activity, String invitationId, CardV2MusicData cardV2MusicData) {
        Intent intent = new Intent(activity, CardMusicActivity.class);
        intent.putExtra(EXTRA_INVITATION_ID, invitationId);
        intent.putExtra(EXTRA_CARD_MUSIC_DATA, cardV2MusicData);
        ActivityNavigator.launchForResult(activity, intent, true);
    }

    /**
     * Holds the activity only through a weak reference, so queued messages do not keep it
     * reachable.
     */
    private static class MusicHandler extends Handler {
        private WeakReference<CardMusicActivity> activityRef;

        private MusicHandler(CardMusicActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // MSG_PLAY_MUSIC is the only message handled here. Its obj is the MusicListItem
                // placed there by onMusicSelected.
                case MSG_PLAY_MUSIC:
                    MusicListItem item = (MusicListItem) msg.obj;
                    activityRef.get().playMusic(item.url);
                    break;
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_card_setting_music);
        // The connection only stores and clears the binder. All playback calls read musicBinder
        // from here.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                musicBinder = (MusicService.MusicBinder) service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                musicBinder = null;
            }
        };
        bindMusicService();//绑定音乐播放后台服务
    }

    /**
     * 音乐列表item选择回调
     */
    @Override
    public void onMusicSelected(MusicListItem item) {
        currentMusic = item;
        // Every page is told about the selection, so a track picked on one tab shows as selected
        // on all tabs. The cast holds because setupCategories fills the list only with
        // MusicListFragment instances.
        for (int i = 0; i < fragments.size(); i++) {
            MusicListFragment fragment = (MusicListFragment) fragments.get(i);
            fragment.selectMusic(item);
        }

        // An item with a URL is queued for playback through the handler. A null item, or one with
        // an empty URL, pauses whatever is playing. For example, deselecting sends null and only
        // pauses.
        if (item != null && !TextUtils.isEmpty(item.url)) {
            Message message = handler.obtainMessage();
            message.what = MSG_PLAY_MUSIC;
            message.obj = item;
            handler.sendMessage(message);
        } else {
            pauseOrResume(true);
        }

        Logger.log("选择音乐", "music_id" + (currentMusic == null ? null : currentMusic.id));
    }

    @Override
    public void onDataError(String tag, int requestCode, String msg, BaseHaloBean baseBean) {
        super.onDataError(tag, requestCode, msg, baseBean);
        // Each request tag gets its own branch. For both tags, nothing happens unless iRet is "1".
        switch (tag) {
            case REQUEST_MUSIC_CATE_TAG:
                if ("1".equals(baseBean.iRet)) {
                    MusicCateBean musicCateBean = (MusicCateBean) baseBean;
                    // Rebuilds the tabs and pages from the category list in the response.
                    setupCategories(musicCateBean.data);
                }
                break;
            case UPDATE_MUSIC_TAG:
                if ("1".equals(baseBean.iRet)) {
                    UpdateMusicBean updateMusicBean = (UpdateMusicBean) baseBean;
                    // currentMusic is non-null here because the update request is sent only when a
                    // music has been selected.
                    EventBus.getDefault().post(new MusicChangeEvent(currentMusic.id, currentMusic.name));
                    Intent intent = new Intent();
                    CardV2MusicData data = new CardV2MusicData();
                    data.id = currentMusic.id;
                    data.name = currentMusic.name;
                    data.src = currentMusic.url;
                    // The name, id and URL come from the selected item, while default_music is
                    // carried over from the card data this screen was opened with.
                    data.default_music = cardMusicData.default_music;
                    intent.putExtra(EXTRA_CARD_MUSIC_DATA, data);
                    // CardSettingHomeActivity looks for result code 8261 to refresh its music
                    // title.
                    setResult(8261, intent);
                    finish();
                    ToastUtil.show(this, updateMusicBean.info);
                }
                break;
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not recreate their fragments.
        viewPager.setOffscreenPageLimit(3);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);

    }

    @Override
    public void loadData() {
        super.loadData();
        setCenterTitle("选择音乐");
        setRightTitle("完成");
        // setupCategories reads cardMusicData and viewPager, so both must be set before the
        // category response is handled.
        invitationId = getIntent().getStringExtra(EXTRA_INVITATION_ID);
        cardMusicData = (CardV2MusicData) getIntent().getSerializableExtra(EXTRA_CARD_MUSIC_DATA);
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        // The right "完成" button either closes the screen when nothing was picked, or sends the
        // update request. In the second case the screen closes only after onDataError sees a
        // successful update response.
        setRightClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (currentMusic == null) {
                    finish();
                } else {
                    updateCardMusic();
                }
            }
        });
    }

    @Override
    public void registerEventBus() {
        // The category request is sent from here.
        super.registerEventBus();
        //请求音乐分类
        requestMusicCates();
    }

    /**
     * 设置音乐分类
     */
    private void setupCategories(MusicCateData data) {
        // Both lists are cleared first, so a repeated response replaces the tabs instead of
        // appending to them.
        titles.clear();
        fragments.clear();

        for (int i = 0; i < data.list.size(); i++) {
            MusicCateItem item = data.list.get(i);
            titles.add(item.label);
            // Each page gets its category value and the card's current music data. Index i of
            // fragments always matches index i of titles.
            MusicListFragment fragment = MusicListFragment.newInstance(item.value, cardMusicData);
            fragments.add(fragment);
        }

        // The adapter reads the same two lists, so the pages and the tab titles stay in step.
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), titles, fragments));

        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Returns 0 when there are no titles, so no tab views are built.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Draws a fixed 35dp by 2dp drawable under the selected tab.
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(DrawableIndicator.MODE_EXACTLY);
                indicator.setDrawableWidth(UIUtil.dip2px(context, 35));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 2));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.btn_fe246c_bg_c1dp));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(titles.get(index));
                // Converts the dp_15 dimension, which is in pixels, to sp, because setTextSize
                // takes sp.
                colorTransitionPagerTitleView.setTextSize(ScreenUtils.pxToSp(context, getResources().getDimension(R.dimen.dp_15)));//设置字号
                TextPaint tp = colorTransitionPagerTitleView.getPaint();
                tp.setFakeBoldText(true);
                // Each title takes a quarter of the screen width. For example, on a 1080px-wide
                // screen each title is 270px, so four tabs fill the strip and any more scroll.
                colorTransitionPagerTitleView.setWidth(ScreenUtils.getScreenWidth(context) / 4);
                colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.a323038));
                colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.fe246c));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Tapping a title jumps the pager to that page. For example, tapping the
                        // second title shows page 1.
                        viewPager.setCurrentItem(index);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return colorTransitionPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Keeps the tab strip in step with pager scrolls and page changes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        showContent();
    }

    /**
     * 播放音乐
     */
    private void playMusic(String url) {
        // Playback needs a connected binder. A URL made only of digits, such as "12345", is not
        // played.
        if (musicBinder != null && !TextUtils.isDigitsOnly(url)) {
            musicBinder.play(url);
        }
    }

    /**
     * 暂停或恢复
     */
    private void pauseOrResume(boolean pause) {
        // Does nothing until the service is connected. Passing true only pauses and never resumes.
        if (musicBinder != null) {
            musicBinder.pauseOrResume(pause);
        }
    }

    /**
     * 绑定音乐后台服务
     */
    private void bindMusicService() {
        Intent intent = new Intent(this, MusicService.class);
        // The service is started as well as bound, so unbinding alone does not destroy it.
        // releaseMusicService stops it explicitly.
        startService(intent);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * 请求音乐分类
     */
    private void requestMusicCates() {
        // Sends the category request with no extra parameters. Its response comes back to
        // onDataError under REQUEST_MUSIC_CATE_TAG.
        HLRequestParamsEntity params = new HLRequestParamsEntity().build();
        BrandListRequest.Builder builder = new BrandListRequest.Builder().setContext(this).setRequestCode(2001).setUrl(ApiUrls.MUSIC_CATE_URL).setTag(REQUEST_MUSIC_CATE_TAG).setResponseClass(MusicCateBean.class).setParams(params);
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext(), builder);
    }

    /**
     * 更新音乐
     */
    private void updateCardMusic() {
        // Builds the URL from invitation_id, the invitation id and "music", and sends the selected
        // id as music_id. currentMusic must be non-null; the right-button listener is the only
        // caller and checks this.
        HLRequestParamsEntity params = new HLRequestParamsEntity().addUrlPart("invitation_id", invitationId).addUrlPart("music").add("music_id", currentMusic.id);
        BrandListRequest.Builder builder = new BrandListRequest.Builder().setContext(this).setRequestCode(2003).setUrl(ApiUrls.UPDATE_MUSIC_URL).setTag(UPDATE_MUSIC_TAG).setResponseClass(UpdateMusicBean.class).setParams(params);
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext(), builder);
    }

    /**
     * 释放音乐后台服务
     */
    private void releaseMusicService() {
        // Playback is stopped only while the binder is set. The connection is always unbound and
        // the started service stopped.
        if (musicBinder != null) {
            // stopPlayback also releases the player held by the service.
            musicBinder.stopPlayback();
        }
        unbindService(serviceConnection);
        stopService(new Intent(this, MusicService.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service is released after the base class teardown.
        releaseMusicService();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses playback. Nothing in onResume restarts it; the user has to
        // pick a track again.
        pauseOrResume(true);
    }


    /**
     * Trace handle used by the NBS instrumentation.
     */
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before the base onCreate so that the whole creation is measured.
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
