/*
 * Serializable page of PersonComment rows with the overall count, so the list size may be below
 * total.
 */
package com.peltebex.wedqq.personal.bean;

import com.peltebex.wedqq.personal.binder.PersonComment;

import java.io.Serializable;
import java.util.List;

/**
 * 一页评论：total 为评论总数，list 为本页的评论
 */
public class WorkCommentBeanData implements Serializable {
    public int total;
    public List<PersonComment> list;
}
