// Stand-in for the Tencent IM demo's (com.tencent.qcloud.presentation.presenter, not served) ChatPresenter: the
// bridge between the chat screen and one IM conversation. No IM server is reachable in this build: each conversation
// (and its draft) is kept on this machine for as long as the program runs. A message sent is added to it and reported
// sent; asked for messages, the presenter hands back the conversation's older ones, newest first, a page at a time,
// and once none are left it lets the view fetch its own history (ChatView.getMessage).
package com.tencent.qcloud.presentation.presenter;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatPresenter {
    private static final int PAGE_SIZE = 20;
    private static final Map<String, List<TIMMessage>> CONVERSATIONS = new HashMap<>();
    private static final Map<String, TIMMessageDraft> DRAFTS = new HashMap<>();

    private final ChatView view;
    private final String key;
    private final List<TIMMessage> conversation;
    // messages from this index on have been handed to the view
    private int handedOn;
    private boolean answered;

    public ChatPresenter(ChatView view, String identify, TIMConversationType type) {
        this.view = view;
        this.key = type + "/" + identify;
        List<TIMMessage> messages = CONVERSATIONS.get(key);
        if (messages == null) {
            messages = new ArrayList<>();
            CONVERSATIONS.put(key, messages);
        }
        this.conversation = messages;
        this.handedOn = messages.size();
    }

    public void start() {
        TIMMessageDraft draft = DRAFTS.get(key);
        if (draft != null) {
            view.showDraft(draft);
        }
        getMessage(null);
    }

    public void stop() {
    }

    public void getMessage(TIMMessage message) {
        if (answered && handedOn == 0) {
            view.getMessage(message);
            return;
        }
        answered = true;
        List<TIMMessage> page = new ArrayList<>();
        while (handedOn > 0 && page.size() < PAGE_SIZE) {
            page.add(conversation.get(--handedOn));
        }
        view.showMessage(page);
    }

    public void sendMessage(TIMMessage message) {
        message.setStatus(TIMMessageStatus.SendSucc);
        if (!conversation.contains(message)) {
            conversation.add(message);
        }
        view.onSendMessageSuccess(message);
    }

    public void sendOnlineMessage(TIMMessage message) {
        // an online message (the typing notice) reaches only a peer online now; none is, and it is not kept
    }

    public void revokeMessage(TIMMessage message) {
        message.setStatus(TIMMessageStatus.HasRevoked);
        view.showRevokeMessage(new TIMMessageLocator(message.getMsgUniqueId()));
    }

    public void saveDraft(TIMMessage message) {
        if (message == null || message.getElementCount() == 0) {
            DRAFTS.remove(key);
            return;
        }
        TIMMessageDraft draft = new TIMMessageDraft();
        for (int i = 0; i < message.getElementCount(); i++) {
            draft.addElem(message.getElement(i));
        }
        DRAFTS.put(key, draft);
    }

    public void readMessages() {
        // a conversation kept here holds only what this user sent: nothing is unread
    }
}
