/*
 * Starts a local API server from DATA and asks it for companyinfo through RequestManager, the way
 * the app does. It waits until the callback stores an answer, then opens the company page with
 * that bean and the shop id. It checks that the address text is shown and visible on screen. The
 * page is destroyed before the server stops, and the server stops in finally whether or not an
 * assertion fails.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.peltebex.awedqq.home.ui.shop.bean.CompanyInfoBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The shop owner's company page, opened with the company that the companyinfo answer gives, as StartManagerShopAct does: its address shows. */
@RunWith(RobolectricTestRunner.class)
public class CompanyMainActivityTest {

    /**
     * The route answers act=companyinfo with one record of the company collection, wrapped in the
     * mobile envelope. Its id entry names the company parameter, so the company=7 sent below picks
     * record 7.
     */
    private static final String DATA = "{'envelopes': {'mobile': {'data': '', 'message': 'msg', 'success': {'ret': true}, 'failure': {'ret': false}}},"
            + " 'routes': {'api/mobile/index.php?act=companyinfo': {'action': 'one', 'collection': 'company', 'id': 'company', 'envelope': 'mobile'}},"
            + " 'records': {'company': [{'id': '7', 'company': {'company_id': '7', 'company_name': '青禾婚礼', 'address': '杭州'}}]}}";

    @Test
    public void theCompanyFromTheAnswerIsShown() throws Exception {
        // The static splash state gets the same value the other tests here set before they open
        // screens.
        SplashActivity.splashState = "isSplashInit";
        ApiServer server = LocalServer.start(DATA);
        try {
            RequestParams params = new RequestParams();
            params.put("act", "companyinfo");
            params.put("company", "7");
            AtomicReference<Object> answer = new AtomicReference<>();
            RequestManager.getInstance(RuntimeEnvironment.getApplication()).request("companyinfo", params, ConfigData.url, true,
                    CompanyInfoBean.class, (tag, code, message, result) -> answer.set(result != null ? result : message));
            ServerReplies.until(() -> answer.get() != null);
            assertTrue(String.valueOf(answer.get()), answer.get() instanceof CompanyInfoBean);

            // Both extras use StartManagerShopAct's keys, so the page gets its input as that
            // screen passes it.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyMainActivity.class)
                    .putExtra(StartManagerShopAct.EXTRA_SHOP_COMPANY_BEAN, (CompanyInfoBean) answer.get())
                    .putExtra(StartManagerShopAct.EXTRA_SHOP_ID, "7");
            // setup() takes the activity through create, start, resume and visible, so the address
            // view is laid out before the checks.
            ActivityController<CompanyMainActivity> controller = Robolectric.buildActivity(CompanyMainActivity.class, intent).setup();
            TextView address = controller.get().findViewById(R.id.company_address_tint);
            assertEquals("杭州", address.getText().toString());
            assertTrue(address.getGlobalVisibleRect(new Rect()));
            // Ends the activity's lifecycle while the server is still running.
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }
}
