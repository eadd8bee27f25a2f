package library.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class BannerBean extends BaseHaloBean {

	public BannerNewData data;
}
