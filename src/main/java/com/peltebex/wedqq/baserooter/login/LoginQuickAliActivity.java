package com.peltebex.wedqq.baserooter.login;

/**
 * 一键登录页（号码认证）的基类：微信登录请求时只提示“登录中”，不显示阻塞的加载对话框
 */
public abstract class LoginQuickAliActivity extends BaseLoginActivity {
}
