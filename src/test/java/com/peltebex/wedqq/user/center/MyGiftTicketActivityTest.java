/*
 * Checks the gift-ticket screen against canned replies. ServerReplies stores a session token and
 * installs an interceptor that answers GET /v1/coupon/my with two coupons, and the screen is built
 * from the intent that MyGiftTicketActivity.start recorded. Once the list holds both coupons, the
 * empty-state view must be gone. The invite button must then start ShareGiftActivity with the same
 * address that was passed to start.
 */
package com.peltebex.wedqq.user.center;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.setting.activity.ShareGiftActivity;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyGiftTicketActivityTest {

    @After
    public void tearDown() {
        // Clears the session and cancels calls still in flight, so a late reply cannot land in the
        // next test's screen.
        ServerReplies.logOut();
    }

    // Job: my gift tickets -- the server's coupons are listed, and "invite friends" opens the share page with the address given.
    @Test
    public void couponsListedAndInviteOpensTheShare() {
        // Stores a session with token t-1, so the coupon request goes out as a logged-in user.
        ServerReplies.logIn();
        ServerReplies server = ServerReplies.install().reply("GET /v1/coupon/my",
                "{\"iRet\":\"1\",\"data\":{\"coupons\":[{\"type\":\"1\",\"amount\":\"200\",\"remark\":\"满5000可用\"},"
                        + "{\"type\":\"1\",\"amount\":\"500\",\"remark\":\"满20000可用\"}]}}");
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        MyGiftTicketActivity.start(from, "http://127.0.0.1:8080/share/gift");
        final MyGiftTicketActivity screen = Robolectric.buildActivity(MyGiftTicketActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_my_gift_ticket);
        // The reply comes back on the client's thread; until idles the main looper between checks
        // and gives up silently after 500 tries, which is why the count is asserted again below.
        ServerReplies.until(() -> list.getAdapter().getItemCount() == 2);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_no_own_ticket).getVisibility());
        screen.findViewById(R.id.btn_invite_friends_ms).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShareGiftActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8080/share/gift", share.getStringExtra("activity_detail_url"));
    }
}
