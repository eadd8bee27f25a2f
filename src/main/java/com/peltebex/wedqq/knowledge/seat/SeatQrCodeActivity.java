/*
 * Shows a table's seat-lookup QR code and lets the user save it to the photo gallery. launch puts
 * the link in the "code_url" extra; initView reads it back, encodes it into qrBitmap with
 * QrCodeUtil and wires the save button, which writes that bitmap to MediaStore. onDestroy recycles
 * the bitmap, so it is valid only while the screen is alive. The remaining lifecycle overrides
 * only wrap the superclass calls with performance-tracing hooks.
 */
package com.peltebex.wedqq.knowledge.seat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.util.QrCodeUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 桌子二维码
 */
@NBSInstrumented
public class SeatQrCodeActivity extends HaloBaseHttpAppActivity {

    public NBSTraceUnit traceUnit;

    /**
     * Filled from the "code_url" extra in initView; an empty or absent value leaves the image
     * blank and qrBitmap null.
     */
    private String codeUrl; // 桌子二维码链接

    private ImageView ivQrCode; // 二维码
    private TextView btnSave; // 保存到相册

    private MediaScannerConnection scannerConnection;

    /**
     * Stays null unless a non-empty link was encoded; the save click checks it and onDestroy
     * recycles it.
     */
    private Bitmap qrBitmap = null;

    /**
     * The extra key here must match the one read in initView.
     */
    public static void launch(Context context, String codeUrl) {
        Intent intent = new Intent(context, SeatQrCodeActivity.class);
        intent.putExtra("code_url", codeUrl);
        context.startActivity(intent);
    }

    /**
     * Supplies the layout whose views initView looks up by id.
     */
    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_seat_qr_code);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();

        codeUrl = getIntent().getStringExtra("code_url");

        mTopBarCenterTitle.setText("查座二维码");

        ivQrCode = (ImageView) findViewById(R.id.iv_qrcode);
        btnSave = (TextView) findViewById(R.id.tv_btn_save);

        // Only a non-empty link is encoded; otherwise the ImageView keeps its layout default and a
        // save click shows the wait toast.
        if (!TextUtils.isEmpty(codeUrl)) {
            qrBitmap = QrCodeUtil.createQrCode(codeUrl);
            ivQrCode.setImageBitmap(qrBitmap);
        }

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // With no bitmap the click toasts and returns without saving; the tracing exit
                // call is repeated here so this path leaves the click trace too.
                if (qrBitmap == null) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "图片下载中，请稍后");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // insertImage stores a copy of the bitmap titled "qr" in the shared image
                // collection and returns its URI as a string, or null on failure, which the empty
                // check below catches.
                String url = MediaStore.Images.Media.insertImage(getContentResolver(), qrBitmap, "qr", "qr_description");
                if(!TextUtils.isEmpty(url)){
                    // The returned URI is sent to the media scanner before the success toast.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE ,Uri.parse(url)));
                    ToastUtil.show(SeatQrCodeActivity.this, "保存完成");
                }else{
                    ToastUtil.show(SeatQrCodeActivity.this, "保存失败，请重试");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * Tracing starts before super.onCreate and its end hook runs after it, so all base-class
     * create work falls inside the trace.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Recycling frees the bitmap pixels once the screen is gone; the isRecycled check keeps a
     * second recycle from running.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Restart, resume and start each wrap the superclass call between a begin hook and an end
     * hook.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Stop reports to the state monitor before super.onStop, pairing with the started call in
     * onStart.
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
