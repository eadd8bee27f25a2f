/*
 * Dialog that collects a name and phone number and hands them to an AppointListener once both pass
 * checks. The base class calls bindContentView to find the views and wire the confirm button, and
 * onAfterShow to prefill both fields from the stored user when someone is logged in. Checks and
 * prefill read the views at run time, so nothing is cached between shows.
 */
package com.peltebex.wedqq.detail.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.login.bean.UserBean;

import app.core.UserInfoStore;

import app.click.NoDoubleClickListener;

import callback.AppointListener;

import library.base.bean.BaseLoginBean;

import com.peltebex.app.util.ToastUtil;

import util.PhoneUtils;

public class AppointDialog extends HLBaseCustomDialog {
    public TextView nameView;
    public TextView phoneView;
    public TextView confirmView;
    public AppointListener listener;

    public AppointDialog(Activity activity, AppointListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public void bindContentView(View view) {
        nameView = view.findViewById(R.id.et_name);
        phoneView = view.findViewById(R.id.et_phone);
        confirmView = view.findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Checks run in the order empty name, empty phone, phone format; the first failure
                // shows a toast and returns, so the listener only ever receives a non-empty name
                // and a phone that PhoneUtils accepts.
                String name = nameView.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(v.getContext(), "请输入称呼");
                    return;
                }

                String phone = phoneView.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show(v.getContext(), "请输入手机号");
                    return;
                }
                if (!PhoneUtils.isPhoneNumber(phone)) {
                    ToastUtil.show(v.getContext(), "手机号不正确 ，请重新输入");
                    return;
                }
                // The dialog is not dismissed here; closing it after a valid submit is left to the
                // listener.
                listener.onAppoint(name, phone);
            }
        });
    }

    @Override
    public void onAfterShow() {
        // Runs after every show, so text typed before an earlier dismiss is replaced by the stored
        // username and phone; when not logged in or no user is stored, the fields keep whatever
        // they held.
        if (BaseLoginBean.isLogin()) {
            UserBean userBean = UserInfoStore.getUserInfo(context);
            if (userBean != null) {
                nameView.setText(userBean.username);
                phoneView.setText(userBean.phone);

            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_appoint;
    }
}
