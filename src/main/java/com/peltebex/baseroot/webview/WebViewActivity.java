/*
 * Loads a URL into a state-managed page and shows a no-network view with retry when offline. It
 * also adds a share button and a share-hint dialog for one fixed summit URL. initData enables
 * StateManager, then either installs a refresh listener that retries once the network returns, or
 * posts message 0 to the inherited handler. start launches TenCentWebViewActivity rather than this
 * class.
 */
package com.peltebex.baseroot.webview;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.peltebex.wedqq.baserooter.layoutview.StateLayout;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.manager.state.StateManager;
import com.peltebex.wedqq.splash.dialog.ShareHintDialog;
import com.peltebex.wedqq.user.login.LoginActivity;

import library.util.common.ClickUtil;
import network.NetworkUtil;

@Deprecated
public class WebViewActivity extends BaseStateActivity {
    ShareHintDialog shareHintDialog;

    public static void start(Activity context, String url, String title) {
        // Opens TenCentWebViewActivity, not this class, and passes the title under EXTRA_TITLE.
        Intent intent = new Intent(context, TenCentWebViewActivity.class);
        intent.putExtra("web_site", url);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initData() {
        super.initData();
        StateManager.getInstance().setEnabled(true);
        //判断网络
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.show(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
            if (mStateLayout != null) mStateLayout.showNoNetworkView();
            mStateLayout.setRefreshListener(new StateLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Taps that ClickUtil.isFastClick(800) flags as too quick are dropped, and
                    // with no url there is nothing to reload.
                    if (ClickUtil.isFastClick(800)) return;
                    if (TextUtils.isEmpty(url)) return;
                    // The network is checked again on every refresh. Online, it switches to the
                    // loading view and reloads; offline, it keeps the no-network view and repeats
                    // the toast.
                    if (NetworkUtil.isNetworkAvailable(WebViewActivity.this)) {
                        if (mStateLayout != null) mStateLayout.showLoadingView();
                        loadUrl(url);
                    } else {
                        if (mStateLayout != null) mStateLayout.showNoNetworkView();
                        ToastUtil.show(WebViewActivity.this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                    }
                }

                @Override
                public void onLogin() {
                    // Opens LoginActivity when the state layout asks for login.
                    startActivity(LoginActivity.class);
                }
            });
        } else if (!TextUtils.isEmpty(url)) {
            // sendEmptyMessageAtTime takes an absolute uptime, and 10 ms of uptime has already
            // passed, so message 0 is delivered as soon as the queue reaches it.
            handler.sendEmptyMessageAtTime(0, 10);
        }
        ImageView fenghuiShare = (ImageView) findViewById(R.id.topBarRightImage);
        Log.e("murl", url);
        // Only this exact URL gets the summit title, share button and hint dialog; any other url
        // leaves the top bar as the base class set it.
        if (url.equals("http://summit.example/user/forum")) {
            mTopBarCenterTitle.setText("2017中国婚礼行业峰会");
            fenghuiShare.setVisibility(View.VISIBLE);
            fenghuiShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    share("2017中国婚礼行业高峰论坛",
                            "「构建行业命运共同体」2017中国婚礼行业高峰论坛，08月09-10日中国西安，欢迎你，中国婚礼人！",
                            R.drawable.fenghui_banner,
                            url
                    );
                }
            });
            // Shown right away on opening the summit page; its button shares the same content as
            // the top-bar button and then closes the dialog.
            shareHintDialog = new ShareHintDialog(this, "请分享到微信后再尝试打开", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    share("2017中国婚礼行业高峰论坛",
                            "「构建行业命运共同体」2017中国婚礼行业高峰论坛，08月09-10日中国西安，欢迎你，中国婚礼人！",
                            R.drawable.fenghui_banner,
                            url
                    );
                    shareHintDialog.dismiss();
                }
            });
            shareHintDialog.show(250, 150, true, R.style.dialog_slide_in_from_bottom, true, Gravity.CENTER, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the inherited bitmap and dismisses the hint dialog if it was created.
        if (bitmap != null) bitmap.recycle();
        if (shareHintDialog != null) shareHintDialog.dismiss();
    }
}
