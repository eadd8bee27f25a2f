/*
 * Dialog for adding a guest to the guest list for a named table. The name must not be blank, and
 * the party size is clamped to at least 1. Name, size and table title are then posted to
 * `GUEST_LIST`, and this dialog handles the reply. The dialog closes only when the reply's `iRet`
 * is "1". On any other result it shows a message and stays open so the user can retry.
 */
package com.peltebex.wedqq.knowledge.seat.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;

import callback.RequestCallback;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import com.peltebex.wedqq.common.bill.util.ParseUtils;

/**
 * 手动添加宾客：填写姓名和人数，提交到宾客名单并排在这一桌（table 为桌号标题）。
 * 添加的宾客进入宾客名单，可在“从宾客名单导入”里选入本桌。
 */
public class GuestSeatDialog extends HLBaseCustomDialog implements RequestCallback {
    /**
     * Tag passed with the request so the reply can be told apart from other requests.
     */
    private static final String REQUEST_ADD_GUEST = "request_add_guest";

    private final String table;
    /**
     * Assigned in `bindContentView`. `submit` reads them, so the content must already be bound
     * when the confirm button is tapped.
     */
    private EditText nameEdit;
    private EditText numEdit;

    public GuestSeatDialog(Activity activity, String table) {
        super(activity);
        // `table` is also sent as the "table" parameter, so it must be the same value shown in the
        // title.
        this.table = table;
        ((TextView) view.findViewById(R.id.tv_title)).setText("添加宾客至\t" + table);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_seat_guest;
    }

    @Override
    public void bindContentView(View view) {
        nameEdit = view.findViewById(R.id.et_name);
        numEdit = view.findViewById(R.id.et_num);
        // The manual-add entry in the shared layout is hidden, because this dialog is already the
        // manual path.
        view.findViewById(R.id.tv_manual).setVisibility(View.GONE);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(context, "请输入宾客姓名");
            return;
        }
        // Values below 1 become 1, the same rule as in the add-guest dialog.
        int num = Math.max(1, ParseUtils.parseInt(numEdit.getText().toString()));
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("name", name)
                .add("num", String.valueOf(num))
                .add("table", table)
                .build();
        // The request reports back to this dialog, and its tag ties the call to this instance.
        HttpRequest.with(context).request(2004, 4001, 3002, 5001, REQUEST_ADD_GUEST, params,
                ApiUrls.GUEST_LIST, BaseHaloBean.class, this);
    }

    @Override
    public void onAfterShow() {
    }

    @Override
    public Object getHttpTag() {
        // Using the dialog itself as the tag links the request to this instance.
        return this;
    }

    @Override
    public void onRequestSuccess(String tag, int code, String message, BaseHaloBean data) {
        // The server's `info` message is shown whatever the result, and only `iRet` "1" closes the
        // dialog.
        ToastUtil.show(context, data.info);
        if ("1".equals(data.iRet)) {
            dismiss();
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String message, BaseHaloBean data) {
        // The dialog stays open with the typed values kept, so the user can confirm again.
        ToastUtil.show(context, message);
    }

    @Override
    public void onRequestForLogin(String tag, int code, String message) {
        // Only the message is shown here, and the dialog itself does not start a login.
        ToastUtil.show(context, message);
    }
}
