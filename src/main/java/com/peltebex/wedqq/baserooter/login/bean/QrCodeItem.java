/*
 * Serializable item with four public strings: url, title, type and website.
 */
package com.peltebex.wedqq.baserooter.login.bean;

import java.io.Serializable;

public class QrCodeItem implements Serializable {
    public String url;
    public String title;
    public String type;
    public String website;
}
