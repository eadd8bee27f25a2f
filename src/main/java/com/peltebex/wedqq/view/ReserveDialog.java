/*
 * Builds a bottom-anchored dialog in code with a title, a phone field and a confirm button, and
 * posts a reservation request once the number passes both checks. The dialog object is its own
 * request callback. The button is disabled while a request is out and each of the three callbacks
 * re-enables it. Success toasts the server's title or a default text and dismisses the dialog;
 * other outcomes only toast or do nothing. The listener hears onShow after show and onDismiss
 * whenever the dialog closes.
 */
package com.peltebex.wedqq.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.hotel.bean.ReserveBean;

import callback.RequestCallback;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.util.JsonUtil;
import util.PhoneUtils;

/**
 * 预约弹窗：填手机号后提交预约（ApiUrls.RESERVE），record 为预约对象的完整 JSON。
 * show(phone, action, recordId, storeId, record) 打开弹窗，手机号预先填好。
 */
public class ReserveDialog<T> implements RequestCallback {

    public interface OnDialogListener {
        void onShow();

        void onDismiss();
    }

    private final Context context;
    private final View decorView;
    /**
     * Passed with the request and returned from getHttpTag.
     */
    private final String tag;
    private OnDialogListener listener;
    private Dialog dialog;
    private EditText phoneEdit;
    private TextView confirmView;

    public ReserveDialog(Context context, View decorView, String tag) {
        this.context = context;
        this.decorView = decorView;
        this.tag = tag;
    }

    public ReserveDialog<T> setOnDialogListener(OnDialogListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Each call builds a new view tree and Dialog and replaces the phoneEdit, confirmView and
     * dialog fields that dismiss and the callbacks use. The final parameters are captured by the
     * click listener and sent unchanged.
     */
    public void show(String phone, final String action, final String recordId, final String storeId, final T record) {
        int pad = dp(20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xffffffff);

        TextView titleView = new TextView(context);
        titleView.setText("预约到店");
        titleView.setTextColor(0xff323038);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        phoneEdit = new EditText(context);
        phoneEdit.setHint("请输入您的手机号");
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneEdit.setSingleLine(true);
        // A prefilled number puts the cursor at its end; a null or empty one leaves the hint
        // showing.
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
            phoneEdit.setSelection(phone.length());
        }
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        editParams.topMargin = dp(16);
        root.addView(phoneEdit, editParams);

        confirmView = new TextView(context);
        confirmView.setText("立即预约");
        confirmView.setTextColor(0xffffffff);
        confirmView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        confirmView.setGravity(Gravity.CENTER);
        confirmView.setBackgroundColor(0xfff73069);
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44));
        confirmParams.topMargin = dp(20);
        root.addView(confirmView, confirmParams);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: empty after trim, then the PhoneUtils format check.
                // Either failure shows a toast and sends nothing.
                String number = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(number)) {
                    ToastUtil.show(context, "请输入您的手机号");
                    return;
                }
                if (!PhoneUtils.isPhoneNumber(number)) {
                    ToastUtil.show(context, "请输入正确的手机号");
                    return;
                }
                HLRequestParamsEntity params = new HLRequestParamsEntity();
                params.add("phone", number).add("action", action).add("record_id", recordId)
                        .add("store_id", storeId).add("record", JsonUtil.toJson(record));
                // Disabled before sending, so taps while a request is out do nothing until a
                // callback turns it back on.
                confirmView.setEnabled(false);
                // The response is parsed as ReserveBean and delivered to this object's callbacks.
                HttpRequest.getInstance(context).request(2002, 4001, tag, params, ApiUrls.RESERVE, ReserveBean.class, ReserveDialog.this);
            }
        });

        dialog = new Dialog(context);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        // The dismiss listener fires for every way of closing: tap outside, back, or dismiss after
        // success.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onShow();
        }
    }

    public void dismiss() {
        // Does nothing before show or once the dialog is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Converts dp to pixels, dropping the fraction: 20 dp at density 3 is 60 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    @Override
    public Object getHttpTag() {
        return tag;
    }

    @Override
    public void onRequestSuccess(String requestTag, int code, String message, BaseHaloBean data) {
        confirmView.setEnabled(true);
        // Success needs a non-null body with iRet "1". The cast relies on the ReserveBean class
        // passed to the request.
        if (data != null && "1".equals(data.iRet)) {
            ReserveBean bean = (ReserveBean) data;
            ToastUtil.show(context, bean.data != null && !TextUtils.isEmpty(bean.data.title) ? bean.data.title : "预约成功");
            dismiss();
        } else {
            // Otherwise the server's info text is shown, or the transport message when no body
            // came back.
            ToastUtil.show(context, data != null ? data.info : message);
        }
    }

    @Override
    public void onRequestFailed(String requestTag, int code, String message, BaseHaloBean data) {
        confirmView.setEnabled(true);
        ToastUtil.show(context, message);
    }

    @Override
    public void onRequestForLogin(String requestTag, int code, String message) {
        // A login-required response only re-enables the button; the dialog stays open and no toast
        // appears.
        confirmView.setEnabled(true);
    }
}
