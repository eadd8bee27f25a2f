/*
 * A BaseItem subtype that carries only a tip, so its resource id keeps the int default of zero.
 */
package com.peltebex.wedqq.baserooter.layoutview.bean;

/**
 * 页面状态组件，LoadingItem
 */

public class LoadingItem extends BaseItem {

    /**
     * 某些地方需要此种模式的loading
     * @param tip
     */
    public LoadingItem(String tip) {
        setTip(tip);
    }
}
