/*
 * Adds per-page share and collect fields, stats events and an update check on top of the base
 * screen. bindViews runs initListeners after the parent's bind step, so listeners are set once
 * controls are found and before initData. setShareData and its two aliases fill the share fields
 * and derive shareUrl. recordView, recordShare and recordAction all report through record.
 */
package com.peltebex.wedqq.ui.base.activity;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.core.Analytics;

/**
 * 详情页基类：在 com.peltebex.wedqq.ui.base.BaseActivity 之上保存当前页面的分享内容和收藏对象，
 * 分享框从这里读取；浏览和分享次数通过统计上报。
 */
public abstract class BaseActivity extends com.peltebex.wedqq.ui.base.BaseActivity {

    @Override
    public void bindViews() {
        super.bindViews();
        // In the parent's onCreate order this runs after initViews, initView and initPlayer, and
        // before initData.
        initListeners();
    }

    /**
     * 设置控件的监听，在找到控件之后调用
     */
    protected void initListeners() {
    }

    /**
     * 数据到达，显示内容：关闭加载框
     */
    public void showContent() {
        hideLoading();
    }

    // ---------------------------------------------------------------- 分享内容
    public String shareType;
    public String shareId;
    public String shareTitle;
    public String shareSubTitle;
    public String shareContent;
    public String shareImage;
    /**
     * 分享链接：分享地址加内容 id
     */
    public String shareUrl;

    // ---------------------------------------------------------------- 收藏对象
    public String collectId;
    public String collectType;

    /**
     * 设置分享内容
     *
     * @param type     分享的类型（picture、video、offline ...）
     * @param id       内容 id，接在分享地址后面
     * @param title    标题
     * @param subTitle 副标题，可为空
     * @param content  内容描述
     * @param image    分享图片
     * @param baseUrl  分享地址
     */
    public void setShareData(String type, String id, String title, String subTitle, String content, String image, String baseUrl) {
        shareType = type;
        shareId = id;
        shareTitle = title;
        shareSubTitle = subTitle;
        shareContent = content;
        shareImage = image;
        // A null or empty baseUrl gives a null link; otherwise the id is appended. baseUrl "base/"
        // with id "42" gives "base/42", and with a null id just "base/".
        shareUrl = TextUtils.isEmpty(baseUrl) ? null : baseUrl + (id == null ? "" : id);
    }

    /**
     * 设置分享内容（图片在描述之前）
     */
    public void setShareInfo(String type, String id, String title, String subTitle, String image, String description, String baseUrl) {
        // Takes image before description and passes them on in setShareData's content-then-image
        // order.
        setShareData(type, id, title, subTitle, description, image, baseUrl);
    }

    /**
     * 设置分享内容，参数同 setShareData
     */
    public void setShareContent(String type, String id, String title, String subTitle, String content, String image, String baseUrl) {
        setShareData(type, id, title, subTitle, content, image, baseUrl);
    }

    /**
     * 设置收藏对象
     */
    public void setCollectInfo(String id, String type) {
        collectId = id;
        collectType = type;
    }

    /**
     * 记录一次浏览
     */
    public void recordView(String id, String type) {
        record("view", id, type);
    }

    /**
     * 记录一次分享
     */
    public void recordShare(String id, String type) {
        record("share", id, type);
    }

    /**
     * 记录一次操作（action 为统计事件名，如 like）
     */
    public void recordAction(String action, String type, String id) {
        // Arguments arrive as action, type, id and go to record as event, id, type.
        record(action, id, type);
    }

    // ---------------------------------------------------------------- 检查更新

    /**
     * 检查新版本，结果以 "appversion" 返回，交给 handleUpdate
     */
    public void checkUpdate() {
        String versionName = "";
        try {
            // On NameNotFoundException the request goes out with an empty version string.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            // 取不到版本号时按空版本请求
        }
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("act", "appversion");
        params.put("version", versionName);
        // The request is tagged "appversion", with UpdateBean as the result type and this activity
        // as listener. The reply therefore comes back through onRequestResult with that tag.
        com.peltebex.wedqq.net.request.RequestManager.getInstance(this)
                .request("appversion", params, com.peltebex.wedqq.splash.bean.UpdateBean.class, this);
    }

    /**
     * 有新版本时询问是否下载（打开下载地址），否则提示已是最新版本
     */
    public void handleUpdate(com.peltebex.wedqq.splash.bean.UpdateBean bean) {
        // Any missing piece counts as no update: a null bean or data, an is_update other than "1",
        // or an empty download address.
        if (bean == null || bean.data == null || !"1".equals(bean.data.is_update) || TextUtils.isEmpty(bean.data.downurl)) {
            showMessage("已是最新版本");
            return;
        }
        // Copied to a final local so the button's anonymous listener can read it.
        final String url = bean.data.downurl;
        new android.app.AlertDialog.Builder(this)
                .setTitle("发现新版本" + (bean.data.version == null ? "" : " " + bean.data.version))
                .setMessage("是否下载新版本？")
                .setPositiveButton("下载", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * A null id or type is sent as "", so the event map never holds nulls.
     */
    private void record(String event, String id, String type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id == null ? "" : id);
        params.put("type", type == null ? "" : type);
        Analytics.onEvent(this, event, params);
    }
}
