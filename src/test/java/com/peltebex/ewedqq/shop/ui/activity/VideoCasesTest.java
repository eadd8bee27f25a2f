package com.peltebex.ewedqq.shop.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.peltebex.awedqq.home.ui.common.activity.VideoCaseListActivity;
import com.peltebex.awedqq.home.ui.shop.activity.CaseVideoInfoActivity;
import com.peltebex.awedqq.home.ui.shop.bean.CompanyInfoBean;
import com.peltebex.awedqq.home.ui.shop.bean.TeamInfoBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.special.view.video.VideoWebViewShowActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReference;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 视频案例 of the owner's company or team: a video added or deleted there is so when the page is opened again from the shop's answer. */
@RunWith(RobolectricTestRunner.class)
public class VideoCasesTest {

    private static final String RECORDS = "{'company': [{'id': '5', 'company': {'company_id': '5', 'company_name': '青禾婚礼'}}],"
            + " 'team': [{'id': '5', 'team': {'team_id': '5', 'team_name': '青禾摄影'}}],"
            + " 'companyproduct': [{'id': '31', 'company': '5', 'type': 'spal', 'product_id': '31', 'product_name': '森系短片'},"
            + "  {'id': '32', 'company': '5', 'type': 'spal', 'product_id': '32', 'product_name': '海岛短片'}],"
            + " 'teamproduct': [{'id': '31', 'team': '5', 'type': 'spal', 'product_id': '31', 'product_name': '森系短片'},"
            + "  {'id': '32', 'team': '5', 'type': 'spal', 'product_id': '32', 'product_name': '海岛短片'}],"
            + " 'video': [{'id': 'http://127.0.0.1:8080/video/sea.mp4', 'title': '海风短片', 'thumb': 'http://127.0.0.1:8080/img/placeholder.png'},"
            + "  {'id': 'http://127.0.0.1:8080/video/candle.mp4', 'title': '烛光短片', 'thumb': 'http://127.0.0.1:8080/img/placeholder.png'}]}";

