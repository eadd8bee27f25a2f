/*
 * Edits the text and pictures of one case passed in as "caseData", then saves them through the
 * "comproedit" request and returns the updated case. initData turns the case's images into grid
 * items and marks each one remote or local by its URI scheme. Camera, album and preview results
 * then grow, shrink or replace selectedImages, and remote images dropped in the preview are logged
 * in removedImages. Publishing uploads the local items first and collects their URLs in
 * uploadedUrls; submitEdit then sends the content, the added URLs and the removed ids. On a
 * successful reply, returnResult rebuilds the case's image list from selectedImages and hands it
 * back with result code 33.
 */
package com.peltebex.ewedqq.shop.ui.activity;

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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.base.bean.BaseImage;
import com.peltebex.awedqq.home.ui.common.bean.CaseData;
import com.peltebex.ewedqq.shop.ui.bean.ShopResultBean;
import com.peltebex.wedqq.R;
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
import com.peltebex.wedqq.net.request.RequestManager;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CompanyProductChoiceDescAct extends BaseShopActivity implements ShowPhotoView.PopupShowListener {

    private CaseData caseData; // 套系case
    private PictureSelector imagePicker; // 图片选择器
    private ShowPhotoView photoPopup; // 图片选择弹窗
    private ImageGridAdapter2 picAdapter; // 图片列表适配器
    /**
     * Half of the input limit. The filter allows 2 * maxLength = 4000 units as measured by
     * NameLengthFilter, and the counter divides the remaining amount by two.
     */
    private int maxLength = 2000;
    private GridView picGrid;
    private EditText contentEdit; // 编辑文本框
    private TextView countView; // 字符计数
    private List<ImageItem> selectedImages = new ArrayList<>(); // 图片列表
    /**
     * Never cleared here, so every removal made since the screen opened goes out with each submit.
     */
    private List<ImageItem> removedImages = new ArrayList<>(); // 删除图片记录
    /**
     * Posts adapter refreshes through the queue of the thread that created the activity instead of
     * notifying the adapter inline; onDestroy drops any pending messages.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            picAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Filled by onPictureInfo during one publish and cleared at the start of the next;
     * returnResult pairs its entries with local items by their order.
     */
    private List<String> uploadedUrls = new ArrayList<>(); // 已上传图片地址

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.com_shop_desc_act);
    }

    @Override
    public void initViews() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.ivCamera).setOnClickListener(this); // 相机
        findViewById(R.id.ivPic).setOnClickListener(this); // 相册
        photoPopup = (ShowPhotoView) findViewById(R.id.showPop);
        findViewById(R.id.tvPublish).setOnClickListener(this); // 发布
        countView = (TextView) findViewById(R.id.tvExtra); // 计数
        contentEdit = (EditText) findViewById(R.id.etContent); // 内容
        picGrid = (GridView) findViewById(R.id.gvPics); // 图片
        // A fully transparent selector, so tapped cells show no highlight.
        picGrid.setSelector(new ColorDrawable(0));
        picGrid.setOnItemClickListener(itemClickListener);
        photoPopup.setPopupShowListener(this);
        InputFilter[] filters = {new NameLengthFilter(2 * maxLength)};
        contentEdit.setFilters(filters);
        contentEdit.addTextChangedListener(textWatcher);
    }

    // 输入框监听器
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Remaining count is (4000 - StringUtil.length(text)) / 2 with integer division; for
            // example, a length of 11 shows (4000 - 11) / 2 = 1994.
            countView.setText(getResources().getString(R.string.extra_count)
                    + (maxLength * 2 - StringUtil.length(s.toString())) / 2
                    + getResources().getString(R.string.count_character));
        }
    };

    @Override
    public void initData() {
        caseData = (CaseData) getIntent().getSerializableExtra("caseData");
        // The shared selector starts the camera and album requests and later supplies the camera
        // image path.
        imagePicker = PictureManager.getInstance(this).getPictureSelector();
        if (caseData != null) {
            // Existing images come from the stored case; each becomes a selected ImageItem keyed
            // by image_id, with no thumbnail.
            List<BaseImage> _images = caseData._images;
            if (_images != null) {
                for (int i = 0; i < caseData._images.size(); i++) {
                    ImageItem item = new ImageItem();
                    item.imageId = _images.get(i).image_id;
                    item.imagePath = _images.get(i).image_url;
                    item.isSelected = true;
                    // The scheme decides what publish uploads: http and https URLs count as
                    // already on the server, while file or unrecognised paths count as local.
                    // Other schemes, such as content or assets, fall through and leave isLocal
                    // unchanged.
                    switch (ImageDownloader.Scheme.ofUri(item.imagePath)) {
                        case HTTP:
                        case HTTPS:
                            item.isLocal = false;
                            break;
                        case FILE:
                        case UNKNOWN:
                            item.isLocal = true;
                            break;
                    }
                    item.thumbnailPath = null;
                    selectedImages.add(item);
                }
            }
           // setText fires textWatcher, so the counter already reflects the loaded content; the
           // cursor is then moved to the end.
           contentEdit.setText(caseData.content);
            contentEdit.setSelection(contentEdit.getText().length());
        }
        if (selectedImages.size() > 0) {
            picGrid.setVisibility(View.VISIBLE);
        }
        // The adapter holds the same list object, so later changes to selectedImages appear after
        // notifyDataSetChanged.
        picAdapter = new ImageGridAdapter2(this, selectedImages);
        picGrid.setAdapter(picAdapter);
    }

    @Override
    public void onCancelClick() {
        photoPopup.hidePopup();
    }

    @Override
    public void onCameraClick() {
        photoPopup.hidePopup();
        imagePicker.startCameraRequest(this);
    }

    @Override
    public void onAlbumClick() {
        photoPopup.hidePopup();
        imagePicker.startAlbumRequest(this, false, 9);
        // Records how many images are already selected in a static field of ImageGridActivity.
        ImageGridActivity.alreadySelectedCount = selectedImages.size();
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Index selectedImages.size() is the cell one past the last image and opens the
            // camera/album popup. Any other cell opens the preview at that index with the whole
            // list, and a reply with result code 202312 is handled in onActivityResult.
            if (position == selectedImages.size()) {
                photoPopup.showPopup();
            } else {
                Intent intent = new Intent(CompanyProductChoiceDescAct.this, PhotoShowActivity.class);
                intent.putExtra("imagelist", (Serializable) selectedImages);
                intent.putExtra("current_position", position);
                startActivityForResult(intent, 1);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.top_bar_back:
                finish();
                break;
            // 图片
            case R.id.ivPic:
                // The album and camera buttons use the same cap; at or above
                // PictureConfig.MAX_COUNT, a toast replaces the request.
                if (selectedImages.size() >= PictureConfig.MAX_COUNT) {
                    ToastUtil.show(this, "最多只能发表" + PictureConfig.MAX_COUNT + "图片");
                } else {
                    imagePicker.startAlbumRequest(this, false, 9);
                }
                break;
            // 发布
            case R.id.tvPublish:
                publish();
                break;
            case R.id.ivCamera:
                if (selectedImages.size() >= PictureConfig.MAX_COUNT) {
                    ToastUtil.show(this, "最多只能发表" + PictureConfig.MAX_COUNT + "图片");
                } else {
                    imagePicker.startCameraRequest(this);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the result code, not the request code, so each returning screen is
        // recognised by the code it sets.
        switch (resultCode) {
            case RESULT_OK: // 相机返回
                picGrid.setVisibility(View.VISIBLE);
                // A camera picture is appended only while under the cap, but the grid is made
                // visible either way.
                if (selectedImages.size() < PictureConfig.MAX_COUNT) {
                    // 添加图片到列表
                    ImageItem file = new ImageItem();
                    file.imagePath = imagePicker.getCameraImagePath();
                    file.isSelected = true;
                    file.isLocal = true;
                    selectedImages.add(file);
                }
                refreshHandler.sendMessage(Message.obtain());
                break;
            case 20231: // 相册多张返回
                // The grid stays hidden unless a non-null list returns; when the list is null, the
                // break also skips the refresh message.
                picGrid.setVisibility(View.GONE);
                if (data != null && data.getExtras() != null) {
                    List<ImageItem> images = (List<ImageItem>) data.getExtras().getSerializable("imagelist");
                    if (images == null) {
                        break;
                    }
                    picGrid.setVisibility(View.VISIBLE);
                    // Album picks are appended after the existing ones, with no cap check here.
                    selectedImages.addAll(images);
                }
                refreshHandler.sendMessage(Message.obtain());
                break;
            case 202312: // 预览删除返回
                picGrid.setVisibility(View.GONE);
                if (data != null && data.getExtras() != null) {
                    // 重新刷新选中图片列表
                    List<ImageItem> reImages = (ArrayList<ImageItem>) data.getExtras()
                            .getSerializable("imagelist");
                    picGrid.setVisibility(View.VISIBLE);
                    // 记录当前图片列表的图片ID，接口删除需要
                    boolean deleted = true;
                    for (ImageItem item : selectedImages) {
                        deleted = !item.isLocal;
                        for (ImageItem it : reImages) {
                            if (!item.isLocal && item.imageId.equals(it.imageId)) {
                                deleted = false;
                                break;
                            } else {
                                if (item.isLocal || item.imageId.equals(it.imageId)) {
                                    deleted = deleted == true ? true : false;
                                } else {
                                    deleted = true;
                                }
                            }
                        }
                        // 添加到删除图片记录列表
                        if (deleted) {
                            removedImages.add(item);
                        }
                    }
                    // The returned list replaces the selection, dropping whatever the preview
                    // removed.
                    selectedImages.clear();
                    selectedImages.addAll(reImages);
                } else {
                    // When no list is returned, every current item, local ones included, is logged
                    // and the selection is emptied.
                    removedImages.addAll(selectedImages);
                    selectedImages.clear();
                }
                refreshHandler.sendMessage(Message.obtain());
                break;
        }
    }

    /**
     * 发布
     */
    private void publish() {
        // 提取本地图片
        uploadedUrls.clear();
        // Local items are gathered in selectedImages order, and only these are uploaded.
        List<ImageItem> localItems = new ArrayList<>();
        for (ImageItem item : selectedImages) {
            if (item.isLocal) {
                localItems.add(item);
            }
        }
        // 有本地图片时先上传图片
        if (localItems.size() > 0) {
            // The dialog stays up until onRequestResult dismisses it after the edit request.
            showProgressDialog(getString(R.string.uploading_info_pictures));
            PictureUploader uploader = new PictureUploader();
            uploader.upload(this, "company", localItems, new PictureUploader.UploadCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFailure() {
                    // A failed upload still submits, sending the text, the removals and any URLs
                    // already reported.
                    ToastUtil.show(CompanyProductChoiceDescAct.this, getString(R.string.uploading_info_pictures_error));
                    submitEdit();
                }

                @Override
                public void onComplete() {
                    submitEdit();
                }

                // Each uploaded picture's URL is appended; returnResult hands them out to local
                // items in this order.
                @Override
                public void onPictureInfo(String path) {
                    uploadedUrls.add(path);
                }
            });
        } else { // 直接提交
            submitEdit();
        }
    }

    /**
     * 修改
     */
    private void submitEdit() {
        RequestParams params = new RequestParams();
        params.put("content", contentEdit.getText().toString().trim());
        // Each new URL is sent with itself as the bracket key, as imageadd[url] = url, and each
        // removed image as imagedel[id] = id.
        if (uploadedUrls.size() > 0) {
            for (int i = 0; i < uploadedUrls.size(); i++) {
                params.put("imageadd[" + uploadedUrls.get(i) + "]", uploadedUrls.get(i));
            }
        }
        if (removedImages.size() > 0) {
            for (int i = 0; i < removedImages.size(); i++) {
                params.put("imagedel[" + removedImages.get(i).imageId + "]", removedImages.get(i).imageId);
            }
        }

        // Needs caseData: the product is identified by its product_id in the query string, and the
        // reply comes back under the tag comproedit.
        String url = ConfigData.url + "?app=store&act=comproedit&type=jxsp" + "&id=" + caseData.product_id;
        RequestManager.getInstance(this).requestWithUrl("comproedit", params, url, true, ShopResultBean.class, this);
    }


    @Override
    public void onRequestResult(String what, int status, String msg, Object result) {
        // A null result only dismisses the dialog; for a non-null result, only the comproedit tag
        // is acted on.
        if (result == null) {
            dismissProgressDialog();
        } else {
            if (what.equals("comproedit")) {
                dismissProgressDialog();
                ShopResultBean doneResult = (ShopResultBean) result;
                if (doneResult.ret) {
                    returnResult();
                } else {
                    ToastUtil.show(this, doneResult.msg);
                }
            }
        }
    }
    
    public void returnResult() {
        Intent intent = new Intent();
        List<BaseImage> _imges = new ArrayList<>();
        // uploaded indexes the next unused URL. With items [remote A, local B, local C] and URLs
        // [u1, u2], A keeps its path, B gets u1 and C gets u2; if only u1 came back, C keeps its
        // local path.
        int uploaded = 0;
        if (_imges != null) {
            for (int i = 0; i < selectedImages.size(); i++) {
                BaseImage baseImage = new BaseImage();
                baseImage.image_id = selectedImages.get(i).imageId;
                // Uploaded local pictures take their URLs, in upload order.
                baseImage.image_url = selectedImages.get(i).isLocal && uploaded < uploadedUrls.size() ? uploadedUrls.get(uploaded++) : selectedImages.get(i).imagePath;
                // The thumbnail is carried over as is; items built in initData have none.
                baseImage.thumbnail = selectedImages.get(i).thumbnailPath;
                _imges.add(baseImage);
            }
        }
        // The content is stored untrimmed here, while submitEdit sent the trimmed text.
        caseData.content = contentEdit.getText().toString();
        caseData._images = _imges;
        intent.putExtra("company_choice_case", caseData);
        // The caller receives result code 33 with the case under company_choice_case.
        setResult(33, intent);
        super.finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending refresh so the adapter is not notified after the activity is gone.
        refreshHandler.removeCallbacksAndMessages(null);
    }
}
