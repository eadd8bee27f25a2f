/*
 * Pairs a comment list with a separate total count, which need not equal list.size().
 */
package com.peltebex.wedqq.offlinestore.bean;

import java.io.Serializable;
import java.util.List;

public class DynamicCommentsData implements Serializable{
    /**
     * total : 1010
     * list : [DynamicCommentInfo]
     */

    public int total;
    public List<DynamicCommentInfo> list;



}
