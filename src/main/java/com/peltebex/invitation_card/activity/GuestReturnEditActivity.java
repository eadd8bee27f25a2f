/*
 * Lets the user type a reply to an invitation and submit it, keyed by the invitation id that start
 * passes in as the "invitationId" extra. initListener binds the views and reads that id, and
 * onAfterInit wires the back button, a text watcher that enables or disables submit, and the
 * submit click. A submit builds parameters from the trimmed text plus the id, shows a loading
 * dialog and sends a request tagged commit_return. Its outcome returns through onDataError and
 * onResponseFailed, which match on that tag.
 */
package com.peltebex.invitation_card.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.haloui.view.HLEditText;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.haloutil.listener.SafeClickListener;
import library.base.bean.BaseHaloBean;
import request.BrandListRequest;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import app.core.TravelRequestConfigurer;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.invitation_card.bean.FeedBackBean;

/**
 * 书写宾客回复界面
 */
public class GuestReturnEditActivity extends HaloBaseHttpAppActivity {

    private ImageView ivBack;
    private HLEditText etContent;
    private TextView btnConfirmCommit;

    /**
     * Read from the intent in initListener and sent as the "id" parameter; stays null if the extra
     * was not supplied.
     */
    private String invitationId;

    /**
     * Tag attached to the reply request so the shared callbacks can tell its responses apart from
     * other requests.
     */
    private static final String COMMIT_RETURN_ACTION = "commit_return";

    public static void start(Activity activity, String invitationId) {
        Intent intent = new Intent(activity, GuestReturnEditActivity.class);
        // The extra key must match the one read back in initListener.
        intent.putExtra("invitationId", invitationId);
        activity.startActivity(intent);
        activity.overridePendingTransition(com.peltebex.invitation_card.R.anim.slide_in_from_right, com.peltebex.invitation_card.R.anim.slide_out_to_left);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(com.peltebex.invitation_card.R.layout.hl_activity_guest_return_edit);
    }

    @Override
    public void onDataError(String tag, int requestCode, String responseStr, BaseHaloBean baseHaloBean) {
        super.onDataError(tag, requestCode, responseStr, baseHaloBean);
        // Only responses to the reply request are handled here; other tags get only the base-class
        // handling.
        if (tag.equals(COMMIT_RETURN_ACTION)) {
            dismissDialog();
            // iRet "1" is the success case: clearing the field fires afterTextChanged, which
            // disables the button and grays it, and only then is it re-enabled. So after a success
            // the button is enabled while the field is empty.
            if (baseHaloBean.iRet.equals("1")) {
                ToastUtil.show(getActivity(), baseHaloBean.info);
                etContent.setText("");
                btnConfirmCommit.setEnabled(true);
            } else {
                ToastUtil.show(getActivity(), baseHaloBean.info);
            }
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etContent = (HLEditText) findViewById(R.id.et_content);
        btnConfirmCommit = (TextView) findViewById(R.id.btn_confirm_commit);
        // Starts disabled; the text watcher turns it on once the field has text.
        btnConfirmCommit.setEnabled(false);
        if (getIntent() != null) {
            invitationId = getIntent().getStringExtra("invitationId");
        }
    }

    @Override
    public void onResponseFailed(String tag, int requestCode, String responseString, BaseHaloBean baseHaloBean) {
        super.onResponseFailed(tag, requestCode, responseString, baseHaloBean);
        if (tag.equals(COMMIT_RETURN_ACTION)) {
            dismissDialog();
            // Guards a null bean, and toasts the server message only for a non-"1" result.
            if (baseHaloBean != null && !baseHaloBean.iRet.equals("1")) {
                ToastUtil.show(getActivity(), baseHaloBean.info);
            }
        }
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        ivBack.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                finish();
            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("NewApi")
            @Override
            public void afterTextChanged(Editable editable) {
                // The check uses the untrimmed text, so input of only spaces still enables the
                // button. For example, "   " enables it, but on tap buildCommitParams trims it to
                // "" and shows the toast instead of sending.
                if (!TextUtils.isEmpty(editable.toString())) {
                    btnConfirmCommit.setEnabled(true);
                    btnConfirmCommit.setBackground(getActivity().getDrawable(com.peltebex.invitation_card.R.drawable.btn_fc5397_f73069_bg_c22dp));
                } else {
                    btnConfirmCommit.setEnabled(false);
                    btnConfirmCommit.setBackground(getActivity().getDrawable(com.peltebex.invitation_card.R.drawable.btn_c2c5d2_bg_c22));
                }
            }
        });

        btnConfirmCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etContent.getText().toString().trim();
                // Validation happens inside commitReturn via buildCommitParams.
                commitReturn(content);
            }
        });
    }

    /**
     * 提交回复
     */
    private void commitReturn(String content) {
        HLRequestParamsEntity entity = buildCommitParams(content);
        // Null means validation failed and a toast was already shown; returning before
        // showLoadingDialog avoids leaving a dialog with no request behind it.
        if (entity == null) {
            return;
        }
        showLoadingDialog();
        // Request code 2002 and the commit_return tag identify this call in the callbacks; the
        // response is parsed as FeedBackBean.
        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .setContext(this)
                .setRequestCode(2002)
                .setUrl(ApiUrls.COMMIT_RETURN_URL)
                .setTag(COMMIT_RETURN_ACTION)
                .setResponseClass(FeedBackBean.class)
                .setParams(entity);

        TravelRequestConfigurer.configureAppTravelRequestV2(getContext(), builder);
    }

    private HLRequestParamsEntity buildCommitParams(String content) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();

        // Re-reads and trims the field rather than using the content argument; both come from the
        // same trimmed text at click time.
        if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
            ToastUtil.show(getActivity(), "填写内容后才能提交哦");
            return null;
        } else {
            entity.add("content", etContent.getText().toString().trim());
        }

        // The invitation id is added after content is accepted, so a rejected submit sends nothing
        // at all.
        entity.add("id", invitationId);

        return entity.build();
    }
}
