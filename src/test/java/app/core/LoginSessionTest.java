/*
 * Checks that LoginSession.saveLoginInfo hands the web token to BaseHttpClient and the crm token
 * to BearClient. It also checks that the login outlives the in-memory field, that clear ends it,
 * and that an answer with no data logs nobody in. tearDown clears the session, so each test starts
 * logged out.
 */
package app.core;

import android.app.Application;

import com.peltebex.wedqq.baserooter.login.bean.UserBean;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginBean;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import app.network.BaseHttpClient;
import app.network.BearClient;
import library.base.bean.BaseLoginBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The login state: kept across starts, handed to both request clients, and cleared on logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginSessionTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        LoginSession.clear(context);
    }

    /**
     * Every nested object is created by hand, since the beans' public fields are otherwise unset.
     */
    private static UserLoginBean loginAnswer() {
        UserLoginBean bean = new UserLoginBean();
        bean.data = new UserLoginData();
        bean.data.token = "web-token";
        bean.data.crm = new UserLoginData.CrmBean();
        bean.data.crm.token = "crm-token";
        bean.data.user = new UserBean();
        bean.data.user.username = "Lin";
        return bean;
    }

    @Test
    public void loginLastsAcrossStartsUntilCleared() throws Exception {
        LoginSession.saveLoginInfo(context, loginAnswer());
        // Each of the two clients gets its own token from the same answer: "web-token" here and
        // "crm-token" below.
        assertEquals("web-token", BaseHttpClient.getInstance(context).getAuthToken());
        assertEquals("crm-token", BearClient.getBearInstance(context).getAuthToken());

        // A new start has no login in memory and reads the stored one.
        Field inMemory = LoginSession.class.getDeclaredField("loginData");
        inMemory.setAccessible(true);
        // The field is static, so the first null stands for "no instance", and the second empties
        // it. isLoggedIn must now fall back to the stored copy.
        inMemory.set(null, null);
        assertTrue(LoginSession.isLoggedIn());
        assertEquals("web-token", LoginSession.getToken());
        // The user part of the answer is kept apart in UserInfoStore and is read back from there.
        assertEquals("Lin", UserInfoStore.getUserInfo(context).username);

        LoginSession.clear(context);
        assertFalse(LoginSession.isLoggedIn());
    }

    @Test
    public void answerWithoutDataDoesNotLogIn() {
        // A bare BaseLoginBean has no data, so neither a login nor user info is stored.
        LoginSession.saveLoginInfo(context, new BaseLoginBean());
        assertFalse(LoginSession.isLoggedIn());
        assertNull(UserInfoStore.getUserInfo(context));
    }
}
