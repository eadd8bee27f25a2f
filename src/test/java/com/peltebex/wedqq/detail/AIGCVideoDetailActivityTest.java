/*
 * Checks play counting on AIGCVideoDetailActivity against a LocalServer loaded with the
 * stubs/server/wedqq.json example. open builds the page for id 2 and waits until the duration text
 * shows a play count. The test parses that count, taps play, waits for the text to change and
 * expects one more play. It then expects the same count on a freshly opened page. The finally
 * block logs out and stops the server even when an assert fails.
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
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.ApiServer;

import static org.junit.Assert.assertEquals;

/** An AIGC video's page. */
@RunWith(RobolectricTestRunner.class)
public class AIGCVideoDetailActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
    }

    private static ActivityController<AIGCVideoDetailActivity> open() {
        ActivityController<AIGCVideoDetailActivity> page = Robolectric.buildActivity(AIGCVideoDetailActivity.class,
                new Intent().putExtra("title", "森林里的婚礼").putExtra("id", "2")).setup();
        // Returning only once the count text has arrived means every caller starts from a filled
        // view.
        ServerReplies.until(() -> Finger.shownTexts(page.get().durationText).contains("次播放"));
        return page;
    }

    // Job: a play on the video's page counts one more there and on the page opened again (on the example).
    @Test
    public void aPlayCountsOnThePageAndWhenItOpensAgain() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        // The example is read as UTF-8 text, relative to the working directory.
        ApiServer server = LocalServer.start(new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")), StandardCharsets.UTF_8));
        try {
            ActivityController<AIGCVideoDetailActivity> page = open();
            String before = Finger.shownTexts(page.get().durationText);
            // Takes the digits between "/ " and 次播放; so for a text such as 时长00:45 / 12次播放; plays
            // becomes 12.
            int plays = Integer.parseInt(before.replaceAll(".*/ (\\d+)次播放;", "$1"));
            Finger.tap(page.get().playIcon);
            // Waits for any change in the text, then the assert pins it to exactly one more play.
            ServerReplies.until(() -> !Finger.shownTexts(page.get().durationText).equals(before));
            assertEquals("时长00:45 / " + (plays + 1) + "次播放;", Finger.shownTexts(page.get().durationText));
            page.destroy();
            ActivityController<AIGCVideoDetailActivity> again = open();
            assertEquals("时长00:45 / " + (plays + 1) + "次播放;", Finger.shownTexts(again.get().durationText));
            again.destroy();
        } finally {
            ServerReplies.logOut();
            server.stop();
        }
    }
}
