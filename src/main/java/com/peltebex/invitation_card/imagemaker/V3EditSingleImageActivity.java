/*
 * Lets the user position one image element of a card page, crop it and upload the result. start
 * packs the page, element id, image path and card id into the intent and opens this screen under
 * request code 9. initListener finds the element in the page by id and finishes early if the page
 * or element is missing; loadData then lays out the touch views and gets the crop rectangle from
 * TouchImageLayoutHelper. On finish, the first touch view's current bitmap is cropped, scaled to
 * the element's width, saved as a PNG temp file and uploaded tagged with module, card, page and
 * element ids. On success, the file is copied to the cached path for the returned URL and the URL
 * is returned with result code 8258. Picking another photo replaces the image in the first touch
 * view.
 */
package com.peltebex.invitation_card.imagemaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.peltebex.wedqq.common.bill.util.FileUtils;
import com.peltebex.haloutil.listener.SafeClickListener;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.App;
import com.peltebex.invitation_card.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.invitation_card.baserooter.utils.BitmapUtils;
import util.ListUtils;
import com.peltebex.invitation_card.bean.CardV2ElementItem;
import com.peltebex.invitation_card.bean.CardV2PageBean;
import com.peltebex.invitation_card.imagemaker.bean.HLTouchImageView;
import com.peltebex.invitation_card.imagemaker.bean.HLTouchImageViewEditor;
import com.peltebex.invitation_card.imagemaker.bean.TouchImageLayoutHelper;
import com.peltebex.invitation_card.imagemaker.path.PageImagePaths;
import com.peltebex.invitation_card.imagemaker.upload.ImageUploader;
import com.lzy.imagepicker.util.ImagePickerToast;
import com.lzy.imagepicker.b.d;
import com.lzy.imagepicker.bean.ImageItem;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑单独的图片元素
 */
@NBSInstrumented
public class V3EditSingleImageActivity extends HaloBaseHttpAppActivity {

    private static final String REQUEST_UP_TOKEN = "request_get_up_token";
    private static final String REQUEST_SAVE_PAGE = "request_save_current_page";
    private static final String JS_BEAN_KEY = "js_bean";
    /**
     * The caller gets this screen's result under this code in its own onActivityResult: result
     * 8258 with a "url" extra.
     */
    public static final int REQUEST_EDIT_IMAGE = 9;
    public NBSTraceUnit traceUnit;
    private String cardId;
    private CardV2PageBean pageBean;
    private CardV2ElementItem elementItem;
    private String elementId;
    private String imagePath;
    private TextView finishButton;
    public static final int OPTION_0 = 0;
    public static final int OPTION_1 = 1;
    public static final int OPTION_2 = 2;
    public static final int OPTION_3 = 3;
    public static final int OPTION_4 = 4;
    public static final int OPTION_5 = 5;
    public static final int OPTION_6 = 6;
    public static final int OPTION_7 = 7;
    public static final String IMG_URLS_KEY = "img_urls_list";

    /**
     * The extra keys must match those read in initListener: pageBean, element_id, path and
     * card_id. pageBean has to be Serializable, because it is read back with getSerializableExtra.
     */
    public static void start(Activity activity, String cardId, CardV2PageBean pageBean, String elementId, String imagePath) {
        Intent intent = new Intent(activity, V3EditSingleImageActivity.class);
        intent.putExtra("pageBean", pageBean);
        intent.putExtra("element_id", elementId);
        intent.putExtra("path", imagePath);
        intent.putExtra("card_id", cardId);
        activity.startActivityForResult(intent, REQUEST_EDIT_IMAGE);
        // The slide transition is applied right after the activity starts.
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    private int counter = 0;

    private boolean uploading;
    private ArrayList<String> urlList = new ArrayList<>();
    private ArrayList<String> pathList = new ArrayList<>();
    private boolean isDirty = false;

    /**
     * 显示上传提示框
     */
    private void dismissProgressDialog() {
        uploading = false;
        showMessageDialog("正在上传图片，请耐心等待");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_card_edit_single_image);
    }

    /**
     * Filled by TouchImageLayoutHelper.layoutElement in loadData. The finish and photo-pick
     * handlers use only the first view.
     */
    private List<HLTouchImageView> touchImageViews = new ArrayList<>();
    private List<HLTouchImageViewEditor> touchEditors = new ArrayList<>();

    /**
     * Four ints passed in order to BitmapUtils.cropBitmap. It stays null until loadData runs, and
     * while it is null the finish button does nothing.
     */
    private int[] cropRect;

