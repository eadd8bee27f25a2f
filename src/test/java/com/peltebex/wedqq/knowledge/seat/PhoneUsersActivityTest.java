/*
 * Robolectric test of the guest picker reached from a desk, checking that the picker lists only
 * the guests of that desk's seat and only what is visible in the window. A private helper walks
 * the view tree and joins the texts that are on screen. The test builds the desk page, taps its
 * import row, rebuilds the picker from the started intent and compares the joined texts.
 */
package com.peltebex.wedqq.knowledge.seat;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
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
import org.robolectric.RuntimeEnvironment;

import app.network.BaseHttpClient;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The guest picker (从宾客名单导入) that a desk opens. */
@RunWith(RobolectricTestRunner.class)
public class PhoneUsersActivityTest {

    @After
    public void tearDown() {
        // The test sets this static field, so it is reset here along with the login.
        SplashActivity.splashState = null;
        ServerReplies.logOut();
    }

    /** The words that the view shows inside the window, each followed by ';'. */
    private static void shownTexts(View view, StringBuilder texts) {
        // A TextView counts only when it has text, is shown with all its parents, and some part of
        // it lies inside the window; the Rect filled by getGlobalVisibleRect is not used further.
        if (view instanceof TextView && ((TextView) view).length() > 0 && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            texts.append(((TextView) view).getText()).append(';');
        }
        // Children are visited in layout order after their parent, so nested texts follow their
        // container; for a view that is not a ViewGroup the loop runs zero times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shownTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    // Job: a finger on the desk's 从宾客名单导入 row opens the picker for that seat, which shows the seat's guests inside the window.
    @Test
    public void theSeatsGuestsShow() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        // The server is given its envelope, routes and records spelled out, with only two routes
        // listed. Of the three guests, 赵一 and 钱二 sit at seat 3 and 孙三 at seat 4, and the desk's
        // own guest array is empty.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'GET v1/seat/desk/detail': {'action': 'one', 'collection': 'seat_desk', 'user': true}, 'v1/guest/list': {'action': 'list', 'collection': 'guest', 'user': true, 'group': 'table'}},"
                + " 'records': {'users': [{'id': '7', 'token': 't-1'}], 'seat_desk': [{'id': '3', 'user_id': '7', 'title': '三号桌', 'num': 10, 'guest': []}], 'guest': [{'id': '1', 'user_id': '7', 'name': '赵一', 'num': 1, 'seat_id': '3', 'table': '三号桌'},"
                + "  {'id': '2', 'user_id': '7', 'name': '钱二', 'num': 2, 'seat_id': '3', 'table': '三号桌'}, {'id': '3', 'user_id': '7', 'name': '孙三', 'num': 1, 'seat_id': '4', 'table': '四号桌'}]}}");
        try {
            BaseHttpClient.instance = null;
            ServerReplies.logIn();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuestDeskDetailActivity.class);
            intent.putExtra("detail_id", "3");
            intent.putExtra("detail_title", "三号桌");
            // The desk's rows are not waited for; only its llHasAddGuest row is used.
            GuestDeskDetailActivity desk = Robolectric.buildActivity(GuestDeskDetailActivity.class, intent).setup().get();
            Finger.tap(desk.findViewById(R.id.llHasAddGuest));
            shadowOf(Looper.getMainLooper()).idle();
            Intent picker = shadowOf(desk).getNextStartedActivityForResult().intent;
            // The desk must open the picker and not some other page, so the started intent's class
            // is checked before the picker is built from it.
            assertEquals(PhoneUsersActivity.class.getName(), picker.getComponent().getClassName());
            PhoneUsersActivity page = Robolectric.buildActivity(PhoneUsersActivity.class, picker).setup().get();
            View list = page.findViewById(R.id.recycleView);
            ServerReplies.until(() -> ((ViewGroup) list).getChildCount() > 0);
            StringBuilder texts = new StringBuilder();
            shownTexts(list, texts);
            // Only seat 3's guests appear, each name followed by its num and 人; 孙三, at seat 4, is
            // left out.
            assertEquals("赵一;1人;钱二;2人;", texts.toString());
        } finally {
            server.stop();
        }
    }
}
