package com.peltebex.wedqq.weddingdetail;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;
import com.peltebex.wedqq.user.center.WishActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.network.BaseHttpClient;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A goods page: its heart (心愿单) is the user's own. */
@RunWith(RobolectricTestRunner.class)
public class WeddingDetailActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
        ServerReplies.logOut();
    }

    // Job: a finger on the heart adds the goods to the user's wish list (the example's routes, on records of this
    // test's own): the page opened again shows the heart filled, and a finger on it there takes it out again. The
    // wish list (WishActivity) opens the goods added on its own page.
    @Test
    public void theHeartIsKeptAndASecondTapTakesItOut() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '1', 'username': '林', 'token': 't-1'}],"
                + " 'goods': [{'id': '1', 'title': '沙滩上的白色婚礼', 'sell_price': '19999'},"
                + "  {'id': '2', 'title': '巴厘岛悬崖婚礼', 'sell_price': '29999'}],"
                + " 'wish': [{'id': '1', 'user_id': '1'}], 'wedding_wish': [{'id': '1', 'user_id': '2', 'goods_id': '2'}]}");
        try {
            BaseHttpClient.instance = null;
            ServerReplies.logIn();
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            View heart = open(from);
            assertFalse(heart.isSelected());
            tap(heart);
            ServerReplies.until(heart::isSelected);
            WishActivity wishes = Robolectric.buildActivity(WishActivity.class).setup().get();
            ServerReplies.until(() -> wishes.findViewById(R.id.tv_wish_title) != null);
            Finger.tap(wishes.findViewById(R.id.tv_wish_title));
            ServerReplies.until(() -> shadowOf(wishes).peekNextStartedActivity() != null);
            TextView title = Robolectric.buildActivity(WeddingDetailActivity.class, shadowOf(wishes).getNextStartedActivity()).setup().get().findViewById(R.id.tv_wedding_title);
            ServerReplies.until(() -> title.getText().length() > 0);
            assertEquals("沙滩上的白色婚礼", title.getText().toString());

            View again = open(from);
            assertTrue(again.isSelected());
            assertEquals(R.drawable.navbar_btn_collect_pink, shadowOf(((ImageView) again).getDrawable().getCurrent()).getCreatedFromResId());
            tap(again);
            ServerReplies.until(() -> !again.isSelected());
            assertFalse(open(from).isSelected());
        } finally {
            server.stop();
        }
    }

    /** Goods 1's page, opened from its row, with its heart once the page has bound it and a finger has brought it into the window. */
    private static View open(Activity from) {
        WeddingDetailActivity.startFromGoodId(from, "1");
        WeddingDetailActivity page = Robolectric.buildActivity(WeddingDetailActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        TextView title = (TextView) page.findViewById(R.id.tv_wedding_title);
        ServerReplies.until(() -> "沙滩上的白色婚礼".contentEquals(title.getText()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A finger drags the head up slowly until the heart, below the cover, is in the window.
        View window = page.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 450, 0));
        for (int y = 430; y >= 150; y -= 20) window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * (450 - y), MotionEvent.ACTION_MOVE, 160, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 10000, MotionEvent.ACTION_UP, 160, 150, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return page.findViewById(R.id.image_collect);
    }

    /** A finger's tap at the middle of the part of the view that shows, through the page's window; its click then runs. */
    private static void tap(View view) {
        Finger.tap(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }
}
