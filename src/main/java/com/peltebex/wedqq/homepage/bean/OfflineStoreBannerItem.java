/*
 * Serializable holder for a single banner_image string.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;

public class OfflineStoreBannerItem  implements Serializable {
    public String banner_image;
}
