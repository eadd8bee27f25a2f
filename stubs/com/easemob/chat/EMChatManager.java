// Stand-in for the Easemob IM SDK's (com.easemob.chat, not served) EMChatManager. No IM server is reachable in this
// build: login succeeds for the account it is given, through the caller's EMCallBack, so that the app's own login goes
// on; no event is ever sent to the registered listeners, and logout reports done.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.List;

public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();

    private final List<EMEventListener> listeners = new ArrayList<>();

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void logout(EMCallBack callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void loadAllConversations() {
    }

    public boolean updateCurrentUserNick(String nick) {
        return false;
    }

    public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregisterEventListener(EMEventListener listener) {
        listeners.remove(listener);
    }
}
