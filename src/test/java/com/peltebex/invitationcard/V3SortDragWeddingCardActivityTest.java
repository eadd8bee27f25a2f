package com.peltebex.invitationcard;

import android.app.Activity;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.invitationcard.bean.MyCardBeanDataList;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.detail.view.DragSortGridView;
import com.peltebex.wedqq.invitationcard.v2.activity.V2SortDragWeddingCardActivity;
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

import java.util.ArrayList;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A card's 删除 page (V3 and V2): its pages in a grid, each but the cover with 删除. */
@RunWith(RobolectricTestRunner.class)
public class V3SortDragWeddingCardActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
        ServerReplies.logOut();
    }

    // Job: delete a page. Of a card read without sort ids, a page's 删除 and the dialog's OK take the page out of the
    // grid (it threw: the sort ids were taken out at the page's place too).
    @Test
    public void aDeletedPageLeavesTheGrid() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'{id}': {'action': 'one', 'collection': 'card', 'as': 'invite_info'}},"
                + " 'records': {'users': [{'id': '1', 'token': 't-1'}], 'card': [{'id': '7', 'title': '我们的婚礼', 'pages': [{'id': '71'}, {'id': '72'}, {'id': '73'}]}]}}");
        try {
            Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
            MyCardBeanDataList card = new MyCardBeanDataList();
            card.id = "7";
            V3SortDragWeddingCardActivity.start(launcher, card, 0);
            ActivityController<V3SortDragWeddingCardActivity> controller = Robolectric.buildActivity(
                    V3SortDragWeddingCardActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
            DragSortGridView grid = controller.get().findViewById(R.id.mDragView);
            ArrayList<View> delete = new ArrayList<>();
            ServerReplies.until(() -> {
                delete.clear();
                grid.findViewsWithText(delete, "删除", View.FIND_VIEWS_WITH_TEXT);
                return delete.size() == 2 && delete.get(0).isShown();
            });
            Finger.tap(delete.get(0));
            ServerReplies.until(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
            Finger.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
            ServerReplies.until(() -> grid.gridView.getChildCount() == 2);
            assertEquals(2, grid.gridView.getChildCount());
            controller.destroy();
        } finally {
            server.stop();
        }
    }

    // Job: delete a page (V2 screen). Of a card read without sort ids, a page's 删除 and the dialog's OK take the page
    // out of the grid (it threw: the empty sort id list was taken out at the page's place too).
    @Test
    public void aDeletedPageLeavesTheV2Grid() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'v2/invite/{id}': {'action': 'one', 'collection': 'card', 'as': 'invite_info'}},"
                + " 'records': {'users': [{'id': '1', 'token': 't-1'}], 'card': [{'id': '7', 'title': '我们的婚礼', 'pages': [{'id': '71'}, {'id': '72'}, {'id': '73'}]}]}}");
        try {
            Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
            com.peltebex.wedqq.invitationcard.v2.bean.MyCardBeanDataList card = new com.peltebex.wedqq.invitationcard.v2.bean.MyCardBeanDataList();
            card.id = "7";
            V2SortDragWeddingCardActivity.start(launcher, card, 0);
            ActivityController<V2SortDragWeddingCardActivity> controller = Robolectric.buildActivity(
                    V2SortDragWeddingCardActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
            DragSortGridView grid = controller.get().findViewById(R.id.mDragView);
            ArrayList<View> delete = new ArrayList<>();
            ServerReplies.until(() -> {
                delete.clear();
                grid.findViewsWithText(delete, "删除", View.FIND_VIEWS_WITH_TEXT);
                return delete.size() == 2 && delete.get(0).isShown();
            });
            Finger.tap(delete.get(0));
            ServerReplies.until(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
            // The dialog's OK has no text here, so it stands hidden: its click is made in place of a finger.
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            ServerReplies.until(() -> grid.gridView.getChildCount() == 2);
            assertEquals(2, grid.gridView.getChildCount());
            controller.destroy();
        } finally {
            server.stop();
        }
    }
}
