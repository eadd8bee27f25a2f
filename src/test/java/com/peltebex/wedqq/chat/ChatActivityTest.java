/*
 * Exercises ChatActivity end to end under Robolectric, with ServerReplies answering its requests.
 * Each test first builds a logged-in CompanyInfoActivity through shopLoggedIn, feeding it a
 * company reply that carries a store id. openChat then taps the shop's private-chat button and
 * builds ChatActivity from the intent that tap queued. The tests read the chat's ListView adapter
 * and inflate rows with getView to check which side panel shows and what the bubble says. tearDown
 * clears the static splash state and logs out, so no state carries into the next test.
 */
package com.peltebex.wedqq.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.shop.activity.CompanyInfoActivity;
import com.peltebex.awedqq.home.ui.shop.bean.CompanyInfoBeanNew;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.ServerReplies;
import com.tencent.qcloud.ui.ChatInput;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

import java.io.ByteArrayInputStream;
import java.util.Collections;

import library.util.JsonUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Logged in, a shop's private-chat button opens the chat screen; a text sent shows in its list and stays in the conversation, an empty one is refused. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
        ServerReplies.logOut();
    }

    @Test
    public void privateChatFromShopSendsText() {
        ServerReplies server = ServerReplies.install();
        CompanyInfoActivity shop = shopLoggedIn("s-9");
        ChatActivity chat = openChat(shop);
        // Opening the chat requests the message record; waiting for that request keeps the send
        // checks from racing the history load.
        ServerReplies.until(() -> server.last("GET /v1/im/message/record") != null);
        assertNotNull(server.last("GET /v1/im/message/record"));
        ListView list = chat.findViewById(R.id.list);
        ChatInput input = chat.findViewById(R.id.input_panel);
        // The test relies on child order in the input panel: the first child is the text field and
        // the second is the send button.
        EditText text = (EditText) input.getChildAt(0);
        View send = input.getChildAt(1);

        // With the field empty the send is refused, so the list stays at zero rows.
        send.performClick();
        assertEquals(0, list.getAdapter().getCount());

        text.setText("周六还有档期吗");
        send.performClick();
        // A sent text adds one row and clears the field.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("", text.getText().toString());
        View row = list.getAdapter().getView(0, null, list);
        // Own messages use the right panel, and the row's sending view is already hidden.
        assertEquals(View.VISIBLE, row.findViewById(R.id.rightPanel).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.sending).getVisibility());
        assertEquals("周六还有档期吗", bubbleText(row, R.id.rightMessage));

        // the conversation comes back when the chat is opened again
        ListView again = openChat(shop).findViewById(R.id.list);
        // openChat taps the shop again and builds a fresh ChatActivity, so this one row comes back
        // through the new screen's load, not from the first screen's adapter.
        assertEquals(1, again.getAdapter().getCount());
    }

    /** A history page (newest first) shows oldest on top, each on its role's side; custom messages other than system and cards are left out. */
    @Test
    public void historyShowsOnTheSidesOfItsRoles() {
        // The reply is newest first: an agent text at 10:00, a visitor text at 09:00 and an agent
        // custom element described as coupon at 08:00.
        ServerReplies server = ServerReplies.install().reply("GET /v1/im/message/record", "{\"iRet\":\"1\",\"data\":{\"list\":["
                + "{\"created_at\":\"2026-05-02 10:00:00\",\"send_role\":\"agent\",\"message\":[{\"MsgType\":\"TIMTextElem\",\"MsgContent\":{\"Text\":\"您好\"}}]},"
                + "{\"created_at\":\"2026-05-02 09:00:00\",\"send_role\":\"visitor\",\"message\":[{\"MsgType\":\"TIMTextElem\",\"MsgContent\":{\"Text\":\"在吗\"}}]},"
                + "{\"created_at\":\"2026-05-02 08:00:00\",\"send_role\":\"agent\",\"message\":[{\"MsgType\":\"TIMCustomElem\",\"MsgContent\":{\"Desc\":\"coupon\",\"Data\":\"{}\",\"Ext\":\"\"}}]}]}}");
        ListView list = openChat(shopLoggedIn("s-10")).findViewById(R.id.list);
        ServerReplies.until(() -> list.getAdapter().getCount() > 0);

        // Two rows remain because the coupon custom element is dropped, and the order is flipped,
        // so the 09:00 visitor text is row 0 and the 10:00 agent text is row 1.
        assertEquals(2, list.getAdapter().getCount());
        View mine = list.getAdapter().getView(0, null, list);
        // The visitor role is the user's own side, so its right panel shows; the agent row hides
        // the right panel and uses the left bubble.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rightPanel).getVisibility());
        assertEquals("在吗", bubbleText(mine, R.id.rightMessage));
        View theirs = list.getAdapter().getView(1, null, list);
        assertEquals(View.GONE, theirs.findViewById(R.id.rightPanel).getVisibility());
        assertEquals("您好", bubbleText(theirs, R.id.leftMessage));
    }

    /** A face in the history shows its text in the bubble. */
    @Test
    public void historyFaceShowsItsText() {
        ServerReplies.install().reply("GET /v1/im/message/record", "{\"iRet\":\"1\",\"data\":{\"list\":["
                + "{\"created_at\":\"2026-05-02 10:00:00\",\"send_role\":\"agent\",\"message\":[{\"MsgType\":\"TIMFaceElem\",\"MsgContent\":{\"Index\":1,\"Data\":\"[微笑]\"}}]}]}}");
        ListView list = openChat(shopLoggedIn("s-11")).findViewById(R.id.list);
        ServerReplies.until(() -> list.getAdapter().getCount() > 0);
        // The bubble shows the face element's Data text, not its Index.
        assertEquals("[微笑]", bubbleText(list.getAdapter().getView(0, null, list), R.id.leftMessage));
    }

    /** A picked file whose provider names it with a folder is copied into the cache and sent under its own name. */
    @Test
    public void pickedFileNamedWithFolderIsSent() {
        ServerReplies.install();
        ChatActivity chat = openChat(shopLoggedIn("s-12"));
        Uri uri = Uri.parse("content://docs.example/file/1");
        // The RoboCursor answers the resolver's display-name query for this uri with a name that
        // includes a folder part.
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(OpenableColumns.DISPLAY_NAME));
        cursor.setResults(new Object[][]{{"报价/清单.pdf"}});
        shadowOf(chat.getContentResolver()).setCursor(uri, cursor);
        // Three bytes serve as the file contents that get copied into the cache.
        shadowOf(chat.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        // sendFile starts a picker; the queued intent is handed back with RESULT_OK and the uri,
        // as if the user had chosen this file.
        chat.sendFile();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
        ListView list = chat.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        // The folder part is dropped, so 报价/清单.pdf shows as 清单.pdf.
        assertEquals("清单.pdf", bubbleText(list.getAdapter().getView(0, null, list), R.id.rightMessage));
    }

    private static CompanyInfoActivity shopLoggedIn(String storeId) {
        // The splash state must hold this value before the shop screen is built, and tearDown
        // resets it.
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        // the shop screens ask the older login mark as well
        PrefsHelper.putString(RuntimeEnvironment.getApplication(), "member_uid", "7");
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        // start queues an intent for company 9, and the shop is built from that intent so it reads
        // its extras as it would in the app.
        CompanyInfoActivity.start(from, "9");
        CompanyInfoActivity shop = Robolectric.buildActivity(CompanyInfoActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // The company reply goes straight into onRequestResult under the companyinfo key, carrying
        // the caller's store id; each test passes a different one.
        shop.onRequestResult("companyinfo", 200, null, JsonUtil.fromJson(
                "{\"ret\":true,\"jxal\":[],\"spal\":[],\"yhtx\":[],\"commentlist\":[],"
                        + "\"company\":{\"company_id\":\"9\",\"company_name\":\"喜悦婚庆\",\"rgrade\":\"2\",\"store_id\":\"" + storeId + "\"}}",
                CompanyInfoBeanNew.class));
        return shop;
    }

    private static String bubbleText(View row, int bubble) {
        // The bubble's first child is taken as its text view; any other first child would throw a
        // ClassCastException here.
        return ((TextView) ((ViewGroup) row.findViewById(bubble)).getChildAt(0)).getText().toString();
    }

    private static ChatActivity openChat(CompanyInfoActivity shop) {
        shop.findViewById(R.id.btn_discovery_private).performClick();
        Intent intent = shadowOf(shop).getNextStartedActivity();
        // Fails at once if the private-chat button opened any other screen.
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }
}
