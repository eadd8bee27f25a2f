/*
 * Keeps one picture list, selectedImages, that starts with the suit's existing images and changes
 * through the camera, the album picker and the picture viewer. Each of these reports back through
 * onActivityResult, which then refreshes the grid through refreshHandler. Server images the user
 * drops are collected in deletedImages. Publishing runs in a fixed order: uploadPictures uploads
 * only the local pictures and fills uploadedPaths, and only then does submitEdit post the text,
 * the added paths and the deleted ids. A successful reply lets returnResult hand the updated
 * CaseData back to the caller.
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

/**
 * Edits the description and pictures of one company service suit; local pictures are uploaded first,
 * then the text plus added and removed image ids go to the server in one edit request.
 */
public class CompanyProductSuitDescAct extends BaseActivity implements ShowPhotoView.PopupShowListener {
	private CaseData caseData;
	private EditText contentEdit;
	private TextView countText;
	/**
	 * Text limit in characters. The input filter and the counter both work in units of twice this,
	 * 4000.
	 */
	private int maxLength = 2000;
	private PictureSelector pictureSelector;
	private ShowPhotoView photoPopup;
	/**
	 * The pictures shown in the grid. imageAdapter is built on this same list, so a change here
	 * appears after notifyDataSetChanged.
	 */
	private List<ImageItem> selectedImages = new ArrayList<ImageItem>();
	/**
	 * Server images the user removed, each sent as an imagedel entry on publish. The list only
	 * grows while the screen is open.
	 */
	private List<ImageItem> deletedImages = new ArrayList<ImageItem>();
	private GridView picGrid;
	private ImageGridAdapter2 imageAdapter;
	/**
	 * Every list change ends with a message here, so the grid refresh runs on the looper of the
	 * thread that built the activity. onDestroy drops any messages still pending.
	 */
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			imageAdapter.notifyDataSetChanged();
		}
	};
	/**
	 * Server paths the uploader reports for local pictures, kept in the order reported. The list
	 * is cleared at the start of each publish.
	 */
	private List<String> uploadedPaths=new ArrayList<String>();

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.com_shop_desc_act);
	}

	@Override
	public void initView() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		findViewById(R.id.ivCamera).setOnClickListener(this);
		findViewById(R.id.ivPic).setOnClickListener(this);
		photoPopup = (ShowPhotoView) findViewById(R.id.showPop);
		findViewById(R.id.tvPublish).setOnClickListener(this);
		countText = (TextView) findViewById(R.id.tvExtra);
		contentEdit = (EditText) findViewById(R.id.etContent);
		picGrid = (GridView) findViewById(R.id.gvPics);
		picGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		picGrid.setOnItemClickListener(gridItemClickListener);
		photoPopup.setPopupShowListener(this);

		// Caps input at maxLength * 2 units, as measured by NameLengthFilter, which matches the
		// remaining count shown by textWatcher.
		InputFilter[] filters = { new NameLengthFilter(maxLength * 2) };
		contentEdit.setFilters(filters);
		contentEdit.addTextChangedListener(textWatcher);
	}

	@Override
	public void initData() {
		// Expects the suit being edited as the "caseData" extra. submitEdit and returnResult both
		// read it, so publishing depends on it.
		this.caseData = (CaseData) getIntent().getSerializableExtra("caseData");
		pictureSelector = PictureManager.getInstance(this).getPictureSelector();

		if (caseData != null) {
			List<BaseImage> images = caseData._images;

			if (images != null) {
				for (int i = 0; i < caseData._images.size(); i++) {
					ImageItem imageItem = new ImageItem();
					imageItem.imageId = images.get(i).image_id;
					imageItem.imagePath = images.get(i).image_url;
					imageItem.isSelected = true;
					// The URL scheme decides isLocal. http and https images are already on the
					// server. File paths and unrecognised strings count as local and will be
					// uploaded. content, assets and drawable URIs leave isLocal unchanged.
					switch (ImageDownloader.Scheme.ofUri(imageItem.imagePath)) {
					case HTTP:
					case HTTPS:
						imageItem.isLocal = false;
						break;
					case FILE:
					case UNKNOWN:
						imageItem.isLocal = true;
						break;
					case CONTENT:
					case ASSETS:
					case DRAWABLE:
						break;
					}
					imageItem.thumbnailPath = null;
					selectedImages.add(imageItem);
				}
			}
			contentEdit.setText(caseData.content);
			contentEdit.setSelection(contentEdit.getText().length());
		}

		// With no images, the grid keeps the visibility the layout gave it.
		if (selectedImages.size() > 0) {
			picGrid.setVisibility(View.VISIBLE);
		}

		imageAdapter = new ImageGridAdapter2(this, selectedImages);
		picGrid.setAdapter(imageAdapter);
	}

	@Override
	public void onCancelClick() {
		photoPopup.hidePopup();
	}

	@Override
	public void onCameraClick() {
		photoPopup.hidePopup();
		pictureSelector.startCameraRequest(this);
	}

	@Override
	public void onAlbumClick() {
		photoPopup.hidePopup();
		pictureSelector.startAlbumRequest(this, false, 9);
		ImageGridActivity.alreadySelectedCount = selectedImages.size();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			finish();
			break;
		case R.id.ivCamera:
			// The camera and album buttons refuse to open once PictureConfig.MAX pictures are
			// chosen, and show a toast instead.
			if (selectedImages.size() >= PictureConfig.MAX) {
				ToastUtil.show(this, "最多只能发表" + PictureConfig.MAX + "图片");
				return;
			}
			pictureSelector.startCameraRequest(CompanyProductSuitDescAct.this);
			break;
		case R.id.ivPic:
			if (selectedImages.size() >= PictureConfig.MAX) {
				ToastUtil.show(this, "最多只能发表" + PictureConfig.MAX + "图片");
				return;
			}
			// Tells the album screen, through a static field, how many pictures are already
			// chosen.
			ImageGridActivity.alreadySelectedCount = selectedImages.size();
			pictureSelector.startAlbumRequest(this, false, 9);
			break;
		case R.id.tvPublish:
			uploadPictures();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are told apart by result code, not request code. RESULT_OK is treated as a
		// camera shot, 20231 brings pictures to append, and 202312 brings a list that replaces the
		// current one.
		switch (resultCode) {
		case RESULT_OK:
			picGrid.setVisibility(View.VISIBLE);
			// Once PictureConfig.MAX is reached the new shot is dropped, but the grid is still
			// refreshed.
			if (selectedImages.size() < PictureConfig.MAX) {
				ImageItem imageItem = new ImageItem();
				imageItem.imagePath = pictureSelector.getCameraImagePath();
				imageItem.isSelected = true;
				imageItem.isLocal = true;
				selectedImages.add(imageItem);
			}
			refreshHandler.sendMessage(Message.obtain());
			break;
		case 20231:
			// The grid is hidden first and shown again only when an "imagelist" extra is present.
			// A null list breaks out without a refresh.
			picGrid.setVisibility(View.GONE);
			if (data != null && data.getExtras() != null) {
				@SuppressWarnings("unchecked")
				List<ImageItem> imageList = (List<ImageItem>) data.getExtras().getSerializable("imagelist");
				if (imageList == null) {
					break;
				}
				picGrid.setVisibility(View.VISIBLE);
				selectedImages.addAll(imageList);
			}
			refreshHandler.sendMessage(Message.obtain());
			break;
		case 202312:
			picGrid.setVisibility(View.GONE);
			if (data != null && data.getExtras() != null) {
				@SuppressWarnings("unchecked")
				ArrayList<ImageItem> imageList2 = (ArrayList<ImageItem>) data.getExtras().getSerializable("imagelist");
				picGrid.setVisibility(View.VISIBLE);
				// server images missing from the returned list are marked for deletion
				for (ImageItem oldItem : selectedImages) {
					// Example: the old list holds server images A and B and local picture L, and
					// the returned list holds A and L. A meets A and stops with flag false. B
					// matches nothing, so flag ends true and B is deleted. L is local, neither
					// branch runs, and flag stays false.
					boolean flag = false;
					for (ImageItem newItem : imageList2) {
						if (!oldItem.isLocal && oldItem.imageId.equals(newItem.imageId)) {
							flag = false;
							break;
						} else if (!oldItem.isLocal && !oldItem.imageId.equals(newItem.imageId)) {
							flag = true;
						}
					}
					if (flag) {
						deletedImages.add(oldItem);
					}
				}
				// The returned list replaces the old one in place, so the list object the adapter
				// was given stays in use.
				selectedImages.clear();
				selectedImages.addAll(imageList2);
			} else {
				// Without extras every picture is cleared, and all of them go to deletedImages,
				// local ones included.
				deletedImages.addAll(selectedImages);
				selectedImages.clear();
			}
			refreshHandler.sendMessage(Message.obtain());
		}
	}

	/**
	 * Only local pictures are uploaded. Server pictures keep their ids and need no upload.
	 */
	private void uploadPictures() {
		uploadedPaths.clear();
		List<ImageItem> uploadedList=new ArrayList<ImageItem>();
		for (ImageItem item : selectedImages) {
			if (item.isLocal) {
				uploadedList.add(item);
			}
		}
		// The loading dialog opened here is closed in onHttpResult once the edit request answers.
		if (uploadedList.size() > 0) {
			showLoadingDialog(getString(R.string.uploading_info_pictures));
			PictureUploader pictureUploader = new PictureUploader();
			pictureUploader.upload(this,"company", uploadedList, new PictureUploader.UploadCallback() {

				@Override
				public void onPictureInfo(String info) {
					uploadedPaths.add(info);
				}

				@Override
				public void onUploadStart() {

				}

				@Override
				public void onUploadFailed() {
					// A failed upload still posts the edit, with whatever paths arrived before the
					// failure.
					ToastUtil.show(CompanyProductSuitDescAct.this, getString(R.string.uploading_info_pictures_error));
					submitEdit();
				}

				@Override
				public void onUploadFinished() {
					submitEdit();
				}
			});
		} else {
			submitEdit();
		}
	}

	/**
	 * Builds the form from the trimmed text, one imageadd[path]=path pair per uploaded path and
	 * one imagedel[id]=id pair per removed server image. It is posted under request code
	 * "teaproedit" for the suit's product_id.
	 */
	private void submitEdit() {
		RequestParams params = new RequestParams();
		params.put("content", contentEdit.getText().toString().trim());
		if(uploadedPaths.size()>0){
			for (int i = 0; i < uploadedPaths.size(); i++) {
				params.put("imageadd["+uploadedPaths.get(i)+"]", uploadedPaths.get(i));
			}
		}
		if(deletedImages.size()>0){
			for (int i = 0; i < deletedImages.size(); i++) {
				params.put("imagedel["+deletedImages.get(i).imageId+"]", deletedImages.get(i).imageId);
			}
		}
		String url = ConfigData.url + "?app=store&act=comproedit&type=fwtx&id="+caseData.product_id;
		RequestManager.getInstance(this).post("teaproedit", params, url, true, ShopResultBean.class, this);
	}

	@Override
	public void onHttpResult(String requestCode, int stateCode, String desc, Object object) {
		// A null result only closes the dialog. A reply with ret false shows its msg and leaves
		// the screen open for another try.
		if (object == null) {
			hideLoadingDialog();
		} else if (requestCode.equals("teaproedit")) {
			hideLoadingDialog();
			ShopResultBean bean = (ShopResultBean) object;
			if (bean.ret) {
				returnResult();
			}else{
				ToastUtil.show(this, bean.msg);
			}
		}
	}
	
	/**
	 * Rebuilds caseData._images in grid order, and local pictures take the uploaded URLs one by
	 * one. With A (server), L1 and L2 (local) and uploadedPaths u1 and u2, the images become A's
	 * own path, u1 and u2. A local picture past the end of uploadedPaths keeps its local path.
	 */
	public void returnResult() {

		Intent intent = new Intent();

		List<BaseImage> imageLists = new ArrayList<BaseImage>();
		int uploaded = 0;
		if (imageLists != null) {
			for (int i = 0; i < selectedImages.size(); i++) {
				BaseImage caseImage = new BaseImage();
				caseImage.image_id = selectedImages.get(i).imageId;
				// Uploaded local pictures take their URLs, in upload order.
				caseImage.image_url = selectedImages.get(i).isLocal && uploaded < uploadedPaths.size() ? uploadedPaths.get(uploaded++) : selectedImages.get(i).imagePath;
				caseImage.thumbnail = selectedImages.get(i).thumbnailPath;
				imageLists.add(caseImage);
			}
		}
		caseData.content=contentEdit.getText().toString();
		caseData._images = imageLists;
		intent.putExtra("company_suit_case", caseData);
		// The caller receives result code 23 with the "company_suit_case" extra; super.finish then
		// closes the screen.
		setResult(23, intent);
		super.finish();
	}
	
	AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position2, long id) {
			// A position one past the last picture opens the photo popup. Any other position opens
			// the viewer on the full list, starting at that picture.
			if (position2 == selectedImages.size()) {
				photoPopup.showPopup();
			} else {
				Intent intent = new Intent(CompanyProductSuitDescAct.this, PhotoShowActivity.class);
				intent.putExtra("imagelist", (Serializable) selectedImages);
				intent.putExtra("current_position", position2);
				startActivityForResult(intent, 1);
			}
		}
	};
	
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Shows the remaining count in characters. With the 4000-unit limit and a
			// StringUtil.length of 10 it shows (4000 - 10) / 2 = 1995.
			countText.setText(getResources().getString(R.string.extra_count)
					+ (maxLength * 2 - StringUtil.length(s.toString())) / 2 + getResources().getString(R.string.count_character));
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued refresh messages so that none reaches the adapter after the screen is gone.
		refreshHandler.removeCallbacksAndMessages(null);
	}
}
