/*
 * Tests the card details screen in two flows against a local server. The create flow starts at a
 * template's preview. It follows each started intent through the details screen, the editor, the
 * card list and, by way of settings, back to the details screen, checking pages, list title and
 * names along the way. The edit flow reaches card 7's details through the editor's settings, picks
 * a past year, and checks the toast and that reopening still shows the stored time. firstPicker
 * finds the date dialog's NumberPicker, and info opens card 7's details.
 */
package com.peltebex.invitation_card.activity.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.invitation_card.activity.ImageTypeTenCentWebViewActivity;
import com.peltebex.invitation_card.activity.InvitationCardActivity;
import com.peltebex.invitation_card.activity.edit.EditCardHomeWebViewActivity;
import com.peltebex.invitation_card.bean.CardBean;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 请柬信息 in create mode: a card made from a template's preview (创建) holds the couple's details and the template's pages. */
@RunWith(RobolectricTestRunner.class)
public class CardInfoEditActivityTest {

    /**
     * Seeds template 3 with two template pages (4 and 5), so the new card's strip should show two
     * pages; the card list starts empty, so the list should show only the new card.
     */
    private static final String RECORDS = "{'users': [{'id': '1', 'token': 't-1'}], 'card': [], 'news': [{'id': '1', 'num': '0'}],"
            + " 'wedding_card': [{'id': '3', 'title': '森林绿请柬', 'preview_url': 'http://127.0.0.1/card/template/3', 'music_id': '2'}],"
            + " 'template_pages': [{'id': '4', 'template_id': '3', 'type': 'normal', 'status': '1', 'element': [{'id': '1', 'type': 'text', 'text': '感谢有你'}]},"
            + "   {'id': '5', 'template_id': '3', 'type': 'normal', 'status': '1', 'element': [{'id': '1', 'type': 'image', 'text': ''}]}],"
            + " 'music': [{'id': '2', 'name': '梦中的婚礼'}]}";

    @After
    public void tearDown() {
        // Static state is reset after every test, so one test's login or splash value never
        // reaches the next.
        SplashActivity.splashState = null;
        ServerReplies.logOut();
    }

