// Stand-in for AndPermission (com.yanzhenjie.permission, not served by any registry): the result callback of a runtime-permission request.
package com.yanzhenjie.permission;

public interface Action<T> {

    void onAction(T data);
}
