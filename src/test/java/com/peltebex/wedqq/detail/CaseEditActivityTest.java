/*
 * Robolectric tests that drive the case editor against a local server seeded with example records,
 * using simulated taps and asserting on the text and pictures on screen. Robolectric records
 * activities started for a result instead of launching them, so each test builds the started page
 * from the recorded intent and hands its result back with receiveResult. Every test sets the
 * splash state and a logged-in user, and tearDown clears both. The publishing test writes real PNG
 * files and feeds them in as a picker result, then checks that the case's detail page and
 * MineCaseActivity show the first picture.
 */
package com.peltebex.wedqq.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;
import com.peltebex.wedqq.usercenter.MineCaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The case editor: its topics and its publishing with pictures. */
@RunWith(RobolectricTestRunner.class)
public class CaseEditActivityTest {

    /**
     * Case 1 carries cate_ids "2,3", so opening it for editing must show the names of categories 2
     * and 3 in that order.
     */
    private static final String RECORDS = "{'users': [{'id': '7', 'token': 't-1', 'username': 'Lin'}],"
            + " 'topic_cate': [{'id': '1', 'name': '海边婚礼'}, {'id': '2', 'name': '森系婚礼'}, {'id': '3', 'name': '城堡婚礼'}],"
            + " 'cases': [{'id': '1', 'user_id': '7', 'title': '城堡婚礼', 'hold_date': '2026-11-28', 'cate_ids': '2,3', 'images': []}]}";

    /**
     * The alpha byte 0xff makes the colour opaque, so the lossless PNG written below keeps the
     * exact pixel value that showsPicture compares.
     */
    private static final int FIRST = 0xff3a6b5c; // the first picture's colour, which no placeholder has

    @After
    public void tearDown() {
        // Both are static, so they are reset here; otherwise later tests in the same JVM would
        // start with the splash already done and a user already logged in.
        SplashActivity.splashState = null;
        ServerReplies.logOut();
    }

    /** The topic row, scrolled to as a finger would. */
    private static TextView topic(CaseEditActivity edit) {
        TextView topic = edit.findViewById(R.id.tv_case_topic);
        // Scrolls any enclosing scroll container so the whole row is inside the window, and idling
        // lets the scroll and posted layout finish before the row is tapped or read.
        topic.requestRectangleOnScreen(new Rect(0, 0, topic.getWidth(), topic.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        return topic;
    }

    // Job: the topics chosen on the topic page come back to the editor.
    @Test
    public void chosenTopicsComeBack() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        ApiServer server = LocalServer.startOnExample(RECORDS);
        try {
            CaseEditActivity edit = Robolectric.buildActivity(CaseEditActivity.class).setup().get();
            Finger.tap(topic(edit));
            shadowOf(Looper.getMainLooper()).idle();
            // Only the intent is recorded here, so the topic page must be built from it by hand in
            // the next lines.
            ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
            assertNotNull(started);
            Activity page = Robolectric.buildActivity(CaseTopicCateActivity.class, started.intent).setup().get();
            RecyclerView list = page.findViewById(R.id.recycler_cate);
            // The rows bind after the server replies, so this waits for all three categories in
            // RECORDS.
            ServerReplies.until(() -> list.getChildCount() == 3);
            // Rows 0 and 2 are ids 1 and 3, which is why the expected text joins the first and
            // third names.
            Finger.tap(list.getChildAt(0));
            Finger.tap(list.getChildAt(2));
            shadowOf(Looper.getMainLooper()).idle();
            Finger.tap(page.findViewById(R.id.tv_confirm));
            shadowOf(Looper.getMainLooper()).idle();
            // Passing the original intent lets Robolectric match the pending request, and the
            // editor then receives the page's result code and data.
            shadowOf(edit).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
            assertEquals("#海边婚礼、#城堡婚礼;", Finger.shownTexts(topic(edit)));
        } finally {
            server.stop();
        }
    }

    // Job: 编辑 of a published case opens with its topics (kept by their ids).
    @Test
    public void anEditedCaseOpensWithItsTopics() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        ApiServer server = LocalServer.startOnExample(RECORDS);
        try {
            CaseEditActivity edit = Robolectric.buildActivity(CaseEditActivity.class,
                    new Intent().putExtra(CaseEditActivity.CASE_ID_KEY, "1")).setup().get();
            // The case's title appearing shows the record has loaded, which must happen before the
            // topic row is filled.
            ServerReplies.until(() -> Finger.shownTexts(edit.getWindow().getDecorView()).contains("城堡婚礼"));
            assertEquals("#森系婚礼、#城堡婚礼;", Finger.shownTexts(topic(edit)));
        } finally {
            server.stop();
        }
    }

