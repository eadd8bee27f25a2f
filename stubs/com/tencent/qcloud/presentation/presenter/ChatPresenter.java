// Stand-in for the Tencent IM demo's (com.tencent.qcloud.presentation.presenter, not served) ChatPresenter: the
// bridge between the chat screen and one IM conversation. No IM server is reachable in this build: the history is
// empty, a draft is kept in memory only, and every send fails through the view's onSendMessageFail.
package com.tencent.qcloud.presentation.presenter;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;

import java.util.ArrayList;

public class ChatPresenter {
    private static final int ERR_NOT_LOGGED_IN = 6014;
    private static final String DESC_NOT_LOGGED_IN = "IM is not available";

    private final ChatView view;
    private final String identify;
    private final TIMConversationType type;
    private TIMMessageDraft draft;

    public ChatPresenter(ChatView view, String identify, TIMConversationType type) {
        this.view = view;
        this.identify = identify;
        this.type = type;
    }

    public void start() {
        if (draft != null) {
            view.showDraft(draft);
        }
        getMessage(null);
    }

    public void stop() {
    }

    public void getMessage(TIMMessage message) {
        view.showMessage(new ArrayList<TIMMessage>());
    }

    public void sendMessage(TIMMessage message) {
        view.onSendMessageFail(ERR_NOT_LOGGED_IN, DESC_NOT_LOGGED_IN, message);
    }

    public void sendOnlineMessage(TIMMessage message) {
        view.onSendMessageFail(ERR_NOT_LOGGED_IN, DESC_NOT_LOGGED_IN, message);
    }

    public void revokeMessage(TIMMessage message) {
        view.showToast(DESC_NOT_LOGGED_IN);
    }

    public void saveDraft(TIMMessage message) {
        if (message == null || message.getElementCount() == 0) {
            draft = null;
            return;
        }
        draft = new TIMMessageDraft();
        for (int i = 0; i < message.getElementCount(); i++) {
            draft.addElem(message.getElement(i));
        }
    }

    public void readMessages() {
    }
}
