/*
 * A SelectedBean for provinces; the constructor passes all four values unchanged to SelectedBean.
 */
package com.peltebex.wedqq.serviceappoint.bean;

public class Province extends SelectedBean {
    public Province(String simpleTitle, String name, String id,boolean isSelected) {
        super(simpleTitle, name, id,isSelected);
    }
}
