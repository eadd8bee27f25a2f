/*
 * Declares no members of its own; all of its content comes from BaseHaloBean.
 */
package com.peltebex.wedqq.usercenter.mine.bean;

import library.base.bean.BaseHaloBean;

public class HistoryClearBean extends BaseHaloBean{

}
