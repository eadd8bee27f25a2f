package com.peltebex.wedqq.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import library.special.webview.activity.WebViewWebsiteActivity;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The share page's 活动详情, opened with no rule link of its own: the site's rule link, which v1/links gives. */
@RunWith(RobolectricTestRunner.class)
public class ShareGiftActivityTest {

    @After
    public void tearDown() {
        ServerReplies.logOut();
    }

    // Job: 活动详情 opens the rule page that the server's links name (the site's links, which name no user).
    @Test
    public void activityDetailOpensTheRulePageOfTheLinks() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '1', 'username': 'Lin', 'token': 't-1'}],"
                + " 'links': [{'id': '1', 'coupon_rule': 'http://127.0.0.1:8080/rule/coupon', 'about': 'http://127.0.0.1:8080/about'}]}");
        try {
            ServerReplies.logIn();
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            ShareGiftActivity.start(from, "coupon");
            ShareGiftActivity screen = Robolectric.buildActivity(ShareGiftActivity.class, shadowOf(from).getNextStartedActivity()).setup().visible().get();
            // tapped (again) until the page that opens is the links' (their answer comes back from the client's thread)
            Intent[] opened = new Intent[1];
            ServerReplies.until(() -> {
                Finger.tap(screen.findViewById(R.id.tv_activity_detail));
                shadowOf(Looper.getMainLooper()).idle();
                opened[0] = shadowOf(screen).getNextStartedActivity();
                return !"coupon".equals(opened[0].getStringExtra("url"));
            });
            assertEquals(WebViewWebsiteActivity.class.getName(), opened[0].getComponent().getClassName());
            assertEquals("http://127.0.0.1:8080/rule/coupon", opened[0].getStringExtra("url"));
        } finally {
            server.stop();
        }
    }
}
