/*
 * Robolectric test of the new-user coupon screen. A canned reply to the coupon request fills four
 * text fields, and tapping the get button while logged out starts the login screen for a result.
 * The reply is installed before the activity is built, so the screen's first request meets it.
 * tearDown logs out, so no login state reaches later tests.
 */
package com.peltebex.wedqq.recommend;

import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.testing.ServerReplies;
import com.peltebex.wedqq.user.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewUserTicketActivityTest {

    @After
    public void tearDown() {
        ServerReplies.logOut();
    }

    // Job: the new-user coupon -- the server's coupon is shown, and a logged-out "get" opens login for its result.
    @Test
    public void couponShownAndGettingItAsksForLogin() {
        ServerReplies.install().reply("GET /v1/coupon/news",
                "{\"iRet\":\"1\",\"data\":{\"title\":\"新人满减券\",\"remark\":\"满10000减500\",\"date\":\"2027-06-30\",\"amount\":\"500\",\"cover\":\"\"}}");
        NewUserTicketActivity screen = Robolectric.buildActivity(NewUserTicketActivity.class).setup().get();
        final TextView price = (TextView) screen.findViewById(R.id.tv_ticket_price);
        // The price is the field awaited, so the assertions below run only after the asynchronous
        // reply has been bound to the views.
        ServerReplies.until(() -> "500".contentEquals(price.getText()));

        assertEquals("500", price.getText().toString());
        assertEquals("新人满减券", ((TextView) screen.findViewById(R.id.tv_ticket_type)).getText().toString());
        assertEquals("满10000减500", ((TextView) screen.findViewById(R.id.tv_remark)).getText().toString());
        assertEquals("2027-06-30", ((TextView) screen.findViewById(R.id.tv_deadline)).getText().toString());
        TextView get = (TextView) screen.findViewById(R.id.tv_get);
        assertEquals(screen.getString(R.string.get_ticket), get.getText().toString());
        get.performClick();
        // The login screen must be started for a result, not with a plain start, and the request
        // code is pinned at 1617.
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1617, login.requestCode);
    }
}
