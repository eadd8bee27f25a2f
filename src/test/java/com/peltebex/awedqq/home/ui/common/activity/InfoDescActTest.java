/*
 * Opens InfoDescAct with a "product" extra of company or team and an "extra_id" extra, against a
 * local example server. It then reads the description it shows. Each kind has two records and the
 * test asks for id 2, so showing the wrong record's text would fail.
 */
package com.peltebex.awedqq.home.ui.common.activity;

import android.content.Intent;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

import static org.junit.Assert.assertEquals;

/** 公司简介 and 团队简介: the page shows the description of the company or team that it names. */
@RunWith(RobolectricTestRunner.class)
public class InfoDescActTest {

    /**
     * Builds the screen with both extras, then waits until tvDesc has text. It returns that text
     * as Finger.shownTexts gives it, ending in ";".
     */
    private static String shownDescription(String product, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoDescAct.class).putExtra("product", product).putExtra("extra_id", id);
        InfoDescAct screen = Robolectric.buildActivity(InfoDescAct.class, intent).setup().get();
        TextView description = screen.findViewById(R.id.tvDesc);
        // The description arrives from the server after setup, so the text is polled rather than
        // read at once.
        ServerReplies.until(() -> description.getText().length() > 0);
        return Finger.shownTexts(description);
    }

    // Job: a company's and a team's 简介 show that one's description.
    @Test
    public void theCompanyOrTeamNamedShowsItsDescription() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'company': [{'id': '1', 'company': {'company_id': '1', 'description': '花房婚礼策划'}}, {'id': '2', 'company': {'company_id': '2', 'description': '海边婚纱摄影'}}],"
                + " 'team': [{'id': '1', 'team': {'team_id': '1', 'description': '主持与摄像'}}, {'id': '2', 'team': {'team_id': '2', 'description': '乐队与舞蹈'}}]}");
        try {
            // The company's id 2 description must show, not id 1's "花房婚礼策划".
            assertEquals("海边婚纱摄影;", shownDescription("company", "2"));
            assertEquals("乐队与舞蹈;", shownDescription("team", "2"));
        } finally {
            // The server is stopped in finally, so a failed assertion does not leave it running.
            server.stop();
        }
    }
}