    /** Whether a picture of that colour shows inside the window (loaded, not a placeholder). */
    private static boolean showsPicture(View view, int color) {
        // Only an ImageView holding a BitmapDrawable that lies at least partly inside the window
        // counts, so placeholders of other drawable types and off-screen images return false.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable && view.getGlobalVisibleRect(new Rect())) {
            Bitmap shown = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            // Checking one pixel is enough because the test bitmaps are filled with a single
            // colour by eraseColor.
            return shown.getPixel(0, 0) == color;
        }
        // This is a depth-first search; for a view that is not a ViewGroup, the loop condition
        // fails at once and the method returns false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsPicture(((ViewGroup) view).getChildAt(i), color)) return true;
        }
        return false;
    }

    /**
     * Scrolls the view into the window before tapping it, then idles so the click handler and any
     * work it posts finish before the next step.
     */
    private static void tap(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Job: a case published from 我的发布 with two picked pictures (filled in by touch) is sent once the pictures are
    // uploaded, the 图片上传中... dialog goes, and the case's page and 我的发布 show it with its first picture.
    @Test
    public void aCaseIsPublishedWithItsPictures() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        // "}]}" appears only at the end of RECORDS, so this appends a region collection with two
        // provinces, each holding one city linked by parent_id; for example, city 2's parent
        // 310000 is province 1's region_code.
        ApiServer server = LocalServer.startOnExample(RECORDS.replace("}]}", "}], 'region': [{'id': '1', 'parent_id': '0', 'region_code': '310000', 'region_name': '上海市'},"
                + " {'id': '2', 'parent_id': '310000', 'region_code': '310100', 'region_name': '上海市'}, {'id': '3', 'parent_id': '0', 'region_code': '460000', 'region_name': '海南省'},"
                + " {'id': '4', 'parent_id': '460000', 'region_code': '460200', 'region_name': '三亚市'}]}"));
        try {
            CaseEditActivity edit = Robolectric.buildActivity(CaseEditActivity.class, new Intent().putExtra(CaseEditActivity.FROM_MINE_KEY, true)).setup().get();
            ArrayList<LocalMedia> picked = new ArrayList<>();
            for (int color : new int[]{FIRST, Color.BLUE}) {
                String path = new File(edit.getFilesDir(), color + ".png").getPath();
                // The widths grow with the list: 30 for the first picture and 31 for the second.
                Bitmap bitmap = Bitmap.createBitmap(30 + picked.size(), 20, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(color);
                try (FileOutputStream out = new FileOutputStream(path)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                picked.add(LocalMedia.generateLocalMedia(edit, path));
            }
            // Delivers the picked pictures straight to the editor, as a picker's result would
            // arrive, without opening any picker screen.
            edit.onActivityResult(188, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_media", picked));
            EditText title = edit.findViewById(R.id.et_case_title);
            tap(title);
            title.setText("海边的白色婚礼");
            EditText desc = edit.findViewById(R.id.et_case_content);
            tap(desc);
            desc.setText("沙滩仪式很美");
            // regionData is private, so reflection is used to read it.
            Field regions = CaseEditActivity.class.getDeclaredField("regionData");
            regions.setAccessible(true); // the regions come with the page, before a finger reaches 所在位置
            // Polls until the regions have loaded so that the location dialog has rows to show.
            ServerReplies.until(() -> { try { return regions.get(edit) != null; } catch (IllegalAccessException e) { return false; } });
            tap(edit.findViewById(R.id.tv_case_location));
            Dialog region = ShadowDialog.getLatestDialog();
            RecyclerView provinces = region.findViewById(R.id.recycler_province);
            // Taps the second province row, then the first row of the city list that this choice
            // fills.
            tap(provinces.getChildAt(1));
            tap(((RecyclerView) region.findViewById(R.id.recycler_region)).getChildAt(0));
            tap(topic(edit));
            ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
            Activity page = Robolectric.buildActivity(CaseTopicCateActivity.class, started.intent).setup().get();
            RecyclerView list = page.findViewById(R.id.recycler_cate);
            ServerReplies.until(() -> list.getChildCount() == 3);
            tap(list.getChildAt(0));
            tap(page.findViewById(R.id.tv_confirm));
            shadowOf(edit).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
            tap(edit.findViewById(R.id.tv_case_time));
            // Confirms the time picker with its default date.
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit));
            tap(edit.findViewById(R.id.tv_case_publish));
            // The editor finishes only after the uploads and the case submission complete, so this
            // waits for both.
            ServerReplies.until(edit::isFinishing);
            // The latest dialog is the upload progress dialog, and it must have been dismissed.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            // The editor opens the next page with the case id from the server, and that id is used
            // here to open the detail page.
            String id = shadowOf(edit).getNextStartedActivity().getStringExtra("case_id");
            // visible() attaches the window, and without it getGlobalVisibleRect in showsPicture
            // could not report the image as shown.
            CaseDetailActivity shown = Robolectric.buildActivity(CaseDetailActivity.class, new Intent().putExtra(CaseDetailActivity.caseIdKey, id)).setup().visible().get();
            // Image loading is asynchronous, so this waits until the first picture is drawn before
            // the assertions run.
            ServerReplies.until(() -> showsPicture(shown.getWindow().getDecorView(), FIRST));
            assertTrue(Finger.shownTexts(shown.getWindow().getDecorView()).contains("海边的白色婚礼;"));
            assertTrue(showsPicture(shown.getWindow().getDecorView(), FIRST));
            MineCaseActivity mine = Robolectric.buildActivity(MineCaseActivity.class).setup().visible().get();
            // The same wait applies to the list in 我的发布, which loads its covers separately.
            ServerReplies.until(() -> showsPicture(mine.getWindow().getDecorView(), FIRST));
            assertTrue(Finger.shownTexts(mine.getWindow().getDecorView()).contains("海边的白色婚礼;"));
            assertTrue(showsPicture(mine.getWindow().getDecorView(), FIRST));
        } finally {
            server.stop();
        }
    }
}
