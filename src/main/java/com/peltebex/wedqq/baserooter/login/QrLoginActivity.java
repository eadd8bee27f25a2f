/*
 * Shows a confirmation screen for a scanned QR login, opened through start with a status and a
 * token passed as intent extras. initView reads both extras and calls refreshViews, which picks
 * one of two layouts: status "1" offers to confirm the login, and any other value, null included,
 * shows the code as expired and offers a rescan. Confirming sends status "2" with the token under
 * REQUEST_TAG. onRequestSuccess then closes the screen when the server returns status "2", or sets
 * status to "0" and redraws the expired layout. The loading dialog shown by confirmLogin is hidden
 * in both the success and the failure callbacks.
 */
package com.peltebex.wedqq.baserooter.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.click.NoDoubleClickListener;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.zxing.activity.MipCaptureActivity;
import com.peltebex.wedqq.zxing.bean.QrLoginBean;

import com.peltebex.app.util.ToastUtil;

public class QrLoginActivity extends HaloBaseHttpAppActivity {

    private ImageView ivLogo;
    private TextView tvTitle;
    private TextView tvSubtitle;
    private TextView tvOk;

    /**
     * Only "1" renders the confirm layout; every other value renders the expired one, and it is
     * set to "0" after a rejected confirmation.
     */
    private String status;
    private String token;
    private static final String REQUEST_TAG = "REQUEST_QR_LOGIN";

    /**
     * Replaces the tvOk click listener on each call, so the button only carries the action for the
     * current status; it must run after the views are bound in initView.
     */
    private void refreshViews() {
        if ("1".equals(status)) {
            ivLogo.setVisibility(View.VISIBLE);
            tvTitle.setText("闪个婚登录确认");
            tvSubtitle.setText("请不要扫描来源不明的二维码");
            tvOk.setText("确认登录");
            tvOk.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    confirmLogin();
                }
            });
        } else {
            ivLogo.setVisibility(View.INVISIBLE);
            tvTitle.setText("二维码已失效");
            tvSubtitle.setText("请返回电脑重新扫描");
            tvOk.setText("重新扫描");
            tvOk.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    // Opens the scanner and finishes this screen, so a new scan starts a fresh
                    // instance instead of returning here.
                    MipCaptureActivity.launch(QrLoginActivity.this);
                    finish();
                }
            });
        }
    }

    private void confirmLogin() {
        showLoadingDialog();
        // Status "2" is sent through add and the token through addUrlPart; "2" is also the value
        // onRequestSuccess treats as a completed login.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("status", "2").addUrlPart("token", token).build();
        HttpRequest.with(this).request(2004, 4001, 3002, 5002, REQUEST_TAG, entity, ApiUrls.QR_LOGIN, QrLoginBean.class, this);
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_qr_login);
    }

    @Override
    public void initView() {
        super.initView();
        centerTitle.setText("扫码登录");
        // A missing extra gives null here, and a null status falls into the expired layout.
        status = getIntent().getStringExtra("status");
        token = getIntent().getStringExtra("token");
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSubtitle = (TextView) findViewById(R.id.tv_subtitle);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        refreshViews();
    }

    public static void start(Context context, String status, String token) {
        Intent i = new Intent(context, QrLoginActivity.class);
        i.putExtra("status", status);
        i.putExtra("token", token);
        context.startActivity(i);
        // The slide animation is applied only when the context is an Activity, because
        // overridePendingTransition belongs to Activity.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }


    @Override
    public void onRequestSuccess(String tag, int id, String message, BaseHaloBean baseBean) {
        super.onRequestSuccess(tag, id, message, baseBean);
        switch (tag) {
            case REQUEST_TAG:
                hideLoadingDialog();
                // When iRet is "1", the bean is cast to QrLoginBean, which depends on the class
                // passed in confirmLogin. For example, data.status "2" shows the info toast and
                // finishes, while data.status "0" switches to the expired layout. Any other
                // data.status leaves the screen unchanged and shows no toast.
                if ("1".equals(baseBean.iRet)) {
                    QrLoginBean bean = (QrLoginBean) baseBean;
                    if ("2".equals(bean.data.status)) {
                        ToastUtil.show(getContext(), baseBean.info);
                        finish();
                    } else if ("0".equals(bean.data.status)) {
                        status = "0";
                        refreshViews();
                        ToastUtil.show(getContext(), baseBean.info);
                    }
                } else {
                    // Any iRet other than "1" is also treated as an expired code.
                    status = "0";
                    refreshViews();
                    ToastUtil.show(getContext(), baseBean.info);
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int id, String message, BaseHaloBean baseBean) {
        // The loading dialog shown for REQUEST_TAG is hidden on failure as well.
        if (REQUEST_TAG.equals(tag)) {
            hideLoadingDialog();
        }
        showRequestError(id, message);
    }
}
