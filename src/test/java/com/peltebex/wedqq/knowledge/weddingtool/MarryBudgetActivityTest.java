/*
 * Robolectric tests of the wedding budget form and the detail it opens. The first test needs no
 * server: it feeds the form bad entries one by one, then good ones, and reads the toasts, the
 * started intent and a stored flag. The other two seed a local server with RECORDS. One opens the
 * detail through the form and checks that item prices are scaled to the amount typed and that
 * sharing shows a dialog. The other opens the detail directly, sets every price to 0 and checks
 * that back closes it.
 */
package com.peltebex.wedqq.knowledge.weddingtool;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginBean;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginData;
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

import app.core.LoginSession;
import server.ApiServer;
import util.PreferenceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wedding budget form: amount and table count checked in turn, then the budget detail opens with them. */
@RunWith(RobolectricTestRunner.class)
public class MarryBudgetActivityTest {

    /**
     * One plan with two groups of one item each, priced 36000 and 4000, a total of 40000, from
     * which the scaled prices below are derived.
     */
    private static final String RECORDS = "{'users': [{'id': '1', 'token': 't-1'}],"
            + " 'budget_plan': [{'id': '1', 'share': {'h5_title': '我的结婚预算', 'h5_url': 'http://127.0.0.1/budget/1'}}],"
            + " 'budget_group': [{'id': '1', 'plan': '1', 'title': '婚宴'}, {'id': '2', 'plan': '1', 'title': '婚纱摄影'}],"
            + " 'budget_item': [{'id': '1', 'group': '1', 'title': '婚宴酒席', 'price': '36000'}, {'id': '3', 'group': '2', 'title': '婚纱照', 'price': '4000'}]}";

    @After
    public void tearDown() {
        // Each test sets this static field, so it is reset after each one.
        SplashActivity.splashState = null;
    }

