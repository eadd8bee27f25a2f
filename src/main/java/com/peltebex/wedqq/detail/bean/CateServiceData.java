/*
 * Serializable list of CateServiceItem plus an int total.
 */
package com.peltebex.wedqq.detail.bean;

import java.io.Serializable;
import java.util.List;

public class CateServiceData implements Serializable {
    public List<CateServiceItem> list;
    public int total;
}
