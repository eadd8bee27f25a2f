/*
 * Company detail screen. It requests the company's info by id, then fills the header image, title,
 * shop info, picture and video case sections, offers, comments, booking or contact area and
 * collect state from the response. start and startForResult pass the id under extra_id, and
 * startForResult also passes a list position; loadData reads both and sends the companyinfo
 * request, and onResponse binds the result. companyInfo stays null until that response arrives, so
 * click handlers check it first. Leaving by back key or back button passes the company and its
 * collected flag to finishWithResult once the info is loaded.
 */
package com.peltebex.awedqq.home.ui.shop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.base.activity.BaseActivity;
import com.peltebex.awedqq.home.ui.base.view.DiscoveryShopInfoView;
import com.peltebex.awedqq.home.ui.common.activity.CommentsMoreListActivity;
import com.peltebex.awedqq.home.ui.common.activity.CommentsPublishActivity;
import com.peltebex.awedqq.home.ui.common.activity.OrderShopActivity;
import com.peltebex.awedqq.home.ui.common.view.DiscoveryCommentView;
import com.peltebex.awedqq.home.ui.common.view.DiscoveryPreferentialView;
import com.peltebex.awedqq.home.ui.shop.bean.CompanyInfoBeanNew;
import com.peltebex.awedqq.home.ui.shop.view.DiscoveryPictureCaseView;
import com.peltebex.awedqq.home.ui.shop.view.DiscoveryVideoCaseView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.ImagePxUtil;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.wedqq.common.bill.util.ParseUtils;
import com.peltebex.wedqq.common.bill.view.bean.CommentListBean;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.special.ui.dialog.ShareDialog;
import com.peltebex.wedqq.special.ui.easemob.chatui.activity.ChatActivity;
import com.peltebex.wedqq.common.LoginChecker;
import com.loopj.android.http.RequestParams;

public class CompanyInfoActivity extends BaseActivity {

    private static final String TYPE_COMPANY = "company";

    /**
     * Set from the companyinfo response; null before it arrives, and then the back key and back
     * button just call finish.
     */
    private CompanyInfoBeanNew companyInfo;

    private DiscoveryPictureCaseView pictureCaseView;
    private DiscoveryVideoCaseView videoCaseView;
    private DiscoveryPreferentialView preferentialView;

    public static void start(Context context, String companyId) {
        Intent intent = new Intent(context, CompanyInfoActivity.class);
        intent.putExtra("extra_id", companyId);
        context.startActivity(intent);
    }

