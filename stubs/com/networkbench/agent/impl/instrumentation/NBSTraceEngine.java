// Stand-in for the APM agent's (com.networkbench, not served) trace engine: no agent runs, nothing is traced.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {

    public static void startTracing(String name) {
    }
}
