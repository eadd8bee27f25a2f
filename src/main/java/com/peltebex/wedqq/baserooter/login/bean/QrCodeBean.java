/*
 * Serializable holder for a QR code's url, title, type and website strings.
 */
package com.peltebex.wedqq.baserooter.login.bean;

import java.io.Serializable;

public class QrCodeBean implements Serializable{
    public String url;
    public String title;
    public String type;
    public String website;
}
