/*
 * Tests for CaseTopicActivity against an inline JSON stub server whose envelope reads iRet '1' as
 * success and whose route v1/homepage/special/data lists the 'special' records. Each test sets the
 * static splash state before the page starts, clears BaseHttpClient.instance, and builds the page
 * from the Intent that CaseTopicActivity.start hands to a bare Activity, so the page gets the same
 * extras a real caller would give. One test checks that a goods row of the chosen topic is wholly
 * inside the window; the other checks that an empty topic list ends the loading text without
 * closing the page. tearDown clears the static splash state.
 */
package com.peltebex.wedqq.homepage2;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The case topics page shows the chosen topic's goods, and a goods row shows whole inside the window. */
@RunWith(RobolectricTestRunner.class)
public class CaseTopicActivityTest {

    @After
    public void tearDown() {
        // splashState is a static field, so it outlives the test; resetting it keeps
        // "isSplashInit" from leaking into other test classes.
        SplashActivity.splashState = null;
    }

    @Test
    public void showsAGoodsRowWhole() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        // Topic '1', the one passed to start, holds two goods; '三亚' is the subtitle of its first
        // goods, so finding that text means the chosen topic's goods were shown. Topic '2' holds
        // one goods.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'v1/homepage/special/data': {'action': 'list', 'collection': 'special'}},"
                + " 'records': {'special': [{'id': '1', 'title': '海岛婚礼', 'nav_image': {'def': '', 'hover': ''}, 'goods': ["
                + "  {'id': '1', 'goods_id': '1', 'title': '沙滩婚礼', 'subtitle': '三亚', 'is_3d': '0'},"
                + "  {'id': '2', 'goods_id': '2', 'title': '悬崖婚礼', 'subtitle': '巴厘岛', 'is_3d': '0'}]},"
                + "  {'id': '2', 'title': '城堡婚礼', 'nav_image': {'def': '', 'hover': ''}, 'goods': [{'id': '3', 'goods_id': '3', 'title': '秋日婚礼', 'subtitle': '上海'}]}]}}");
        try {
            BaseHttpClient.instance = null;
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            // start only fires an Intent from `from`; getNextStartedActivity below picks it up so
            // the page is built with the extras start put into it.
            CaseTopicActivity.start(from, "1");
            ActivityController<CaseTopicActivity> controller = Robolectric.buildActivity(CaseTopicActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup();
            CaseTopicActivity topics = controller.get();
            View window = topics.getWindow().getDecorView();
            ServerReplies.until(() -> find(window, "三亚") != null);
            // Idling the main looper runs any layout or posts still queued after the text
            // appeared, so the sizes measured next are final.
            shadowOf(Looper.getMainLooper()).idle();
            View row = find(window, "三亚");
            while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            Rect shown = new Rect();
            // getGlobalVisibleRect is true when any part of the row is on screen; the height check
            // then requires that no part is cut off, for example a 120px row clipped to 80px would
            // fail.
            assertTrue(row.getGlobalVisibleRect(shown));
            assertEquals(row.getHeight(), shown.height());
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    // An answer that holds no topics: the page stays open and stops loading.
    @Test
    public void noTopicsLeaveThePageOpen() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        // The 'special' collection is empty, so the topic list comes back with no records.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'v1/homepage/special/data': {'action': 'list', 'collection': 'special'}}, 'records': {'special': []}}");
        try {
            BaseHttpClient.instance = null;
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            CaseTopicActivity.start(from, "1");
            ActivityController<CaseTopicActivity> controller = Robolectric.buildActivity(CaseTopicActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup();
            View window = controller.get().getWindow().getDecorView();
            // "请稍候…" is the loading text; the wait ends once it is no longer shown.
            ServerReplies.until(() -> !Finger.shownTexts(window).contains("请稍候…"));
            assertFalse(Finger.shownTexts(window).contains("请稍候…"));
            // The page must not close itself when there is nothing to show.
            assertFalse(controller.get().isFinishing());
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    /** The text view under the view that shows the given words, or null. */
    private static TextView find(View view, String words) {
        // Depth-first search from view down through every child, returning the first TextView
        // whose text equals words; contentEquals compares characters, so styled text still
        // matches.
        if (view instanceof TextView && words.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), words);
            if (found != null) return found;
        }
        return null;
    }
}
