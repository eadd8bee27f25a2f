/*
 * Serializable wrapper around a list of WeddingCaseItem.
 */
package com.peltebex.wedqq.detail.bean;

import com.peltebex.wedqq.homepage.bean.WeddingCaseItem;

import java.io.Serializable;
import java.util.List;

public class CaseMoreItem implements Serializable {
    public List<WeddingCaseItem> list;
}
