/*
 * Robolectric test of the coupon list's handling of a refused request. The server's only user
 * record carries token t-2 and the coupon list is empty. The test waits until the loading text is
 * gone from the state layout, then checks that the empty state's texts are shown.
 */
package com.peltebex.wedqq.usercenter.mine;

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

import app.network.BaseHttpClient;
import server.ApiServer;

import static org.junit.Assert.assertEquals;

/** 我的优惠券: the user's coupons, in one request. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponListActivityTest {

    /**
     * Resets the static splash state and the login after every test, passed or failed.
     */
    @After
    public void tearDown() {
        SplashActivity.splashState = null;
        ServerReplies.logOut();
    }

    // Job: when the server refuses the coupon request (a session it no longer knows: 请先登录), the loading view
    // gives way to the empty state.
    @Test
    public void aRefusedRequestEndsTheLoading() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '2', 'token': 't-2'}], 'mine_coupon': []}");
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        // The static client left by an earlier test is cleared before the activity sends its
        // request.
        BaseHttpClient.instance = null;
        ActivityController<MyCouponListActivity> opened = Robolectric.buildActivity(MyCouponListActivity.class).setup();
        try {
            MyCouponListActivity coupons = opened.get();
            // shownTexts joins the layout's visible texts with a semicolon after each, as the
            // expected value on the next line shows; the wait ends once the loading text is gone.
            ServerReplies.until(() -> !Finger.shownTexts(coupons.mStateLayout).contains("请稍候"));
            assertEquals("暂无内容;暂无数据;", Finger.shownTexts(coupons.mStateLayout));
        } finally {
            // The activity goes through pause, stop and destroy before the server stops.
            opened.pause().stop().destroy();
            server.stop();
        }
    }
}
