/*
 * Shows a hall's panorama in a WebView that loads a local tour page, after writing the hall's
 * images as tile files into a folder below that page. showHall clears the web view and calls
 * loadHallImages, which increments loadGeneration and starts a thread. Holding tileLock, that
 * thread fetches the bytes for each image URL into MyCache, writes the tiles to disk and posts
 * message 1 tagged with its generation. The handler loads the page only when that tag is still
 * current, so a newer hall choice or onDestroy makes older loads stop or be ignored. The More
 * button lets the user switch hall through message 2.
 */
package com.peltebex.awedqq.home.ui.hotel.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.hotel.bean.HotelHallData;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.bill.util.MyCache;
import com.peltebex.wedqq.common.tools.FileUtil;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.peltebex.wedqq.view.bottom.BottomPopHallChoiceView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Hotel3DActivity extends BaseActivity {
    private WebView panoramaView; // 全景View
    private ProgressBar progressBar;
    private String panoramaUrl;
    private MyCache cache;
    private FileUtil fileUtil;
    protected BottomPopHallChoiceView hallChoiceView;
    private static final String EXTRA_HALL_INFO = "hotel_hall_info";
    private static final String EXTRA_HALL_ITEM = "hotel_hall_item";

    private List<HotelHallData> hallList;
    private List<HotelHallData> validHallList;
    /**
     * Held by each load thread for its whole run, so two hall loads never fetch or write tile
     * files at the same time; a thread that waited rechecks its generation once it gets the lock.
     */
    private final Object tileLock = new Object();
    /**
     * Incremented on the main thread for each load and in onDestroy; it is volatile so load
     * threads see the newest value when they compare it with their own generation.
     */
    private volatile int loadGeneration;
    /**
     * Message 1 means the tile files are written and the page can load; message 2 switches hall,
     * with arg1 as an index into validHallList. The choice view receives this handler and is
     * shown only the halls that have images, the same list that arg1 indexes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Drops the ready signal from a superseded load. For example, hall A starts as
                    // generation 1 and the user picks hall B (generation 2) before A posts; A's
                    // message still carries 1 and is ignored here, and B's load shows the page.
                    if (msg.arg1 != loadGeneration) {
                        break;
                    }
                    panoramaView.loadUrl(panoramaUrl);
                    // Keeps every followed link inside this WebView, and hides the page behind the
                    // progress bar from page start until it has finished.
                    panoramaView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            return true;
                        }

                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                            progressBar.setVisibility(View.VISIBLE);
                            panoramaView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            progressBar.setVisibility(View.GONE);
                            panoramaView.setVisibility(View.VISIBLE);
                        }
                    });
                    break;
                case 2:
                    // arg1 comes from the choice view and indexes validHallList as it was built
                    // when the popup was last opened.
                    showHall(validHallList.get(msg.arg1));
                    break;
            }
        }
    };

    public static void launch(Context ctx, List<HotelHallData> hallList, HotelHallData item) {
        // Starts nothing when the hall list is empty. The list is cast to Serializable, so the
        // caller's List implementation must be serializable for the extra to be written.
        if (hallList.size() > 0) {
            Intent intent = new Intent(ctx, Hotel3DActivity.class);
            intent.putExtra(EXTRA_HALL_INFO, (Serializable) hallList);
            intent.putExtra(EXTRA_HALL_ITEM, item);
            ctx.startActivity(intent);
        }
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_3d_panorama);
    }

    /**
     * The API level note goes with setAllowFileAccessFromFileURLs, which exists from Jelly Bean
     * on.
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void initViews() {
        // 创建全景图对象
        panoramaView = (WebView) findViewById(R.id.wvPanorama);

        findViewById(R.id.tvMore).setOnClickListener(Hotel3DActivity.this);
        findViewById(R.id.top_bar_back).setOnClickListener(Hotel3DActivity.this);

        // 通用设置
        WebSettings settings = panoramaView.getSettings();

        // 允许WebView使用JavaScript
        settings.setJavaScriptEnabled(true);

        //缩放至屏幕的大小
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // 支持缩放
        settings.setSupportZoom(true);

        // 启用内置缩放装置
        settings.setBuiltInZoomControls(true);

        // 启用DOM(Document Object Model 文档对象模型) storage API功能
        settings.setDomStorageEnabled(true);

        //允许JS弹窗
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        //允许访问文件（File协议）
        settings.setAllowFileAccess(true);

        // 设置插件：如flash。
        // 该值可以是WebSettings.PluginState.ON, WebSettings.PluginState.ON_DEMAND, 和
        // WebSettings.PluginState.OFF中的一个。默认值是ON_DEMAND
        settings.setPluginState(WebSettings.PluginState.ON);

        // Lets script in a page opened from a file URL, as tour.html is, read other file URLs such
        // as those under the same panorama folder.
        settings.setAllowFileAccessFromFileURLs(true);
        progressBar = (ProgressBar) findViewById(R.id.progressbar_wait);
        hallChoiceView = (BottomPopHallChoiceView) findViewById(R.id.showHallView);
    }

    @Override
    public void initData() {

        // tour.html and the tiles written by writeTileFiles both sit under the app's private data
        // directory.
        panoramaUrl = "file://" + getApplicationInfo().dataDir + "/panorama/tour.html";
        cache = new MyCache(this, "bytesCache");
        fileUtil = new FileUtil(Hotel3DActivity.this);

        // The hall list is kept for the More popup; the item extra picks the hall shown first.
        hallList = (List<HotelHallData>) getIntent().getSerializableExtra(EXTRA_HALL_INFO);
        showHall((HotelHallData) getIntent().getSerializableExtra(EXTRA_HALL_ITEM));
    }

    private void showHall(HotelHallData hallData) {
        // Every hall writes tiles under the same file names, so clearing the cache, including disk
        // files, stops the web view from reusing the previous hall's images.
        if (panoramaView != null) {
            panoramaView.clearHistory();
            panoramaView.clearFormData();
            panoramaView.clearCache(true);
        }
        loadHallImages(hallData);
    }

    /**
     * 加载大厅相关数据、一级缓存
     */
    private void loadHallImages(final HotelHallData hallData) {
        ((TextView) findViewById(R.id.top_bar_center_title)).setText(hallData.hall_name);

        // Incremented on the main thread before the thread starts, so any earlier load still
        // running is already stale by the time it checks.
        final int generation = ++loadGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (tileLock) {
                    // A load that waited for tileLock while a newer hall was requested exits here
                    // without fetching anything.
                    if (generation != loadGeneration) {
                        return;
                    }
                    //缓存媒体文件
                    for (int i = 0; i < hallData.pano_images.size(); i++) {
                        if (hallData != null && hallData.pano_images != null) {
                            if (hallData.pano_images.get(i) != null && !TextUtils.isEmpty(hallData.pano_images.get(i).image_url)) {
                                String key = hallData.pano_images.get(i).image_url;
                                byte[] data = fileUtil.getBytes(key);
                                // Images that return no bytes are skipped and never enter the
                                // cache. The image URL is the cache key that writeTileFiles reads
                                // back.
                                if (data != null) {
                                    String value = fileUtil.encodeBytes(data);
                                    cache.put(key, value);
                                }
                            }
                        }
                    }
                    // Checked again because fetching can take long; a hall switch or onDestroy
                    // during the fetch stops this load before it writes tiles or signals the page.
                    if (generation != loadGeneration) {
                        return;
                    }
                    //文件写入缓存文件夹
                    writeTileFiles(hallData);

                    Message message = Message.obtain();
                    message.what = 1;
                    message.arg1 = generation;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    private void writeTileFiles(HotelHallData hallData) {
        // Same folder and file names for every hall, so each load overwrites the previous hall's
        // tiles.
        String willWriteFilePath = getApplicationInfo().dataDir + "/panorama/panos/4.tiles/";
        fileUtil.createDir(willWriteFilePath);

        String id = "";
        for (int i = 0; i < hallData.pano_images.size(); i++) {
            // Indexes 0 to 5 give the ids f, r, b, l, u and d, so index 0 is written as pano_f.jpg
            // and index 5 as pano_d.jpg.
            switch (i) {
                case 0:
                    id = "f";
                    break;
                case 1:
                    id = "r";
                    break;
                case 2:
                    id = "b";
                    break;
                case 3:
                    id = "l";
                    break;
                case 4:
                    id = "u";
                    break;
                case 5:
                    id = "d";
                    break;
            }
            String key = hallData.pano_images.get(i).image_url;
            String willWriteFileName = "pano_" + id + ".jpg";
            // Reads back the bytes that loadHallImages cached under this image URL.
            byte[] bytes = cache.getBytes(key);
            fileUtil.byteToFile(bytes, willWriteFilePath + willWriteFileName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 关闭当前页面
            case R.id.top_bar_back:
                finish();
                break;

            case R.id.tvMore:
                if (!hallChoiceView.isPopupShowing()) {
                    // Rebuilt from hallList every time the popup opens, dropping halls whose
                    // pano_images list is empty.
                    validHallList = new ArrayList<HotelHallData>();
                    for (HotelHallData hallData : hallList) {
                        if (!hallData.pano_images.isEmpty()) {
                            validHallList.add(hallData);
                        }
                    }
                    hallChoiceView.showHalls(validHallList, handler);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are removed and the generation is bumped, so a running load thread
        // stops at its next check. Any message it still posts then fails the generation check in
        // the handler.
        handler.removeCallbacksAndMessages(null);
        loadGeneration++;
        fileUtil.clearWebViewCache();
        panoramaView.clearCache(true);

        panoramaView.clearHistory();
        panoramaView.clearFormData();
        panoramaView.destroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // A first, non-repeated Back press closes an open hall popup and is consumed;
            // otherwise Back is handled as usual.
            if (hallChoiceView.isPopupShowing()) {
                hallChoiceView.hidePopup();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
