/*
 * Dialog for putting a guest on a table: the user enters a name and a party size. On confirm, the
 * name must not be blank and the size is raised to at least 1. The guest is then passed to the
 * callback as a one-item list through `onSelected`. Another button closes the dialog and calls
 * `onManualAdd`. The short builder methods each forward to a setter of the base dialog and return
 * this instance for chaining.
 */
package com.peltebex.wedqq.knowledge.seat.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.invitation_card.baserooter.HaloDialog;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.knowledge.seat.binder.PhoneUser;

import java.util.Collections;
import java.util.List;

import com.peltebex.wedqq.common.bill.util.ParseUtils;

/**
 * 添加宾客：填写姓名和人数后加入本桌（onSelected），或转到手动添加（onManualAdd）。
 * 两个页面用两套设置方法名（cancelable/gravity… 与 setCancelable/setGravity…），前者转到后者。
 */
public class AddGuestDialog extends HaloDialog {

    /**
     * 两个页面用两套方法名：onManualAdd/onSelected 与 onAddGuest/onGuestsSelected，前者转到后者。
     */
    public interface AddGuestCallback {
        /**
         * The dialog only calls `onManualAdd` and `onSelected`. By default these forward to
         * `onAddGuest` and `onGuestsSelected`, so a caller may implement whichever pair it uses.
         */
        default void onManualAdd() {
            onAddGuest();
        }

        default void onAddGuest() {
        }

        default void onSelected(List<PhoneUser> guest) {
            onGuestsSelected(guest);
        }

        default void onGuestsSelected(List<PhoneUser> data) {
        }
    }

    /**
     * The views are looked up on the dialog right after the base constructor loads the layout. The
     * callback is used without a null check, so it must not be null.
     */
    public AddGuestDialog(Activity activity, final AddGuestCallback callback) {
        super(activity, R.layout.dialog_seat_guest);
        final EditText nameEdit = findViewById(R.id.et_name);
        final EditText numEdit = findViewById(R.id.et_num);
        findViewById(R.id.tv_manual).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the callback runs. The callback can then open another
                // dialog without this one staying on screen.
                dismiss();
                callback.onManualAdd();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(context, "请输入宾客姓名");
                    return;
                }
                // Any parsed value below 1 becomes 1. For example, 0 or -3 gives a party of 1, and
                // 4 stays 4.
                int num = Math.max(1, ParseUtils.parseInt(numEdit.getText().toString()));
                dismiss();
                // `singletonList` is fixed-size, so a receiver that needs to add to or remove from
                // the list must copy it first.
                callback.onSelected(Collections.singletonList(new PhoneUser(name, "0", num)));
            }
        });
    }

    public AddGuestDialog cancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    /**
     * false：对话框外不可点，背后变暗。
     */
    public AddGuestDialog touchable(boolean touchable) {
        // The flag is inverted: true turns dimming off, and false turns it on.
        setDimEnabled(!touchable);
        return this;
    }

    public AddGuestDialog gravity(int gravity) {
        setGravity(gravity);
        return this;
    }

    public AddGuestDialog cancelOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    public AddGuestDialog height(int height) {
        setHeight(height);
        return this;
    }

    public AddGuestDialog width(int width) {
        setWidth(width);
        return this;
    }
}