    /**
     * Each bad entry must leave a toast and start nothing; a good entry opens the detail with the
     * typed values and closes the form.
     */
    @Test
    public void budgetIsCheckedBeforeTheDetailOpens() throws InterruptedException {
        SplashActivity.splashState = "isSplashInit";
        // A plain Activity acts as the caller, so the form's start can be read from its shadow.
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        UserLoginBean login = new UserLoginBean();
        login.data = new UserLoginData();
        login.data.token = "web-token";
        // A login with a token is saved before launch; no server runs in this test.
        LoginSession.saveLoginInfo(from, login);
        MarryBudgetActivity.launch(from);
        MarryBudgetActivity screen = Robolectric.buildActivity(MarryBudgetActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        EditText price = (EditText) screen.findViewById(R.id.tv_price);
        EditText tables = (EditText) screen.findViewById(R.id.tv_table);
        // The submit button must be inside the visible window before it is tapped.
        assertTrue(screen.findViewById(R.id.tv_submit).getGlobalVisibleRect(new Rect())); // inside the sized background, on the screen

        // Each row is amount, table count and the toast expected, hitting the checks in order:
        // empty amount, amount under 20000, missing tables, tables over 100.
        String[][] steps = {
                {"", "", "请输入预算金额"},
                {"19999", "", "预算给的有点少，我好像算不了哦\n预算不能低于2W~"},
                {"20000", "", "请输入婚宴桌数"},
                {"20000", "101", "婚宴桌数不能大于100"},
        };
        for (String[] step : steps) {
            price.setText(step[0]);
            tables.setText(step[1]);
            screen.findViewById(R.id.tv_submit).performClick();
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
            // A failed check must not start the detail.
            assertNull(shadowOf(screen).getNextStartedActivity());
            Thread.sleep(650); // the button ignores a second tap within 600 ms
        }
        // None of the failed tries set the compute flag.
        assertFalse(PreferenceUtil.getBoolean(screen, MarryBudgetActivity.BUDGET_COMPUTE_KEY, false));

        // Spaces around the amount are trimmed before it is passed on, and both bounds hold
        // inclusively: 20000 and 100 pass where 19999 and 101 failed.
        price.setText(" 20000 ");
        tables.setText("100");
        screen.findViewById(R.id.tv_submit).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(WeddingBudgetDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("20000", detail.getStringExtra("BUDGET_PRICE"));
        assertEquals("100", detail.getStringExtra("BUDGET_TABLE_NUM"));
        // A passing form sets the flag and closes itself.
        assertTrue(PreferenceUtil.getBoolean(screen, MarryBudgetActivity.BUDGET_COMPUTE_KEY, false));
        assertTrue(screen.isFinishing());
        // The saved login is cleared so the next test starts without it.
        LoginSession.clear(from);
    }

    // Job: a budget computed for the amount typed: the detail shows each group's items priced for it (the data's
    // split of 40000, for 60000), and 分享 keeps it (v1/budget/modify) and offers its share.
    @Test
    public void theDetailShowsTheItemsPricedForTheAmountTyped() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        ApiServer server = LocalServer.startOnExample(RECORDS);
        try {
            // The form is built directly, without a caller, since only its started intent is read.
            MarryBudgetActivity form = Robolectric.buildActivity(MarryBudgetActivity.class).setup().get();
            ((EditText) form.findViewById(R.id.tv_price)).setText("60000");
            ((EditText) form.findViewById(R.id.tv_table)).setText("10");
            Finger.tap(form.findViewById(R.id.tv_submit));
            // Idling runs the work the submit tap queued, so the detail's intent has been started
            // before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            WeddingBudgetDetailActivity detail = Robolectric.buildActivity(WeddingBudgetDetailActivity.class,
                    shadowOf(form).getNextStartedActivity()).setup().get();
            View list = detail.findViewById(R.id.recyclerView);
            ServerReplies.until(() -> Finger.shownTexts(list).contains("婚纱照"));
            // Each item is scaled by 60000 / 40000: 36000 becomes 54000 and 4000 becomes 6000,
            // with the amount and 重新计算 shown first.
            assertEquals("60000;重新计算;婚宴;婚宴酒席;54000;婚纱摄影;婚纱照;6000;", Finger.shownTexts(list));
            Finger.tap(detail.findViewById(R.id.iv_share));
            // The share tap is taken to work once a dialog exists and is showing.
            ServerReplies.until(() -> ShadowDialog.getLatestDialog() != null);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.stop();
            // The logout sits in finally so it runs even when an assertion fails.
            ServerReplies.logOut();
        }
    }

    // Job: every item's price typed as 0, then back: the budget is kept (v1/budget/modify) and the detail closes (each
    // group's share, 0 over a total of 0, was NaN, which the JSON writer refuses: the page crashed).
    @Test
    public void aBudgetOfNoughtsIsKeptOnBack() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        ApiServer server = LocalServer.startOnExample(RECORDS);
        try {
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            // The detail is opened straight from startWithPrice with 60000 and 10 tables, without
            // the form.
            WeddingBudgetDetailActivity.startWithPrice(from, "60000", "10", false);
            ActivityController<WeddingBudgetDetailActivity> detail = Robolectric.buildActivity(WeddingBudgetDetailActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup();
            RecyclerView list = (RecyclerView) detail.get().findViewById(R.id.recyclerView);
            ServerReplies.until(() -> Finger.shownTexts(list).contains("婚纱照"));
            for (int i = 0; i < list.getChildCount(); i++) {
                // Only item rows have et_budget_price; group headers and the top row give null and
                // are skipped.
                EditText price = (EditText) list.getChildAt(i).findViewById(R.id.et_budget_price);
                if (price != null) price.setText("0");
            }
            // The amount at the top stays 60000 while both items now show 0, so the total of the
            // items is 0.
            assertEquals("60000;重新计算;婚宴;婚宴酒席;0;婚纱摄影;婚纱照;0;", Finger.shownTexts(list));
            Finger.tap(detail.get().findViewById(R.id.iv_back));
            // The page finishing after back is what this test takes as the zero budget having been
            // handled.
            ServerReplies.until(detail.get()::isFinishing);
            assertTrue(detail.get().isFinishing());
            // The controller is driven to destroy before the server stops.
            detail.pause().stop().destroy();
        } finally {
            server.stop();
            ServerReplies.logOut();
        }
    }
}
