/*
 * Edits a case's description text and its set of pictures, saves both to the server and returns
 * the edited case to the caller. The caseData extra seeds the text box and selectedImages. Camera,
 * album and preview screens report back through onActivityResult, which grows or replaces
 * selectedImages and records dropped pictures in removedImages, with the grid refreshed through
 * handler. Publishing first uploads the local pictures and collects the returned ids in
 * uploadedPaths; only after that does submitContent send the text with imageadd and imagedel
 * entries. A successful reply leads to finishWithResult, which rebuilds caseData's image list from
 * selectedImages and uploadedPaths.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.base.bean.BaseImage;
import com.peltebex.awedqq.home.ui.common.bean.CaseData;
import com.peltebex.ewedqq.shop.ui.bean.ShopResultBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.bill.util.NameLengthFilter;
import com.peltebex.wedqq.common.bill.util.StringUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.special.ui.pictures.PictureConfig;
import com.peltebex.wedqq.special.ui.pictures.PictureManager;
import com.peltebex.wedqq.special.ui.pictures.adapter.ImageGridAdapter2;
import com.peltebex.wedqq.special.ui.pictures.activity.ImageGridActivity;
import com.peltebex.wedqq.special.ui.pictures.activity.PhotoShowActivity;
import com.peltebex.wedqq.special.ui.pictures.bean.ImageItem;
import com.peltebex.wedqq.special.ui.pictures.tool.PictureSelector;
import com.peltebex.wedqq.special.ui.pictures.tool.PictureUploader;
import com.peltebex.wedqq.view.bottom.ShowPhotoView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 * 编辑案例的描述和图片
 */
