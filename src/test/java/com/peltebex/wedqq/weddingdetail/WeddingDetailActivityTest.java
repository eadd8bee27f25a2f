package com.peltebex.wedqq.weddingdetail;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;
import com.peltebex.wedqq.user.center.WishActivity;
import com.peltebex.wedqq.weddingdetail.bean.WeddingDetailBean;
import com.yanzhenjie.permission.Permission;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;

import app.network.BaseHttpClient;
import library.app.base.util.ClickUtils;
import library.filemanager.TasksManagerModel;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A goods page: its heart (心愿单) is the user's own. */
@RunWith(RobolectricTestRunner.class)
public class WeddingDetailActivityTest {

    @After
    public void tearDown() throws Exception {
        SplashActivity.splashState = null;
        ServerReplies.logOut();
        // the clock starts again with each test: a tap's time kept by the double-tap guard would hold off the next test's taps
        Field lastClick = ClickUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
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

    // Job: the 3D view of goods that has a scene. On Wi-Fi, a finger on 3D starts the scene's player on the
    // scene's archive, fetched over an encrypted connection.
    @Test
    public void theSceneArchiveIsFetchedOverHttps() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ApiServer server = LocalServer.startOnExample("{'goods': [{'id': '1', 'title': '沙滩上的白色婚礼', 'sell_price': '19999', 'unity': 'beach'},"
                + "  {'id': '2', 'title': '巴厘岛悬崖婚礼', 'sell_price': '29999'}]}");
        try {
            BaseHttpClient.instance = null;
            ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            PelteBexApplication.initHttpClient(); // the downloader's setup, as the start does once the privacy terms are accepted
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.STORAGE);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.CAMERA);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.LOCATION);
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            WeddingDetailActivity page = (WeddingDetailActivity) open(from).getContext();
            tap(page.findViewById(R.id.image_3d_video1));
            // the permissions' explanation comes first; a finger on 继续
            tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
            ServerReplies.until(() -> shadowOf(page).peekNextStartedActivity() != null);
            Intent player = shadowOf(page).getNextStartedActivity();
            String address = ((TasksManagerModel) player.getSerializableExtra("model")).getUrl();
            assertEquals("https://cdn.example/unity/Android/beach.zip", address);
        } finally {
            server.stop();
        }
    }

    // Job: the goods' 套系明细 page, opened with goods whose details never came (no data), closes without a crash.
    @Test
    public void theListPageOfGoodsWithNoDetailsCloses() {
        SplashActivity.splashState = "isSplashInit";
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        WeddingDetailListActivity.start(from, new WeddingDetailBean());
        WeddingDetailListActivity list = Robolectric.buildActivity(WeddingDetailListActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        assertTrue(list.isFinishing());
    }

    /** Goods 1's page, opened from its row (its 3D guide, if shown, closed), with its heart once the page has bound it and a finger has brought it into the window. */
    private static View open(Activity from) {
        WeddingDetailActivity.startFromGoodId(from, "1");
        WeddingDetailActivity page = Robolectric.buildActivity(WeddingDetailActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        TextView title = (TextView) page.findViewById(R.id.tv_wedding_title);
        ServerReplies.until(() -> "沙滩上的白色婚礼".contentEquals(title.getText()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Goods with a 3D scene show their guide over the page the first time; a finger on its button closes it.
        if (page.findViewById(R.id.ll_shade).isShown()) {
            tap(page.findViewById(R.id.iv_open));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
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
