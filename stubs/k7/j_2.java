// Stand-in for XXPermissions' permission result callback (com.hjq.permissions.OnPermissionCallback, not served),
// under the short name the callers use: a = onDenied(permissions, never), b = onGranted(permissions, all).
package k7;

import java.util.List;

public interface j_2 {

    void a(List<String> permissions, boolean never);

    void b(List<String> permissions, boolean all);
}
