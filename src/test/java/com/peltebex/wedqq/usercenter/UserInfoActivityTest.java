/*
 * Robolectric tests of the profile screen, each run against its own local API server. The first
 * saves a login whose user has a wedding date, opens the date picker by touch, and changes the
 * picker's third column. It then checks that the confirm button lies wholly inside the dialog's
 * window, taps it, and waits for the date text to change. The second writes a red PNG into the
 * app's files directory and hands it to the screen as a picked image through onActivityResult.
 * Once the user's avatar URL is an http address, a second screen must show a non-default avatar
 * whose bytes, fetched from that URL, equal the file's.
 */
package com.peltebex.wedqq.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginBean;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;
import com.peltebex.wedqq.testing.Finger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.core.LoginSession;
import library.util.JsonUtil;
import server.ApiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile: the wedding date is picked in a dialog at the bottom of the window. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    /**
     * Runs after every test, including failed ones, so a login made by one test is not still in
     * place when the next one starts.
     */
    @After
    public void tearDown() {
        ServerReplies.logOut();
    }

    // Job: a finger on 婚期 opens the picker, whose 确定 lies inside its window and, touched, sets the picked date.
    @Test
    public void confirmInsideThePickerSetsTheWeddingDate() throws Exception {
        // The spec names the reply envelope (data and message fields, iRet values for success and
        // failure) and one route, api/wedding/date, with action update on the users collection. It
        // also holds one user record with token t-1.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/wedding/date': {'action': 'update', 'collection': 'users', 'self': true, 'user': true}},"
                + " 'records': {'users': [{'id': '7', 'username': 'Lin', 'token': 't-1', 'marry_date': '2024-06-01'}]}}");
        // The finally block stops the server even when an assertion or a wait throws.
        try {
            // The saved token and user id are the same as the server record's, and the login is
            // saved before the activity is built, so the screen has it from setup on.
            LoginSession.saveLoginInfo(RuntimeEnvironment.getApplication(), JsonUtil.fromJson("{\"data\": {\"token\": \"t-1\","
                    + " \"user\": {\"id\": \"7\", \"username\": \"Lin\", \"marry_date\": \"2024-06-01\"}}}", UserLoginBean.class));
            UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
            final TextView date = profile.findViewById(R.id.tv_date);
            // The stored date is shown in Chinese year-month-day form with no leading zeros on
            // month or day.
            assertEquals("2024年6月1日", date.getText().toString());
            // touch drains the main looper after the tap, so the dialog is already showing when
            // the picker is read on the next lines.
            touch(profile.findViewById(R.id.ll_date));

            Dialog picker = profile.timePicker.getDialog();
            assertTrue(picker.isShowing());
            // collect walks the dialog's tree depth-first, so columns come in layout order. Index
            // 2 is the third picker, and the expected text shows it is the day: setting it to 15
            // turns the shown day from 1 into 15.
            List<NumberPicker> columns = new ArrayList<>();
            collect(picker.getWindow().getDecorView(), columns);
            columns.get(2).setValue(15);
            View confirm = picker.findViewById(R.id.btnSubmit);
            Rect shown = new Rect();
            // getGlobalVisibleRect returns false when no part of the view shows. Equal widths mean
            // the button isn't clipped at either side, and the next check keeps its right edge
            // within the window's width.
            assertTrue(confirm.getGlobalVisibleRect(shown));
            assertEquals(confirm.getWidth(), shown.width());
            assertTrue(shown.right <= picker.getWindow().getDecorView().getWidth());
            touch(confirm);
            // The new text depends on the server's reply, so the check waits on the text itself
            // instead of asserting right after the tap.
            ServerReplies.until(() -> "2024年6月15日".contentEquals(date.getText()));
            assertEquals("2024年6月15日", date.getText().toString());
        } finally {
            server.stop();
        }
    }

    // Job: a picked avatar is uploaded to the storage, saved as the user's avatar, and shows on reopening from the kept file.
    @Test
    public void pickedAvatarIsUploadedAndShowsOnReopening() throws Exception {
        // User 1 carries token t-1 and an empty avatar_url, so any http URL seen later must have
        // been saved by this test. User 2 is a second record.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '1', 'username': 'Lin', 'token': 't-1', 'avatar_url': ''}, {'id': '2', 'username': 'Zhou'}]}");
        try {
            ServerReplies.logIn();
            File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "avatar.png");
            // A 30 by 20 bitmap filled with red and written as PNG. PNG is lossless, so the
            // quality argument of 100 has no effect on the bytes.
            Bitmap red = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            try (FileOutputStream out = new FileOutputStream(picture)) {
                red.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
            LocalMedia picked = new LocalMedia();
            // Both the cut path and the real path point at the same file, so whichever path the
            // screen reads, it uploads these bytes.
            picked.setCutPath(picture.getPath());
            picked.setRealPath(picture.getPath());
            ArrayList<LocalMedia> result = new ArrayList<>();
            result.add(picked);
            // Request code 188 and the selection list under PictureConfig.EXTRA_RESULT_SELECTION
            // form the result that is passed straight into onActivityResult.
            profile.onActivityResult(188, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, result));
            // String.valueOf turns a null avatar_url into the text "null", so startsWith returns
            // false instead of throwing while the upload is still running.
            ServerReplies.until(() -> profile.userBean != null && String.valueOf(profile.userBean.avatar_url).startsWith("http"));

            // A second, separately built screen, so the avatar it shows comes from the saved user
            // and not from the first screen's state.
            UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
            // The drawable's shadow records the resource it was made from; the wait ends once that
            // is no longer the default avatar.
            ServerReplies.until(() -> shadowOf(again.avatarView.getDrawable()).getCreatedFromResId() != R.drawable.my_avatar_default);
            assertNotEquals(R.drawable.my_avatar_default, shadowOf(again.avatarView.getDrawable()).getCreatedFromResId());
            assertTrue(again.avatarView.getGlobalVisibleRect(new Rect()));
            // The bytes served at the saved URL must match the written PNG byte for byte.
            try (InputStream kept = new URL(again.userBean.avatar_url).openStream()) {
                assertArrayEquals(Files.readAllBytes(picture.toPath()), kept.readAllBytes());
            }
        } finally {
            server.stop();
        }
    }

    private static void touch(View view) {
        Finger.tap(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * NumberPicker is itself a ViewGroup, so it is tested first; that stops the walk from going
     * into its own children and keeps one entry per column.
     */
    private static void collect(View view, List<NumberPicker> columns) {
        if (view instanceof NumberPicker) {
            columns.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), columns);
            }
        }
    }
}
