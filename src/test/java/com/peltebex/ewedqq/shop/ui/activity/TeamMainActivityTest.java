/*
 * Checks that the team page reloads its team from the server after the logo page returns. The test
 * fetches teaminfo through RequestManager and changes the phone in the returned bean to a value
 * the server does not hold. It then opens the team page with that bean, taps the logo row and
 * feeds RESULT_OK back. The view returns to the server's phone only if the page made a fresh
 * request.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.peltebex.awedqq.home.ui.shop.bean.TeamInfoBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The owner's team page: back from the logo page, it shows the team as the server now has it (act=teaminfo, asked by GET). */
@RunWith(RobolectricTestRunner.class)
public class TeamMainActivityTest {

    /**
     * The team record with id 5 is the data the page's reload should bring back.
     */
    private static final String RECORDS = "{'team': [{'id': '5', 'team': {'team_id': '5', 'team_name': '青禾摄影', 'tel_1': '0571-5678'}}]}";

    // Job: a logo saved reloads the team's page from the server.
    @Test
    public void backFromTheLogoPageTheTeamIsReloaded() throws Exception {
        ApiServer server = LocalServer.startOnExample(RECORDS);
        try {
            RequestParams params = new RequestParams();
            params.put("act", "teaminfo");
            params.put("team", "5");
            // The callback stores the bean, or the message when there is no result, so the wait
            // also ends on failure, and the cast below then fails.
            AtomicReference<Object> answer = new AtomicReference<>();
            RequestManager.getInstance(RuntimeEnvironment.getApplication()).request("teaminfo", params, ConfigData.url, true,
                    TeamInfoBean.class, (tag, code, message, result) -> answer.set(result != null ? result : message));
            ServerReplies.until(() -> answer.get() != null);
            TeamInfoBean shown = (TeamInfoBean) answer.get();
            // The altered phone makes the bean's stale value distinguishable from the server's.
            shown.team.tel_1 = "0571-1111";
            Intent open = new Intent(RuntimeEnvironment.getApplication(), TeamMainActivity.class).putExtra("shop_id", "5").putExtra("shop_teambean", shown);
            Activity page = Robolectric.buildActivity(TeamMainActivity.class, open).setup().get();
            TextView phone = page.findViewById(R.id.team_connection_tint);
            // Confirms the page first draws from the bean passed in the intent, not from the
            // server.
            assertEquals("0571-1111", phone.getText().toString());
            Finger.tap(page.findViewById(R.id.rlTeamLogo));
            shadowOf(Looper.getMainLooper()).idle();
            // Answers the activity started by the logo tap with RESULT_OK and no data, as if a
            // logo had been saved.
            shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, null);
            // Waits for the reloaded answer to replace the altered phone with the server's value.
            ServerReplies.until(() -> phone.getText().toString().equals("0571-5678"));
            assertEquals("0571-5678", phone.getText().toString());
            assertTrue(phone.getGlobalVisibleRect(new Rect()));
        } finally {
            server.stop();
        }
    }
}
