/*
 * Shows an order's payment progress as a row of four stages, inflated from layout_order_status.
 * Two sets of stage images and connecting lines are switched on and off by setStatus, which also
 * puts the price beside the label of the current stage. Every constructor ends in the
 * three-argument one, which inflates and binds the children. It then insets the price and status
 * rows by margins derived from the measured width of the order label.
 */
package com.peltebex.wedqq.serviceorder;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.wedqq.R;

import screen.ScreenUtils;

/**
 * 订单状态栏
 */

public class OrderHeadView extends FrameLayout {
    /**
     * Price labels for the three paying stages; setStatus fills one and hides the other two.
     */
    private TextView depositView;
    private TextView middlePaymentView;
    private TextView finalPaymentView;
    private TextView orderView;
    private TextView successView;

    /**
     * Two parallel sets of four stage images and three connecting lines, one line per gap;
     * setStatus shows and hides members of both sets for each stage.
     */
    private ImageView progressImageOne;
    private ImageView progressImageTwo;
    private ImageView progressImageThree;
    private ImageView progressImageFour;
    private ImageView altProgressImageOne;
    private ImageView altProgressImageTwo;
    private ImageView altProgressImageThree;
    private ImageView altProgressImageFour;

    private View progressLineOne;
    private View progressLineTwo;
    private View progressLineThree;
    private View altProgressLineOne;
    private View altProgressLineTwo;
    private View altProgressLineThree;

    private LinearLayout statusLayout;
    private LinearLayout priceLayout;
    private LinearLayout orderStatusLayout;
    /**
     * Last value given to setStatus.
     */
    private String status;
    private LayoutInflater inflater;

    public OrderHeadView(Context context) {
        this(context, null);
    }

