/*
 * Holds one icon URL for an entry in a praise list.
 */
package com.peltebex.wedqq.offlinestore.bean;

import java.io.Serializable;

/**
 * 赞数据bean
 */

public class PraiseListBean implements Serializable{
    public String iconUrl;
}
