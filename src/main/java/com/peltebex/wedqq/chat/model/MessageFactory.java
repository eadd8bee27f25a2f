/*
 * Picks the list item type for an IM message from the class of element 0 alone; later elements
 * play no part in the choice.
 */
package com.peltebex.wedqq.chat.model;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMVideoElem;

/**
 * 按 IM 消息第一个元素的类型做出列表中的消息；没有元素或类型不认识时为 null
 */
public class MessageFactory {

    public static Message create(TIMMessage message) {
        // Null or empty messages give null, and so do unrecognised element types, so callers must
        // check for null.
        if (message == null || message.getElementCount() == 0) return null;
        TIMElem elem = message.getElement(0);
        // Text and face elements both map to TextMessage. The checks run in order, so an element
        // matching an earlier type is handled by that earlier branch.
        if (elem instanceof TIMTextElem || elem instanceof TIMFaceElem) return new TextMessage(message);
        if (elem instanceof TIMImageElem) return new ImageMessage(message);
        if (elem instanceof TIMSoundElem) return new VoiceMessage(message);
        if (elem instanceof TIMFileElem) return new FileMessage(message);
        if (elem instanceof TIMVideoElem) return new VideoMessage(message);
        if (elem instanceof TIMCustomElem) return new CustomMessage(message);
        return null;
    }
}
