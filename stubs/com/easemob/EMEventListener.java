// Stand-in for the Easemob IM SDK's (com.easemob, not served) EMEventListener: receives chat events.
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
