package com.peltebex.wedqq.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.hldialog.HaloDialog;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.bean.ImageVideoItem;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

import library.http.HLRequestParamsEntity;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The case editor: its topics and its pictures' upload. */
@RunWith(RobolectricTestRunner.class)
public class CaseEditActivityTest {

    private static final String RECORDS = "{'users': [{'id': '7', 'token': 't-1', 'username': 'Lin'}],"
            + " 'topic_cate': [{'id': '1', 'name': '海边婚礼'}, {'id': '2', 'name': '森系婚礼'}, {'id': '3', 'name': '城堡婚礼'}],"
            + " 'cases': [{'id': '1', 'user_id': '7', 'title': '城堡婚礼', 'hold_date': '2026-11-28', 'cate_ids': '2,3', 'images': []}]}";

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
        ServerReplies.logOut();
    }

    /** The topic row, scrolled to as a finger would. */
    private static TextView topic(CaseEditActivity edit) {
        TextView topic = edit.findViewById(R.id.tv_case_topic);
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
            ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
            assertNotNull(started);
            Activity page = Robolectric.buildActivity(CaseTopicCateActivity.class, started.intent).setup().get();
            RecyclerView list = page.findViewById(R.id.recycler_cate);
            ServerReplies.until(() -> list.getChildCount() == 3);
            Finger.tap(list.getChildAt(0));
            Finger.tap(list.getChildAt(2));
            shadowOf(Looper.getMainLooper()).idle();
            Finger.tap(page.findViewById(R.id.tv_confirm));
            shadowOf(Looper.getMainLooper()).idle();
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
            ServerReplies.until(() -> Finger.shownTexts(edit.getWindow().getDecorView()).contains("城堡婚礼"));
            assertEquals("#森系婚礼、#城堡婚礼;", Finger.shownTexts(topic(edit)));
        } finally {
            server.stop();
        }
    }

    // Job: the 图片上传中... dialog goes once the upload's callback comes.
    @Test
    public void theUploadDialogGoesWhenTheUploadEnds() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        ApiServer server = LocalServer.startOnExample(RECORDS);
        try {
            CaseEditActivity edit = Robolectric.buildActivity(CaseEditActivity.class).setup().get();
            ImageVideoItem image = new ImageVideoItem();
            image.pic_type = "page";
            image.path = "missing.jpg";
            Method upload = CaseEditActivity.class.getDeclaredMethod("uploadImages", List.class, HLRequestParamsEntity.class);
            upload.setAccessible(true);
            upload.invoke(edit, Collections.singletonList(image), new HLRequestParamsEntity());
            ServerReplies.until(() -> ShadowDialog.getLatestDialog() instanceof HaloDialog && !ShadowDialog.getLatestDialog().isShowing());
            assertTrue(ShadowDialog.getLatestDialog() instanceof HaloDialog);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.stop();
        }
    }
}
