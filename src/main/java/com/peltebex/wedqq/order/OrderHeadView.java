/*
 * Draws a four-step progress header for an order: a row of filled and hollow step images joined by
 * filled and hollow lines, a price row and a row of status labels. The constructor inflates the
 * layout into this view and sizes the side margins of the price and status rows from the measured
 * width of the order label. setStatus then shows or hides each piece for statuses "0" to "2", and
 * for "3" swaps the whole bar for a success label. Visibility changes go through helpers that only
 * move views between GONE and VISIBLE.
 */
package com.peltebex.wedqq.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import log.Logger;

import screen.ScreenUtils;

/**
 * 订单详情之状态进度条
 */

public class OrderHeadView extends FrameLayout {
    private LayoutInflater inflater;

    /**
     * Container of the step images and lines; it is hidden for status "3" and never shown again by
     * this class.
     */
    private LinearLayout statusLayout;
    /**
     * 价格一层
     */
    private LinearLayout priceLayout;
    /**
     * 订单状态一层，按文字宽度设置两边的间距
     */
    private LinearLayout orderStatusLayout;
    private TextView depositText;
    private TextView middlePaymentText;
    private TextView finalPaymentText;
    private TextView orderText;
    private TextView successText;
    /**
     * 状态值
     */
    private String status;

    private View filledLineOne;
    private View filledLineTwo;
    private View filledLineThree;
    private View hollowLineOne;
    private View hollowLineTwo;
    private View hollowLineThree;

    /**
     * 四张填充图片
     */
    private ImageView filledStepOneImage;
    private ImageView filledStepTwoImage;
    private ImageView filledStepThreeImage;
    private ImageView filledStepFourImage;
    /**
     * 四张空心图片
     */
    private ImageView hollowStepOneImage;
    private ImageView hollowStepTwoImage;
    private ImageView hollowStepThreeImage;
    private ImageView hollowStepFourImage;


    /**
     * Each constructor funnels into the three-argument one, so the layout is inflated whichever
     * way the view is created.
     */
    public OrderHeadView(Context context) {
        this(context, null, 0);
    }

    public OrderHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated children are added to this FrameLayout and the
        // returned view is this view itself.
        View view = inflater.inflate(R.layout.layout_order_status, OrderHeadView.this, true);
        statusLayout = (LinearLayout) view.findViewById(R.id.ll_status);
        priceLayout = (LinearLayout) view.findViewById(R.id.ll_price);
        orderStatusLayout = (LinearLayout) view.findViewById(R.id.ll_order_status);
        depositText = (TextView) view.findViewById(R.id.tv_shou);
        middlePaymentText = (TextView) view.findViewById(R.id.tv_zhong);
        finalPaymentText = (TextView) view.findViewById(R.id.tv_wei);
        orderText = (TextView) view.findViewById(R.id.tv_order);
        successText = (TextView) view.findViewById(R.id.tv_success);
        filledStepOneImage = (ImageView) view.findViewById(R.id.image_shi_one);
        filledStepTwoImage = (ImageView) view.findViewById(R.id.image_shi_two);
        filledStepThreeImage = (ImageView) view.findViewById(R.id.image_shi_three);
        filledStepFourImage = (ImageView) view.findViewById(R.id.image_shi_four);
        hollowStepOneImage = (ImageView) view.findViewById(R.id.image_xu_one);
        hollowStepTwoImage = (ImageView) view.findViewById(R.id.image_xu_two);
        hollowStepThreeImage = (ImageView) view.findViewById(R.id.image_xu_three);
        hollowStepFourImage = (ImageView) view.findViewById(R.id.image_xu_four);


        filledLineOne = view.findViewById(R.id.line_shi_one);
        filledLineTwo = view.findViewById(R.id.line_shi_two);
        filledLineThree = view.findViewById(R.id.line_shi_three);
        hollowLineOne = view.findViewById(R.id.line_xu_one);
        hollowLineTwo = view.findViewById(R.id.line_xu_two);
        hollowLineThree = view.findViewById(R.id.line_xu_three);

