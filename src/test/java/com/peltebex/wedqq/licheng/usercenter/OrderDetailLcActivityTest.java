/*
 * Checks the order-detail screen started from an order id. The first test feeds a canned GET
 * /v1/order answer with an unpaid pay step. It checks the start intent's request code, the list's
 * row count, the bottom bar, and the amounts shown. The second test cuts the network after the
 * detail loads and taps pay. It then checks that the progress dialog has been dismissed and the
 * pay button is enabled again.
 */
package com.peltebex.wedqq.licheng.usercenter;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test logs in and installs its own canned reply; tearDown logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailLcActivityTest {

    @After
    public void tearDown() {
        ServerReplies.logOut();
    }

    // Job: an order's detail -- the order the list passed is fetched and shown with what is still to pay.
    @Test
    public void theOrderIsFetchedAndItsUnpaidStepShown() {
        ServerReplies.logIn();
        // The pay block has status "0" with amount "9000" and step "第一笔"; these are the values
        // expected in the bottom bar.
        ServerReplies server = ServerReplies.install().reply("GET /v1/order/o-7",
                "{\"iRet\":\"1\",\"data\":{\"id\":\"o-7\",\"order_no\":\"N0007\",\"amount\":\"30000\",\"status\":\"1\","
                        + "\"amount_step\":[],\"pay\":{\"id\":\"p-1\",\"status\":\"0\",\"amount\":\"9000\",\"pay_total\":\"30000\","
                        + "\"step\":\"第一笔\",\"payment\":\"alipay\"}}}");
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        OrderDetailLcActivity.start(from, "o-7");
        // start launches the detail for a result, so the intent is read with
        // getNextStartedActivityForResult and its request code checked against REQUEST_CODE.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(OrderDetailLcActivity.REQUEST_CODE, started.requestCode);
        final OrderDetailLcActivity screen = Robolectric.buildActivity(OrderDetailLcActivity.class, started.intent).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_order_detail);
        ServerReplies.until(() -> list.getAdapter().getItemCount() > 0);

        // For this answer, with an empty amount_step, the test expects exactly two rows in the
        // detail list.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals("9000", ((TextView) screen.findViewById(R.id.tv_to_be_paid)).getText().toString());
        // The step text is expected wrapped in parentheses, so "第一笔" shows as "(第一笔)".
        assertEquals("(第一笔)", ((TextView) screen.findViewById(R.id.tv_to_be_paid_step)).getText().toString());
        // Both amount and pay.pay_total are "30000" in the answer, so this check does not tell
        // which of them feeds the original price.
        assertEquals("30000", ((TextView) screen.findViewById(R.id.tv_original_price)).getText().toString());
    }

    // Job: paying with no network -- the spinner goes away again and the pay button can be tapped once more.
    @Test
    public void payingWithoutNetworkLeavesNoSpinner() {
        ServerReplies.logIn();
        // This answer only needs a pay block so that the pay button has something to act on.
        ServerReplies.install().reply("GET /v1/order/o-7", "{\"iRet\":\"1\",\"data\":{\"id\":\"o-7\",\"pay\":{\"id\":\"p-1\","
                + "\"status\":\"0\",\"amount\":\"9000\",\"payment\":\"alipay\"}}}");
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        OrderDetailLcActivity.start(from, "o-7");
        OrderDetailLcActivity screen = Robolectric.buildActivity(OrderDetailLcActivity.class,
                shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_order_detail);
        ServerReplies.until(() -> list.getAdapter().getItemCount() > 0);
        // Setting the active network info to null after the detail has loaded makes the app see no
        // network only for the pay tap.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        Finger.tap(screen.findViewById(R.id.tv_pay));
        // A dialog existing means pay got as far as showing its spinner; the checks below then see
        // that it was dismissed.
        ServerReplies.until(() -> ShadowDialog.getLatestDialog() != null);

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // An enabled button shows the failed pay attempt did not leave the button locked.
        assertTrue(screen.findViewById(R.id.tv_pay).isEnabled());
    }
}
