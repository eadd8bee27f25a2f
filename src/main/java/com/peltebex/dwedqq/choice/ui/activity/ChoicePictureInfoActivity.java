/*
 * Detail screen for a picture article, built on BaseChoiceInfoActivity. When the base delivers a
 * ChoiceInfoBean, showInfo fills the base info, the top image with its description, and the item
 * blocks from the hxjx section. The collect button's selected state mirrors the collected flag,
 * and the share button opens a share dialog at the bottom of the screen.
 */
package com.peltebex.dwedqq.choice.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.dwedqq.choice.ui.bean.ChoiceInfoBean;
import com.peltebex.dwedqq.choice.ui.bean.InfoItemData;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.ImagePxUtil;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.wedqq.special.ui.dialog.ShareDialog;

public class ChoicePictureInfoActivity extends BaseChoiceInfoActivity {

	@Override
	protected void setCollectState(boolean isCollectItem) {
		findViewById(R.id.top_bar_collect).setSelected(isCollectItem);
	}

	public static void start(Context context, String pictureId) {
		Intent intent = new Intent(context, ChoicePictureInfoActivity.class);
		intent.putExtra("choice_info_id", pictureId);
		context.startActivity(intent);
	}

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_choice_picture_info);
	}

	@Override
	protected void showInfo(ChoiceInfoBean result) {
		super.showInfo(result);

		// Without an hxjx section, only the base class's handling runs.
		if (result.hxjx != null) {
			showBaseInfo(result.hxjx);
			showTopInfo(result.hxjx);
			showInfoItems(result.hxjx);
		}

	}

	private void showTopInfo(InfoItemData hxjx) {
		ImageView infoIv = (ImageView) findViewById(R.id.info_top_img);
		infoIv.setAdjustViewBounds(true);
		// The image URL is picked by ImagePxUtil from the two top image fields; adjustViewBounds
		// lets the view keep the image's aspect ratio.
		MyImageLoader.imageLoader.displayImage(ImagePxUtil.getScalePxImageUrl(hxjx.top_image, hxjx.top_image_m), infoIv, displayOptions);

		// An empty description hides its text view instead of leaving a blank gap.
		if (!TextUtils.isEmpty(hxjx.description)) {
			((TextView) findViewById(R.id.info_top_description)).setText(hxjx.description);
		} else {
			findViewById(R.id.info_top_description).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// The base class's click handling runs first; only sharing is added here.
		super.onClick(v);

		switch (v.getId()) {
			case R.id.top_bar_share:
				recordShare(infoId, "hxjx");
				// The fallback title is stored in infoTitle, so later shares reuse it.
				if (TextUtils.isEmpty(infoTitle)) {
					infoTitle = getString(R.string.choice_picture);
				}
				setShareData("picture", infoId, infoTitle, null, infoTitle, infoImage, ConfigData.ShareChoicePictureUrl);
				ShareDialog shareDialog = new ShareDialog(ChoicePictureInfoActivity.this, false, new ShareDialog.CollectStatusListener() {

					@Override
					public void updateCollectStatus(boolean isCollect) {

					}
				}, ChoicePictureInfoActivity.this);
				Window dialogWindow = shareDialog.getWindow();
				dialogWindow.setGravity(Gravity.BOTTOM);
				dialogWindow.setWindowAnimations(R.style.dialogstyle);
				shareDialog.show();
				break;

			default:
				break;
		}
	}

}
