package com.peltebex.wedqq.baserooter.webview;

import android.app.Activity;
import android.content.Intent;

import com.peltebex.wedqq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bridge web page opens on its address, before consent too, and its title bar goes with frameTitle. */
@RunWith(RobolectricTestRunner.class)
public class BridgeWebViewActivityTest {

    private static BridgeWebViewActivity open(Intent launched) {
        return Robolectric.buildActivity(BridgeWebViewActivity.class, launched).setup().get();
    }

    @Test
    public void opensAndLoadsItsAddress() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeWebViewActivity.start(from, "https://m.example.test/topic?id=3", "专题");
        BridgeWebViewActivity page = open(shadowOf(from).getNextStartedActivity());

        assertEquals("https://m.example.test/topic?id=3", page.webView.getUrl());
        assertTrue(page.webView.isShown());
        assertTrue(page.findViewById(R.id.topBarCenterTitle).isShown());
    }

    @Test
    public void withoutActionBarTheTitleIsHidden() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeWebViewActivity.openWebSiteNoActionBar(from, "https://m.example.test/full", "全屏");
        BridgeWebViewActivity page = open(shadowOf(from).getNextStartedActivity());

        assertEquals("https://m.example.test/full", page.webView.getUrl());
        assertFalse(page.findViewById(R.id.topBarCenterTitle).isShown());
        assertFalse(page.findViewById(R.id.topBarBack).isShown());
    }
}
