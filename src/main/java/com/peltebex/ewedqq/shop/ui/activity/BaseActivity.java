package com.peltebex.ewedqq.shop.ui.activity;

/**
 * 商家页面的基类，生命周期、加载框和请求回调见 com.peltebex.wedqq.ui.base.BaseActivity。
 */
public abstract class BaseActivity extends com.peltebex.wedqq.ui.base.BaseActivity {
}
