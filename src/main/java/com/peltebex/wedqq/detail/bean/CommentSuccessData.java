/*
 * Serializable holder for one String id.
 */
package com.peltebex.wedqq.detail.bean;

import java.io.Serializable;

public class CommentSuccessData implements Serializable {

    public String id;
}
