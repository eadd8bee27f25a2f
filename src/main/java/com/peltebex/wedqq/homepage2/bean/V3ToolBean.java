/*
 * Response wrapper whose data field carries one V3Tool payload.
 */
package com.peltebex.wedqq.homepage2.bean;

import library.base.bean.BaseHaloBean;

public class V3ToolBean extends BaseHaloBean {
    public V3Tool data;
}
