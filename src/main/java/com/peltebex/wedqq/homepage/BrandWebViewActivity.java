/*
 * Opens a web page in the bridge web view screen and adds a share button to its title bar. Three
 * static launchers put the URL and title into the intent, along with either a cover and
 * description or a ready-made ShareData. Each then starts the activity and plays a
 * slide-in-from-right transition. initTitleBar reads those extras back, and a tap on the share
 * icon sends either the supplied ShareData or one built from the current page to the WeChat share
 * dialog.
 */
package com.peltebex.wedqq.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.bean.ShareData;
import com.peltebex.wedqq.baserooter.webview.BridgeWebViewActivity;

public class BrandWebViewActivity extends BridgeWebViewActivity {

  public String cover;
  public String desc;

  /**
   * 打开网页
   */
  public static void start(Context context, String url, String title) {
    Intent intent = new Intent(context, BrandWebViewActivity.class);
    intent.putExtra("web_site", url);
    intent.putExtra("website_title", title);
    context.startActivity(intent);
    ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right,
      R.anim.slide_out_to_left);
  }

  /**
   * 打开网页
   */
  public static void openWebSiteWithShare(Context context, String url, String title, ShareData data) {
    Intent intent = new Intent(context, BrandWebViewActivity.class);
    intent.putExtra("web_site", url);
    intent.putExtra("website_title", title);
    intent.putExtra("share",data);
    context.startActivity(intent);
    ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right,
      R.anim.slide_out_to_left);
  }

  /**
   * 打开网页
   */
  public static void startWithCover(Context context, String url, String title, String cover, String desc) {
    Intent intent = new Intent(context, BrandWebViewActivity.class);
    intent.putExtra("web_site", url);
    intent.putExtra("website_title", title);
    intent.putExtra("cover", cover);
    intent.putExtra("desc", desc);
    context.startActivity(intent);
    ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right,
      R.anim.slide_out_to_left);
  }

  @Override
  public void initTitleBar() {
    super.initTitleBar();
    if (getIntent() != null){
      cover = getIntent().getStringExtra("cover");
      desc = getIntent().getStringExtra("desc");
      // Read back as a Serializable extra, matching what openWebSiteWithShare writes; it is null
      // when start or startWithCover opened the page.
      miniAppShareData = (ShareData) getIntent().getSerializableExtra("share");
    }

    rightImage.setImageResource(R.drawable.icon_detail_share_black);
    rightImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ShareData data = new ShareData();
        data.h5_url = currentUrl;
        // With no cover (pages opened by start or openWebSiteWithShare), fixed fallback title,
        // description and image are shared. With a cover, the website_title extra, desc and cover
        // from startWithCover are shared instead.
        if (TextUtils.isEmpty(cover)){
          data.h5_title = "悦途丨旅行结婚选悦途";
          data.h5_desc = "成片是艺术品，回忆是奢侈品";
          data.h5_img = "https://img1.cdn.example/wedding/FhIc6z52WwzidnNhQad0tJ9zzOLx.png";
        }else {
          data.h5_title = getIntent().getStringExtra("website_title");
          data.h5_desc = desc;
          data.h5_img = cover;
        }
        // A ShareData passed in by openWebSiteWithShare takes priority, so the data built above,
        // including currentUrl, is then unused.
        showWechatShareDialog(miniAppShareData != null ? miniAppShareData : data);
      }
    });
  }

  @Override
  public void initView() {
    super.initView();
    getWindow().setFormat(PixelFormat.TRANSLUCENT);//将activity也设置成透明的
    try {
      // Any exception from setting the hardware-acceleration flag is swallowed, so the page still
      // opens.
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    } catch (Exception e) {
    }
  }
}
