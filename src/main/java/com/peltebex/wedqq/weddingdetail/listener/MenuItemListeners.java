/*
 * Defines the callback for taps on the left group menu, which passes the tapped group index and
 * that row's holder.
 */
package com.peltebex.wedqq.weddingdetail.listener;

import com.peltebex.wedqq.weddingdetail.holder.MenuItemHolder;

/**
 * 套系明细左侧分组菜单的监听。
 */
public class MenuItemListeners {

    /**
     * 点击左侧分组：position 为分组下标。
     */
    public interface OnItemSelectListener {
        void onItemSelect(Integer position, MenuItemHolder holder);
    }
}
