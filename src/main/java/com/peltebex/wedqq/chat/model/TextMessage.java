/*
 * Wraps an IM SDK message made of text and face elements, either received or built from typed
 * text, and turns it into a chat bubble or a one-line summary. Both showMessage and getSummary
 * gather the elements with elements() and join them with fromElements, so the bubble and the
 * summary show the same text. Rendering runs the base class steps in order: prepareView, the
 * shouldSkip check, adding a view to the container, then finishView.
 */
package com.peltebex.wedqq.chat.model;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.peltebex.wedqq.chat.adapter.ChatAdapter.ViewHolder;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字消息
 */
public class TextMessage extends BaseMessage {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Builds an outgoing message holding one text element; toString flattens the CharSequence, so
     * any spans are dropped.
     */
    public TextMessage(CharSequence text) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text.toString());
        message.addElement(elem);
    }

    /**
     * 消息各元素的文字连在一起，表情取其数据里的文字
     */
    public static CharSequence fromElements(List<TIMElem> elems, Context context) {
        // Text elements are appended as they are, and a face element adds its data bytes decoded
        // with the platform default charset. A face element with null data adds nothing, and so
        // does any other element type. The context is never read, which is why getSummary can pass
        // null.
        StringBuilder text = new StringBuilder();
        for (TIMElem elem : elems) {
            if (elem instanceof TIMTextElem) {
                text.append(((TIMTextElem) elem).getText());
            } else if (elem instanceof TIMFaceElem && ((TIMFaceElem) elem).getData() != null) {
                text.append(new String(((TIMFaceElem) elem).getData()));
            }
        }
        return text;
    }

    /**
     * Copies elements 0 to getElementCount()-1 in order; a message with no elements gives an empty
     * list and so empty text.
     */
    private List<TIMElem> elements() {
        List<TIMElem> elems = new ArrayList<>();
        for (int i = 0; i < message.getElementCount(); i++) {
            elems.add(message.getElement(i));
        }
        return elems;
    }

    @Override
    public void showMessage(ViewHolder holder, Context context) {
        prepareView(holder);
        if (shouldSkip(holder)) return;
        TextView textView = new TextView(context);
        textView.setText(fromElements(elements(), context));
        textView.setTextColor(message.isSelf() ? Color.WHITE : Color.BLACK);
        getContainer(holder).addView(textView);
        finishView(holder);
    }

    @Override
    public String getSummary() {
        return fromElements(elements(), null).toString();
    }
}
