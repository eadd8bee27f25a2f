/*
 * Drives BridgeWebViewActivity under Robolectric. Each test starts the page from a plain host
 * activity through one of its static launchers, takes the intent that launcher queued on the
 * host's shadow, and builds the page from it with open. The tests then check the loaded address
 * and which top-bar views show. The bridge test calls the JavaScript interface registered on the
 * inner WebView through reflection, then runs the main looper so any work the bridge posted has
 * finished before the asserts.
 */
package com.peltebex.wedqq.baserooter.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.peltebex.wedqq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bridge web page opens on its address, before consent too, and its title bar goes with frameTitle. */
@RunWith(RobolectricTestRunner.class)
public class BridgeWebViewActivityTest {

    /**
     * setup() runs create, start and resume, so the WebView and title bar are laid out before any
     * test reads them.
     */
    private static BridgeWebViewActivity open(Intent launched) {
        return Robolectric.buildActivity(BridgeWebViewActivity.class, launched).setup().get();
    }

    @Test
    public void opensAndLoadsItsAddress() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // start only queues an intent on the host; getNextStartedActivity hands that intent over,
        // so the page gets exactly the extras the launcher wrote.
        BridgeWebViewActivity.start(from, "https://m.example.test/topic?id=3", "专题");
        BridgeWebViewActivity page = open(shadowOf(from).getNextStartedActivity());

        assertEquals("https://m.example.test/topic?id=3", page.webView.getUrl());
        assertTrue(page.webView.isShown());
        assertTrue(page.findViewById(R.id.topBarCenterTitle).isShown());
    }

    @Test
    public void withoutActionBarTheTitleIsHidden() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The no-action-bar launcher must load the same kind of address, but both the centre title
        // and the back button stay hidden.
        BridgeWebViewActivity.openWebSiteNoActionBar(from, "https://m.example.test/full", "全屏");
        BridgeWebViewActivity page = open(shadowOf(from).getNextStartedActivity());

        assertEquals("https://m.example.test/full", page.webView.getUrl());
        assertFalse(page.findViewById(R.id.topBarCenterTitle).isShown());
        assertFalse(page.findViewById(R.id.topBarBack).isShown());
    }

    // The page sends the app a message through the bridge that is no JSON object (a bare word): the app passes it
    // over, and the page stays open in the window.
    @Test
    public void aBridgeMessageThatIsNoObjectIsPassedOver() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeWebViewActivity.start(from, "https://m.example.test/topic?id=3", "专题");
        BridgeWebViewActivity page = open(shadowOf(from).getNextStartedActivity());
        WebView shown = null;
        // webView is searched as a container, and the loop keeps the last child that is a WebView;
        // if there were none, shown would stay null and the shadow lookup below would fail.
        for (int i = 0; i < page.webView.getChildCount(); i++) {
            shown = page.webView.getChildAt(i) instanceof WebView ? (WebView) page.webView.getChildAt(i) : shown;
        }
        // The interface is found by the name the page registered it under, and its send method is
        // reached by reflection and made accessible.
        Object bridge = shadowOf(shown).getJavascriptInterface("WebViewJavascriptBridgeAndroid");
        Method send = bridge.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        // The data field is a bare word, not an object, so the handler has to pass over it without
        // closing the page.
        send.invoke(bridge, "{\"handlerName\": \"commonActionV2\", \"callbackId\": \"cb_0\", \"data\": \"share\"}");
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(page.isFinishing());
        assertTrue(page.webView.isShown());
    }
}
