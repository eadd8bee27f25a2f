/*
 * Opens the all-comments screen for case 1 on a local server seeded with users and case comments,
 * then reads back the texts the window shows. One test replies to a comment through the reply
 * dialog and expects the reply listed under that comment with the replier's name and a time. The
 * other loads the shared example file and expects writers' names as its users hold them.
 * comments() builds the activity and waits for items before any view is read.
 */
package com.peltebex.wedqq.personal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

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

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 全部评论: a case's comments. */
@RunWith(RobolectricTestRunner.class)
public class PersonWorkAllCommentActivityTest {

    @After
    public void tearDown() {
        // Tests set this static before building activities; clearing it keeps one test's value
        // from reaching the next.
        SplashActivity.splashState = null;
        ServerReplies.logOut();
    }

    private static PersonWorkAllCommentActivity comments() {
        PersonWorkAllCommentActivity comments = Robolectric.buildActivity(PersonWorkAllCommentActivity.class,
                new Intent().putExtra("detail_id", "1")).setup().get();
        // Items come from the server after setup returns, so this polls; the idle then runs the
        // posted UI work so the rows are in the views before they are read.
        ServerReplies.until(() -> comments.getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        return comments;
    }

    // Job: a reply to a comment is listed with its writer's name and its time.
    @Test
    public void aReplyShowsItsWriterAndTime() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        // User 7, Lin, is the one expected on the reply row; the two comments sit on cases 1 and 2
        // while the screen asks for detail_id 1.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '7', 'token': 't-1', 'username': 'Lin'}],"
                + " 'case_comment': [{'id': '1', 'case_id': '1', 'user_id': '8', 'nickname': '周', 'content': '沙滩仪式好美', 'create_time': '2026-12-08 10:30'},"
                + "  {'id': '2', 'case_id': '2', 'user_id': '8', 'nickname': '周', 'content': '城堡的灯光', 'create_time': '2026-12-10 20:15'}]}");
        try {
            PersonWorkAllCommentActivity comments = comments();
            // findViewById returns the first tv_content in the tree, so this taps the first listed
            // comment, which opens the reply dialog.
            Finger.tap(comments.findViewById(R.id.tv_content));
            shadowOf(Looper.getMainLooper()).idle();
            Dialog reply = ShadowDialog.getLatestDialog();
            ((EditText) reply.findViewById(R.id.et_content)).setText("谢谢");
            Finger.tap(reply.findViewById(R.id.tv_send));
            // There was one item before the send, so a count above 1 means the reply has come back
            // and been added to the list.
            ServerReplies.until(() -> comments.getItemCount() > 1);
            shadowOf(Looper.getMainLooper()).idle();
            String texts = Finger.shownTexts(comments.getWindow().getDecorView());
            // Texts are joined with ';' in view order, so the pattern needs the reply right after
            // the comment it answers; its time is matched only by shape, as it is set when the
            // reply is written.
            assertTrue(texts, texts.matches(".*周;沙滩仪式好美;2026-12-08 10:30;Lin;谢谢;\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d;.*"));
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running for later
            // tests.
            server.stop();
        }
    }

    // On the example: a comment shows its writer's name as the users hold it, as one just written does.
    @Test
    public void theExamplesCommentsShowTheirWritersNames() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        // The whole server state is the example file, read relative to the working directory of
        // the test run.
        ApiServer server = LocalServer.start(new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")), StandardCharsets.UTF_8));
        try {
            String texts = Finger.shownTexts(comments().getWindow().getDecorView());
            assertTrue(texts, texts.contains("周一鸣;沙滩仪式好美;") && texts.contains("林小满;谢谢，三月的天气最好;"));
        } finally {
            server.stop();
        }
    }
}
