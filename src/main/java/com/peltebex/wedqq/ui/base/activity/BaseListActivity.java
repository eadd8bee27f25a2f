package com.peltebex.wedqq.ui.base.activity;

/**
 * 列表页基类（另一套页面使用的名字），与 com.peltebex.wedqq.ui.base.list.BaseListActivity 相同。
 */
public abstract class BaseListActivity extends com.peltebex.wedqq.ui.base.list.BaseListActivity {
}
