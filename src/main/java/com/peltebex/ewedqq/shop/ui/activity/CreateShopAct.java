/*
 * First step of creating a partner: the user enters a name and picks one of three types (hotel,
 * service, man). The name and type are prefilled from the preferences "parnter_name" and
 * "parnter_type" and written back on Next, so reopening the screen restores the last entry. Next
 * opens ManagerShopAct with the name and type, using request code 11. When that screen returns
 * RESULT_CREATED, this one sets result 100 and closes.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.local.prefs.PrefsUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.ui.base.BaseActivity;

/**
 * 创建伙伴
 */
public class CreateShopAct extends BaseActivity {
	/**
	 * The result code ManagerShopAct must return for this screen to close and report 100 to its
	 * own caller.
	 */
	public static final int RESULT_CREATED = 101;
	private EditText partnerNameInput;
	private RelativeLayout hotelLayout;
	private RelativeLayout serviceLayout;
	private RelativeLayout manLayout;
	private ImageView hotelIcon;
	private ImageView serviceIcon;
	private ImageView manIcon;
	private Button nextButton;
	/**
	 * Holds one of "type_hotel", "type_service" or "type_man".
	 */
	private String partnerType;
	private String partnerName;

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_auth_create_businesses);
	}

	@Override
	public void initViews() {
		partnerNameInput = (EditText) findViewById(R.id.etParnterName);
		hotelLayout = (RelativeLayout) findViewById(R.id.rlWedHotal);
		serviceLayout = (RelativeLayout) findViewById(R.id.rlWedService);
		manLayout = (RelativeLayout) findViewById(R.id.rlWedMan);

		findViewById(R.id.top_bar_back).setOnClickListener(this);

		hotelIcon = (ImageView) findViewById(R.id.ivHotal);
		serviceIcon = (ImageView) findViewById(R.id.ivService);
		manIcon = (ImageView) findViewById(R.id.ivMan);

		nextButton = (Button) findViewById(R.id.btnNext);

		hotelLayout.setOnClickListener(this);
		serviceLayout.setOnClickListener(this);
		manLayout.setOnClickListener(this);

		nextButton.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		String default_name = PrefsUtil.getString(this, "parnter_name");
		partnerNameInput.setText(default_name);
		partnerType = PrefsUtil.getString(this, "parnter_type");
		if (!TextUtils.isEmpty(partnerType)){
			// A saved type that matches none of the three cases only resets the icons, yet it is
			// still kept and submitted.
			selectType(partnerType);
		}else {
			// The hotel default is set without calling selectType, so no icon is switched to the
			// checked image even though hotel will be submitted.
			partnerType = "type_hotel";
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			finish();
			break;
		case R.id.rlWedHotal:
			selectType("type_hotel");
			partnerType = "type_hotel";
			break;
		case R.id.rlWedService:
			selectType("type_service");
			partnerType = "type_service";
			break;
		case R.id.rlWedMan:
			selectType("type_man");
			partnerType = "type_man";
			break;
		case R.id.btnNext:
			submit();
			break;
		}
	}

	private void selectType(String type) {
		// Resetting first ensures at most one icon shows the checked image.
		resetTypeIcons();
		switch (type){
			case "type_hotel":
				hotelIcon.setImageResource(R.drawable.img_checked);
				break;
			case "type_service":
				serviceIcon.setImageResource(R.drawable.img_checked);
				break;
			case "type_man":
				manIcon.setImageResource(R.drawable.img_checked);
				break;
		}
	}

	private void resetTypeIcons() {
		hotelIcon.setImageResource(R.drawable.img_checked_selected_37_27_selector);
		serviceIcon.setImageResource(R.drawable.img_checked_selected_37_27_selector);
		manIcon.setImageResource(R.drawable.img_checked_selected_37_27_selector);
	}

	private void submit() {
		// Trimmed, so a name made only of spaces counts as empty and is rejected.
		partnerName = partnerNameInput.getText().toString().trim();
		if (TextUtils.isEmpty(partnerName)) {
			ToastUtil.show(this, this.getString(R.string.please_input_parnter));
		} else {
			// Saved before the next screen opens, so the values are restored even if the user
			// backs out of it.
			PrefsUtil.putString(this, "parnter_name", partnerName);
			PrefsUtil.putString(this, "parnter_type", partnerType);
			openManagerShop();
		}
	}

	private void openManagerShop() {
		Intent it = new Intent(this, ManagerShopAct.class);
		it.putExtra("parnter_name", partnerName);
		it.putExtra("parnter_type", partnerType);
		startActivityForResult(it, 11);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked; the request code 11 is not compared.
		if (resultCode == RESULT_CREATED) {
			setResult(100);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
