/*
 * Shows a bottom sheet listing halls over a dimmed background and reports the tapped row to a
 * Handler supplied by the caller. showHalls stores that Handler, fades in the background, slides
 * up the action area and binds the list through HotelHallAdapter. Tapping a row closes the sheet
 * and sends a message with what 2 and the row position in arg1. Tapping the background or the
 * cancel button only closes the sheet.
 */
package com.peltebex.wedqq.view.bottom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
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

import com.peltebex.awedqq.home.ui.hotel.adapter.HotelHallAdapter;
import com.peltebex.awedqq.home.ui.hotel.bean.HotelHallData;
import com.peltebex.wedqq.R;

import java.util.List;

public class BottomPopHallChoiceView extends LinearLayout implements View.OnClickListener {

	private LinearLayout		backgroundLayout;
	private LinearLayout		actionLayout;
	private ListView			listView;
	private Button				cancelButton;

	private List<HotelHallData>	hallList;

	private Context				context;
	/**
	 * Supplied by showHalls; a row click before the first showHalls call has no handler to send
	 * to.
	 */
	private Handler				handler;

	public BottomPopHallChoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		this.context = context;
	}

	public BottomPopHallChoiceView(Context context) {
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
		// A fully transparent selector, so tapping a row shows no highlight.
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
															// Only touches on the background layout close the
															// sheet; returning false lets the touch go on to
															// other handlers.
															if (v.getId() == R.id.llBackground) {
																if (isPopupShowing()) {
																	hidePopup();
																}
															}
															return false;
														}
													};

	// 点击一行，把位置发给handler
	AdapterView.OnItemClickListener	itemClickListener	= new AdapterView.OnItemClickListener() {

														@Override
														public void onItemClick(AdapterView<?> parent, View view, int position,
																long id) {
															// 关闭窗口
															if (isPopupShowing()) {
																hidePopup();
															}
															// The receiver must read what 2 as a hall choice and
															// arg1 as the index into the list passed to
															// showHalls.
															Message msg = Message.obtain();
															msg.what = 2;
															msg.arg1 = position;
															handler.sendMessage(msg);
														}
													};

	// 显示大厅列表
	public void showHalls(List<HotelHallData> hallList, Handler handler) {
		// 先把handler拿到
		this.handler = handler;

		Animation animation = AnimationUtils.loadAnimation(context, R.anim.back_alpha_in);
		// A translucent black backing is applied before the fade-in starts.
		backgroundLayout.setBackgroundColor(0xB0000000);
		backgroundLayout.startAnimation(animation);
		backgroundLayout.setVisibility(View.VISIBLE);
		animation = AnimationUtils.loadAnimation(context, R.anim.activity_pop_in);
		actionLayout.startAnimation(animation);
		actionLayout.setVisibility(View.VISIBLE);
		this.hallList = hallList;
		// Rows are bound each time the sheet opens, replacing any earlier adapter.
		HotelHallAdapter hallAdapter = new HotelHallAdapter(context, hallList);
		listView.setAdapter(hallAdapter);
	}

	public void hideCancelButton() {
		// Removes the cancel button from the layout; a background tap still closes the sheet.
		cancelButton.setVisibility(View.GONE);
	}

	public void hidePopup() {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.back_alpha_out);
		backgroundLayout.setBackgroundColor(0xB0000000);
		backgroundLayout.startAnimation(animation);
		backgroundLayout.setVisibility(View.GONE);
		animation = AnimationUtils.loadAnimation(context, R.anim.activity_pop_out);
		actionLayout.startAnimation(animation);
		actionLayout.setVisibility(View.GONE);
	}

	public boolean isPopupShowing() {
		// Either visible view counts as showing, so a partly shown sheet can still be closed.
		return backgroundLayout.getVisibility() == View.VISIBLE || actionLayout.getVisibility() == View.VISIBLE;
	}

}
