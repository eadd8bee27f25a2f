package screen;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** dp and px follow the screen's density. */
@RunWith(RobolectricTestRunner.class)
public class ScreenUtilsTest {

    @Test
    public void conversionUsesDensity() {
        RuntimeEnvironment.setQualifiers("xxhdpi");
        Application context = RuntimeEnvironment.getApplication();
        assertEquals(30, ScreenUtils.dp2px(context, 10));
        assertEquals(10, ScreenUtils.px2dp(context, 30));
        RuntimeEnvironment.setQualifiers("mdpi");
        assertEquals(10, ScreenUtils.dp2px(context, 10));
        assertEquals(0, ScreenUtils.scaleHeight(0, 100, 50));
        assertEquals(50, ScreenUtils.scaleHeight(200, 100, 100));
    }
}
