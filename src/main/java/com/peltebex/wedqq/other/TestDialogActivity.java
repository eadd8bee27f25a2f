/*
 * Test screen with one button that opens the add-guest chooser dialog anchored at the bottom of
 * the screen. Both dialog callbacks are empty, so any choice is discarded. Before the layout is
 * set, it tries to make the window's semi-transparent status bar color fully transparent.
 */
package com.peltebex.wedqq.other;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.baseroot.BaseHaloActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.seat.binder.PhoneUser;
import com.peltebex.wedqq.seat.dialog.AddGuestChooserDialog;

import java.lang.reflect.Field;
import java.util.List;

public class TestDialogActivity extends BaseHaloActivity {
    private String title;

    @Override
    public void setView(Bundle savedInstanceState) {
        // Reflection runs only on API 24 and up. Any failure, such as a missing class or field or
        // denied access, is swallowed, and the default status bar color stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Class decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                field.setAccessible(true);
                field.setInt(getWindow().getDecorView(),
                        Color.TRANSPARENT); //改为透明
            } catch (Exception e) {

            }
        }
        setContentView(R.layout.activity_test_dialog);
    }

    @Override
    public void initView() {
        // Each click builds a fresh dialog instance; onConfirm and onCancel do nothing, so the
        // screen keeps no result.
        findViewById(R.id.tvDialog).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                new AddGuestChooserDialog(TestDialogActivity.this, new AddGuestChooserDialog.AddGuestChooserListener() {
                    @Override
                    public void onConfirm(List<PhoneUser> data) {

                    }

                    @Override
                    public void onCancel() {

                    }
                }).show(true, true, true, R.style.dialog_slide_in_from_bottom, true, Gravity.BOTTOM, true);
            }
        });
    }

    @Override
    public void initData() {

    }
}
