package com.peltebex.wedqq.plan;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.eventbus.DataPlanSpecEvent;
import com.peltebex.wedqq.splash.SplashActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.LoginSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a plan's spec: it opens on the spec chosen so far, submits its type, and a card opens that spec's full list. */
@RunWith(RobolectricTestRunner.class)
public class PlanSpecActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
        LoginSession.clear(RuntimeEnvironment.getApplication());
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void opensOnTheChosenSpecAndSubmitsIt() {
        Activity detail = PlanDetailActivityTest.loggedIn();
        String specs = "[{\"type\":\"a\",\"title\":\"基础\",\"price\":\"8000\",\"background_color\":\"#ffffff\",\"area\":[{\"title\":\"舞台\"}]},"
                + "{\"type\":\"b\",\"title\":\"豪华\",\"price\":\"12000\",\"description\":\"豪华款\",\"background_color\":\"#ffeeee\","
                + "\"area\":[{\"title\":\"舞台\"},{\"title\":\"花艺\"},{\"title\":\"灯光\"}]}]";
        // As the plan detail does: the specs go on the bus, then the picker starts.
        EventBus.getDefault().postSticky(new DataPlanSpecEvent(specs, "77"));
        PlanSpecActivity.start(detail, "77", "b");
        PlanSpecActivity screen = Robolectric.buildActivity(PlanSpecActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The spec cards in the gallery carry tv_title too: the headline is the one before the subtitle.
        View subtitle = screen.findViewById(R.id.tv_subtitle);
        ViewGroup info = (ViewGroup) subtitle.getParent();
        assertEquals("套餐二：豪华", ((TextView) info.getChildAt(info.indexOfChild(subtitle) - 1)).getText().toString());
        assertEquals("豪华款", ((TextView) subtitle).getText().toString());
        assertEquals("您已选择：豪华组合", ((TextView) screen.findViewById(R.id.tv_choose_name)).getText().toString());
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.rv_menu)).getAdapter().getItemCount());

        // A spec card opens the full list of that spec.
        RecyclerView gallery = (RecyclerView) screen.findViewById(R.id.rv_top);
        gallery.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        gallery.layout(0, 0, 1080, 800);
        gallery.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(WeddingDetailListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("77", list.getStringExtra("id"));
        assertEquals("b", list.getStringExtra("type"));

        screen.findViewById(R.id.tv_submit).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(8225, shadowOf(screen).getResultCode());
        assertEquals("b", shadowOf(screen).getResultIntent().getStringExtra("spec_type"));
    }
}
