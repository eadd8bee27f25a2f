/*
 * Serializable page of PersonWorkPraise rows with the overall count, so the list size may be below
 * total.
 */
package com.peltebex.wedqq.personal.bean;

import com.peltebex.wedqq.personal.binder.PersonWorkPraise;

import java.io.Serializable;
import java.util.List;

/**
 * 一页点赞：total 为点赞总数，list 为本页的点赞人
 */
public class WorkLikeBeanData implements Serializable {
    public int total;
    public List<PersonWorkPraise> list;
}
