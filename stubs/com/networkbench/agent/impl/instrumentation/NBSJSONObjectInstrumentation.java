// Stand-in for the APM agent's (com.networkbench, not served) JSONObject wrapper: builds the JSONObject directly.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class NBSJSONObjectInstrumentation {

    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }
}
