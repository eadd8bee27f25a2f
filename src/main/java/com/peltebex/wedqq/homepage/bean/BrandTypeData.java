/*
 * Payload holding the list of BrandTypeItem categories in its cate field.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class BrandTypeData implements Serializable {
    public List<BrandTypeItem> cate;
}
