/*
 * Serializable data holder with six public string fields for a path, url, user name, title,
 * description and icon.
 */
package com.peltebex.baseroot.webview.bean;

import java.io.Serializable;

public class PersonMiniApp implements Serializable {
    public String path;
    public String url;
    public String user_name;
    public String title;
    public String desc;
    public String icon;
}
