// Stand-in for XXPermissions' permission result callback (com.hjq.permissions.OnPermissionCallback, not served),
// under the name the callers use.
package k7;

import java.util.List;

public interface ResponseCallback {

    void onGranted(List<String> permissions, boolean all);

    void onDenied(List<String> permissions, boolean never);
}
