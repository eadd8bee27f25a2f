/*
 * Shows a photo-source sheet with camera, album and cancel buttons over a dimmed background. Each
 * button only forwards to the PopupShowListener, which decides whether to hide the sheet. From
 * inside this view, only a touch on the background closes it. showPopup and hidePopup animate both
 * layouts, and their visibility is the open state that isPopupShowing reads.
 */
package com.peltebex.wedqq.view.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.peltebex.wedqq.R;

public class ShowPhotoView extends RelativeLayout implements View.OnClickListener {

	private Context			context;

	private LinearLayout	backgroundLayout;
	private RelativeLayout	actionLayout;
	private Button			cameraButton;
	private Button			albumButton;
	private Button			cancelButton;

	/**
	 * Must be set before any button is clicked, because onClick calls it without a null check.
	 */
	private PopupShowListener	listener;

	public ShowPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		this.context = context;
	}

	public ShowPhotoView(Context context) {
		super(context);
		initView(context);
		this.context = context;
	}

	private void initView(Context context) {
		View root = LayoutInflater.from(context).inflate(R.layout.show_photo_view, this);
		backgroundLayout = (LinearLayout) root.findViewById(R.id.llContent);
		actionLayout = (RelativeLayout) root.findViewById(R.id.rlAction);
		cameraButton = (Button) root.findViewById(R.id.btncamera);
		albumButton = (Button) root.findViewById(R.id.btnAlbum);
		cancelButton = (Button) root.findViewById(R.id.btnCancel);

		cameraButton.setOnClickListener(this);
		albumButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		backgroundLayout.setOnTouchListener(backgroundTouchListener);
	}

	// 设置监听器，取得响应信息
	public void setPopupShowListener(PopupShowListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// No case hides the sheet, so the listener must call hidePopup when it wants the sheet
		// closed.
		switch (v.getId()) {
		case R.id.btncamera:
			listener.onCameraClick();
			break;
		case R.id.btnAlbum:
			listener.onAlbumClick();
			break;
		case R.id.btnCancel:
			listener.onCancelClick();
			break;
		}
	}

	View.OnTouchListener	backgroundTouchListener		= new View.OnTouchListener() {

															@Override
															public boolean onTouch(View v, MotionEvent event) {
																// Touches on the content layout close the sheet;
																// returning false leaves the touch unconsumed.
																if (v.getId() == R.id.llContent) {
																	if (isPopupShowing()) {
																		hidePopup();
																	}
																}
																return false;
															}
														};

	public void showPopup() {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.back_alpha_in);
		// A translucent black backing is set before the fade-in starts.
		backgroundLayout.setBackgroundColor(0xB0000000);
		backgroundLayout.startAnimation(animation);
		backgroundLayout.setVisibility(View.VISIBLE);
		animation = AnimationUtils.loadAnimation(context, R.anim.activity_pop_in);
		actionLayout.startAnimation(animation);
		actionLayout.setVisibility(View.VISIBLE);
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
		// Either visible layout counts as showing, so a partly shown sheet can still be closed.
		return backgroundLayout.getVisibility() == View.VISIBLE || actionLayout.getVisibility() == View.VISIBLE;
	}

	// 监听器：分别对用户的三个选择相应
	public interface PopupShowListener {

		void onCameraClick();

		void onAlbumClick();

		void onCancelClick();

	}

}
