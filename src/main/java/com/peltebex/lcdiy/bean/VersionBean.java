package com.peltebex.lcdiy.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

/**
 * 3D 场景运行库（Unity so 库）的版本号与下载地址
 */
public class VersionBean extends BaseHaloBean {
    public VersionData data;

    public static class VersionData implements Serializable {
        public String unity_version;
        public String unity_version_url;
    }
}
