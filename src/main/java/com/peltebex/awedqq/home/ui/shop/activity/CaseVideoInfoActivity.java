/*
 * Case detail screen for a video product, built on BaseCaseInfoActivity. It shows the text
 * content, sizes the cover to the screen width at a 676:405 ratio, and loads the cover image once
 * the product arrives. Tapping play opens the video URL and records a view whose code depends on
 * the case type.
 */
package com.peltebex.awedqq.home.ui.shop.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.common.bean.ProductInfoBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.ImagePxUtil;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.wedqq.common.bill.util.ImageUtils;
import screen.ScreenUtils;
import com.peltebex.wedqq.special.view.video.VideoWebViewShowActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class CaseVideoInfoActivity extends BaseCaseInfoActivity {

    private String videoUrl;

    protected DisplayImageOptions imageOptions;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_discovery_case_video_info);
    }

    @Override
    public void initViews() {
        super.initViews();
        // RGB_565 drops alpha and halves bitmap memory for the cover image.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // Clicks are routed to this activity's onClick, which still passes them to super first.
        findViewById(R.id.shop_product_video_play).setOnClickListener(this);
    }

    @Override
    public void loadData() {
        super.loadData();
        showContent(content);
    }

    private void showContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            TextView contentText = (TextView) findViewById(R.id.product_content);
            contentText.setText(content);
        } else {
            findViewById(R.id.product_content).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onProductLoaded(ProductInfoBean bean) {
        // videoUrl stays null until the product has loaded, and that value is what the play button
        // passes on.
        videoUrl = bean.product.product_video;
        // 封面按 676:405 的比例显示
        int widthPx = (int) (ScreenUtils.getScreenWidth(this) - getResources().getDimension(R.dimen.p11dp) * 2);
        // Height follows 676:405 for the screen width minus both side margins; e.g. a width of
        // 676px gives 405px.
        int heightPx = ImageUtils.getImageHeight(676, 405, widthPx);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthPx, heightPx);
        videoLayout.setLayoutParams(params);
        imageUrl = bean.product.default_image;
        MyImageLoader.imageLoader.displayImage(
                ImagePxUtil.getScalePxImageUrl(bean.product.default_image, bean.product.default_image_m),
                (ImageView) findViewById(R.id.shop_product_image), imageOptions);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.shop_product_video_play:
                VideoWebViewShowActivity.start(this, videoUrl);
                // A "company" type records the view as compro and a "team" type as teapro; any
                // other type records nothing.
                if (type.equals("company")) {
                    recordView(id, "compro");
                } else if (type.equals("team")) {
                    recordView(id, "teapro");
                }
                break;
            default:
                break;
        }
    }

}
