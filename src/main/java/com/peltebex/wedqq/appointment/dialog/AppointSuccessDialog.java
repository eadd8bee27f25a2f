package com.peltebex.wedqq.appointment.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.wedqq.R;

import screen.ScreenUtils;

/**
 * 预约成功弹窗，点确认关闭
 */
public class AppointSuccessDialog extends HLBaseCustomDialog {

    public TextView titleView;
    public TextView tagView;
    public TextView contentView;
    public TextView confirmView;

    public AppointSuccessDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_appoint_success;
    }

    @Override
    public void bindContentView(View layout) {
        titleView = layout.findViewById(R.id.tv_title);
        tagView = layout.findViewById(R.id.tv_pop_tag);
        contentView = layout.findViewById(R.id.tv_pop_content);
        confirmView = layout.findViewById(R.id.tv_confirm);
    }

    @Override
    public void onAfterShow() {
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * @param heightDp               高度(dp)
     * @param cancelable             是否可用 back 取消
     * @param canceledOnTouchOutside 点击屏幕外是否可以取消
     * @param windowAnimations       显示的动画
     * @param matchParentWidth       是否铺满屏幕宽度
     * @param gravity                对话框显示的位置
     * @param blackBackground        背景是否是黑色
     */
    public void showDialog(int heightDp, boolean cancelable, boolean canceledOnTouchOutside, int windowAnimations,
                           boolean matchParentWidth, int gravity, boolean blackBackground) {
        setHeight(ScreenUtils.dp2px(context, heightDp));
        if (matchParentWidth) {
            setWidth(MATCH_PARENT);
        }
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        setWindowAnimations(windowAnimations);
        setGravity(gravity);
        setBlackBackground(blackBackground);
        show();
    }
}
