// Stand-in for the push SDK's (cn.jpush.android, not served) data collection settings.
package cn.jpush.android.data;

/**
 * Copies the Builder's three collection switches, each true unless the caller turns it off.
 */
public class JPushCollectControl {
    public final boolean ssid;
    public final boolean bssid;
    public final boolean wifi;

    JPushCollectControl(Builder builder) {
        ssid = builder.ssid;
        bssid = builder.bssid;
        wifi = builder.wifi;
    }

    public static class Builder {
        boolean ssid = true;
        boolean bssid = true;
        boolean wifi = true;

        public Builder ssid(boolean enable) {
            ssid = enable;
            return this;
        }

        public Builder bssid(boolean enable) {
            bssid = enable;
            return this;
        }

        public Builder wifi(boolean enable) {
            wifi = enable;
            return this;
        }

        public JPushCollectControl build() {
            return new JPushCollectControl(this);
        }
    }
}
