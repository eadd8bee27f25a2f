// Stand-in for the Tencent IM demo's (com.tencent.qcloud.ui, not served) VoiceSendingView: the "recording" overlay
// shown while a voice message is recorded.
package com.tencent.qcloud.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class VoiceSendingView extends TextView {

    public VoiceSendingView(Context context) {
        this(context, null);
    }

    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void showRecording() {
        setText("正在录音");
    }

    public void release() {
        setText("");
    }
}
