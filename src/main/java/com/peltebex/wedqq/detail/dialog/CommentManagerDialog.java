/*
 * Action sheet for one comment offering delete, copy and cancel, with delete shown only when the
 * caller passes showDelete. Clicks forward the CommentItem given at construction to a
 * CommentItemListener. The base class calls bindContentView to wire the three buttons, then
 * onAfterShow to set delete visibility on each show.
 */
package com.peltebex.wedqq.detail.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.detail.bean.CommentItem;

import app.click.NoDoubleClickListener;

import app.comment.CommentItemListener;

import com.peltebex.app.util.ToastUtil;

/**
 * 超级管理员/我的评论 删除 复制
 * 其他人的评论  复制
 */
public class CommentManagerDialog extends HLBaseCustomDialog {
    public CommentItem comment;
    public TextView deleteView;
    public TextView copyView;
    public CommentItemListener listener;
    public View divider;
    public TextView cancelView;
    public boolean showDelete;

    public CommentManagerDialog(Activity activity, CommentItem comment, CommentItemListener listener, boolean showDelete) {
        super(activity);
        this.comment = comment;
        this.listener = listener;
        this.showDelete = showDelete;
    }

    @Override
    public void bindContentView(View view) {
        deleteView = view.findViewById(R.id.tv_delete);
        deleteView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // With no listener, delete does nothing; even with one, the dialog stays open
                // here, unlike after copy.
                if (listener == null) return;
                listener.onDeleteClick(comment);

            }
        });

        divider = view.findViewById(R.id.line);

        copyView = view.findViewById(R.id.tv_copy);
        copyView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {

                // With no listener, copy shows a toast through the application instance and leaves
                // the dialog open.
                if (listener == null) {
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), "没有设置监听");
                    return;
                }
                listener.onCopyClick(comment);
                // Dismiss runs after the listener has received the comment.
                dismiss();

            }
        });

        cancelView = view.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onAfterShow() {
        // 我的评论 可以删除 其他人的评论不可删除
        if (showDelete) {
            // The divider is shown and hidden together with the delete button.
            deleteView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_comment_manager;
    }
}
