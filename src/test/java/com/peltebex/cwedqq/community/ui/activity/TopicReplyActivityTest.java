package com.peltebex.cwedqq.community.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.ExampleUsers;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import server.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A forum thread's page: its posts under their writers' names, a reply with its picture. */
@RunWith(RobolectricTestRunner.class)
public class TopicReplyActivityTest {

    // Job: a post's writer shows under the name he has now: on the example, after 周 changes his
    // 昵称, his reply in the thread shows the new one.
    @Test
    public void aWritersNewNameShows() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ApiServer server = ExampleUsers.start();
        try {
            ExampleUsers.rename("2", "阿周");
            ActivityController<TopicReplyActivity> thread = Robolectric.buildActivity(TopicReplyActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), TopicReplyActivity.class).putExtra("tid", "1").putExtra("fid", "1")).setup();
            ListView posts = thread.get().findViewById(R.id.list_view);
            ServerReplies.until(() -> Finger.shownTexts(posts).contains("海边的场地很美"));
            assertTrue(Finger.shownTexts(posts), Finger.shownTexts(posts).contains("阿周;海边的场地很美;"));
            thread.pause().stop().destroy();
        } finally {
            server.stop();
            ExampleUsers.actAs(null);
        }
    }

    private static final int PHOTO = 0xff3a6b5c; // the photo's colour, which no placeholder has

    /** Whether a row of the list shows, inside the window, a picture of the photo's colour loaded into it. */
    private static boolean showsPhoto(View view) {
        if (view instanceof ImageView && view.isShown() && view.getGlobalVisibleRect(new Rect()) && ((ImageView) view).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().getPixel(0, 0) == PHOTO) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) if (showsPhoto(((ViewGroup) view).getChildAt(i))) return true;
        return false;
    }

    // Job: on the example, 林's reply to thread 2 with a picture from the album (uploaded to the storage, then sendreply
    // with attachnew) shows in the thread's page with its words and that picture.
    @Test
    public void aReplyShowsItsPicture() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ApiServer server = ExampleUsers.start();
        try {
            ExampleUsers.logIn("1");
            ExampleUsers.actAs("1");
            String photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "reply.png").getPath();
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(PHOTO);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicReplyActivity.class).putExtra("tid", "2").putExtra("fid", "2");
            ActivityController<TopicReplyActivity> reply = Robolectric.buildActivity(TopicReplyActivity.class, intent).setup();
            ServerReplies.until(() -> Finger.shownTexts(reply.get().findViewById(R.id.list_view)).contains("草坪布置得真好看"));
            EditText words = reply.get().findViewById(R.id.etInput);
            Finger.tap(words);
            words.setText("我们也选了草坪");
            Finger.tap(reply.get().findViewById(R.id.ivCamera));
            shadowOf(Looper.getMainLooper()).idle();
            Finger.tap(reply.get().findViewById(R.id.btnAlbum));
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(reply.get()).receiveResult(shadowOf(reply.get()).getNextStartedActivity(), 20231, new Intent().putExtra("ImageItem", photo));
            Finger.tap(reply.get().findViewById(R.id.tvSend));
            ServerReplies.until(() -> words.getText().length() == 0); // cleared once 回复成功

            ActivityController<TopicReplyActivity> thread = Robolectric.buildActivity(TopicReplyActivity.class, intent).setup();
            ListView posts = thread.get().findViewById(R.id.list_view);
            ServerReplies.until(() -> posts.getCount() == 5);
            posts.setSelection(4);
            ServerReplies.until(() -> showsPhoto(posts));
            assertTrue(Finger.shownTexts(posts), Finger.shownTexts(posts).contains("我们也选了草坪;") && showsPhoto(posts));
            reply.pause().stop().destroy();
            thread.pause().stop().destroy();
        } finally {
            server.stop();
            ExampleUsers.actAs(null);
            ServerReplies.logOut();
        }
    }
}
