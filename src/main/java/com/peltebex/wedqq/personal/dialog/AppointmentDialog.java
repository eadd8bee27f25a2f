/*
 * Reply input dialog built on ShareDialog with the reply layout. The constructor wires the send
 * button to read the text field, pass the text to the listener, then dismiss. showDialog applies
 * window settings through configure and returns the dialog for chaining.
 */
package com.peltebex.wedqq.personal.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.dialog.ShareDialog;

/**
 * 回复评论的输入弹窗：输入内容后点发送，交给 OnCommentSubmitListener 并关闭弹窗
 */
public class AppointmentDialog extends ShareDialog {

    public interface OnCommentSubmitListener {
        void onCommentSubmit(String content);
    }

    private final OnCommentSubmitListener listener;

    public AppointmentDialog(Context context, OnCommentSubmitListener listener) {
        super(context, R.layout.dialog_comment_reply);
        this.listener = listener;
        // The layout passed to super must contain et_content and tv_send. These lookups rely on
        // contentView being available once super returns.
        final EditText contentEdit = (EditText) contentView.findViewById(R.id.et_content);
        TextView sendView = (TextView) contentView.findViewById(R.id.tv_send);
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is passed on as typed, even when empty. The dialog closes whether or not a
                // listener was given.
                String content = contentEdit.getText().toString();
                if (AppointmentDialog.this.listener != null) {
                    AppointmentDialog.this.listener.onCommentSubmit(content);
                }
                dismiss();
            }
        });
    }

    /**
     * 设置窗口样式并显示，参数同 ShareDialog.configure
     */
    public AppointmentDialog showDialog(boolean noTitle, boolean transparent, boolean dimBehind, int windowAnimations,
                                        boolean cancelable, int gravity, boolean fullWidth) {
        configure(noTitle, transparent, dimBehind, windowAnimations, cancelable, gravity, fullWidth);
        return this;
    }
}
