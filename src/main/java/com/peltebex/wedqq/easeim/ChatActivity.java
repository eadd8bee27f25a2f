/*
 * Screen that hosts a ChatFragment, passing it the intent extras unchanged. The "userId" extra
 * must be present, because the extras are read directly. A new intent for the same user is handled
 * in place. A new intent for a different user closes this screen and starts a new one. The back
 * button, permission results and the closing animation are handled here or passed on.
 */
package com.peltebex.wedqq.easeim;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.easeim.permission.PermissionManager;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.ui.EaseChatFragment;

/**
 * 聊天页面
 */
public class ChatActivity extends EaseBaseActivity {
    /**
     * Points to the most recently created instance. It is cleared on destroy only if it still
     * points to this one.
     */
    public static ChatActivity instance;
    private EaseChatFragment chatFragment;
    String userId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_chat);
        instance = this;
        // get user id or group id
        userId = getIntent().getExtras().getString("userId");
        chatFragment = new ChatFragment();
        //pass parameters to chat fragment
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restarting for a different user can create a new instance before this one is destroyed.
        // The check stops this old instance from clearing the new reference.
        if (instance == this)
            instance = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String username = intent.getStringExtra("userId");
        if (userId.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The back button is left entirely to the fragment, with no super call here.
        chatFragment.onBackPressed();
    }

    public String getChatUserId() {
        return userId;
    }

    /**
     * 权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
    }

}
