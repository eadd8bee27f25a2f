/*
 * Shows a fixed address screen with a header image, a map image and a phone entry. initLayout sets
 * the content view, which initView needs before it looks up views, sizes both images from the
 * screen width and routes clicks to onClick. Tapping the phone entry asks for confirmation in a
 * dialog, then opens the dialer with the number from resources. Tapping the map opens a map app at
 * a fixed point: com.autonavi.minimap is tried first and com.baidu.BaiduMap second, and with
 * neither installed the store page for the first is opened.
 */
package com.peltebex.wedqq.prepare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.base.BaseActivity;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.R;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import screen.ScreenUtils;
import screen.ScreenUtils;

public class HaloAddressActivity extends BaseActivity {
    private ImageView ivMain;
    private ImageView ivMap;

    /**
     * 显示公司地址界面
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, HaloAddressActivity.class);
        activity.startActivity(intent);
        // Must follow startActivity so the slide animation applies to this transition.
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * 打开应用市场中的应用页面（高德、百度）
     *
     * @param context 上下文
     * @param pkgName 包名
     */
    public static void openAppStore(Activity context, String pkgName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + pkgName);
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            ToastUtil.show(context, "您没有安装高德地图或百度地图，请前往下载安装。");
        } catch (Exception e) {
            ToastUtil.show(context, "您没有安装应用市场,请先安装应用市场");
        }
    }

    /**
     * 判断相关应用是否安装
     */
    private boolean isAppInstalled(Context paramContext, String paramString) {
        // Flag 0 asks only for basic package info; names are matched by equals, and a null list
        // from the manager yields false.
        List<PackageInfo> localList = paramContext.getPackageManager().getInstalledPackages(0);
        ArrayList localArrayList = new ArrayList();
        if (localList != null) {
            for (int i = 0; (i < localList.size()); i++) {
                String str = (localList.get(i)).packageName;
                localArrayList.add(str);
            }
        }
        return localArrayList.contains(paramString);
    }

    @Override
    public void initView() {
        super.initView();
        TextView textView = (TextView) this.findViewById(R.id.topBarCenterTitle);
        textView.setText("线下地址");
        ivMain = (ImageView) this.findViewById(R.id.iv_main);
        ivMap = (ImageView) this.findViewById(R.id.iv_map);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The height comes from ScreenUtils.scaleHeight with fixed numbers and the full screen
        // width, so it follows the device width.
        params.height = ScreenUtils.scaleHeight(1125, 720, ScreenUtils.getScreenWidth(this));
        ivMain.setLayoutParams(params);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The map image is the screen width less 30dp, with its height derived from that same
        // reduced width.
        params2.height = ScreenUtils.scaleHeight(1065, 753, ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, 30F));
        params2.width = ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, 30F);
        ivMap.setLayoutParams(params2);
        // Both listeners are this activity, so these clicks arrive in onClick below.
        ivMap.setOnClickListener(this);

        findViewById(R.id.tv_company_phone).setOnClickListener(this);
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        super.initLayout(savedInstanceState);
        setContentView(R.layout.activity_haloaddress);
    }

    /**
     * 业务，拨打电话
     */
    public void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        // ACTION_DIAL only opens the dialer with the number filled in; this check skips starting
        // it when no app can handle the intent.
        if (intent.resolveActivity(this.getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_company_phone:
                // Only the positive button dials; both buttons dismiss the dialog.
                new MaterialDialog.Builder(this).content(R.string.call_company_phone).positiveText(R.string.dialog_ok).negativeText(R.string.dialog_cancel).negativeColorRes(R.color.app_theme_main_color).positiveColorRes(R.color.app_theme_main_color).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        //拨打电话
                        callPhone(getString(R.string.phone_number));
                        dialog.dismiss();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
                break;

            case R.id.iv_map:
                //高德地图拉起
                if (isAppInstalled(this, "com.autonavi.minimap")) {
                    StringBuilder localStringBuilder = new StringBuilder(
                            "androidamap://viewMap?sourceApplication=");
                    localStringBuilder.append(getResources().getString(R.string.app_name));
                    localStringBuilder.append("&poiname=");
                    localStringBuilder.append("示例公司");
                    localStringBuilder.append("&lat=");
                    localStringBuilder.append("31.2000000000");
                    localStringBuilder.append("&lon=");
                    localStringBuilder.append("121.4000000000");
                    localStringBuilder.append("&dev=0");
                    Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(localStringBuilder.toString()));
                    localIntent.setPackage("com.autonavi.minimap");
                    startActivity(localIntent);
                } else if (isAppInstalled(this, "com.baidu.BaiduMap")) {
                    //百度地图拉起
                    StringBuilder localStringBuilder = new StringBuilder("baidumap://map/marker?");
                    localStringBuilder.append("location=");
                    localStringBuilder.append("31.2000000000" + ",");
                    localStringBuilder.append("121.4000000000");
                    localStringBuilder.append("&name=");
                    localStringBuilder.append("示例公司");
                    localStringBuilder.append("&content=");
                    localStringBuilder.append("示例大厦");
                    localStringBuilder.append("&src=");
                    localStringBuilder.append(getResources().getString(R.string.app_name));
                    localStringBuilder.append("#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                    Intent localIntent = null;
                    try {
                        localIntent = Intent.getIntentOld(localStringBuilder.toString());
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    startActivity(localIntent);
                } else {
                    // Neither map app was found, so the store page for com.autonavi.minimap is
                    // opened.
                    openAppStore(this, "com.autonavi.minimap");
                }
                break;
        }
    }
}
