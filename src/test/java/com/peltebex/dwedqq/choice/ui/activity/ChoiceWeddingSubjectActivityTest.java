/*
 * Robolectric tests that run screens against a local server started from the stubs JSON file. One
 * test taps a subject row, follows the intent it starts into the subject info screen, and checks a
 * wedding row's texts. The other test opens the video list and checks a video's row. Each test
 * calls start before building any activity, and tearDown undoes both things start sets. Server
 * replies arrive asynchronously, so checks wait through ServerReplies.until before asserting.
 */
package com.peltebex.dwedqq.choice.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.wedqq.R;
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

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 婚礼专题 and 精选视频 on the example. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceWeddingSubjectActivityTest {

    /**
     * Assigned in start and stopped in tearDown after each test.
     */
    private ApiServer server;

    @After
    public void tearDown() {
        server.stop();
        // Resets the static so the next test does not inherit the value start set.
        SplashActivity.splashState = null;
    }

    // Job: a subject touched in the list opens with its weddings, each with its reads and shares (the example's
    // subject weddings held no views or points: null 已读, null 分享).
    @Test
    public void aSubjectsWeddingsShowTheirReadsAndShares() throws Exception {
        start();
        ChoiceWeddingSubjectActivity list = Robolectric.buildActivity(ChoiceWeddingSubjectActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        // A one-element array lets the lambda below store the found row, since lambdas capture
        // only effectively final locals.
        View[] row = new View[1];
        ServerReplies.until(() -> (row[0] = named(root, "雨林与草坪里的白绿色婚礼。")) != null);
        Finger.tap(row[0]);
        // peek leaves the intent queued, so getNextStartedActivity below can still take it.
        ServerReplies.until(() -> shadowOf(list).peekNextStartedActivity() != null);
        // Building from the very intent the list started carries over the extras that name the
        // tapped subject.
        ChoiceWeddingSubjectInfoActivity subject = Robolectric.buildActivity(ChoiceWeddingSubjectInfoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        View shown = subject.getWindow().getDecorView();
        // Waits for the title alone first, so the full-row assertion only runs once the row is
        // loaded.
        ServerReplies.until(() -> Finger.shownTexts(shown).contains("雨林玻璃礼堂婚礼"));
        // The shown texts are the failure message, so a failed run prints what the screen held.
        assertTrue(Finger.shownTexts(shown), Finger.shownTexts(shown).contains("雨林玻璃礼堂婚礼;花间婚礼策划;100 已读;5 分享;"));
    }

    // Job: 精选视频 shows each video's length (the example's jxsp_duration was "03:20", not the seconds its reader
    // takes: the length was blank).
    @Test
    public void theVideosShowTheirLength() throws Exception {
        start();
        ChoiceVideoListActivity list = Robolectric.buildActivity(ChoiceVideoListActivity.class).setup().get();
        View shown = list.findViewById(R.id.list_view);
        ServerReplies.until(() -> Finger.shownTexts(shown).contains("玻璃花房晚宴视频"));
        assertTrue(Finger.shownTexts(shown), Finger.shownTexts(shown).contains("播放;3分20秒;玻璃花房晚宴视频;"));
    }

    private void start() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        // Decoding as UTF-8 keeps the Chinese text in the stub intact. The path is resolved
        // against the working directory.
        server = LocalServer.start(new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")), StandardCharsets.UTF_8));
    }

    /**
     * Depth-first search that returns the first shown TextView whose text equals text exactly, or
     * null. A matching TextView that is hidden is skipped, and the search continues among later
     * views.
     */
    private static View named(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        // The instanceof check in the condition makes leaf views skip the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = named(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
