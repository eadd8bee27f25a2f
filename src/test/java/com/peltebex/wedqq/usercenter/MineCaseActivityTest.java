/*
 * Checks 我的发布 against a local server seeded per test. publish drives CaseEditActivity's non-public
 * submitCase by reflection, with one image whose path is already a URL so no upload runs, and
 * waits for the edit screen to finish. shownCases then builds a fresh MineCaseActivity, waits for
 * its caseData and returns its joined texts. Tests cover a new case, an edited title, the three
 * counters, and the shared example file, which exampleLoggedIn loads from stubs/server/wedqq.json.
 * Each test sets SplashActivity.splashState and a login, and tearDown clears both.
 */
package com.peltebex.wedqq.usercenter;

import android.content.Intent;
import android.os.Looper;

import com.peltebex.wedqq.detail.CaseEditActivity;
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

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

import library.http.HLRequestParamsEntity;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的发布: the user's own cases. */
@RunWith(RobolectricTestRunner.class)
public class MineCaseActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
        ServerReplies.logOut();
    }

    /** Sends the publish request that the screen sends once its images are uploaded (the upload goes to the image host). */
    private static void publish(CaseEditActivity edit, String title) throws Exception {
        UploadImageItem image = new UploadImageItem();
        image.path = "http://127.0.0.1:8080/img/placeholder.png";
        // The parameter types must match submitCase exactly, or getDeclaredMethod throws
        // NoSuchMethodException; setAccessible lets a non-public method be invoked.
        Method submit = CaseEditActivity.class.getDeclaredMethod("submitCase", HLRequestParamsEntity.class, List.class);
        submit.setAccessible(true);
        submit.invoke(edit, new HLRequestParamsEntity().add("title", title).add("desc", "沙滩仪式"), Collections.singletonList(image));
        // The edit screen finishing is the sign that the publish went through.
        ServerReplies.until(edit::isFinishing);
    }

    private static String shownCases() {
        // A new activity is built on every call, so the list is fetched after the publish.
        MineCaseActivity mine = Robolectric.buildActivity(MineCaseActivity.class).setup().get();
        ServerReplies.until(() -> mine.caseData != null);
        return Finger.shownTexts(mine.getWindow().getDecorView());
    }

    // Job: a case the user publishes shows in his own list (not another user's case).
    @Test
    public void aPublishedCaseShowsInTheUsersList() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        // The logged-in user is 7. Case 1 belongs to user 8 and must stay off his list.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '7', 'token': 't-1', 'username': 'Lin'}, {'id': '8', 'username': 'Zhou'}],"
                + " 'cases': [{'id': '1', 'user_id': '8', 'title': '城堡婚礼', 'images': []}]}");
        try {
            publish(Robolectric.buildActivity(CaseEditActivity.class).setup().get(), "海边的婚礼");
            String texts = shownCases();
            assertTrue(texts, texts.contains("海边的婚礼;") && !texts.contains("城堡婚礼"));
        } finally {
            server.stop();
        }
    }

    // Job: an edited case shows its new title.
    @Test
    public void anEditedCaseShowsItsNewTitle() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        // The case carries hold_date, cate and images so the edit screen has a full record to
        // load.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '7', 'token': 't-1', 'username': 'Lin'}],"
                + " 'cases': [{'id': '1', 'user_id': '7', 'title': '城堡婚礼', 'hold_date': '2026-11-28', 'cate': [], 'images': []}]}");
        try {
            CaseEditActivity edit = Robolectric.buildActivity(CaseEditActivity.class,
                    new Intent().putExtra(CaseEditActivity.CASE_ID_KEY, "1")).setup().get();
            // Publishes only once case 1's title is shown, so the edit screen holds that case when
            // submitCase runs.
            ServerReplies.until(() -> Finger.shownTexts(edit.getWindow().getDecorView()).contains("城堡婚礼"));
            publish(edit, "城堡里的秋日婚礼");
            String texts = shownCases();
            // The trailing ';' makes the old title match only as a whole shown text.
            assertTrue(texts, texts.contains("城堡里的秋日婚礼;") && !texts.contains("城堡婚礼;"));
        } finally {
            server.stop();
        }
    }

    // Job: the three counters count the user's cases, the comments and the favourites they got.
    @Test
    public void theCountersCountTheUsersCases() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        // For user 7, cases 1 and 2 give 2 posts. One topic_comment row has topic_user_id 7,
        // giving 1. All three topic_favorite rows have topic_user_id 7, and the two that share id
        // '2' are both counted, giving 3.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '7', 'token': 't-1', 'username': 'Lin'}, {'id': '8', 'username': 'Zhou'}],"
                + " 'cases': [{'id': '1', 'user_id': '7', 'title': '城堡婚礼'}, {'id': '2', 'user_id': '7', 'title': '海边婚礼'}, {'id': '3', 'user_id': '8', 'title': '森林婚礼'}],"
                + " 'topic_comment': [{'id': '1', 'topic_id': '1', 'topic_user_id': '7'}, {'id': '2', 'topic_id': '3', 'topic_user_id': '8'}],"
                + " 'topic_favorite': [{'id': '1', 'topic_user_id': '7'}, {'id': '2', 'topic_user_id': '7'}, {'id': '2', 'topic_user_id': '7'}]}");
        try {
            MineCaseActivity mine = Robolectric.buildActivity(MineCaseActivity.class).setup().get();
            ServerReplies.until(() -> mine.caseData != null);
            // Each view's text ends with ';', so the three concatenate to "2;1;3;".
            assertEquals("2;1;3;", Finger.shownTexts(mine.postNumView) + Finger.shownTexts(mine.commentNumView) + Finger.shownTexts(mine.favoriteNumView));
        } finally {
            server.stop();
        }
    }

    /** The example's records, its first user logged in (token t-1). */
    static String exampleLoggedIn() throws Exception {
        // The path is resolved against the working directory the tests run in.
        JsonObject records = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("records");
        records.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("token", "t-1");
        // Turns double quotes into single quotes, the form that the other tests pass to
        // startOnExample.
        return records.toString().replace('"', '\'');
    }

    // Job: 我的发布 on the example, logged in as its first user, lists his cases (the example's cases held no user_id).
    @Test
    public void theExamplesUserSeesHisCases() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        ApiServer server = LocalServer.startOnExample(exampleLoggedIn());
        try {
            MineCaseActivity mine = Robolectric.buildActivity(MineCaseActivity.class).setup().get();
            ServerReplies.until(() -> mine.caseData != null);
            mine.recyclerView.scrollBy(0, 180); // as a finger scrolls down past the covers to the titles
            // Lets the scroll's layout pass run, so the rows now in view are bound before their
            // texts are read.
            shadowOf(Looper.getMainLooper()).idle();
            String texts = Finger.shownTexts(mine.recyclerView);
            assertTrue(texts, texts.contains("沙滩上的白色婚礼;林小满;") && texts.contains("城堡里的秋日婚礼;林小满;"));
        } finally {
            server.stop();
        }
    }
}
