package com.peltebex.invitation_card.activity.edit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.invitation_card.activity.setting.CardInfoEditActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.core.AppConfig;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The card editor: a text of a page, touched on the card's page, is edited in the bottom dialog and kept; the couple's names edited in 请柬信息 are the pages' names. */
@RunWith(RobolectricTestRunner.class)
public class EditCardHomeWebViewActivityTest {

    private static final String RECORDS = "{'users': [{'id': '1', 'token': 't-1'}],"
            + " 'card': [{'id': '7', 'user_id': '1', 'template_id': '5', 'edit_url': 'http://127.0.0.1/card/7/edit',"
            + "   'info': {'bride_name': '林', 'groom_name': '周', 'wedding_time': '2027-05-20 12:00', 'wedding_address': '三亚', 'lat': '18.23', 'lng': '109.51'},"
            + "   'pages': [{'id': '71', 'type': 'first', 'status': '1', 'element': [{'id': '3', 'type': 'text', 'text': '我们结婚啦'},"
            + "     {'id': '4', 'type': 'text', 'text': '林', 'initial': {'text_type': 'bride'}}]}]}]}";
    /** What the card's page sends through the bridge when its text is touched. */
    private static final String TEXT_TOUCHED = "{\"handlerName\": \"invitationEdit\", \"callbackId\": \"cb_0\","
            + " \"data\": \"{\\\"type\\\": \\\"text\\\", \\\"data\\\": {\\\"id\\\": \\\"3\\\", \\\"page_id\\\": \\\"71\\\"}}\"}";

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
        ServerReplies.logOut();
    }

    // Job: edit a page's text. The text typed in the dialog and sent with 完成 is the page's text when the card is
    // opened again.
    @Test
    public void anEditedTextIsThePagesText() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        ApiServer server = LocalServer.startOnExample(RECORDS);
        try {
            Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
            Dialog editing = touchText(launcher);
            EditText text = (EditText) ((ViewGroup) editing.findViewById(android.R.id.content)).findFocus();
            ViewGroup row = (ViewGroup) text.getParent();
            text.setText("诚邀您来");
            Finger.tap(row.getChildAt(1));
            ServerReplies.until(() -> !editing.isShowing());

            Dialog again = touchText(launcher);
            assertEquals("诚邀您来", ((EditText) ((ViewGroup) again.findViewById(android.R.id.content)).findFocus()).getText().toString());
        } finally {
            server.stop();
        }
    }

    // Job: edit the couple's names (请柬信息, opened from the card's names). The bride's name typed and 保存 is the
    // name on the card's page.
    @Test
    public void anEditedBridesNameIsThePagesName() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        ApiServer server = LocalServer.startOnExample(RECORDS);
        try {
            Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
            EditCardHomeWebViewActivity editor = open(launcher);
            send(editor, TEXT_TOUCHED.replace("\\\"text\\\"", "\\\"cardinfo\\\"").replace("\\\"3\\\"", "\\\"4\\\""));
            ServerReplies.until(() -> shadowOf(editor).peekNextStartedActivity() != null);
            CardInfoEditActivity info = Robolectric.buildActivity(CardInfoEditActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
            ((EditText) info.findViewById(R.id.et_bride)).setText("林晓");
            Finger.tap(info.findViewById(R.id.topBarRightTitle));
            ServerReplies.until(info::isFinishing);

            Dialog before = ShadowDialog.getLatestDialog();
            send(editor, TEXT_TOUCHED.replace("\\\"3\\\"", "\\\"4\\\""));
            ServerReplies.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
            EditText name = (EditText) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).findFocus();
            assertTrue(name.getGlobalVisibleRect(new android.graphics.Rect()));
            assertEquals("林晓", name.getText().toString());
        } finally {
            server.stop();
        }
    }

    // Job: make a card from each of the example's templates (请柬信息 in create mode, as 创建 opens it). The editor
    // opens with the template's pages, shown on 添加页面.
    @Test
    public void aCardFromEachOfTheExamplesTemplatesOpensWithItsPages() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        // The example, its pictures on this test's server.
        ApiServer server = LocalServer.start(new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")), StandardCharsets.UTF_8)
                .replace("http://127.0.0.1:8080/", AppConfig.getBaseUrl()));
        try {
            Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
            for (String template : new String[] {"1", "2", "3", "4"}) {
                EditCardHomeWebViewActivity editor = made(launcher, template);
                Finger.tap(editor.findViewById(R.id.iv_add_page));
                RecyclerView strip = editor.findViewById(R.id.recycler_page);
                ServerReplies.until(() -> strip.getChildCount() > 0);
                assertTrue(template, strip.getChildCount() > 0 && strip.getChildAt(0).getGlobalVisibleRect(new Rect()));
            }
        } finally {
            server.stop();
        }
    }

    // Job: preview and share a card just made. 预览 opens the preview page at the card's own address on the server it
    // was made on; 分享 shows the share dialog.
    @Test
    public void aNewCardsPreviewAndShareOpen() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        ApiServer server = LocalServer.startOnExample(RECORDS.replace("'card': [", "'wedding_card': [{'id': '5', 'title': '白色简约请柬', 'cover': 'http://127.0.0.1/c.png'}],"
                + " 'template_pages': [{'id': '9', 'template_id': '5', 'type': 'normal', 'status': '1', 'element': []}], 'card': ["));
        try {
            EditCardHomeWebViewActivity editor = made(Robolectric.buildActivity(Activity.class).setup().get(), "5");
            Finger.tap(editor.findViewById(R.id.tv_preview));
            ServerReplies.until(() -> shadowOf(editor).peekNextStartedActivity() != null);
            Intent preview = shadowOf(editor).getNextStartedActivity();
            assertEquals(PreviewCardWebViewActivity.class.getName(), preview.getComponent().getClassName());
            assertEquals(AppConfig.getBaseUrl() + "card/8/preview", preview.getStringExtra(PreviewCardWebViewActivity.webSiteKey));
            Dialog before = ShadowDialog.getLatestDialog();
            Finger.tap(editor.findViewById(R.id.tv_share));
            ServerReplies.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
            assertTrue(ShadowDialog.getLatestDialog().findViewById(android.R.id.content).getGlobalVisibleRect(new Rect()));
        } finally {
            server.stop();
        }
    }

    // Job: add a page from the cover. A finger on the cover before a card is read (here one the server doesn't have)
    // opens nothing and the editor stays.
    @Test
    public void theCoverBeforeTheCardIsReadOpensNothing() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        ApiServer server = LocalServer.startOnExample(RECORDS);
        try {
            Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
            EditCardHomeWebViewActivity.start(launcher, "6");
            ActivityController<EditCardHomeWebViewActivity> controller = Robolectric.buildActivity(EditCardHomeWebViewActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
            EditCardHomeWebViewActivity editor = controller.get();
            ServerReplies.until(() -> ShadowToast.getLatestToast() != null);
            Finger.tap(editor.findViewById(R.id.iv_cover));
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(editor).peekNextStartedActivity());
            assertFalse(editor.isFinishing());
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    /** A card made from the template in 请柬信息 (names, a time a year on and an address filled, 保存), opened in the editor that it opens, its pages read. */
    private static EditCardHomeWebViewActivity made(Activity launcher, String template) {
        CardInfoEditActivity.startCreate(launcher, template, true);
        CardInfoEditActivity info = Robolectric.buildActivity(CardInfoEditActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        ((EditText) info.findViewById(R.id.et_groom)).setText("周");
        ((EditText) info.findViewById(R.id.et_bride)).setText("林");
        ((EditText) info.findViewById(R.id.et_wedding_location)).setText("三亚");
        Dialog before = ShadowDialog.getLatestDialog();
        Finger.tap(info.findViewById(R.id.ll_select_time));
        ServerReplies.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker year = firstPicker(picker.getWindow().getDecorView());
        year.setValue(year.getValue() + 1);
        Finger.tap(picker.findViewById(R.id.tv_finish));
        ServerReplies.until(() -> !picker.isShowing());
        Finger.tap(info.findViewById(R.id.topBarRightTitle));
        ServerReplies.until(info::isFinishing);
        EditCardHomeWebViewActivity editor = Robolectric.buildActivity(EditCardHomeWebViewActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        RecyclerView strip = editor.findViewById(R.id.recycler_page);
        ServerReplies.until(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() > 0);
        return editor;
    }

    private static NumberPicker firstPicker(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NumberPicker found = firstPicker(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return view instanceof NumberPicker ? (NumberPicker) view : null;
    }

    /** Card 7 opened in the editor, its pages read. */
    private static EditCardHomeWebViewActivity open(Activity launcher) {
        EditCardHomeWebViewActivity.start(launcher, "7");
        EditCardHomeWebViewActivity editor = Robolectric.buildActivity(EditCardHomeWebViewActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        RecyclerView strip = editor.findViewById(R.id.recycler_page);
        ServerReplies.until(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() > 0);
        return editor;
    }

    /** What the card's page sends through the bridge, sent. */
    private static void send(EditCardHomeWebViewActivity editor, String message) throws Exception {
        ViewGroup holder = editor.findViewById(R.id.webview_tenxun);
        WebView page = null;
        for (int i = 0; i < holder.getChildCount(); i++) {
            page = holder.getChildAt(i) instanceof WebView ? (WebView) holder.getChildAt(i) : page;
        }
        Object bridge = shadowOf(page).getJavascriptInterface("WebViewJavascriptBridgeAndroid");
        Method send = bridge.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(bridge, message);
    }

    /** Card 7 opened in the editor and, once its pages are read, the text of its first page touched. */
    private static Dialog touchText(Activity launcher) throws Exception {
        EditCardHomeWebViewActivity editor = open(launcher);
        Dialog before = ShadowDialog.getLatestDialog();
        send(editor, TEXT_TOUCHED);
        ServerReplies.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
