package com.peltebex.wedqq.detail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import server.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The MV list (opened directly): each category of the example shows its MVs. */
@RunWith(RobolectricTestRunner.class)
public class MVListActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
        ServerReplies.logOut();
    }

    // The example's #旅拍MV, touched, shows its MVs' rows in the window (no row before: the example held no MV of it).
    @Test
    public void theExamplesTravelCategoryShowsItsMvs() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ApiServer server = LocalServer.start(new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")), StandardCharsets.UTF_8));
        try {
            ActivityController<MVListActivity> controller = Robolectric.buildActivity(MVListActivity.class).setup();
            MVListActivity page = controller.get();
            ServerReplies.until(() -> page.categoryRecycler.getChildCount() == 3 && page.fragments.get(2).getView() != null);
            RecyclerView list = page.fragments.get(2).getView().findViewById(R.id.recyclerView);
            ServerReplies.until(() -> list.getAdapter().getItemCount() > 0);
            Finger.tap(page.categoryRecycler.getChildAt(2));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pager's slide to the page, drawn
            page.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(list.getGlobalVisibleRect(new Rect()));
            assertTrue(Finger.shownTexts(list), Finger.shownTexts(list).startsWith("00:50;") && Finger.shownTexts(list).contains("巴厘岛旅拍")); // its first row
            list.scrollBy(0, 600); // as a finger scrolls down to the next row
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(Finger.shownTexts(list), Finger.shownTexts(list).contains("01:10;")); // 三亚海岸旅拍's
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }
}
