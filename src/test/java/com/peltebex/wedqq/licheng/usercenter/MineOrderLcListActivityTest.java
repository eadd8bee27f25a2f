/*
 * Checks the my-orders list in three ways. Two tests use canned replies from
 * ServerReplies.install, and one uses the example server with two stored orders. The flows open
 * the screen through MineOrderLcListActivity.start and wait for the adapter to fill. Then they
 * scroll so the second order's delete word is laid out, tap it and press the confirm dialog's
 * positive button, and check either the request sent and the toast or the list left behind. The
 * empty-list test instead walks the view tree with shown to find the visible no-data text and
 * measures where it sits.
 */
package com.peltebex.wedqq.licheng.usercenter;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.licheng.usercenter.bean.MyOrderLcItem;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.network.BaseHttpClient;

import okhttp3.Request;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tests share no fields; each one logs in and sets up its own server replies, and tearDown
 * logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class MineOrderLcListActivityTest {

    @After
    public void tearDown() {
        ServerReplies.logOut();
    }

    // Job: my orders -- the server's orders are listed; deleting one by a finger on its word, once confirmed, sends its id and shows the server's word.
    @Test
    public void ordersListedAndAConfirmedDeleteIsSent() {
        ServerReplies.logIn();
        // The two canned routes are keyed by method and path; the delete path carries the id
        // "o-2", so only a delete of the second order matches it.
        ServerReplies server = ServerReplies.install()
                .reply("GET /v1/my/order", "{\"iRet\":\"1\",\"data\":{\"lists\":["
                        + "{\"id\":\"o-1\",\"order_no\":\"N0001\",\"amount\":\"30000\",\"status\":1,\"goods\":[]},"
                        + "{\"id\":\"o-2\",\"order_no\":\"N0002\",\"amount\":\"8000\",\"status\":1,\"goods\":[]}]}}")
                .reply("DELETE /v1/my/order/o-2", "{\"iRet\":\"1\",\"info\":\"订单已删除\"}");
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        MineOrderLcListActivity.start(from);
        final MineOrderLcListActivity screen = Robolectric.buildActivity(MineOrderLcListActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // Waiting on the item count, not on views, because the list answer arrives asynchronously
        // and binds before layout.
        ServerReplies.until(() -> screen.adapter.getItemCount() >= 2);
        assertEquals(2, screen.adapter.getItems().size());

        // Idling lets the RecyclerView lay out its children, so getChildAt(0) below is not null
        // and has a real height.
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolled as a finger scrolls, by the first order's height: the second order's delete shows on the screen.
        screen.recyclerView.scrollBy(0, screen.recyclerView.getChildAt(0).getHeight());
        // findViewHolderForAdapterPosition returns null for a row that is not laid out; the scroll
        // above brings position 1 into view so its holder exists.
        Finger.tap(screen.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_order_delete));
        shadowOf(Looper.getMainLooper()).idle();
        // The delete word opens a confirm dialog first; the request is sent only once its positive
        // button is pressed.
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        // Idling for 500 ms runs tasks posted with a delay after the click, not only those due
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ServerReplies.until(() -> "订单已删除".equals(ShadowToast.getTextOfLatestToast()));

        // last returns the latest request recorded for that route; a non-null value proves the
        // delete for "o-2" went out.
        Request delete = server.last("DELETE /v1/my/order/o-2");
        assertNotNull(delete);
        assertEquals("订单已删除", ShadowToast.getTextOfLatestToast());
    }

    // Job: my orders with none left -- the empty state takes the list's place: no list shows, and its words show
    // inside it at a real height.
    @Test
    public void noOrdersShowTheEmptyStateInTheListsPlace() {
        ServerReplies.logIn();
        // An empty lists array is the case where the empty state should replace the list.
        ServerReplies.install().reply("GET /v1/my/order", "{\"iRet\":\"1\",\"data\":{\"lists\":[]}}");
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        MineOrderLcListActivity.start(from);
        final MineOrderLcListActivity screen = Robolectric.buildActivity(MineOrderLcListActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // The empty state's words are looked up from R.string.no_data rather than written out, so
        // the test follows the string resource.
        final String words = screen.getString(R.string.no_data);
        ServerReplies.until(() -> shown(screen.mStateLayout, words) != null);
        shadowOf(Looper.getMainLooper()).idle();

        // getGlobalVisibleRect returns false when no part of the list is visible in the window,
        // which is how "no list shows" is checked.
        assertFalse(screen.recyclerView.getGlobalVisibleRect(new Rect()));
        Rect state = new Rect();
        Rect tip = new Rect();
        assertTrue(screen.mStateLayout.getGlobalVisibleRect(state));
        assertTrue(shown(screen.mStateLayout, words).getGlobalVisibleRect(tip));
        // A positive height rules out a text view that is shown but collapsed to zero.
        assertTrue(tip.height() > 0);
        // The tip's rectangle must lie inside the state layout's rectangle, so the words show
        // within the empty state and not elsewhere on the screen.
        assertTrue(state.contains(tip));
        screen.finish();
    }

    // Job: on the example's routes, a confirmed delete that the server carries out leaves the list with the other order
    // alone, none twice.
    @Test
    public void aDeletedOrderLeavesTheList() throws Exception {
        // The example server stores both orders under user_id '1', the user logIn is expected to
        // act as, so the list and the delete run against stored records rather than canned
        // replies.
        ApiServer example = LocalServer.startOnExample("{'users': [{'id': '1', 'username': 'Lin', 'token': 't-1'}], 'my_order': ["
                + "{'id': 'o-1', 'user_id': '1', 'order_no': 'N0001', 'amount': '30000', 'status': 1, 'goods': []},"
                + "{'id': 'o-2', 'user_id': '1', 'order_no': 'N0002', 'amount': '8000', 'status': 1, 'goods': []}]}");
        try {
            // Clears the static client instance that an earlier test may have left set, before
            // this screen makes its first request.
            BaseHttpClient.instance = null;
            ServerReplies.logIn();
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            MineOrderLcListActivity.start(from);
            final MineOrderLcListActivity screen = Robolectric.buildActivity(MineOrderLcListActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup().get();
            ServerReplies.until(() -> screen.adapter.getItemCount() >= 2);
            shadowOf(Looper.getMainLooper()).idle();
            screen.recyclerView.scrollBy(0, screen.recyclerView.getChildAt(0).getHeight());
            Finger.tap(screen.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_order_delete));
            shadowOf(Looper.getMainLooper()).idle();
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // The count dropping to exactly 1 shows that the list was updated after the server's
            // delete.
            ServerReplies.until(() -> screen.adapter.getItemCount() == 1);

            assertEquals(1, screen.adapter.getItems().size());
            // The single remaining item is "o-1", so the deleted "o-2" is gone and "o-1" does not
            // appear twice.
            assertEquals("o-1", ((MyOrderLcItem) screen.adapter.getItems().get(0)).id);
            screen.finish();
        } finally {
            example.stop();
        }
    }

    /** The shown text view under the group that reads the words, or null. */
    private static View shown(View view, String words) {
        // Matches only a TextView that isShown and whose full text equals the words, so hidden
        // copies of the same string are skipped.
        if (view instanceof TextView && view.isShown() && words.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof check is in the loop condition, so a view that is not a group runs no
        // iterations; the search is depth first and returns the first match in child order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), words);
            if (found != null) {
                return found;
            }
        }
        // Null means no shown text view under this view reads the words; the empty-state test
        // polls on this until one appears.
        return null;
    }
}
