/*
 * Shows a chosen video before it is attached to a team and, on confirmation, registers it with the
 * server. initData fills the picture, title and second text line from a youkuResult extra, or from
 * a VideoData extra, which also hides the finish button and leaves a view-only screen. The finish
 * button calls submitVideo, which posts the Youku title, id and thumb for teamId. On a successful
 * reply, handleResult builds a VideoData carrying the server's new id and returns it with result
 * code 50.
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

public class TeamPracticeVideoEnsureAct extends BaseActivity {
    private ImageView pic;
    private TextView nameView;
    private TextView urlView;
    private DisplayImageOptions imageOptions;
    private YoukuResult youkuResult;
    private String teamId;
    private VideoData videoData;
    private TextView finishButton;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.com_video_ensure_act);
        // RGB_565 stores two bytes per pixel instead of ARGB_8888's four, so the thumbnail takes
        // half the memory and has no alpha channel.
        imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public void initViews() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        pic = (ImageView) findViewById(R.id.ivPic);
        finishButton = (TextView) findViewById(R.id.top_bar_right_finish);
        finishButton.setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.tvName);
        urlView = (TextView) findViewById(R.id.tvUrl);
    }

    @Override
    public void initData() {
        teamId = getIntent().getStringExtra("teamId");
        youkuResult = (YoukuResult) getIntent().getSerializableExtra("youkuResult");

        videoData = (VideoData) getIntent().getSerializableExtra("VideoData");

        if (youkuResult != null) {
            MyImageLoader.imageLoader.displayImage(youkuResult.thumb, pic, imageOptions);
            nameView.setText(youkuResult.title);
            urlView.setText(youkuResult.thumb);
        }

        // Runs after the youkuResult block, so when both extras are present these values overwrite
        // it. Hiding the finish button means submitVideo, which reads youkuResult, cannot be
        // reached in this mode.
        if (videoData != null) {
            MyImageLoader.imageLoader.displayImage(videoData.default_image, pic, imageOptions);
            nameView.setText(videoData.product_name);
            urlView.setText(videoData.default_image);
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
                submitVideo();
                break;
        }
    }

    private void submitVideo() {
        RequestParams params = new RequestParams();
        params.put("name", youkuResult.title);
        params.put("videoid", youkuResult.id);
        params.put("videothumb", youkuResult.thumb);
        // teamId is concatenated as is; if the extra was missing, Java string concatenation puts
        // the literal text tid=null into the URL.
        String url = ConfigData.url + "?app=store&act=teaproadd&type=spal&tid=" + teamId;
        // The action name "teaproadd" is the string handleResult compares actionName against to
        // recognise this reply.
        RequestManager.getInstance(this).sendRequest("teaproadd", params, url, true, ShopResultBean.class, this);
    }

    @Override
    public void handleResult(String actionName, int statusCode, String responseStr, Object data) {
        // A null parsed reply is ignored with no message, leaving the screen open.
        if (data != null) {
            if (actionName.equals("teaproadd")) {
                ShopResultBean bean = (ShopResultBean) data;
                if (bean.ret) {
                    VideoData v = new VideoData();
                    v.product_name = youkuResult.title;
                    v.default_image = youkuResult.thumb;
                    // Only the id comes from the reply; the title and image are copied from the
                    // local youkuResult.
                    v.product_id = bean.id;

                    Intent intent = new Intent();
                    intent.putExtra("videoData", v);
                    // The result code is 50 rather than RESULT_OK, so the caller must check for 50
                    // and read the "videoData" extra, whose v is lower-case.
                    setResult(50, intent);
                    finish();
                } else {
                    // On ret false the server's msg is toasted and the screen stays open for
                    // another try.
                    ToastUtil.show(this, bean.msg);

                }
            }
        }
    }
}
