// Stand-in for the carrier one-tap login SDK's AuthThemeConfig (com.cmic.sso.sdk, not served by any registry); its
// Builder's setters keep the short names the caller uses (which setting each one is is not known here), and the
// builder keeps every setting it is given, by name and type; build() makes the config.
package com.cmic.sso.sdk;

import java.util.HashMap;
import java.util.Map;

public class AuthThemeConfig {
    private final Map<String, Object> values;

    AuthThemeConfig(Map<String, Object> values) {
        this.values = values;
    }

    public Object get(String key) {
        return values.get(key);
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        private Builder put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public Builder f(String value) { return put("f:String", value); }
        public Builder f(int value) { return put("f:int", value); }
        public Builder i(String value) { return put("i:String", value); }
        public Builder j(String value) { return put("j:String", value); }
        public Builder j(int value) { return put("j:int", value); }
        public Builder e(int value) { return put("e:int", value); }
        public Builder e(String value) { return put("e:String", value); }
        public Builder g(int value) { return put("g:int", value); }
        public Builder c(int value) { return put("c:int", value); }
        public Builder d(String value) { return put("d:String", value); }
        public Builder h(int value) { return put("h:int", value); }
        public Builder k(int value) { return put("k:int", value); }
        public Builder m(int value) { return put("m:int", value); }
        public Builder n(int value) { return put("n:int", value); }
        public Builder b(boolean value) { return put("b:boolean", value); }
        public Builder a(String name, String url) { put("a:name", name); return put("a:url", url); }
        public Builder a(int baseColor, int color) { put("a:baseColor", baseColor); return put("a:color", color); }

        public AuthThemeConfig build() {
            return new AuthThemeConfig(new HashMap<>(values));
        }
    }
}
