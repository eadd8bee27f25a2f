/*
 * Shows a three-choice pop-up: a dimmed backing view plus a radio group that animate in together
 * and close again when a choice is made or the backing is touched. Each of the three buttons first
 * reports to the ChoiceListener and then hides the pop-up if it is still visible. The visibility
 * of the two inner views is the only open or closed state: showView and hideView set it, and
 * isShowing reads it.
 */
package com.peltebex.wedqq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.peltebex.wedqq.R;

public class TopicPopView extends LinearLayout implements View.OnClickListener {

	private Context			context;

	private RadioGroup		choiceGroup;
	private RadioButton		leftButton;
	private RadioButton		rightButton;
	private RadioButton		centerButton;
	private View			backView;

	private ChoiceListener	choiceListener;

	/**
	 * Both constructors inflate the layout before storing the context, so initView works from its
	 * own parameter rather than from the field.
	 */
	public TopicPopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		this.context = context;
	}
	
	public TopicPopView(Context context) {
		super(context);
		initView(context);
		this.context = context;
	}

	private void initView(Context context) {
		View root = LayoutInflater.from(context).inflate(R.layout.topic_pop_view, this);
		choiceGroup = (RadioGroup) root.findViewById(R.id.rgChoice);
		leftButton = (RadioButton) root.findViewById(R.id.rbtnLeft);
		centerButton = (RadioButton) root.findViewById(R.id.rbtnCenter);
		rightButton = (RadioButton) root.findViewById(R.id.rbtnRight);
		backView = root.findViewById(R.id.viewBack);

		leftButton.setOnClickListener(this);
		centerButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		backView.setOnTouchListener(backTouchListener);
	}

	// 设置监听器，取得响应信息
	public void setChoiceListener(ChoiceListener listener) {
		this.choiceListener = listener;
	}

	// 点击事件响应
	@Override
	public void onClick(View v) {
		// A listener must be set before any button is clicked, because each case calls it without
		// a null check; the callback runs before the hide animation starts.
		switch (v.getId()) {
		case R.id.rbtnLeft:
			choiceListener.onLeftChosen();
			if (isShowing()) {
				hideView();
			}
			break;
		case R.id.rbtnCenter:
			choiceListener.onCenterChosen();
			if (isShowing()) {
				hideView();
			}
			break;
		case R.id.rbtnRight:
			choiceListener.onRightChosen();
			if (isShowing()) {
				hideView();
			}
			break;
		}
	}

	// 点击阴影区域，关闭弹出窗口
	View.OnTouchListener	backTouchListener	= new View.OnTouchListener() {
													public boolean onTouch(View v, MotionEvent event) {
														if (isShowing()) {
															hideView();
														}
														// Returning false leaves the touch unconsumed, so it
														// still reaches whatever handles it next.
														return false;
													}
												};

	// 设置话题选择窗口的文字
	public void setChoiceTexts(int leftIntStr, int centerIntStr, int rightIntStr) {
		leftButton.setText(leftIntStr);
		centerButton.setText(centerIntStr);
		rightButton.setText(rightIntStr);
	}

	// 弹出话题选择窗口
	public void showView() {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.back_alpha_in);
		// The backing is painted translucent black before its fade-in animation starts.
		backView.setBackgroundColor(0xB0000000);
		backView.startAnimation(animation);
		backView.setVisibility(View.VISIBLE);
		animation = AnimationUtils.loadAnimation(context, R.anim.popshow_anim);
		choiceGroup.startAnimation(animation);
		choiceGroup.setVisibility(View.VISIBLE);
	}

	// 关闭话题选择窗口
	public void hideView() {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.back_alpha_out);
		backView.setBackgroundColor(0xB0000000);
		backView.startAnimation(animation);
		backView.setVisibility(View.GONE);
		animation = AnimationUtils.loadAnimation(context, R.anim.pophide_anim);
		choiceGroup.startAnimation(animation);
		choiceGroup.setVisibility(View.GONE);
	}

	// 判断是否正在显示
	public boolean isShowing() {
		// Either visible view counts as showing, so a half-shown state still lets a tap close it.
		return backView.getVisibility() == View.VISIBLE || choiceGroup.getVisibility() == View.VISIBLE;
	}

	// 监听器：分别对用户的三个选择相应
	public interface ChoiceListener {

		void onLeftChosen();

		void onCenterChosen();

		void onRightChosen();

	}

}
