// Stand-in for AndPermission (com.yanzhenjie.permission, not served by any registry): what to show before asking again. Both forms the callers use are here: showRationale (version 2, given the
// request to go on with) and cancel/resume (version 1, the request itself).
package com.yanzhenjie.permission;

import android.content.Context;

public interface Rationale<T> {

    default void showRationale(Context context, T data, RequestExecutor executor) {
        executor.execute();
    }

    default void cancel() {
    }

    default void resume() {
    }
}
