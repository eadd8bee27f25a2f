/*
 * Drives the card preview from its launch intent to its share prompt under Robolectric. A bare
 * Activity plays the editor. The intent it starts is caught and used to build the preview. The
 * test then checks the bar's right title and the page's placement by their on-screen rectangles,
 * gives the device a connected Wi-Fi network, taps the title and waits for a dialog. Static splash
 * and login state is set at the start and cleared in tearDown.
 */
package com.peltebex.invitation_card.activity.edit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.peltebex.invitation_card.activity.edit.bean.CardShareData;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The card's preview, opened from the card editor's 预览 with the card's share data: its 发送 shows in the bar and a finger on it offers the share. */
@RunWith(RobolectricTestRunner.class)
public class PreviewCardWebViewActivityTest {

    @After
    public void tearDown() {
        // splashState is static, so it outlives a test; clearing it and logging out stops the next
        // test from starting in this one's state.
        SplashActivity.splashState = null;
        ServerReplies.logOut();
    }

    @Test
    public void sendInTheBarOffersTheShare() {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        CardShareData share = new CardShareData();
        share.title = "林 & 周 的婚礼";
        // The fourth argument becomes the bar's right title, which the assertions below read back
        // from topBarRightTitle.
        PreviewCardWebViewActivity.startWithShareData(editor, share, "http://127.0.0.1/card/1/preview", "发送");
        // getNextStartedActivity takes the intent the editor asked for, so the preview is built
        // with the extras startWithShareData put there.
        Intent asked = shadowOf(editor).getNextStartedActivity();
        ActivityController<PreviewCardWebViewActivity> controller = Robolectric.buildActivity(PreviewCardWebViewActivity.class, asked).setup();
        PreviewCardWebViewActivity preview = controller.get();

        TextView send = preview.findViewById(R.id.topBarRightTitle);
        assertEquals("发送", send.getText().toString());
        Rect shown = new Rect();
        // getGlobalVisibleRect is true only if part of the view is on screen; a height over 16 px
        // rules out a collapsed title.
        assertTrue(send.getGlobalVisibleRect(shown));
        assertTrue(shown.height() > 16);
        // The card's page takes the window under the bar.
        Rect page = new Rect();
        assertTrue(preview.findViewById(R.id.webview_tenxun).getGlobalVisibleRect(page) && page.top >= shown.bottom && page.height() > 200);

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Set just before the tap, so the share path sees a connected, available Wi-Fi network
        // (subtype 0) if it asks ConnectivityManager.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Finger.tap(send);
        ServerReplies.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        dialog.dismiss();
        // Runs the rest of the lifecycle, so the activity is torn down before tearDown clears the
        // static state.
        controller.pause().stop().destroy();
    }
}
