/*
 * Hooks around a permission request. The launch step runs the given request at once, and the
 * granted step forwards to the callback. The denied step shows a short Toast, then forwards. Each
 * step skips a null callback, and the Toast is skipped when activity is null.
 */
package interceptor;

import android.app.Activity;
import android.widget.Toast;

import java.util.List;

import permission.PermissionCallback;

/**
 * 权限申请拦截：申请前、授予后、拒绝后各一步。拒绝时提示用户，被永久拒绝时提示去设置里开启。
 */
public class PermissionInterceptor {

    /** 发起申请前；request 运行后才真正向系统申请 */
    public void launchPermissionRequest(Activity activity, List<String> permissions, Runnable request) {
        request.run();
    }

    public void grantedPermissionRequest(Activity activity, List<String> permissions, boolean all,
                                         PermissionCallback callback) {
        if (callback != null) {
            callback.onGranted(permissions, all);
        }
    }

    public void deniedPermissionRequest(Activity activity, List<String> permissions, boolean never,
                                        PermissionCallback callback) {
        if (activity != null) {
            Toast.makeText(activity, never ? "权限被永久拒绝，请在设置中手动开启" : "授权失败，请正确授予权限",
                    Toast.LENGTH_SHORT).show();
        }
        if (callback != null) {
            callback.onDenied(permissions, never);
        }
    }
}
