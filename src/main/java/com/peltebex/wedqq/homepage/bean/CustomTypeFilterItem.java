/*
 * One filter group under a title and key, with its options as CustomFiterItem entries.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class CustomTypeFilterItem implements Serializable {
    public String title;
    public String key;
    public List<CustomFiterItem> list;
}
