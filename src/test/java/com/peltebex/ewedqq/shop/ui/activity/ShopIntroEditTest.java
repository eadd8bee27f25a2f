/*
 * Checks, for a hotel, a company and a team, that an introduction typed on the shop's edit page
 * and saved is the text the shop's main page shows when the owner presses 开始管理 again.
 * editThenReopen starts a local server on fixed records, drives the edit page until it finishes,
 * then taps the manage button on StartManagerShopAct, checks which page it starts, builds that
 * page from the started intent and returns its shown text. The static SplashActivity.splashState
 * is set for each run and reset after it.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.EditText;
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

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A shop's introduction, edited and saved, is the one its page shows when the owner opens the shop again (开始管理). */
@RunWith(RobolectricTestRunner.class)
public class ShopIntroEditTest {

    /**
     * TYPE is replaced with the shop type, so the owner's one good points at shop 5 of that type;
     * every type's record starts out holding 旧介绍.
     */
    private static final String RECORDS = "{'mygoods': [{'id': '5', 'type': 'TYPE'}],"
            + " 'hotelinfo': [{'id': '5', 'hotel': {'hotel_id': '5', 'hotel_name': '湖畔酒店', 'description': '旧介绍', 'menu_num': '1'}}],"
            + " 'company': [{'id': '5', 'company': {'company_id': '5', 'company_name': '青禾婚礼', 'description': '旧介绍'}}],"
            + " 'team': [{'id': '5', 'team': {'team_id': '5', 'team_name': '青禾摄影', 'description': '旧介绍'}}]}";

    @After
    public void tearDown() {
        // The field is static, so resetting it keeps one test's value from carrying into the next
        // test.
        SplashActivity.splashState = null;
    }

    /** Types the introduction on the edit page and saves it, then opens the shop again as 开始管理 does; the text its page shows. */
    private static String editThenReopen(String type, Class<? extends Activity> edit, Class<? extends Activity> page, int shown) throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ApiServer server = LocalServer.startOnExample(RECORDS.replace("TYPE", type));
        try {
            // The edit page is opened with the old text, as its caller would hand it over.
            Activity editor = Robolectric.buildActivity(edit, new Intent(RuntimeEnvironment.getApplication(), edit)
                    .putExtra("shop_id", "5").putExtra("request_content", "旧介绍")).setup().get();
            ((EditText) editor.findViewById(R.id.etName)).setText("新介绍");
            Finger.tap(editor.findViewById(R.id.top_bar_right_finish));
            // Runs the main looper's tasks queued by the tap before waiting for the save's reply.
            shadowOf(Looper.getMainLooper()).idle();
            ServerReplies.until(editor::isFinishing);

            StartManagerShopAct start = Robolectric.buildActivity(StartManagerShopAct.class).setup().get();
            Finger.tap(start.findViewById(R.id.btnManagerShop));
            // A one-slot array lets the lambda keep the started intent, since a lambda can only
            // capture effectively final locals.
            Intent[] next = new Intent[1];
            ServerReplies.until(() -> (next[0] = shadowOf(start).getNextStartedActivity()) != null);
            // The manage button must start the main page matching the type, e.g. HotelMainActivity
            // for "hotel".
            assertEquals(page.getName(), next[0].getComponent().getClassName());
            TextView text = Robolectric.buildActivity(page, next[0]).setup().get().findViewById(shown);
            // The text must be drawn inside the window, not merely set.
            assertTrue(text.getGlobalVisibleRect(new Rect()));
            return text.getText().toString();
        } finally {
            // Stopped in finally so a failed assertion still frees the server for the next test.
            server.stop();
        }
    }

    // Job: 酒店介绍 saved (act=hoteledit) is kept.
    @Test
    public void aHotelsIntroductionIsKept() throws Exception {
        assertEquals("新介绍", editThenReopen("hotel", HotelIntroductionActivity.class, HotelMainActivity.class, R.id.hotal_desc_tint));
    }

    // Job: 公司介绍 saved (act=companyedit) is kept.
    @Test
    public void aCompanysIntroductionIsKept() throws Exception {
        assertEquals("新介绍", editThenReopen("company", CompanyIntroductionActivity.class, CompanyMainActivity.class, R.id.company_desc_tint));
    }

    // Job: 团队介绍 saved (act=teamedit) is kept.
    @Test
    public void aTeamsIntroductionIsKept() throws Exception {
        assertEquals("新介绍", editThenReopen("team", TeamIntroductionActivity.class, TeamMainActivity.class, R.id.team_desc_tint));
    }
}
