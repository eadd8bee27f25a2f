/*
 * Base for full-screen image pages, built on the share and stats screen base. initData is
 * redirected to initContent, which subclasses fill. Collect and uncollect both go through
 * requestCollect, which sends the request only when a member uid is stored and opens login
 * otherwise. onRequestResult picks out the reply by its tag and turns it into setCollected or a
 * toast. It then still passes the result on to the parent's result chain.
 */
package com.peltebex.wedqq.ui.base.image;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.awedqq.home.ui.base.bean.BaseInfoBean;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.ui.base.activity.BaseActivity;

import app.core.LoginLauncher;

/**
 * 全屏看图页基类：页码文字（indexText）、底部说明栏（bottomLayout、descText）和打开的那张图的位置
 * （currentIndex / position）。initViews 找控件之后，initData 调用 initContent 填充图片。
 * 点击图片时底部栏显示或隐藏。分享内容和浏览、分享统计来自 activity.BaseActivity；
 * 当前图片可以收藏或取消收藏（addCollect / cancelCollect，结果交给 setCollected）。
 */
public abstract class BaseImageActivity extends BaseActivity {

    public TextView indexText;
    public TextView descText;
    public RelativeLayout bottomLayout;
    public int currentIndex;
    public int position;

    public DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
    /**
     * Refers to the same object as displayOptions, not a copy.
     */
    public DisplayImageOptions imageOptions = displayOptions;
    public String title;
    /**
     * Changed only by setCollected, that is, after a successful collect or cancel reply.
     */
    public boolean isCollected;

    private static final String TAG_COLLECT = "collect";
    private static final String TAG_CANCEL_COLLECT = "cancelcollect";

    @Override
    public void initData() {
        initContent();
    }

    /**
     * 读取页面参数，填充图片
     */
    public void initContent() {
    }

    /**
     * 收藏（需要登录）
     */
    public void addCollect(String id, String type) {
        requestCollect(TAG_COLLECT, id, type);
    }

    /**
     * 取消收藏（需要登录）
     */
    public void cancelCollect(String id, String type) {
        requestCollect(TAG_CANCEL_COLLECT, id, type);
    }

    private void requestCollect(String act, String id, String type) {
        // 旧版的登录：保存了 member_uid 即为已登录
        if (TextUtils.isEmpty(PrefsHelper.getString(this, "member_uid"))) {
            // Returns without sending a request, so setCollected is not reached in this case.
            LoginLauncher.getInstance().startLogin(this);
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uid", PrefsHelper.getString(this, "member_uid"));
        params.put("id", id);
        params.put("type", type);
        // act also serves as the request tag, which onRequestResult uses to tell the two replies
        // apart.
        params.put("act", act);
        RequestManager.getInstance(this).request(act, params, BaseInfoBean.class, this);
    }

    @Override
    public void onRequestResult(String tag, int code, String message, Object result) {
        // Only BaseInfoBean replies to the two collect tags are handled here. Every result still
        // goes on to super afterwards.
        if (result instanceof BaseInfoBean && (TAG_COLLECT.equals(tag) || TAG_CANCEL_COLLECT.equals(tag))) {
            BaseInfoBean bean = (BaseInfoBean) result;
            if (bean.ret) {
                // A successful "collect" reply sets true, and a successful "cancelcollect" reply
                // sets false.
                setCollected(TAG_COLLECT.equals(tag));
            } else if (bean.msg != null && bean.msg.length() > 0) {
                ToastUtil.show(this, bean.msg);
            }
        }
        super.onRequestResult(tag, code, message, result);
    }

    /**
     * 收藏状态改变
     */
    protected void setCollected(boolean isCollect) {
        isCollected = isCollect;
    }

    /**
     * 点击图片：显示或隐藏底部栏
     */
    public void onImageClick() {
        if (bottomLayout != null) {
            // Toggles between VISIBLE and GONE. INVISIBLE also counts as not visible, so it turns
            // into VISIBLE.
            bottomLayout.setVisibility(bottomLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }
}
