package camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import log.Logger;

/**
 * Passes the camera's auto-focus result on to a handler.
 */
public final class AutoFocusListener implements Camera.AutoFocusCallback {

    public static final String TAG = "a";

    public static final long FOCUS_DELAY_MS = 1500L;

    public Handler handler;
    public int messageId;

    public void setHandler(Handler handler, int message) {
        this.handler = handler;
        this.messageId = message;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (handler != null) {
            Message message = handler.obtainMessage(messageId, success);
            // Deliver the result after FOCUS_DELAY_MS; the handler is used only once.
            handler.sendMessageDelayed(message, FOCUS_DELAY_MS);
            handler = null;
        } else {
            Logger.log(TAG, "Got auto-focus callback, but no handler for it");
        }
    }

}
