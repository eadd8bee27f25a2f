package com.peltebex.invitation_card.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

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
import java.time.Duration;

import java.util.ArrayList;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The card list's help page: its two pages above their tab strip, which a finger turns. */
@RunWith(RobolectricTestRunner.class)
public class HelpFeedbackActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
    }

    // Job: the help page shows its pages at the height left by the bar and the tabs at the bottom; a finger on
    // 意见反馈 turns to the feedback page.
    @Test
    public void pagesTakeTheHeightAndTheTabsTurnThem() {
        SplashActivity.splashState = "isSplashInit";
        HelpFeedbackActivity help = Robolectric.buildActivity(HelpFeedbackActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pages = (ViewPager) help.findViewById(R.id.mViewPager);
        View tabs = help.findViewById(R.id.magic_indicator);
        Rect page = new Rect();
        Rect strip = new Rect();
        assertTrue(pages.getGlobalVisibleRect(page));
        assertTrue(tabs.getGlobalVisibleRect(strip));
        assertTrue(page.height() > 200 && strip.top >= page.bottom);

        ArrayList<View> feedback = new ArrayList<>();
        tabs.findViewsWithText(feedback, "意见反馈", View.FIND_VIEWS_WITH_TEXT);
        tap(help, feedback.get(0));
        assertEquals(1, pages.getCurrentItem());
    }

    // Job: 常见问题 on the example lists its help articles (the example held none: the page was empty).
    @Test
    public void theExamplesHelpArticlesShow() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ApiServer server = LocalServer.start(new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")), StandardCharsets.UTF_8));
        try {
            HelpFeedbackActivity help = Robolectric.buildActivity(HelpFeedbackActivity.class).setup().get();
            View pages = help.findViewById(R.id.mViewPager);
            ServerReplies.until(() -> Finger.shownTexts(pages).contains("如何把请柬发给宾客"));
            assertEquals("如何制作一张请柬;如何把请柬发给宾客;", Finger.shownTexts(pages));
        } finally {
            ServerReplies.logOut();
            server.stop();
        }
    }

    /** A finger's tap at the middle of the part of the view that shows, through the page's window; its click then runs. */
    static void tap(Activity page, View view) {
        Finger.tap(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
