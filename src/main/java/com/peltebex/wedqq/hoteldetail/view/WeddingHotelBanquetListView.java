/*
 * Renders a hotel's banquet hall section, with photo and panorama counts, a title counting the
 * halls whose is_show is "1", and a hall list capped at three rows until the "more" button is
 * tapped. bindData refills the halls list shared with BanquetAdapter and switches the title,
 * dividers and button between shown and hidden. Item taps open BanquetDetailActivity with the
 * hotel id and name stored by bindData. Photo and panorama taps are passed to a BanquetListener,
 * which must be set through setOnBanquetListener before those rows are clicked.
 */
package com.peltebex.wedqq.hoteldetail.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.hoteldetail.BanquetDetailActivity;
import com.peltebex.wedqq.hoteldetail.adapter.BanquetAdapter;
import com.peltebex.wedqq.hoteldetail.bean.WeddingFeastHotelBanquetBean;
import com.peltebex.wedqq.hoteldetail.bean.WeddingHotelBanquetItemBean;

import java.util.ArrayList;
import java.util.List;

import library.app.base.util.ClickUtils;
import util.ListUtils;
import com.peltebex.wedqq.special.view.scrollview.NestListView;

/**
 * 宴会厅列表
 *
 */
public class WeddingHotelBanquetListView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Upper bound on rows shown before "more" is tapped; with five visible halls, three rows are
     * listed and the button reveals the other two.
     */
    private static final int MAX_VISIBLE_HALLS = 3;
    private View contentView;
    private BanquetListener listener;
    private View lineBanquet;
    private View lineWeddingBanquet;
    private View lineMoreWeddingBanquet;
    private TextView realPictureLabel;
    private TextView realPictureNumber;
    private TextView overallPictureLabel;
    private TextView overallPictureNumber;
    private TextView weddingBanquetTitle;
    private TextView moreBanquetButton;
    private NestListView banquetList;
    private BanquetAdapter banquetAdapter;
    /**
     * Backing list handed to BanquetAdapter; bindData changes it in place and calls
     * notifyDataSetChanged, and onItemClick looks up rows in it by position.
     */
    private List<WeddingHotelBanquetItemBean> halls = new ArrayList<>();
    private String hotelId;
    private String hotelName;

    public WeddingHotelBanquetListView(Context context) {
        this(context, null);
    }

    public WeddingHotelBanquetListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeddingHotelBanquetListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the root's XML layout params are not applied; the params
        // below give full width and wrapped height when it is added.
        contentView = inflater.inflate(R.layout.layout_wedding_hotel_banquet, null);

        lineBanquet = contentView.findViewById(R.id.line_banquet);
        lineWeddingBanquet = contentView.findViewById(R.id.line_wedding_banquet);
        lineMoreWeddingBanquet = contentView.findViewById(R.id.line_more_wedding_banquet);

        contentView.findViewById(R.id.rl_photo).setOnClickListener(this);
        contentView.findViewById(R.id.rl_full_view).setOnClickListener(this);
        realPictureLabel = (TextView) contentView.findViewById(R.id.tv_real_picture);
        realPictureNumber = (TextView) contentView.findViewById(R.id.tv_real_picture_number);
        overallPictureLabel = (TextView) contentView.findViewById(R.id.tv_overall_picture);
        overallPictureNumber = (TextView) contentView.findViewById(R.id.tv_overall_picture_number);

        weddingBanquetTitle = (TextView) contentView.findViewById(R.id.tv_wedding_banquet);
        moreBanquetButton = (TextView) contentView.findViewById(R.id.tv_more_banquet);

        // The cast requires this view to be created with an Activity context; any other Context
        // throws ClassCastException here.
        banquetAdapter = new BanquetAdapter((Activity) getContext(), halls);

        banquetList = (NestListView) contentView.findViewById(R.id.nl_banquet);
        banquetList.setOnItemClickListener(this);
        banquetList.setAdapter(banquetAdapter);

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
        // Skips null or empty text and any view that is not a TextView, leaving whatever the field
        // already shows.
        if ((!TextUtils.isEmpty(str)) && v instanceof TextView) {
            ((TextView) v).setText(str);
        }
    }

    /**
     * 绑定数据
     *
     * @param banquet   宴会厅数据
     * @param hotelId   酒店ID
     * @param hotelName 酒店名称
     */
    public void bindData(final WeddingFeastHotelBanquetBean banquet, String hotelId, String hotelName) {
        // Stored before the data checks, so item clicks still carry this hotel id and name even
        // when the banquet data is absent.
        this.hotelId = hotelId;
        this.hotelName = hotelName;
        // The adapter receives hotel info only when a name is present; an empty name leaves
        // whatever the adapter already holds.
        if (!TextUtils.isEmpty(this.hotelName)) {
            banquetAdapter.setHotelInfo(this.hotelId, this.hotelName);
        }

        // A missing bean, data block or hall list returns here, leaving the counts, title and rows
        // from any earlier bind untouched.
        if (banquet == null || banquet.data == null || banquet.data.hall == null) {
            return;
        }

        String imageCount = banquet.data.image_num;
        String panoCount = banquet.data.pano_num;

        // Counts are wrapped in parentheses, so an image_num of "12" displays as "(12)".
        setTextIfNotEmpty(realPictureNumber, "(" + imageCount + ")");
        setTextIfNotEmpty(overallPictureNumber, "(" + panoCount + ")");

        // Rows are cleared and the adapter is refreshed first, so a branch below that adds nothing
        // leaves the list empty.
        halls.clear();
        banquetAdapter.notifyDataSetChanged();
        if (banquet.data.hall.size() == 0) {
            //数据为空 隐藏
            moreBanquetButton.setVisibility(GONE);
            lineMoreWeddingBanquet.setVisibility(GONE);
            weddingBanquetTitle.setVisibility(GONE);
            lineWeddingBanquet.setVisibility(GONE);
            lineBanquet.setVisibility(GONE);
        } else {
            //当is_show为1时表示显示字段
            int showCount = 0;
            // Only halls whose is_show equals "1" are counted; calling equals on the literal means
            // a null is_show is simply skipped.
            for (int i = 0; i < banquet.data.hall.size(); i++) {
                if ("1".equals(banquet.data.hall.get(i).is_show)) {
                    showCount++;
                }
            }

            // Halls exist but none are marked for display, so the section is hidden exactly as it
            // is for an empty list.
            if (showCount == 0) {
                //宴会厅显示数量为0 隐藏
                moreBanquetButton.setVisibility(GONE);
                lineMoreWeddingBanquet.setVisibility(GONE);

                weddingBanquetTitle.setVisibility(GONE);
                lineWeddingBanquet.setVisibility(GONE);
                lineBanquet.setVisibility(GONE);
            } else if (showCount > 0 && showCount <= MAX_VISIBLE_HALLS) {
                //宴会厅显示数量在1至显示的上限之间 全部显示，隐藏“更多宴会厅”按钮
                weddingBanquetTitle.setText("宴会厅(" + showCount + ")");
                weddingBanquetTitle.setVisibility(VISIBLE);
                lineWeddingBanquet.setVisibility(VISIBLE);
                moreBanquetButton.setVisibility(GONE);
                lineMoreWeddingBanquet.setVisibility(GONE);

                lineBanquet.setVisibility(VISIBLE);
                // With one to three visible halls, all of them are listed and the "more" button
                // stays hidden.
                for (int i = 0; i < banquet.data.hall.size(); i++) {
                    if ("1".equals(banquet.data.hall.get(i).is_show)) {
                        halls.add(banquet.data.hall.get(i));
                    }
                }
                banquetAdapter.notifyDataSetChanged();
            } else {
                //宴会厅显示数量大于显示的上限 显示前几个宴会厅和“更多宴会厅”按钮
                weddingBanquetTitle.setText("宴会厅(" + showCount + ")");
                weddingBanquetTitle.setVisibility(VISIBLE);
                lineWeddingBanquet.setVisibility(VISIBLE);

                lineBanquet.setVisibility(VISIBLE);
                moreBanquetButton.setVisibility(VISIBLE);
                lineMoreWeddingBanquet.setVisibility(VISIBLE);

                // Copies visible halls in order and stops at three; with is_show values 1,0,1,1,1,
                // the first, third and fourth halls are listed.
                for (int i = 0; i < banquet.data.hall.size(); i++) {
                    if ("1".equals(banquet.data.hall.get(i).is_show)) {
                        halls.add(banquet.data.hall.get(i));
                    }
                    // The check runs after each add, so the loop ends as soon as the third visible
                    // hall has been added.
                    if (ListUtils.getSize(halls) == MAX_VISIBLE_HALLS) {
                        break;
                    }
                }
                banquetAdapter.notifyDataSetChanged();

                // A new listener is set on each bind that reaches this branch; it reads the
                // banquet captured from this call.
                moreBanquetButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rebuilds the list with every visible hall, then hides the button and its
                        // divider because nothing remains to reveal.
                        halls.clear();
                        for (int i = 0; i < banquet.data.hall.size(); i++) {
                            if ("1".equals(banquet.data.hall.get(i).is_show)) {
                                halls.add(banquet.data.hall.get(i));
                            }
                        }
                        banquetAdapter.notifyDataSetChanged();
                        moreBanquetButton.setVisibility(GONE);
                        lineMoreWeddingBanquet.setVisibility(GONE);
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Photo and panorama taps go to the listener set through setOnBanquetListener.
        switch (view.getId()) {
            case R.id.rl_photo:
                listener.onPhotoClick();
                break;
            case R.id.rl_full_view:
                listener.onFullViewClick();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Taps that ClickUtils.isFastClick(800) reports as fast are dropped; otherwise the hall at
        // position i in halls opens BanquetDetailActivity with the stored hotel id and name.
        if (!ClickUtils.isFastClick(800)) {
            BanquetDetailActivity.start((Activity) getContext(), hotelId, hotelName, halls.get(i));
        }
    }

    /**
     * 设置点击监听
     */
    public void setOnBanquetListener(BanquetListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the photo and panorama row taps routed through onClick.
     */
    public interface BanquetListener {
        void onPhotoClick();

        void onFullViewClick();
    }
}
