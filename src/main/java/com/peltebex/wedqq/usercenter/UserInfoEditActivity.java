/*
 * Edits one text field of the user profile, such as the nickname, on its own screen. The caller
 * passes the server field key, a display title and the current value, and the screen fills the
 * input with them. While the user types, the clear button is shown or hidden and emoji are
 * stripped. On confirm it sends the key with the new text to the user endpoint; on success it
 * posts UserInfoChangedEvent and closes, so the caller refreshes through the event bus rather than
 * through a returned result.
 */
package com.peltebex.wedqq.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;

import app.core.AppConfig;

import app.click.NoDoubleClickListener;

import app.network.BaseHttpClient;

import util.EmojiUtils;

import event.UserInfoChangedEvent;

import bus.EventBusHelper;

import com.peltebex.app.util.ToastUtil;

public class UserInfoEditActivity extends HaloBaseHttpAppActivity {

    public static final String EXTRA_KEY = "key";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_VALUE = "value";
    public static final String USER_DATA_REQUEST = "REQUEST_USER_DATA";
    public EditText inputField;
    public ImageView clearButton;
    public String key;
    public String title;
    public String value;

    /**
     * Launches with request code 9 and a slide-in animation; no result data is set before finish,
     * so callers rely on the event.
     */
    public static void startForResult(Activity context, String key, String title, String data) {
        Intent intent = new Intent(context, UserInfoEditActivity.class);
        intent.putExtra(EXTRA_KEY, key);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_VALUE, data);
        context.startActivityForResult(intent, 9);
        context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        key = getIntent().getStringExtra(EXTRA_KEY);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        value = getIntent().getStringExtra(EXTRA_VALUE);
        inputField.setHint("请输入您的" + title);
        inputField.setText(value);
        setCenterTitle("填写" + title);
        setRightTitle("完成");
    }

    @Override
    public void onViewsReady() {
        super.onViewsReady();
        rightTitle.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                submitInput();
            }
        });
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 获取光标当前位置
                int selectionIndex = inputField.getSelectionStart() - 1;
                // Checks the character just before the cursor: with the cursor at 5 the index is
                // 4, and if that is an emoji unit, characters 3 and 4 are removed, covering a
                // two-unit surrogate pair; an index of 0 is not checked.
                if (selectionIndex > 0 && EmojiUtils.isEmoji(s.charAt(selectionIndex))) {
                    // 删除光标前的两个字符
                    inputField.getText().delete(selectionIndex - 1, selectionIndex + 1);
                    ToastUtil.show(UserInfoEditActivity.this, "不支持输入表情符号");
                }
            }
        });
        clearButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                inputField.setText("");
            }
        });
    }

    /**
     * Rejects empty text with a prompt; otherwise shows a blocking dialog and sends the key with
     * the text, so the response lands in the USER_DATA_REQUEST branch.
     */
    public final void submitInput() {
        if (TextUtils.isEmpty(inputField.getText().toString())) {
            ToastUtil.show(getContext2(), "请输入您的" + title);
            return;
        }
        showTransparentDialog();
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        entity.add(key, inputField.getText().toString());
        BaseHttpClient.getInstance(this).enqueueRequestDefault(2002, 4002, USER_DATA_REQUEST, entity, AppConfig.travelUserUrl, BaseHaloBean.class, this);
    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_info_edit);
    }

    @Override
    public void initView() {
        super.initView();
        inputField = (EditText) findViewById(R.id.edit_info);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
    }

    // 汉字字符，长度返回 2
    // 非中文字符，长度返回 1
    public static boolean isWithinLength(String name, int maxByte) {
        int byteValueLen = 0;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c < 128) {
                byteValueLen++;
            } else {
                byteValueLen += 2;
            }
            if (maxByte != byteValueLen && c >= 128) {
                int nextMax = maxByte + 1;
            }
        }
        return byteValueLen <= maxByte;
    }

    @Override
    public void onRequestFailed(String requestId, int status, String response, BaseHaloBean baseBean) {
        switch (requestId) {
            case USER_DATA_REQUEST:
                showRequestError(status, response);
                break;
            default:
                super.onRequestFailed(requestId, status, response, baseBean);
                break;
        }
    }

    @Override
    public void onRequestSuccess(String requestId, int status, String response, BaseHaloBean baseBean) {
        super.onRequestSuccess(requestId, status, response, baseBean);
        switch (requestId) {
            case USER_DATA_REQUEST:
                dismissTransparentDialog();
                showContent();
                // An iRet of "1" means the server took the value: the event lets the opening
                // screen refetch, and finish closes this one. Any other result shows the server
                // message and keeps the screen open for another try.
                if (baseBean.iRet.equals("1")) {
                    EventBusHelper.getDefault().post(new UserInfoChangedEvent());
                    super.finish();
                } else {
                    ToastUtil.show(this, baseBean.info);
                }
                break;
        }
    }
}