    public OrderHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors reach this one, so the children are bound whether the view is built in code
     * or inflated from XML.
     */
    public OrderHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflater = LayoutInflater.from(context);
        // With attachToRoot true the layout is added under this FrameLayout and the returned view
        // is this view, so the lookups below search the inflated children.
        View orderHeadView = inflater.inflate(R.layout.layout_order_status, this, true);
        statusLayout = ((LinearLayout) orderHeadView.findViewById(R.id.ll_status));
        priceLayout = ((LinearLayout) orderHeadView.findViewById(R.id.ll_price));
        orderStatusLayout = ((LinearLayout) orderHeadView.findViewById(R.id.ll_order_status));
        depositView = (TextView) orderHeadView.findViewById(R.id.tv_shou);
        middlePaymentView = ((TextView) orderHeadView.findViewById(R.id.tv_zhong));
        finalPaymentView = (TextView) orderHeadView.findViewById(R.id.tv_wei);
        orderView = ((TextView) orderHeadView.findViewById(R.id.tv_order));
        successView = ((TextView) orderHeadView.findViewById(R.id.tv_success));
        progressImageOne = ((ImageView) orderHeadView.findViewById(R.id.image_shi_one));
        progressImageTwo = (ImageView) orderHeadView.findViewById(R.id.image_shi_two);
        progressImageThree = ((ImageView) orderHeadView.findViewById(R.id.image_shi_three));
        progressImageFour = ((ImageView) orderHeadView.findViewById(R.id.image_shi_four));
        altProgressImageOne = ((ImageView) orderHeadView.findViewById(R.id.image_xu_one));
        altProgressImageTwo = ((ImageView) orderHeadView.findViewById(R.id.image_xu_two));
        altProgressImageThree = ((ImageView) orderHeadView.findViewById(R.id.image_xu_three));
        altProgressImageFour = ((ImageView) orderHeadView.findViewById(R.id.image_xu_four));
        progressLineOne = orderHeadView.findViewById(R.id.line_shi_one);
        progressLineTwo = orderHeadView.findViewById(R.id.line_shi_two);
        progressLineThree = orderHeadView.findViewById(R.id.line_shi_three);
        altProgressLineOne = orderHeadView.findViewById(R.id.line_xu_one);
        altProgressLineTwo = orderHeadView.findViewById(R.id.line_xu_two);
        altProgressLineThree = orderHeadView.findViewById(R.id.line_xu_three);
        Paint paint = orderView.getPaint();
        // Width in pixels of the label's trimmed text as drawn by its own paint; the margins below
        // are derived from it.
        float textWidth = paint.measureText(orderView.getText().toString().trim());
        log.Logger.e("textWidth:", textWidth + "");
        LinearLayout.LayoutParams priceLayoutParams = ((LinearLayout.LayoutParams) priceLayout.getLayoutParams());
        LinearLayout.LayoutParams orderStatusLayoutParams = ((LinearLayout.LayoutParams) orderStatusLayout.getLayoutParams());
        // The price row is inset by half the label width on each side, and the status row by that
        // minus ScreenUtils.dip2px(context, 6). With a 100 px label and a dip2px result of 18, the
        // margins are 50 and 32.
        priceLayoutParams.setMargins((int) (textWidth / 2), 0, (int) (textWidth / 2), 0);
        orderStatusLayoutParams.setMargins((int) ((textWidth / 2) - ScreenUtils.dip2px(context, 6)), 0, (int) ((textWidth / 2) - ScreenUtils.dip2px(context, 6)), 0);
    }

    /**
     * A null status throws NullPointerException in the String switch, and a value outside "0" to
     * "3" is stored but changes nothing. Stage "3" hides the whole status row and shows the
     * success text; the earlier stages do not bring that row back.
     */
    public void setStatus(String status, String price) {
        this.status = status;
        switch (status) {
            // Stage "0": the first image of each set and the first alternate line; the price goes
            // on depositView.
            case "0":
                showView(altProgressImageOne);
                showView(progressImageOne);
                showView(altProgressLineOne);
                showText(depositView, price + "");
                hideView(progressImageTwo);
                hideView(progressImageThree);
                hideView(progressImageFour);
                hideView(progressLineOne);
                hideView(progressLineTwo);
                hideView(progressLineThree);
                hideView(altProgressLineTwo);
                hideView(altProgressLineThree);
                hideView(middlePaymentView);
                hideView(finalPaymentView);
                break;
            // Stage "1": the first two images of the main set joined by its first line, all four
            // alternate images, and the second alternate line; the price goes on
            // middlePaymentView.
            case "1":
                showView(altProgressImageOne);
                showView(progressImageOne);
                showView(progressLineOne);
                showView(altProgressLineTwo);
                showView(progressImageTwo);
                showView(altProgressImageTwo);
                showView(altProgressImageThree);
                showView(altProgressImageFour);
                showText(middlePaymentView, price + "");
                hideView(altProgressLineOne);
                hideView(progressLineTwo);
                hideView(progressLineThree);
                hideView(altProgressLineThree);
                hideView(progressImageThree);
                hideView(progressImageFour);
                hideView(depositView);
                hideView(finalPaymentView);
                break;
            // Stage "2": three images of each set and the first two main lines, plus the third
            // alternate line; the price goes on finalPaymentView.
            case "2":
                showView(altProgressImageOne);
                showView(progressImageOne);
                showView(altProgressImageTwo);
                showView(progressImageTwo);
                showView(progressImageThree);
                showView(altProgressImageThree);
                showView(progressLineOne);
                showView(progressLineTwo);
                showView(altProgressLineThree);
                showText(finalPaymentView, price + "");
                hideView(progressImageFour);
                hideView(altProgressLineOne);
                hideView(altProgressLineTwo);
                hideView(progressLineThree);
                hideView(depositView);
                hideView(middlePaymentView);
                break;
            // The individual images and lines are left as they were; hiding their parent row hides
            // them all.
            case "3":
                hideView(statusLayout);
                showView(successView);
                break;
        }
    }

    private void showView(View view) {
        // Only GONE views are made visible; INVISIBLE ones keep their state.
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(VISIBLE);
        }
    }

    private void showText(TextView view, String content) {
        // Null or empty content leaves the label hidden and its text unchanged; otherwise the text
        // is set whether or not the label first had to be shown.
        if (!TextUtils.isEmpty(content)) {
            if (view.getVisibility() == GONE) {
                view.setVisibility(VISIBLE);
                view.setText(content);
            } else {
                view.setText(content);
            }
        }
    }

    private void hideView(View view) {
        // Only VISIBLE views become GONE; INVISIBLE ones are left as they are.
        if (view.getVisibility() == VISIBLE) {
            view.setVisibility(GONE);
        }
    }


}
