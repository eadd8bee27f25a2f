package com.peltebex.base;

/**
 * 页面基类（本组页面使用的名字），生命周期、标题栏、加载框和请求回调见 BaseActivity。
 */
public abstract class HaloBaseActivity extends com.peltebex.base.BaseActivity {
}
