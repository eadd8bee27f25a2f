/*
 * Lets a user edit a team's picture set in a grid of checkable thumbnails. Images loaded from the
 * server, from the camera and from the album all go into one images list that backs the adapter.
 * The delete button drops every item whose check is cleared, and remembers the remote ones in
 * deletedImages. The finish button first uploads the local items, collecting their returned infos
 * in uploadedPaths. submitImages then posts the additions and removals together, and a successful
 * reply closes the screen. Network replies for both the initial load and the submit come back
 * through onRequestFinished, routed by request tag.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.peltebex.awedqq.home.ui.base.bean.BaseImage;
import com.peltebex.awedqq.home.ui.shop.bean.TeamPerPicBean;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 团队图片编辑
 */
public class TeamPracticeCasePerPicAct extends BaseActivity implements ShowPhotoView.PopupShowListener {
    private GridView gridView;

    private String teamId;

    /**
     * Every grid cell is one entry here, and the list is handed to the adapter in initData. Each
     * change to it must be followed by notifyDataSetChanged, either directly or through
     * refreshHandler.
     */
    private List<ImageItem> images = new ArrayList<ImageItem>();
    /**
     * Collects remote items removed by the delete button across taps, so their imageId values can
     * be sent as imagedel entries on submit. Local items are never added here.
     */
    private List<ImageItem> deletedImages = new ArrayList<ImageItem>();
    private ImageGridAdapter adapter;
    private PictureSelector pictureSelector;

    /**
     * Refreshes the grid on the next loop pass after a photo or album result has changed images.
     * Its pending messages are dropped in onDestroy.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.notifyDataSetChanged();

        }
    };

    private ShowPhotoView photoView;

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
        gridView = (GridView) findViewById(R.id.gridview_collect);

        // The empty ColorDrawable replaces the default press highlight, so the checkbox alone
        // shows the selection state.
        gridView.setSelector(new ColorDrawable());

        //图片选择器
        photoView = (ShowPhotoView) findViewById(R.id.showPop);
        photoView.setPopupShowListener(this);
    }

    @Override
    public void initData() {
        // teamId is both the load key and the tid of the submit URL. If it is absent,
        // loadTeamProducts sends nothing and the grid starts empty.
        this.teamId = getIntent().getStringExtra("teamId");

        //图片选择器
        pictureSelector = PictureManager.getInstance(this).getPictureSelector();

        //适配器
        adapter = new ImageGridAdapter(TeamPracticeCasePerPicAct.this, images);
        gridView.setAdapter(adapter);

        //加载
        loadTeamProducts();

        // A tap flips isSelected on the model and toggles the cell's checkbox in place, so the
        // view matches the data without a full refresh.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = images.get(position);
                item.isSelected = !item.isSelected;
                images.set(position, item);
                // Relies on the adapter having stored an ImageViewHolder as each cell view's tag.
                ImageGridAdapter.ImageViewHolder tag = (ImageGridAdapter.ImageViewHolder) view.getTag();
                tag.checkBox.toggle();
            }
        });
    }

    private void loadTeamProducts() {
        if (!TextUtils.isEmpty(this.teamId)) {
            RequestParams params = new RequestParams();
            params.put("act", "teamproduct");
            params.put("team", this.teamId);
            params.put("type", "grzp");
            params.put("forman", "1");
            // The tag teamproduct is what onRequestFinished matches to hand the reply to
            // addServerImages.
            RequestManager.getInstance(TeamPracticeCasePerPicAct.this).request("teamproduct", params,
                    TeamPerPicBean.class, this);
        }
    }

    @Override
    public void onCancelClick() {
        photoView.hidePopup();
    }

    @Override
    public void onCameraClick() {
        photoView.hidePopup();
        pictureSelector.startCameraRequest(this);
    }

    @Override
    public void onAlbumClick() {
        photoView.hidePopup();
        pictureSelector.openAlbum(TeamPracticeCasePerPicAct.this, false, 9);
        // Records how many images are already in the grid in a static field of ImageGridActivity.
        ImageGridActivity.alreadySelectedCount = images.size();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.top_bar_right_finish:
                uploadLocalImages();
                break;
            case R.id.ivAdd:
                photoView.showPopup();
                break;
            // Keeps only the checked items. For example, with remote A checked, remote B unchecked
            // and local C unchecked, B goes to deletedImages, C is simply dropped, and only A is
            // left.
            case R.id.ivDel:
                List<ImageItem> imageList = new ArrayList<ImageItem>();
                for (int i = 0; i < images.size(); i++) {
                    ImageItem item = images.get(i);
                    if (!item.isSelected) {
                        //被删除的图片(远程图片)
                        if (!item.isLocal) {
                            deletedImages.add(item);
                        }
                    } else {
                        imageList.add(item);
                    }
                }
                // The list is cleared and refilled rather than replaced, because the adapter holds
                // this same list object.
                images.clear();
                images.addAll(imageList);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode, not requestCode. Here -1 equals Activity.RESULT_OK, which is
        // taken to mean the camera returned a photo.
        switch (resultCode) {
            case -1: //拍照
                gridView.setVisibility(View.VISIBLE);
                // Once the grid holds PictureConfig.maxCount items, a new photo is discarded, but
                // the refresh message is still sent.
                if (images.size() < PictureConfig.maxCount) {
                    ImageItem item = new ImageItem();
                    item.imagePath = pictureSelector.getImagePath();
                    item.isSelected = true;
                    item.isLocal = true;//本地图片
                    images.add(item);
                }
                refreshHandler.sendMessage(Message.obtain());
                break;
            case 20231: //新型相册界面选择事件
                // The grid is hidden first and shown again only when a non-null imagelist arrives.
                gridView.setVisibility(View.GONE);
                if (data != null && data.getExtras() != null) {
                    List<ImageItem> list = (List<ImageItem>) data.getExtras().getSerializable("imagelist");
                    if (list == null) {
                        break;
                    }
                    gridView.setVisibility(View.VISIBLE);
                    images.addAll(list);
                }
                refreshHandler.sendMessage(Message.obtain());
                break;
        }
    }

    private void uploadLocalImages() {
        // Cleared first, so tapping finish again does not resend infos collected by an earlier
        // upload.
        uploadedPaths.clear();
        List<ImageItem> localList = new ArrayList<ImageItem>();
        for (ImageItem item : images) {
            if (item.isLocal) {
                localList.add(item);
            }
        }
        // With no local items, nothing is uploaded and only the deletions are submitted.
        if (localList.size() > 0) {
            showLoadingDialog(getString(R.string.uploading_info_pictures));
            PictureUploader uploader = new PictureUploader();
            uploader.upload(TeamPracticeCasePerPicAct.this, "team", localList, new PictureUploader.UploadCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onPictureInfo(String picInfo) {
                    uploadedPaths.add(picInfo);
                }

                @Override
                public void onError() {
                    // After an upload error the submit still runs, carrying whatever infos had
                    // arrived plus the deletions.
                    ToastUtil.show(TeamPracticeCasePerPicAct.this, getString(R.string.uploading_info_pictures_error));
                    submitImages();
                }

                @Override
                public void onComplete() {
                    submitImages();
                }
            });
        } else {
            submitImages();
        }
    }

    private List<String> uploadedPaths = new ArrayList<String>();

    /**
     * Builds one request that carries both the added and the deleted images. With no changes, it
     * sends an empty parameter set.
     */
    private void submitImages() {
        RequestParams params = new RequestParams();
        //新增的图片(本地图片)
        if (uploadedPaths.size() > 0) {
            for (int i = 0; i < uploadedPaths.size(); i++) {
                // Each info is both the index and the value, so the info p1 gives imageadd[p1]=p1.
                // Deletions follow the same pattern with imageId, for example imagedel[15]=15.
                params.put("imageadd[" + uploadedPaths.get(i) + "]",
                        uploadedPaths.get(i));
            }
        }
        //删除的图片(id)
        if (deletedImages.size() > 0) {
            for (int i = 0; i < deletedImages.size(); i++) {
                params.put("imagedel[" + deletedImages.get(i).imageId + "]",
                        deletedImages.get(i).imageId);
            }
        }
        String url = ConfigData.url + "?app=store" + "&act=teamgrzp" + "&tid=" + this.teamId;
        // The tag teamgrzp routes the reply to the branch that closes the screen on success.
        RequestManager.getInstance(TeamPracticeCasePerPicAct.this).requestWithUrl("teamgrzp", params, url, true,
                ShopResultBean.class, this);
    }

