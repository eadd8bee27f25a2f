/*
 * Checks the quotes screen on a local server. quotes() builds MineQuotedPriceActivity, waits for
 * listBean and idles the main looper so the rows are bound. The test taps 联系顾问 on the first row,
 * waits for the dialog's notice, then reopens the screen to check the list is unchanged.
 */
package com.peltebex.wedqq.usercenter;

import android.os.Looper;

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
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 报价方案: the user's quotes. */
@RunWith(RobolectricTestRunner.class)
public class MineQuotedPriceActivityTest {

    @After
    public void tearDown() {
        // Clears the static flag and the login so the next test starts fresh.
        SplashActivity.splashState = null;
        ServerReplies.logOut();
    }

    private static MineQuotedPriceActivity quotes() {
        MineQuotedPriceActivity quotes = Robolectric.buildActivity(MineQuotedPriceActivity.class).setup().get();
        ServerReplies.until(() -> quotes.listBean != null);
        shadowOf(Looper.getMainLooper()).idle();
        return quotes;
    }

    // Job: 联系顾问 on an expired quote tells the adviser, and the quotes stay as they were (no empty 方案 is added).
    @Test
    public void contactingTheAdviserAddsNoQuote() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        // Two proposals for user 7, both with status 2, which the assertion expects to be shown as
        // expired.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '7', 'token': 't-1', 'username': 'Lin'}],"
                + " 'proposal': [{'id': '1', 'user_id': '7', 'sale_name': '顾问小陈', 'wedding_date': '2027-05-20', 'status': '2'},"
                + "  {'id': '2', 'user_id': '7', 'sale_name': '顾问小王', 'wedding_date': '2027-10-01', 'status': '2'}]}");
        try {
            MineQuotedPriceActivity first = quotes();
            Finger.tap(first.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_contact_consultant));
            // The dialog may exist before its text is shown, so the wait checks both.
            ServerReplies.until(() -> ShadowDialog.getLatestDialog() != null
                    && Finger.shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("已为您通知报价顾问！"));
            assertTrue(Finger.shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("已为您通知报价顾问！"));
            // A fresh activity fetches the list again, so an entry added by the tap would show
            // here.
            MineQuotedPriceActivity again = quotes();
            again.recyclerView.scrollBy(0, 5000); // as a finger scrolls down to the last quote
            shadowOf(Looper.getMainLooper()).idle();
            String texts = Finger.shownTexts(again.recyclerView);
            // The second quote is still the last one, and no 方案三 row appears.
            assertTrue(texts, texts.contains("方案二;该方案已过期;2027-10-01;联系顾问;顾问小王;") && !texts.contains("方案三"));
        } finally {
            server.stop();
        }
    }
}
