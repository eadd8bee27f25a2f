/*
 * Builds a BaseAppActivity subclass through Robolectric and checks what its onCreate does with the
 * hooks the subclass overrides. Screen records each hook call in order and reads its skip switch
 * from the launching Intent. SplashActivity.splashState is a static shared by all tests and
 * decides whether the screen sets up normally or restarts at SplashActivity, so tearDown clears it
 * after each test.
 */
package library.base.topparent;

import android.content.Intent;
import android.os.Bundle;

import com.peltebex.wedqq.splash.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The base screen: the order of its set-up hooks, the skip switch, and the restart of a program not begun at the splash. */
@RunWith(RobolectricTestRunner.class)
public class BaseAppActivityTest {

    public static class Screen extends BaseAppActivity {
        final List<String> calls = new ArrayList<>();
        boolean skip;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Must be read before super.onCreate, because the base onCreate consults
            // shouldSkipSetup during that call.
            skip = getIntent().getBooleanExtra("skip", false);
            super.onCreate(savedInstanceState);
        }

        @Override public boolean shouldSkipSetup() { return skip; }
        @Override public void setView(Bundle savedInstanceState) { calls.add("setView"); }
        @Override public void initTopBarViews() { calls.add("initTopBarViews"); }
        @Override public void initView() { calls.add("initView"); }
        @Override public void initData() { calls.add("initData"); }
        @Override public void initListeners() { calls.add("initListeners"); }
        @Override public void initPresenter() { calls.add("initPresenter"); }
        @Override public void onViewsReady() { calls.add("onViewsReady"); }
        @Override public void initTitleBar() { calls.add("initTitleBar"); }
    }

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
    }

    private static Screen create(boolean skip) {
        return Robolectric.buildActivity(Screen.class, new Intent().putExtra("skip", skip)).create().get();
    }

    @Test
    public void setUpRunsInOrder() {
        SplashActivity.splashState = "isSplashInit";
        Screen screen = create(false);
        // This is the exact order in which the base onCreate is expected to call the hooks;
        // initTitleBar comes last, after onViewsReady.
        assertEquals(Arrays.asList("setView", "initTopBarViews", "initView", "initData", "initListeners",
                "initPresenter", "onViewsReady", "initTitleBar"), screen.calls);
        assertTrue(screen.activitiesReceiver != null);
        // With splashState set, no other screen is started.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void skippedSetUpRunsNoHook() {
        Screen screen = create(true);
        assertTrue(screen.calls.isEmpty());
        // With skip set, the base also registers no receiver.
        assertNull(screen.activitiesReceiver);
    }

    @Test
    public void screenOpenedWithoutTheSplashRestartsTheProgram() {
        SplashActivity.splashState = null;
        Screen screen = create(false);
        // A screen opened while splashState is null is expected to start SplashActivity with
        // FLAG_ACTIVITY_CLEAR_TOP, which closes any screens above an existing SplashActivity in
        // the task.
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
