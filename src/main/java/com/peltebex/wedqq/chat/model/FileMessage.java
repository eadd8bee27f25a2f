/*
 * Message for a file element. It either wraps a received TIMMessage or builds one from a local
 * path, using the file's name. The bubble shows the file name as text, and save copies the
 * element's path to Downloads.
 */
package com.peltebex.wedqq.chat.model;

import android.content.Context;
import android.widget.TextView;

import com.peltebex.wedqq.chat.adapter.ChatAdapter.ViewHolder;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMMessage;

import java.io.File;

/**
 * 文件消息：显示文件名
 */
public class FileMessage extends BaseMessage {

    public FileMessage(TIMMessage message) {
        this.message = message;
    }

    public FileMessage(String filePath) {
        message = new TIMMessage();
        TIMFileElem elem = new TIMFileElem();
        elem.setPath(filePath);
        // The name is the last path segment: /a/b/report.pdf gives report.pdf.
        elem.setFileName(new File(filePath).getName());
        message.addElement(elem);
    }

    private TIMFileElem elem() {
        // Assumes the file element is element 0, as both MessageFactory and the path constructor
        // arrange.
        return (TIMFileElem) message.getElement(0);
    }

    @Override
    public void showMessage(ViewHolder holder, Context context) {
        prepareView(holder);
        if (shouldSkip(holder)) return;
        TextView textView = new TextView(context);
        textView.setText(elem().getFileName());
        getContainer(holder).addView(textView);
        finishView(holder);
    }

    @Override
    public String getSummary() {
        return "[文件]";
    }

    @Override
    public void save() {
        saveFile(elem().getPath());
    }
}
