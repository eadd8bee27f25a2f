/*
 * Serializable list of QuestionListItem plus an int total.
 */
package com.peltebex.wedqq.detail.bean;

import java.io.Serializable;
import java.util.List;

public class QuestionListData implements Serializable {
    public int total;
    public List<QuestionListItem> list;
}