    // Job: create a card. 创建 on a template's preview opens 请柬信息; the names, time and address filled and 保存 open
    // the new card in the editor with the template's pages, 我的请帖 lists it, and its 请柬信息 holds the names.
    @Test
    public void aCreatedCardHoldsItsTemplatesPagesAndTheCouplesNames() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        ApiServer server = LocalServer.startOnExample(RECORDS);
        try {
            Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
            CardBean template = new CardBean();
            template.id = "3";
            // The template carries just its id and preview address for the preview to open.
            template.preview_url = "http://127.0.0.1/card/template/3";
            ImageTypeTenCentWebViewActivity.start(launcher, template);
            ImageTypeTenCentWebViewActivity preview = Robolectric.buildActivity(ImageTypeTenCentWebViewActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
            Finger.tap(preview.findViewById(R.id.tv_create));
            ServerReplies.until(() -> shadowOf(preview).peekNextStartedActivity() != null);
            Intent create = shadowOf(preview).getNextStartedActivity();
            // is_create marks the details screen's create mode; false is the default if the extra
            // is missing.
            assertTrue(create.getBooleanExtra("is_create", false));
            CardInfoEditActivity info = Robolectric.buildActivity(CardInfoEditActivity.class, create).setup().get();
            ((EditText) info.findViewById(R.id.et_groom)).setText("周");
            ((EditText) info.findViewById(R.id.et_bride)).setText("林晓");
            ((EditText) info.findViewById(R.id.et_wedding_location)).setText("三亚");
            // The latest dialog is remembered, so the wait below can tell the picker apart from an
            // earlier dialog.
            Dialog before = ShadowDialog.getLatestDialog();
            Finger.tap(info.findViewById(R.id.ll_select_time));
            ServerReplies.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
            Dialog picker = ShadowDialog.getLatestDialog();
            // firstPicker returns the first NumberPicker in the dialog's tree, which the test
            // takes as the year.
            NumberPicker year = firstPicker(picker.getWindow().getDecorView());
            // Next year keeps the chosen time in the future, so the past-time check has no reason
            // to refuse it.
            year.setValue(year.getValue() + 1);
            Finger.tap(picker.findViewById(R.id.tv_finish));
            ServerReplies.until(() -> !picker.isShowing());
            Finger.tap(info.findViewById(R.id.topBarRightTitle));
            // The screen finishing is the sign that 保存 was accepted.
            ServerReplies.until(info::isFinishing);

            // Built from the intent the details screen started on save, which opens the new card
            // in the editor.
            EditCardHomeWebViewActivity editor = Robolectric.buildActivity(EditCardHomeWebViewActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
            RecyclerView strip = editor.findViewById(R.id.recycler_page);
            ServerReplies.until(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() > 0);
            Finger.tap(editor.findViewById(R.id.iv_add_page));
            // Two children match the template's two pages.
            ServerReplies.until(() -> strip.getChildCount() == 2);
            assertTrue(strip.getChildAt(1).getGlobalVisibleRect(new android.graphics.Rect()));

            InvitationCardActivity cards = Robolectric.buildActivity(InvitationCardActivity.class).setup().get();
            // The card list reads from the server, where the new card is the only card, so one row
            // is waited for.
            ServerReplies.until(() -> cards.recyclerView.getChildCount() == 1);
            ViewGroup card = (ViewGroup) cards.recyclerView.getChildAt(0);
            assertTrue(card.getGlobalVisibleRect(new android.graphics.Rect()));
            // Child 1 of the row shows 森林绿请柬, the title of template 3 that the card was made from.
            assertEquals("森林绿请柬", ((TextView) card.getChildAt(1)).getText().toString());

            Finger.tap(editor.findViewById(R.id.tv_setting));
            ServerReplies.until(() -> shadowOf(editor).peekNextStartedActivity() != null);
            CardSettingHomeActivity settings = Robolectric.buildActivity(CardSettingHomeActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
            Finger.tap(settings.findViewById(R.id.ll_card_edit));
            ServerReplies.until(() -> shadowOf(settings).peekNextStartedActivity() != null);
            CardInfoEditActivity again = Robolectric.buildActivity(CardInfoEditActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
            // shownTexts ends each text with ';', so '林晓;' includes that separator.
            assertTrue(Finger.shownTexts(again.findViewById(android.R.id.content)).contains("林晓;"));
        } finally {
            server.stop();
        }
    }

    // Job: edit a card's details. A past wedding time picked in 请柬信息 is refused, so 保存 keeps the card's time.
    @Test
    public void aRefusedPastTimeIsNotSaved() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        // Card 7 stores its wedding time as '2040-05-01 12:00', the value the last assertion
        // expects to find unchanged.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '1', 'token': 't-1'}],"
                + " 'card': [{'id': '7', 'user_id': '1', 'template_id': '5', 'music_id': '2', 'edit_url': 'http://127.0.0.1/card/7/edit',"
                + "   'info': {'bride_name': '林', 'groom_name': '周', 'wedding_time': '2040-05-01 12:00', 'wedding_address': '三亚'},"
                + "   'pages': [{'id': '71', 'type': 'first', 'status': '1', 'element': []}]}], 'music': [{'id': '2', 'name': '梦中的婚礼'}]}");
        try {
            Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
            CardInfoEditActivity info = info(launcher);
            Dialog before = ShadowDialog.getLatestDialog();
            Finger.tap(info.findViewById(R.id.ll_select_time));
            ServerReplies.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
            Dialog picker = ShadowDialog.getLatestDialog();
            NumberPicker year = firstPicker(picker.getWindow().getDecorView());
            // Last year is before now whatever the clock says, so the picked time is in the past.
            year.setValue(Calendar.getInstance().get(Calendar.YEAR) - 1);
            Finger.tap(picker.findViewById(R.id.tv_finish));
            ServerReplies.until(() -> !picker.isShowing());
            // The latest toast carries the refusal of the picked time.
            assertEquals("婚礼时间不能早于当前时间", ShadowToast.getTextOfLatestToast());
            Finger.tap(info.findViewById(R.id.topBarRightTitle));
            ServerReplies.until(info::isFinishing);

            // Worked case: the stored '2040-05-01 12:00' shows as '2040年05月01日 12时00分', and
            // shownTexts adds ';'. A fresh details screen reads the card again, so this checks the
            // saved value, not leftover screen state.
            assertEquals("2040年05月01日 12时00分;", Finger.shownTexts(info(launcher).findViewById(R.id.tv_select_time)));
        } finally {
            server.stop();
        }
    }

    /** 请柬信息 of card 7, opened from its settings in the editor. */
    private static CardInfoEditActivity info(Activity launcher) {
        // Waits for the strip's pages before tapping 设置, then follows each started intent through
        // the settings to the details screen.
        EditCardHomeWebViewActivity.start(launcher, "7");
        EditCardHomeWebViewActivity editor = Robolectric.buildActivity(EditCardHomeWebViewActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        RecyclerView strip = editor.findViewById(R.id.recycler_page);
        ServerReplies.until(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() > 0);
        Finger.tap(editor.findViewById(R.id.tv_setting));
        ServerReplies.until(() -> shadowOf(editor).peekNextStartedActivity() != null);
        CardSettingHomeActivity settings = Robolectric.buildActivity(CardSettingHomeActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        Finger.tap(settings.findViewById(R.id.ll_card_edit));
        ServerReplies.until(() -> shadowOf(settings).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(CardInfoEditActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    /**
     * Searches depth-first, looking at children before the view itself, so the first NumberPicker
     * in tree order is returned. It returns null for a non-picker leaf and for a tree without any
     * picker.
     */
    private static NumberPicker firstPicker(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NumberPicker found = firstPicker(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return view instanceof NumberPicker ? (NumberPicker) view : null;
    }
}
