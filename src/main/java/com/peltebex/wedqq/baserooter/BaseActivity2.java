package com.peltebex.wedqq.baserooter;

/**
 * 页面基类（本组页面使用的名字），生命周期、标题栏、加载框和请求回调见 com.peltebex.base.BaseActivity。
 */
public abstract class BaseActivity2 extends com.peltebex.base.BaseActivity {

    @Override
    public void registerListener() {
        bindListeners();
    }

    public void bindListeners() {
    }
}
