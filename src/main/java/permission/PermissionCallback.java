package permission;

import java.util.List;

/**
 * 权限申请结果。
 */
public interface PermissionCallback {

    /**
     * @param permissions 已授予的权限
     * @param all         是否全部授予
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param permissions 被拒绝的权限
     * @param never       是否被永久拒绝（不再询问）
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
