/*
 * Adds one step to the base teardown: after super.onDestroy, it cancels all HttpRequest requests
 * tagged with this activity.
 */
package com.peltebex.invitation_card.baserooter.topparent;

import library.http.HttpRequest;

public abstract class BaseHttpAppActivity extends BaseAppActivity {

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消以当前页面为标记的请求
        HttpRequest.getInstance(this).cancelAll((Object) this);
    }
}
