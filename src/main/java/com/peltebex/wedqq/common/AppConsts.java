package com.peltebex.wedqq.common;

/**
 * 全局常量与开关
 */
public class AppConsts {
    /** 运行级别：0 为调试（图片加载打印调试日志），其他为正式 */
    public static int LEVEL = 1;
    /** 屏幕宽度大于 800px 时加载中等尺寸的图片 */
    public static boolean IS_IMAGE_M = false;
}
