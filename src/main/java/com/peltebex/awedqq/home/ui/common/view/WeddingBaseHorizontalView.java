/*
 * Abstract base for horizontal category rows. It declares the callback for a tapped item and the
 * hooks subclasses supply: text and image styling, a type index, a unit suffix, and the key used
 * to load the row's category.
 */
package com.peltebex.awedqq.home.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.common.bean.WeddingItemBean;

/**
 * 婚礼发现中美物、服务、监理、餐饮、璀璨，还有一部分发现主页的combo，hotel，photo
 *
 *
 */
public abstract class WeddingBaseHorizontalView extends LinearLayout {

    public WeddingBaseHorizontalView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }


    /**
     * 图片点击监听类
     */
    public interface WeddingImageClickListener{
        /**
         * Called with the bean of the item that was tapped.
         */
        void OnWeddingImageViewClick(WeddingItemBean weddingItemBean);
    }

    protected abstract void setTextViewStyle(TextView textView);
    protected abstract void setImageViewStyle(ImageView imageView);
    protected abstract int getWeddingTypeIndex();
    /**
     * May return null; WeddingHorizontalView then omits the unit from the count text.
     */
    protected abstract String getWeddingNoUnit();
    protected abstract String getWeddingInfo1();

}
