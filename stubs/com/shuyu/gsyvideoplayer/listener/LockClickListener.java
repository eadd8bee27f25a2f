// Stand-in for GSYVideoPlayer's (com.shuyu.gsyvideoplayer, not served) lock button callback.
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {

    void onLockClick(View view, boolean lock);
}
