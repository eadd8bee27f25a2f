package com.peltebex.wedqq.knowledge.questionanswer;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.HLImagePreviewDelActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The question's pictures: tapping a picked picture opens the preview, and a picture deleted there leaves the question's grid. */
@RunWith(RobolectricTestRunner.class)
public class AskDescActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
        ServerReplies.logOut();
    }

    @Test
    public void tappedPictureOpensThePreviewThatDeletesIt() {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        AskDescActivity.startWithTitle(from, "婚礼当天下雨怎么办");
        AskDescActivity screen = Robolectric.buildActivity(AskDescActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();

        ArrayList<ImageItem> picked = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            ImageItem item = new ImageItem();
            item.path = "/sdcard/DCIM/" + name;
            picked.add(item);
        }
        picked.get(0).isSetFirst = true;
        screen.onActivityResult(4098, 1004, new Intent().putExtra("extra_result_items", picked));
        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.icon_recycler);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        assertEquals(3, grid.getAdapter().getItemCount()); // two pictures and the add tile

        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_photo).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(HLImagePreviewDelActivity.class.getName(), started.intent.getComponent().getClassName());
        // Android hands the screen a copy of the pictures, as it parcels every intent it starts.
        Parcel parcel = Parcel.obtain();
        started.intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent handed = Intent.CREATOR.createFromParcel(parcel);
        HLImagePreviewDelActivity preview = Robolectric.buildActivity(HLImagePreviewDelActivity.class, handed).setup().get();
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.tv_des)).getText().toString());
        assertEquals("设为封面", ((TextView) preview.findViewById(R.id.tvSetFirst)).getText().toString());

        preview.findViewById(R.id.btn_del).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        preview.findViewById(R.id.btn_back).performClick();
        assertEquals(1005, shadowOf(preview).getResultCode());
        screen.onActivityResult(started.requestCode, 1005, shadowOf(preview).getResultIntent());
        assertEquals(2, grid.getAdapter().getItemCount()); // the cover and the add tile
    }
}
