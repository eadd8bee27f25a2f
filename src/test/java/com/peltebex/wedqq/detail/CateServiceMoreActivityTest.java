package com.peltebex.wedqq.detail;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 更多服务: the service categories as chips over a page each; the chips' colours are selectors read through androidx. */
@RunWith(RobolectricTestRunner.class)
public class CateServiceMoreActivityTest {

    // Job: the example's categories show as chips over their services, and a chip touched shows itself selected (white on the selected background).
    @Test
    public void aTouchedCategoryShowsSelected() throws Exception {
        ApiServer server = LocalServer.start(new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")), StandardCharsets.UTF_8));
        try {
            CateServiceMoreActivity screen = Robolectric.buildActivity(CateServiceMoreActivity.class).setup().get();
            RecyclerView chips = screen.findViewById(R.id.recycler_cate);
            ServerReplies.until(() -> Finger.shownTexts(chips).equals("#婚礼套系;#仪式场地;"));
            assertEquals("#婚礼套系;#仪式场地;", Finger.shownTexts(chips));
            assertTrue(Finger.shownTexts(screen.getWindow().getDecorView()).contains("目的地婚礼套系;")); // the first category's services
            TextView second = chips.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title);
            Finger.tap(second);
            ServerReplies.until(second::isSelected);
            assertTrue(second.isSelected());
            assertEquals(0xffffffff, second.getCurrentTextColor());
            assertEquals(0xff320328, ((TextView) chips.findViewHolderForAdapterPosition(0).itemView).getCurrentTextColor());
        } finally {
            server.stop();
        }
    }

    // Job: with no categories from the server, a finger dragging the header down leaves the screen open.
    @Test
    public void aHeaderDraggedWithoutCategoriesStaysOpen() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'destination_service_cate': []}");
        try {
            CateServiceMoreActivity screen = Robolectric.buildActivity(CateServiceMoreActivity.class).setup().get();
            ServerReplies.until(() -> screen.serviceData != null);
            Finger.drag(screen.headerScrollView, 1);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, screen.fragments.size());
            assertFalse(screen.isFinishing());
        } finally {
            server.stop();
        }
    }
}
