/*
 * Drives AskDescActivity, the screen that follows the title, through picture picking, tag choice
 * and sending. Picked pictures are injected through onActivityResult. The preview screen is built
 * from a parcelled copy of the intent the grid tap recorded, and the preview's result intent is
 * fed back the same way. The two sending tests seed a local server with users, questions and
 * categories. They choose a tag in a popup, send, and read the sender's own question list over
 * plain HTTP with a bearer header. They then open further screens to check what those screens
 * show. tearDown resets the splash flag and the logged-in state that each test sets.
 */
package com.peltebex.wedqq.knowledge.questionanswer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.HLImagePreviewDelActivity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import app.core.AppConfig;
import server.ApiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The question's pictures: tapping a picked picture opens the preview, and a picture deleted there leaves the question's grid. */
@RunWith(RobolectricTestRunner.class)
public class AskDescActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
        // The login is undone even when a test fails midway.
        ServerReplies.logOut();
    }

    @Test
    public void tappedPictureOpensThePreviewThatDeletesIt() {
        // Both the flag and the login are set before the screen is built.
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        AskDescActivity.startWithTitle(from, "婚礼当天下雨怎么办");
        // The screen is built from the intent startWithTitle recorded on the host.
        AskDescActivity screen = Robolectric.buildActivity(AskDescActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();

        ArrayList<ImageItem> picked = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            ImageItem item = new ImageItem();
            // These paths are only passed along; no files are written for them in this test.
            item.path = "/sdcard/DCIM/" + name;
            picked.add(item);
        }
        // Only the first picture is flagged, so the preview opened on the second one shows the
        // 设为封面 label checked below.
        picked.get(0).isSetFirst = true;
        // 4098 and 1004 are passed as the request and result codes, with the list under the
        // extra_result_items key.
        screen.onActivityResult(4098, 1004, new Intent().putExtra("extra_result_items", picked));
        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.icon_recycler);
        // The grid is measured and laid out by hand so view holders exist for
        // findViewHolderForAdapterPosition.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        assertEquals(3, grid.getAdapter().getItemCount()); // two pictures and the add tile

        // Adapter position 1 is the second picture, so the preview opens on it, which gives the
        // 2/2 label.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_photo).performClick();
        // The tap starts the preview for a result, so the request code is kept for the reply
        // below.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(HLImagePreviewDelActivity.class.getName(), started.intent.getComponent().getClassName());
        // Android hands the screen a copy of the pictures, as it parcels every intent it starts.
        Parcel parcel = Parcel.obtain();
        started.intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The preview receives this rebuilt intent. Its changes apply to the copy, so only its
        // result intent can carry the deletion back to the question screen.
        Intent handed = Intent.CREATOR.createFromParcel(parcel);
        HLImagePreviewDelActivity preview = Robolectric.buildActivity(HLImagePreviewDelActivity.class, handed).setup().get();
        // The label reads current index over picture count.
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.tv_des)).getText().toString());
        assertEquals("设为封面", ((TextView) preview.findViewById(R.id.tvSetFirst)).getText().toString());

        // Delete asks for confirmation in a MaterialDialog, and the dialog's positive button is
        // clicked next.
        preview.findViewById(R.id.btn_del).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Going back is what sets the result checked next.
        preview.findViewById(R.id.btn_back).performClick();
        assertEquals(1005, shadowOf(preview).getResultCode());
        // The preview's result intent is fed back with the original request code, and the grid
        // must drop the deleted picture.
        screen.onActivityResult(started.requestCode, 1005, shadowOf(preview).getResultIntent());
        assertEquals(2, grid.getAdapter().getItemCount()); // the cover and the add tile
    }

    // Job: a question with two picked pictures is sent with both, each uploaded to the storage, which serves it, and
    // the question's page shows both, loaded from there.
    @Test
    public void questionWithTwoPicturesIsSentWithBoth() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        // The server is seeded with two users, two questions by the second user, and one category
        // with two child tags. The first user's token is the one the list request below presents.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '1', 'username': 'Lin', 'token': 't-1'}, {'id': '2', 'username': 'Zhou'}],"
                + " 'question': [{'id': '1', 'user_id': '2', 'title': '婚礼预算怎么做'}, {'id': '2', 'user_id': '2', 'title': '海岛婚礼几月去合适'}],"
                + " 'question_cate': [{'id': '1', 'user_id': '1', 'title': '筹备', 'child': [{'id': '11', 'title': '预算'}, {'id': '12', 'title': '场地'}]}]}");
        try {
            ServerReplies.logIn();
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            AskDescActivity.startWithTitle(from, "婚礼当天下雨怎么办");
            // setup().visible() attaches and shows the window before the taps below.
            AskDescActivity screen = Robolectric.buildActivity(AskDescActivity.class, shadowOf(from).getNextStartedActivity()).setup().visible().get();
            ArrayList<ImageItem> picked = new ArrayList<>();
            for (int color : new int[]{Color.RED, Color.BLUE}) {
                ImageItem item = new ImageItem();
                item.path = new File(screen.getFilesDir(), color + ".png").getPath();
                // Widths of 30 and then 31 (30 plus the list size) give each picture its own
                // shape, which is checked later in the stored width and in the loaded aspect
                // ratio.
                Bitmap bitmap = Bitmap.createBitmap(30 + picked.size(), 20, Bitmap.Config.ARGB_8888);
                // Solid red and blue make the two files' bytes differ, so the byte comparison
                // pairs each upload with its source.
                bitmap.eraseColor(color);
                try (FileOutputStream out = new FileOutputStream(item.path)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                picked.add(item);
            }
            screen.onActivityResult(4098, 1004, new Intent().putExtra("extra_result_items", picked));
            // This tap opens a popup window. The test waits for the window and then for its rows,
            // because the tags arrive from the server.
            tap(screen.findViewById(R.id.iv_tag_one));
            ServerReplies.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            RecyclerView tags = popup.findViewById(R.id.pop_recycler);
            ServerReplies.until(() -> tags.getChildCount() > 0);
            // Child 1 of the first row's tag layout is the second child tag.
            tap(((ViewGroup) tags.getChildAt(0).findViewById(R.id.flow_tags)).getChildAt(1));
            tap(popup.findViewById(R.id.tv_confirm));
            // After the tag is confirmed, next sends the question with both pictures.
            tap(screen.findViewById(R.id.tv_next));
            // The screen finishes once sending is done, so waiting on isFinishing covers the
            // uploads and the post.
            ServerReplies.until(screen::isFinishing);

            // The app's own base URL is used to read back the questions of the user whose token is
            // presented.
            HttpURLConnection mine = (HttpURLConnection) new URL(AppConfig.getBaseUrl() + "v1/mine/ask/list").openConnection();
            mine.setRequestProperty("Authorization", "Bearer t-1");
            JsonObject asked = JsonParser.parseReader(new InputStreamReader(mine.getInputStream(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
            // The first entry in the list must carry both pictures, in the order they were picked.
            JsonArray images = asked.getAsJsonArray("image");
            assertEquals(2, images.size());
            for (int i = 0; i < 2; i++) {
                JsonObject image = images.get(i).getAsJsonObject();
                // The stored width matches each source bitmap: 30 for the first and 31 for the
                // second.
                assertEquals(30 + i, image.get("width").getAsInt());
                // Each stored src is fetched and compared byte for byte with the file written
                // above.
                try (InputStream kept = new URL(image.get("src").getAsString()).openStream()) {
                    assertArrayEquals(Files.readAllBytes(new File(picked.get(i).path).toPath()), kept.readAllBytes());
                }
            }

            // The detail page is launched with the id the list returned.
            QuestionDetailActivity.launch(from, asked.get("id").getAsString());
            QuestionDetailActivity page = Robolectric.buildActivity(QuestionDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().visible().get();
            // Waits until the first row exists and its strip of owner images holds two children.
            ServerReplies.until(() -> page.recyclerView.getChildCount() > 0
                    && ((ViewGroup) page.recyclerView.getChildAt(0).findViewById(R.id.ll_owner_images)).getChildCount() == 2);
            ViewGroup shown = page.recyclerView.getChildAt(0).findViewById(R.id.ll_owner_images);
            for (int i = 0; i < 2; i++) {
                View picture = shown.getChildAt(i).findViewById(R.id.iv_answer_image);
                // Waits for each picture's loading view to hide before its drawable is read.
                ServerReplies.until(() -> picture.findViewById(R.id.loading_image).getVisibility() != View.VISIBLE);
                // The picture must be at least partly on screen.
                assertTrue(picture.getGlobalVisibleRect(new Rect()));
                // the loaded picture, not the placeholder: the uploaded one's shape (30 or 31 by 20)
                Bitmap loaded = ((BitmapDrawable) ((ImageView) picture.findViewById(R.id.image_wedding)).getDrawable()).getBitmap();
                // Tolerance is 0.01. The ratio is 30/20 = 1.5 for the first picture and 31/20 =
                // 1.55 for the second.
                assertEquals((30 + i) / 20f, loaded.getWidth() / (float) loaded.getHeight(), 0.01f);
            }
        } finally {
            // Stopped in finally so a failed wait does not leave the server running.
            server.stop();
        }
    }

    // Job: the example's question tags name no user; the ask page lists them, and a question with
    // a tag chosen by touch is sent with it; the ask page's similar questions then list it seen 0 times.
    @Test
    public void aQuestionWithATagChosenByTouchIsSentOnTheExample() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        // One user, no questions, and one category whose child tags carry pid but no user_id
        // field.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '1', 'username': 'Lin', 'token': 't-1'}], 'question': [],"
                + " 'question_cate': [{'id': '1', 'title': '婚礼筹备', 'child': [{'id': '11', 'pid': '1', 'title': '预算'}, {'id': '12', 'pid': '1', 'title': '场地'}]}]}");
        try {
            ServerReplies.logIn();
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            AskDescActivity.startWithTitle(from, "婚礼当天下雨怎么办");
            AskDescActivity screen = Robolectric.buildActivity(AskDescActivity.class, shadowOf(from).getNextStartedActivity()).setup().visible().get();
            tap(screen.findViewById(R.id.iv_tag_one));
            // As in the previous test, the popup and its rows are each awaited, because the tags
            // come from the server.
            ServerReplies.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            RecyclerView tags = popup.findViewById(R.id.pop_recycler);
            ServerReplies.until(() -> tags.getChildCount() > 0);
            // The first row must show 预算 and then 场地. On failure, the message prints everything
            // shown.
            assertTrue(Finger.shownTexts(tags), Finger.shownTexts(tags).contains("预算;场地;"));
            tap(((ViewGroup) tags.getChildAt(0).findViewById(R.id.flow_tags)).getChildAt(1));
            tap(popup.findViewById(R.id.tv_confirm));
            // After confirming, the question screen shows only the chosen tag.
            assertEquals("场地;", Finger.shownTexts(screen.findViewById(R.id.tv_tag_one)));
            tap(screen.findViewById(R.id.tv_next));
            // Sending finishes the screen. The stored question is read only after that.
            ServerReplies.until(screen::isFinishing);

            HttpURLConnection mine = (HttpURLConnection) new URL(AppConfig.getBaseUrl() + "v1/mine/ask/list").openConnection();
            mine.setRequestProperty("Authorization", "Bearer t-1");
            JsonObject asked = JsonParser.parseReader(new InputStreamReader(mine.getInputStream(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
            // The stored title is the one startWithTitle passed in.
            assertEquals("婚礼当天下雨怎么办", asked.get("title").getAsString());
            // cate_id is the chosen child tag's id, 12, not its parent's id, 1.
            assertEquals("12", asked.get("cate_id").getAsString());
            // A new ask page typing the same title must find the question just sent among the
            // similar ones.
            AskActivity.start(from);
            ActivityController<AskActivity> ask = Robolectric.buildActivity(AskActivity.class, shadowOf(from).getNextStartedActivity()).setup().visible();
            ((EditText) ask.get().findViewById(R.id.et_question)).setText("婚礼当天下雨怎么办");
            RecyclerView similar = ask.get().findViewById(R.id.recyclerView);
            // Exactly one similar row is expected, because the server began with no questions.
            ServerReplies.until(() -> similar.getChildCount() == 1);
            // The row's texts are the title and two counts, both 0 for the new question.
            assertEquals("婚礼当天下雨怎么办;0;0;", Finger.shownTexts(similar.getChildAt(0)));
            // The ask screen is torn down before finally stops the server.
            ask.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    private static void tap(View view) {
        // Tapping alone is not enough: the looper is idled next so the click's posted work runs
        // before the following step.
        Finger.tap(view);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
