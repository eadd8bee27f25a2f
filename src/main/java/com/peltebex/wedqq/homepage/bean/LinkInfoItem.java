/*
 * Serializable link target holding an h5_url, a page, and a miniapp user name and path.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;

public class LinkInfoItem implements Serializable {
    public String h5_url;
    public String page;
    public String miniapp_user_name;
    public String miniapp_path;

}
