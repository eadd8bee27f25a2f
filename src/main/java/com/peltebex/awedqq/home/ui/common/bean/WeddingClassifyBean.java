/*
 * Named group of WeddingItemBean entries. The constructor and the setter store the given list
 * reference itself, and the getter returns that same list, so a change made through any holder
 * shows for all of them. The explicit super() call only reaches Object.
 */
package com.peltebex.awedqq.home.ui.common.bean;

import java.io.Serializable;
import java.util.List;

public class WeddingClassifyBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String classifyName;
    private List<WeddingItemBean> weddingItemBeanList;

    public WeddingClassifyBean(String classifyName, List<WeddingItemBean> weddingItemBeanList) {
        super();
        this.classifyName = classifyName;
        this.weddingItemBeanList = weddingItemBeanList;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public List<WeddingItemBean> getWeddingItemBeanList() {
        return weddingItemBeanList;
    }

    public void setWeddingItemBeanList(List<WeddingItemBean> weddingItemBeanList) {
        this.weddingItemBeanList = weddingItemBeanList;
    }

}
