/*
 * Shows a bottom sheet listing phone numbers over a dimmed background and opens the dialer for the
 * tapped number. showChoicePop keeps the list, animates the background and action area in, and
 * binds the numbers through PhoneNumberAdapter. The row click reads the same list by position. The
 * cancel button and background taps only close the sheet, playing the animations in reverse.
 */
package com.peltebex.wedqq.view.bottom;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.peltebex.wedqq.R;

import java.util.List;

public class BottomPopPhoneChoiceView extends LinearLayout implements View.OnClickListener {

	private LinearLayout	backgroundLayout;
	private LinearLayout	actionLayout;
	private ListView		listView;
	private Button			cancelButton;

	/**
	 * Set by showChoicePop and indexed by row position when a row is tapped, so it must match what
	 * the adapter shows.
	 */
	private List<String>	phoneList;

	private Context			context;

	public BottomPopPhoneChoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		this.context = context;
	}

	public BottomPopPhoneChoiceView(Context context) {
		super(context);
		initView(context);
		this.context = context;
	}

	private void initView(Context context) {
		View root = LayoutInflater.from(context).inflate(R.layout.show_phone_num_act, this);
		backgroundLayout = (LinearLayout) root.findViewById(R.id.llBackground);
		actionLayout = (LinearLayout) root.findViewById(R.id.llAction);
		listView = (ListView) root.findViewById(R.id.lvNums);
		cancelButton = (Button) root.findViewById(R.id.btnCancel);

		cancelButton.setOnClickListener(this);
		backgroundLayout.setOnTouchListener(backgroundTouchListener);
		listView.setOnItemClickListener(itemClickListener);
		// A transparent selector hides the row press highlight.
		listView.setSelector(new ColorDrawable(0));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel:
			hidePopup();
			break;
		}
	}

	// 点击空白的地方，关闭弹出窗口
	View.OnTouchListener	backgroundTouchListener	= new View.OnTouchListener() {

														@Override
														public boolean onTouch(View v, MotionEvent event) {
															// Closes the sheet only for touches on the
															// background layout, and never consumes them.
															if (v.getId() == R.id.llBackground) {
																if (isPopupShowing()) {
																	hidePopup();
																}
															}
															return false;
														}
													};

	// 点击一行，打开拨号界面
	AdapterView.OnItemClickListener	itemClickListener	= new AdapterView.OnItemClickListener() {

														@Override
														public void onItemClick(AdapterView<?> parent, View view, int position,
																long id) {
															// 关闭窗口
															if (isPopupShowing()) {
																hidePopup();
															}
															// Builds a tel: URI from the stored number, for
															// example "tel:5551234" for a row holding 5551234.
															// ACTION_DIAL opens the dialer with the number
															// filled in but does not place the call.
															Uri uri = Uri.parse("tel:" + phoneList.get(position));
															Intent intent = new Intent(Intent.ACTION_DIAL, uri);
															context.startActivity(intent);
														}
													};

	// 显示电话号码列表
	public void showChoicePop(List<String> phoneList) {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.back_alpha_in);
		backgroundLayout.setBackgroundColor(0xB0000000);
		backgroundLayout.startAnimation(animation);
		backgroundLayout.setVisibility(View.VISIBLE);
		animation = AnimationUtils.loadAnimation(context, R.anim.activity_pop_in);
		actionLayout.startAnimation(animation);
		actionLayout.setVisibility(View.VISIBLE);
		this.phoneList = phoneList;
		PhoneNumberAdapter phoneAdapter = new PhoneNumberAdapter(context, phoneList);
		listView.setAdapter(phoneAdapter);
	}

	public void hideCancelButton() {
		// Removes the cancel button from the layout; tapping the background still closes the
		// sheet.
		cancelButton.setVisibility(View.GONE);
	}

	public void hidePopup() {
		// Plays a fade-out on the background and a slide-out on the action area, the reverse of
		// showChoicePop.
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.back_alpha_out);
		backgroundLayout.setBackgroundColor(0xB0000000);
		backgroundLayout.startAnimation(animation);
		backgroundLayout.setVisibility(View.GONE);
		animation = AnimationUtils.loadAnimation(context, R.anim.activity_pop_out);
		actionLayout.startAnimation(animation);
		actionLayout.setVisibility(View.GONE);
	}

	public boolean isPopupShowing() {
		// The sheet counts as showing if either layout is visible.
		return backgroundLayout.getVisibility() == View.VISIBLE || actionLayout.getVisibility() == View.VISIBLE;
	}

}
