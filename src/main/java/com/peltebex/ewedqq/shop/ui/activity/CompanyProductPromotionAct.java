/*
 * Lets the user edit a company's promotion text and picture set and publish it. initData reads
 * companyId, installs the length filter and counter, and requests type "yhhd"; that reply prefills
 * the text and selectedImages. Camera, album and photo-viewer results return through
 * onActivityResult and change selectedImages; pictures the user drops from the viewer that have a
 * server imageId go into deletedImages. Publishing uploads only local items, collecting their URLs
 * in uploadedUrls, then submitContent sends the text, the added URLs and the deleted ids as
 * "companyhhd"; a successful reply closes the screen.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.base.bean.BaseImage;
import com.peltebex.awedqq.home.ui.common.bean.CaseData;
import com.peltebex.awedqq.home.ui.shop.bean.CompanyServiceBean;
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
import com.peltebex.wedqq.special.view.emojicon.EmojiconEditText;
import com.peltebex.wedqq.view.bottom.ShowPhotoView;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商家产品定制
 */
public class CompanyProductPromotionAct extends BaseShopActivity implements
		ShowPhotoView.PopupShowListener {

	/**
	 * Read from the launching intent, then sent as "company" when loading and as "cid" in the
	 * submit URL.
	 */
	private String companyId;
	private TextView extraCountView;
	private EmojiconEditText contentEdit;

	private GridView picsGrid;

	private ShowPhotoView photoView;

	private ImageGridAdapter2 imageAdapter;

	/**
	 * The filter gets twice this value and the counter halves what is left, so an empty field
	 * shows (2000*2 - 0)/2 = 2000.
	 */
	private int maxLength = 2000;

	private PictureSelector imagePicker;

	/**
	 * The same list object is handed to the grid adapter in initData, so each change to it is
	 * followed by an adapter refresh. Items with isLocal true are pictures still to upload.
	 */
	private List<ImageItem> selectedImages = new ArrayList<ImageItem>();

	/**
	 * Server pictures removed by the user; submitContent sends each imageId as an imagedel entry.
	 */
	private List<ImageItem> deletedImages = new ArrayList<ImageItem>();

	/**
	 * Created on the main thread, so the refresh it performs runs on that thread's queue. Pending
	 * messages are dropped in onDestroy.
	 */
	private Handler uiHandler = new Handler() {

		public void handleMessage(Message msg) {
			imageAdapter.notifyDataSetChanged();
		};

	};

	/**
	 * Filled by the upload callback, one entry per uploaded picture, and read by submitContent.
	 */
	private List<String> uploadedUrls = new ArrayList<String>();

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.company_pro_promotion);
	}

	@Override
	public void initViews() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		findViewById(R.id.ivCamera).setOnClickListener(this);
		findViewById(R.id.ivPic).setOnClickListener(this);
		findViewById(R.id.tvPublish).setOnClickListener(this);

		extraCountView = (TextView) findViewById(R.id.tvExtra);
		contentEdit = (EmojiconEditText) findViewById(R.id.etContent);
		picsGrid = (GridView) findViewById(R.id.gvPics);

		photoView = (ShowPhotoView) findViewById(R.id.showPop);
		// A transparent selector hides the grid's default press highlight.
		picsGrid.setSelector(new ColorDrawable(0));
		picsGrid.setOnItemClickListener(itemClickListener);
		photoView.setPopupShowListener(this);
	}

	@Override
	public void initData() {
		companyId = getIntent().getStringExtra("companyId");
		imagePicker = PictureManager.getInstance(this).getSelector();
		imageAdapter = new ImageGridAdapter2(this, selectedImages);
		picsGrid.setAdapter(imageAdapter);

		// The limit is passed to NameLengthFilter doubled, matching the halving in
		// afterTextChanged.
		InputFilter[] filters = new InputFilter[] { new NameLengthFilter(
				maxLength * 2) };
		contentEdit.setFilters(filters);
		contentEdit.addTextChangedListener(textWatcher);

		// "yhhd" is both the request's type parameter and its tag, which onRequestResult branches
		// on.
		loadCompanyProducts("yhhd");

	}

	private void loadCompanyProducts(String type) {
		RequestParams params = new RequestParams();
		params.put("company", companyId);
		params.put("act", "companyproduct");
		params.put("forman", "1");
		params.put("type", type);

		RequestManager.getInstance(this).request(type, params, CompanyServiceBean.class, this);
	}

	@Override
	public void onRequestResult(String type, int code, String msg, Object object) {
		// A null result only dismisses the loading dialog, with no message to the user.
		if (object == null) {
			dismissLoadingDialog();
		} else {
			if (type.equals("yhhd")) {
				CompanyServiceBean data = (CompanyServiceBean) object;
				if (data.ret) {
					fillContent(data);
				} else {
					ToastUtil.show(this, data.msg);
				}
			} else if (type.equals("companyhhd")) {
				// Only the submit reply closes the dialog that uploadPictures opened; success ends
				// the screen.
				dismissLoadingDialog();
				ShopResultBean bean = (ShopResultBean) object;
				if (bean.ret) {
					finish();
				} else {
					ToastUtil.show(this, bean.msg);
				}
			}
		}
	}

	private void fillContent(CompanyServiceBean bean) {
		// Only the first entry of the returned list fills the form.
		if (bean != null && bean.list != null && bean.list.size() > 0) {
			CaseData data = bean.list.get(0);
			if (data != null) {
				contentEdit.setText(data.content);
				// Moves the cursor to the end of the loaded text.
				contentEdit.setSelection(contentEdit.getText().length());
				List<BaseImage> images = data._images;
				if (images != null) {
					for (int i = 0; i < images.size(); i++) {
						// Server pictures keep their image_id so a later removal can be sent as
						// imagedel; unlike camera items, isLocal is not set here.
						ImageItem item = new ImageItem();
						item.imageId = images.get(i).image_id;
						item.imagePath = images.get(i).image_url;
						item.isSelected = true;
						item.thumbnailPath = null;
						selectedImages.add(item);
					}
					// The grid stays in its prior visibility when the server returned no pictures.
					if (selectedImages.size() > 0) {
						picsGrid.setVisibility(View.VISIBLE);
					}
					imageAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onCancelClick() {
		photoView.hidePopup();
	}

	@Override
	public void onCameraClick() {
		photoView.hidePopup();
		imagePicker.startCameraRequest(this);
	}

	@Override
	public void onAlbumClick() {
		photoView.hidePopup();
		imagePicker.openAlbum(this, false, 9);
		// Tells the album screen how many pictures are already chosen.
		ImageGridActivity.alreadySelectedCount = selectedImages.size();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			finish();
			break;
		case R.id.ivPic:
			// At the cap the user gets a toast and no picker opens.
			if (selectedImages.size() >= PictureConfig.MAX_COUNT) {
				ToastUtil.show(this, "最多只能发表" + PictureConfig.MAX_COUNT + "图片");
			} else {
				ImageGridActivity.alreadySelectedCount = selectedImages.size();
				imagePicker.openAlbum(this, false, 9);
			}
			break;
		case R.id.tvPublish:
			// Cleared on every publish so URLs from an earlier attempt are not sent again.
			uploadedUrls.clear();
			uploadPictures();
			break;
		case R.id.ivCamera:
			if (selectedImages.size() >= PictureConfig.MAX_COUNT) {
				ToastUtil.show(this, "最多只能发表" + PictureConfig.MAX_COUNT + "图片");
			} else {
				imagePicker.startCameraRequest(this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on the result code, not the request code. RESULT_OK is treated as a camera
		// capture whose file path comes from the picker.
		switch (resultCode) {
		case Activity.RESULT_OK:
			picsGrid.setVisibility(View.VISIBLE);
			// At the cap the new photo is dropped, but the grid is still shown and refreshed.
			if (selectedImages.size() < PictureConfig.MAX_COUNT) {
				ImageItem item = new ImageItem();
				item.imagePath = imagePicker.getCameraImagePath();
				item.isSelected = true;
				item.isLocal = true;
				selectedImages.add(item);
			}

			uiHandler.sendMessage(Message.obtain());
			break;
		// Album result: the returned pictures are appended. A null list returns early and leaves
		// the grid hidden without a refresh.
		case 20231:
			picsGrid.setVisibility(View.GONE);
			if (data != null && data.getExtras() != null) {
				List<ImageItem> images = (List<ImageItem>) data.getExtras()
						.getSerializable("imagelist");
				if (images == null) {
					return;
				}
				picsGrid.setVisibility(View.VISIBLE);
				selectedImages.addAll(images);
			}
			uiHandler.sendMessage(Message.obtain());
			break;
		// Viewer result: the returned list becomes the new selection.
		case 202312:
			picsGrid.setVisibility(View.GONE);
			if (data != null && data.getExtras() != null) {
				List<ImageItem> images = (ArrayList<ImageItem>) data
						.getExtras().getSerializable("imagelist");
				if (images == null) {
					images = new ArrayList<ImageItem>();
				}
				picsGrid.setVisibility(View.VISIBLE);
				// An old non-local image is queued unless its imageId appears in the returned
				// list; local items are never queued.
				for (ImageItem item : selectedImages) {
					boolean shouldDelete = !item.isLocal;
					for (ImageItem newItem : images) {
						if (shouldDelete && item.imageId != null
								&& item.imageId.equals(newItem.imageId)) {
							shouldDelete = false;
							break;
						}
					}
					if (shouldDelete) {
						deletedImages.add(item);
					}
				}
				// Example: selection [A(id 1), B(id 2), C local] and returned [A] queues B, drops
				// C without queuing it, and leaves [A].
				selectedImages.clear();
				selectedImages.addAll(images);
			} else {
				// Without extras, every current item, local ones included, is queued and the
				// selection emptied.
				deletedImages.addAll(selectedImages);
				selectedImages.clear();
			}
			uiHandler.sendMessage(Message.obtain());

			break;

		default:
			break;
		}
	}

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
			// Shows (4000 - StringUtil.length(text)) / 2 with integer division; for example, a
			// measured length of 10 shows 1995.
			extraCountView.setText(getResources().getString(
					R.string.extra_count)
					+ (maxLength * 2 - StringUtil.length(s.toString())) / 2
					+ getResources().getString(R.string.count_character));

		}
	};

	private void uploadPictures() {
		// Only local pictures are uploaded. Server pictures are already stored and are left out of
		// the request.
		List<ImageItem> items = new ArrayList<ImageItem>();
		for (ImageItem item : selectedImages) {
			if (item.isLocal) {
				items.add(item);
			}
		}
		if (items.size() > 0) {
			// The dialog opened here is closed in onRequestResult when the submit reply arrives.
			showLoadingDialog(getString(R.string.uploading_info_pictures));
			PictureUploader uploader = new PictureUploader();
			uploader.upload(this, "company", items,
					new PictureUploader.UploadCallback() {
						@Override
						public void onUploadStart() {

						}

						@Override
						public void onPictureInfo(String url) {
							uploadedUrls.add(url);
						}

						@Override
						public void onUploadFailed() {
							ToastUtil.show(CompanyProductPromotionAct.this,
									getString(R.string.uploading_info_pictures_error));
							// A failed upload still submits, carrying whatever URLs arrived before
							// the failure.
							submitContent();
						}

						@Override
						public void onUploadComplete() {
							submitContent();
						}
					});

		} else {
			// With nothing to upload, the content is submitted at once and no dialog is shown.
			submitContent();
		}
	}

	private void submitContent() {
		RequestParams requestParams = new RequestParams();
		// The text is trimmed of surrounding whitespace before sending.
		requestParams.put("content", contentEdit.getText().toString().trim());

		if (uploadedUrls.size() > 0) {
			for (int i = 0; i < uploadedUrls.size(); i++) {
				// Each URL is used both in the key and as the value, so every added picture gets
				// its own key, e.g. imageadd[u]=u.
				requestParams.put("imageadd[" + uploadedUrls.get(i) + "]",
						uploadedUrls.get(i));
			}
		}
		if (deletedImages.size() > 0) {
			for (int i = 0; i < deletedImages.size(); i++) {
				// Each removed picture is sent as imagedel[id]=id.
				requestParams.put("imagedel[" + deletedImages.get(i).imageId
						+ "]", deletedImages.get(i).imageId);
			}
		}

		// The action and company go in the query string; the text and picture changes go in the
		// request body.
		String url = ConfigData.url + "?app=store" + "&act=companyhhd"
				+ "&cid=" + companyId;
		// The "companyhhd" tag routes the reply to its branch in onRequestResult.
		RequestManager.getInstance(this).requestUrl("companyhhd", requestParams, url, true,
				ShopResultBean.class, this);
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A position equal to the list size is the cell past the last picture, e.g. position 3
			// with three pictures, and opens the photo popup.
			if (position == selectedImages.size()) {
				photoView.showPopup();
			} else {
				Intent intent = new Intent(CompanyProductPromotionAct.this,
						PhotoShowActivity.class);
				// The whole selection is passed, so the viewer can page through it starting at the
				// tapped index.
				intent.putExtra("imagelist",
						(Serializable) selectedImages);
				intent.putExtra("current_position", position);
				// The viewer's result returns through onActivityResult, which branches on the
				// result code.
				startActivityForResult(intent, 1);

			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued refreshes so none touches the adapter after destruction.
		uiHandler.removeCallbacksAndMessages(null);
	}
}
