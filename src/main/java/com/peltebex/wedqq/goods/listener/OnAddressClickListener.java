/*
 * Callback that reports which address row was tapped, by its list position.
 */
package com.peltebex.wedqq.goods.listener;

/**
 * 收货地址列表：点了第几个地址
 */
public interface OnAddressClickListener {
    void onAddressClick(int position);
}
