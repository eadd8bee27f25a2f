/*
 * Confirmation dialog for deleting a whole table. Cancel only closes the dialog. Confirm closes it
 * and then calls `onConfirm`, so the caller does the deletion.
 */
package com.peltebex.wedqq.knowledge.seat.dialog;

import android.content.Context;
import android.view.View;

import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.wedqq.R;

/**
 * 删除整桌的确认框：确定后回调 onConfirm，取消只关闭。
 */
public class DeleteDeskDialog extends HLBaseCustomDialog {

    public interface DeleteDeskCallback {
        void onConfirm();
    }

    /**
     * Used without a null check on confirm, so it must be non-null.
     */
    private final DeleteDeskCallback callback;

    public DeleteDeskDialog(Context context, DeleteDeskCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_delete_desk;
    }

    @Override
    public void bindContentView(View view) {
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first means the dialog is gone before the caller reacts to the deletion.
                dismiss();
                callback.onConfirm();
            }
        });
    }

    /**
     * Nothing more is needed once the dialog is visible.
     */
    @Override
    public void onAfterShow() {
    }
}