        /**
         * 适配，计算控件宽度，设置控件间距
         */
        String orderTextString = orderText.getText().toString().trim();
        float textWidth = orderText.getPaint().measureText(orderTextString);
        Logger.e("textWidth:", (textWidth) + "");
        LinearLayout.LayoutParams priceLayoutParam = (LinearLayout.LayoutParams) priceLayout.getLayoutParams();
        LinearLayout.LayoutParams statusLayoutParam = (LinearLayout.LayoutParams) orderStatusLayout.getLayoutParams();
        // Each side of the price row gets half the label width: an 80px label gives 40px margins.
        priceLayoutParam.setMargins((int) (textWidth / 2), 0, (int) (textWidth / 2), 0);

        // The status row gets half the label width less 6dp: with an 80px label and 6dp converting
        // to 12px, each side gets 40 − 12 = 28px. A label narrower than 12dp makes these margins
        // negative. Both params objects are modified in place rather than reassigned.
        statusLayoutParam.setMargins((int) (textWidth / 2 - ScreenUtils.dp2px(context, 6.0F)), 0, (int) (textWidth / 2 - ScreenUtils.dp2px(context, 6.0F)), 0);

    }

    /**
     * 根据不同的状态控制显示的控件
     *
     * @param status
     */
    public void setStatus(String status, String amount) {
        // Each case touches only the views it lists, and others keep their previous visibility;
        // for example, status "0" leaves hollowStepTwoImage to hollowStepFourImage and successText
        // as they were. An unknown status changes nothing.
        this.status = status;
        switch (status) {
            case "0":
                showView(hollowStepOneImage);
                showView(filledStepOneImage);
                showView(hollowLineOne);
                // Status "0" fills step one only and puts the amount in the deposit label, hiding
                // the other two amount labels.
                showTextIfNotEmpty(depositText, "" + amount);


                hideView(filledStepTwoImage);
                hideView(filledStepThreeImage);
                hideView(filledStepFourImage);
                hideView(filledLineOne);
                hideView(filledLineTwo);
                hideView(filledLineThree);
                hideView(hollowLineTwo);
                hideView(hollowLineThree);
                hideView(middlePaymentText);
                hideView(finalPaymentText);
                break;
            case "1":
                showView(hollowStepOneImage);
                showView(filledStepOneImage);
                showView(filledLineOne);
                showView(hollowLineTwo);
                showView(filledStepTwoImage);
                showView(hollowStepTwoImage);
                showView(hollowStepThreeImage);
                showView(hollowStepFourImage);
                // Status "1" fills steps one and two, joined by a filled line, and the amount
                // moves to the middle label.
                showTextIfNotEmpty(middlePaymentText, "" + amount);

                hideView(hollowLineOne);
                hideView(filledLineTwo);
                hideView(filledLineThree);
                hideView(hollowLineThree);
                hideView(filledStepThreeImage);
                hideView(filledStepFourImage);
                hideView(depositText);
                hideView(finalPaymentText);
                break;
            case "2":
                showView(hollowStepOneImage);
                showView(filledStepOneImage);
                showView(hollowStepTwoImage);
                showView(filledStepTwoImage);
                showView(filledStepThreeImage);
                showView(hollowStepThreeImage);
                showView(filledLineOne);
                showView(filledLineTwo);
                showView(hollowLineThree);
                // Status "2" fills steps one to three, with the amount in the final label.
                showTextIfNotEmpty(finalPaymentText, "" + amount);

                hideView(filledStepFourImage);
                hideView(hollowLineOne);
                hideView(hollowLineTwo);
                hideView(filledLineThree);
                hideView(depositText);
                hideView(middlePaymentText);
                break;
            case "3":
                // Status "3" replaces the whole step bar with the success label and leaves the
                // amount labels untouched.
                hideView(statusLayout);
                showView(successText);
                break;
        }
    }

    private void showView(View view) {
        // Only GONE views are made visible, so an INVISIBLE view stays invisible.
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void showTextIfNotEmpty(TextView textView, String str) {
        // Null or empty text changes neither the text nor the visibility; otherwise the label is
        // shown if GONE and given the text.
        if (!TextUtils.isEmpty(str)) {
            if (textView.getVisibility() == View.GONE) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(str);
            } else {
                textView.setText(str);
            }
        }
    }

    private void hideView(View view) {
        // Only VISIBLE views are set to GONE; INVISIBLE ones are left alone.
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }


}
