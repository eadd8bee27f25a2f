/*
 * Tests the barrage switch in card 7's settings against a local server where the card has
 * barrage_open '1'. The settings helper opens the settings through the editor. The test taps the
 * switch, waits for it to turn off, then opens the settings again from the same launcher to read
 * the stored state.
 */
package com.peltebex.invitation_card.activity.setting;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.invitation_card.activity.edit.EditCardHomeWebViewActivity;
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

import server.ApiServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The card editor's 设置: the barrage (弹幕) switch turns and stays turned for the card. */
@RunWith(RobolectricTestRunner.class)
public class CardSettingHomeActivityTest {

    /**
     * barrage_open '1' is why the switch starts selected.
     */
    private static final String RECORDS = "{'users': [{'id': '1', 'token': 't-1'}],"
            + " 'card': [{'id': '7', 'user_id': '1', 'template_id': '5', 'barrage_open': '1', 'edit_url': 'http://127.0.0.1/card/7/edit',"
            + "   'info': {'bride_name': '林', 'groom_name': '周'}, 'music': {'id': '1', 'name': '婚礼进行曲'},"
            + "   'pages': [{'id': '71', 'type': 'first', 'status': '1', 'element': []}]}]}";

    @After
    public void tearDown() {
        // Static state is reset after every test, so one test's login or splash value never
        // reaches the next.
        SplashActivity.splashState = null;
        ServerReplies.logOut();
    }

    // Job: barrage. A finger on the on switch turns it off, and the card's settings opened again from the editor
    // show it off.
    @Test
    public void theBarrageTurnedOffStaysOff() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        ApiServer server = LocalServer.startOnExample(RECORDS);
        try {
            Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
            View barrage = settings(launcher).findViewById(R.id.iv_bless_select);
            assertTrue(barrage.isSelected());
            Finger.tap(barrage);
            // The wait lets the tap take effect before the switch is asserted off.
            ServerReplies.until(() -> !barrage.isSelected());
            assertFalse(barrage.isSelected());

            // A new editor and settings screen read the card from the server again, so an
            // unselected switch here means the off state was kept.
            View again = settings(launcher).findViewById(R.id.iv_bless_select);
            assertTrue(again.isShown());
            assertFalse(again.isSelected());
        } finally {
            server.stop();
        }
    }

    /** The settings of card 7, opened by a finger on the editor's 设置 once its pages are read. */
    private static CardSettingHomeActivity settings(Activity launcher) {
        // Starts the editor for card 7 and builds it from the launcher's next started intent, then
        // taps 设置 once the page strip has pages.
        EditCardHomeWebViewActivity.start(launcher, "7");
        EditCardHomeWebViewActivity editing = Robolectric.buildActivity(EditCardHomeWebViewActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        RecyclerView strip = editing.findViewById(R.id.recycler_page);
        ServerReplies.until(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() > 0);
        Finger.tap(editing.findViewById(R.id.tv_setting));
        ServerReplies.until(() -> shadowOf(editing).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(CardSettingHomeActivity.class, shadowOf(editing).getNextStartedActivity()).setup().get();
    }
}
