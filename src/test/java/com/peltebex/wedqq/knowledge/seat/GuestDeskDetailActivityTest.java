/*
 * Robolectric tests of a desk's page against a local server seeded per test. They cover three
 * cases: a guest removed and saved, the desk deleted, and a guest added by hand. The helpers
 * guests and removeFirstAndSave open the page from an id and title and drive its remove-then-save
 * step, and GuestWaitDeskActivityTest calls both for its own page type. Each test sets
 * SplashActivity.splashState, clears BaseHttpClient.instance and logs in before acting, and stops
 * the server in finally; tearDown undoes the splash state and the login.
 */
package com.peltebex.wedqq.knowledge.seat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.network.BaseHttpClient;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A desk of the seating plan (SeatHomeActivity's rows), opened with the desk's id and title. */
@RunWith(RobolectricTestRunner.class)
public class GuestDeskDetailActivityTest {

    @After
    public void tearDown() {
        // Each test sets this static field to "isSplashInit", so it is put back to null here, and
        // the login made by ServerReplies.logIn is undone, so neither carries into the next test.
        SplashActivity.splashState = null;
        ServerReplies.logOut();
    }

    /** The desk's guest list, once its guests show. */
    static ViewGroup guests(Class<? extends HaloBaseHttpAppActivity> type, String id, String title) {
        // The type bound lets the same helper build GuestDeskDetailActivity or
        // GuestWaitDeskActivity; either one gets the id and title as the extras detail_id and
        // detail_title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("detail_id", id);
        intent.putExtra("detail_title", title);
        // setup() drives the activity through create, start and resume, so its first load has been
        // asked for; the list is returned only after ServerReplies.until has been given the check
        // that it has a row.
        ViewGroup list = Robolectric.buildActivity(type, intent).setup().get().findViewById(R.id.recyclerSwipeView);
        ServerReplies.until(() -> list.getChildCount() > 0);
        return list;
    }

    /** A finger on the first guest's 移出 and then on 保存; the page closes once the save is answered. */
    static void removeFirstAndSave(ViewGroup list) {
        // The page is taken from the list's context, the activity the list was inflated in, so
        // callers pass only the list.
        HaloBaseHttpAppActivity page = (HaloBaseHttpAppActivity) list.getContext();
        Finger.tap(list.getChildAt(0).findViewById(R.id.tv_delete));
        // Idling the main looper runs the work the remove tap queued, so that work is handled
        // before the save is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(page.mTopBarRightTitle);
        ServerReplies.until(page::isFinishing);
        // The condition is asserted again after the wait, so the test fails if the page never
        // closed.
        assertTrue(page.isFinishing());
    }

    // Job: a guest moved off a desk and saved (PUT v1/seat/desk/detail/{id}, guest as JSON text) is gone from the desk when it is opened again,
    // and his seats from its count.
    @Test
    public void aSavedDeskShowsItsGuestsOnReopening() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        // Desk 3 seats 赵一 (1) and 钱二 (2), guest_total 3; desk 4 belongs to the same user and has
        // its own guest, 周九, who must not show on desk 3.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '7', 'token': 't-1'}], 'seat_desk': ["
                + " {'id': '3', 'user_id': '7', 'title': '三号桌', 'num': '10', 'guest_total': '3', 'guest': [{'id': '1', 'name': '赵一', 'num': 1}, {'id': '2', 'name': '钱二', 'num': 2}]},"
                + " {'id': '4', 'user_id': '7', 'title': '四号桌', 'num': '10', 'guest_total': '1', 'guest': [{'id': '9', 'name': '周九', 'num': 1}]}]}");
        try {
            // The static client instance is cleared before logging in, so no instance from an
            // earlier test is carried into this one.
            BaseHttpClient.instance = null;
            ServerReplies.logIn();
            removeFirstAndSave(guests(GuestDeskDetailActivity.class, "3", "三号桌"));
            ViewGroup again = guests(GuestDeskDetailActivity.class, "3", "三号桌");
            // With the first row, 赵一, removed, only 钱二's row is left, showing its seat count 2
            // between - and +.
            assertEquals("钱二;-;2;+;移出;", Finger.shownTexts(again));
            // and the seats they take (tvTotal, under the guests), as the seating plan's row of the desk counts them
            String shown = Finger.shownTexts(((Activity) again.getContext()).getWindow().getDecorView());
            // The total follows the guests kept: 3 seats before, 1 for 赵一 plus 2 for 钱二; once 赵一
            // is removed, 2.
            assertTrue(shown, shown.endsWith("从宾客名单导入;2;"));
        } finally {
            server.stop();
        }
    }

    // Job: 删除此桌 confirmed (DELETE v1/seat/desk/detail/{id}) removes the desk: opened again it answers 没有找到 and shows no guest.
    @Test
    public void aDeletedDeskIsGone() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '7', 'token': 't-1'}], 'seat_desk': ["
                + " {'id': '3', 'user_id': '7', 'title': '三号桌', 'num': '10', 'guest': [{'id': '1', 'name': '赵一', 'num': 1}]},"
                + " {'id': '4', 'user_id': '7', 'title': '四号桌', 'num': '10', 'guest': [{'id': '9', 'name': '周九', 'num': 1}]}]}");
        try {
            BaseHttpClient.instance = null;
            ServerReplies.logIn();
            HaloBaseHttpAppActivity page = (HaloBaseHttpAppActivity) guests(GuestDeskDetailActivity.class, "3", "三号桌").getContext();
            Finger.tap(page.findViewById(R.id.frDeleteDesk));
            // Idling lets the confirm dialog show, so ShadowDialog.getLatestDialog returns it for
            // the tap that follows.
            shadowOf(Looper.getMainLooper()).idle();
            Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
            ServerReplies.until(page::isFinishing);
            assertTrue(page.isFinishing());
            // Reopened with the id alone and without waiting for rows, since a deleted desk must
            // stay empty.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuestDeskDetailActivity.class).putExtra("detail_id", "3");
            ViewGroup list = Robolectric.buildActivity(GuestDeskDetailActivity.class, intent).setup().get().findViewById(R.id.recyclerSwipeView);
            // The wait ends on the toast, because a desk that is gone produces no row to wait for.
            ServerReplies.until(() -> "没有找到".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("没有找到", ShadowToast.getTextOfLatestToast());
            assertEquals(0, list.getChildCount());
        } finally {
            server.stop();
        }
    }

    // Job: a guest added by hand (添加宾客, 手动添加: PUT v1/guest/list) is in the guest list that 从宾客名单导入 shows.
    @Test
    public void aGuestAddedByHandIsInTheGuestList() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        // Desk 3 lists only 赵一, while the guest collection holds 赵一 and 钱二, both at seat 3; the
        // guest added by hand becomes the third.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '7', 'token': 't-1'}], 'seat_desk': [{'id': '3', 'user_id': '7', 'title': '三号桌', 'num': '10',"
                + " 'guest': [{'id': '1', 'name': '赵一', 'num': 1}]}], 'guest': [{'id': '1', 'user_id': '7', 'name': '赵一', 'num': 1, 'seat_id': '3', 'table': '三号桌'},"
                + " {'id': '2', 'user_id': '7', 'name': '钱二', 'num': 2, 'seat_id': '3', 'table': '三号桌'}]}");
        try {
            BaseHttpClient.instance = null;
            ServerReplies.logIn();
            HaloBaseHttpAppActivity page = (HaloBaseHttpAppActivity) guests(GuestDeskDetailActivity.class, "3", "三号桌").getContext();
            Finger.tap(page.findViewById(R.id.tvAddNewGuest));
            shadowOf(Looper.getMainLooper()).idle();
            // The first dialog offers a choice; tv_manual leads to a second dialog, whose name and
            // number fields are filled in below.
            Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_manual));
            shadowOf(Looper.getMainLooper()).idle();
            // Kept in a final local so the lambda further down can ask whether this same dialog is
            // still showing.
            Dialog manual = ShadowDialog.getLatestDialog();
            ((EditText) manual.findViewById(R.id.et_name)).setText("孙三");
            ((EditText) manual.findViewById(R.id.et_num)).setText("3");
            Finger.tap(manual.findViewById(R.id.tv_confirm));
            ServerReplies.until(() -> !manual.isShowing());
            Finger.tap(page.findViewById(R.id.llHasAddGuest));
            shadowOf(Looper.getMainLooper()).idle();
            // The picker was started for a result, so its intent is taken from
            // getNextStartedActivityForResult and used to build it by hand.
            PhoneUsersActivity picker = Robolectric.buildActivity(PhoneUsersActivity.class, shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
            ViewGroup list = picker.findViewById(R.id.recycleView);
            // More than two rows means the two stored guests and at least one more have been
            // listed.
            ServerReplies.until(() -> list.getChildCount() > 2);
            assertTrue(Finger.shownTexts(list).contains("孙三;3人;"));
        } finally {
            server.stop();
        }
    }
}
