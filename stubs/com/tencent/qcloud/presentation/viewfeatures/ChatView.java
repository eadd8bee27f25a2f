// Stand-in for the Tencent IM demo's (com.tencent.qcloud.presentation.viewfeatures, not served) ChatView: what the
// chat screen shows and does, called by ChatPresenter and by the ChatInput panel.
package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.List;

public interface ChatView {
    void showMessage(TIMMessage message);

    void showMessage(List<TIMMessage> messages);

    void getMessage(TIMMessage message);

    void clearAllMessage();

    void showRevokeMessage(TIMMessageLocator locator);

    void onSendMessageSuccess(TIMMessage message);

    void onSendMessageFail(int code, String desc, TIMMessage message);

    void showToast(String text);

    void startSendVoice();

    void endSendVoice();

    void cancelSendVoice();

    void sendText();

    void sendImage();

    void sendPhoto();

    void sendFile();

    void sendVideo(String path);

    void sendCard();

    void videoAction();

    void showDraft(TIMMessageDraft draft);

    void sending();
}