    @Override
    public void onRequestFinished(String requestTag, int requestCode, String status, Object obj) {
        // A null result ends handling for either tag, and hides the loading dialog that a submit
        // may have shown.
        if (obj == null) {
            hideLoadingDialog();
            return;
        }
        if (requestTag.equals("teamproduct")) {
            TeamPerPicBean bean = (TeamPerPicBean) obj;

            if (bean.ret) {
                addServerImages(bean);
            } else {
                ToastUtil.show(TeamPracticeCasePerPicAct.this, bean.msg);
            }
        } else if (requestTag.equals("teamgrzp")) {
            hideLoadingDialog();
            ShopResultBean bean = (ShopResultBean) obj;
            if (bean.ret) {
                finish();
            } else {
                ToastUtil.show(TeamPracticeCasePerPicAct.this, bean.msg);
            }
        }
    }

    private void addServerImages(TeamPerPicBean bean) {
        if (bean != null && bean.list != null && bean.list.size() > 0) {
            // Only the first entry of bean.list is read. Its _images become checked grid items
            // that keep their server id for later deletion.
            List<BaseImage> serverPics = bean.list.get(0)._images;
            if (serverPics != null) {
                for (int i = 0; i < serverPics.size(); i++) {
                    ImageItem item = new ImageItem();
                    item.imageId = serverPics.get(i).image_id;
                    item.imagePath = serverPics.get(i).image_url;
                    item.isSelected = true;
                    item.thumbnailPath = null;
                    images.add(item);
                }
                if (images.size() > 0) {
                    gridView.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending refresh, so handleMessage cannot touch the adapter after the
        // activity is destroyed.
        refreshHandler.removeCallbacksAndMessages(null);
    }
}
