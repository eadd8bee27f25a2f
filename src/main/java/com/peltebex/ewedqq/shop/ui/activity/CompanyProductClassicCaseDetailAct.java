/*
 * Lets the user manage the pictures of one classic case and saves the changes in a single edit
 * request. Images from caseData become ImageItems, all initially selected. Tapping a cell toggles
 * its selection, and the delete button drops every unselected item. Deleted remote items are
 * queued in deletedImages. Camera and album results add local items. Finish uploads the local
 * items through PictureUploader and collects the returned URLs in uploadedUrls. submitImageChanges
 * then posts the additions and deletions, and on success returnResult rewrites caseData._images
 * and returns it with result code 43.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.peltebex.awedqq.home.ui.base.bean.BaseImage;
import com.peltebex.awedqq.home.ui.common.bean.CaseData;
import com.peltebex.wedqq.special.ui.pictures.adapter.ImageGridAdapter;
import com.peltebex.ewedqq.shop.ui.bean.ShopResultBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.special.ui.pictures.PictureConfig;
import com.peltebex.wedqq.special.ui.pictures.PictureManager;
import com.peltebex.wedqq.special.ui.pictures.activity.ImageGridActivity;
import com.peltebex.wedqq.special.ui.pictures.bean.ImageItem;
import com.peltebex.wedqq.special.ui.pictures.tool.PictureSelector;
import com.peltebex.wedqq.special.ui.pictures.tool.PictureUploader;
import com.peltebex.wedqq.view.bottom.ShowPhotoView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * 经典案例图片管理 activity
 */
public class CompanyProductClassicCaseDetailAct extends BaseShopActivity implements ShowPhotoView.PopupShowListener {

	private GridView imageGrid;
	private ShowPhotoView photoPopup;
	private PictureSelector photoPicker;

	private String cameraImagePath;
	/**
	 * The adapter is built on this same list, so changes to it only reach the grid after
	 * notifyDataSetChanged.
	 */
	private List<ImageItem> imageItems = new ArrayList<ImageItem>();
	//点击删除按钮时，本地图片直接移除，网络图片加到此列表，点击保存按钮时一次删除
	private List<ImageItem> deletedImages = new ArrayList<ImageItem>();
	private ImageGridAdapter imageAdapter;

	private CaseData caseData;

