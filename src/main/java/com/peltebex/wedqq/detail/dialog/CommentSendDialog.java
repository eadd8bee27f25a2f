/*
 * Comment input dialog: it focuses the text field, keeps a live character counter, raises the soft
 * keyboard and passes non-empty text to a CommentSendListener. The listener is given through
 * setListener rather than the constructor and is read at click time, so it can be set after the
 * dialog is built.
 */
package com.peltebex.wedqq.detail.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.wedqq.R;

import app.click.NoDoubleClickListener;

import callback.CommentSendListener;

import com.peltebex.app.util.ToastUtil;

import util.InputUtils;

/**
 * 评论发布
 */
public class CommentSendDialog extends HLBaseCustomDialog {
    public TextView sendView;
    public EditText contentEdit;
    public TextView numView;
    public CommentSendListener listener;

    public CommentSendDialog(Activity activity) {
        super(activity);
    }

    public void setListener(CommentSendListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindContentView(View view) {
        contentEdit = view.findViewById(R.id.et_content);
        InputUtils.focus(contentEdit);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over 100, so 37 characters read as 37/100.
                numView.setText(s.length() + "/100");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        numView = view.findViewById(R.id.tv_num);
        sendView = view.findViewById(R.id.tv_send);
        sendView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Without a listener the tap is ignored silently, before any content check.
                if (listener == null) return;
                String content = contentEdit.getText().toString();
                // Only empty text is rejected; text of spaces alone passes and is sent unchanged.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show(context, "不能为空");
                    return;
                }
                // The dialog is not dismissed here; closing after sending is left to the listener.
                listener.onSend(content);
            }
        });
    }


    @Override
    public void onAfterShow() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is explicitly hidden.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
//解决软键盘不自动弹出的方法
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Repeats the same keyboard request when the dialog reports that it is shown.
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_comment_send;
    }
}
