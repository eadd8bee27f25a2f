/*
 * Builds a titled horizontal row of category items from locally stored data at construction. The
 * constructor asks LuckyDayDao for the category named by getWeddingInfo1(), sets the title, and
 * adds one view per item via createItemView. Each item view shows its image, name and resource
 * count, and reports taps to the listener set with setOnWeddingImageViewClick.
 */
package com.peltebex.awedqq.home.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.common.bean.WeddingClassifyBean;
import com.peltebex.awedqq.home.ui.common.bean.WeddingItemBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.db.dao.LuckyDayDao;
import com.peltebex.wedqq.common.bill.util.FileNameToResourceR;

import java.util.List;

/**
 * 婚礼发现中美物、服务、监理、餐饮、璀璨，还有一部分发现主页的combo，hotel，photo
 *
 *
 */
public abstract class WeddingHorizontalView extends WeddingBaseHorizontalView implements View.OnClickListener {

    private LinearLayout itemContainer;

    public WeddingHorizontalView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.layout_discovery_horizontalscroll, null);
        itemContainer = (LinearLayout) rootView.findViewById(R.id.discovery_horizontal);
        TextView title = (TextView) rootView.findViewById(R.id.discovery_item_title);
        // getWeddingInfo1() and, inside createItemView, getWeddingNoUnit() run during this
        // constructor, before subclass fields are initialised. Subclass implementations therefore
        // must not depend on their own instance fields.
        WeddingClassifyBean weddingClassifyBean = LuckyDayDao
                .getInstance(getContext()).getWeddingClassify(getWeddingInfo1());
        title.setText(weddingClassifyBean.getClassifyName());
        List<WeddingItemBean> weddingItemBeans = weddingClassifyBean.getWeddingItemBeanList();
        // Items are added in list order, so the row follows the order the DAO returns.
        for (int i = 0; i < weddingItemBeans.size(); i++) {
            itemContainer.addView(createItemView(inflater, context, weddingItemBeans.get(i), i));
        }
        this.addView(rootView);
    }

    /**
     * 针对不同的photo中的子图进行安排，包括图片显示与点击事件等。
     */
    protected LinearLayout createItemView(LayoutInflater inflater, Context context, final WeddingItemBean weddingItemBean, int index) {
        // This local shadows the itemContainer field; it holds a single item and is returned to be
        // added to the row.
        LinearLayout itemContainer = (LinearLayout) inflater.inflate(R.layout.item_discovery_layout, null);

        ImageView imageView = (ImageView) itemContainer.findViewById(R.id.item_discovery_image);
        // The image resource is resolved from the item's small-picture file name via
        // FileNameToResourceR.
        imageView.setImageResource(FileNameToResourceR.
                drawable(context, weddingItemBean.getSmallPicture())
                );
        itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickListener must be set before a tap, or this throws NullPointerException.
                clickListener.OnWeddingImageViewClick(weddingItemBean);
            }
        });
        TextView textView = (TextView) itemContainer.findViewById(R.id.item_discovery_name);
        textView.setText(weddingItemBean.getName());
        TextView resourceNumView = (TextView) itemContainer.findViewById(R.id.item_discovery_number);
        // With count 12 and unit "家" the text is "12 家"; a null unit gives just "12".
        resourceNumView.setText(weddingItemBean.getResourceNumber() + (getWeddingNoUnit() == null ? "" : " " + getWeddingNoUnit()));
        return itemContainer;
    }

    @Override
    protected void setTextViewStyle(TextView textView) {
    }

    @Override
    protected void setImageViewStyle(ImageView imageView) {
    }

    /**
     * Shared by every item view. The closures read this field at click time, so replacing it also
     * redirects taps on items already built.
     */
    private WeddingImageClickListener clickListener;

    public void setOnWeddingImageViewClick(WeddingImageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
    }

}
