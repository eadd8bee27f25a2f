package com.peltebex.wedqq.usercenter.mine;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.cate.CateHotelDetailActivity;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.network.BaseHttpClient;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 浏览历史: the user's hotels, and 清空 (its popup's 确认) clears them. */
@RunWith(RobolectricTestRunner.class)
public class HotelHistoryViewActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
        ServerReplies.logOut();
    }

    /** The names of the hotel rows that show inside the window (a row is taller than half the window). */
    private static String shownNames(HotelHistoryViewActivity history) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < history.recyclerView.getChildCount(); i++) {
            View row = history.recyclerView.getChildAt(i);
            if (row.isShown() && row.getGlobalVisibleRect(new Rect())) names.append(((TextView) row.findViewById(R.id.tv_name)).getText()).append(';');
        }
        return names.toString();
    }

    // Job: on the example's routes, with records of this test's own, the logged-in user's two hotels show; a finger
    // on 清空 in the bar and then on 确认 of its popup asks DELETE v1/hotel/history with no id, and the list reloads empty.
    @Test
    public void confirmingTheClearEmptiesTheUsersHistory() throws Exception {
        String records = "{'users': [{'id': '1', 'token': 't-1'}, {'id': '2', 'token': 't-2'}],"
                + " 'hotel_history': [{'id': '2', 'user_id': '1', 'name': '亚龙湾酒店'}, {'id': '1', 'user_id': '1', 'name': '乌布森林酒店'},"
                + "  {'id': '3', 'user_id': '2', 'name': '金巴兰悬崖酒店'}]}";
        ApiServer server = LocalServer.startOnExample(records);
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        BaseHttpClient.instance = null;
        ActivityController<HotelHistoryViewActivity> opened = Robolectric.buildActivity(HotelHistoryViewActivity.class).setup();
        try {
            HotelHistoryViewActivity history = opened.get();
            ServerReplies.until(() -> history.recyclerView.getChildCount() >= 2);
            assertEquals("亚龙湾酒店;乌布森林酒店;", shownNames(history));

            Finger.tap(history.findViewById(R.id.topBarRightTitle));
            shadowOf(Looper.getMainLooper()).idle();
            View confirm = ((PopupWindow) shadowOf(history.getApplication()).getLatestPopupWindow()).getContentView().findViewById(R.id.tv_confirm);
            Finger.tap(confirm);
            ServerReplies.until(() -> history.getListDataSize() == 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("", shownNames(history));
        } finally {
            opened.pause().stop().destroy();
            server.stop();
        }
    }

    // Job: a hotel whose page the logged-in user opens (as a hotel list's row opens it) heads the user's history,
    // named as the hotel list names it.
    @Test
    public void anOpenedHotelHeadsTheHistory() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '1', 'token': 't-1'}],"
                + " 'hotel': [{'id': '1', 'name': '乌布森林酒店', 'tags': []}, {'id': '2', 'name': '亚龙湾酒店', 'tags': []}],"
                + " 'hotel_hall': [{'id': '1', 'list': []}, {'id': '2', 'list': []}], 'hotel_history': [{'id': '2', 'user_id': '1'}]}");
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        BaseHttpClient.instance = null;
        try {
            Activity list = Robolectric.buildActivity(Activity.class).create().get();
            CateHotelDetailActivity.start(list, "1");
            CateHotelDetailActivity hotel = Robolectric.buildActivity(CateHotelDetailActivity.class,
                    shadowOf(list).getNextStartedActivity()).setup().get();
            ServerReplies.until(() -> hotel.subTitleText.length() > 0);
            HotelHistoryViewActivity history = Robolectric.buildActivity(HotelHistoryViewActivity.class).setup().get();
            ServerReplies.until(() -> history.recyclerView.getChildCount() >= 2);
            assertEquals("乌布森林酒店;亚龙湾酒店;", shownNames(history));
        } finally {
            server.stop();
        }
    }
}
