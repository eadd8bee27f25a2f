/*
 * Draws the progress header of a service appointment as five steps, each a label and an icon, plus
 * six connecting lines. The constructor inflates the layout and gathers labels, icons and lines
 * into three lists ordered by step. setStatus then sets the selected state on each view up to the
 * step for a status code. A one-shot layout listener pads the title row against the first icon's
 * position.
 */
package com.peltebex.wedqq.serviceappoint.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import screen.ScreenUtils;
import log.Logger;
import com.peltebex.wedqq.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceAppointHeadView extends FrameLayout {

    /**
     * These are the only codes setStatus matches; no constant exists for "4", and "5" selects the
     * fifth and last step.
     */
    private static final String STATUS_APPOINT = "0";
    private static final String STATUS_CONFIRM = "1";
    private static final String STATUS_STORE = "2";
    private static final String STATUS_SERVICE = "3";
    private static final String STATUS_COMMENT = "5";
    private LayoutInflater inflater;
    private LinearLayout titleLayout;
    private TextView orderText;
    private TextView confirmText;
    private TextView storeText;
    private TextView serviceText;
    private TextView serviceCommentText;
    private ImageView appointIcon;
    private ImageView confirmIcon;
    private ImageView storeIcon;
    private ImageView serviceIcon;
    private ImageView commentIcon;
    private View startLine;
    private View appointLine;
    private View confirmLine;
    private View storeLine;
    private View serviceLine;
    private View endLine;
    /**
     * List index equals step index, from the first step at 0 to the last at 4; lines holds six
     * views, from the start line at 0 to the end line at 5.
     */
    private List<TextView> textViews = new ArrayList<>();
    private List<ImageView> imageViews = new ArrayList<>();
    private List<View> lines = new ArrayList<>();

    private String currentStatus;

    /**
     * Both shorter constructors chain to the three-argument one, so init runs once for each
     * instance.
     */
    public ServiceAppointHeadView(Context context) {
        this(context, null);
    }

    public ServiceAppointHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServiceAppointHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        // With attachToRoot true, the inflated children are added to this FrameLayout, and the
        // lookups below search within them.
        final View view = inflater.inflate(R.layout.layout_service_appoint_status, this, true);
        titleLayout = (LinearLayout) view.findViewById(R.id.ll_title);
        orderText = (TextView) view.findViewById(R.id.tv_order);
        confirmText = (TextView) view.findViewById(R.id.tv_confirm);
        storeText = (TextView) view.findViewById(R.id.tv_store);
        serviceText = (TextView) view.findViewById(R.id.tv_service);
        serviceCommentText = (TextView) view.findViewById(R.id.tv_service_comment);
        appointIcon = (ImageView) view.findViewById(R.id.service_appoint);
        confirmIcon = (ImageView) view.findViewById(R.id.service_confirm);
        storeIcon = (ImageView) view.findViewById(R.id.service_store);
        serviceIcon = (ImageView) view.findViewById(R.id.service);
        commentIcon = (ImageView) view.findViewById(R.id.service_comment);
        startLine = view.findViewById(R.id.line_start);
        appointLine = view.findViewById(R.id.line_service_appoint);
        confirmLine = view.findViewById(R.id.line_service_confirm);
        storeLine = view.findViewById(R.id.line_service_store);
        serviceLine = view.findViewById(R.id.line_service);
        endLine = view.findViewById(R.id.line_end);
        textViews.clear();
        imageViews.clear();
        lines.clear();
        // The order of adding fixes the step indices that setStatus passes to selectUpTo: order 0,
        // confirm 1, store 2, service 3, comment 4.
        textViews.add(orderText);
        textViews.add(confirmText);
        textViews.add(storeText);
        textViews.add(serviceText);
        textViews.add(serviceCommentText);
        imageViews.add(appointIcon);
        imageViews.add(confirmIcon);
        imageViews.add(storeIcon);
        imageViews.add(serviceIcon);
        imageViews.add(commentIcon);
        lines.add(startLine);
        lines.add(appointLine);
        lines.add(confirmLine);
        lines.add(storeLine);
        lines.add(serviceLine);
        lines.add(endLine);
        // Centre the title row under the first icon once it has been laid out
        appointIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Logger.e("test", "width :" + appointIcon.getWidth());
                float textWidth = orderText.getPaint()
                        .measureText(orderText.getText().toString().trim());
                Logger.e("textWidth:", textWidth + "px");

                // Example: icon left at 60 px, 5 dp at density 3 giving 15 px, and a text width of
                // 84 px, so left = 60 + 15 - 42 = 33 px.
                int left = appointIcon.getLeft() + ScreenUtils.dp2px(ServiceAppointHeadView.this.getContext(), 5f) - (int) (textWidth / 2f);

                Logger.e("service_appoint", "" + appointIcon.getLeft());
                titleLayout.setPadding(left, 0, left, 0);
                // Removing the listener after the first pass computes the padding once and stops
                // later layouts, including the one this padding causes, from running it again.
                appointIcon.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Selects indices 0 through position inclusive and clears the rest, so a lower status also
     * unselects later steps. For position 2 on five icons, 0 to 2 are selected and 3 and 4 are
     * not; a position past the end selects all.
     */
    private void selectUpTo(List<? extends View> list, int position) {
        for (int i = 0; i < list.size(); i++) {
            if (i <= position) {
                list.get(i).setSelected(true);
            } else {
                list.get(i).setSelected(false);
            }
        }
    }

    /**
     * The status must not be null, since a switch on a String throws NullPointerException for
     * null; a code matching no case leaves every view as it was.
     */
    public void setStatus(String status) {
        switch (status) {
            case STATUS_APPOINT:
                selectUpTo(textViews, 0);
                selectUpTo(lines, 0);
                selectUpTo(imageViews, 0);
                break;
            case STATUS_CONFIRM:
                selectUpTo(textViews, 1);
                selectUpTo(lines, 1);
                selectUpTo(imageViews, 1);
                break;
            case STATUS_STORE:
                Logger.e("store", "store");
                selectUpTo(textViews, 2);
                selectUpTo(lines, 2);
                selectUpTo(imageViews, 2);
                break;
            case STATUS_SERVICE:
                selectUpTo(textViews, 3);
                selectUpTo(lines, 3);
                selectUpTo(imageViews, 3);
                break;
            // Only here does the line index differ from the step index: position 5 also selects
            // the end line, so all six lines are selected.
            case STATUS_COMMENT:
                selectUpTo(textViews, 4);
                selectUpTo(lines, 5);
                selectUpTo(imageViews, 4);
                break;
        }
    }

}
