/*
 * Shows the user's collections in three tabs, each a fragment in the flCollection container chosen
 * by a radio button. Fragments are created on first selection and afterwards only hidden and
 * shown, so each keeps its view and state. Their tags let initTabs find fragments the manager
 * restored after a recreation. Leaving by the back button or the back key returns result 200.
 */
package com.peltebex.ewedqq.settings.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.peltebex.ewedqq.lovecollect.fragment.PictureCollectFragment;
import com.peltebex.ewedqq.lovecollect.fragment.MatterCollectFragment;
import com.peltebex.ewedqq.lovecollect.fragment.VideoCollectFragment;
import com.peltebex.wedqq.R;

public class SettingsMyCollectionActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Field names do not match the fragment types: venue holds MatterCollectFragment, service
	 * holds PictureCollectFragment and perform holds VideoCollectFragment, on buttons rbtnWVenue,
	 * rbtnWService and rbtnWPerform.
	 */
	private RadioButton venueButton, serviceButton, performButton;
	private FragmentManager fragmentManager;
	private PictureCollectFragment serviceFragment;
	private MatterCollectFragment venueFragment;
	private VideoCollectFragment performFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_collection_act);
		initViews();
		initTabs();

	}

	private void initViews() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		venueButton = (RadioButton) findViewById(R.id.rbtnWVenue);
		serviceButton = (RadioButton) findViewById(R.id.rbtnWService);
		performButton = (RadioButton) findViewById(R.id.rbtnWPerform);
		venueButton.setOnClickListener(this);
		serviceButton.setOnClickListener(this);
		performButton.setOnClickListener(this);
	}

	private void initTabs() {
		venueButton.setChecked(true);
		fragmentManager = getSupportFragmentManager();
		// On a fresh start all three lookups return null; after a recreation they return the
		// re-added fragments, so selectTab shows them instead of adding duplicates.
		venueFragment = (MatterCollectFragment) fragmentManager.findFragmentByTag("venue");
		serviceFragment = (PictureCollectFragment) fragmentManager.findFragmentByTag("service");
		performFragment = (VideoCollectFragment) fragmentManager.findFragmentByTag("perform");
		// Index 0 matches the venue button checked above.
		selectTab(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			setResult(200);
			finish();
			break;

		case R.id.rbtnWVenue:
			selectTab(0);
			break;

		case R.id.rbtnWService:
			selectTab(1);
			break;

		case R.id.rbtnWPerform:
			selectTab(2);
			break;
		}
	}

	/**
	 * Hides every existing fragment, then shows or adds the chosen one, all in one transaction;
	 * for example, the first selectTab(1) hides the venue fragment and adds a new
	 * PictureCollectFragment tagged "service". An index outside 0 to 2 only hides.
	 */
	private void selectTab(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 重置样式
		hideFragments(transaction);
		// 选中状态
		switch (index) {
		case 0:
			if (venueFragment == null) {
				venueFragment = new MatterCollectFragment();
				transaction.add(R.id.flCollection, venueFragment, "venue");
			} else {
				transaction.show(venueFragment);
			}
			break;
		case 1:
			if (serviceFragment == null) {
				serviceFragment = new PictureCollectFragment();
				transaction.add(R.id.flCollection, serviceFragment, "service");
			} else {
				transaction.show(serviceFragment);
			}
			break;
		case 2:
			if (performFragment == null) {
				performFragment = new VideoCollectFragment();
				transaction.add(R.id.flCollection, performFragment, "perform");
			} else {
				transaction.show(performFragment);
			}
			break;
		}
		transaction.commit();
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (venueFragment != null) {
			transaction.hide(venueFragment);
		}
		if (serviceFragment != null) {
			transaction.hide(serviceFragment);
		}
		if (performFragment != null) {
			transaction.hide(performFragment);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 reacts only to the first event of a held key; returning true
		// consumes it so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			setResult(200);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
