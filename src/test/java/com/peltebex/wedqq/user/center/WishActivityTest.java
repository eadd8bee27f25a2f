/*
 * Drives the wish list against canned replies. The first list reply holds one case and one venue,
 * and the screen shows them as four rows: two headings and their items. Before the venue's cancel
 * button is clicked, the list reply is swapped for one without the venue. The test then expects
 * three requests in order: the first list, the cancel POST and a second list fetch.
 */
package com.peltebex.wedqq.user.center;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class WishActivityTest {

    /**
     * Written as "METHOD /path", the same key the interceptor builds from each request to look up
     * its reply.
     */
    private static final String LIST = "GET /v1/wish/list";

    @After
    public void tearDown() {
        ServerReplies.logOut();
    }

    // Job: the wish list -- cases and venues are listed by category; cancelling a venue sends it and the list is fetched again without it.
    @Test
    public void cancellingAWishReloadsTheList() {
        ServerReplies.logIn();
        final ServerReplies server = ServerReplies.install()
                .reply(LIST, "{\"iRet\":\"1\",\"data\":{\"share_url\":\"http://127.0.0.1:8080/wish\","
                        + "\"goods\":[{\"id\":\"w-1\",\"cover\":\"\",\"title\":\"森系\"}],"
                        + "\"hotel\":[{\"id\":\"h-1\",\"cover\":\"\",\"name\":\"湖畔\"}]}}")
                .reply("POST /v1/cancel/hotel/wish/h-1/favorite", "{\"iRet\":\"1\",\"info\":\"取消心愿单操作成功\"}");
        WishActivity screen = Robolectric.buildActivity(WishActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.pull_refresh_recycler_wish);
        // More than two rows means the headings and at least one item are bound; the full first
        // list gives 4 rows.
        ServerReplies.until(() -> list.getAdapter().getItemCount() > 2);
        // Measuring and laying out at 1000 by 4000 makes the RecyclerView create child views for
        // its rows; with no layout, getChildCount would be 0 and no cancel button would be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        // Rows: "婚礼案例", the case, "婚宴场地", the venue (the venue's cancel is the last one).
        View lastCancel = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View cancel = list.getChildAt(i).findViewById(R.id.iv_wish_cancel);
            if (cancel != null) lastCancel = cancel;
        }
        assertNotNull(lastCancel);

        // Replaced before the click, so the refetch that follows the cancellation gets the list
        // without the venue (one heading and one case, 2 rows).
        server.reply(LIST, "{\"iRet\":\"1\",\"data\":{\"goods\":[{\"id\":\"w-1\",\"cover\":\"\",\"title\":\"森系\"}],\"hotel\":[]}}");
        lastCancel.performClick();
        // Three requests means list, cancel, list; fewer than 3 rows means the second list has
        // been bound.
        ServerReplies.until(() -> "取消心愿单操作成功".equals(ShadowToast.getTextOfLatestToast())
                && server.sent.size() == 3 && list.getAdapter().getItemCount() < 3);

        assertNotNull(server.last("POST /v1/cancel/hotel/wish/h-1/favorite"));
        assertEquals("取消心愿单操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.sent.size());
        // Index 2 is the third request, which shows that the list was fetched again after the
        // cancel.
        assertEquals(LIST, server.sent.get(2).method() + " " + server.sent.get(2).url().encodedPath());
    }
}
