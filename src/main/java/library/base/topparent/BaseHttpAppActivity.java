/*
 * Activity base that tags its network requests with itself and, after the parent's cleanup in
 * onDestroy, cancels any requests still pending under that tag.
 */
package library.base.topparent;

import app.network.RequestFacade;

import request.BrandListRequest;

import callback.RequestCallback;

public abstract class BaseHttpAppActivity extends BaseAppActivity implements RequestCallback {

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestFacade.cancelRequests(this, this);
        BrandListRequest.with(this).cancelTag(this);
    }

    // 以当前Activity作为网络请求的tag
    @Override
    public Object getHttpTag() {
        return this;
    }
}
