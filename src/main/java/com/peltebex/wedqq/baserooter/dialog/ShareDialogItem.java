/*
 * One entry in the share dialog, with either a drawable icon resource or an icon url, a label, and
 * the type code that ShareDialogV2 switches on.
 */
package com.peltebex.wedqq.baserooter.dialog;

import java.io.Serializable;

public class ShareDialogItem implements Serializable {
    public int res_icon;
    public String url;
    public String name;
    public int type;

    public ShareDialogItem(int res_icon, String name, int type) {
        this.res_icon = res_icon;
        this.name = name;
        this.type = type;
    }

    public ShareDialogItem(String url, String name, int type) {
        this.url = url;
        this.name = name;
        this.type = type;
    }
}
