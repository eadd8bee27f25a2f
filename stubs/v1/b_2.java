// Stand-in for the customer-service chat SDK's entry point (not served by any registry; the code names it by the
// short name v1.b_2): b = getInstance, e = init(appId, companyId, debug, context, callback), j = set visitor
// info, c = SDK version name. No chat server is reachable here, so init reports failure through the callback.
package v1;

import android.content.Context;

public final class b_2 {
    private static final b_2 INSTANCE = new b_2();
    private static final String VERSION_NAME = "stand-in";

    private String visitorName = "";
    private String visitorInfo = "";

    private b_2() {
    }

    public static b_2 b() {
        return INSTANCE;
    }

    public void e(String appId, String companyId, boolean debug, Context context, u1.b_2 callback) {
        if (callback != null) {
            callback.a("customer service is not available");
        }
    }

    public void j(String name, String info) {
        visitorName = name;
        visitorInfo = info;
    }

    public String c() {
        return VERSION_NAME;
    }
}
