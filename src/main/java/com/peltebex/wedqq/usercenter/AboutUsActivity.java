package com.peltebex.wedqq.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.webview.WebViewActivity;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;

import appinfo.AppInfoUtil;

import app.click.NoDoubleClickListener;
import app.core.ActivityNavigator;
import app.core.AppConfig;

import cache.CacheManager;

import dateformat.DateFormatUtils;

import com.peltebex.invitation_card.baserooter.utils.ClickThrottle;

public class AboutUsActivity extends HaloBaseHttpAppActivity {
    /**
     * Cache key for the advertising-id toggle, read in initTitleBar and written on every tap.
     */
    public static final String KEY_AD_SWITCH ="ad_switch" ;


    public TextView versionText;
    public LinearLayout userAgreementLayout;
    public LinearLayout shareInfoLayout;
    public LinearLayout privacyLayout;
    public ImageView switchImage;
    public TextView recordInfoText;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setCenterTitle("关于我们");
        // With urlReplaceEnabled only the version name is shown; otherwise the value from
        // ClickThrottle.getFirstInstallTime, formatted by DateFormatUtils, is appended after it.
        if(AppConfig.urlReplaceEnabled){
            versionText.setText("Version " + AppInfoUtil.getVersionName(this));
        }else{
            long firstInstallTime = ClickThrottle.getFirstInstallTime(this);
            versionText.setText("Version " + AppInfoUtil.getVersionName(this)+" 安装时间："+ DateFormatUtils.formatDateTime(firstInstallTime));
        }
        // Defaults to false, so the toggle shows as off until the user has tapped it once.
        switchImage.setSelected(CacheManager.getInstance().getBoolean(KEY_AD_SWITCH,false));
        recordInfoText.setText("示例科技 版权所有\nCopyright© 2014-2026 Example Inc \nall rights reserved\n备案号：浙ICP备00000000号-1\n工业和信息化部备案管理系统网址beian.miit.gov.cn");
    }

    public static void start(Activity activity) {
        Intent it = new Intent(activity, AboutUsActivity.class);
        ActivityNavigator.start(activity, it, false);
    }

    @Override
    public void onViewsReady() {
        super.onViewsReady();
        // The three links go through NoDoubleClickListener's onDebouncedClick, while the toggle
        // below uses a plain click listener.
        privacyLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                WebViewActivity.launch(AboutUsActivity.this, "https://m.app.example/privacy.html", "隐私政策");
            }
        });
        shareInfoLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                WebViewActivity.launch(AboutUsActivity.this, "https://m.app.example/sdk.html", "第三方使用个人信息说明");
            }
        });
        userAgreementLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                WebViewActivity.launch(AboutUsActivity.this, "https://m.app.example/term.html", "用户协议");
            }
        });
        switchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is flipped first, so the check below and the stored value both see
                // the new state.
                switchImage.setSelected(!switchImage.isSelected());
                HiAnalyticsInstance instance = HiAnalytics.getInstance(AboutUsActivity.this);
                if (switchImage.isSelected()) {
                    //打开广告标识Id收集
                    instance.setCollectAdsIdEnabled(true);
                } else {
                    //关闭广告标识Id收集
                    instance.setCollectAdsIdEnabled(false);
                }
                // Stored after the SDK call so that initTitleBar restores the same selection the
                // next time this screen opens.
                CacheManager.getInstance().putBoolean(KEY_AD_SWITCH,switchImage.isSelected());
            }
        });
    }


    @Override
    public void readSavedState(Bundle savedInstanceState) {
        // The layout must be set here, before initView looks up the views by id.
        setContentView(R.layout.activity_about_us);
    }

    @Override
    public void initView() {
        super.initView();
        versionText = (TextView) findViewById(R.id.tv_code);
        userAgreementLayout = (LinearLayout) findViewById(R.id.ll_user_agreement);
        shareInfoLayout = (LinearLayout) findViewById(R.id.ll_share_info);
        privacyLayout = (LinearLayout) findViewById(R.id.ll_privacy);
        switchImage = (ImageView) findViewById(R.id.iv_switch);
        recordInfoText = (TextView) findViewById(R.id.tv_record_info);
    }

}
