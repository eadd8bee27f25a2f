package com.peltebex.wedqq.detail;

import android.content.Intent;

import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

import static org.junit.Assert.assertEquals;

/** 客片视频: the guests' videos. */
@RunWith(RobolectricTestRunner.class)
public class GuestVideoListActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
    }

    private static GuestVideoListActivity open() {
        GuestVideoListActivity page = Robolectric.buildActivity(GuestVideoListActivity.class, new Intent().putExtra("file_type", "video")).setup().get();
        ServerReplies.until(() -> Finger.shownTexts(page.recyclerView).contains("次播放"));
        return page;
    }

    // Job: a video played counts its play on the list opened again.
    @Test
    public void aPlayCountsWhenTheListOpensAgain() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ApiServer server = LocalServer.startOnExample("{'topic': [{'id': '1', 'file_type': 'video', 'title': '海边誓言', 'video': 'v1.mp4'}],"
                + " 'topic_view': [{'id': '1'}, {'id': '2'}]}");
        try {
            GuestVideoListActivity page = open();
            Finger.tap(page.recyclerView.getChildAt(0));
            ServerReplies.until(() -> Finger.shownTexts(page.recyclerView).contains("2次播放"));
            assertEquals("海边誓言;;2次播放;", Finger.shownTexts(open().recyclerView));
        } finally {
            server.stop();
        }
    }
}
