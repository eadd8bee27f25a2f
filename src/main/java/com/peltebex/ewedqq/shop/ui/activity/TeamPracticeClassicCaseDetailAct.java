/*
 * Edits the picture set of one case: images from the passed CaseData fill a grid, photos can be
 * added from camera or album, and unticked items can be removed. Each ImageItem carries isSelected
 * and isLocal flags; remote items removed by the delete button collect in removedImages, and URLs
 * of finished uploads collect in uploadedUrls. Pressing finish runs uploadLocalImages, which calls
 * submitEdit once uploading completes or fails, or at once if nothing is local. onRequestResult
 * then calls returnResult on success, which rebuilds caseData._images from the grid and closes
 * with result code 43.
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
import java.util.Collection;
import java.util.List;

/**
 * 经典案例修改
 */
public class TeamPracticeClassicCaseDetailAct extends BaseActivity implements ShowPhotoView.PopupShowListener{
	private GridView imageGrid;
	/**
	 * Bottom popup offering camera, album and cancel; this activity receives its clicks through
	 * PopupShowListener.
	 */
	private ShowPhotoView photoPopup;//相册/拍照
	private ImageGridAdapter imageAdapter;
	private CaseData caseData;
	private PictureSelector pictureSelector;
	//图片集合
	private List<ImageItem> imageItems = new ArrayList<ImageItem>();
	//已删除的图片
	private List<ImageItem> removedImages=new ArrayList<ImageItem>();
	//刷新图片列表
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread after onActivityResult changes imageItems, so the grid
			// redraws with the new list.
			imageAdapter.notifyDataSetChanged();
		}
	};
	//已经上传的图片组
	private List<String> uploadedUrls=new ArrayList<String>();
	
	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shop_pic_list);
	}

	@Override
	public void initView() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		findViewById(R.id.ivDel).setOnClickListener(this);
		findViewById(R.id.ivAdd).setOnClickListener(this);
		findViewById(R.id.top_bar_right_finish).setOnClickListener(this);
		imageGrid = (GridView) findViewById(R.id.gridview_collect);
		// An empty ColorDrawable is transparent, which hides the grid's default press highlight.
		imageGrid.setSelector(new ColorDrawable());
		photoPopup=(ShowPhotoView) findViewById(R.id.showPop);
		photoPopup.setPopupShowListener(this);
	}

	@Override
	public void initData() {
		caseData=(CaseData) getIntent().getSerializableExtra("caseData");
		// One selector from PictureManager serves camera, album and reading back the captured
		// photo path.
		pictureSelector=PictureManager.getInstance(this).getPictureSelector();
		imageAdapter = new ImageGridAdapter(this, imageItems);
		imageGrid.setAdapter(imageAdapter);
		if (caseData!= null) {
			//取出传过来的图片集
			List<BaseImage> ai=caseData._images;
			if(ai!=null){
				for (int i = 0; i < caseData._images.size(); i++) {
					ImageItem item = new ImageItem();
					item.imageId=ai.get(i).image_id;
					item.imagePath=ai.get(i).image_url;
					// Existing images start ticked, so the delete button keeps them until the user
					// unticks them.
					item.isSelected=true;
                    // The URI scheme decides isLocal: http and https are remote, file or unknown
                    // are local, and any other scheme keeps the item's default. For example
                    // "/sdcard/a.jpg" has no scheme, is UNKNOWN, and becomes local.
                    ImageDownloader.Scheme scheme = ImageDownloader.Scheme.ofUri(item.imagePath);
                    switch (scheme) {
                        case HTTP:
                        case HTTPS:
                            item.isLocal=false;
                            break;
                        case FILE:
                            item.isLocal=true;
                        case UNKNOWN:
                            item.isLocal=true;
                            break;
                        default:
                            break;
                    }
					// Thumbnails are cleared here, so returnResult passes null thumbnails back for
					// these images.
					item.thumbnailPath=null;
					imageItems.add(item);
				}
				if (imageItems.size() > 0) {
					imageGrid.setVisibility(View.VISIBLE);
				}
				imageAdapter.notifyDataSetChanged();
			}
		}
		//点击事件
		imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap flips the item's flag and toggles the row's checkbox through its
				// ViewHolder, without redrawing the whole grid.
				ImageItem item = imageItems.get(position);
				item.isSelected = !item.isSelected;
				imageItems.set(position, item);
				ImageGridAdapter.ViewHolder viewHolder = (ImageGridAdapter.ViewHolder) view.getTag();
				viewHolder.checkBox.toggle();
			}
		});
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
		pictureSelector.openAlbum(this, false,true);
		// Static field on ImageGridActivity, set to the number of images already in this grid.
		ImageGridActivity.alreadySelectedCount = imageItems.size();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back://返回
			finish();
			break;
		case R.id.top_bar_right_finish://发布
			uploadLocalImages();
			break;
		case R.id.ivAdd://添加图片
			photoPopup.showPopup();
			break;
		case R.id.ivDel:
			// Ticked items are kept; unticked remote ones are recorded for the imagedel
			// parameters, unticked local ones are just dropped. Example: remote A unticked, local
			// B unticked, C ticked leaves the grid with C and removedImages with A.
			Collection<ImageItem> c = new ArrayList<ImageItem>();
			for (int i = 0; i < imageItems.size(); i++) {
				ImageItem item = imageItems.get(i);
				if (!item.isSelected) {
					if(!item.isLocal){//远程图片
						removedImages.add(item);
					}
				} else {
					c.add(item);
				}
			}
			imageItems.clear();
			imageItems.addAll(c);
			imageAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode only. RESULT_OK adds the camera photo, but only while the grid
        // holds fewer than PictureConfig.maxCount items; 20231 carries the album's selected list.
        switch (resultCode) {
            case Activity.RESULT_OK:
                imageGrid.setVisibility(View.VISIBLE);
                if (imageItems.size() < PictureConfig.maxCount) {
                	ImageItem item = new ImageItem();
                	item.imagePath=pictureSelector.getPhotoPath();
                	item.isSelected=true;
                	item.isLocal=true;
                	imageItems.add(item);
                }
                handler.sendMessage(Message.obtain());
                break;
            case 20231:
                // The grid is hidden first and shown again only when a non-null list arrives; a
                // null list returns before the refresh message is sent.
                imageGrid.setVisibility(View.GONE);
                if (data != null && data.getExtras() != null) {
                    List<ImageItem> l = (List<ImageItem>) data.getExtras().getSerializable("imagelist");
                    if (l == null) return;
                    imageGrid.setVisibility(View.VISIBLE);
                    imageItems.addAll(l);
                }
                handler.sendMessage(Message.obtain());
                break;
            default:
                break;
        }
    }
	/**
	 * 本地图片上传
	 */
	private void uploadLocalImages() {
		// Only local items are uploaded, since remote ones already exist on the server;
		// uploadedUrls is cleared so a second press starts fresh.
		List<ImageItem> items=new ArrayList<ImageItem>();
		uploadedUrls.clear();
		for (ImageItem imageItem : imageItems) {
			if(imageItem.isLocal){
				items.add(imageItem);
			}
		}
		if(items.size()>0){//需要上传
			showProgressDialog(getString(R.string.uploading_info_pictures));
			PictureUploader pictureUploader=new PictureUploader();
			pictureUploader.upload(this, "team", items, new PictureUploader.UploadCallback() {
				@Override
				public void onUploadStart() {
				}
				@Override
				public void onUploadFailed() {
					ToastUtil.show(TeamPracticeClassicCaseDetailAct.this, getString(R.string.uploading_info_pictures_error));
					// Even after a failure the edit is submitted, carrying any URLs received
					// before the failure plus all deletions.
					submitEdit();
				}
				@Override
				public void onUploadComplete() {
					submitEdit();
				}
				@Override
				public void onPictureInfo(String pictureInfo) {
					// Each reported picture is appended in arrival order; returnResult pairs these
					// with local grid items in the same order.
					uploadedUrls.add(pictureInfo);
				}
			});
		}else{
			submitEdit();
		}
	}
	/**
	 * 提交
	 */
	private void submitEdit() {
		RequestParams requestParams=new RequestParams();
		// Each uploaded URL is both the key suffix and the value; deletions are keyed by image id,
		// for example imagedel[17]=17.
		if(uploadedUrls.size()>0){//本地上传
			for (int i=0;i<uploadedUrls.size();i++) {
				requestParams.put("imageadd["+uploadedUrls.get(i)+"]", uploadedUrls.get(i));
			}
		}
		if(removedImages.size()>0){//远程图片号
			for (int i = 0; i < removedImages.size(); i++) {
				requestParams.put("imagedel["+removedImages.get(i).imageId+"]", removedImages.get(i).imageId);
			}
		}
		// Uses the same edit action as the add screen, but this request carries only image
		// additions and deletions.
		String requestUrl=ConfigData.url+"?app=store&act=teaproedit&type=jxal&id="+caseData.product_id;
		RequestManager.getInstance(this).sendUrlRequest("teaproedit", requestParams, requestUrl, true, ShopResultBean.class, this);
	}
	@Override
	public void onRequestResult(String type, int mark_code, String url, Object object) {
		// A null response only hides the progress dialog and leaves the screen open.
		if(object==null){
			hideProgressDialog();
		}else{
			if(type.equals("teaproedit")){//经典案例编辑
				hideProgressDialog();
				ShopResultBean resultBean=(ShopResultBean) object;
				if(resultBean.ret){
					returnResult();
				}else{
					ToastUtil.show(this, resultBean.msg);
				}
			}
		}
	}
	/**
	 * 回调
	 */
	public void returnResult() {
		Intent intent = new Intent();
		List<BaseImage> baseImages = new ArrayList<BaseImage>();
		// Counts URLs already consumed. Example: grid [remote R, local L1, local L2] with
		// uploadedUrls [u1] gives R's path, u1, then L2's device path.
		int uploaded = 0;
		if (baseImages != null) {
			// The returned list is rebuilt from the grid items; uploaded local images take their
			// URLs, in upload order, and one that was not uploaded keeps its device path.
			for (int i = 0; i < imageItems.size(); i++) {
				BaseImage baseImage = new BaseImage();
				baseImage.image_id = imageItems.get(i).imageId;
				baseImage.image_url = imageItems.get(i).isLocal && uploaded < uploadedUrls.size() ? uploadedUrls.get(uploaded++) : imageItems.get(i).imagePath;
				baseImage.thumbnail = imageItems.get(i).thumbnailPath;
				baseImages.add(baseImage);
			}
		}
		// The passed case is updated in place and sent back under "team_classic_case" with result
		// code 43.
		caseData._images = baseImages;
		intent.putExtra("team_classic_case", caseData);
		setResult(43, intent);
		super.finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending refresh messages so the handler does not touch the adapter after the
		// screen is destroyed.
		handler.removeCallbacksAndMessages(null);
	}
}
