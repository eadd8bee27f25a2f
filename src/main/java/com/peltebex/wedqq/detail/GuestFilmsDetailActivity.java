/*
 * Shows one case's details in a recycler list. start passes the case id and title as intent
 * extras, initTitleBar reads them, and loadData sends a detail request keyed by that id.
 * onRequestSuccess routes the tagged reply to showCaseDetail, which adds the case record, its
 * images and an end marker. The loaded CaseDetailData is kept in detailData for the title-bar
 * share button, which does nothing until a reply has arrived.
 */
package com.peltebex.wedqq.detail;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.detail.bean.CaseDetailBean;
import com.peltebex.wedqq.detail.bean.CaseDetailData;
import com.peltebex.wedqq.detail.bean.CaseInfoItem;
import com.peltebex.wedqq.homepage.bean.ListEndItem;
import com.peltebex.wedqq.homepage.cate.bean.ImageItem;
import com.peltebex.wedqq.homepage.viewbinder.ListEndViewBinder;

import app.adapter.CaseInfoViewBinder;
import app.adapter.ServiceImageAdapter;
import app.click.NoDoubleClickListener;
import app.core.AppConfig;
import app.network.BaseHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

import com.peltebex.app.util.ToastUtil;

import util.ListUtils;

/*
案例详情页
 */
public class GuestFilmsDetailActivity extends HaloBaseRecyclerActivity {
    /**
     * Tag attached to the detail request and matched in onRequestSuccess; replies carrying any
     * other tag fall through the switch untouched.
     */
    public static final String REQUEST_CASE_DETAIL_TAG = "request_case_detail_data";
    public static final String EXTRA_CASE_ID = "case_id";
    /**
     * 案例ID
     */
    public String caseId;
    /**
     * 标题
     */
    public String title;

    /**
     * Stays null until a successful reply, which keeps the share button inert until then.
     */
    public CaseDetailData detailData;


    /**
     * Stores the id under EXTRA_CASE_ID and the name under "title", the keys initTitleBar reads
     * back. The slide animation is applied only when the caller is an Activity, because
     * overridePendingTransition exists only on Activity.
     */
    public static void start(Context mContext, String case_id, String name) {
        Intent mIntent = new Intent(mContext, GuestFilmsDetailActivity.class);
        mIntent.putExtra(EXTRA_CASE_ID, case_id);
        mIntent.putExtra("title", name);
        mContext.startActivity(mIntent);
        if (mContext instanceof Activity) {
            ((Activity) mContext).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }


    @Override
    public void onRefreshData() {
        requestCaseDetail();
    }

    @Override
    public void setAdapter2(MultiTypeAdapter adapter) {
        adapter.register(CaseInfoItem.class, new CaseInfoViewBinder());
        adapter.register(ImageItem.class, new ServiceImageAdapter());
        adapter.register(ListEndItem.class, new ListEndViewBinder());

    }

    @Override
    public void onLoadMoreData() {

    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // caseId must be set here before loadData runs, because loadData skips the request when
        // the id is null or empty.
        caseId = getIntent().getStringExtra(EXTRA_CASE_ID);
        title = getIntent().getStringExtra("title");
        setCenterTitle(title);
    }

    @Override
    public void onViewsReady() {
        super.onViewsReady();
        rightImage.setImageResource(R.drawable.case_ico_share);
        rightImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Both checks are needed: detailData is null before the first successful reply,
                // and a loaded case may carry no share data.
                if (null != detailData && null != detailData.share) {
                    showWechatShareDialog(detailData.share);
                }

            }
        });
    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_recyclerview);
    }

    @Override
    public void initView() {
        super.initView();
        // Pull-to-refresh is switched off, so the page content comes from the single load started
        // in loadData.
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    public void onRequestSuccess(String requestTag, int requestCode, String result, BaseHaloBean baseBean) {
        super.onRequestSuccess(requestTag, requestCode, result, baseBean);
        switch (requestTag) {
            case REQUEST_CASE_DETAIL_TAG:
                showContent();
                // Only an iRet of "1" counts as success; any other value shows the server's info
                // text as a toast and adds no rows.
                if ("1".equals(baseBean.iRet)) {
                    CaseDetailBean caseDataBean = (CaseDetailBean) baseBean;
                    showCaseDetail(caseDataBean.data);

                } else {
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), baseBean.info);
                }

                break;
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // With no case id the screen shows no loading layout and sends no request.
        if (TextUtils.isEmpty(caseId)) {
            return;
        }
        showLoadingLayout();
        requestCaseDetail();
    }

    private void requestCaseDetail() {
        // The id is added with addUrlPart rather than add. The reply is parsed into CaseDetailBean
        // and delivered back to this activity under REQUEST_CASE_DETAIL_TAG.
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .addUrlPart("id", caseId)
                .build();

        BaseHttpClient.getInstance(asActivity()).enqueueRequest(2001,
                4002,
                3002, 5004, REQUEST_CASE_DETAIL_TAG, params,
                AppConfig.topicUrl, CaseDetailBean.class, this);
    }

    private void showCaseDetail(CaseDetailData data) {
        /** 保存数据*/
        detailData = data;
        // Items are appended in display order: the case record first, then each image, then the
        // end marker. A null or empty image list only skips the middle step.
        addItem(data);
        if (!ListUtils.isEmpty(data.images)) {
            addAllItems(data.images);
        }
        ListEndItem item = new ListEndItem();
        // Both margins use the dp_40 dimension converted to pixels and truncated to an int.
        item.margin_top = (int) getResources().getDimension(R.dimen.dp_40);
        item.margin_bottom = (int) getResources().getDimension(R.dimen.dp_40);
        addItem(item);
        autoRefresh();
        notifyAdapterChanged();

    }

    private void copyToClipboard(String weixin) {
        ClipboardManager mClipboardManager;
        // Copies the given text as a plain-text clip labelled "simple text", then confirms with a
        // toast.
        mClipboardManager = (ClipboardManager) asActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("simple text", weixin);
        mClipboardManager.setPrimaryClip(mClipData);
        ToastUtil.show(PelteBexApplication.getApplicationInstance(), "已复制到粘贴板");
    }


}