    @Override
    public void initListener() {
        super.initListener();
        // A missing page bean shows an empty toast and finishes. The return stops the rest of
        // setup from running without data.
        pageBean = (CardV2PageBean) getIntent().getSerializableExtra("pageBean");
        if (pageBean == null) {
            ImagePickerToast.show(App.getAppContext(), "");
            finish();
            return;
        }
        elementId = getIntent().getStringExtra("element_id");
        // Takes the first element whose id equals elementId. elementId must be non-null here, or
        // the equals call throws a NullPointerException.
        for (CardV2ElementItem elementItem : pageBean.element) {
            if (elementId.equals(elementItem.id)) {
                this.elementItem = elementItem;
                break;
            }
        }
        if (elementItem == null) {
            ImagePickerToast.show(App.getAppContext(), "");
            finish();
            return;
        }
        cardId = getIntent().getStringExtra("card_id");
        imagePath = getIntent().getStringExtra("path");
        decorView.findViewById(R.id.tvCancel).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                finish();
            }
        });
        decorView.findViewById(R.id.tvPhoto).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Uses request code 4097; the chosen image comes back to onActivityResult with
                // result 1004.
                d.a(V3EditSingleImageActivity.this, 4097, false);
            }
        });

        finishButton = (TextView) decorView.findViewById(R.id.tvFinish);
        finishButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // With no image or no crop rectangle there is nothing to crop, so the tap is
                // ignored.
                if (TextUtils.isEmpty(imagePath) || cropRect == null) {
                    return;
                }
                // Disabled to block repeat taps during cropping and upload. It is re-enabled when
                // the bitmap is missing or the upload fails, and left disabled on success because
                // the activity finishes.
                finishButton.setEnabled(false);
                HLTouchImageView touchImageView = touchImageViews.get(0);
                Bitmap bitmap = touchImageView.getCurrnetBitmap();
                if (bitmap == null) {
                    finishButton.setEnabled(true);
                    return;
                }
                Bitmap cropBitmap = BitmapUtils.cropBitmap(bitmap, cropRect[0], cropRect[1], cropRect[2], cropRect[3], true);
                // The scale is the element width divided by the cropped width, rounded half-up to
                // 4 decimals. For example, an element width of 300 and a 1200-pixel-wide crop give
                // 0.25, so the saved image is 300 pixels wide.
                float scale = new BigDecimal(elementItem.style.width).divide(new BigDecimal(cropBitmap.getWidth()), 4, BigDecimal.ROUND_HALF_UP).floatValue();
                Bitmap scaleBitmap = BitmapUtils.scaleBitmap(cropBitmap, scale, scale, true);
                // The old temp file is deleted first, so saveBitmap writes a fresh file at the
                // same path.
                FileUtils.deleteFile(PageImagePaths.getTempImagePath(V3EditSingleImageActivity.this));
                String path = PageImagePaths.getTempImagePath(V3EditSingleImageActivity.this);
                boolean result = BitmapUtils.saveBitmap(scaleBitmap, path, Bitmap.CompressFormat.PNG, true);
                if (result) {// 保存成功才上传
                    ArrayList<String> pathList = new ArrayList<>();
                    pathList.add(path);
                    // The x:-prefixed params tag the upload with the module name and the card,
                    // page and element ids.
                    Map<String, String> params = new HashMap<>();
                    params.put("x:module", "invitation_element");
                    params.put("x:invitation_id", cardId);
                    params.put("x:page_id", pageBean.id);
                    params.put("x:element_id", elementId);
                    ImageUploader.getInstance().upload(V3EditSingleImageActivity.this, params, pathList, new ImageUploader.UploadCallback() {
                        @Override
                        public void onStart() {
                            showLoadingDialog();
                        }

                        @Override
                        public void onResponse(String json) {

                        }

                        @Override
                        public void onSuccess(List<String> data) {
                            // One path was uploaded, so only the first returned URL is used.
                            String url = data.get(0);
                            Log.e("", url);
                            // Places the saved PNG at the cache path that PageImagePaths derives
                            // from the new URL.
                            FileUtils.copyFile(path, PageImagePaths.getCachedImagePath(V3EditSingleImageActivity.this, url));
                            Intent res = new Intent();
                            res.putExtra("url", url);
                            // 8258 plus the "url" extra is what the caller receives under
                            // REQUEST_EDIT_IMAGE.
                            setResult(8258, res);
                            dismissDialog();
                            finish();
                        }

                        @Override
                        public void onFailure() {
                            ImagePickerToast.show(App.getAppContext(), "图片上传失败，请检查网络后重试！");
                            dismissDialog();
                            finishButton.setEnabled(true);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        touchImageViews.clear();
        touchEditors.clear();
        cropRect = null;
        // The lists and cropRect are reset first so a repeated loadData keeps nothing from an
        // earlier layout. The helper fills both lists and returns the new crop rectangle.
        cropRect = TouchImageLayoutHelper.layoutElement(this, stateLayout, touchImageViews, touchEditors, elementItem, imagePath);
    }

    @Override
    public void initView() {
        super.initView();
        // immersionBar may be null; when it exists, the status bar is set to light icons (dark
        // font off).
        if (immersionBar != null) {
            immersionBar.statusBarDarkFont(false).init();
        }
    }

    @Override
    protected boolean shouldAddStatusBarView() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the first picked image is used. It updates imagePath for the finish handler and,
        // once views exist, the image in the first touch view.
        if (requestCode == 4097 && resultCode == 1004) {
            ArrayList<ImageItem> images = d.d(data);
            this.imagePath = images.get(0).path;
            if (ListUtils.getSize(touchImageViews) > 0) {
                HLTouchImageView imageView = touchImageViews.get(0);
                imageView.setHLImageFile(images.get(0).path);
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
        // The state monitor records start and stop around the super calls, matching the begin and
        // end markers in the other lifecycle overrides.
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
