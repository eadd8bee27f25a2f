/*
 * Shows a hotel's header block, with its title, price, address and region, and forwards share and
 * map taps to a HotelInfoListener. setBaseData fills the title, address and region from a
 * BaseHotelData. setViewData fills the same fields plus the price from a detail bean. Either one
 * leaves a field's current text in place when the value is empty, so the two can be called in
 * either order. getImageCollected exposes the collect icon for the caller to update.
 */
package com.peltebex.wedqq.hoteldetail.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.hotel.BaseHotelData;
import com.peltebex.wedqq.hoteldetail.bean.WeddingFeastHotelDetailBean;
import com.peltebex.wedqq.hoteldetail.bean.WeddingFeastHotelDetailDataHotel;

/**
 * 酒店信息
 *
 */
public class WeddingHotelInfoView extends LinearLayout implements View.OnClickListener {

    /**
     * Receives share and map taps; it must be set with setOnHotelListener before those views are
     * clicked.
     */
    private HotelInfoListener listener;
    private View contentView;
    private ImageView collectImage;

    public WeddingHotelInfoView(Context context) {
        this(context, null);
    }

    public WeddingHotelInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeddingHotelInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so full-width, wrap-height params are supplied explicitly
        // when it is added below.
        contentView = inflater.inflate(R.layout.layout_wedding_hotel_info_description, null);
        collectImage = (ImageView) contentView.findViewById(R.id.image_collect);
        contentView.findViewById(R.id.wedding_hotel_share).setOnClickListener(this);

        contentView.findViewById(R.id.rl_map).setOnClickListener(this);


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(contentView, params);
    }

    /**
     * 设置显示文本
     *
     * @param v   文本域
     * @param str 要显示的文本
     */
    private void setTextIfNotEmpty(View v, String str) {
        // Skips null or empty text and any view that is not a TextView, so the previous text
        // stays.
        if ((!TextUtils.isEmpty(str)) && v instanceof TextView) {
            ((TextView) v).setText(str);
        }
    }

    /**
     * Returns the collect icon so the caller can change its image or attach its own handling; this
     * view registers no listener on it.
     */
    public ImageView getImageCollected() {
        return collectImage;
    }

    @Override
    public void onClick(View v) {
        // Share and map taps are forwarded to the registered listener by view id.
        switch (v.getId()) {
            case R.id.wedding_hotel_share:
                listener.onShareClick();
                break;
            case R.id.rl_map:
                listener.onMapClick();
                break;
            case R.id.iv_map:
                listener.onMapClick();
                break;
        }
    }


    /**
     * 绑定基础数据
     *
     * @param info 基础数据
     */
    public void setBaseData(BaseHotelData info) {
        // A null info does nothing, and empty fields keep the text already shown, so this call can
        // layer over data set earlier.
        if (info != null) {
            String name = info.name;
            String address = info.address;
            String location = info.region_name;
            setTextIfNotEmpty(contentView.findViewById(R.id.tv_wedding_hotel_title), name);
            setTextIfNotEmpty(contentView.findViewById(R.id.tv_address), address);
            setTextIfNotEmpty(contentView.findViewById(R.id.tv_location), location);
        }
    }

    /**
     * 设置点击监听
     */
    public void setOnHotelListener(HotelInfoListener listener) {
        this.listener = listener;
    }

    public interface HotelInfoListener {
        void onShareClick();

        void onMapClick();
    }

    /**
     * Fills the title, price, address and region from the detail bean; a missing data or hotel
     * block changes nothing, and empty fields keep their current text.
     */
    public void setViewData(WeddingFeastHotelDetailBean hotel) {
        if (hotel != null && hotel.data != null && hotel.data.hotel != null) {
            WeddingFeastHotelDetailDataHotel hotelData = hotel.data.hotel;
            String name = hotelData.name;
            String address = hotelData.address;
            String location = hotelData.region_name;
            String price = hotelData.price;
            String panoUrl = hotelData.pano_url;
            setTextIfNotEmpty(contentView.findViewById(R.id.tv_wedding_hotel_title), name);
            setTextIfNotEmpty(contentView.findViewById(R.id.tv_wedding_hotel_price), price);
            setTextIfNotEmpty(contentView.findViewById(R.id.tv_address), address);
            setTextIfNotEmpty(contentView.findViewById(R.id.tv_location), location);
        }
    }
}
