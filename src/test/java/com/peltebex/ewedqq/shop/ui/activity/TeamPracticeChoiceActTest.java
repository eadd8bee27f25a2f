package com.peltebex.ewedqq.shop.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 精选商品 of the owner's team: a product deleted there is gone from the team's products when the page is opened again. */
@RunWith(RobolectricTestRunner.class)
public class TeamPracticeChoiceActTest {

    private static final String RECORDS = "{'teamproduct': [{'id': '31', 'team': '5', 'type': 'jxsp', 'product_id': '31', 'product_name': '森系花艺'},"
            + " {'id': '32', 'team': '5', 'type': 'jxsp', 'product_id': '32', 'product_name': '海岛跟拍'}]}";

    /** The team's 精选商品 page as the team's works page opens it, once its products are shown. */
    private static ListView openProducts() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TeamPracticeChoiceAct.class).putExtra("teamId", "5");
        ListView list = Robolectric.buildActivity(TeamPracticeChoiceAct.class, open).setup().get().findViewById(R.id.lvSuits);
        ServerReplies.until(() -> list.getChildCount() > 0);
        return list;
    }

    // Job: 删除 on a product deletes it: gone from the list, and from the team's products when the page is opened again.
    @Test
    public void aDeletedProductIsGoneFromTheTeam() throws Exception {
        ApiServer server = LocalServer.startOnExample(RECORDS);
        try {
            ListView list = openProducts();
            assertTrue(Finger.shownTexts(list), Finger.shownTexts(list).contains("森系花艺"));
            Finger.tap(((ViewGroup) list.getChildAt(0)).getChildAt(2));
            ServerReplies.until(() -> !Finger.shownTexts(list).contains("森系花艺"));
            String shown = Finger.shownTexts(openProducts());
            assertTrue(shown, shown.contains("海岛跟拍"));
            assertFalse(shown, shown.contains("森系花艺"));
        } finally {
            server.stop();
        }
    }

    // Job: 删除 on two products, the second before the first is answered: each reply takes its own row, the third stays.
    @Test
    public void twoProductsDeletedAtOnceBothGo() throws Exception {
        ApiServer server = LocalServer.startOnExample(RECORDS.replace("'}]}", "'}, {'id': '33', 'team': '5', 'type': 'jxsp', 'product_id': '33', 'product_name': '烛光晚宴'}]}"));
        try {
            ListView list = openProducts();
            Finger.tap(((ViewGroup) list.getChildAt(0)).getChildAt(2));
            Finger.tap(((ViewGroup) list.getChildAt(1)).getChildAt(2));
            ServerReplies.until(() -> list.getAdapter().getCount() == 1 && Finger.shownTexts(list).contains("烛光晚宴"));
            String shown = Finger.shownTexts(list);
            assertTrue(shown, shown.contains("烛光晚宴") && !shown.contains("森系花艺") && !shown.contains("海岛跟拍"));
        } finally {
            server.stop();
        }
    }

    // Job: a product named and priced on the new-product page and saved is among the team's products when the list is opened again.
    @Test
    public void anAddedProductIsTheTeams() throws Exception {
        ApiServer server = LocalServer.startOnExample(RECORDS);
        try {
            Intent open = new Intent(RuntimeEnvironment.getApplication(), TeamPracticeChoiceNewAct.class).putExtra("teamId", "5");
            TeamPracticeChoiceNewAct add = Robolectric.buildActivity(TeamPracticeChoiceNewAct.class, open).setup().get();
            ((EditText) add.findViewById(R.id.etName)).setText("烛光晚宴");
            ((EditText) add.findViewById(R.id.etPrice)).setText("6600");
            Finger.tap(add.findViewById(R.id.top_bar_right_finish));
            shadowOf(Looper.getMainLooper()).idle();
            ServerReplies.until(add::isFinishing);
            String shown = Finger.shownTexts(openProducts());
            for (String name : new String[]{"森系花艺", "海岛跟拍", "烛光晚宴"}) assertTrue(shown, shown.contains(name));
        } finally {
            server.stop();
        }
    }

    // Job: a product's words changed on its page (发布, act=teaproedit) are the ones it shows when the list is opened again.
    @Test
    public void aProductsEditedWordsAreKept() throws Exception {
        ApiServer server = LocalServer.startOnExample(RECORDS);
        try {
            TeamPracticeChoiceDescAct edit = openFirst(openProducts());
            ((EditText) edit.findViewById(R.id.etContent)).setText("新的介绍");
            Finger.tap(edit.findViewById(R.id.tvPublish));
            shadowOf(Looper.getMainLooper()).idle();
            ServerReplies.until(edit::isFinishing);
            EditText content = openFirst(openProducts()).findViewById(R.id.etContent);
            assertEquals("新的介绍", content.getText().toString());
            assertTrue(content.getGlobalVisibleRect(new android.graphics.Rect()));
        } finally {
            server.stop();
        }
    }

    /** A touch on the list's first row, and the product page it opens. */
    private static TeamPracticeChoiceDescAct openFirst(ListView list) {
        Finger.tap(((ViewGroup) list.getChildAt(0)).getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(TeamPracticeChoiceDescAct.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(TeamPracticeChoiceDescAct.class, next).setup().get();
    }
}
