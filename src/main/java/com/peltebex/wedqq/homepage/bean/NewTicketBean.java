package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

/**
 * @describe 满减券信息
 */
public class NewTicketBean extends BaseHaloBean {
    /**
     * One coupon entry per response; every field is kept as the server's string, amount included.
     */
    public NewTicketInfo data;//咨询满减券信息数据
    public String time;//时间
    public class NewTicketInfo implements Serializable {
        public String amount;//金额
        public String date;//有效期
        public String cover;///logo
        public String remark;//备注
        public String title;//标题
    }
}
