/*
 * A BaseItem subtype whose constructor stores the given resource id and tip through the inherited
 * setters.
 */
package com.peltebex.wedqq.baserooter.layoutview.bean;

public class EmptyItem extends BaseItem{

    /**
     * 资源文件id号，比如R.drawable.xxx
     *
     * @param resId
     * @param tip
     */
    public EmptyItem(int resId , String tip) {
        setResId(resId);
        setTip(tip);
    }
}
