/*
 * Response bean whose data field carries the landing banner list.
 */
package library.bean;

import library.base.bean.BaseHaloBean;

public class BannerBean extends BaseHaloBean {

	public BannerNewData data;
}
