package com.peltebex.wedqq.testing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.peltebex.ewedqq.settings.ui.activity.MySettingWeddingEditorActivity;
import com.peltebex.wedqq.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The wedding's editor (MySettingWeddingEditorActivity) worked by touch, as the tests of its screens each did. */
public final class WeddingEditor {

    private WeddingEditor() {
    }

    /** A new wedding: its 主题, 婚期 and 城市 as their wheels open (确定), each team row ({id, name, category, type}) as its picker answers, then {@link #finish}. */
    public static ActivityController<MySettingWeddingEditorActivity> publish(String theme, int coverColor, String[]... team) throws IOException {
        ActivityController<MySettingWeddingEditorActivity> opened = Robolectric.buildActivity(MySettingWeddingEditorActivity.class).setup();
        MySettingWeddingEditorActivity editor = opened.get();
        EditText themeText = editor.findViewById(R.id.settings_mywedding_theme);
        Finger.tap(themeText);
        themeText.setText(theme);
        for (int field : new int[] {R.id.settings_mywedding_date, R.id.settings_mywedding_location}) {
            Finger.tap(editor.findViewById(field));
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup bar = (ViewGroup) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
            Finger.tap(bar.getChildAt(2)); // 确定
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListView rows = editor.findViewById(R.id.category_all);
        for (int i = 0; i < team.length; i++) {
            Finger.tap(rows.getChildAt(i));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a row's click comes after the press shows
            shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("typeoptionid", team[i][0])
                    .putExtra("typeoption", team[i][1]).putExtra("typeoptionname", team[i][2]).putExtra("type", team[i][3]));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the rows laid out again before the next touch
        }
        finish(editor, coverColor);
        return opened;
    }

    /** An album's photo of that size: a file of its own colour, as 565 keeps it, which no placeholder has. */
    public static String photo(int colour, int width, int height) throws IOException {
        String photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo" + colour + "-" + width + "x" + height + ".png").getPath();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    /** A cover of one colour picked from the album (拍照, 相册, the picker's answer), then 完成, until the editor closes. */
    public static void finish(MySettingWeddingEditorActivity editor, int coverColor) throws IOException {
        String photo = photo(coverColor, 40, 30);
        Finger.tap(editor.findViewById(R.id.settings_mywedding_camera));
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(editor.findViewById(R.id.btnAlbum));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), 20241, new Intent().putExtra("ImageItem", photo));
        Finger.tap(editor.findViewById(R.id.top_bar_right_finish));
        ServerReplies.until(editor::isFinishing);
    }
}
