/*
 * Bundles what a handler needs for one call from the web page: the hosting BridgeWebViewActivity,
 * the request bean with its action and data, the root View, and the CallBackFunction used to
 * answer the page.
 */
package com.peltebex.invitation_card.baserooter.webview.bean;

import android.view.View;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.peltebex.invitation_card.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.invitation_card.baserooter.webview.bean.base.JsBaseBean;

import java.io.Serializable;

public class JsParams implements Serializable {

    public BridgeWebViewActivity activity;
    public JsBaseBean jsBaseBean;
    public View rootView;
    public CallBackFunction function;

    /**
     * Stores each argument as given, with no null checks.
     */
    public JsParams(BridgeWebViewActivity activity, JsBaseBean jsBaseBean, View rootView, CallBackFunction function) {
        this.activity = activity;
        this.jsBaseBean = jsBaseBean;
        this.rootView = rootView;
        this.function = function;
    }
}
