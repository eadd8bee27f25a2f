/*
 * Builds a feedback form in code, a multi-line EditText and a submit TextView, and posts the
 * trimmed text as the remark parameter to ApiUrls.FEEDBACK. Submitting disables the button until
 * one of the three request callbacks runs, and each callback re-enables it if the fragment is
 * still added. A successful reply clears the text; other replies and failures are reported with a
 * toast.
 */
package com.peltebex.invitation_card.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.invitation_card.bean.FeedBackBean;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;

import callback.RequestCallback;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

/**
 * 请柬的意见反馈：填写内容后提交
 */
public class FeedbackFragment extends Fragment implements RequestCallback {

    private static final String COMMIT_FEEDBACK_TAG = "commit_feedback";

    private EditText contentEdit;
    private TextView submitView;

    public static FeedbackFragment newInstance() {
        return new FeedbackFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 15 dp converted to pixels, used for the root padding and the submit button's padding.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        contentEdit = new EditText(getContext());
        contentEdit.setHint("请告诉我们您遇到的问题或意见");
        contentEdit.setGravity(Gravity.TOP | Gravity.START);
        contentEdit.setMinLines(6);
        root.addView(contentEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        submitView = new TextView(getContext());
        submitView.setText("提交");
        submitView.setGravity(Gravity.CENTER);
        submitView.setPadding(padding, padding, padding, padding);
        root.addView(submitView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });
        return root;
    }

    private void submitFeedback() {
        // Because of the trim, text made only of spaces or newlines counts as empty and is
        // rejected with the hint message.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(getContext(), "请告诉我们您遇到的问题或意见");
            return;
        }
        // Disabled until a callback answers, so repeated taps can't send the same feedback twice.
        submitView.setEnabled(false);
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("remark", content)
                .build();
        HttpRequest.getInstance(getContext()).request(2002, 4001, COMMIT_FEEDBACK_TAG, params, ApiUrls.FEEDBACK,
                FeedBackBean.class, this);
    }

    @Override
    public Object getHttpTag() {
        return this;
    }

    @Override
    public void onRequestSuccess(String url, int status, String msg, BaseHaloBean data) {
        // Replies for other tags, or replies arriving after the fragment is detached, leave the
        // views untouched.
        if (!COMMIT_FEEDBACK_TAG.equals(url) || !isAdded()) {
            return;
        }
        submitView.setEnabled(true);
        // iRet "1" marks success; any other value shows the server's info text and keeps what the
        // user typed.
        if (data != null && "1".equals(data.iRet)) {
            ToastUtil.show(getContext(), "提交成功，感谢您的反馈");
            contentEdit.setText("");
        } else if (data != null) {
            ToastUtil.show(getContext(), data.info);
        }
    }

    @Override
    public void onRequestFailed(String url, int status, String msg, BaseHaloBean data) {
        // The views belong to this fragment's view, so nothing is touched once the fragment is no
        // longer added.
        if (!isAdded()) {
            return;
        }
        submitView.setEnabled(true);
        // Status -1001 gets the no-network message; any other status gets the message from the
        // request layer.
        ToastUtil.show(getContext(), status == -1001 ? "暂无网络，检查网络!" : msg + "");
    }

    @Override
    public void onRequestForLogin(String url, int status, String errorMsg) {
        if (!isAdded()) {
            return;
        }
        submitView.setEnabled(true);
        ToastUtil.show(getContext(), errorMsg + "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops requests tagged with this fragment so that no callback reaches destroyed views.
        HttpRequest.getInstance(getContext()).cancelAll(this);
    }
}
