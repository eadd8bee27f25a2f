/*
 * Checks the heart on MV rows of `MVListActivityV2` against a local server holding two MVs of one
 * category and one favourite of MV 1 made by user 8, while `ServerReplies.logIn` is called and
 * user 7 is on record. `firstRow` opens a new list on each call, and `heartOn` asserts the heart
 * is in the window before reading it. The test hearts a row, reopens the list and opens the MV's
 * detail page. There it checks the like and takes it off, then checks the list once more.
 */
package com.peltebex.wedqq.detail;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.mv.MVDetailActivity;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import binder.MvDetailTopViewBinder;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 旅行婚礼MV: the MVs of each category, each row with its heart. */
@RunWith(RobolectricTestRunner.class)
public class MVListActivityV2Test {

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
        ServerReplies.logOut();
    }

    /**
     * Overwritten by each `firstRow` call, so it holds the latest list opened; the test reads the
     * intent that list started through `shadowOf(page)`.
     */
    private MVListActivityV2 page;

    /** The list opened, its first row (海边誓言) shown. */
    private View firstRow() {
        MVListActivityV2 page = this.page = Robolectric.buildActivity(MVListActivityV2.class).setup().get();
        // A one-element array because the lambda given to until cannot assign a local; the
        // condition stores the list it finds here.
        RecyclerView[] list = new RecyclerView[1];
        // Short-circuits: the fragment's list is looked up only once `categoryFragments` is
        // non-empty, and its texts read only once that list is found.
        ServerReplies.until(() -> !page.categoryFragments.isEmpty() && (list[0] = page.categoryFragments.get(0).getView().findViewById(R.id.recyclerView)) != null
                && Finger.shownTexts(list[0]).startsWith("01:00;海边誓言;"));
        return list[0].getChildAt(0);
    }

    /** Whether the row's heart, shown in the window, is on. */
    private static boolean heartOn(View row) {
        View heart = row.findViewById(R.id.iv_collection);
        assertTrue(heart.getGlobalVisibleRect(new Rect()));
        return heart.isSelected();
    }

    // Job: a heart on an MV's row is the user's on the list and on the MV's page opened again, and a second touch takes it off.
    @Test
    public void aHeartShowsWhenTheListOpensAgain() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '7', 'token': 't-1', 'username': 'Lin'}], 'destination_mv_cate': [{'id': '1', 'name': '婚礼MV'}],"
                + " 'mv': [{'id': '1', 'title': '海边誓言', 'duration': '01:00', 'type_id': '1'}, {'id': '2', 'title': '森林里的婚礼', 'duration': '00:45', 'type_id': '1'}],"
                + " 'mv_favorite': [{'id': '1', 'user_id': '8', 'mv_id': '1'}]}");
        try {
            View row = firstRow();
            Finger.tap(row.findViewById(R.id.iv_collection));
            ServerReplies.until(() -> row.findViewById(R.id.iv_collection).isSelected());

            View again = firstRow();
            assertTrue(heartOn(again));
            Finger.tap(again.findViewById(R.id.tv_name));
            shadowOf(Looper.getMainLooper()).idle();
            MVDetailActivity detail = Robolectric.buildActivity(MVDetailActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
            RecyclerView list = detail.findViewById(R.id.recyclerView);
            ServerReplies.until(() -> list.findViewHolderForAdapterPosition(0) != null);
            View like = ((MvDetailTopViewBinder.MvDetailTopHolder) list.findViewHolderForAdapterPosition(0)).likeView;
            // Two likes: user 8's favourite already in the data plus the one this user just added.
            assertEquals("点赞 2;", Finger.shownTexts(like));
            assertTrue(like.isSelected());

            Finger.tap(like);
            ServerReplies.until(() -> !like.isSelected());
            // User 8's favourite of the same MV stays, so the heart being off shows it follows
            // this user's own favourite only.
            assertFalse(heartOn(firstRow()));
        } finally {
            server.stop();
        }
    }
}
