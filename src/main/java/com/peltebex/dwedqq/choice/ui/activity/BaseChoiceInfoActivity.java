/*
 * Base for choice detail screens. It reads an id from the launching intent, asks the server for
 * the detail with act hxjxinfo, and hands a successful reply to showChoiceInfo. showChoiceInfo
 * calls showInfo, which records the item and its collected flag and passes that flag through
 * showCollectStatus to setCollectState, an empty hook for subclasses. bindInfo and bindExtraInfo
 * fill the title, the share fields and the company and team names when a subclass calls them.
 * onClick closes the screen on back and opens the company or team page once those ids are known.
 */
package com.peltebex.dwedqq.choice.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.peltebex.awedqq.home.ui.shop.activity.CompanyInfoActivity;
import com.peltebex.awedqq.home.ui.shop.activity.TeamInfoActivity;
import com.peltebex.dwedqq.choice.ui.bean.ChoiceInfoBean;
import com.peltebex.dwedqq.choice.ui.bean.InfoItemData;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.ImagePxUtil;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.ui.base.activity.BaseActivity;

import com.peltebex.app.util.ToastUtil;

/**
 * 精选详情页基类（图片、视频、婚礼）：从页面参数 "choice_info_id" 读出 id，请求详情（hxjxinfo），
 * 拿到后交给 showChoiceInfo / showInfo。公共部分：标题、分享图片和描述、收藏状态，
 * 以及公司和团队的跳转。返回、公司、团队的点击在 onClick 中处理。
 */
public abstract class BaseChoiceInfoActivity extends BaseActivity {

    /**
     * The intent extra key under which callers pass the item id.
     */
    public static final String CHOICE_INFO_ID = "choice_info_id";
    /**
     * Serves as both the act value of the request and its tag, so onRequestSuccess can tell this
     * reply apart from the others the activity receives.
     */
    private static final String TAG_INFO = "hxjxinfo";

    protected String choiceId;
    protected String infoId;
    protected String infoTitle;
    protected String infoImage;
    protected String shareImageUrl;
    protected String shareDescription;
    /**
     * The last collected state shown, updated from each successful detail reply that has an item.
     */
    protected boolean isCollected;
    protected InfoItemData infoData;

    protected DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
    /**
     * Points to the same object as imageOptions, so both names give identical display settings.
     */
    protected DisplayImageOptions displayOptions = imageOptions;

    @Override
    public void initViews() {
        // Read before super.initViews, so setup in the superclass can already use it. A missing
        // extra leaves it null, and loadData then sends nothing.
        choiceId = getIntent().getStringExtra(CHOICE_INFO_ID);
        infoId = choiceId;
        super.initViews();
    }

    @Override
    protected void initListeners() {
        // setClickListener skips any view that is missing from the layout, so subclass layouts
        // need not contain all three buttons.
        setClickListener(R.id.top_bar_back);
        setClickListener(R.id.top_bar_share);
        setClickListener(R.id.top_bar_collect);
    }

    private void setClickListener(int id) {
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void loadData() {
        // Without an id there is nothing to ask for, so no request is made.
        if (TextUtils.isEmpty(choiceId)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("act", TAG_INFO);
        params.put("id", choiceId);
        // The reply is parsed into ChoiceInfoBean, and this activity is passed as the callback
        // under the tag hxjxinfo.
        RequestManager.getInstance(this).request(TAG_INFO, params, ConfigData.url, ChoiceInfoBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String message, Object result) {
        // The superclass handler runs first for every tag, and this class then acts only on its
        // own tag with a non-null result.
        super.onRequestSuccess(tag, code, message, result);
        if (result != null && TAG_INFO.equals(tag)) {
            ChoiceInfoBean bean = (ChoiceInfoBean) result;
            // When ret is false, msg is shown as a toast only if it is non-empty; otherwise the
            // failure passes silently.
            if (bean.ret) {
                showChoiceInfo(bean);
            } else if (!TextUtils.isEmpty(bean.msg)) {
                ToastUtil.show(this, bean.msg);
            }
        }
    }

    /**
     * 详情到达
     */
    protected void showChoiceInfo(ChoiceInfoBean bean) {
        showInfo(bean);
    }

    /**
     * 公共部分：收藏状态
     */
    protected void showInfo(ChoiceInfoBean bean) {
        // A reply without hxjx leaves infoData unchanged, so company and team taps keep using any
        // earlier item, or do nothing if there was none.
        if (bean.hxjx != null) {
            infoData = bean.hxjx;
            // Only the value 1 counts as collected, so 0 or 2 both show as not collected.
            isCollected = bean.hxjx.collected == 1;
            showCollectStatus(isCollected);
        }
    }

    /**
     * 显示收藏状态
     */
    protected void showCollectStatus(boolean isCollect) {
        // Subclasses may override either this method or setCollectState, and by default this one
        // just forwards the flag.
        setCollectState(isCollect);
    }

    /**
     * Empty by default, so a subclass with a collect button overrides it to update that button.
     */
    protected void setCollectState(boolean isCollect) {
    }

    /**
     * 标题、分享图片和描述
     */
    protected void bindInfo(InfoItemData d) {
        infoTitle = d.hxjx_name;
        // The image URL comes from getScalePxImageUrl, given both default_image and
        // default_image_m, and the same URL is reused as the share image.
        infoImage = ImagePxUtil.getScalePxImageUrl(d.default_image, d.default_image_m);
        shareImageUrl = infoImage;
        shareDescription = d.description;
        View title = findViewById(R.id.top_bar_center_title);
        // The instanceof test also rejects null, so a layout without a title view is skipped.
        if (title instanceof TextView) {
            ((TextView) title).setText(d.hxjx_name);
        }
    }

    /**
     * By default this only binds the title and share fields, and subclasses may extend it.
     */
    protected void showBaseInfo(InfoItemData d) {
        bindInfo(d);
    }

    /**
     * 公司和团队的名字
     */
    protected void bindExtraInfo(InfoItemData d) {
        View companyName = findViewById(R.id.info_company_name);
        // An empty name is not written, so whatever the layout already shows stays.
        if (companyName instanceof TextView && !TextUtils.isEmpty(d.company_name)) {
            ((TextView) companyName).setText(d.company_name);
        }
        View teamName = findViewById(R.id.info_team_name);
        if (teamName instanceof TextView && !TextUtils.isEmpty(d.team_name)) {
            ((TextView) teamName).setText(d.team_name);
        }
    }

    /**
     * A hook for subclasses, which by default only fills in the company and team names.
     */
    protected void showInfoItems(InfoItemData d) {
        bindExtraInfo(d);
    }

    @Override
    public void onClick(View v) {
        // Company and team taps need a loaded item with a non-empty id, so they do nothing until
        // the detail arrives.
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.info_company:
                if (infoData != null && !TextUtils.isEmpty(infoData.company_id)) {
                    CompanyInfoActivity.start(this, infoData.company_id);
                }
                break;
            case R.id.info_team:
                if (infoData != null && !TextUtils.isEmpty(infoData.team_id)) {
                    TeamInfoActivity.start(this, infoData.team_id);
                }
                break;
            default:
                break;
        }
    }
}
