// Stand-in for the APM agent's (com.networkbench, not served) trace handle: the screens only hold it.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
