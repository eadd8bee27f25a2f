/*
 * Drives the wedding editor's team picker end to end against a local example server seeded with
 * two companies, two teams and one wedding thread. The editor opens with the parsed optionlist and
 * first post, and its second category row starts the picker. A search for 花间 must list only
 * 花间婚礼策划, and tapping it yields a result that is handed back to the editor. After 完成, the details
 * page for thread 7 is opened, and its planner row must start an activity carrying the picked
 * company's id.
 */
package com.peltebex.ewedqq.settings.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peltebex.cwedqq.community.ui.activity.WeddingProcessDetailsActivity;
import com.peltebex.cwedqq.community.ui.bean.TopicWeddingReplyBean;
import com.peltebex.cwedqq.community.ui.bean.WeddingProcessBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import library.util.JsonUtil;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wedding editor's team picker: a row's search suggests the shops its page opens, and the one picked is kept. */
@RunWith(RobolectricTestRunner.class)
public class MySettingWeddingEditorAddTeamActivityTest {

    // Job: on the example's routes, with records of this test's own, one's wedding opened in its editor as 编辑 opens
    // it: 婚礼策划's row, 花间 typed, 花间婚礼策划 suggested and picked by touch, 完成; the wedding's page opens that company
    // from its 婚礼策划 row.
    @Test
    public void aPickedPlannerOpensFromTheWeddingsPage() throws Exception {
        // Both companylist and teamlist hold an entry with id '1', so the closing extra_id check
        // alone can't tell a company from a team; the name check on the suggestions does that.
        ApiServer server = LocalServer.startOnExample("{'companylist': [{'id': '1', 'company_name': '花间婚礼策划'}, {'id': '2', 'company_name': '海岸婚纱摄影'}],"
                + " 'teamlist': [{'id': '1', 'team_name': '花间主持团队'}, {'id': '2', 'team_name': '海风摄影团队'}],"
                + " 'thread': [{'id': '7', 'tid': '7', 'pid': '71', 'subject': '海边婚礼', 'hotel': '海景酒店', 'hotel_id': '5', 'city': '杭州市', 'marrydate': '2027-05-20'}],"
                + " 'viewthread_post': [{'id': '71', 'pid': '71', 'tid': '7', 'first': '1', 'subject': '海边婚礼'}]}");
        try {
            // The single-quoted text becomes JSON through replace before parsing; only Variables
            // is kept, and its optionlist and first post become the editor's extras.
            TopicWeddingReplyBean.Variable wedding = JsonUtil.fromJson(("{'Variables': {'optionlist': {'hotel': '海景酒店', 'hotel_id': '5', 'city': '杭州市', 'marrydate': '2027-05-20'},"
                    + " 'postlist': [{'pid': '71', 'tid': '7', 'first': '1', 'subject': '海边婚礼', 'images': [{'url': 'http://127.0.0.1/old.png', 'aid': '3'}]}]}}").replace('\'', '"'), TopicWeddingReplyBean.class).Variables;
            ActivityController<MySettingWeddingEditorActivity> editor = Robolectric.buildActivity(MySettingWeddingEditorActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    MySettingWeddingEditorActivity.class).putExtra("optionlist", wedding.optionlist).putExtra("topPost", wedding.postlist.get(0))).setup();
            // getChildAt(1) is the second visible row, so this depends on the category order and
            // on the list being unscrolled.
            Finger.tap(((ListView) editor.get().findViewById(R.id.category_all)).getChildAt(1)); // 婚礼策划
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a row's click comes after the press shows
            // Robolectric launches nothing by itself; the started intent is taken and built by
            // hand, so the picker gets exactly the editor's extras.
            Intent pick = shadowOf(editor.get()).getNextStartedActivity();
            ActivityController<MySettingWeddingEditorAddTeamActivity> picker = Robolectric.buildActivity(MySettingWeddingEditorAddTeamActivity.class, pick).setup();
            EditText word = picker.get().findViewById(R.id.weddingeditor_search);
            // The tap gives the field focus before the text is set, as a user would.
            Finger.tap(word);
            word.setText("花间");
            ListView found = picker.get().findViewById(R.id.lvNetData);
            ServerReplies.until(() -> Finger.shownTexts(found).contains("花间"));
            // The whole shown text is compared, so 海岸婚纱摄影 must be filtered out; each shown text
            // ends with ';'.
            assertEquals("花间婚礼策划;", Finger.shownTexts(found));
            Finger.tap(found.getChildAt(0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Results don't pass between activities here, so the picker's code and intent go to
            // the editor under the original request intent.
            shadowOf(editor.get()).receiveResult(pick, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
            Finger.tap(editor.get().findViewById(R.id.top_bar_right_finish));
            // The editor finishing marks the save as done.
            ServerReplies.until(editor.get()::isFinishing);

            // Only the tid is given, so the page must load the saved planner from the server.
            ActivityController<WeddingProcessDetailsActivity> page = Robolectric.buildActivity(WeddingProcessDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    WeddingProcessDetailsActivity.class).putExtra("weddingprocessdatas", JsonUtil.fromJson("{\"tid\": \"7\"}", WeddingProcessBean.Variable.ForumThreadlist.class))).setup();
            TextView plan = page.get().findViewById(R.id.txt_team_plan);
            ServerReplies.until(() -> plan.getText().length() > 0);
            Finger.tap(plan);
            shadowOf(Looper.getMainLooper()).idle();
            // "1" is 花间婚礼策划's id in companylist.
            assertEquals("1", shadowOf(page.get()).getNextStartedActivity().getStringExtra("extra_id"));
            // Controllers are torn down in reverse order of creation.
            page.pause().stop().destroy();
            picker.pause().stop().destroy();
            editor.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }
}
