package com.peltebex.wedqq.special.ui.pictures.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Parcel;
import android.widget.GridView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.special.ui.pictures.bean.ImageItem;
import com.peltebex.wedqq.special.ui.pictures.PictureManager;
import com.peltebex.wedqq.testing.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The album's grid of a folder's photos, opened for many (相册, 不限张数). */
@RunWith(RobolectricTestRunner.class)
public class ImageGridActivityTest {

    // Job: of three photos, the last two picked, previewed (预览) and 完成 there: the grid goes on showing the one not picked.
    @Test
    public void thePhotoNotPickedStaysAfterThePreview() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // as the page that opens the album (its photo tool made with it)
        PictureManager.getInstance(from).getSelector().startAlbumRequest(from, false, true);
        ArrayList<ImageItem> photos = new ArrayList<>();
        for (String name : new String[] {"a", "b", "c"}) {
            ImageItem item = new ImageItem();
            item.imagePath = new File(from.getFilesDir(), name + ".png").getPath();
            try (FileOutputStream out = new FileOutputStream(item.imagePath)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            photos.add(item);
        }
        String notPicked = photos.get(0).imagePath;
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class,
                new Intent(from, ImageGridActivity.class).putExtra("imagelist", photos)).setup().visible().get();
        GridView cells = grid.findViewById(R.id.gridview);
        for (int i = 1; i < 3; i++) {
            Finger.tap(cells.getChildAt(i));
            // the grid's click waits for the tap's timeout
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        Finger.tap(grid.findViewById(R.id.layout_pic_btn_pre_normal));
        shadowOf(Looper.getMainLooper()).idle();
        Intent shown = shadowOf(grid).getNextStartedActivity();
        // Android hands the preview a copy of the photos, as it parcels every intent it starts.
        Parcel parcel = Parcel.obtain();
        shown.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PreviewPhotoActivity preview = Robolectric.buildActivity(PreviewPhotoActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().visible().get();
        Finger.tap(preview.findViewById(R.id.layout_pic_btn_finish_normal));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(grid).receiveResult(shown, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, cells.getAdapter().getCount());
        assertEquals(notPicked, ((ImageItem) cells.getAdapter().getItem(0)).imagePath);
    }
}
