package com.peltebex.wedqq.baserooter;

/**
 * 酒店页面的基类，生命周期、标题栏、加载框和请求回调见 com.peltebex.base.BaseActivity。
 */
public abstract class HaloBaseHotelActivity extends com.peltebex.base.BaseActivity {
}
