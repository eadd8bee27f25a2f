package com.peltebex.wedqq.ui.base;

/**
 * 页面基类（第二套页面使用的名字），生命周期和加载框与 BaseActivity 相同。
 */
public abstract class BaseActivity2 extends BaseActivity {
}