	/**
	 * Grid refreshes from onActivityResult are posted through this handler; onDestroy clears its
	 * queue.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			imageAdapter.notifyDataSetChanged();
		}
	};

	// 保存上传成功的图片路径
	private List<String> uploadedUrls = new ArrayList<String>();

	@Override
	public void setView(Bundle bundle) {
		setContentView(R.layout.activity_shop_pic_list);
	}

	@Override
	public void initView() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		findViewById(R.id.ivDel).setOnClickListener(this);
		findViewById(R.id.ivAdd).setOnClickListener(this);
		findViewById(R.id.top_bar_right_finish).setOnClickListener(this);

		imageGrid = (GridView) findViewById(R.id.gridview_collect);
		// A plain ColorDrawable replaces the grid's default selector, so tapping a cell shows no
		// highlight.
		imageGrid.setSelector(new ColorDrawable());
		photoPopup = (ShowPhotoView) findViewById(R.id.showPop);
		photoPopup.setPopupShowListener(this);
	}

	@Override
	public void initData() {
		caseData = (CaseData) getIntent().getSerializableExtra("caseData");
		photoPicker = PictureManager.getInstance(this).getPictureSelector();
		imageAdapter = new ImageGridAdapter(this, imageItems);
		imageGrid.setAdapter(imageAdapter);

		//图片init
		if (caseData != null) {
			List<BaseImage> images = caseData._images;
			if (images != null) {
				for (int i = 0; i < caseData._images.size(); i++) {
					ImageItem item = new ImageItem();
					item.imageId = images.get(i).image_id;
					item.imagePath = images.get(i).image_url;
					item.isSelected = true;
					// A bare path with no scheme prefix is UNKNOWN and counts as local, like a
					// file URI. HTTP and HTTPS count as remote, and any other scheme leaves
					// isLocal as ImageItem sets it.
					switch (ImageDownloader.Scheme.ofUri(item.imagePath)) {
					case FILE:
					case UNKNOWN:
						item.isLocal = true;
						break;
					case HTTP:
					case HTTPS:
						item.isLocal = false;
						break;
					default:
						break;
					}
					item.thumbnailPath = null;
					imageItems.add(item);
				}

				if (imageItems.size() > 0) {
					imageGrid.setVisibility(View.VISIBLE);
				}

				imageAdapter.notifyDataSetChanged();
			}
		}

		imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> p, View v, int position, long id) {
				// The selection is flipped in the data and the cell's check view is toggled
				// directly, so no adapter refresh is needed.
				ImageItem temp = imageItems.get(position);
				temp.isSelected = !temp.isSelected;
				imageItems.set(position, temp);
				ImageGridAdapter.ViewHolder h = (ImageGridAdapter.ViewHolder) v.getTag();
				h.checkView.toggle();
			}
		});
	}

	// -- 选图动作 ------------
	@Override
	public void onCancelClick() {
		// 取消按钮
		photoPopup.hidePopup();
	}

	@Override
	public void onCameraClick() {
		// 拍照按钮
		photoPopup.hidePopup();
		photoPicker.startCameraRequest(this);
		// The path is read right after starting the camera and kept for onActivityResult, which
		// does not receive it.
		cameraImagePath = photoPicker.getCameraImagePath();
	}

	@Override
	public void onAlbumClick() {
		// 相册选取按钮
		photoPopup.hidePopup();
		photoPicker.startAlbumRequest(CompanyProductClassicCaseDetailAct.this, false, true);
		// Records how many images the grid already holds in ImageGridActivity's static field.
		ImageGridActivity.alreadySelectedCount = imageItems.size();
	}

	// --- tool bar 选项 ------------------

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back: // 返回按钮被点击了
			finish();
			break;
		case R.id.top_bar_right_finish: // 完成按钮
			uploadPictures();
			break;
		case R.id.ivAdd: // 添加图片按钮
			photoPopup.showPopup();
			break;
		case R.id.ivDel: // 删除图片按钮
			// Selection here means keep. For example, remote A unselected, local B unselected and
			// C selected leave the list as [C], with only A queued for server deletion, because B
			// was never uploaded.
			List<ImageItem> newDataList = new ArrayList<ImageItem>();
			for (int i = 0; i < imageItems.size(); i++) {
				ImageItem item = imageItems.get(i);
				if (!item.isSelected) {
					//未选中的图片被删除，网络图片记下以便保存时删除
					if (!item.isLocal) {
						deletedImages.add(item);
					}
				} else {
					newDataList.add(item);
				}
			}
			imageItems.clear();
			imageItems.addAll(newDataList);
			imageAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode, not requestCode, so any RESULT_OK is treated as a camera return.
		// Once the list reaches PictureConfig.maxImageCount, the photo is not added.
		switch (resultCode) {
		case Activity.RESULT_OK:
			imageGrid.setVisibility(View.VISIBLE);
			if (imageItems.size() < PictureConfig.maxImageCount) {
				ImageItem item = new ImageItem();
				item.imagePath = cameraImagePath;
				item.isSelected = true;
				item.isLocal = true;
				imageItems.add(item);
			}
			handler.sendMessage(Message.obtain());
			break;

		case 20231: // 相册选图返回
			// The grid stays hidden if the album returns no list; it becomes visible again only
			// when a list is present.
			imageGrid.setVisibility(View.GONE);
			if (data != null && data.getExtras() != null) {
				@SuppressWarnings("unchecked")
				List<ImageItem> resultList = (List<ImageItem>) data.getExtras().getSerializable("imagelist");
				if (null == resultList) {
					break;
				}
				imageGrid.setVisibility(View.VISIBLE);
				imageItems.addAll(resultList);
			}
			handler.sendMessage(Message.obtain());
			break;
		default:
			break;
		}
	}

	private void uploadPictures() {
		// Cleared first so that pressing finish again does not resubmit URLs from an earlier
		// attempt.
		uploadedUrls.clear();
		List<ImageItem> uploadList = new ArrayList<ImageItem>();
		for (ImageItem item : imageItems) {
			// Only local items need uploading; remote ones are already on the server.
			if (item.isLocal) {
				uploadList.add(item);
			}
		}

		if (uploadList.size() > 0) {
			showLoadingDialog(getString(R.string.uploading_info_pictures));
			PictureUploader pictureUploader = new PictureUploader();
			pictureUploader.upload(this, "company", uploadList, new PictureUploader.UploadCallback() {
				@Override
				public void onPictureInfo(String s) {
					uploadedUrls.add(s);
				}

				@Override
				public void onStart() {
				}

				@Override
				public void onFailure() {
					ToastUtil.show(CompanyProductClassicCaseDetailAct.this, getString(R.string.uploading_info_pictures_error));
					// After a failure the changes are still submitted, with whatever URLs arrived
					// before it.
					submitImageChanges();
				}

				@Override
				public void onFinish() {
					// 全部上传完毕
					submitImageChanges();
				}
			});

		} else {
			// With nothing to upload, the request goes straight out, carrying only deletions or
			// nothing at all.
			submitImageChanges();
		}
	}

	/**
	 * 添加编辑经典案例图片
	 */
	private void submitImageChanges() {
		RequestParams params = new RequestParams();

		//增加图片
		if (uploadedUrls.size() > 0) {
			for (int j = 0; j < uploadedUrls.size(); j++) {
				// Each key uses the URL itself as the index, so the entry is imageadd[url]=url;
				// deletions below follow the same pattern with imageId.
				params.put("imageadd[" + uploadedUrls.get(j) + "]", uploadedUrls.get(j));
			}
		}

		//删除图片
		if (deletedImages.size() > 0) {
			for (int i = 0; i < deletedImages.size(); i++) {
				params.put("imagedel[" + deletedImages.get(i).imageId + "]", deletedImages.get(i).imageId);
			}
		}

		// Requires caseData to be non-null; type=jxal, as on the name/date edit screen.
		String url = ConfigData.url + "?app=store&act=comproedit&type=jxal&id=" + caseData.product_id;
		// Posted with the tag "comproedit", which onRequestComplete checks.
		RequestManager.getInstance(this).post("comproedit", params, url, true, ShopResultBean.class, this);
	}

