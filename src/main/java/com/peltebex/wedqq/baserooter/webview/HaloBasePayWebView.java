/*
 * A web-view activity that routes page navigations for a payment flow. initView installs a client
 * whose shouldOverrideUrlLoading sends every URL through handleUrl. URLs starting with the payment
 * scheme open the installed payment app, URLs containing the payment download host open the
 * app-market page for that package, and all other URLs load in the same web view. handleUrl
 * records in fromAlipayScheme which branch ran. A later load error calls showNoNetwork, which
 * reads that flag to decide whether the refresh button reloads currentUrl. The class is marked
 * deprecated.
 */
package com.peltebex.wedqq.baserooter.webview;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.layoutview.StateLayout;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

import network.NetworkUtil;
import library.util.common.ClickUtil;

@Deprecated
public class HaloBasePayWebView extends HaloBaseBridgeTenCentWebViewActivity {
    protected String alipayScheme = "alipays";
    protected String alipayHost = "https://t.alipayobjects.com";
    protected String alipayPackage = "com.eg.android.AlipayGphone";
    protected boolean fromAlipayScheme = false;


    /**
     * Loads empty HTML so the failed page is cleared behind the no-network view, then installs the
     * refresh listener that matches the last handled URL.
     */
    private void showNoNetwork() {
        ToastUtil.show(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
        webView.loadData("", "text/html", "UTF-8");
        if (stateLayout != null) {
            stateLayout.showNoNetworkView();
        }
        // After a payment-scheme navigation, refresh only restores the content view and reloads no
        // page.
        if (fromAlipayScheme) {
            stateLayout.setRefreshListener(new StateLayout.OnRefreshListener() {

                @Override
                public void onRefreshClick() {
                    //点击刷新
                    if (ClickUtil.isFastClick(600)) {
                        return;
                    }

                    if (NetworkUtil.isConnected(HaloBasePayWebView.this)) {
                        stateLayout.showContentView();
                    } else {
                        stateLayout.showNoNetworkView();
                        ToastUtil.show(HaloBasePayWebView.this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                    }

                }

                @Override
                public void onSettingClick() {
                    //点击设置

                }
            });
        } else {
            stateLayout.setRefreshListener(new StateLayout.OnRefreshListener() {

                @Override
                public void onRefreshClick() {
                    //点击刷新
                    if (ClickUtil.isFastClick(600)) {
                        return;
                    }

                    // Retry does nothing while currentUrl is empty.
                    if (!TextUtils.isEmpty(currentUrl)) {
                        if (NetworkUtil.isConnected(HaloBasePayWebView.this)) {
                            stateLayout.showContentView();
                            loadPage(currentUrl);
                        } else {
                            stateLayout.showNoNetworkView();
                            ToastUtil.show(HaloBasePayWebView.this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                        }
                    }

                }

                @Override
                public void onSettingClick() {
                    //点击设置

                }
            });
        }

    }

    public void openMarket(String id) {
        try {
            Uri uri = Uri.parse("market://details?id=" + id);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(HaloBasePayWebView.this, "您没有安装应用市场,请先安装应用市场");
        }
    }


    @Override
    public void initView() {
        super.initView();

        webView.setWebViewClient(new BridgeWebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                handleUrl(view, url);
                // Returning true tells the web view the URL is handled here; handleUrl itself
                // loads ordinary URLs into the view.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Every reported error shows the no-network state before the base handler runs,
                // whatever the error code.
                showNoNetwork();
                super.onReceivedError(view, errorCode, description, failingUrl);

            }
        });
    }

    private void handleUrl(WebView view, String url) {
        // The scheme check runs first, so a URL that starts with the scheme and also contains the
        // download host still launches the app.
        if (url.startsWith(alipayScheme)) {
            fromAlipayScheme = true;
            launchPayApp(alipayPackage, url);
        } else if (url.contains(alipayHost)) {
            // 下载支付宝
            fromAlipayScheme = false;
            openMarket(alipayPackage);
        } else {
            fromAlipayScheme = false;
            view.loadUrl(url);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed; that is
     * caught and only logged, so nothing opens. Otherwise it queries the package's MAIN activities
     * and, when one is found, starts an ACTION_VIEW intent for the URL without a target package,
     * so the system chooses the handler.
     */
    private void launchPayApp(String packageName, String url) {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, 0);
            Intent resolveIntent = new Intent("android.intent.action.MAIN", null);
            resolveIntent.setPackage(packageInfo.packageName);
            List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(resolveIntent, 0);
            ResolveInfo resolveInfo = resolveInfoList.iterator().next();
            Log.e("startActivity", resolveInfo + "");
            if (resolveInfo != null) {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
