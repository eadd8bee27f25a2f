/*
 * Robolectric tests that start a local stub server from the shared example file
 * stubs/server/wedqq.json and build CaseRecoverActivity through setup(). One test waits until the
 * list's adapter reports two cases and then reads every shown text; the other recreates the
 * activity and counts the children of its container. Each test tears the activity down and stops
 * the server in a finally block, so a failed assertion leaves neither running for the next test.
 */
package com.peltebex.wedqq.homepage2;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 案例还原: the restored cases, each with the picks it used. */
@RunWith(RobolectricTestRunner.class)
public class CaseRecoverActivityTest {

    // Job: the example's restored cases list, each with its title, line and picks.
    @Test
    public void theExamplesCasesList() throws Exception {
        // The server is started before setup() runs the activity's creation, so any request the
        // page makes on start already has something to answer it.
        ApiServer server = LocalServer.start(new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")), StandardCharsets.UTF_8));
        ActivityController<CaseRecoverActivity> controller = Robolectric.buildActivity(CaseRecoverActivity.class).setup();
        try {
            RecyclerView list = controller.get().findViewById(R.id.recyclerView);
            // The list fills after the reply arrives, so the test waits on this condition; the
            // null check keeps getItemCount from being called before an adapter is set.
            ServerReplies.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
            assertEquals(2, list.getAdapter().getItemCount());
            String texts = Finger.shownTexts(controller.get().getWindow().getDecorView());
            // Finger.shownTexts ends each shown text with ';', so this is one case's title, its
            // line, then each pick's label followed by its value, in the order shown; passing
            // texts as the message prints everything shown if the check fails.
            assertTrue(texts, texts.contains("沙滩上的白色婚礼;三亚 · 海边仪式;场地;亚龙湾酒店;套系;海边仪式套系;"));
        } finally {
            controller.pause().stop().destroy();
            server.stop();
        }
    }

    // A turn of the screen recreates the page: it still holds one list, not a second one over the restored one.
    @Test
    public void aRecreatedPageHoldsOneList() throws Exception {
        ApiServer server = LocalServer.start(new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")), StandardCharsets.UTF_8));
        ActivityController<CaseRecoverActivity> controller = Robolectric.buildActivity(CaseRecoverActivity.class).setup();
        try {
            // recreate() destroys the activity and builds a new one from its saved state; if the
            // new page added its list on top of the restored one, the container would hold 2
            // children and the check below would fail.
            controller.recreate();
            assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.fl_container)).getChildCount());
        } finally {
            controller.pause().stop().destroy();
            server.stop();
        }
    }
}
