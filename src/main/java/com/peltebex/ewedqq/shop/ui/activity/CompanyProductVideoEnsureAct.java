/*
 * Confirms a video before it is added as a company product, or shows an existing video product.
 * The company id and either a YoukuResult (a newly picked video) or a VideoData (an existing
 * product) arrive as Intent extras, and the thumbnail, title and image URL are displayed from
 * them. Tapping finish posts the video's title, id and thumbnail under the request code
 * "comproadd". On success a VideoData carrying the id the server assigned is returned to the
 * caller with result code 50, and the screen closes.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.shop.bean.VideoData;
import com.peltebex.ewedqq.shop.ui.bean.ShopResultBean;
import com.peltebex.ewedqq.shop.ui.bean.YoukuResult;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.app.util.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 产品添加确认页面
 */
public class CompanyProductVideoEnsureAct extends BaseShopActivity {

    private String companyId;

    private YoukuResult youkuResult;

    private DisplayImageOptions imageOptions;

    private ImageView thumbView;

    private TextView finishButton;

    private TextView nameView;

    private TextView urlView;

    private VideoData videoData;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.com_video_ensure_act);
        // RGB_565 decodes each pixel into 2 bytes instead of the 4 used by ARGB_8888, which halves
        // the memory a thumbnail takes.
        imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public void initViews() {
        // TopBar
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        thumbView = (ImageView) findViewById(R.id.ivPic);
        finishButton = (TextView) findViewById(R.id.top_bar_right_finish);
        nameView = (TextView) findViewById(R.id.tvName);
        urlView = (TextView) findViewById(R.id.tvUrl);
        finishButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        companyId = getIntent().getStringExtra("companyId");
        youkuResult = (YoukuResult) getIntent().getSerializableExtra("youkuResult");
        // The incoming key is "VideoData" with a capital V, while the result at the end of the
        // flow is written under "videoData"; the two keys differ in case.
        videoData = (VideoData) getIntent().getSerializableExtra("VideoData");
        if (youkuResult != null) {
            MyImageLoader.imageLoader.displayImage(youkuResult.thumb, thumbView, imageOptions);
            nameView.setText(youkuResult.title);
            urlView.setText(youkuResult.thumb);
        }

        // This block runs after the YoukuResult block, so if both extras are present the VideoData
        // values are the ones left on screen.
        if (videoData != null) {
            MyImageLoader.imageLoader.displayImage(videoData.default_image, thumbView, imageOptions);
            nameView.setText(videoData.product_name);
            urlView.setText(videoData.default_image);
            // Hiding finish makes an existing product read-only, so submitProduct, which reads
            // youkuResult, can only be reached when no VideoData extra was passed.
            finishButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.top_bar_back:
            finish();
            break;
        case R.id.top_bar_right_finish:
            submitProduct();
            break;
        }
    }

    private void submitProduct() {
        RequestParams params = new RequestParams();
        params.put("name", youkuResult.title);
        params.put("videoid", youkuResult.id);
        params.put("videothumb", youkuResult.thumb);
        // Type and company id go in the query string, while the video fields travel as request
        // params.
        String url = ConfigData.url + "?app=store&act=comproadd&type=spal&cid=" + companyId;
        // The request code "comproadd" is the key onRequestFinished matches to route the reply
        // here.
        RequestManager.getInstance(this).sendRequest("comproadd", params, url, true, ShopResultBean.class, this);
    }

    @Override
    public void onRequestFinished(String req_code, int flag, String error_msg, Object result) {
        // A null result returns with no toast, so a failed request leaves the screen unchanged and
        // the user can tap finish again.
        if (result == null) {
            return;
        }
        if (req_code.equals("comproadd")) {
            ShopResultBean shopResult = (ShopResultBean) result;
            // When ret is false the server's msg is shown and the activity stays open.
            if (!shopResult.ret) {
                ToastUtil.show(this, shopResult.msg);
            } else {
                // The returned item is built from the local YoukuResult plus the server id rather
                // than being read back from the server.
                VideoData videoData = new VideoData();
                videoData.product_name = youkuResult.title;
                videoData.default_image = youkuResult.thumb;
                videoData.product_id = shopResult.id;
                Intent it = new Intent();
                it.putExtra("videoData", videoData);
                // The caller must check for result code 50, not RESULT_OK, to pick up the new
                // product.
                setResult(50, it);
                finish();
            }
        }
    }
}
