/*
 * Checks that ActivityNavigator.startActivity, given true as its third argument, starts
 * LoginActivity instead of the target while no login is stored, and starts the target itself once
 * LoginSession holds a token. The requested intent travels to the login screen in its
 * "targetIntent" extra. LoginLauncher's flag is reset both before and after each test, and the
 * stored session is cleared afterwards, so the blocked state from one test cannot reach the next.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;

import com.peltebex.wedqq.baserooter.login.LoginActivity;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginBean;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginData;
import com.peltebex.wedqq.homepage.HomePageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Screens that need a login: the login screen opens instead, carrying the screen to open afterwards. */
@RunWith(RobolectricTestRunner.class)
public class ActivityNavigatorTest {

    /**
     * Robolectric records each intent this activity starts, and getNextStartedActivity reads them
     * back in order.
     */
    private Activity from;

    @Before
    public void setUp() {
        LoginLauncher.getInstance().resetLoginFlag();
        from = Robolectric.buildActivity(Activity.class).create().get();
    }

    @After
    public void tearDown() {
        LoginSession.clear(from);
        LoginLauncher.getInstance().resetLoginFlag();
    }

    @Test
    public void withoutLoginTheLoginScreenOpensOnce() {
        Intent target = new Intent(from, HomePageActivity.class);
        // No login is stored yet, so this first call is routed to the login screen.
        ActivityNavigator.startActivity(from, target, true);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // The login screen carries the original target so it can be opened after login.
        Intent after = started.getParcelableExtra("targetIntent");
        assertEquals(HomePageActivity.class.getName(), after.getComponent().getClassName());

        // While that login screen is open a second request opens nothing.
        ActivityNavigator.startActivity(from, target, true);
        // The flag set by the first call is still set, so nothing new is started and
        // getNextStartedActivity returns null.
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void loggedInOpensTheScreen() {
        UserLoginBean login = new UserLoginBean();
        login.data = new UserLoginData();
        login.data.token = "web-token";
        // Storing an answer whose data holds a token is what makes the navigator treat the user as
        // logged in.
        LoginSession.saveLoginInfo(from, login);

        ActivityNavigator.startActivity(from, new Intent(from, HomePageActivity.class), true);
        assertEquals(HomePageActivity.class.getName(),
                shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
