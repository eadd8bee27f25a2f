package com.peltebex.wedqq.setting.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.homepage.bean.LoadEndBean;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyAppointmentActivityTest {

    @After
    public void tearDown() {
        ServerReplies.logOut();
    }

    // Job: my appointments -- page 1 is listed; loading more appends page 2 and ends the list at the server's total.
    @Test
    public void pagesAreListedUntilTheTotal() {
        ServerReplies.logIn();
        final ServerReplies server = ServerReplies.install().reply("GET /v1/serviceprocess",
                "{\"iRet\":\"1\",\"data\":{\"total\":\"3\",\"lists\":[{\"id\":\"a-1\",\"status\":\"1\"},{\"id\":\"a-2\",\"status\":\"1\"}]}}");
        final MyAppointmentActivity screen = Robolectric.buildActivity(MyAppointmentActivity.class).setup().get();
        ServerReplies.until(() -> screen.items.size() == 2);
        assertEquals(2, screen.items.size());
        assertEquals("1", server.last("GET /v1/serviceprocess").url().queryParameter("page"));

        server.reply("GET /v1/serviceprocess",
                "{\"iRet\":\"1\",\"data\":{\"total\":\"3\",\"lists\":[{\"id\":\"a-3\",\"status\":\"1\"}]}}");
        // Scrolled to the end: the list asks for the next page.
        screen.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        screen.recyclerView.layout(0, 0, 1000, 3000);
        screen.recyclerView.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        ServerReplies.until(() -> screen.items.size() == 4);
        assertEquals("2", server.last("GET /v1/serviceprocess").url().queryParameter("page"));
        assertEquals(4, screen.items.size());
        assertTrue(screen.items.get(3) instanceof LoadEndBean);
        assertEquals(2, screen.page);
    }
}