    /**
     * Launches with request code 0 and stores the list position under info_position, which
     * loadData reads with a default of 0.
     */
    public static void startForResult(Activity context, String companyId, int position) {
        Intent intent = new Intent(context, CompanyInfoActivity.class);
        intent.putExtra("extra_id", companyId);
        intent.putExtra("info_position", position);
        context.startActivityForResult(intent, 0);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_discovery_company_info_new);
    }

    @Override
    protected void initHeader() {
        // Fills the inherited headerView slot with this screen's header layout.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_discovery_company_info_header, null);
    }

    @Override
    protected void initFooter() {
        // initViews looks up the case and offer sections in footerView, so they have to be in this
        // footer layout.
        footerView = LayoutInflater.from(this).inflate(R.layout.layout_discovery_company_info_footer, null);
    }

    @Override
    public void initViews() {
        super.initViews();
        pictureCaseView = (DiscoveryPictureCaseView) footerView.findViewById(R.id.discovery_picture_case);
        videoCaseView = (DiscoveryVideoCaseView) footerView.findViewById(R.id.discovery_video_case);
        preferentialView = (DiscoveryPreferentialView) footerView.findViewById(R.id.discovery_preferential);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        findViewById(R.id.btn_discovery_private).setOnClickListener(this);
        // Description and address taps do nothing until company info has loaded; the comment tap
        // works at any time with the current commentCount.
        shopInfoView.setOnShopInfoListener(new DiscoveryShopInfoView.ShopInfoListener() {
            @Override
            public void onDescriptionClick() {
                if (companyInfo == null || companyInfo.company == null) {
                    return;
                }
                CompanyInfoDescActivity.start(CompanyInfoActivity.this, companyInfo.company);
            }

            @Override
            public void onAddressClick() {
                if (companyInfo == null || companyInfo.company == null) {
                    return;
                }
                openMap(companyInfo.company.lng, companyInfo.company.lat,
                        companyInfo.company.company_name, companyInfo.company.address);
            }

            @Override
            public void onCommentClick() {
                CommentsMoreListActivity.start(CompanyInfoActivity.this, extraId, "company", commentCount + "");
            }
        });
        commentView.setCommentsListener(new DiscoveryCommentView.CommentActionListener() {
            @Override
            public void onCommentsClick() {
                CommentsMoreListActivity.start(CompanyInfoActivity.this, extraId, "company", commentCount + "");
            }

            @Override
            public void onNoCommentClick() {
                // Request code 100 is handled in onActivityResult, which refreshes the comments
                // after publishing.
                Intent intent = new Intent(CompanyInfoActivity.this, CommentsPublishActivity.class);
                intent.putExtra("extra_id", extraId);
                intent.putExtra("type", "company");
                startActivityForResult(intent, 100);
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // With an empty id no request is sent, so onResponse and its hideLoading are never
        // reached.
        extraId = getIntent().getStringExtra("extra_id");
        position = getIntent().getIntExtra("info_position", 0);
        String uid = PrefsHelper.getString(this, "member_uid");
        if (!TextUtils.isEmpty(extraId)) {
            RequestParams params = new RequestParams();
            params.put("uid", uid);
            params.put("company", extraId);
            params.put("act", "companyinfo");
            // The reply comes back to onResponse under the tag companyinfo.
            RequestManager.getInstance(this).request("companyinfo", params, CompanyInfoBeanNew.class, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (!TextUtils.isEmpty(extraId)) {
                    // Request 100 comes back from publishing a comment. The count is raised
                    // locally only when a comment was published; page 1 of the comments is
                    // reloaded whatever the result code.
                    if (resultCode == CommentsMoreListActivity.RESULT_PUBLISHED) {
                        commentCount += 1;
                    }
                    RequestParams params = new RequestParams();
                    params.put("id", extraId);
                    params.put("type", "company");
                    params.put("act", "commentlist");
                    params.put("page", "1");
                    // Tagged commentlist; this class's onResponse acts only on companyinfo.
                    RequestManager.getInstance(this).request("commentlist", params, CommentListBean.class, this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(String tag, int code, String desc, Object dataObj) {
        super.onResponse(tag, code, desc, dataObj);
        // A null payload returns before hideLoading.
        if (dataObj == null) {
            return;
        }
        if (tag.equals("companyinfo")) {
            companyInfo = (CompanyInfoBeanNew) dataObj;
            // companyInfo cannot be null here because dataObj was checked; when ret is false the
            // server msg is shown as a toast.
            if (companyInfo != null && companyInfo.ret) {
                bindCompanyInfo(companyInfo);
                // 绑定收藏
                collected = companyInfo.company.collected != 0;
                collectCount = ParseUtils.parseInt(companyInfo.company.collects);
                showCollectCount(collectCount);
            } else {
                ToastUtil.show(this, companyInfo.msg);
            }
            hideLoading();
        }
    }

    private void bindCompanyInfo(CompanyInfoBeanNew companyInfo) {
        // 马上预订
        if (companyInfo.yykd != null && companyInfo.yykd.size() > 0) {
            findViewById(R.id.rl_discovery_order_info).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_discovery_order_info).setOnClickListener(this);
            TextView companyPrice = (TextView) findViewById(R.id.txt_order_price);
            // this.companyInfo is the same object as the parameter, because onResponse passes the
            // field.
            companyPrice.setText(this.companyInfo.yykd.get(0).title);
        } else {
            findViewById(R.id.ll_discovery_contact).setVisibility(View.VISIBLE);
        }
        // 绑定结合头部及底部的信息
        CompanyInfoBeanNew.CompanyInfo info = companyInfo.company;
        // Assumes company is non-null; onResponse binds only when ret is true.
        setShopInfo(info);
        if (!TextUtils.isEmpty(info.company_name)) {
            titleView.setText(info.company_name);
        }
        MyImageLoader.imageLoader.displayImage(
                ImagePxUtil.getScalePxImageUrl(info.top_image, info.top_image_m),
                topImageView, imageOptions);
        // 绑定店铺的信息
        shopInfoView.bindShopInfo(info, info.company_name, info.address);
        // Picture and video cases use the same product act and company type, each with its own
        // count and list.
        pictureCaseView.bindData("companyproduct", "company",
                info.company_id, info.company_name, info.jxal_num, companyInfo.jxal);

        videoCaseView.bindData("companyproduct", "company",
                info.company_id, info.company_name, info.spal_num, companyInfo.spal);
        // 绑定优惠预定
        preferentialView.bindPreferentials(info.company_id, info.yhtx_num, companyInfo.yhtx);
        // 绑定评论
        commentCount = ParseUtils.parseInt(info.comments);
        commentView.showComments(companyInfo.commentlist, info.comments);
    }

    @Override
    public boolean onKeyDown(int arg0, KeyEvent arg1) {
        // Acts only on the first key-down of a back press; held-key repeats skip this block.
        if ((arg0 == KeyEvent.KEYCODE_BACK) && (arg1.getRepeatCount() == 0)) {
            if (companyInfo != null) {
                finishWithResult(companyInfo.company, collected);
            } else {
                finish();
            }
        }
        return super.onKeyDown(arg0, arg1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_bar_back:
                if (companyInfo != null) {
                    finishWithResult(companyInfo.company, collected);
                } else {
                    finish();
                }
                break;
            // The share is recorded before the dialog opens, and the dialog's collect-status
            // callback does nothing.
            case R.id.top_bar_share:
                if (companyInfo == null || companyInfo.company == null) {
                    break;
                }
                recordShare(extraId, "company");
                setShareData("company", extraId, companyInfo.company.company_name, null,
                        companyInfo.company.description, companyInfo.company.top_image, ConfigData.ShareCompanyUrl);
                ShareDialog shareDialog = new ShareDialog(this, collected, new ShareDialog.CollectStatusListener() {
                    @Override
                    public void updateCollectStatus(boolean collectStatus) {
                    }
                }, this);
                Window mWindow = shareDialog.getWindow();
                // The dialog sits at the bottom of the screen with the dialogstyle animations.
                mWindow.setGravity(Gravity.BOTTOM);
                mWindow.setWindowAnimations(R.style.dialogstyle);
                shareDialog.show();
                break;
            case R.id.top_bar_collect:
                // The collect button's selected state decides between cancelling and adding the
                // collect.
                if (findViewById(R.id.top_bar_collect).isSelected()) {
                    cancelCollect(extraId, "company");
                } else {
                    collect(extraId, "company");
                }
                break;
            // 马上预定
            case R.id.btn_discovery_order_info:
                if (companyInfo != null && companyInfo.yykd != null) {
                    // Opens booking with the company name, the company type and id, and the yykd
                    // list.
                    OrderShopActivity.start(this, companyInfo.company.company_name, "company", companyInfo.company.company_id, companyInfo.yykd);
                }
                break;
            case R.id.btn_discovery_private:
                if (LoginChecker.isLogin(CompanyInfoActivity.this)) {
                    if (companyInfo != null && companyInfo.company != null) {
                        // rgrade "0" opens a customer-service chat with service_id; any other
                        // value chats with the store via store_id.
                        if (companyInfo.company.rgrade.equals("0")) {
                            // 跟专属客服聊
                            ChatActivity.startServiceChat(this, companyInfo.service_id, companyInfo.company.company_name, companyInfo.company.region_name);
                        } else {
                            // 跟商户聊
                            ChatActivity.startChat(CompanyInfoActivity.this, companyInfo.company.store_id);
                        }
                    }
                } else {
                    // A user who is not logged in is sent to login with request code 0 instead of
                    // chat.
                    LoginChecker.toLogin(CompanyInfoActivity.this, 0);
                }
                break;
            default:
                break;
        }
    }

}
