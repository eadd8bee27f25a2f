/*
 * Keeps the IM account id and password in memory, backed by a private SharedPreferences file, plus
 * an in-memory contact map. Getters fall back to the stored values when the memory copy is null,
 * and setters write through to storage. Both need init to have supplied a context first; before
 * that, the values live only in memory. Login is judged only by both strings being non-empty, and
 * logout clears the password and contacts once the IM SDK reports success.
 */
package com.peltebex.wedqq.special.ui.easemob.chatui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.peltebex.wedqq.special.ui.easemob.chatui.domain.User;

import java.util.Map;

/**
 * 环信聊天帮助类：保存当前环信账号与密码、内存中的好友列表，负责退出登录
 */
public class ChatHelper {
    private static final String PREFS_NAME = "hx_chat";
    private static final String KEY_HX_ID = "hx_id";
    private static final String KEY_PASSWORD = "hx_password";

    private static ChatHelper instance;

    private Context appContext;
    private String hxId;
    private String password;
    private Map<String, User> contactList;

    public ChatHelper() {
        instance = this;
    }

    public static synchronized ChatHelper getInstance() {
        if (instance == null) {
            instance = new ChatHelper();
        }
        return instance;
    }

    /**
     * Keeps the application context rather than the given one, so an Activity passed here is not
     * held by the singleton.
     */
    public synchronized void init(Context context) {
        appContext = context.getApplicationContext();
        instance = this;
    }

    private SharedPreferences prefs() {
        return appContext == null ? null : appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存过环信账号和密码即视为已登录
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getHXId()) && !TextUtils.isEmpty(getPassword());
    }

    public Map<String, User> getContactList() {
        return contactList;
    }

    public void setContactList(Map<String, User> contactList) {
        this.contactList = contactList;
    }

    public void setHXId(String hxId) {
        this.hxId = hxId;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_HX_ID, hxId).apply();
        }
    }

    public String getHXId() {
        // A null cached id triggers a preferences read on each call until a value is found.
        if (hxId == null && prefs() != null) {
            hxId = prefs().getString(KEY_HX_ID, null);
        }
        return hxId;
    }

    /**
     * 环信账号即用户名
     */
    public String getUserName() {
        return getHXId();
    }

    public void setPassword(String password) {
        this.password = password;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_PASSWORD, password).apply();
        }
    }

    public String getPassword() {
        if (password == null && prefs() != null) {
            password = prefs().getString(KEY_PASSWORD, null);
        }
        return password;
    }

    /**
     * 退出环信登录：清除密码和好友列表，结果回调给 emCallBack（可为 null）
     */
    public void logout(final EMCallBack emCallBack) {
        EMChatManager.getInstance().logout(new EMCallBack() {
            @Override
            public void onSuccess() {
                // Passing null to putString removes the key, so the stored password is gone and
                // isLoggedIn turns false. The account id is kept.
                setPassword(null);
                setContactList(null);
                if (emCallBack != null) {
                    emCallBack.onSuccess();
                }
            }

            @Override
            public void onError(int code, String message) {
                // On failure, the local password and contacts are left as they were.
                if (emCallBack != null) {
                    emCallBack.onError(code, message);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (emCallBack != null) {
                    emCallBack.onProgress(progress, status);
                }
            }
        });
    }
}
