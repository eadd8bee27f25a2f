// Stand-in for the APM agent's (com.networkbench, not served) user-action hooks: pass-through no-ops.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

/**
 * Every hook has an empty body, so the clicks, item clicks, page changes and key presses that the
 * agent records are dropped here.
 */
public class NBSActionInstrumentation {

    public static void onClickEventEnter(View view, Object listener) {
    }

    public static void onClickEventExit() {
    }

    public static void onItemClickEnter(View view, int position, Object listener) {
    }

    public static void onItemClickExit() {
    }

    public static void onPageSelectedEnter(int position, Object listener) {
    }

    public static void onPageSelectedExit() {
    }

    public static void onKeyDownAction(int keyCode, String name) {
    }
}
