/*
 * Test screen where the user picks images for three slots and combines two of them into one
 * picture. Each of the three buttons stores its slot in pickIndex, then requests camera and
 * storage permission; once granted, it calls d.a with request code 4097. onActivityResult handles
 * two results. Request 4097 with result 1004 stores the first picked path in jsBean. Request 9
 * with result 8257 stores the returned "path" extra in the slot chosen by pickIndex and shows that
 * image. The submit button composes the bitmaps loaded from path1 and path2 with ImageComposer and
 * shows the resulting file with caching turned off. Each lifecycle override wraps its super call
 * in tracing calls.
 */
package com.peltebex.invitation_card.imagemaker;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltebex.haloutil.listener.SafeClickListener;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.invitation_card.baserooter.permission.PermissionDeniedHandler;
import com.peltebex.wedqq.baserooter.permission.PermissionRationale;
import com.peltebex.invitation_card.baserooter.utils.BitmapUtils;
import com.peltebex.invitation_card.baserooter.utils.ClickThrottle;
import util.ListUtils;
import com.peltebex.invitation_card.imagemaker.bean.JsBean;
import com.lzy.imagepicker.b.d;
import com.lzy.imagepicker.bean.ImageItem;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.ArrayList;
import java.util.List;

/**
 * Marks the activity for the tracing agent whose calls appear in the lifecycle overrides below.
 */
@NBSInstrumented
public class ImageTestActivity extends HaloBaseHttpAppActivity {
    public NBSTraceUnit traceUnit;
    private Button button1;
    private ImageView imageView1;
    /**
     * Slot 1 to 3 chosen by the last button press. While it is still 0, a request-9 result stores
     * no path and still shows the image in imageView1, the default target.
     */
    private int pickIndex = 0;
    private Button button2;
    private ImageView imageView2;
    private Button button3;
    private ImageView imageView3;
    private Button btnSubmit;
    private ImageView ivSubmit;
    private String path1;
    private String path2;
    private String path3;

    /**
     * Created in loadData with type "image"; a 4097/1004 result writes the picked path into
     * local_image_path.
     */
    private JsBean jsBean;

    /**
     * 申请权限后选择图片
     */
    private void dismissProgressDialog() {
        // Returns without asking for permissions when ClickThrottle reports a repeat call within
        // 1000 ms.
        if (ClickThrottle.isFastClick(1000)) {
            return;
        }
        // Asks for the camera and storage permission groups at runtime, with PermissionRationale
        // as the rationale handler.
        com.yanzhenjie.permission.AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                .rationale(new PermissionRationale())
                .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        log.Logger.e("permission", "");
                        // 4097 is the request code that onActivityResult checks before reading the
                        // picked images with d.d.
                        d.a(ImageTestActivity.this, 4097, false);
                    }
                })
                .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        log.Logger.e("permission", "");
                        // 用户否勾选了不再提示并且拒绝授予该权限，那么提示用户到设置中授权。
                        if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(ImageTestActivity.this, permissions)) {
                            PermissionDeniedHandler.handleAlwaysDenied(ImageTestActivity.this,
                                    permissions);
                        }
                    }
                })
                .start();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The layout is set here, and the findViewById calls in initListener depend on it being in
        // place.
        setContentView(R.layout.activity_image_test);
    }

    @Override
    public void initListener() {
        super.initListener();
        button1 = (Button) findViewById(R.id.btn_1);
        imageView1 = (ImageView) findViewById(R.id.iv_1);
        button2 = (Button) findViewById(R.id.btn_2);
        imageView2 = (ImageView) findViewById(R.id.iv_2);
        button3 = (Button) findViewById(R.id.btn_3);
        imageView3 = (ImageView) findViewById(R.id.iv_3);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        ivSubmit = (ImageView) findViewById(R.id.iv_submit);
    }

    @Override
    public void loadData() {
        super.loadData();
        jsBean = new JsBean();
        jsBean.type = "image";
        // Listeners are attached in loadData, after initListener has looked up the buttons they
        // attach to.
        button1.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The slot is recorded before the permission flow starts, so the later result
                // knows which image view and path field to fill.
                pickIndex = 1;
                dismissProgressDialog();
            }
        });
        button2.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                pickIndex = 2;
                dismissProgressDialog();

            }
        });
        button3.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                pickIndex = 3;
                dismissProgressDialog();
            }
        });
        btnSubmit.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Only path1 and path2 are composed, with an empty string as the last argument. A
                // slot that was never filled passes a null path to BitmapUtils.loadBitmap.
                String path = ImageComposer.compose(ImageTestActivity.this,
                        BitmapUtils.loadBitmap(path1),
                        BitmapUtils.loadBitmap(path2),
                        "");
                // Both the disk and memory caches are skipped, so a new result written to the same
                // path is loaded again rather than served from a cache.
                Glide.with(ImageTestActivity.this).load(path).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).centerCrop().placeholder(com.peltebex.haloui.R.color.app_theme_img_loading_bg).dontAnimate().error(com.peltebex.haloui.R.color.app_theme_img_loading_bg).into(ivSubmit);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1004 under request 4097 carries the picked images. Only the path of the first one
        // is kept.
        if (requestCode == 4097 && resultCode == 1004) {
            ArrayList<ImageItem> images = new ArrayList<>();
            images.clear();
            images.addAll(d.d(data));
            // ListUtils.getSize guards against an empty result before get(0); jsBean is null until
            // loadData runs.
            if (ListUtils.getSize(images) > 0 && jsBean != null) {
                jsBean.local_image_path = images.get(0).path;
            }
        }
        // Request 9 is handled only when data is present; its "path" extra is read before result
        // 8257 is checked.
        if (requestCode == 9 && data != null) {
            String newPath = data.getStringExtra("path");
            switch (resultCode) {
                case 8257:
                    ImageView imageView = imageView1;
                    switch (pickIndex) {
                        case 1:
                            path1 = newPath;
                            imageView = imageView1;
                            break;
                        case 2:
                            path2 = newPath;
                            imageView = imageView2;
                            break;
                        case 3:
                            path3 = newPath;
                            imageView = imageView3;
                            break;
                    }
                    // Unlike the submit preview, this load caches the image on disk.
                    Glide.with(this).load(newPath).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(com.peltebex.haloui.R.color.app_theme_img_loading_bg).dontAnimate().error(com.peltebex.haloui.R.color.app_theme_img_loading_bg).into(imageView);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the base class setup falls inside the trace.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(i, this.getClass().getName());
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The state monitor is told about start and stop around the super calls, alongside the
        // begin and end markers in the other overrides.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
