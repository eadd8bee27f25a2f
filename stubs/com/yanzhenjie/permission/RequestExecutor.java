// Stand-in for AndPermission (com.yanzhenjie.permission, not served by any registry): lets a rationale go on with the request or stop it.
package com.yanzhenjie.permission;

public interface RequestExecutor {

    void execute();

    void cancel();
}
