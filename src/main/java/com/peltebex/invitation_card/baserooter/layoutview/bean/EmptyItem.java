package com.peltebex.invitation_card.baserooter.layoutview.bean;

/**
 * Page-state item for empty content, holding an image and a tip.
 */
public class EmptyItem extends BaseItem {
    /**
     * @param resId 图片资源id
     * @param tip   提示内容
     */
    public EmptyItem(int resId, String tip) {
        setResId(resId);
        setTip(tip);
    }

}
