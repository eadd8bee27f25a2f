/*
 * Lets the user edit a hall's picture set in a grid, add photos from the camera or album into a
 * local working folder, drop unchecked pictures, and save everything with one edit request. Items
 * from the "hall" extra go into hallImages and are copied into displayImages, the list the adapter
 * draws. Removed server pictures wait in deletedImages, and uploaded URLs collect in uploadedUrls.
 * Finishing runs uploadNewPictures and then submitHallEdit, either when the uploader completes or
 * at once when no picture is local. onHttpResult closes the screen on success; leaving the screen
 * by back or after success deletes the working folder.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.peltebex.awedqq.home.ui.base.bean.BaseImage;
import com.peltebex.awedqq.home.ui.hotel.bean.HotelHallData;
import com.peltebex.wedqq.special.ui.pictures.adapter.ImageGridAdapter;
import com.peltebex.ewedqq.shop.ui.bean.ShopResultBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.bill.util.FileUtils;
import com.peltebex.wedqq.common.bill.util.OutRoute;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.special.ui.pictures.PictureManager;
import com.peltebex.wedqq.special.ui.pictures.bean.ImageItem;
import com.peltebex.wedqq.special.ui.pictures.tool.PathGenerator;
import com.peltebex.wedqq.special.ui.pictures.tool.PictureSelector;
import com.peltebex.wedqq.special.ui.pictures.tool.PictureUploader;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.peltebex.wedqq.view.bottom.ShowPhotoView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HotelHallPicAct extends BaseActivity implements
        ShowPhotoView.PopupShowListener {

    /**
     * Comes from the "hall" extra; its _images fill the grid and its hall_id goes into the edit
     * URL.
     */
    private HotelHallData hall;

    private GridView gridView;

    private ImageGridAdapter adapter;
    private ShowPhotoView photoPopup;

    /**
     * Holds camera shots and album copies; it is deleted on back and after a successful submit, so
     * local pictures live only as long as this screen.
     */
    private String imageDir;
    private boolean changed = false;

    private PictureSelector pictureHelper;

    private List<BaseImage> images;
    /**
     * Shared with the adapter by reference, so each change to it is followed by
     * notifyDataSetChanged.
     */
    private List<ImageItem> displayImages = new ArrayList<ImageItem>();
    /**
     * Server pictures as loaded; the camera result rebuilds the grid from this list.
     */
    private List<ImageItem> hallImages = new ArrayList<ImageItem>();
    /**
     * Server pictures the user removed; sent as imagedel params and cleared only after a
     * successful edit.
     */
    private List<ImageItem> deletedImages = new ArrayList<ImageItem>();
    /**
     * URLs the uploader reports during the current submit; each becomes one imageadd param.
     */
    private List<String> uploadedUrls = new ArrayList<String>();

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_pic_list);
    }

    @Override
    public void initViews() {

        // The picture selector from the PictureManager singleton backs both the camera and album
        // actions below.
        pictureHelper = PictureManager.getInstance(this).getPictureSelector();

        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.ivDel).setOnClickListener(this);
        findViewById(R.id.ivAdd).setOnClickListener(this);
        findViewById(R.id.top_bar_right_finish).setOnClickListener(this);

        gridView = (GridView) findViewById(R.id.gridview_collect);
        // A colour of 0 is fully transparent, which hides the grid's default press highlight so
        // the check box alone shows selection.
        gridView.setSelector(new ColorDrawable(0));
        adapter = new ImageGridAdapter(this, displayImages);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // Flips the model flag and the row's check box together so they stay in step;
                // ivDel later removes every unchecked item.
                ImageItem item = displayImages.get(position);
                item.isSelected = !item.isSelected;
                displayImages.set(position, item);

                ImageGridAdapter.ImageViewHolder holder = (ImageGridAdapter.ImageViewHolder) v
                        .getTag();
                holder.checkBox.toggle();
            }
        });

        photoPopup = (ShowPhotoView) findViewById(R.id.showPop);
        photoPopup.setPopupShowListener(this);

        // 图片保存目录
        imageDir = OutRoute.getInstance(this).getStrRoute()
                + "brightowl/images";
    }

    @Override
    public void initData() {

        // Requires the "hall" extra; a null _images leaves the grid empty.
        hall = (HotelHallData) getIntent().getSerializableExtra("hall");
        images = hall._images;

        if (images != null) {
            int imageSize = images.size();
            for (int i = 0; i < imageSize; i++) {
                ImageItem item = new ImageItem();
                item.imageId = images.get(i).image_id;
                item.imagePath = images.get(i).image_url;
                // Pictures start checked, so nothing is removed until the user unchecks it.
                item.isSelected = true;

                ImageDownloader.Scheme scheme = ImageDownloader.Scheme.ofUri(item.imagePath);
                switch (scheme) {
                    case HTTP:
                    case HTTPS:
                        item.isLocal = false;
                        break;
                    case FILE:
                    case UNKNOWN:
                        item.isLocal = true;
                        break;
                    default:
                        break;
                }
                item.thumbnailPath = null;
                hallImages.add(item);
            }

            // Both lists hold the same item objects, so toggling a tile also changes the matching
            // hallImages entry.
            displayImages.addAll(hallImages);
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                // Runs after finish() and throws away any local pictures not yet sent.
                FileUtils.delFolder(imageDir);
                break;
            case R.id.top_bar_right_finish:
                uploadNewPictures();
                break;
            case R.id.ivAdd:
                photoPopup.showPopup();
                break;
            case R.id.ivDel:
                // Splits the grid into kept and unchecked items, keeping their order; local files
                // are removed from disk at once, but server pictures are only queued and leave the
                // server when the edit is submitted.
                List<ImageItem> deleted = new ArrayList<ImageItem>();// 被删除的图片
                List<ImageItem> left = new ArrayList<ImageItem>();

                for (int i = 0; i < displayImages.size(); i++) {

                    if (displayImages.get(i).isLocal) {
                        if (displayImages.get(i).isSelected == false) {
                            // 如果为false，删除原文件
                            FileUtils.deletePath(displayImages.get(i).imagePath);
                            deleted.add(displayImages.get(i));
                        } else {
                            left.add(displayImages.get(i));
                        }
                    } else {
                        if (displayImages.get(i).isSelected == false) {
                            deleted.add(displayImages.get(i));
                        } else {
                            left.add(displayImages.get(i));
                        }

                    }

                }

                // Only server items are queued; local ids are the file index from the camera scan,
                // not server ids.
                for (ImageItem item : deleted) {
                    if (!item.isLocal) {
                        deletedImages.add(item);
                    }
                }
                displayImages.clear();
                displayImages.addAll(left);

                // The grid is rebuilt from left, which holds only the checked items.
                changed = true;
                adapter.notifyDataSetChanged();
                break;

            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听返回按钮
        boolean super_result = true;
        // The first back press closes the popup if it is open, and otherwise cleans the folder and
        // finishes; returning true consumes the key. Repeats and other keys go to the base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {

            if (photoPopup.isPopupShowing()) {
                photoPopup.hidePopup();
            } else {
                FileUtils.delFolder(imageDir);
                finish();
            }
        } else {
            super_result = super.onKeyDown(keyCode, event);
        }
        return super_result;
    }

    @Override
    public void onCancelClick() {
        photoPopup.hidePopup();
    }

    @Override
    public void onCameraClick() {
        photoPopup.hidePopup();
        // The captured photo comes back through onActivityResult.
        pictureHelper.startCameraRequest(this);
    }

    @Override
    public void onAlbumClick() {
        photoPopup.hidePopup();
        pictureHelper.openAlbum(this, false, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode, not requestCode, so the code set by the returning screen picks
        // the handling.
        switch (resultCode) {
            case Activity.RESULT_OK:// 相机拍照成功，将图片目录下的文件加到展示
                changed = true;
                // Rebuilds the grid as server pictures minus queued deletions, then every file now
                // in imageDir. Example: 3 hall pictures, 1 queued for deletion and 2 files in the
                // folder give 2 + 2 = 4 tiles.
                displayImages.clear();
                displayImages.addAll(hallImages);
                displayImages.removeAll(deletedImages);
                File dir = new File(imageDir);
                if (dir.list() != null) {
                    for (int i = 0; i < dir.list().length; i++) {
                        ImageItem item = new ImageItem();
                        // The id is the file's index in the folder listing, so it only has to be
                        // unique within this scan.
                        item.imageId = String.valueOf(i);
                        item.imagePath = imageDir + "/" + dir.list()[i];
                        item.isSelected = true;
                        item.isLocal = true;
                        item.thumbnailPath = null;

                        displayImages.add(item);
                    }
                }
                adapter.notifyDataSetChanged();
                break;

            case 20231:
                changed = true;
                if (data != null) {
                    if (data.getExtras() != null) {
                        // Each picked picture is copied into imageDir under a new path and
                        // repointed there, so both the upload and the folder cleanup act on the
                        // copy. A null list returns before the grid is refreshed.
                        List<ImageItem> selectedImages = (List<ImageItem>) data
                                .getExtras().getSerializable("imagelist");
                        if (selectedImages == null)
                            return;

                        for (int i = 0; i < selectedImages.size(); i++) {
                            ImageItem image = selectedImages.get(i);
                            String sourcePath = image.imagePath;
                            // 照片新的保存地址
                            String targetPath = PathGenerator.createImagePath(imageDir);
                            FileUtils.copyFile(sourcePath, targetPath);
                            image.imagePath = targetPath;
                            image.isLocal = true;
                            image.isSelected = true;
                            image.isLocal = true;
                            displayImages.add(image);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                break;

            case 202312:
                changed = true;
                if (data != null) {
                    if (data.getExtras() != null) {
                        List<ImageItem> selectedImages = (ArrayList<ImageItem>) data
                                .getExtras().getSerializable("imagelist");
                        if (selectedImages == null)
                            return;

                        // The returned list replaces the whole grid; its unchecked entries have
                        // their files deleted and are left out.
                        displayImages.clear();
                        for (int i = 0; i < selectedImages.size(); i++) {
                            ImageItem image = selectedImages.get(i);

                            if (image.isSelected == false) {
                                FileUtils.deletePath(image.imagePath);
                            } else {
                                displayImages.add(image);
                            }

                        }
                    }
                }
                adapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

    private void uploadNewPictures() {
        // URLs of an earlier try are dropped, as its pictures are uploaded again.
        uploadedUrls.clear();
        // Only local items need uploading, because server pictures already exist and are referred
        // to by id.
        List<ImageItem> newImages = new ArrayList<ImageItem>();
        for (ImageItem item : displayImages) {
            if (item.isLocal) {
                newImages.add(item);
            }
        }

        // With no local pictures the edit is sent at once, so deletions alone still reach the
        // server.
        if (newImages.size() > 0) {
            showProgress(getString(R.string.uploading_info_hallpictures));
            PictureUploader uploader = new PictureUploader();
            uploader.upload(this, "hotel", newImages,
                    new PictureUploader.UploadCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onPictureInfo(String url) {
                            // Called once per uploaded picture, appending its URL.
                            uploadedUrls.add(url);
                        }

                        // An upload error stops the submit.
                        @Override
                        public void onError() {
                            hideProgress();
                            ToastUtil.show(HotelHallPicAct.this,
                                    getString(R.string.uploading_info_hallpictures_error));
                        }

                        @Override
                        public void onComplete() {
                            // Submits with whatever URLs were collected by this point.
                            submitHallEdit();
                        }

                    });

        } else {
            submitHallEdit();
        }
    }

    private void submitHallEdit() {

        RequestParams params = new RequestParams();

        // Each URL is both key and value, e.g. "u1" becomes imageadd[u1]=u1, so repeated URLs
        // collapse into one param.
        if (uploadedUrls.size() > 0) {
            String keyName = "";
            for (int i = 0; i < uploadedUrls.size(); i++) {
                keyName = "imageadd[" + uploadedUrls.get(i) + "]";

                params.put(keyName, uploadedUrls.get(i));
            }
        }

        if (deletedImages.size() > 0) {
            for (int i = 0; i < deletedImages.size(); i++) {
                // Sent as imagedel[id]=id for each server picture the user removed.
                params.put("imagedel[" + deletedImages.get(i).imageId + "]", deletedImages.get(i).imageId);
            }
        }

        String target_url = ConfigData.url + "?app=store&act=halledit&id=" + hall.hall_id;

        // The "halledit" tag routes the reply to onHttpResult; the hall id travels in the query
        // string and the changes in the params.
        RequestManager.getInstance(this).request("halledit", params, target_url, true,
                ShopResultBean.class, this);
    }

    @Override
    public void onHttpResult(String tag, int postion, String url, Object heanderObject) {
        // With no parsed reply only the progress is hidden, and the queued state stays for a
        // retry.
        if (heanderObject == null) {
            hideProgress();
            return;
        }
        if (tag.equals("halledit")) {
            hideProgress();
            ShopResultBean result = (ShopResultBean) heanderObject;

            if (result.ret == true) {
                // Result code 22 carries no data; the queue is cleared and the working folder
                // removed before closing.
                setResult(22);
                deletedImages.clear();
                FileUtils.delFolder(imageDir);
                finish();
            } else {
                // On failure the screen stays open with its queue intact, and the next submit
                // uploads the local pictures again.
                ToastUtil.show(this, result.msg);
            }
        }
    }

}
