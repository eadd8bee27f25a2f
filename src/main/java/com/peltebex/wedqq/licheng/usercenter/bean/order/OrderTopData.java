/*
 * Holds the order total together with the goods, addition and discount lines, the same lists
 * OrderBean carries.
 */
package com.peltebex.wedqq.licheng.usercenter.bean.order;

import java.io.Serializable;
import java.util.List;

public class OrderTopData implements Serializable {
    public String amount;//合计金额
    public List<OrderGoodData> goods;
    public List<OrderAdditionData> addition;
    public List<OrderAdditionData> discount;
}
