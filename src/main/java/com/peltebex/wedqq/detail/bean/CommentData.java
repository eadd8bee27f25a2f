/*
 * Serializable list of CommentItem plus an int total.
 */
package com.peltebex.wedqq.detail.bean;

import java.io.Serializable;
import java.util.List;

public class CommentData implements Serializable {
    public List<CommentItem> list;
    public int total;
}
