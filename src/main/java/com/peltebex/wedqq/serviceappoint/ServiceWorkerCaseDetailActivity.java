/*
 * Loads one worker case by id and shows its cover, title, category title and content above a list
 * of its files. loadData takes the id from the intent and requests the detail. onResult passes the
 * data to fillData, which fills the views and replaces the file list in place. fillData also makes
 * a tap on a file open PhotoViewActivity over every file URL. The appoint button needs both a
 * login and the craftsman id taken from the loaded case; without a login it opens the login screen
 * for a result.
 */
package com.peltebex.wedqq.serviceappoint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peltebex.base.BaseActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.LoginChecker;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.serviceappoint.adapter.ServiceWorkerCaseAdapter;
import com.peltebex.wedqq.serviceappoint.bean.ServiceCaseDetailBean;
import com.peltebex.wedqq.serviceappoint.bean.ServiceFiles;
import com.peltebex.wedqq.user.login.LoginActivity;
import com.peltebex.wedqq.view.LoadingImageView;

import java.util.ArrayList;
import java.util.List;

import com.peltebex.app.util.ViewUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import com.peltebex.wedqq.special.view.scrollview.NestListView;

public class ServiceWorkerCaseDetailActivity extends BaseActivity {

    private final static String requestTag = "request_service_case_detail";
    /**
     * Intent extra key written by start and read in loadData.
     */
    private final static String caseIdKey = "service_case_id";

    private String caseId;
    /**
     * Empty until fillData receives a case.
     */
    private String craftsmanId;

    private ScrollView scrollView;
    private LoadingImageView coverImage;
    private TextView titleView, nameView, contentView;
    private FrameLayout.LayoutParams layoutParams;
    private NestListView filesListView;
    /**
     * List instance shared with ServiceWorkerCaseAdapter; fillData clears and refills it rather
     * than replacing it.
     */
    private List<ServiceFiles> files = new ArrayList<>();
    private ServiceWorkerCaseAdapter adapter;

    /**
     * Takes an Activity so the slide transition can be applied right after starting.
     */
    public static void start(Activity context, String caseId) {
        Intent intent = new Intent(context, ServiceWorkerCaseDetailActivity.class);
        intent.putExtra(caseIdKey, caseId);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * Case id is replaced by the one the server returns; the appointment button uses the case's craftsman id.
     */
    private void fillData(final ServiceCaseDetailBean.ServiceCaseDetailBeanData data) {
        ServiceCaseDetailBean.ServiceCaseDetailBeanData.ServiceCase craf_case = data.craf_case;
        String imageUrl = null;
        // Without a case, the text views keep their contents and both ids keep their previous
        // values. The cover is then loaded with a null URL.
        if (craf_case != null) {
            imageUrl = craf_case.cover;
            caseId = craf_case.id;
            craftsmanId = craf_case.craftsman_id;
            ViewUtil.setText(titleView, craf_case.title, false);
            ViewUtil.setText(nameView, craf_case.cate_title, false);
            ViewUtil.setText(contentView, craf_case.content, false);
        }
        coverImage.loadImage(imageUrl, LoadingImageView.Type.BIG);
        files.clear();
        files.addAll(data.files);
        adapter.notifyDataSetChanged();
        // The listener is replaced on every fillData call and reads URLs from this call's
        // data.files, not from the files field.
        filesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                List<String> imageUrls = new ArrayList<>();
                for (int index = 0; index < data.files.size(); index++) {
                    imageUrls.add(data.files.get(index).src);
                }
                // The list has no header, so the tapped position is used directly as the start
                // index; out-of-range positions are ignored.
                if (i >= 0 && i < data.files.size()) {
                    PhotoViewActivity.start(ServiceWorkerCaseDetailActivity.this, imageUrls, i);
                }
            }
        });
    }

    /**
     * The id is sent only as a URL part, through requestWithDefaults with two codes.
     */
    private void loadCaseDetail(String id) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", id)
                .build();
        HttpRequest.getInstance(this)
                .requestWithDefaults(
                        2001,
                        4002,
                        requestTag, entity, ApiUrls.SERVICE_CASE_DETAIL, ServiceCaseDetailBean.class, this);
    }

    @Override
    public void initViews() {
        super.initViews();
        coverImage = (LoadingImageView) findViewById(R.id.serviceHeadImageView);
        titleView = (TextView) findViewById(R.id.tvTitle);
        nameView = (TextView) findViewById(R.id.tvName);
        contentView = (TextView) findViewById(R.id.tvContent);
        filesListView = (NestListView) findViewById(R.id.nlServiceCase);
        adapter = new ServiceWorkerCaseAdapter(this, files);
        filesListView.setAdapter(adapter);
        // Taps on the appoint button are handled by this activity's onClick override.
        findViewById(R.id.tvAppoint).setOnClickListener(this);
    }

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        super.setContentLayout(savedInstanceState);
        setContentView(R.layout.activity_service_case_detail);
        scrollView = (ScrollView) findViewById(R.id.myScrollView);
        scrollView.smoothScrollTo(0, 20);
        scrollView.setFocusable(true);
    }

    @Override
    public void onResult(String url, int rspCode, String msg, BaseHaloBean bean) {
        super.onResult(url, rspCode, msg, bean);
        if (requestTag.equals(url)) {
            // The response is cast without checking iRet; only a null data skips the update.
            ServiceCaseDetailBean detailBean = (ServiceCaseDetailBean) bean;
            if (detailBean.data != null) {
                fillData(detailBean.data);
            }
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // A null or empty id sends no request and leaves the screen unfilled.
        caseId = getIntent().getStringExtra(caseIdKey);
        if (!TextUtils.isEmpty(caseId)) {
            loadCaseDetail(caseId);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tvAppoint:
                // Login is checked before the craftsman id, so a logged-out tap goes to login even
                // before the detail has loaded.
                if (LoginChecker.isLoggedIn()) {
                    // No appointment until the case's craftsman is known from the loaded detail.
                    if (!TextUtils.isEmpty(craftsmanId)) {
                        ServiceAppointmentDetailActivity.openDetailForResult(this, craftsmanId, "0");
                    }
                } else {
                    LoginActivity.startForResult(this, 8230);
                }
                break;
        }
    }
}
