/*
 * Checks that a play started by tapping a guest video row still shows in the counts when the list
 * is opened again. `open` builds the list with a "video" file_type extra and passes
 * `ServerReplies.until` the check that a play count is shown. The test then keeps the shown texts,
 * taps the first row and waits for them to change. Last, it compares them with a freshly opened
 * list, all against a local server fed the example data.
 */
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

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.ApiServer;

import static org.junit.Assert.assertEquals;

/** 客片视频: the guests' videos. */
@RunWith(RobolectricTestRunner.class)
public class GuestVideoListActivityTest {

    @After
    public void tearDown() {
        // `splashState` is static, so it is reset here or the value set by one test would carry
        // into the next.
        SplashActivity.splashState = null;
    }

    private static GuestVideoListActivity open() {
        GuestVideoListActivity page = Robolectric.buildActivity(GuestVideoListActivity.class, new Intent().putExtra("file_type", "video")).setup().get();
        ServerReplies.until(() -> Finger.shownTexts(page.recyclerView).contains("次播放"));
        return page;
    }

    // Job: a video played counts its play on the list opened again (on the example).
    @Test
    public void aPlayCountsWhenTheListOpensAgain() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ApiServer server = LocalServer.start(new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")), StandardCharsets.UTF_8));
        try {
            GuestVideoListActivity page = open();
            String before = Finger.shownTexts(page.recyclerView);
            Finger.tap(page.recyclerView.getChildAt(0));
            ServerReplies.until(() -> !Finger.shownTexts(page.recyclerView).equals(before));
            assertEquals(Finger.shownTexts(page.recyclerView), Finger.shownTexts(open().recyclerView));
        } finally {
            server.stop();
        }
    }
}
