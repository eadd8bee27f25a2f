/*
 * Builds a horizontal row of hotel category tiles. On construction it inflates a titled scroll
 * layout and fills it from the database through populate. It then registers itself as the tile
 * click handler, so a tap opens HotelSelectiveListActivity with the tapped item. populate looks up
 * the region for the stored location code and loads the classification. It moves the items whose
 * cateId equals that region's parentId to the front, then creates one tile per item.
 */
package com.peltebex.awedqq.home.ui.common.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.common.bean.ListBean;
import com.peltebex.awedqq.home.ui.common.bean.RegionBean;
import com.peltebex.awedqq.home.ui.common.bean.WeddingClassifyBean;
import com.peltebex.awedqq.home.ui.common.bean.WeddingItemBean;
import com.peltebex.awedqq.home.ui.hotel.activity.HotelSelectiveListActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.db.dao.LuckyDayDao;
import com.peltebex.wedqq.app.data.prefs.LocationHelper;
import com.peltebex.wedqq.common.bill.util.FileNameToResourceR;

import java.util.List;

public class WeddingHotelHorizontalView extends WeddingBaseHorizontalView implements WeddingBaseHorizontalView.WeddingImageClickListener {
    private WeddingClassifyBean classifyBean;
    private WeddingBaseHorizontalView.WeddingImageClickListener imageClickListener;
    private TextView titleView;
    private LinearLayout container;

    public WeddingHotelHorizontalView(Context context) {
        this(context, null);
    }

    /**
     * Indexes the list that populate may have reordered in place, so a position matches a tile's
     * place in the row rather than the database order.
     */
    protected WeddingItemBean getWeddingItemBean(int position) {
        return classifyBean.getWeddingItemBeanList().get(position);
    }

    @Override
    protected void setTextViewStyle(TextView textView) {

    }

    @Override
    protected void setImageViewStyle(ImageView imageView) {

    }

    @Override
    protected String getWeddingInfo1() {
        return null;
    }

    @Override
    protected String getWeddingNoUnit() {
        return null;
    }

    public WeddingHotelHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with no parent and attached by addView below. populate runs before that and
        // uses container and titleView, which is why both are looked up first.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_discovery_horizontalscroll, null);
        container = (LinearLayout) view.findViewById(R.id.discovery_horizontal);
        titleView = (TextView) view.findViewById(R.id.discovery_item_title);
        populate();
        addView(view);
        // The tile click handlers read imageClickListener only when tapped, so setting it after
        // populate still covers every tile.
        setOnWeddingImageViewClick(this);

    }

    public void populate() {

        container.removeAllViews();

        // An empty or missing stored code falls back to the fixed code below, so a region lookup
        // always runs; the lookup result is still checked for null before sorting.
        String adcode = LocationHelper.getString(getContext(), "adCode");
        ListBean locationRegion = null;
        if (!TextUtils.isEmpty(adcode)) {
            locationRegion = LuckyDayDao.getInstance(getContext()).getRegionByAdCode(adcode);
        } else {
            locationRegion = LuckyDayDao.getInstance(getContext()).getRegionByAdCode("110000");
        }

        // getWeddingInfo1() returns null in this class, so null is the key handed to the classify
        // lookup.
        classifyBean = LuckyDayDao.getInstance(getContext()).getWeddingClassify(getWeddingInfo1());
        titleView.setText(classifyBean.getClassifyName());

        List<WeddingItemBean> list = classifyBean.getWeddingItemBeanList();
        if (locationRegion != null) {
            //根据当前的Region 对地点进行排序
            for (int i = 0; i < list.size(); i++) {
                // The region is cast to RegionBean here. A match is removed and reinserted at
                // index 0, and the loop's next index is the next unchecked item. With [A, B, C]
                // and only C matching, the list becomes [C, A, B]. If A and C both match, A stays
                // first on its own pass, and then C moves in front, again giving [C, A, B].
                if (list.get(i).getCateId().equals(((RegionBean) locationRegion).getParentId())) {
                    WeddingItemBean bean = list.get(i);
                    list.remove(i);
                    list.add(0, bean);
                }
            }
        }


        for (int i = 0; i < list.size(); i++) {
            final LinearLayout itemView = createItemView(getContext(), list.get(i), i);
            container.addView(itemView);
        }

    }

    protected LinearLayout createItemView(Context context, final WeddingItemBean item, int index) {
        LinearLayout itemView = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_discovery_layout, null);

        ImageView cuisinePic = (ImageView) itemView.findViewById(R.id.item_discovery_image);
        // The drawable id is resolved at run time from the item's small picture file name.
        cuisinePic.setImageResource(FileNameToResourceR.drawable(context, item.getSmallPicture()));

        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls whichever listener setOnWeddingImageViewClick last stored; the constructor
                // sets that to this view.
                imageClickListener.OnWeddingImageViewClick(item);
                Log.i("MotionEvent_imageView", "ACTION_Click");
            }
        });

        TextView cuisinName = (TextView) itemView.findViewById(R.id.item_discovery_name);
        cuisinName.setText(item.getName());
        TextView cuisineNumber = (TextView) itemView.findViewById(R.id.item_discovery_number);
        // Shows the description with the resource count in brackets, for example "Garden(12)".
        cuisineNumber.setText(item.getDescription() + "(" + item.getResourceNumber() + ")");
        return itemView;
    }

    @Override
    public int getWeddingTypeIndex() {
        return 1;
    }

    @Override
    public void OnWeddingImageViewClick(WeddingItemBean part) {
        Intent intent = new Intent(getContext(), HotelSelectiveListActivity.class);
        intent.putExtra("WeddingItemBean", part);
        getContext().startActivity(intent);
    }

    public void setOnWeddingImageViewClick(WeddingBaseHorizontalView.WeddingImageClickListener listener) {
        this.imageClickListener = listener;
    }
}
