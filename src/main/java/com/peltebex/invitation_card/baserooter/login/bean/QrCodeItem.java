/*
 * Serializable holder of three public strings, title, type and url, each null until set.
 */
package com.peltebex.invitation_card.baserooter.login.bean;

import java.io.Serializable;

public class QrCodeItem implements Serializable {
    
    
    /**
     * type : article
     * title :
     * url :
     */

    public String title;
    public String type;
    public String url;
}
