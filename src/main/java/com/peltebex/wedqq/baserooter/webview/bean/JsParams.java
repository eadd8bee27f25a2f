/*
 * Bundles what a script call needs into one object: the hosting share activity, the parsed
 * JsBaseBean request, a root view and the JsCallback to reply through. All four fields are public
 * and are set once by the constructor.
 */
package com.peltebex.wedqq.baserooter.webview.bean;

import android.view.View;

import com.peltebex.wedqq.baserooter.HaloBaseShareActivity;
import com.peltebex.wedqq.baserooter.webview.bean.base.JsBaseBean;

import java.io.Serializable;

import jsbridge.JsCallback;

public class JsParams implements Serializable {
    public HaloBaseShareActivity activity;
    public JsBaseBean jsBaseBean;
    public View rootView;
    public JsCallback function;

    public JsParams(HaloBaseShareActivity activity, JsBaseBean jsBaseBean, View rootView, JsCallback function) {
        this.activity = activity;
        this.jsBaseBean = jsBaseBean;
        this.rootView = rootView;
        this.function = function;
    }
}
