/*
 * Tests CaseDetailActivity, and CaseEditActivity in one test, against a LocalServer that each
 * test's finally block stops. The server starts either on a small inline dataset or on the
 * stubs/server/wedqq.json example. open builds a page with the case id extra; a test waits until
 * caseDetail is filled, acts with Finger taps or scrolls, runs the main looper, then reads shown
 * text through Finger.shownTexts. The expected strings there put ';' after each text. tearDown
 * resets the static splash state and logs out, so no test inherits the previous one's login.
 */
package com.peltebex.wedqq.detail;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.detail.bean.UploadImageItem;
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
import java.util.Arrays;
import java.util.List;

import library.http.HLRequestParamsEntity;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A case's page: its comments. */
@RunWith(RobolectricTestRunner.class)
public class CaseDetailActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
        ServerReplies.logOut();
    }

    private static CaseDetailActivity open(String caseId) {
        // setup() runs the whole start-up, so the case request is already sent when open returns;
        // callers still wait for caseDetail before acting.
        return Robolectric.buildActivity(CaseDetailActivity.class, new Intent().putExtra(CaseDetailActivity.caseIdKey, caseId)).setup().get();
    }

    // Job: a comment sent on a case shows among the case's comments when its page opens again (not on another case's).
    @Test
    public void aSentCommentShowsWhenTheCaseOpensAgain() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        // One user, id 7 with a token, and two cases without pictures: case 1 gets the comment and
        // case 2 is the control.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '7', 'token': 't-1', 'username': 'Lin'}],"
                + " 'cases': [{'id': '1', 'title': '沙滩婚礼', 'images': []}, {'id': '2', 'title': '城堡婚礼', 'images': []}]}");
        try {
            CaseDetailActivity page = open("1");
            ServerReplies.until(() -> page.caseDetail != null);
            // Tapping the edit bar opens the comment dialog; idling the looper lets the dialog
            // show before getLatestDialog reads it.
            Finger.tap(page.findViewById(R.id.ll_edit));
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_content)).setText("海边的光真好");
            Finger.tap(dialog.findViewById(R.id.tv_send));
            // The dialog closing is taken as the sign that the send finished.
            ServerReplies.until(() -> !dialog.isShowing());

            CaseDetailActivity again = open("1");
            ServerReplies.until(() -> again.caseDetail != null);
            again.recyclerView.scrollBy(0, 600); // as a finger scrolls down past the case to its comments
            shadowOf(Looper.getMainLooper()).idle();
            // The whole decor view is read, so any comment row bound after the scroll is included.
            String texts = Finger.shownTexts(again.getWindow().getDecorView());
            assertTrue(texts, texts.contains("海边的光真好;"));
            CaseDetailActivity other = open("2");
            ServerReplies.until(() -> other.caseDetail != null);
            other.recyclerView.scrollBy(0, 600);
            shadowOf(Looper.getMainLooper()).idle();
            // Case 2 must not show the comment, which proves comments are kept per case.
            assertTrue(!Finger.shownTexts(other.getWindow().getDecorView()).contains("海边的光真好"));
        } finally {
            server.stop();
        }
    }

    // Job: a comment sent on a case whose page found no case (gone from the server) is sent, and the page stays.
    @Test
    public void aCommentOnACaseNotFoundKeepsThePage() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        // With no cases at all, the lookup for case 1 finds nothing and the page shows the 没有找到
        // toast, which the test waits for.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '7', 'token': 't-1', 'username': 'Lin'}], 'cases': []}");
        try {
            ActivityController<CaseDetailActivity> opened = Robolectric.buildActivity(CaseDetailActivity.class,
                    new Intent().putExtra(CaseDetailActivity.caseIdKey, "1")).setup();
            CaseDetailActivity page = opened.get();
            ServerReplies.until(() -> ShadowToast.showedToast("没有找到"));
            Finger.tap(page.findViewById(R.id.ll_edit));
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_content)).setText("海边的光真好");
            Finger.tap(dialog.findViewById(R.id.tv_send));
            ServerReplies.until(() -> !dialog.isShowing());
            shadowOf(Looper.getMainLooper()).idle();
            // The edit bar still showing means the page was not closed after the send.
            assertTrue(page.findViewById(R.id.ll_edit).isShown());
            // The controller is kept so the page can be paused, stopped and destroyed in order at
            // the end.
            opened.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    // Job: an edited case (its pictures sent as JSON text) opens on its page with its pictures.
    @Test
    public void anEditedCaseShowsOnItsPage() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        // Case 1 belongs to user 7, the logged-in user, and has a hold date and one category; case
        // 2 has no owner.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '7', 'token': 't-1', 'username': 'Lin'}], 'topic_cate': [{'id': '1', 'name': '海边婚礼'}],"
                + " 'cases': [{'id': '1', 'user_id': '7', 'title': '城堡婚礼', 'hold_date': '2026-11-28', 'cate_ids': '1', 'images': []}, {'id': '2', 'title': '沙滩婚礼', 'images': []}]}");
        try {
            CaseEditActivity edit = Robolectric.buildActivity(CaseEditActivity.class, new Intent().putExtra(CaseEditActivity.CASE_ID_KEY, "1")).setup().get();
            // The edit screen is ready once it shows the case's current title.
            ServerReplies.until(() -> Finger.shownTexts(edit.getWindow().getDecorView()).contains("城堡婚礼"));
            UploadImageItem image = new UploadImageItem();
            image.path = "http://127.0.0.1:8080/img/placeholder.png";
            image.width = 750;
            image.height = 500;
            // submitCase is private and takes the request params plus the uploaded pictures;
            // calling it directly skips the picture upload.
            Method submit = CaseEditActivity.class.getDeclaredMethod("submitCase", HLRequestParamsEntity.class, List.class);
            submit.setAccessible(true); // as the screen sends it once its pictures are uploaded
            submit.invoke(edit, new HLRequestParamsEntity().add("title", "城堡里的秋日婚礼"), Arrays.asList(image, image));
            // The edit screen finishing marks a successful submit.
            ServerReplies.until(edit::isFinishing);

            CaseDetailActivity page = open("1");
            ServerReplies.until(() -> page.caseDetail != null);
            // The two picture entries are the same object but must count as two images.
            assertTrue(page.caseDetail != null && page.caseDetail.images.size() == 2);
            assertTrue(Finger.shownTexts(page.getWindow().getDecorView()).contains("城堡里的秋日婚礼;"));
        } finally {
            server.stop();
        }
    }

    // Job: a case of the example shows the day its wedding was held, its comments and more cases.
    @Test
    public void aCaseOfTheExampleShowsItsDayCommentsAndMoreCases() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        // Uses the full example file, so the expected names, dates and comments below come from
        // it.
        ApiServer server = LocalServer.start(new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")), StandardCharsets.UTF_8));
        try {
            CaseDetailActivity page = open("1");
            ServerReplies.until(() -> page.caseDetail != null);
            page.recyclerView.scrollBy(0, 700); // as a finger scrolls down past the case's pictures
            shadowOf(Looper.getMainLooper()).idle();
            String texts = Finger.shownTexts(page.getWindow().getDecorView());
            // After one 700-pixel scroll, the hold date followed by 礼成 and one comment's author,
            // time and text must all be on screen.
            assertTrue(texts, texts.contains("2026-03-18礼成;") && texts.contains("周一鸣;2026-12-08 10:30;沙滩仪式好美;"));
            // A second scroll reaches the more-cases part of the page.
            page.recyclerView.scrollBy(0, 700);
            shadowOf(Looper.getMainLooper()).idle();
            texts = Finger.shownTexts(page.getWindow().getDecorView());
            assertTrue(texts, texts.contains("城堡里的秋日婚礼;林小满;")); // 更多案例
        } finally {
            server.stop();
        }
    }

    // Job: a case with a picture whose width is not known opens, its pictures as tall as the other picture needs.
    @Test
    public void aCaseWithAPictureOfNoWidthOpens() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        // The first picture has width 0; the second is 750 by 1000.
        ApiServer server = LocalServer.startOnExample("{'cases': [{'id': '1', 'title': '沙滩婚礼', 'images': ["
                + "{'path': 'http://127.0.0.1:8080/img/placeholder.png', 'width': 0, 'height': 1000},"
                + " {'path': 'http://127.0.0.1:8080/img/placeholder.png', 'width': 750, 'height': 1000}]}]}");
        try {
            CaseDetailActivity page = open("1");
            ServerReplies.until(() -> page.caseDetail != null);
            shadowOf(Looper.getMainLooper()).idle();
            int screenWidth = page.getResources().getDisplayMetrics().widthPixels;
            // The frame height must match what the 750-wide picture needs: screen width × 1000 /
            // 750 in integer maths, so a width of 1080 gives 1440.
            assertEquals(screenWidth * 1000 / 750, page.findViewById(R.id.fl_max_height).getLayoutParams().height);
        } finally {
            server.stop();
        }
    }

    // Job: a heart on a case counts, and shows, on its page opened again.
    @Test
    public void aHeartCountsWhenTheCaseOpensAgain() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        // Each case has one favorite from user 8; the wait for 2 after a single tap relies on case
        // 1 starting at one.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '7', 'token': 't-1', 'username': 'Lin'}],"
                + " 'cases': [{'id': '1', 'title': '沙滩婚礼', 'images': []}, {'id': '2', 'title': '城堡婚礼', 'images': []}],"
                + " 'topic_favorite': [{'id': '1', 'user_id': '8'}, {'id': '2', 'user_id': '8'}]}");
        try {
            CaseDetailActivity page = open("1");
            ServerReplies.until(() -> page.caseDetail != null);
            Finger.tap(page.findViewById(R.id.iv_praise));
            // Waiting on the count in caseDetail rather than on the view means the server reply
            // has arrived before the page is opened again.
            ServerReplies.until(() -> page.caseDetail.favorite_count == 2);

            CaseDetailActivity again = open("1");
            ServerReplies.until(() -> again.caseDetail != null);
            assertEquals("2;", Finger.shownTexts(again.findViewById(R.id.tv_praise_num)));
            // On the reopened page the praise icon must be selected and the count must read 2.
            assertTrue(again.findViewById(R.id.iv_praise).isSelected());
        } finally {
            server.stop();
        }
    }
}
