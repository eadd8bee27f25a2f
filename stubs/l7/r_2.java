// Stand-in for the toast library that the application sets up at start (not served by any registry; the code names
// it by the short name l7.r_2): l = init(application), u = setGravity(gravity, xOffset, yOffset). Shows toasts
// through android.widget.Toast with the gravity it was given.
package l7;

import android.app.Application;
import android.view.Gravity;
import android.widget.Toast;

public final class r_2 {
    private static Application application;
    private static int gravity = Gravity.BOTTOM;
    private static int xOffset;
    private static int yOffset;

    private r_2() {
    }

    public static void l(Application app) {
        application = app;
    }

    public static void u(int gravity, int xOffset, int yOffset) {
        r_2.gravity = gravity;
        r_2.xOffset = xOffset;
        r_2.yOffset = yOffset;
    }

    public static void show(CharSequence text) {
        if (application == null || text == null) {
            return;
        }
        Toast toast = Toast.makeText(application, text, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }
}