    /** The shop's videos page, opened with the shop as the info answer gives it (companyinfo or teaminfo), as the shop's works page opens it. */
    private static ListView openVideos(String kind) {
        RequestParams params = new RequestParams();
        params.put("act", kind + "info");
        params.put(kind, "5");
        AtomicReference<Object> answer = new AtomicReference<>();
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).request(kind + "info", params, ConfigData.url, true,
                kind.equals("company") ? CompanyInfoBean.class : TeamInfoBean.class, (tag, code, message, result) -> answer.set(result != null ? result : message));
        ServerReplies.until(() -> answer.get() != null);
        Class<? extends Activity> page = kind.equals("company") ? CompanyProductVideoAct.class : TeamPracticeVideoAct.class;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), page).putExtra(kind + "Id", "5").putExtra(kind + "Info", (Serializable) answer.get());
        return Robolectric.buildActivity(page, open).setup().get().findViewById(R.id.lvSuits);
    }

    /** 删除 on the first video, then the page opened again. */
    private static String deleteFirst(String kind) {
        ListView list = openVideos(kind);
        assertTrue(Finger.shownTexts(list), Finger.shownTexts(list).contains("森系短片"));
        Finger.tap(((ViewGroup) list.getChildAt(0)).getChildAt(2));
        ServerReplies.until(() -> !Finger.shownTexts(list).contains("森系短片"));
        return Finger.shownTexts(openVideos(kind));
    }

    /** A video's address typed on the add page (act=videoinfo), the video it finds confirmed (确定), then the videos page opened again. */
    private static String add(Class<? extends Activity> adding, Class<? extends Activity> ensure, String kind) {
        Activity page = Robolectric.buildActivity(adding, new Intent(RuntimeEnvironment.getApplication(), adding).putExtra(kind + "Id", "5")).setup().get();
        ((EditText) page.findViewById(R.id.etUrl)).setText("http://127.0.0.1:8080/video/candle.mp4");
        Finger.tap(page.findViewById(R.id.top_bar_right_finish));
        Intent[] next = new Intent[1];
        ServerReplies.until(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(ensure.getName(), next[0].getComponent().getClassName());
        Activity confirm = Robolectric.buildActivity(ensure, next[0]).setup().get();
        Finger.tap(confirm.findViewById(R.id.top_bar_right_finish));
        shadowOf(Looper.getMainLooper()).idle();
        ServerReplies.until(confirm::isFinishing);
        return Finger.shownTexts(openVideos(kind));
    }

    // Job: 删除 on a company's video (act=comprodel) takes it from the company's videos.
    @Test
    public void aDeletedVideoIsGoneFromTheCompany() throws Exception {
        ApiServer server = LocalServer.startOnExample(RECORDS);
        try {
            String shown = deleteFirst("company");
            assertTrue(shown, shown.contains("海岛短片"));
            assertFalse(shown, shown.contains("森系短片"));
        } finally {
            server.stop();
        }
    }

    // Job: 删除 on a team's video (act=teaprodel) takes it from the team's videos.
    @Test
    public void aDeletedVideoIsGoneFromTheTeam() throws Exception {
        ApiServer server = LocalServer.startOnExample(RECORDS);
        try {
            String shown = deleteFirst("team");
            assertTrue(shown, shown.contains("海岛短片"));
            assertFalse(shown, shown.contains("森系短片"));
        } finally {
            server.stop();
        }
    }

    // Job: 删除 on two of the team's videos, the second before the first is answered: each reply takes its own row, the third stays.
    @Test
    public void twoVideosDeletedAtOnceBothGo() throws Exception {
        String second = "{'id': '32', 'team': '5', 'type': 'spal', 'product_id': '32', 'product_name': '海岛短片'}";
        ApiServer server = LocalServer.startOnExample(RECORDS.replace(second,
                second + ", {'id': '33', 'team': '5', 'type': 'spal', 'product_id': '33', 'product_name': '山间短片'}"));
        try {
            ListView list = openVideos("team");
            Finger.tap(((ViewGroup) list.getChildAt(0)).getChildAt(2));
            Finger.tap(((ViewGroup) list.getChildAt(1)).getChildAt(2));
            ServerReplies.until(() -> list.getAdapter().getCount() == 1 && Finger.shownTexts(list).contains("山间短片"));
            String shown = Finger.shownTexts(list);
            assertTrue(shown, shown.contains("山间短片") && !shown.contains("森系短片") && !shown.contains("海岛短片"));
        } finally {
            server.stop();
        }
    }

    // Job: a video found by its address and confirmed for the company (act=videoinfo, act=comproadd&type=spal) is among its videos.
    @Test
    public void anAddedVideoIsTheCompanys() throws Exception {
        ApiServer server = LocalServer.startOnExample(RECORDS);
        try {
            String shown = add(CompanyProductVideoAddAct.class, CompanyProductVideoEnsureAct.class, "company");
            for (String name : new String[]{"森系短片", "海岛短片", "烛光短片"}) assertTrue(shown, shown.contains(name));
        } finally {
            server.stop();
        }
    }

    // Job: a video found by its address and confirmed for the team (act=videoinfo, act=teaproadd&type=spal) is among its videos.
    @Test
    public void anAddedVideoIsTheTeams() throws Exception {
        ApiServer server = LocalServer.startOnExample(RECORDS);
        try {
            String shown = add(TeamPracticeVideoAddAct.class, TeamPracticeVideoEnsureAct.class, "team");
            for (String name : new String[]{"森系短片", "海岛短片", "烛光短片"}) assertTrue(shown, shown.contains(name));
        } finally {
            server.stop();
        }
    }

    // Job: a video that the team adds plays on its page that customers open (the team's 视频案例, act=productinfo).
    @Test
    public void anAddedVideoPlaysForTheCustomer() throws Exception {
        ApiServer server = LocalServer.startOnExample(RECORDS);
        try {
            add(TeamPracticeVideoAddAct.class, TeamPracticeVideoEnsureAct.class, "team");
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            VideoCaseListActivity.start(from, "teamproduct", "team", "5", "青禾摄影");
            ActivityController<VideoCaseListActivity> cases = Robolectric.buildActivity(VideoCaseListActivity.class, shadowOf(from).getNextStartedActivity()).setup();
            ListView list = cases.get().findViewById(R.id.list_view);
            ServerReplies.until(() -> {
                list.setSelection(2); // as a finger scrolls down to the last video
                return Finger.shownTexts(list).contains("烛光短片");
            });
            for (int i = 0; i < list.getChildCount(); i++) if (Finger.shownTexts(list.getChildAt(i)).equals("烛光短片;")) Finger.tap(list.getChildAt(i));
            shadowOf(Looper.getMainLooper()).idle();
            ActivityController<CaseVideoInfoActivity> opened = Robolectric.buildActivity(CaseVideoInfoActivity.class, shadowOf(cases.get()).getNextStartedActivity()).setup();
            Activity page = opened.get();
            String[] played = new String[1];
            ServerReplies.until(() -> {
                Finger.tap(page.findViewById(R.id.shop_product_video_play));
                shadowOf(Looper.getMainLooper()).idle();
                return (played[0] = shadowOf(page).getNextStartedActivity().getStringExtra(VideoWebViewShowActivity.EXTRA_VIDEO)) != null;
            });
            assertEquals("http://127.0.0.1:8080/video/candle.mp4", played[0]);
            opened.destroy();
            cases.destroy();
        } finally {
            server.stop();
        }
    }
}
