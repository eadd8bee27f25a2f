/*
 * Keeps one shared set of permission names. Each result call adds every granted entry and removes
 * every denied one.
 */
package com.peltebex.wedqq.easeim.permission;

import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.Set;

/**
 * 聊天页面的权限结果：记下已授予的权限
 */
public class PermissionManager {
    private static final PermissionManager INSTANCE = new PermissionManager();
    private final Set<String> granted = new HashSet<>();

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        // The two arrays are paired by index, and the loop stops at the shorter one, so entries
        // without a partner are ignored.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                granted.remove(permissions[i]);
            }
        }
    }
}
