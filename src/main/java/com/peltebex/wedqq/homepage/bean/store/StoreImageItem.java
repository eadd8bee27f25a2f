/*
 * One image tile holding only a title and a cover string.
 */
package com.peltebex.wedqq.homepage.bean.store;

import java.io.Serializable;

public class StoreImageItem implements Serializable{
    public String title;
    public String cover;
}