public class TeamPracticeChoiceDescAct extends BaseActivity implements
		ShowPhotoView.PopupShowListener {
	/**
	 * Read from the caseData intent extra. It must be non-null by the time publish runs, because
	 * submitContent and finishWithResult read its fields directly.
	 */
	private CaseData caseData;
	private GridView picGrid;
	private TextView countView;
	private EditText contentEdit;
	private ShowPhotoView showPhotoView;
	/**
	 * Character limit for the description. Both the input filter and the remaining-count text work
	 * on twice this value, 4000 units as measured by NameLengthFilter and StringUtil.length.
	 */
	private int contentLimit = 2000;
	/**
	 * Pictures shown in the grid, in order. It holds server pictures (isLocal false, carrying
	 * imageId) and local files still to upload. Each change is followed by a handler message that
	 * refreshes imageAdapter.
	 */
	private List<ImageItem> selectedImages = new ArrayList<ImageItem>();
	/**
	 * Pictures dropped from the selection; submitContent sends their imageIds as imagedel entries.
	 */
	private List<ImageItem> removedImages = new ArrayList<ImageItem>();

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.com_shop_desc_act);
	}

	@Override
	public void initViews() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		findViewById(R.id.ivCamera).setOnClickListener(this);
		findViewById(R.id.ivPic).setOnClickListener(this);
		showPhotoView = (ShowPhotoView) findViewById(R.id.showPop);
		findViewById(R.id.tvPublish).setOnClickListener(this);
		countView = (TextView) findViewById(R.id.tvExtra);
		contentEdit = (EditText) findViewById(R.id.etContent);
		picGrid = (GridView) findViewById(R.id.gvPics);
		picGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		picGrid.setOnItemClickListener(itemClickListener);
		showPhotoView.setPopupShowListener(this);

		// The filter caps input at 4000 measured units, matching the arithmetic in
		// afterTextChanged.
		InputFilter[] filters = { new NameLengthFilter(contentLimit * 2) };
		contentEdit.setFilters(filters);
		contentEdit.addTextChangedListener(textWatcher);
	}

	private ImageGridAdapter2 imageAdapter;
	private PictureSelector imageSelector;

	@Override
	public void initData() {
		caseData = (CaseData) getIntent().getSerializableExtra("caseData");
		imageSelector = PictureManager.getInstance(this).getSelector();
		if (caseData != null) {
			List<BaseImage> picList = caseData._images;
			if (picList != null) {
				for (int i = 0; i < caseData._images.size(); i++) {
					ImageItem image = new ImageItem();
					image.imageId = picList.get(i).image_id;
					image.imagePath = picList.get(i).image_url;
					image.isSelected = true;
					// http and https URLs count as already on the server. file and unrecognised
					// (UNKNOWN) paths are treated as local and get uploaded on publish. Any other
					// scheme leaves isLocal as it was.
					switch (ImageDownloader.Scheme.ofUri(image.imagePath)) {
					case HTTP:
						image.isLocal = false;
						break;
					case HTTPS:
						image.isLocal = false;
						break;
					case FILE:
						image.isLocal = true;
						break;
					case UNKNOWN:
						image.isLocal = true;
						break;
					}
					// Existing pictures start without a thumbnail; finishWithResult copies this
					// null into BaseImage.thumbnail.
					image.thumbnailPath = null;
					selectedImages.add(image);
				}
			}
			contentEdit.setText(caseData.content);
			// Puts the cursor after the loaded text.
			contentEdit.setSelection(contentEdit.getText().length());
		}
		// The grid is shown only when there are pictures; otherwise it keeps the visibility set by
		// the layout.
		if (selectedImages.size() > 0)
			picGrid.setVisibility(View.VISIBLE);
		imageAdapter = new ImageGridAdapter2(this, selectedImages);
		picGrid.setAdapter(imageAdapter);
	}

	@Override
	public void onCancelClick() {
		showPhotoView.hidePopup();
	}

	@Override
	public void onCameraClick() {
		showPhotoView.hidePopup();
		imageSelector.startCameraRequest(this);
	}

	@Override
	public void onAlbumClick() {
		showPhotoView.hidePopup();
		imageSelector.startAlbumRequest(this, false, 9);
		// Tells ImageGridActivity how many pictures are already taken, so that the album screen
		// can count them against its limit.
		ImageGridActivity.alreadySelectedCount = selectedImages.size();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			finish();
			break;
		case R.id.ivPic:
			// Blocks the album once selectedImages has reached PictureConfig.maxImageCount; the
			// camera button below uses the same check.
			if (selectedImages.size() >= PictureConfig.maxImageCount) {
				ToastUtil.show(this, "最多只能发表" + PictureConfig.maxImageCount + "图片");
				return;
			}
			ImageGridActivity.alreadySelectedCount = selectedImages.size();
			imageSelector.startAlbumRequest(this, false, 9);
			break;
		case R.id.tvPublish:
			publish();
			break;
		case R.id.ivCamera:
			if (selectedImages.size() >= PictureConfig.maxImageCount) {
				ToastUtil.show(this, "最多只能发表" + PictureConfig.maxImageCount + "图片");
				return;
			}
			imageSelector.startCameraRequest(this);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on resultCode, not requestCode, so each returning screen is told apart
		// only by the code it sets.
		switch (resultCode) {
		case RESULT_OK:
			picGrid.setVisibility(View.VISIBLE);
			// RESULT_OK is treated as a camera return, and the photo path is read back from
			// imageSelector. When the list is already full, the photo is dropped but the grid is
			// still refreshed.
			if (selectedImages.size() < PictureConfig.maxImageCount) {
				ImageItem image = new ImageItem();
				image.imagePath = imageSelector.getCameraImagePath();
				image.isSelected = true;
				image.isLocal = true;
				selectedImages.add(image);
			}
			handler.sendMessage(Message.obtain());
			break;
		case 20231:
			picGrid.setVisibility(View.GONE);
			if (data != null && data.getExtras() != null) {
				@SuppressWarnings("unchecked")
				List<ImageItem> list = (List<ImageItem>) data.getExtras()
						.getSerializable("imagelist");
				// A null list returns before the refresh message, which leaves the grid GONE.
				if (list == null)
					return;
				picGrid.setVisibility(View.VISIBLE);
				selectedImages.addAll(list);
			}
			handler.sendMessage(Message.obtain());
			break;
		// The preview screen returns the pictures it kept in "imagelist".
		case 202312:
			picGrid.setVisibility(View.GONE);
			if (data != null && data.getExtras() != null) {
				@SuppressWarnings("unchecked")
				List<ImageItem> deleteList = (ArrayList<ImageItem>) data.getExtras()
						.getSerializable("imagelist");
				picGrid.setVisibility(View.VISIBLE);
				boolean isHave;
				for (ImageItem item1 : selectedImages) {
					isHave = false;
					for (ImageItem item2 : deleteList) {
						if (!item1.isLocal && item1.imageId.equals(item2.imageId)) {
							isHave = false;
							break;
						} else if (!item1.isLocal && !item1.imageId.equals(item2.imageId)) {
							isHave = true;
						}
					}
					if (isHave)
						removedImages.add(item1);
				}
				// The selection becomes exactly the list that the preview screen returned.
				selectedImages.clear();
				selectedImages.addAll(deleteList);
			} else {
				// With no data returned, every current picture counts as removed.
				removedImages.addAll(selectedImages);
				selectedImages.clear();
			}
			handler.sendMessage(Message.obtain());
			break;
		}
	}

	private void publish() {
		// Cleared so that only ids from this publish are sent and mapped in finishWithResult.
		uploadedPaths.clear();
		List<ImageItem> uploadList = new ArrayList<ImageItem>();
		for (ImageItem item : selectedImages) {
			if (item.isLocal)
				uploadList.add(item);
		}
		if (uploadList.size() > 0) {
			showProgress(getString(R.string.uploading_info_pictures));
			PictureUploader up = new PictureUploader();
			// Both onComplete and onFailure lead to submitContent, so the text is always saved,
			// whether the upload succeeds or fails.
			up.upload(this, "team", uploadList,
					new PictureUploader.UploadCallback() {
						@Override
						public void onStart() {
						}

						@Override
						public void onComplete() {
							submitContent();
						}

						@Override
						public void onPictureInfo(String imageId) {
							// Ids arrive in upload order; finishWithResult relies on that order to
							// pair them with local pictures.
							uploadedPaths.add(imageId);
						}

						@Override
						public void onFailure() {
							ToastUtil
									.show(TeamPracticeChoiceDescAct.this,
											getString(R.string.uploading_info_pictures_error));
							// Pictures that failed to upload are left out of imageadd and keep
							// their local paths in finishWithResult.
							submitContent();
						}
					});
		} else
			submitContent();
	}

	/**
	 * 提交
	 */
	private void submitContent() {
		// The trimmed text goes to the server.
		String desc = contentEdit.getText().toString().trim();
		RequestParams params = new RequestParams();
		params.put("content", desc);
		if (uploadedPaths.size() > 0) {
			for (int i = 0; i < uploadedPaths.size(); i++) {
				// Each id is both the key suffix and the value. For example, id 7 becomes
				// imageadd[7]=7.
				String ids = "imageadd[" + uploadedPaths.get(i) + "]";
				params.put(ids, uploadedPaths.get(i));
			}
		}
		if (removedImages.size() > 0) {
			for (int i = 0; i < removedImages.size(); i++) {
				String ids = "imagedel[" + removedImages.get(i).imageId + "]";
				params.put(ids, removedImages.get(i).imageId);
			}
		}
		// The edit targets the case's product_id.
		String url = ConfigData.url + "?app=store&act=teaproedit&type=jxsp&id="+ caseData.product_id;
		RequestManager.getInstance(this).requestByUrl("teaproedit", params, url, true,
				ShopResultBean.class, this);
	}

	@Override
	public void onRequestResult(String tag, int flag, String requestUrl,
			Object result) {
		// A null result only hides the progress dialog; the screen stays open so the user can
		// publish again.
		if (result == null) {
			hideProgress();
			return;
		}
		if (tag.equals("teaproedit")) {
			hideProgress();
			ShopResultBean resultBean = (ShopResultBean) result;
			// On success the screen closes with the edited case; on failure the server's msg is
			// shown and editing can continue.
			if (resultBean.ret) {
				finishWithResult();
			} else
				ToastUtil.show(this, resultBean.msg);
		}
	}

	/**
	 * Cleared at the start of each publish, so only the ids from the latest upload are sent.
	 */
	private List<String> uploadedPaths = new ArrayList<String>();

	/**
	 * Returns the edited case with result code 33 under the key "company_choice_case"; new pictures
	 * carry their uploaded addresses, or their local paths where the upload failed.
	 */
	public void finishWithResult() {
		Intent intent = new Intent();
		List<BaseImage> picList = new ArrayList<BaseImage>();
		// Cursor into uploadedPaths, advanced once for each local picture that receives an id.
		int uploaded = 0;
		if (picList != null) {
			for (int i = 0; i < selectedImages.size(); i++) {
				BaseImage image = new BaseImage();
				image.image_id = selectedImages.get(i).imageId;
				// Local pictures take uploaded ids in order. For example, selected [remote A,
				// local B, local C] with uploadedPaths [x] gives A its own path, B gets x, and C
				// keeps its local path.
				image.image_url = selectedImages.get(i).isLocal && uploaded < uploadedPaths.size() ? uploadedPaths.get(uploaded++) : selectedImages.get(i).imagePath;
				image.thumbnail = selectedImages.get(i).thumbnailPath;
				picList.add(image);
			}
		}
		// The untrimmed text is stored here, while submitContent sent the trimmed version.
		caseData.content = contentEdit.getText().toString();
		caseData._images = picList;
		intent.putExtra("company_choice_case", caseData);
		setResult(33, intent);
		super.finish();
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// A position one past the last picture opens the camera/album popup; any other
			// position previews the pictures.
			if (position == selectedImages.size()) {
				showPhotoView.showPopup();
			} else {
				Intent intent = new Intent(TeamPracticeChoiceDescAct.this,
						PhotoShowActivity.class);
				intent.putExtra("imagelist", (Serializable) selectedImages);
				intent.putExtra("current_position", position);
				// Request code 1. The outcome is handled in onActivityResult by the result code
				// that PhotoShowActivity sets.
				startActivityForResult(intent, 1);
			}
		}
	};

	/**
	 * Refreshes imageAdapter in response to each message sent from onActivityResult.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			imageAdapter.notifyDataSetChanged();
		}
	};

	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Remaining characters are half the unused units. For example, a measured length of 11
			// gives (4000 - 11) / 2 = 1994, with integer division.
			int remainCount = (contentLimit * 2 - StringUtil.length(s
					.toString())) / 2;
			countView.setText(getResources().getString(R.string.extra_count)
					+ remainCount
					+ getResources().getString(R.string.count_character));
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending refresh messages so that imageAdapter is not touched after the activity is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
	}

}