	@Override
	public void onRequestComplete(String url, int statu, String msg, Object obj) {
		// On a null result the dialog is closed and the screen stays open, keeping all pending
		// changes.
		if (obj == null) {
			dismissLoadingDialog();
		} else if (url.equals("comproedit")) {
			dismissLoadingDialog();
			ShopResultBean resultBean = (ShopResultBean) obj;
			if (resultBean.ret) {
				returnResult();
			} else {
				ToastUtil.show(this, resultBean.msg);
			}
		}
	}

	// -- result ---

	public void returnResult() {
		Intent intent = new Intent();
		List<BaseImage> newImages = new ArrayList<BaseImage>();
		// Counts the URLs used so far. Given items [remote R, local L1, local L2] and uploadedUrls
		// [u1, u2], R keeps its URL, L1 gets u1 and L2 gets u2. If the upload stopped after u1, L2
		// keeps its file path.
		int uploaded = 0;
		if (newImages != null) {
			for (int i = 0; i < imageItems.size(); i++) {
				BaseImage image = new BaseImage();
				// Items added on this screen carry whatever imageId ImageItem holds by default.
				image.image_id = imageItems.get(i).imageId;
				// Uploaded local items take their URLs, in upload order, so reopening does not
				// upload them again; a local item that was not uploaded keeps its file path.
				image.image_url = imageItems.get(i).isLocal && uploaded < uploadedUrls.size() ? uploadedUrls.get(uploaded++) : imageItems.get(i).imagePath;
				image.thumbnail = imageItems.get(i).thumbnailPath;
				newImages.add(image);
			}
		}
		// The list is replaced wholesale, and the case goes back under the key
		// "company_classic_case", not "caseData".
		caseData._images = newImages;
		intent.putExtra("company_classic_case", caseData);
		setResult(43, intent);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any refresh still queued so the handler does not touch the adapter after the
		// activity is destroyed.
		handler.removeCallbacksAndMessages(null);
	}

}
