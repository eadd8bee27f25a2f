// Stand-in for the carrier one-tap login SDK's AuthThemeConfig (com.cmic.sso.sdk, not served by any registry), under
// the short names the caller uses; the builder keeps every setting it is given, by name and type.
package com.cmic.sso.sdk;

import java.util.HashMap;
import java.util.Map;

public class b_2 {
    private final Map<String, Object> values;

    b_2(Map<String, Object> values) {
        this.values = values;
    }

    public Object get(String key) {
        return values.get(key);
    }

    public static class a_2 {
        private final Map<String, Object> values = new HashMap<>();

        private a_2 put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public a_2 f(String value) { return put("f:String", value); }
        public a_2 f(int value) { return put("f:int", value); }
        public a_2 i(String value) { return put("i:String", value); }
        public a_2 j(String value) { return put("j:String", value); }
        public a_2 j(int value) { return put("j:int", value); }
        public a_2 e(int value) { return put("e:int", value); }
        public a_2 e(String value) { return put("e:String", value); }
        public a_2 g(int value) { return put("g:int", value); }
        public a_2 c(int value) { return put("c:int", value); }
        public a_2 d(String value) { return put("d:String", value); }
        public a_2 h(int value) { return put("h:int", value); }
        public a_2 k(int value) { return put("k:int", value); }
        public a_2 m(int value) { return put("m:int", value); }
        public a_2 n(int value) { return put("n:int", value); }
        public a_2 b(boolean value) { return put("b:boolean", value); }
        public a_2 a(String name, String url) { put("a:name", name); return put("a:url", url); }
        public a_2 a(int baseColor, int color) { put("a:baseColor", baseColor); return put("a:color", color); }

        public b_2 a() {
            return new b_2(new HashMap<>(values));
        }
    }
}
